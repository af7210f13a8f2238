/*
 * Carries one news entry as a serializable bean: its layout kind, creation time, ids, source,
 * title, link, images, read flag and provider. Fields are private and reached through plain
 * accessors, and toString builds a one-line text dump of most of them. The fields line up with the
 * columns of the news list and news history tables that DBHelper creates, one column per field.
 */
package com.hp.news.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * represents news item
 */
public class NewsItem implements Serializable {
    // represents ntype
    public final static int NEWS_TYPE_NO_PIC = 0; // no pic
    public final static int NEWS_TYPE_PIC_ONE_BIG = 1; // one big pic
    public final static int NEWS_TYPE_PIC_ONE_SMALL = 2; // one small pic
    public final static int NEWS_TYPE_PIC_TWO = 3; // two small pics
    public final static int NEWS_TYPE_PIC_THREE = 4; // three small pics
    public final static int NEWS_TYPE_AD_BIG_PIC = 5; // big pic ad
    public final static int NEWS_TYPE_AD_SMALL_PIC = 6; // small pic ad

    /**
     * Equals the count of the seven NEWS_TYPE_* values 0 through 6, so an ntype can be used
     * directly as a view type index below this count.
     */
    public static final int TYPE_COUNT = 7;   // view type count
    
    // represents isRead
    public final static int IS_READED = 1;

    public static final int RECOMMEND_CHANNEL = 1;
    public static final String PROVIDER_QIDIAN = "qidian";
    public static final String PROVIDER_CHAMU等 = "chamu";
    public static final String PROVIDER_KAIJIA = "kaijia";
    
    /**
     * A second numbering for the same seven kinds, separate from the NEWS_TYPE_* values: for
     * example, a big pic ad is type 5 but position 30, so the two sets must not be mixed.
     */
    public final static int NEWS_TYPE_NO_PIC_POSITION = 0; // no pic
    public final static int NEWS_TYPE_PIC_ONE_BIG_POSITION = 4; // one big pic
    public final static int NEWS_TYPE_PIC_ONE_SMALL_POSITION = 5; // one small
                                                                  // pic
    public final static int NEWS_TYPE_PIC_TWO_POSITION = 6; // two small pics
    public final static int NEWS_TYPE_PIC_THREE_POSITION = 7; // three small
                                                              // pics
    public final static int NEWS_TYPE_AD_BIG_PIC_POSITION = 30; // big pic ad
    public final static int NEWS_TYPE_AD_SMALL_PIC_POSITION = 31; // small pic
                                                                  // ad

    private int ntype; // one of the NEWS_TYPE_* values
    private long ctime;

    private String url;
    private long nid;
    private int comment;
    private String source;
    private String title;
    /**
     * Starts as an empty list, so getImgs is non-null unless setImgs is given null; imgcount is a
     * separate field and is not derived from this list's size.
     */
    private ArrayList<String> imgs = new ArrayList<String>();
    private int imgcount;
    private int cid; // channel id to which this news belongs
    private int isRead; // if readed, "1"-->readed, else-->"0"
    private String provider; // news provider

    @Override
    public String toString() {
        // Prints cid under the label channel; provider and source are left out of the text.
        return "NewsFeed{" + "pubtime='" + "ctime='" + ctime + '\'' + ", "
                + "nid='" + nid + '\'' + ", " + "channel=" + cid + '\''
                + ", " + "ntype=" + ntype + '\'' + ", " + "title='" + title
                + '\'' + ", " + "url='" + url + '\'' + ", " + "comment="
                + comment + '\'' + ", " + "imgs=" + imgs + '\'' + ", "
                + "imgcount=" + imgcount + '\'' + ", " + "isRead=" + isRead + '}';
    }

    public int getNtype() {
        return ntype;
    }

    public void setNtype(int ntype) {
        this.ntype = ntype;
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

    public long getNid() {
        return nid;
    }

    public void setNid(long nid) {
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
     * Returns the held list itself, so adding to it changes this item.
     */
    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public int getImgcount() {
        return imgcount;
    }

    public void setImgcount(int imgcount) {
        this.imgcount = imgcount;
    }

    /**
     * Reads and writes cid under the name channel.
     */
    public int getChannel() {
        return cid;
    }

    public void setChannel(int channel) {
        this.cid = channel;
    }

    /**
     * Returns the raw int flag; compare it with IS_READED rather than treating it as a boolean.
     */
    public int isRead() {
        return isRead;
    }

    public void setRead(int isRead) {
        this.isRead = isRead;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

}
