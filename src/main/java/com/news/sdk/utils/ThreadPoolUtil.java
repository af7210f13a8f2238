package com.news.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work of the news lists (database writes, cache reads) runs on one shared pool.
 */
public class ThreadPoolUtil {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

    public static void post(Runnable runnable) {
        POOL.execute(runnable);
    }
}
