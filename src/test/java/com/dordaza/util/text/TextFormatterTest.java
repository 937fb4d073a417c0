/*
 * Exercises the blank-handling helpers of NullFormatter and the escaping and replacing helpers of
 * TextFormatter, including what each returns for null or whitespace-only input.
 */
package com.dordaza.util.text;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TextFormatterTest {

  @Test
  void handlesBlanks() {
    assertTrue(NullFormatter.isBlank("  "));
    assertFalse(NullFormatter.isNull(""));
    assertEquals("a", NullFormatter.formatBlank(" a "));
    assertEquals("", NullFormatter.formatBlank(null));
    assertEquals("&nbsp;", NullFormatter.formatHtmlBlank(" "));
    assertEquals(" ", NullFormatter.formatToSpace(null));
  }

  @Test
  void escapesForJavaScriptAndHtml() {
    // Unescaped, the expected text is It\'s \"ok\" \\, so each single quote, double quote and
    // backslash gains a leading backslash.
    assertEquals("It\\'s \\\"ok\\\" \\\\", TextFormatter.convertToJavaScript("It's \"ok\" \\"));
    assertEquals("Estado &quot;Activo&quot; <b>", TextFormatter.convertToHTML("Estado \"Activo\" <b>"));
    assertEquals("", TextFormatter.convertToHTML(" "));
    assertEquals("", TextFormatter.convertToJavaScript(null));
  }

  @Test
  void replacesStrings() {
    assertEquals("a-b-", TextFormatter.replaceString("aXbX", "X", "-"));
    // a replacement that holds the searched text is refused, leaving the text as it was
    assertEquals("aXb", TextFormatter.replaceString("aXb", "X", "XX"));
    // The progressive variant does apply such a replacement, so the single X becomes XX.
    assertEquals("aXXb", TextFormatter.replaceStringProgresive("aXb", "X", "XX"));
  }
}
