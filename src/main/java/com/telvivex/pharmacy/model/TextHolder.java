/*
 * Wraps a string, treating null as empty, so hasText is false for both.
 */
package com.telvivex.pharmacy.model;

public class TextHolder {
    private String text;

    public String getText() {
        return text==null?"":text;
    }

    public boolean hasText() {
        return !"".equals(getText());
    }
}
