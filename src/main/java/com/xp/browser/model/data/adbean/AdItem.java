package com.xp.browser.model.data.adbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An ad returned for an ad slot. Its fields follow the ad response: the slot holds creatives, and
 * each creative holds its events (what a click does), native fields (title, description, image)
 * and tracking URLs. AdItemHelper reads only the first creative.
 */
public class AdItem implements Serializable {
    public Adspace mAdspace = new Adspace();

    /** The ad slot of the response. */
    public static class Adspace implements Serializable {
        public String adspace_id;
        /** How the ad is shown (AdItemHelper reports 5 as a GDT native ad); -1 when unknown. */
        public int adformat = -1;
        public ArrayList<Creative> mCreative = new ArrayList<Creative>();
    }

    /** One creative; source 0 marks one served by the app's own ad server. */
    public static class Creative implements Serializable {
        public int source;
        public ArrayList<Event> mEvent = new ArrayList<Event>();
        public ArrayList<AdNative> mAd_native = new ArrayList<AdNative>();
        public ArrayList<Tracking> mTracking = new ArrayList<Tracking>();
        /** URLs to call when the ad is shown. */
        public ArrayList<String> mImpression = new ArrayList<String>();
        /** URLs to call when the ad is clicked. */
        public ArrayList<String> mClick = new ArrayList<String>();
    }

    /** What a click does: event_key is the action, event_value its target (e.g. a download URL). */
    public static class Event implements Serializable {
        public int event_key;
        public String event_value;
    }
}
