/*
 * Serializable feed entry. It holds constants for layout types, tab codes, paging limits and
 * source names, plus private fields that are reached only through plain getters and setters.
 */
package com.lorlenix.browser.model.data.adbean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsItem implements Serializable {

    /**
     * Layout codes 0 to 6 for feed entries; TYPE_AD is 5 and TYPE_TOPIC is 6.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SINGLE_IMAGE = 1;
    public static final int TYPE_THREE_IMAGE = 2;
    public static final int TYPE_BIG_IMAGE = 3;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_AD = 5;
    public static final int TYPE_TOPIC = 6;

    /**
     * Tab codes are not contiguous: news is 0, and the other tabs run from 4 to 7, so 1 to 3 are
     * not defined here.
     */
    public final static int TAB_NEWS = 0;
    public final static int TAB_VIDEO = 4;
    public final static int TAB_IMAGE = 5;
    public final static int TAB_JOKE = 6;
    public final static int TAB_OTHER = 7;

    public final static int PAGE_SIZE = 30;
    /**
     * One more than a page, so 31 while PAGE_SIZE is 30.
     */
    public final static int MAX_CACHE_SIZE = PAGE_SIZE + 1;
    public final static int MAX_IMAGES = 7;

    public final static String SOURCE_QIDIAN = "qidian";
    public final static String SOURCE_KAIJIA = "kaijia";
    public final static String SOURCE_CHAMU = "chamu";

    private long pubtime;

    private long ctime;

    private String url;

    private int nid;

    private int comment;

    private int ntype;

    private int channel;

    private String source;

    private String title;

    /**
     * Starts as an empty list; setImgs can replace it with any list, including null.
     */
    private ArrayList<String> imgs = new ArrayList<String>();

    /**
     * Stored separately from imgs; nothing here derives it from the size of imgs.
     */
    private int imgcount;

    private boolean isRead;

    private String extra;

    @Override
    public String toString() {
        // Prints every field except source and extra, with each value wrapped in literal quote
        // marks.
        return "NewsFeed{" +
                "pubtime='" + pubtime + "'" +
                "ctime='" + ctime + "'" +
                ", nid='" + nid +
                "', channel=" + channel +
                "', ntype=" + ntype +
                "', title='" + title +
                "', url='" + url +
                "', comment=" + comment +
                "', imgs=" + imgs +
                "', imgcount=" + imgcount +
                "', isRead=" + isRead +
                "}";
    }

    public int getNtype() {
        return ntype;
    }

    public void setNtype(int ntype) {
        this.ntype = ntype;
    }

    public long getPubtime() {
        return pubtime;
    }

    public void setPubtime(long pubtime) {
        this.pubtime = pubtime;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so any change the caller makes alters this item.
     */
    public ArrayList<String> getImgs() {
        return imgs;
    }

    /**
     * Keeps the passed list itself; after a null argument, getImgs returns null.
     */
    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public int getImgcount() {
        return imgcount;
    }

    public void setImgcount(int imgcount) {
        this.imgcount = imgcount;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
