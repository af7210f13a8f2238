/*
 * Orders TimedItem objects by the time of their data field, newest first.
 */
package com.lorlenix.browser.utils;

import com.lorlenix.browser.model.TimedItem;

import java.io.Serializable;
import java.util.Comparator;

public class SortComparator implements Serializable,
Comparator<Object> {
	 
	private static final long serialVersionUID = 1L;

	@Override
    public int compare(Object lhs, Object rhs) {
		// The arguments are swapped, which gives descending order: lhs time 200 and rhs time 100
		// give compare(100, 200) = -1, so lhs sorts first. A non-TimedItem argument throws
		// ClassCastException.
		TimedItem first = (TimedItem)rhs;
		TimedItem second = (TimedItem)lhs;
        return Long.compare(first.data.getTime(), second.data.getTime());
    }
}
