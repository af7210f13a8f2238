package com.xp.browser.model.data.adbean;

import java.io.Serializable;

/**
 * One native field of a creative: index_value names it ("title", "description", "image") and
 * required_value holds its text.
 */
public class AdNative implements Serializable {
    public String index_value;
    public String required_value;
}
