package com.xp.browser.utils;

import android.os.Handler;
import android.os.Looper;

import com.xp.browser.model.data.ItemModel;

/**
 * Hands a scenery item that arrived from the server (ItemListRequest) to the home page's search
 * layout, on the main thread.
 */
public class DataCallbackDispatcher {

    /** Receives new scenery items. */
    public interface DataCallback {
        void onDataReceived(ItemModel itemModel);
    }

    private static DataCallbackDispatcher instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DataCallback listener;

    public static synchronized DataCallbackDispatcher getInstance() {
        if (instance == null) {
            instance = new DataCallbackDispatcher();
        }
        return instance;
    }

    public void setListener(DataCallback listener) {
        this.listener = listener;
    }

    public void dispatch(final ItemModel item) {
        final DataCallback target = listener;
        if (target == null || item == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onDataReceived(item);
            }
        });
    }
}
