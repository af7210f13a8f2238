/*
 * Holds one online app entry: ids, title, two URLs, icon address and bitmap, operation, display
 * priority, a deletable flag, a timestamp and whether to hide it on the app box page. Every
 * accessor simply stores or returns its field, except isDeleteble, which derives a boolean from
 * the stored int. getUrl and setUrl work on the real URL, while the final URL has separate
 * accessors.
 */
package com.lorlenix.browser.model.data;

import android.graphics.Bitmap;

/**
 * 网络应用
 */
public class OnlineAppItem extends ResponseSubBean {
    private int    mId;
    private int    mItemId;
    private String mTitle;
    /**
     * getUrl and setUrl read and write this field, while mFinalUrl has its own accessors, so
     * setting one URL never changes the other.
     */
    private String mRealUrl;
    private String mFinalUrl;
    private String mIconUrl;
    private Bitmap mIcon;
    private int    mOperation;
    private int    mDisplayPriority;
    /**
     * Defaults to 1, so an item counts as deletable until setDeleteble(0) is called.
     */
    private int    mDeleteble = 1;
    private long   mTimestamp;
    private boolean mIsHideInChoose;// 是否不显示在“应用盒子”页面
    
    public int getId() {
        return mId;
    }
    public void setId(int id) {
        this.mId = id;
    }
    public int getItemId() {
        return mItemId;
    }
    public void setItemId(int itemId) {
        this.mItemId = itemId;
    }
    public String getTitle() {
        return mTitle;
    }
    public void setTitle(String title) {
        this.mTitle = title;
    }
    public String getUrl() {
        return mRealUrl;
    }
    public void setUrl(String url) {
        this.mRealUrl = url;
    }
    public Bitmap getIcon() {
        return mIcon;
    }
    public void setIcon(Bitmap icon) {
        this.mIcon = icon;
    }
    public String getIconUrl() {
        return mIconUrl;
    }
    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }
    public int getOperation() {
        return mOperation;
    }
    public void setOperation(int operation) {
        this.mOperation = operation;
    }
    public int getDisplayPriority() {
        return mDisplayPriority;
    }
    public void setDisplayPriority(int displayPriority) {
        this.mDisplayPriority = displayPriority;
    }
    public boolean isDeleteble() {
        // Only exactly 0 yields false; any other stored value, such as 2 or -1, counts as
        // deletable.
        boolean deleteble = true;
        if(mDeleteble == 0){
            deleteble = false;
        }
        return deleteble;
    }
    /**
     * @return 0: not deletable; 1: deletable
     */
    public int getDeleteble() {
        return mDeleteble;
    }
    public void setDeleteble(int deleteble) {
        this.mDeleteble = deleteble;
    }
    public long getTimestamp() {
        return mTimestamp;
    }
    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }
    
    public boolean isHideInChoose() {
        return mIsHideInChoose;
    }
    public void setHideInChoose(boolean isHideInChoose) {
        this.mIsHideInChoose = isHideInChoose;
    }
    
    public String getFinalUrl() {
        return mFinalUrl;
    }
    public void setFinalUrl(String mFinalUrl) {
        this.mFinalUrl = mFinalUrl;
    }
}
