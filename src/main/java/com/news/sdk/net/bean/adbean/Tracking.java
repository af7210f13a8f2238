package com.news.sdk.net.bean.adbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The URLs to call when the tracked moment tracking_key happens.
 */
public class Tracking implements Serializable {
    public int tracking_key;
    public ArrayList<String> tracking_value = new ArrayList<String>();
}
