package com.lorlenix.browser.model.data.adbean;

import java.io.Serializable;

/**
 * One event URL paired with its integer event type.
 */
public class Event implements Serializable {
    public String url;				//Event Url
    public int eventType;			//Event 类型
}
