/*
 * Downloads a file over GET, writes the raw body to filePath and reports the outcome to a
 * DownloadCallback. It extends Volley's Request directly, so there is no success-flag check and no
 * JSON parsing, and Volley's default retry policy applies. The body bytes are delivered unchanged
 * and copied to disk by downloadListener. The callback then hears of success or failure, and a
 * stats event is sent when showStats is set.
 */
package com.xp.browser.netinterface.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.Statistics2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SplashAdDownloadRequest extends Request<byte[]> {

    private final static String TAG = "SplashADDownloadRequest";

    private static Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            LogUtils.debug(TAG, "onErrorResponse : " + volleyError.toString());
        }
    };

    private String filePath;

    private boolean showStats;

    private DownloadCallback callback;

    private String extra;

    /**
     * callback may be null; then each outcome is only logged.
     */
    public SplashAdDownloadRequest(boolean showStats, String extra, String url, String filePath, DownloadCallback callback) {
        super(Method.GET, url, errorListener);
        this.extra = extra;
        this.showStats = showStats;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        deliverData(response);
    }

    /**
     * super.deliverError runs the static error listener, which logs. The callback is then told
     * through onFailed, with the error's string form.
     */
    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        notifyFailure(String.valueOf(error));
    }

    private Response.Listener<byte[]> downloadListener = new Response.Listener<byte[]>() {

        @Override
        public void onResponse(byte[] response) {
            saveToFile(response);
        }

        // FileOutputStream replaces any existing file at filePath. The stream is closed in finally
        // even when a write throws; that exception then reaches the catch and onFailed, and the
        // bytes written so far stay on disk. Success is reported only after flush and close.
        void saveToFile(byte[] bytes) {
            try {
                File file = new File(filePath);
                InputStream is = new ByteArrayInputStream(bytes);
                OutputStream os = new FileOutputStream(file);
                try {
                    byte[] data = new byte[1024];
                    int length = -1;
                    while ((length = is.read(data)) != -1) {
                        os.write(data, 0, length);
                    }
                    os.flush();
                } finally {
                    os.close();
                }
                notifySuccess(file);
            } catch (Exception e) {
                notifyFailure(e.toString());
            }
        }
    };

    protected void deliverData(byte[] response) {
        downloadListener.onResponse(response);
    }

    private void notifySuccess(File file) {
        if (null != callback) {
            callback.onDownloaded(file);
        }
        // Sent only after a successful save; failures send no event.
        if (showStats) {
            Statistics2.onEvent("startpagead_download_succeed");
        }
        LogUtils.debug(TAG, "save file: " + ((null == file) ? "null": file.toString()));
    }

    private void notifyFailure(String cause) {
        if (null != callback) {
            callback.onFailed(cause);
        }
        LogUtils.debug(TAG, "deliverFailed: " + cause);
    }

    /**
     * Called on the thread Volley delivers on: onDownloaded with the written file, or onFailed
     * with a cause string.
     */
    public interface DownloadCallback {
        void onDownloaded(File entity);

        void onFailed(String reason);
    }

}
