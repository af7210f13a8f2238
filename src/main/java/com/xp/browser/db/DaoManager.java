/*
 * Single access point that hands out each table's DAO by calling that DAO's own getInstance with
 * the context stored here.
 */
package com.xp.browser.db;

import android.content.Context;

/**
 * 分别获取各个表的dao
 */
public class DaoManager {

	private static DaoManager instance;
	private Context context;

	/**
	 * The first caller's context is kept in a static field for the life of the process, and
	 * contexts passed later are ignored. Passing an Activity here would therefore keep that
	 * Activity referenced.
	 */
	public static DaoManager getInstance(Context context) {
		if (instance == null) {
			instance = new DaoManager(context);
		}
		return instance;
	}

	private DaoManager(Context context) {
		this.context = context;
	}

	/**
	 * Each getter passes the stored context on, so every DAO is built with the first caller's
	 * context.
	 */
	public BookmarkDao2 getBookmarkDao() {
		return BookmarkDao2.getInstance(context);
	}

	public HistoryDao getHistoryDao() {
		return HistoryDao.getInstance(context);
	}

	public BookmarkDao getOnlineAppDao() {
		return BookmarkDao.getInstance(context);
	}

	public RecommendUrlSetDao getRecommendUrlSetDao() {
		return RecommendUrlSetDao.getInstance(context);
	}

	public SearchHistoryDao getSearchHistoryDao() {
		return SearchHistoryDao.getInstance(context);
	}

	public SearchEngineDao getSearchEngineDao() {
		return SearchEngineDao.getInstance(context);
	}

	public BannerDao getBannerDao() {
		return BannerDao.getInstance(context);
	}

	public HotSiteDao2 getHotSiteDao() {
		return HotSiteDao2.getInstance(context);
	}

    public WebsiteDao getWebsiteDao(){
        return WebsiteDao.getInstance(context);
    }

	public HotSiteDao getSearchHotWordDao() {
		return HotSiteDao.getInstance(context);
	}

	public NavSiteDao getOfflineDao() {
		return NavSiteDao.getInstance(context);
	}

	public SplashAdDao getSplashAdDao() {
		return SplashAdDao.getInstance(context);
	}

	public SceneryDao getSceneryDao() {
		return SceneryDao.getInstance(context);
	}
}
