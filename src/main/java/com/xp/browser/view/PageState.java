/*
 * Holds the cached state of one web page: title, current URL, original URL, favicon, a security
 * state and an SSL error. The constructor and update() both copy the given URL into the original
 * URL and derive the security state from the URL scheme alone. Every other field is read and
 * written through plain getters and setters, so a caller that later learns of a certificate
 * problem must set the security state and the SSL error itself.
 */
package com.xp.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.URLUtil;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;

/**
 * 缓存网页状态：
 * 1、标题
 * 2、URL
 * 3、安全状态
 * 4、原始URL
 */
public class PageState {
    /**
     * The default title is read from the application's string resources in the field initializer,
     * so the application instance must be available before any PageState is built; the constructor
     * then overwrites the value.
     */
    private String title = BrowserApplication.getInstance().getString(R.string.new_tab);
    private String url;
    private String originalUrl;
    private Bitmap favicon;//网页缩略图
    private SecurityState securityState;
    private SslError sslError;

    /**
     * 安全状态枚举
     * SECURITY_STATE_NOT_SECURE：不安全的
     * SECURITY_STATE_SECURE：安全
     * SECURITY_STATE_MIXED：混合的
     * SECURITY_STATE_BAD_CERTIFICATE
     */
    public enum SecurityState {
        SECURITY_STATE_NOT_SECURE,
        SECURITY_STATE_SECURE,
        SECURITY_STATE_MIXED,
        SECURITY_STATE_BAD_CERTIFICATE
    }

    public PageState(Context context, String title, String url, Bitmap favicon) {
        this.title = title;
        this.url = url;

        this.originalUrl = url;

        this.favicon = favicon;

        securityState = SecurityState.SECURITY_STATE_NOT_SECURE;

        if (URLUtil.isHttpsUrl(url)) {
            securityState = SecurityState.SECURITY_STATE_SECURE;
        } else {
            securityState = SecurityState.SECURITY_STATE_NOT_SECURE;
        }
    }

    /**
     * Resets the page the same way the constructor builds it. Any original URL set earlier is
     * replaced with the new URL, and sslError is left as it was.
     */
    public void update(String title, String url, Bitmap favicon) {
        this.title = title;
        this.url = url;
        this.originalUrl = url;
        this.favicon = favicon;
        securityState = SecurityState.SECURITY_STATE_NOT_SECURE;
        if (URLUtil.isHttpsUrl(url)) {
            securityState = SecurityState.SECURITY_STATE_SECURE;
        } else {
            securityState = SecurityState.SECURITY_STATE_NOT_SECURE;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getFavicon() {
        return favicon;
    }

    public void setFavicon(Bitmap favicon) {
        this.favicon = favicon;
    }

    public SecurityState getSecurityState() {
        return securityState;
    }

    /**
     * Lets callers set MIXED or BAD_CERTIFICATE, which neither the constructor nor update() ever
     * assigns.
     */
    public void setSecurityState(SecurityState securityState) {
        this.securityState = securityState;
    }

    public SslError getSslError() {
        return sslError;
    }

    public void setSslError(SslError sslError) {
        this.sslError = sslError;
    }


}
