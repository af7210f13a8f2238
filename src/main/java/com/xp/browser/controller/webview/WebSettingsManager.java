/*
 * Configures Android WebView settings from the app's preferences and keeps registered settings
 * objects in step when those preferences change. One instance, built when the class loads, listens
 * to two preference stores. Any change clears the cached user agent, then reapplies text zoom,
 * user agent, geolocation and image loading to every tracked WebSettings that is still alive.
 * registerSettings gives a settings object its full setup, applies the preference values, and then
 * tracks it through a weak reference. configureWebView sets up a WebView with fixed defaults at
 * 100% zoom and does not track it. The remaining methods clear stored web data: icons, storage,
 * cookies, form data, passwords, cache and history.
 */
package com.xp.browser.controller.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import androidx.annotation.RequiresApi;

import com.xp.browser.BrowserApplication;
import com.xp.browser.db.BrowserContract;
import com.xp.browser.db.DaoManager;
import com.xp.browser.utils.AppPreferences;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.CacheManager;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.BrowserSettings3;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class WebSettingsManager {
    private static final String TAG = "BrowserSettings";
    private String userAgent;
    /**
     * Created eagerly, so the constructor's listener registration runs when the class is first
     * used.
     */
    private static WebSettingsManager INSTANCE = new WebSettingsManager();
    /**
     * Kept in a field because SharedPreferences holds its change listeners only weakly, so an
     * anonymous listener passed inline could be collected and stop receiving changes.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener
            = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences p, String key) {
            onPreferenceChanged(key);
        }
    };

    public static WebSettingsManager getInstance() {
        return INSTANCE;
    }

    private static final String DATABASES_DIR = "databases";
    private static final String GEOLOCATION_DIR = "geolocation";
    private static final String APPCACHE_DIR = "appcache";

    private WebSettingsManager() {
        BrowserSettings2.getPrefs().registerOnSharedPreferenceChangeListener(
                preferenceListener);
        // the browsing mode (user agent) is kept in AppPreferences' file
        AppPreferences.defaultPrefs().registerOnSharedPreferenceChangeListener(
                preferenceListener);
    }

    /**
     * Lazily caches the user agent and reloads it when the cache is null or empty.
     * onPreferenceChanged resets the cache, so the next call after any preference change reads a
     * fresh value.
     */
    public String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = BrowserSettings3.getUserAgent();
        }
        LogUtils.debug(TAG, "ua = " + userAgent);
        return userAgent;
    }

    private LinkedList<WeakReference<WebSettings>> trackedSettings
            = new LinkedList<WeakReference<WebSettings>>();

    /**
     * Runs for a change in either preference store. Holding the list lock keeps registerSettings
     * from adding while iteration is in progress. References whose settings have been
     * garbage-collected are removed as they are met, so the list does not grow without bound.
     */
    private void onPreferenceChanged(String key) {
        userAgent = null;
        synchronized (trackedSettings) {
            final Iterator<WeakReference<WebSettings>> iterator = trackedSettings.iterator();
            while (iterator.hasNext()) {
                WeakReference<WebSettings> ref = iterator.next();
                WebSettings setting = ref.get();
                if (setting == null) {
                    iterator.remove();
                } else {
                    reapplySettings(setting, key);
                }
            }
        }
    }

    /**
     * Order matters: configureSettings sets the general defaults, and applySettings then writes
     * the preference-driven values. Only after both is the object tracked, so later preference
     * changes reach it.
     */
    public void registerSettings(WebSettings settings) {
        synchronized (trackedSettings) {
            configureSettings(settings);
            applySettings(settings);
            trackedSettings.add(new WeakReference<WebSettings>(settings));
        }
    }

    private void applySettings(WebSettings settings) {
        // 100 is the zoom percentage used when no font size has been stored. A stored 120 renders
        // text at 120%.
        settings.setTextZoom(BrowserSettings2.getInt("setting_font_size", 100));
        // Reads the user agent straight from BrowserSettings3 and does not go through the cached
        // userAgent field.
        settings.setUserAgentString(BrowserSettings3.getUserAgent());
        settings.setGeolocationEnabled(isGeolocationEnabled());
        applyImageLoading(settings);
    }

    /**
     * The key is not consulted, so every preference change reapplies all four values.
     */
    private void reapplySettings(WebSettings settings, String key) {
        applySettings(settings);
    }

    private void applyUserAgent(WebSettings settings) {
        settings.setUserAgentString(getUserAgent());
    }

    /**
     * isDefault chooses the text zoom. When true, zoom is fixed at 100 and the stored font size is
     * ignored. When false, for example with a stored size of 130, zoom becomes 130.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void applyWebViewDefaults(WebView webView, boolean isDefault) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultFontSize(16);
        settings.setDefaultFixedFontSize(13);
        settings.setNeedInitialFocus(false);
        settings.setSupportMultipleWindows(true);
        settings.setEnableSmoothTransition(true);
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // Mixed-content mode exists from Lollipop onward. The file-URL access flags below exist
        // from Jelly Bean onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }
        settings.setUserAgentString(getUserAgent());
        int textZoom;
        if (!isDefault) {
            textZoom = BrowserSettings2.getInt("setting_font_size", 100);
        } else {
            textZoom = 100;
        }
        settings.setTextZoom(textZoom);
        applyCacheAndStorage(settings);
        applyImageLoading(settings);
    }

    /**
     * Prepares a WebView without registering its settings, so later preference changes do not
     * reach this view.
     */
    public void configureWebView(WebView webView) {
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        try {
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } catch (Throwable e) {
            // Only failures caused by a missing or unloadable WebView provider are tolerated
            String errMsg = Log.getStackTraceString(e);
            // A failure is swallowed only when its stack trace text contains one of these three
            // WebView-provider markers. Any other throwable is rethrown to the caller.
            if (!errMsg.contains("android.content.pm.PackageManager$NameNotFoundException")
                    && !errMsg.contains("java.lang.RuntimeException: Cannot load WebView")
                    && !errMsg.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                throw e;
            }
            e.printStackTrace();
        }

        // Passing true pins text zoom at 100 for WebViews set up this way.
        applyWebViewDefaults(webView, true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void configureSettings(WebSettings settings) {
        settings.setGeolocationEnabled(isGeolocationEnabled());
        settings.setJavaScriptEnabled(true);
        settings.setDefaultFontSize(16);
        settings.setDefaultFixedFontSize(13);
        settings.setTextZoom(BrowserSettings2.getInt("setting_font_size", 100));
        settings.setLoadWithOverviewMode(true); //根据内容调整屏幕大小
        settings.setNeedInitialFocus(false);
        settings.setSupportMultipleWindows(true);
        settings.setEnableSmoothTransition(true);
        settings.setAllowContentAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }
        // Uses the cached user agent, unlike applySettings.
        settings.setUserAgentString(getUserAgent());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        applyCacheAndStorage(settings);

        applyImageLoading(settings);
    }

    private void applyImageLoading(WebSettings settings) {
        settings.setLoadsImagesAutomatically(BrowserSettings2.isLoadImageAble());
    }

    /**
     * Each storage path is a private app directory; Context.getDir creates the directory if it is
     * missing.
     */
    private void applyCacheAndStorage(WebSettings settings) {
        // Turn on cache by default, and configure paths for storage
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCachePath(getAppCachePath());
        settings.setDatabasePath(BrowserApplication.getInstance()
                .getDir(DATABASES_DIR, Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(BrowserApplication.getInstance()
                .getDir(GEOLOCATION_DIR, Context.MODE_PRIVATE).getPath());
    }

    private String appCachePath;

    /**
     * Resolved once and reused, since the app cache directory does not change while the process
     * runs.
     */
    private String getAppCachePath() {
        if (appCachePath == null) {
            appCachePath = BrowserApplication.getInstance().getDir(APPCACHE_DIR, Context.MODE_PRIVATE).getPath();
        }
        return appCachePath;
    }

    public void clearIconDatabase() {
        WebIconDatabase instance = WebIconDatabase.getInstance();
        instance.removeAllIcons();
    }

    public void clearWebStorage() {
        WebStorage.getInstance().deleteAllData();
    }

    public void clearCookies() {
        CookieManager.getInstance().removeAllCookie();
    }

    public void clearFormData() {
        WebViewDatabase instance = WebViewDatabase.getInstance(BrowserApplication.getInstance());
        instance.clearFormData();
    }

    /**
     * Clears both saved site logins and HTTP authentication credentials.
     */
    public void clearPasswords() {  //Including ID and password.
        WebViewDatabase instance = WebViewDatabase.getInstance(BrowserApplication.getInstance());
        instance.clearUsernamePassword();
        instance.clearHttpAuthUsernamePassword();
    }

    /**
     * Calls clear() on the banner DAO, whereas resetBrowsingData calls clearAll() and also runs
     * CacheManager.clearAll().
     */
    public void clearCacheAndHistory() {
        CacheManager.getInstance().clearCache();
        DaoManager.getInstance(BrowserApplication.getInstance()).getBannerDao().clear();
    }

    public void resetBrowsingData() {
        DaoManager.getInstance(BrowserApplication.getInstance()).getBannerDao().clearAll();

        CacheManager.getInstance().clearCache();

        CacheManager.getInstance().clearAll();
    }

    public void clearHistory() {
        // Deletes only the rows under the history URI, whereas clearFavorites calls deleteAll on
        // the same DAO.
        DaoManager.getInstance(BrowserApplication.getInstance()).getRecommendUrlSetDao().delete(BrowserContract.HISTORY_URI);
    }

    public void clearFavorites() {
        DaoManager.getInstance(BrowserApplication.getInstance()).getRecommendUrlSetDao().deleteAll();
    }

    /**
     * Returns true unconditionally, so every configured or registered settings object has
     * geolocation turned on.
     */
    public boolean isGeolocationEnabled() {
        return true;
    }
}
