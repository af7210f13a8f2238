/*
 * Seeds the local database from bundled configuration. A singleton owns one worker thread that, on
 * the app's first start, copies the bundled hot sites into the database when its table is empty
 * and then marks first start as done. The other seeders, for the default search, nav sites and
 * operator presets, write through DaoManager with the application instance, so
 * BrowserApplication.getInstance must already be set. initHotSites and initNavSites log and
 * swallow IOException, while the preset imports pass it to their caller.
 */
package com.xp.browser;

import android.text.TextUtils;

import com.xp.browser.db.BookmarkPresets;
import com.xp.browser.db.DaoManager;
import com.xp.browser.db.HotSiteConfig;
import com.xp.browser.db.HotSiteDao;
import com.xp.browser.db.NavSiteConfig;
import com.xp.browser.db.NavSiteDao;
import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.model.data.BookMarkBean;
import com.xp.browser.model.data.HotSiteItem;
import com.xp.browser.model.data.HomeSiteModel;
import com.xp.browser.model.data.OnlineAppItem;
import com.xp.browser.model.data.RecordModel;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataInitialiser {
    private static final String TAG = "DataInitialiseWorker";

    /**
     * Created when the class loads; its thread is built in the constructor but not started.
     */
    private static DataInitialiser instance = new DataInitialiser();
    private Thread workerThread;

    private DataInitialiser() {
        this.workerThread = new Thread() {
            @Override
            public void run() {
                initOnce();
            }
        };
    }

    public static DataInitialiser getInstance() {
        return instance;
    }

    /**
     * The worker runs initOnce off the caller's thread; a call while it is still alive is ignored.
     */
    public void start() {
        if (null != workerThread && !workerThread.isAlive()) {
            workerThread.start();
        }
    }

    /**
     * The first-start flag is cleared only after seeding, so if the process dies midway the next
     * start seeds again; initHotSites skips the write when the table already has rows.
     */
    private void initOnce() {
        if (BrowserSettings2.isFirstStart()) {
            initHotSites();
            BrowserSettings2.setNotFirstStart();
        }
    }

    /**
     * Inserts the default search name and URL as one record through the hot site DAO; no check for
     * an existing entry is made here.
     */
    public void insertDefaultSearch() {

        //写入数据默认搜索引擎
        RecordModel searchRecord = new RecordModel();
        searchRecord.setName(AppConstants.DEFAULT_SEARCH_NAME);
        searchRecord.setUrl(AppConstants.DEFAULT_SEARCH_URL);
        DaoManager.getInstance(BrowserApplication.getInstance()).getHotSiteDao().insert(searchRecord);

    }

    private void saveDefaultFavorites() throws IOException {
        // Copies the preset default bookmarks into a new list before saving them through the
        // search-history DAO.
        CopyOnWriteArrayList items = new CopyOnWriteArrayList(BookmarkPresets.getInstance().getDefaultBookmarks());
        DaoManager.getInstance(BrowserApplication.getInstance()).getSearchHistoryDao().saveAll(items);
    }

    private void importOp02Bookmarks() throws IOException {
        // Runs only when the operator property is exactly "OP02"; the presets are saved through
        // the search-history DAO and then converted to bookmarks.
        String op = DeviceInfo2.getOperatorProperty();
        if (!TextUtils.isEmpty(op) && "OP02".equals(op)) {
            CopyOnWriteArrayList items = new CopyOnWriteArrayList(BookmarkPresets.getInstance().getOp02Bookmarks());
            DaoManager.getInstance(BrowserApplication.getInstance()).getSearchHistoryDao().saveAll(items);

            saveAsBookmarks(items);

        }
    }

    private void importOp01Bookmarks() throws IOException {
        // Same as the OP02 import, for an operator property of exactly "OP01".
        String op = DeviceInfo2.getOperatorProperty();
        if (!TextUtils.isEmpty(op) && "OP01".equals(op)) {
            CopyOnWriteArrayList items = new CopyOnWriteArrayList(BookmarkPresets.getInstance().getOp01Bookmarks());
            DaoManager.getInstance(BrowserApplication.getInstance()).getSearchHistoryDao().saveAll(items);

            saveAsBookmarks(items);

        }
    }

    /**
     * Builds one BookMarkBean per item from its title, URL and icon URL, then saves the whole list
     * in one call through the online-app DAO.
     */
    private void saveAsBookmarks(List<OnlineAppItem> items) {
        List<BookMarkBean> bookmarks = new ArrayList<>();
        for (OnlineAppItem item : items) {
            BookMarkBean bookmark = new BookMarkBean();
            bookmark.setTitle(item.getTitle());
            bookmark.setUrl(item.getUrl());
            bookmark.setIconUrl(item.getIconUrl());
            bookmarks.add(bookmark);
        }

        DaoManager.getInstance(BrowserApplication.getInstance()).getOnlineAppDao().saveAll(bookmarks);
    }

    /**
     * Reads the bundled hot sites and the stored ones, logging each name, and writes the bundled
     * list only when the database returns none, so an existing table is left untouched.
     */
    public void initHotSites() {

        try {
            //1.获取配置文件的数据
            List<HotSiteItem> localHotSites = HotSiteConfig.getInstance().getHotSites();
            for (HotSiteItem localHotSite : localHotSites) {
                LogUtils.debug(TAG, "getLocalHotSite = " + localHotSite.getName());
            }

            //2.获取数据库的数据
            HotSiteDao dBHelper = DaoManager.getInstance(BrowserApplication.getInstance()).getSearchHotWordDao();

            List<HotSiteItem> dbHotSites = dBHelper.getAll();
            for (HotSiteItem hotSite : dbHotSites) {
                LogUtils.debug(TAG, "getHotSiteDBHelper hotSite = " + hotSite.getName());
            }
            // 数据库为空时写入配置文件数据
            if (dbHotSites.size() == 0) {
                dBHelper.saveAll(localHotSites);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for navigation sites: the bundled list is saved through the offline DAO only
     * when it returns no rows, and IOException is logged and swallowed.
     */
    public void initNavSites() {

        try {
            //1.获取navsite的配置文件数据
            List<HomeSiteModel> localNavSites = NavSiteConfig.getInstance().getNavSites();

            //2.获取数据库的离线数据
            NavSiteDao offlineDao = DaoManager.getInstance(BrowserApplication.getInstance()).getOfflineDao();
            List<HomeSiteModel> dbNavSites = offlineDao.getAll();

            if (dbNavSites.size() == 0) {
                offlineDao.saveAll(localNavSites);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
