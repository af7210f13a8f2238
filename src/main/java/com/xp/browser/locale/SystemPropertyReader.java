package com.xp.browser.locale;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties, a hidden API) by reflection.
 * Anything that goes wrong yields the fallback (empty string for {@link #read}).
 */
public final class SystemPropertyReader {

    private SystemPropertyReader() {
    }

    /** The property's value, or "" when unset or unreadable. */
    public static String read(String key) {
        return getProperty(key, "");
    }

    /** The property's value, or {@code defaultValue} when unset, empty or unreadable. */
    public static String getProperty(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, defaultValue);
            if (value == null || ((String) value).length() == 0) {
                return defaultValue;
            }
            return (String) value;
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
