package com.hp.news.sdk.bean.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A row of the feed. Plain news has itemType 0; 8 marks a feed ad and 200 an own promotion, whose
 * openType says how it opens (0 details page, 1 deep link, 2 download). The URL arrays are the
 * tracking calls of ads and promotions. style is the picture layout (NewsItem's ntype: 1 one big
 * picture, 4 three pictures, others one small picture).
 */
public class Article implements Serializable {
    public String id;
    public String url;
    public String title;
    public String source;
    public long publishTime;
    public int style;
    public ArrayList<String> thumbnails = new ArrayList<String>();
    public int itemType;
    public int openType;
    public String adName;
    public String showImpressionUrl;
    public UrlArray ad_content_show_ad_url_array;
    public UrlArray ad_content_click_ad_url_array;
    public UrlArray fl_article_content_click_url_array;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getItemType() {
        return itemType;
    }

    public int getOpenType() {
        return openType;
    }
}
