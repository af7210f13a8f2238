/*
 * Manages the stored channel list, split into selected and unselected channels, on top of
 * ChannleRepository. A lazily created single instance builds the repository from the application
 * context. Saving gives each channel its list index as its order and a selected flag, then inserts
 * it. Reading filters on selected and sorts by orderId. When no selected rows exist, the table is
 * wiped and refilled from two built-in default lists, and the built-in selected list is returned.
 */
package com.hp.news.sdk.db.manager;

import com.hp.news.sdk.NewsApplication;
import com.hp.news.sdk.db.repository.ChannleRepository;
import com.hp.news.sdk.net.bean.ChannelItem;
import com.news.sdk.db.manager.IDBManager;

import java.util.ArrayList;
import java.util.List;

public class ChannleManager implements IDBManager<ChannelItem> {

    public static ChannleManager getInstance() {
        // Created on the first call and reused after that. NewsApplication.getInstance() must
        // already be available, because the constructor reads it.
        if (mChannleManager == null) {
            mChannleManager = new ChannleManager();
        }
        return mChannleManager;
    }

    private ChannleRepository mChannleRepository;
    private static ChannleManager mChannleManager;

    /**
     * Built-in channels written by initDefaultChannel. saveUserChannel and saveOtherChannel
     * rewrite each item's order and selected state in place, so these shared objects change after
     * the first reseed.
     */
    private static ArrayList defaultUserChannels = new ArrayList();
    static {
        defaultUserChannels.add(new ChannelItem(100, "推荐", 1, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(169476544, "游戏", 2, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(26325229, "财经", 3, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(1105405272, "军事", 4, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(1525483516, "科技", 5, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(923258246, "体育", 6, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(323644874, "汽车", 7, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(179223212, "娱乐", 8, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(1001932710, "国际", 9, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(242677432, "互联网", 10, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(586710362, "房产", 11, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(1964289243, "图片", 12, 1, 0, 1));
    }

    private static ArrayList defaultOtherChannels = new ArrayList();
    static {
        defaultOtherChannels.add(new ChannelItem(1972619079, "旅游",1, 0, 0, 1));
        defaultOtherChannels.add(new ChannelItem(1213442674, "时尚",2, 0, 0, 1));
        defaultOtherChannels.add(new ChannelItem(472933935, "健康",3, 0, 0, 1));
        defaultOtherChannels.add(new ChannelItem(10000, "美食",4, 0, 0, 1));
        defaultOtherChannels.add(new ChannelItem(835729, "数码",5, 0, 0, 1));
        defaultOtherChannels.add(new ChannelItem(10008, "星座",6, 0, 0, 1));
        defaultOtherChannels.add(new ChannelItem(90003, "家居",7, 0, 0, 1));
    }

    private ChannleManager() {
        super();
        this.mChannleRepository = new ChannleRepository(
                NewsApplication.getInstance());
    }

    public List<ChannelItem> selectAll() {
        return this.mChannleRepository.selectAllItem();
    }

    public void insertList(List<ChannelItem> list) {
        if (list == null) {
            return;
        }
        for (ChannelItem channel : list) {
            insert(channel);
        }
    }

    /** save user selected channels */
    public void saveUserChannel(List<ChannelItem> list) {
        // list must be non-null, because this loop reads it before insertList's null check.
        // Existing rows are not removed here; initDefaultChannel calls clean() first.
        for (int i = 0; i < list.size(); i++) {
            ChannelItem channel = list.get(i);
            // The order is the list position, so the first channel gets 0 and the twelfth gets 11.
            channel.setOrder(i);
            channel.setSelected(1);
        }
        insertList(list);
    }

    /** save unselected channels */
    public void saveOtherChannel(List<ChannelItem> list) {
        for (int i = 0; i < list.size(); i++) {
            ChannelItem channel = list.get(i);
            channel.setOrder(i);
            channel.setSelected(0);
        }
        insertList(list);
    }

    /** get selected channels from database */
    public List<ChannelItem> selectSelectedChannels() {
        List<ChannelItem> list = selectByFilter("selected='1'");
        // An empty result is treated as a first run. The static default list itself is returned,
        // not a copy, and the table is reseeded so later queries find rows.
        if (list.size() == 0) {
            // use this to init default channels
            list = defaultUserChannels;
            initDefaultChannel();
        }
        return list;
    }

    /** get unselected channels from database */
    public List<ChannelItem> selectUnSelectedChannels() {
        List<ChannelItem> list = selectByFilter("selected='0'");
        return list;
    }
    
    /**
     * filter is a raw condition string such as selected='1', with no bound arguments. Rows come
     * back sorted by orderId ascending.
     */
    public List<ChannelItem> selectByFilter(String filter){
        return this.mChannleRepository.query(
                "tb_channel_list", null, filter,
                null, null, null, "orderId ASC" , null);
    }

    /** insert default channels into channel_list */
    private void initDefaultChannel() {
        // Wiping first keeps the defaults from being added beside any leftover unselected rows.
        clean();
        // insert default selected channels
        saveUserChannel(defaultUserChannels);
        // insert default unselected channels
        saveOtherChannel(defaultOtherChannels);
    }

    @Override
    public long insert(ChannelItem item) {
        return this.mChannleRepository.insertItem(item);
    }

    @Override
    public int update(ChannelItem item) {
        return this.mChannleRepository.updateItem(item);
    }

    @Override
    public int delete(ChannelItem item) {
        return this.mChannleRepository.deleteItem(item);
    }

    @Override
    public void clean() {
        this.mChannleRepository.deleteAllItem();
    }
}
