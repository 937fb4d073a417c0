/*
 * Wraps StringTokenizer to split a string on separator characters and return trimmed tokens,
 * either all at once or by position. The source string, separators and delimiter flag are kept so
 * the tokenizer can be rebuilt. getToken and countTokens rebuild it and so always start from the
 * beginning, while hasTokens and getTokens continue from the current position.
 */
package com.dordaza.util;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * This class does the tokenization process using a java.util.StringTokenizer
 * object.
 *
 */
public class TokenizerUtil {

    private StringTokenizer tokenizer;

    private String s;

    private String separator;

    private boolean includeToken;

    public TokenizerUtil(String s_, String separator_) {

        s = s_;
        separator = separator_;
        tokenizer = new StringTokenizer(s, separator);
        includeToken = false;

    }

    public TokenizerUtil(String s_, String separator_, boolean includeToken_) {

        s = s_;
        separator = separator_;
        tokenizer = new StringTokenizer(s, separator, includeToken_);
        includeToken = includeToken_;

    }

    public boolean hasTokens() {
        return tokenizer.hasMoreTokens();
    }

    public void reset() {
        tokenizer = new StringTokenizer(s, separator, includeToken);
    }

    /**
     * Consumes the remaining tokens, so a second call returns an empty Vector until reset is
     * called.
     */
    public Vector getTokens() {

        Vector tokens = new Vector(0, 1);

        while (tokenizer.hasMoreTokens()) {
            String tok = tokenizer.nextToken().trim();
            tokens.addElement(tok);
        }

        return tokens;
    }

    public int countTokens() {

        reset();

        return tokenizer.countTokens();

    }

    /**
     * Throws ArrayIndexOutOfBoundsException when index is not below the token count, e.g. index 2
     * on "a,b".
     */
    public String getToken(int index) {

        tokenizer = new StringTokenizer(s, separator, includeToken);
        Vector tok = getTokens();

        return (String) tok.elementAt(index);

    }

}
