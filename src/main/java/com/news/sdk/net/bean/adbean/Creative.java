package com.news.sdk.net.bean.adbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One creative of an ad space: its banner picture, the impression and click URLs, events,
 * tracking URLs and native fields. The lists start empty.
 */
public class Creative implements Serializable {
    public String cid;
    public int index;
    public String admark;
    public Banner banner = new Banner();
    public ArrayList<String> mImpression = new ArrayList<String>();
    public ArrayList<String> mClick = new ArrayList<String>();
    public ArrayList<Event> mEvent = new ArrayList<Event>();
    public ArrayList<Tracking> mTracking = new ArrayList<Tracking>();
    public ArrayList<Ad_native> mAd_native = new ArrayList<Ad_native>();

    public static class Banner implements Serializable {
        public int height;
        public int width;
        public String type;
        public String creative_url;
    }
}
