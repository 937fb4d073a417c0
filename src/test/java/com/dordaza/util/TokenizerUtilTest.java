/*
 * Checks that TokenizerUtil trims tokens, merges adjacent separators, and can return the
 * separators as tokens.
 */
package com.dordaza.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class TokenizerUtilTest {

  @Test
  void tokenizesTrimmingAndMergingSeparators() {
    TokenizerUtil tokens = new TokenizerUtil("a, b,,c ", ",");
    assertEquals(Arrays.asList("a", "b", "c"), tokens.getTokens());
    // getTokens drains the cursor, so hasTokens is false until reset. getToken still works by
    // index afterwards and throws past the last token.
    assertFalse(tokens.hasTokens());
    assertEquals(3, tokens.countTokens());
    assertEquals("c", tokens.getToken(2));
    tokens.reset();
    assertTrue(tokens.hasTokens());
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> tokens.getToken(3));
  }

  @Test
  void canReturnSeparators() {
    assertEquals(Arrays.asList("a", ",", "b"), new TokenizerUtil("a,b", ",", true).getTokens());
  }
}
