/*
 * Serializable list of tabs to restore after a crash, each tab with a URL and a selected flag.
 * CrashRecoveryTab is a non-static inner class, so each tab is created through an info instance
 * and holds a reference to it.
 */
package com.lorlenix.browser.view;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CrashRecoveryTabInfo implements Serializable{
	
	public class CrashRecoveryTab implements Serializable{
		private String url;
		private boolean selected;
		
		public void setUrl(String url) {
			this.url = url;
		}
		public String getUrl() {
			return url;
		}
		public void setSelected(boolean selected) {
			this.selected = selected;			
		}
		public boolean isSelected() {
			return selected;
		}
	}
	
	private List<CrashRecoveryTab> tabs = new ArrayList<CrashRecoveryTab>();

	public List<CrashRecoveryTab> getTabs() {
		return tabs;
	}

	/**
	 * Stores the passed list itself; after a null argument, getTabs returns null.
	 */
	public void setTabs(List<CrashRecoveryTab> tabs) {
		this.tabs = tabs;
	}
}
