/*
 * Records search keywords in tb_search_history through a lazily created singleton over
 * NewsSearchHistoryRepository. Both reads sort newest first by insert_time. selectAll passes no
 * keyword, and selectByFilter narrows the result to titles containing the keyword.
 */
package com.news.sdk.db.manager;

import android.content.Context;
import android.text.TextUtils;

import com.news.sdk.BaseApplication;
import com.news.sdk.db.repository.NewsSearchHistoryRepository;
import com.news.sdk.net.bean.SearchHistoryBean;

import java.util.List;

public class NewsSearchHistoryManager implements IDBManager<SearchHistoryBean>{
	private NewsSearchHistoryRepository mNewssearchhistoryrepository;
	private static NewsSearchHistoryManager mChannleManager;
	
	public static NewsSearchHistoryManager getInstance() {
		if (mChannleManager == null)
			mChannleManager = new NewsSearchHistoryManager(BaseApplication.getInstance());
		return mChannleManager;
	}
	
	private NewsSearchHistoryManager(Context context) {
		mNewssearchhistoryrepository = new NewsSearchHistoryRepository(context);
	}
	
	public List<SearchHistoryBean> selectAll() {
		// A null keyword makes getTitleFilter return null, so no rows are filtered out.
		return selectByFilter(null);
	}
	
	public List<SearchHistoryBean> selectByFilter(String keyword) {
		String selection = getTitleFilter(keyword);
		return mNewssearchhistoryrepository.query("tb_search_history", null, selection, null, null, null, "insert_time DESC", null);
	}
	
	/**
	 * An empty or null keyword gives a null filter; for it's, the filter becomes title LIKE
	 * '%it''s%'. Any % or _ in the keyword still acts as a LIKE wildcard.
	 */
	public String getTitleFilter(String keyword) {
		String filter = null;
		if (!TextUtils.isEmpty(keyword))
			// single quotes are doubled so the keyword stays inside the SQL literal
			filter = (new StringBuilder("title LIKE '%")).append(keyword.replace("'", "''")).append("%'").toString();
		return filter;
	}
	
	@Override
	public long insert(SearchHistoryBean t) {
		return mNewssearchhistoryrepository.insertItem(t);
	}

	@Override
	public int update(SearchHistoryBean t) {
		return mNewssearchhistoryrepository.updateItem(t);
	}

	@Override
	public int delete(SearchHistoryBean t) {
		return mNewssearchhistoryrepository.deleteItem(t);
	}

	@Override
	public void clean() {
		mNewssearchhistoryrepository.deleteAllItem();
	}


}
