package com.xp.browser.utils;

import android.content.Context;
import android.widget.ImageView;

import com.xp.browser.AppConstants;
import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.RecordModel;
import com.xp.browser.model.data.SearchEngine;
import com.xp.browser.model.data.SearchEngine2;
import com.xp.browser.multitab.UserAgents;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings chosen from lists: search engine, browsing mode (user agent), font size, and what
 * "clear data" clears. Each is stored as a position in its list (font size as the web view's text
 * zoom) in BrowserSettings2's preferences.
 */
public final class BrowserSettings3 {
    /** UserAgents' type keys, in the order of the browsing-mode list */
    static final String[] USER_AGENT_KEYS = {"ua_default", "ua_iphone", "ua_chrome", "ua_pc"};
    /** text zoom (percent) of each font size, in the order of the font-size list */
    static final int[] FONT_ZOOMS = {75, 100, 125, 150};
    private static final int DEFAULT_FONT_INDEX = 1;
    /** preference keys of the clear-data items, in ClearDataActivity's order */
    private static final String[] CLEAR_DATA_KEYS = {
            BrowserSettings2.clearDataHistoryKey, BrowserSettings2.clearDataCacheKey,
            BrowserSettings2.clearDataCookiesKey, BrowserSettings2.clearDataInputKey,
            BrowserSettings2.clearDataFormKey};

    private static List<RecordModel> searchEngines;

    private BrowserSettings3() {
    }

    // ---- search engine ------------------------------------------------------------------------

    /**
     * The search engines from the server, in their order; the built-in default engine while
     * none are stored.
     */
    public static synchronized List<RecordModel> getSearchEngines() {
        if (searchEngines == null) {
            List<RecordModel> stored = DaoManager.getInstance(BrowserApplication.getInstance())
                    .getHotSiteDao().queryAll();
            if (stored.isEmpty()) {
                RecordModel defaultEngine = new RecordModel();
                defaultEngine.setName(AppConstants.DEFAULT_SEARCH_NAME);
                defaultEngine.setUrl(AppConstants.DEFAULT_SEARCH_URL);
                stored = new ArrayList<>();
                stored.add(defaultEngine);
            }
            searchEngines = stored;
        }
        return searchEngines;
    }

    /** Reads the engines again, e.g. after the server sent new ones. */
    public static synchronized void refresh() {
        searchEngines = null;
    }

    public static int getSearchEngineIndex() {
        return BrowserSettings2.getInt(BrowserSettings2.searchEngineSettingKey, 0);
    }

    public static void setSearchEngineIndex(int index) {
        BrowserSettings2.saveInt(BrowserSettings2.searchEngineSettingKey, index);
    }

    public static void setSearchEngine(int index) {
        setSearchEngineIndex(index);
    }

    public static String getSearchEngineName() {
        List<RecordModel> engines = getSearchEngines();
        int index = getSearchEngineIndex();
        RecordModel engine = index >= 0 && index < engines.size() ? engines.get(index) : engines.get(0);
        return engine.getName();
    }

    /** Shows the chosen engine's icon, or the default site icon. */
    public static void setSearchEngineIcon(Context context, ImageView view) {
        if (view == null) {
            return;
        }
        List<RecordModel> engines = getSearchEngines();
        int index = getSearchEngineIndex();
        RecordModel engine = index >= 0 && index < engines.size() ? engines.get(index) : engines.get(0);
        view.setImageDrawable(ToastUtils2.getDefaultDrawable(context));
        if (engine.getIconUrl() != null && !engine.getIconUrl().isEmpty()) {
            ImageLoader2.getInstance().displayImage(engine.getIconUrl(), view);
        }
    }

    public static void showSearchEngineIcon(Context context, ImageView view) {
        setSearchEngineIcon(context, view);
    }

    // ---- browsing mode ------------------------------------------------------------------------

    public static List<SearchEngine> getUserAgents(Context context) {
        List<SearchEngine> list = new ArrayList<>();
        for (String name : context.getResources().getStringArray(R.array.browser_user_agent_names)) {
            list.add(new SearchEngine(name));
        }
        return list;
    }

    public static int getUserAgentIndex() {
        String type = AppPreferences.getSettingUaType();
        for (int i = 0; i < USER_AGENT_KEYS.length; i++) {
            if (USER_AGENT_KEYS[i].equals(type)) {
                return i;
            }
        }
        return 0;
    }

    public static void setUserAgent(int index) {
        if (index >= 0 && index < USER_AGENT_KEYS.length) {
            AppPreferences.setSettingUaType(USER_AGENT_KEYS[index]);
        }
    }

    public static String getUserAgentName() {
        String[] names = BrowserApplication.getInstance().getResources()
                .getStringArray(R.array.browser_user_agent_names);
        return names[getUserAgentIndex()];
    }

    /** The user agent string of the chosen browsing mode. */
    public static String getUserAgent() {
        return UserAgents.getUserAgent();
    }

    // ---- font size ----------------------------------------------------------------------------

    public static List<SearchEngine2> getFontSizes(Context context) {
        List<SearchEngine2> list = new ArrayList<>();
        for (String name : context.getResources().getStringArray(R.array.browser_font_size_names)) {
            list.add(new SearchEngine2(name));
        }
        return list;
    }

    public static int getFontSizeIndex() {
        int zoom = BrowserSettings2.getInt(BrowserSettings2.fontSizeKey, FONT_ZOOMS[DEFAULT_FONT_INDEX]);
        for (int i = 0; i < FONT_ZOOMS.length; i++) {
            if (FONT_ZOOMS[i] == zoom) {
                return i;
            }
        }
        return DEFAULT_FONT_INDEX;
    }

    /** Stores the size at this position as the web views' text zoom. */
    public static void setFontSize(int index) {
        if (index >= 0 && index < FONT_ZOOMS.length) {
            BrowserSettings2.saveInt(BrowserSettings2.fontSizeKey, FONT_ZOOMS[index]);
        }
    }

    public static String getFontSizeName() {
        String[] names = BrowserApplication.getInstance().getResources()
                .getStringArray(R.array.browser_font_size_names);
        return names[getFontSizeIndex()];
    }

    // ---- clear data ---------------------------------------------------------------------------

    public static String[] getClearDataTitles(Context context) {
        return context.getResources().getStringArray(R.array.browser_clear_data_titles);
    }

    /** Which clear-data items are ticked; all of them by default. */
    public static boolean[] getClearDataSelected() {
        boolean[] selected = new boolean[CLEAR_DATA_KEYS.length];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = BrowserSettings2.getBoolean(CLEAR_DATA_KEYS[i], true);
        }
        return selected;
    }

    public static void setClearDataSelected(int index, boolean selected) {
        if (index >= 0 && index < CLEAR_DATA_KEYS.length) {
            BrowserSettings2.saveBoolean(CLEAR_DATA_KEYS[index], selected);
        }
    }

    /** The clear-data ticks under the name the settings reset uses. */
    public static boolean[] getItemFlags() {
        return getClearDataSelected();
    }

    public static void setItemFlag(int index, boolean flag) {
        setClearDataSelected(index, flag);
    }
}
