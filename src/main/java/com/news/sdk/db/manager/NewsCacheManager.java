/*
 * Caches feed items per channel in tb_news_list through a lazily created singleton over
 * NewsCacheListRepository. Reads are filtered by channel id and sorted newest first by ctime, and
 * deleteBeyondNewsItem relies on that order to trim a channel's cache.
 */
package com.news.sdk.db.manager;

import android.content.Context;

import com.news.sdk.BaseApplication;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.db.repository.NewsCacheListRepository;

import java.util.List;

public class NewsCacheManager implements IDBManager<NewsItem> {

	private NewsCacheListRepository mNewscachelistrepository;
	/**
	 * Single instance, created on the first getInstance call.
	 */
	private static NewsCacheManager mChannleManager;

	public static NewsCacheManager getInstance() {
		if (mChannleManager == null)
			mChannleManager = new NewsCacheManager(BaseApplication.getInstance());
		return mChannleManager;
	}

	private NewsCacheManager(Context context) {
		mNewscachelistrepository = new NewsCacheListRepository(context);
	}

	public List<NewsItem> selectAll() {
		return mNewscachelistrepository.selectAllItem();
	}

	public void insertList(List<NewsItem> t) {
		if (t == null)
			return;
		for (NewsItem object : t) {
			insert(object);
		}
	}

	public List<NewsItem> selectByFilter(int channleId) {
		String selection = getNewsChannelFilter(channleId);
		return mNewscachelistrepository.query("tb_news_list", null, selection, null, null, null, "ctime DESC", null);
	}

	/**
	 * A channel id of 0 or below yields a null filter, which selects every channel; 98 yields
	 * cid='98'.
	 */
	public String getNewsChannelFilter(int channleId) {
		String channelFilter = null;
		if (channleId > 0)
			channelFilter = (new StringBuilder("cid='")).append(channleId).append("'").toString();
		return channelFilter;
	}


	// keeps only the newest 30 cached items of the channel
	public void deleteBeyondNewsItem(List<NewsItem> mListNewsItem) {
		if ((mListNewsItem != null) && (mListNewsItem.size() > 0)) {
			int maxCount = 30;
			// Only the first item's channel is used; the rest of the list decides nothing.
			List<NewsItem> saveItemList = selectByFilter(mListNewsItem.get(0).getChannel());
			int number = saveItemList.size();
			if (number > maxCount) {
				// Rows past index 29 in newest-first order are removed: with 45 cached rows,
				// indexes 30 to 44, the 15 oldest, are deleted.
				List<NewsItem> beyondList = saveItemList.subList(maxCount, number);
				for (NewsItem NewsItem : beyondList) {
					delete(NewsItem);
				}
			}
		}

	}

	/**
	 * Removes all cached rows of one channel through the repository.
	 */
	public void deleteByChannelId(int channelId) {
		mNewscachelistrepository.deleteByChannelId(channelId);
	}

	@Override
	public long insert(NewsItem t) {
		return mNewscachelistrepository.insertItem(t);
	}

	@Override
	public int update(NewsItem t) {
		return mNewscachelistrepository.updateItem(t);
	}

	@Override
	public int delete(NewsItem t) {
		return mNewscachelistrepository.deleteItem(t);
	}

	@Override
	public void clean() {
		mNewscachelistrepository.deleteAllItem();
	}

}
