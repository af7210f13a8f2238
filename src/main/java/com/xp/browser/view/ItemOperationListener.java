/*
 * Callback contract for online app list changes: an added item, a deleted item with a delete type,
 * or a general data change.
 */
package com.xp.browser.view;

import com.xp.browser.model.data.OnlineAppItem;

public interface ItemOperationListener {
	public static final int TYPE_DELETE_ITEM = 0;
	/**
	 * Delete all matching records.
	 */
	public static final int TYPE_DELETE_MATCH = 1;

	public void onItemAdd(OnlineAppItem item);

	public void onItemDelete(final OnlineAppItem obj, int deleteType);

	public void onDataChanged();
}
