/*
 * refresh runs the push request, and a non-empty list goes to a worker thread where each message's
 * picture is downloaded in turn before that message is posted to the main thread for every
 * registered callback. The callbacks sit in one list shared by the network, worker and main
 * threads, and a failed request reaches all of them through onError.
 */
package com.xp.browser.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.xp.browser.model.data.PushData;
import com.xp.browser.netinterface.NetInterfaceManager2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's own push: refresh asks the server for the current messages (ServerApi.ACTIVE_PUSH)
 * and hands each one to the registered callbacks on the main thread, after its picture (image URL)
 * has been fetched into the large icon. Which messages are shown is the callbacks' business
 * (BrowserApplication shows each id once).
 */
public class ActivePushManager {
    private static final String TAG = "ActivePushManager";

    public interface ActivePushCallback {
        void onPush(PushData pushData);

        void onError(VolleyError error);
    }

    /**
     * Created lazily under the class lock in getInstance, so every caller shares one callback
     * list.
     */
    private static ActivePushManager instance;

    /**
     * Copy-on-write: loops read a snapshot, so registering a callback during delivery cannot throw
     * ConcurrentModificationException.
     */
    private final List<ActivePushCallback> callbacks = new CopyOnWriteArrayList<ActivePushCallback>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ActivePushManager getInstance() {
        if (instance == null) {
            instance = new ActivePushManager();
        }
        return instance;
    }

    /**
     * Null and an already registered callback are ignored, so each callback hears each message
     * once per refresh.
     */
    public void registerCallback(ActivePushCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void refresh() {
        NetInterfaceManager2.getInstance().requestActivePush(new Response.Listener<List<PushData>>() {
            @Override
            public void onResponse(final List<PushData> response) {
                if (response == null || response.isEmpty()) {
                    return;
                }
                // Picture downloads are blocking network calls, which Android forbids on the main
                // thread; messages are handled one after another in the server's order.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (PushData pushData : response) {
                            // The picture is fetched first so callbacks receive the message with
                            // its large icon already set, or left empty when the fetch failed.
                            loadPicture(pushData);
                            deliver(pushData);
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.debug(TAG, "push request failed: " + error);
                for (ActivePushCallback callback : callbacks) {
                    callback.onError(error);
                }
            }
        });
    }

    private void deliver(final PushData pushData) {
        // Posting keeps every onPush on the main thread, where callbacks may touch the UI;
        // messages arrive in the order they were posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ActivePushCallback callback : callbacks) {
                    callback.onPush(pushData);
                }
            }
        });
    }

    /**
     * A picture that cannot be had leaves the large icon empty.
     */
    private void loadPicture(PushData pushData) {
        String url = pushData.getLargeImageUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The 15 s connect and read limits bound how long one picture can hold up the messages
            // after it.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data that is not an image, so the large icon can
                // end up null.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                pushData.setLargeIcon(bitmap);
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, "push picture failed: " + url + " " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
