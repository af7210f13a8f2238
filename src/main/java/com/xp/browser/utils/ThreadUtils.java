package com.xp.browser.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs work off the main thread, or later on it.
 */
public final class ThreadUtils {
    private static final ScheduledExecutorService WORKER = Executors.newScheduledThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /** Runs the task on a worker thread. */
    public static void execute(Runnable task) {
        WORKER.execute(task);
    }

    /** Runs the task on a worker thread after the delay. */
    public static void runDelayed(Runnable task, int delayMillis) {
        WORKER.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    /** Runs the task on the main thread after the delay. */
    public static void postDelayed(Runnable task, int delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
