/*
 * Serializable holder for one native ad: its type code, pixel size, two texts, and the image and
 * click addresses.
 */
package com.lorlenix.browser.model.data.adbean;

import java.io.Serializable;

public class AdNative implements Serializable {
    public int adType;
    public int height;
    public int width;
    public String title;
    public String description;
    public String imageUrl;
    public String clickUrl;
}
