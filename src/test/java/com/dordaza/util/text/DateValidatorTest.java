/*
 * Checks that DateValidator accepts only dates that exist and fill the whole pattern, and that
 * formatDate converts a string or a Date between patterns, giving an empty string for unparseable
 * input.
 */
package com.dordaza.util.text;

import static org.junit.jupiter.api.Assertions.*;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class DateValidatorTest {

  @Test
  void validatesStrictly() {
    assertTrue(DateValidator.isDateValid("29/02/2020", "dd/MM/yyyy"));
    assertFalse(DateValidator.isDateValid("31/02/2020", "dd/MM/yyyy"));
    assertFalse(DateValidator.isDateValid("01/01/20", "dd/MM/yyyy"));
    assertFalse(DateValidator.isDateValid("hoy", "dd/MM/yyyy"));
    // Trailing text after an otherwise valid date must make it invalid rather than be ignored.
    assertFalse(DateValidator.isDateValid("05/01/2020xyz", "dd/MM/yyyy"));
  }

  @Test
  void reformatsDates() {
    assertEquals("05/01/2020", DateValidator.formatDate("2020-01-05", "yyyy-MM-dd", "dd/MM/yyyy"));
    assertEquals("", DateValidator.formatDate("hoy", "yyyy-MM-dd", "dd/MM/yyyy"));
    assertEquals("2020/01/05",
        DateValidator.formatDate(new GregorianCalendar(2020, 0, 5).getTime(), "yyyy/MM/dd"));
  }
}
