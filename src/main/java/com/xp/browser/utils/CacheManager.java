package com.xp.browser.utils;

import android.text.TextUtils;

import com.xp.browser.BrowserApplication;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.SearchRecommendation;
import com.xp.browser.model.SearchUtils;
import com.xp.browser.model.data.CategoryModel;
import com.xp.browser.model.data.HotWord;
import com.xp.browser.model.data.SearchHistoryData;
import com.xp.browser.model.data.SuggestBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In-memory copies of what the address bar's suggestions draw on: the last search words and apps
 * the server suggested, the recommended sites, the hot words, and the search history (read from
 * the database once and then kept). It also marks that the hot-site grid changed while the home
 * page was hidden (pending).
 */
public class CacheManager {
    private static CacheManager instance;

    private List<SearchRecommendation> recommendations = Collections.emptyList();
    private List<SearchUtils> searchApps = Collections.emptyList();
    private List<CategoryModel> recommendedSites = Collections.emptyList();
    private List<HotWord> hotWords = Collections.emptyList();
    /** the search history as suggestions; null until read */
    private List<SuggestBean> history;
    private boolean pending;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public synchronized void saveRecommendations(List<SearchRecommendation> list) {
        recommendations = list == null ? Collections.<SearchRecommendation>emptyList() : new ArrayList<>(list);
    }

    public synchronized void saveSearchApps(List<SearchUtils> list) {
        searchApps = list == null ? Collections.<SearchUtils>emptyList() : new ArrayList<>(list);
    }

    /** The recommended sites the server sent. */
    public synchronized void putAll(List<CategoryModel> list) {
        recommendedSites = list == null ? Collections.<CategoryModel>emptyList() : new ArrayList<>(list);
    }

    /** The last search words the server suggested (a copy). */
    public synchronized List<SearchRecommendation> getRecommendations() {
        return new ArrayList<>(recommendations);
    }

    /** The last apps the server suggested (a copy). */
    public synchronized List<SearchUtils> getSearchApps() {
        return new ArrayList<>(searchApps);
    }

    /** The recommended sites (a copy). */
    public synchronized List<CategoryModel> getRecommendedSites() {
        return new ArrayList<>(recommendedSites);
    }

    public synchronized List<HotWord> getHotWords() {
        return new ArrayList<>(hotWords);
    }

    public synchronized void saveHotWords(List<HotWord> list) {
        hotWords = list == null ? Collections.<HotWord>emptyList() : new ArrayList<>(list);
    }

    /**
     * The search history as suggestion rows, newest first, keeping those that start with the
     * prefix (all of them for an empty prefix).
     */
    public synchronized List<SuggestBean> getHistory(String prefix) {
        if (history == null) {
            history = new ArrayList<>();
            List<SearchHistoryData> stored = DaoManager.getInstance(BrowserApplication.getInstance())
                    .getBannerDao().queryAll();
            for (SearchHistoryData data : stored) {
                history.add(SearchHistorySuggestHelper.getInstance().createSuggestBean(data));
            }
        }
        if (TextUtils.isEmpty(prefix)) {
            return new ArrayList<>(history);
        }
        List<SuggestBean> matching = new ArrayList<>();
        for (SuggestBean bean : history) {
            if (bean.getTitle() != null && bean.getTitle().startsWith(prefix)) {
                matching.add(bean);
            }
        }
        return matching;
    }

    /** Sets the cached history; null makes the next getHistory read it again. */
    public synchronized void setHistory(List<SuggestBean> list) {
        history = list;
    }

    public synchronized boolean isPending() {
        return pending;
    }

    public synchronized void setPending(boolean pending) {
        this.pending = pending;
    }

    /** Forgets the server's suggestions and the history read. */
    public synchronized void clearCache() {
        recommendations = Collections.emptyList();
        searchApps = Collections.emptyList();
        history = null;
    }

    /** Forgets everything kept here. */
    public synchronized void clearAll() {
        clearCache();
        recommendedSites = Collections.emptyList();
        hotWords = Collections.emptyList();
        pending = false;
    }
}
