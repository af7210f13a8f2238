package com.news.sdk.net.bean.adbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One ad space of the "ad_fmobi" answer with its creatives. An AdItem with an empty space is what
 * AdJsonParserUtils saves when the server says there is no ad (state 0).
 */
public class AdItem implements Serializable {
    public Adspace mAdspace = new Adspace();

    public static class Adspace implements Serializable {
        public String aid;
        public int adformat;
        public ArrayList<Creative> mCreative = new ArrayList<Creative>();
    }
}
