package com.news.sdk.bean;

import java.io.Serializable;

/**
 * The user center's token answer. Serializable because UserInfoBean, which holds it, is.
 */
public class UserTokenInfo implements Serializable {
    private String access_token;
    private String expires_in;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    @Override
    public String toString() {
        // The tokens themselves stay out of logs.
        return "UserTokenInfo{expires_in=" + expires_in + "}";
    }
}
