/*
 * Holds one lazily created list of ThemeListener objects; notifyListeners walks it in the order
 * the listeners were added and calls notifyChanged on each.
 */
package com.xp.browser.utils;

import com.xp.browser.controller.ThemeListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 监听管理类
 *
 * */
public class ListenerManager {

	private static final int STATE_ONE = 1;
	private static ListenerManager instance; 
	public static ListenerManager getInstance(){
		if(instance == null){
			instance = new ListenerManager(); 
		}
		return instance; 
	}
	private ArrayList<ThemeListener> listeners = new ArrayList<ThemeListener>();

	/**
	 * Duplicates are kept, so a listener added twice is notified twice and needs two removals.
	 */
	public void addListener(ThemeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ThemeListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * An exception from any listener ends the loop, so later listeners are skipped.
	 */
	public void notifyListeners() {
		try {
			if (listeners.size() < STATE_ONE) {
				return;
			}
			Iterator<ThemeListener> iterator = listeners.iterator();
			while (iterator.hasNext()) {
				ThemeListener themeListener = iterator.next();
				themeListener.notifyChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
