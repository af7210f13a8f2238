/*
 * Orders CheckableHistoryItem objects by their history sort key, largest first; any other object
 * type causes a ClassCastException.
 */
package com.xp.browser.utils;

import com.xp.browser.model.CheckableHistoryItem;

import java.io.Serializable;
import java.util.Comparator;

public class SortComparator implements Serializable,Comparator<Object> {

	private static final long serialVersionUID = 1L;

	@Override
	public int compare(Object o1, Object o2) {
		return Long.compare(((CheckableHistoryItem)o2).history.getSortKey(), ((CheckableHistoryItem)o1).history.getSortKey());
	}

}
