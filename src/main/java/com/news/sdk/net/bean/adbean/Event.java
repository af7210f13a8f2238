package com.news.sdk.net.bean.adbean;

import java.io.Serializable;

/**
 * An action of a creative: event_key names the kind, event_value carries its target.
 */
public class Event implements Serializable {
    public int event_key;
    public String event_value;
}
