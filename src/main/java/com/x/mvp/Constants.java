/*
 * Shared constants: a timeout, a count limit, preference file and key names, event name strings
 * and a result code.
 */
package com.x.mvp;

public final class Constants {
    public static final int TIMEOUT_MS = 3000;
    public static final int MAX_COUNT = 20;

    public static final class Prefs {
        public static final String PREF_NAME = "com.aikesi.app.DEFAULT_PREF";
        public static final String KEY_KDF = "kdf";
    }

    //event
    public static final class Events {
        public static final String AFTER_REGISTER = "after_register";
        public static final String AFTER_LOGIN = "after_login";
        public static final String LOGIN_OUT = "login_out";
        public static final String HAS_NEW_VERSION = "has_new_version";
        /**
         * Unlike the other event strings, ON_RESUME and H5_LOGIN are uppercase, so code comparing
         * these strings must match case exactly.
         */
        public static final String ON_RESUME = "ON_RESUME";
        public static final String H5_LOGIN = "H5_LOGIN";
    }

    public static final class Result {
        public static final int SUCCESS = 1;
    }
}
