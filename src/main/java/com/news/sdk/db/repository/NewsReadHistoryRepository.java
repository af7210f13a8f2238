package com.news.sdk.db.repository;

import android.content.Context;

/**
 * The news the user has opened (tb_news_history), one row per news id.
 */
public class NewsReadHistoryRepository extends NewsItemRepository {

    public NewsReadHistoryRepository(Context context) {
        super(context, "tb_news_history");
    }
}
