/*
 * Holds the display state of one browser page: title, current and original URL, favicon, SSL error
 * and a security level. The constructor and update both reset every field except the SSL error,
 * deriving security only from whether the URL uses https. Plain setters then let callers override
 * single fields.
 */
package com.lorlenix.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.URLUtil;

import com.lorlenix.browser.BrowserApplication;
import com.lorlenix.browser.R;

public class PageState {

    public enum SecurityState {
        SECURITY_STATE_NOT_SECURE,
        SECURITY_STATE_SECURE,
        SECURITY_STATE_MIXED,
        SECURITY_STATE_BAD_CERTIFICATE,
    }

    private String title = BrowserApplication.getInstance().getString(R.string.new_tab);
    private String url;
    /**
     * Set to the same URL as url by the constructor and update; setUrl changes only url, so the
     * two diverge until the next update.
     */
    private String originalUrl;
    private Bitmap favicon;
    private SecurityState securityState;
    private SslError sslError;

    public PageState(Context ctx, String title, String url, Bitmap favicon) {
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

    public void update(String title, String url, Bitmap favicon) {
        this.title = title;
        this.url = url;
        this.originalUrl = url;
        this.favicon = favicon;
        // update leaves sslError as it was, so an error from the previous page stays until
        // setSslError replaces it.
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

    public void setOriginalUrl(String url) {
        this.originalUrl = url;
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

    public void setSecurityState(SecurityState st) {
        this.securityState = st;
    }

    public SslError getSslError(){
        return sslError;
    }

    public void setSslError(SslError sslError){
        this.sslError = sslError;
    }
}
