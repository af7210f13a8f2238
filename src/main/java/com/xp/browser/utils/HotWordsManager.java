package com.xp.browser.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.xp.browser.BrowserApplication;
import com.xp.browser.controller.ListenerRegistry;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.HotWord;
import com.xp.browser.netinterface.NetInterfaceManager2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hot search words shown in the search boxes: fetched from the server (ServerApi.HOTWORDS),
 * kept in memory and in the database, and handed to the listening views. The views page through
 * the words and report the page they show (notifyCountChanged, notifyIndexChanged), which is
 * passed on to the other listeners. A report made while another is being passed on is not passed
 * on, so that the views do not page each other in a loop.
 */
public class HotWordsManager {

    public interface HotWordsListener {
        void onHotWordsLoaded(List<HotWord> hotWords);

        void onHotWordsUpdated(List<HotWord> hotWords);

        void onCountChanged(int count);

        void onIndexChanged(int index);

        void onLoadError(VolleyError error);
    }

    private static HotWordsManager instance;

    private final CopyOnWriteArrayList<HotWordsListener> listeners = new CopyOnWriteArrayList<>();
    private volatile List<HotWord> cachedHotWords = new ArrayList<>();
    private boolean loading;
    private boolean notifying;

    private final Response.Listener<List<HotWord>> responseListener = new Response.Listener<List<HotWord>>() {
        @Override
        public void onResponse(List<HotWord> response) {
            loading = false;
            if (response == null) {
                return;
            }
            boolean first = cachedHotWords.isEmpty();
            cachedHotWords = new ArrayList<>(response);
            for (HotWordsListener listener : listeners) {
                if (first) {
                    listener.onHotWordsLoaded(cachedHotWords);
                } else {
                    listener.onHotWordsUpdated(cachedHotWords);
                }
            }
            ListenerRegistry.getInstance().notifyHotWordsChanged();
        }
    };

    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            loading = false;
            for (HotWordsListener listener : listeners) {
                listener.onLoadError(error);
            }
        }
    };

    public static synchronized HotWordsManager getInstance() {
        if (instance == null) {
            instance = new HotWordsManager();
        }
        return instance;
    }

    public void addListener(HotWordsListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(HotWordsListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /** The words in memory; empty until loaded. */
    public List<HotWord> getCachedHotWords() {
        return cachedHotWords;
    }

    /** The words in memory, or else the stored ones. */
    public List<HotWord> getHotWords() {
        if (cachedHotWords.isEmpty()) {
            List<HotWord> stored = DaoManager.getInstance(BrowserApplication.getInstance())
                    .getSplashAdDao().getAll();
            if (stored != null && !stored.isEmpty()) {
                cachedHotWords = new ArrayList<>(stored);
            }
        }
        return cachedHotWords;
    }

    /** Loads the words when none are at hand and no load is running. */
    public void start() {
        if (getHotWords().isEmpty() && !loading) {
            refresh();
        }
    }

    /** Asks the server for the current words. */
    public void refresh() {
        loading = true;
        NetInterfaceManager2.getInstance().requestHotWords(responseListener, errorListener);
    }

    public void notifyCountChanged(int count) {
        notifyListeners(true, count);
    }

    public void notifyIndexChanged(int index) {
        notifyListeners(false, index);
    }

    private void notifyListeners(boolean count, int value) {
        if (notifying) {
            return;
        }
        notifying = true;
        try {
            for (HotWordsListener listener : listeners) {
                if (count) {
                    listener.onCountChanged(value);
                } else {
                    listener.onIndexChanged(value);
                }
            }
        } finally {
            notifying = false;
        }
    }
}
