/*
 * Stores read news items in tb_news_history through a lazily created singleton over
 * NewsReadHistoryRepository, and reads them back newest first in pages of five.
 */
package com.news.sdk.db.manager;

import android.content.Context;

import com.news.sdk.BaseApplication;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.db.repository.NewsReadHistoryRepository;

import java.util.List;

public class NewsReadHistoryManager implements IDBManager<NewsItem>{
	private NewsReadHistoryRepository mNewsReadHistoryRepository;
	private static NewsReadHistoryManager mChannleManager;
	
	public static NewsReadHistoryManager getInstance() {
		if (mChannleManager == null)
			mChannleManager = new NewsReadHistoryManager(BaseApplication.getInstance());
		return mChannleManager;
	}
	
	private NewsReadHistoryManager(Context context) {
		mNewsReadHistoryRepository = new NewsReadHistoryRepository(context);
	}
	
	public List<NewsItem> selectByFilter(int offset) {
		// The limit and offset ride on the order clause: offset 0 gives the five newest items, and
		// offset 5 gives the next five.
		return mNewsReadHistoryRepository.query("tb_news_history", null, null, null, null, null, "ctime DESC limit 5 offset " + offset, null);
	}
	
	@Override
	public long insert(NewsItem t) {
		return mNewsReadHistoryRepository.insertItem(t);
	}

	@Override
	public int update(NewsItem t) {
		return mNewsReadHistoryRepository.updateItem(t);
	}

	@Override
	public int delete(NewsItem t) {
		return mNewsReadHistoryRepository.deleteItem(t);
	}

	@Override
	public void clean() {
		mNewsReadHistoryRepository.deleteAllItem();
	}


}
