/*
 * Pins CurrencyFormatter's conversions between plain amounts with a decimal point and the
 * formatted style, with dots for thousands and a comma for decimals. It also covers the zero
 * fallback for unparsable input and the sample printed by main.
 */
package com.dordaza.util.text;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class CurrencyFormatterTest {

  @Test
  void formatsAndUnformatsAmounts() {
    // Extra decimals are reduced to two: 1234567.891 becomes 1.234.567,89.
    assertEquals("1.234.567,89", CurrencyFormatter.format("1234567.891"));
    assertEquals("1234567,89", CurrencyFormatter.unFormat("1.234.567,89"));
    assertEquals("1234567.89", CurrencyFormatter.unFormat("1,234,567.89", "."));
    assertEquals("0,50", CurrencyFormatter.formatNumber("0.5"));
    assertEquals("2,500", CurrencyFormatter.formatNumber("2.5", 3));
    assertEquals("1,234.5", CurrencyFormatter.formatNumber(1234.5, 1, "."));
    assertTrue(CurrencyFormatter.isNumber("1234,50"));
    assertFalse(CurrencyFormatter.isNumber("12a"));
  }

  @Test
  void badInputFallsBackToZero() {
    // format does not parse input that already uses a comma as decimal mark, so it yields 0,00.
    assertEquals("0,00", CurrencyFormatter.format("1234,5"));
    assertEquals("0,00", CurrencyFormatter.unFormat("abc"));
    assertEquals("0,00", CurrencyFormatter.unFormat(",00"));
    assertEquals("0,00", CurrencyFormatter.formatNumber("abc"));
  }

  @Test
  void mainPrintsUnformattedSample() {
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buffer));
    try {
      CurrencyFormatter.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    assertEquals("1234567.89", buffer.toString().trim());
  }
}
