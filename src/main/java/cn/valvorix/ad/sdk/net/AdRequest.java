package cn.valvorix.ad.sdk.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.valvorix.ad.sdk.net.bean.AdResponse;
import cn.valvorix.ad.sdk.net.bean.Macros;
import cn.valvorix.ad.sdk.util.StringUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ad SDK's requests: loading the ads of a placement and reporting tracking URLs. Both run on
 * a worker thread; load's callback is called there.
 * The server is "http://ad.valvorix.example/" (the SDK's own server is not known);
 * the system property "valvorix.ad.base" points it elsewhere.
 */
public class AdRequest {

    private static final String TAG = "AdRequest";

    /** No ad for the placement. */
    public static final int ERROR_NO_AD = 1000;
    /** The answer could not be read. */
    public static final int ERROR_PARSE = 1001;
    /** The server could not be reached or answered with an error. */
    public static final int ERROR_NETWORK = 1002;

    private static final int DEFAULT_TIMEOUT_MS = 10000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface Callback<T> {
        void onSuccess(T response);

        void onFail(int errorCode);
    }

    static String baseUrl() {
        return System.getProperty("valvorix.ad.base", "http://ad.valvorix.example/");
    }

    /**
     * Loads the ads of placement `pid`. `timeout` is in milliseconds, 0 for the default. An empty
     * answer (HTTP 204 or no body) is reported as ERROR_NO_AD.
     */
    public static void load(Context context, final String pid, final Callback<AdResponse> callback, long timeout) {
        final int timeoutMs = timeout > 0 ? (int) Math.min(timeout, Integer.MAX_VALUE) : DEFAULT_TIMEOUT_MS;
        final String url = Uri.parse(baseUrl()).buildUpon()
                .appendEncodedPath("ad/load")
                .appendQueryParameter("pid", pid)
                .appendQueryParameter("pkg", context.getPackageName())
                .build().toString();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = get(url, timeoutMs);
                } catch (IOException e) {
                    Log.w(TAG, "load " + pid + ": " + e);
                    callback.onFail(ERROR_NETWORK);
                    return;
                }
                if (TextUtils.isEmpty(body)) {
                    callback.onFail(ERROR_NO_AD);
                    return;
                }
                AdResponse response;
                try {
                    response = AdResponse.fromJson(new JSONObject(body));
                } catch (Exception e) {
                    callback.onFail(ERROR_PARSE);
                    return;
                }
                callback.onSuccess(response);
            }
        });
    }

    /** Calls each tracking URL once, with its macros filled from `macros`; answers are ignored. */
    public static void report(final String[] urls, final Macros macros) {
        if (urls == null) {
            return;
        }
        for (final String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        get(StringUtils.replaceMacros(url, macros), DEFAULT_TIMEOUT_MS);
                    } catch (IOException e) {
                        Log.w(TAG, "report: " + e);
                    }
                }
            });
        }
    }

    /** GETs `url`; null for HTTP 204, IOException for any other answer than 2xx. */
    private static String get(String url, int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                return null;
            }
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
