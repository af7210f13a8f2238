package com.ly.abplib.filter.impl;

import com.ly.abplib.filter.BaseFilter;

/**
 * A rule that could not be read (unknown option, bad regular expression, empty domain ...). It
 * takes no part in matching; reason says what was wrong.
 */
public class InvalidFilter extends BaseFilter {
    private final String reason;

    public InvalidFilter(String text, String reason) {
        super(text);
        this.type = Type.INVALID;
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
