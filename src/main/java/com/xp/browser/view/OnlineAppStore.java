/*
 * In-memory cache, shared through a lazily created singleton, of the online app items read from
 * the search history DAO. getItems loads the table once and returns the same list afterwards,
 * while reloadItems replaces it with a fresh read. add, remove and clear change only that cached
 * list and do nothing before the first load; database deletion is separate in deleteFromDb.
 */
package com.xp.browser.view;

import android.content.Context;

import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.OnlineAppItem;

import java.util.ArrayList;
import java.util.List;

public class OnlineAppStore {

	private static OnlineAppStore instance;
	private List<OnlineAppItem> items;

	public static OnlineAppStore getInstance() {
		if (instance == null) {
			instance = new OnlineAppStore();
		}
		return instance;
	}

	public List<OnlineAppItem> getItems(Context context) {
		if (items == null) {
			items = new ArrayList<OnlineAppItem>();
			items.addAll(DaoManager.getInstance(context).getSearchHistoryDao().queryAll());
		}

		return items;
	}

	public List<OnlineAppItem> reloadItems(Context context) {
		List<OnlineAppItem> list = new ArrayList<OnlineAppItem>();
		list.addAll(DaoManager.getInstance(context).getSearchHistoryDao().queryAll());
		items = list;
		return items;
	}

	public void addItem(OnlineAppItem item) {
		if (items == null) {
			return;
		}
		if (items.contains(item)) {
			// 已经保存在内存集合
			return;
		} else {
			items.add(item);
		}
	}

	public void removeItem(OnlineAppItem item) {
		if (items == null) {
			return;
		}
		// Removes every cached entry whose id equals the item's, stepping i back after each
		// removal so the element shifted into slot i is checked too.
		for (int i = 0; i < items.size(); i++) {
			OnlineAppItem onlineAppItem = items.get(i);
			if (item.getId() == onlineAppItem.getId()) {
				items.remove(i);
				i--;
			}
		}
	}

	public void clearItems() {
		if (items == null) {
			return;
		}
		items.clear();
	}

	public void deleteFromDb(Context context, OnlineAppItem item) {
		DaoManager.getInstance(context).getSearchHistoryDao().delete(item);
	}

	/**
	 * Reads into a new list that is returned without replacing the cache.
	 */
	public List<OnlineAppItem> loadUnfetchedItems(Context context) {
		List<OnlineAppItem> items = new ArrayList<OnlineAppItem>();
		items.addAll(DaoManager.getInstance(context).getSearchHistoryDao()
				.query("(initial BETWEEN 'a' AND 'z' OR (icon IS NULL OR icon='')) AND icon_url IS NULL "));
		return items;
	}
}
