package com.xp.browser.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.OnlineAppItem;
import com.xp.browser.view.FavoritesDataManager;

public class OnlineAppItemManager {

    private static final String TAG = "OnlineAppItemManager";


    private static OnlineAppItemManager instance;

    private Context context;

    public static OnlineAppItemManager getInstance(Context context) {
        if (OnlineAppItemManager.instance == null) {
            return new OnlineAppItemManager(context);
        } else {
            return OnlineAppItemManager.instance;
        }
    }

    /**
     * 用户操作类
     *
     * @param context 上下文对象
     */
    public OnlineAppItemManager(Context context) {
        this.context = context;
    }

    /**
     * 生成带有名字和地址的在线应用数据bean
     *
     * @param name 名字
     * @param url  地址
     * @return 在线应用数据bean
     */
    public OnlineAppItem createItem(String name, String url) {
        OnlineAppItem item = new OnlineAppItem();
        item.setName(name);
        item.setUrl(url);
        assignNextOrder(item);
        return item;
    }

    /**
     * 生成带有名字 地址 icon url 的在线应用数据bean
     *
     * @param name 名字
     * @param url  url
     * @return 在线应用数据bean
     */
    public OnlineAppItem createItem(String name, String url, String iconUrl) {
        OnlineAppItem item = createItem(name, url);
        if (!TextUtils.isEmpty(iconUrl)) {
            item.setIconUrl(iconUrl);
        }
        return item;
    }

    /**
     * 分配当前item 的order 综合索引值
     *
     * @param item 在线应用数据bean
     */
    private void assignNextOrder(OnlineAppItem item) {
        int index = BrowserSettings2.getManualDisplayPriorityCardinal();
        item.setOrder(index);
        BrowserSettings2.setManualDisplayPriorityCardinal(index);
    }

    /**
     * 写入数据库
     *
     * @param data 数据bean
     * @return 写入后的Uri
     */
    public Uri insertItem(OnlineAppItem data) {
        Uri uri = DaoManager.getInstance(context).getSearchHistoryDao().insert(data);
        // the home shortcuts (OnlineAppTabCell) show the new one
        if (uri != null) {
            FavoritesDataManager.getInstance().onItemAdd(data);
        }
        return uri;
    }
}
