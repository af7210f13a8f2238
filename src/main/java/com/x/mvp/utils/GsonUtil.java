package com.x.mvp.utils;

import com.google.gson.Gson;

/**
 * Shared Gson instances.
 */
public final class GsonUtil {
    private static final Gson GSON_WITHOUT_EXPOSE = new Gson();

    private GsonUtil() {
    }

    /**
     * A Gson that reads and writes every field, @Expose or not.
     */
    public static Gson getGsonWithoutExpose() {
        return GSON_WITHOUT_EXPOSE;
    }
}
