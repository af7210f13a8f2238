/*
 * Serializable bean for one news-feed entry. It holds timestamps, identifiers, channel, title,
 * source, image list and count, comment count, read flag and provider name. It also defines
 * provider name strings and two sets of integer layout constants. It only stores values; no method
 * here reads the constants or checks a field against them.
 */
package com.xp.browser.model.data.adbean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsItem implements Serializable {

    /**
     * Lower-case provider name strings. Any comparison with the provider field must use exactly
     * these spellings.
     */
    public static final String  PROVIDER_QIDIAN = "qidian";
    public static final String  PROVIDER_KAIJIA = "kaijia";
    public static final String  PROVIDER_CHAMU等 = "chamu";

    /**
     * Type codes run from 0 to 6 without gaps: five for news with zero to three pictures and two
     * for ads. This is why TYPE_COUNT is 7 and a code can serve as an index from 0 to TYPE_COUNT -
     * 1.
     */
    public static final int NEWS_TYPE_NO_PIC = 0;
    public static final int NEWS_TYPE_PIC_ONE_BIG = 1;
    public static final int NEWS_TYPE_PIC_ONE_SMALL = 2;
    public static final int NEWS_TYPE_PIC_TWO = 3;
    public static final int NEWS_TYPE_PIC_THREE = 4;
    public static final int NEWS_TYPE_AD_BIG_PIC = 5;
    public static final int NEWS_TYPE_AD_SMALL_PIC = 6;
    public static final int TYPE_COUNT = 7;
    /**
     * The _POSITION values are a separate numbering from the type codes. The big-picture ad type
     * is 5 but its position value is 30, and only the no-picture pair shares 0, so the two sets
     * must not be swapped.
     */
    public static final int NEWS_TYPE_AD_BIG_PIC_POSITION = 30;
    public static final int NEWS_TYPE_AD_SMALL_PIC_POSITION = 31;
    public static final int NEWS_TYPE_NO_PIC_POSITION = 0;
    public static final int NEWS_TYPE_PIC_ONE_BIG_POSITION  = 4;
    public static final int NEWS_TYPE_PIC_ONE_SMALL_POSITION = 5;
    public static final int NEWS_TYPE_PIC_TWO_POSITION = 6;
    public static final int NEWS_TYPE_PIC_THREE_POSITION = 7;

    /**
     * pubtime is accessed through getPtime and setPtime, and cid through getChannel and
     * setChannel, so accessor names differ from field names.
     */
    private long pubtime;  //发布时间
    private long ctime;
    private int ntype;      //是否有图
    private String url;
    private int nid;
    private String source;
    private String title;
    /**
     * Starts as an empty list, so getImgs is non-null unless setImgs is given null. setImgs keeps
     * the caller's list itself and getImgs returns the live list, so edits through either
     * reference change this item.
     */
    private ArrayList<String> imgs = new ArrayList<String>();
    /**
     * Set on its own and not derived from imgs.size(), so the count and the list can disagree.
     */
    private int imgcount;
    private int cid;
    private boolean isRead;
    private int comment;
    private String provider;


    @Override
    public String toString() {
        // Labels the object NewsFeed and prints cid under the name channel. Source and provider
        // are left out of the text.
        return "NewsFeed{" +
                "pubtime='" + pubtime + '\''+
                "ctime='" + ctime + '\''+
                ", nid='" + nid + '\'' +
                ", channel=" + cid + '\''+
                ", ntype=" + ntype + '\''+
                ", title='" + title + '\'' +
                ", url='" + url + '\''+
                ", comment=" + comment + '\''+
                ", imgs=" + imgs + '\''+
                ", imgcount=" + imgcount + '\''+
                ", isRead=" + isRead + '}';
    }

    public int getNtype() {
        return ntype;
    }

    public void setNtype(int ntype) {
        this.ntype = ntype;
    }

    public long getPtime() {
        return pubtime;
    }

    public void setPtime(long pubtime) {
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

    public int getChannel() {
        return cid;
    }

    public void setChannel(int cid) {
        this.cid = cid;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
