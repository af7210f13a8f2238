package com.ly.abp.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the per-page element hiding work off the UI thread, on daemon threads shared by all views.
 */
public class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "abp-pool");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static Future<?> submit(Runnable task) {
        return EXECUTOR.submit(task);
    }
}
