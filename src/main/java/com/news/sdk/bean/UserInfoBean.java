/*
 * Serializable user profile holding open and user ids, a formal-or-user type flag, a key string,
 * gender, icon URL, nickname, token info and a score, each behind a plain getter and setter. The
 * type flag starts as TYPE_FORMAL and the key as an empty string. Every other field keeps the Java
 * default until it is set.
 */
package com.news.sdk.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable{
    /**
     * Codes stored in isFormal: TYPE_FORMAL is 0 and TYPE_USER is 1.
     */
    public static int TYPE_FORMAL = 0;
    public static int TYPE_USER = 1;

    private String mOpenId;
    private String mUserId;
    /**
     * Initialised from TYPE_FORMAL when the object is built, so a new bean reads 0.
     */
    private int isFormal = TYPE_FORMAL;
    private String mBaiduSecretKey = "";
    private String mGender;
    private String mIconUrl;
    private String mNickName;
    private UserTokenInfo mUserTokenInfo;
    private int mUserSocre;

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String mOpenId) {
        this.mOpenId = mOpenId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String mGender) {
        this.mGender = mGender;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public UserTokenInfo getmUserTokenInfo() {
        return mUserTokenInfo;
    }

    public void setmUserTokenInfo(UserTokenInfo mUserTokenInfo) {
        this.mUserTokenInfo = mUserTokenInfo;
    }

    public int getUserSocre() {
        return mUserSocre;
    }

    public void setUserSocre(int mUserSocre) {
        this.mUserSocre = mUserSocre;
    }

    public int getIsFormal() {
        return isFormal;
    }

    public void setIsFormal(int isFormal) {
        this.isFormal = isFormal;
    }

    /**
     * Stores into mBaiduSecretKey; the accessors and the field use different names for the same
     * value.
     */
    public void setBaiduReadKey(String key) {
        mBaiduSecretKey = key;
    }

    public String getBaiduReadKey() {
        return mBaiduSecretKey;
    }

    @Override
    public String toString() {
        // Debug text; the score is not included, and mUserTokenInfo is printed through its own
        // toString.
        return "mOpenId :" + mOpenId +
                "mUserId :" + mUserId +
                "isFormal :" + isFormal +
                "mBaiduSecretKey :" + mBaiduSecretKey +
                "mGender :" + mGender +
                "mIconUrl :" + mIconUrl +
                "mNickName :" + mNickName +
                "mUserTokenInfo :" + mUserTokenInfo;
    }
}
