package com.xp.browser.model.data.adbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Tracking URLs of one kind (tracking_key 1, 2 or 3) of a creative.
 */
public class Tracking implements Serializable {
    public int tracking_key;
    public ArrayList<String> tracking_value = new ArrayList<String>();
}
