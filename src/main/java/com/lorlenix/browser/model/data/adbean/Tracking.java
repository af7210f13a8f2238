/*
 * Serializable tracking entry: a type code and its list of URLs, which starts empty.
 */
package com.lorlenix.browser.model.data.adbean;

import java.io.Serializable;
import java.util.ArrayList;

public class Tracking implements Serializable {
    public int trackType;
    public ArrayList<String> urls = new ArrayList<String>();
}
