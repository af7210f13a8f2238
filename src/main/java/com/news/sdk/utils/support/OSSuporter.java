/*
 * Reads Android system properties by calling the static get(String, String) method of
 * android.os.SystemProperties through reflection. The Method is cached in a static field after the
 * first lookup. Both getProperties overloads delegate to getString. On any reflection failure,
 * getString logs the error and returns the caller's default.
 */
package com.news.sdk.utils.support;

import com.news.sdk.utils.Log;

import java.lang.reflect.Method;

public class OSSuporter {
    private final static String TAG = "SystemPropertiesInvoke";
	private final static String CLASSNAME_PROPERTIES = "android.os.SystemProperties";
	private final static String METHODNAME_GET = "get";
	private static Method getStringMethod = null;

	/**
	 *
	 * @param key
	 *            要get的key
	 * @param defaultvalue
	 *            get不到的值的默認値
	 * @return 传入的key的值，或defaultvalue
	 */
	public static String getProperties(String key, String defaultvalue) {
		return getString(key, defaultvalue);
	}

	/**
	 *
	 * @param key
	 *            要get的key
	 * @return 传入的key的值，或empty string：
	 */
	public static String getProperties(String key) {
		return getString(key, "");
	}

	public static String getString(String key, String defaultValue) {
		String value = defaultValue;

		try {
			// The lookup runs only while the cache is empty. If it throws, the field stays null
			// and the next call tries again.
			if (null == getStringMethod) {
				Class<?> classType = Class.forName(CLASSNAME_PROPERTIES);
				getStringMethod = classType.getMethod(METHODNAME_GET,
						String.class, String.class);
			}

			// The receiver is null because the target method is static. The default passes through
			// to it, so a missing property yields defaultValue too.
			value = (String) getStringMethod.invoke(null, key, defaultValue);
			Log.d(TAG, "getString key = " + key + " , value = " + value);
		} catch (Exception e) {
			Log.e(TAG, "Platform error: " + e.toString());
		}

		return value;
	}

}
