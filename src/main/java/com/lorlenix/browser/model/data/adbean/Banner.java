/*
 * Serializable big-image ad: the image address, the display size, and the landing page opened on
 * click.
 */
package com.lorlenix.browser.model.data.adbean;

import java.io.Serializable;

public class Banner implements Serializable {
    public String imageUrl;		//广告大图Url
    public int height;		//展现高度
    public int width;		//展现宽度
    public String clickUrl;     //点击后落地页
}
