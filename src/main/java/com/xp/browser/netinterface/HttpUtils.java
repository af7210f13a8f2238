package com.xp.browser.netinterface;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.xp.browser.utils.BrowserSettings3;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Where the app's own API server is, and plain GET requests to it. The base URL is the system
 * property browser.api.base when set (e.g. a local stand-in server), otherwise
 * ApiConstants.HOST_URL.
 */
public class HttpUtils {
    /** system property that replaces the API server's base URL */
    public static final String API_BASE_PROPERTY = "browser.api.base";

    private static HttpUtils instance;

    private HttpUtils() {
    }

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    /**
     * The API server's base URL without a trailing slash; request paths (ServerApi) are appended
     * to it.
     */
    public String getApiBaseUrl() {
        String base = System.getProperty(API_BASE_PROPERTY, ApiConstants.HOST_URL);
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    /**
     * A GET request with the browser's user agent; the caller reads and closes the response.
     */
    public HttpResponse getHttpGetResponse(Context context, String url) throws Exception {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url must not be empty");
        }
        HttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setUserAgent(httpParams, BrowserSettings3.getUserAgent());
        HttpClient client = new DefaultHttpClient(httpParams);
        return client.execute(new HttpGet(url));
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
