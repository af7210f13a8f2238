package com.ly.abplib.filter.impl;

import com.ly.abplib.filter.BaseFilter;

/**
 * A line starting with '!'. It takes no part in matching.
 */
public class CommentFilter extends BaseFilter {

    public CommentFilter(String text) {
        super(text);
        this.type = Type.COMMENT;
    }
}
