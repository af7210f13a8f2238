/*
 * Uncaught-exception handler that logs the thread and throwable at debug level and then kills the
 * current process. init installs the lazily created singleton as the default handler, replacing
 * whatever was set before.
 */
package com.xp.browser;

import android.os.Process;

import com.xp.browser.utils.LogUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "BrowserCrashHandler";
    private static CrashHandler instance;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.debug(TAG, "uncaughtException--thread = " + thread + "; ex = " + ex);
        killCurrentProcess();
    }

    /**
     * killProcess ends the process at once, so no other handler runs after this one.
     */
    private void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

    /**
     * Becomes the handler of exceptions no thread catches.
     */
    public void init(){
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}
