package com.news.sdk.core;

import com.news.sdk.utils.ThreadPoolUtil;

/**
 * Runs page work (history reads) off the main thread, on the SDK's shared pool.
 */
public class TaskRunner {

    public static void execute(Runnable task) {
        ThreadPoolUtil.post(task);
    }
}
