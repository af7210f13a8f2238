/*
 * Handles uncaught exceptions by logging the thread and throwable at debug level, then killing the
 * current process. One shared instance is created lazily under the class lock by getInstance.
 */
package com.lorlenix.browser;

import com.news.sdk.utils.Log;

/**
 * 捕获未处理异常，记录日志后结束进程
 */
public class BrowserCrashHandler implements Thread.UncaughtExceptionHandler {
	
	private static final String TAG = "BrowserCrashHandler";
	
	private static BrowserCrashHandler sInstance;
	
	public static synchronized BrowserCrashHandler getInstance() {
		if (sInstance == null) {
			sInstance = new BrowserCrashHandler();
		}
		return sInstance;
	}
	
	public void init() {
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.d(TAG, "uncaughtException--thread = " + thread + "; ex = " + ex);
		killProcess();
	}
	
	private void killProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
