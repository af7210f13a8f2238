/*
 * Compares the locales of Android Configuration objects. isSameLocale needs both configurations
 * and both locales present; otherwise it reports them as different.
 */
package com.xp.browser.locale;

import android.content.res.Configuration;

public class LocaleHelper {
    private static final boolean ENABLED = true;
    private static final String CHINESE_LANGUAGE = "zh";
    private static LocaleHelper INSTANCE = new LocaleHelper();

    private LocaleHelper() {
    }

    public static LocaleHelper getInstance() {
        return INSTANCE;
    }

    public boolean isSameLocale(Configuration config1, Configuration config2) {
        if (config1 != null && config2 != null && config1.locale != null && config2.locale != null) {
            return config1.locale.equals(config2.locale);
        }
        return false;
    }

    /**
     * Only the language part is checked, so a zh_TW locale has language "zh" and counts as
     * Chinese.
     */
    public boolean isChineseLocale(Configuration cfg) {
        if (cfg != null && cfg.locale != null) {
            return CHINESE_LANGUAGE.equals(cfg.locale.getLanguage());
        }
        // A null configuration or locale counts as Chinese.
        return true;
    }
}
