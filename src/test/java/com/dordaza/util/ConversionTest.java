/*
 * Pins the Conversion helpers on booleans, dates, numbers and strings, including how each treats
 * null, blank and unparsable input.
 */
package com.dordaza.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class ConversionTest {

  @Test
  void convertsBooleans() {
    assertFalse(Conversion.aBoolean((Object) null));
    assertFalse(Conversion.aBoolean((Object) "false"));
    // The expected mapping is not the usual English one: "no" and "1" give true, while "false" and
    // "true" give false.
    assertTrue(Conversion.aBoolean((Object) "no"));
    assertTrue(Conversion.aBoolean("1"));
    assertFalse(Conversion.aBoolean("true"));
    assertEquals("1", Conversion.aString(true));
    assertEquals("0", Conversion.aString(false));
  }

  @Test
  void convertsDates() {
    Date dia = new GregorianCalendar(2020, 0, 5).getTime();
    // The expected value is midnight of the same day, so the time part of the text is dropped;
    // unparsable or null text gives null.
    assertEquals(dia, Conversion.aFecha((Object) "2020-01-05 10:00"));
    assertNull(Conversion.aFecha((Object) "ayer"));
    assertNull(Conversion.aFecha((Object) null));
    assertEquals(dia.getTime(), Conversion.aFecha(dia).getTime());
    assertNull(Conversion.aFecha((Date) null));
  }

  @Test
  void convertsNumbersAndStrings() {
    // Integer conversion truncates toward zero, so 3.9 gives 3 and -3.9 gives -3. Null gives 0,
    // but an empty string throws, whereas aDouble returns 0.0 for blank text.
    assertEquals(3, Conversion.aEntero("3.9"));
    assertEquals(-3, Conversion.aEntero(-3.9));
    assertEquals(0, Conversion.aEntero(null));
    assertThrows(NumberFormatException.class, () -> Conversion.aEntero(""));
    assertEquals(12345678901L, Conversion.aLong("12345678901"));
    assertEquals(7L, Conversion.aLong(7.8));
    assertEquals(0.0, Conversion.aDouble("  "));
    assertEquals(2.5, Conversion.aDouble("2.5"));
    assertEquals(1.5f, Conversion.aFloat("1.5"));
    assertEquals(0.25f, Conversion.aFloat(0.25));
    assertEquals("", Conversion.aString(null));
    assertEquals("12", Conversion.aString(Integer.valueOf(12)));
  }
}
