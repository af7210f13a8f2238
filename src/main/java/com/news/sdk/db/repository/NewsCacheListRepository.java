/*
 * Caches fetched news per channel in tb_news_list, reusing the shared news row mapping.
 */
package com.news.sdk.db.repository;

import android.content.Context;

/**
 * The cached news lists of all channels (tb_news_list).
 */
public class NewsCacheListRepository extends NewsItemRepository {

    public NewsCacheListRepository(Context context) {
        super(context, "tb_news_list");
    }

    /**
     * Drops every cached item of one channel and returns the number of rows deleted.
     */
    public int deleteByChannelId(int channelId) {
        return delete("tb_news_list", "cid = ?", new String[]{String.valueOf(channelId)});
    }
}
