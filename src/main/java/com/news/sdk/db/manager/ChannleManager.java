/*
 * Keeps the user's channel layout in tb_channel_list through a lazily created singleton over
 * ChannleRepository. A row's selected column splits the user's channels (1) from the other
 * channels (0), and orderId gives the position within each group. saveUserChannel wipes the whole
 * table before writing, so a full save must call it before saveOtherChannel, as initDefaultChannel
 * does. When no selected row exists, selectSelectedChannels falls back to the built-in lists and
 * writes them to the table.
 */
package com.news.sdk.db.manager;

import com.news.sdk.BaseApplication;
import com.news.sdk.db.repository.ChannleRepository;
import com.news.sdk.net.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public class ChannleManager implements IDBManager<ChannelItem> {

	private ChannleRepository mChannleRepository;
	private static ChannleManager mChannleManager;

	/**
	 * The first call builds the instance, whose constructor reads BaseApplication.getInstance(),
	 * so the application object must exist by then.
	 */
	public static ChannleManager getInstance() {
		if (mChannleManager == null)
			mChannleManager = new ChannleManager();
		return mChannleManager;
	}

	/**
	 * Fifteen built-in user channels; saveUserChannel later rewrites their order to 0–14 and
	 * selected to 1.
	 */
	private static ArrayList defaultUserChannels = new ArrayList();
    private static ArrayList defaultOtherChannels;

    static {
        defaultUserChannels.add(new ChannelItem(98, "推荐", 1, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(114, "游戏", 2, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(109, "科技", 3, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(128, "动漫", 4, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(106, "体育", 5, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(107, "娱乐", 6, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(105, "汽车", 7, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(20008, "搞笑", 8, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(111, "时尚", 9, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(104, "财经", 10, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(108, "房产", 11, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(110, "教育", 12, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(103, "军事", 13, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(136, "图片", 14, 1, 0, 1));
        defaultUserChannels.add(new ChannelItem(143, "生活", 15, 1, 0, 1));
        // Ten built-in other channels, rewritten by saveOtherChannel to order 0–9 and selected 0.
        defaultOtherChannels = new ArrayList();
        defaultOtherChannels.add(new ChannelItem(100, "时事", 1, 0, 0, 1));
        defaultOtherChannels.add(new ChannelItem(10001, "国际", 2, 0, 0, 1));
        defaultOtherChannels.add(new ChannelItem(20011, "教育", 3, 0, 0, 1));
        defaultOtherChannels.add(new ChannelItem(20013, "国内", 4, 0, 0, 1));
        defaultOtherChannels.add(new ChannelItem(20019, "电影", 5, 0, 0, 1));
        defaultOtherChannels.add(new ChannelItem(20023, "综艺", 6, 0, 0, 1));
        defaultOtherChannels.add(new ChannelItem(20025, "育儿", 7, 0, 0, 1));
        defaultOtherChannels.add(new ChannelItem(20026, "舞蹈", 8, 0, 0, 1));
        defaultOtherChannels.add(new ChannelItem(20028, "音乐", 9, 0, 0, 1));
        defaultOtherChannels.add(new ChannelItem(20029, "其他", 10, 0, 0, 1));

    }

	private ChannleManager() {
		mChannleRepository = new ChannleRepository(BaseApplication.getInstance());
	}

	public List<ChannelItem> selectAll() {
		return mChannleRepository.selectAllItem();
	}

	public void insertList(List<ChannelItem> t) {
		if (t == null)
			return;
		// A null list is ignored; otherwise items are inserted one by one.
		for (ChannelItem object : t) {
			insert(object);
		}
	}

	public void saveUserChannel(List<ChannelItem> userList) {
		synchronized (this) {
			// Deletes every row, unselected channels included; getInstance() returns this same
			// object.
			ChannleManager.getInstance().clean();
			// Rewrites the caller's items in place: each index becomes the order, so the first
			// item gets 0.
			for (int i = 0; i < userList.size(); i++) {
				ChannelItem channel = userList.get(i);
				channel.setOrder(i);
				channel.setSelected(1);
			}
			insertList(userList);
		}
	}

	public void saveOtherChannel(List<ChannelItem> otherList) {
		// Appends without clearing, so calling this twice without a saveUserChannel in between
		// stores each channel twice.
		for (int i = 0; i < otherList.size(); i++) {
			ChannelItem channel = otherList.get(i);
			channel.setOrder(i);
			channel.setSelected(0);
		}
		insertList(otherList);
	}

	public List<ChannelItem> selectSelectedChannels() {
		List<ChannelItem> userList = selectByFilter("selected='1'");
		if (userList.size() == 0) {
			// Returns the static default list itself, whose items initDefaultChannel then
			// rewrites; on an empty table this writes 15 selected and 10 unselected rows.
			userList = defaultUserChannels;
            initDefaultChannel();
		}
		return userList;
	}

	public List<ChannelItem> selectUnSelectedChannels() {
		// No fallback here; an empty table gives an empty list.
		List<ChannelItem> otherList = selectByFilter("selected='0'");
		return otherList;
	}

	public List<ChannelItem> selectByFilter(String where) {
		return mChannleRepository.query("tb_channel_list", null, where, null, null, null, "orderId ASC", null);
	}

	private void initDefaultChannel() {
		// The user list goes first because saveUserChannel clears the table, so saving the others
		// first would delete them.
		saveUserChannel(defaultUserChannels);
		saveOtherChannel(defaultOtherChannels);
	}

	@Override
	public long insert(ChannelItem t) {
		return mChannleRepository.insertItem(t);
	}

	@Override
	public int update(ChannelItem t) {
		return mChannleRepository.updateItem(t);
	}

	@Override
	public int delete(ChannelItem t) {
		return mChannleRepository.deleteItem(t);
	}

	@Override
	public void clean() {
		mChannleRepository.deleteAllItem();
	}
}
