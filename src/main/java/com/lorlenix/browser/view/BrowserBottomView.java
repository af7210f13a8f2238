/*
 * Builds the browser's bottom toolbar view and restyles it for day or night mode. The constructor
 * registers the instance with OperationManager, hooks the menu container to the top toolbar view
 * and refreshes the red-dot marker, in that order. A theme change picks a day resource for the
 * divider, the bar background, the tab-count text and each of the five buttons. It swaps in a dark
 * resource when NightModeHolder reports night mode. Pausing closes any open menu, and visibility
 * requests are passed on to the Controller's UI.
 */
package com.lorlenix.browser.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorlenix.browser.R;
import com.lorlenix.browser.controller.Controller;
import com.lorlenix.browser.controller.NightModeHolder;
import com.lorlenix.browser.controller.OperationManager;
import com.lorlenix.browser.support.ConfigController;

public class BrowserBottomView extends BrowserBaseView {

	public BrowserBottomView(Context context, View mToolBarTop) {
		super(context);
		OperationManager.getInstance().setBrowserBottom(this);
		preMenuContainer(mToolBarTop);
		refreshBtnRedPoint();
	}

	@Override
	protected void preMenuContainer(View mToolBarTop) {
		super.preMenuContainer(mToolBarTop);
		// Attached after the base setup has run, so the listener goes onto the menu container as
		// the base method leaves it.
		mMenuContainer.setOnBottomMenuChangeListener(mOnMenuChangeListener);
	}
	
	@Override
	public void onResume() {
	}
	
	@Override
	public void onPause() {
		// Closes any open menu when the view pauses, so a menu does not stay over a paused page.
		dismissMenu();
	}
	
	@Override
	public View getView() {
		return mView;
	}
	
	@Override
	public void setBottomBarVisible(boolean visible) {
		// Showing and hiding go through the Controller's UI layout methods rather than changing
		// this view directly.
		if (visible) {
			Controller.getInstance().getUi().showBottomLayout();
		} else {
			Controller.getInstance().getUi().hideBottomLayout();
		}
	}
	
	@Override
	public void onDestory() {
	}
	
	@Override
	public void onConfgurationChanged(Configuration newConfig) {
		super.onConfgurationChanged(newConfig);
		refreshContent(newConfig);
	}
	
	private void refreshContent(Configuration newConfig) {
		Resources resources = mContext.getResources();
		if (ConfigController.getInstance().isChangedLanguage(resources.getConfiguration(), newConfig)) {
		}
	}
	
	@Override
	protected void inflateLayout() {
		// Inflated with no parent, so the root RelativeLayout's own layout params are not applied
		// until the view is added to a parent.
		mView = (RelativeLayout) mInflater.inflate(R.layout.tool_bar, null);
	}
	
	@Override
	public void changeTheme() {
		changeDividerTheme();
		changeBottomBarBgTheme();
		changeMultiTabNumTextColorTheme();
	
		// One selector, in its day or night form, serves as the background of all five buttons;
		// the image sources set next differ per button.
		changeBtnBgTheme();
		changeBtnSrcTheme();
	}
	
	private void changeDividerTheme() {
		int bgId = R.color.setting_item_divider;
		if (isNightModeOn()) {
			bgId = R.color.browser_bottom_divider_dark;
		}
		mView.findViewById(R.id.tool_bar_top_divider).setBackgroundResource(bgId);
	}

	private void changeBottomBarBgTheme() {
		int bgId = R.color.top_bar_bg;
		if (isNightModeOn()) {
			bgId = R.color.navigation_menu_bg_dark;
		}
		mView.setBackgroundResource(bgId);
	}

	private void changeMultiTabNumTextColorTheme() {
		ColorStateList color = getResColorsById(R.color.bottom_bar_windows_count_text);
		if (isNightModeOn()) {
			color = getResColorsById(R.color.bottom_bar_windows_count_text_dark);
		}
		// The tab-count text color is only applied when the lookup gives a non-null list;
		// otherwise the previous color stays.
		if (color != null) {
			mWindowsCount.setTextColor(color);
		}
	}
	
	private void changeBtnBgTheme() {
		int resId = R.drawable.app_bar_selector;
		if (isNightModeOn()) {
			resId = R.drawable.app_bar_selector_dark_less;
		}
		mBtnBack.setBackgroundResource(resId);
		mBtnForward.setBackgroundResource(resId);
		mBtnMenu.setBackgroundResource(resId);
		mBtnHome.setBackgroundResource(resId);
		mBtnWindows.setBackgroundResource(resId);
	}

	private void changeBtnSrcTheme() {
		int backSrc = R.drawable.tool_bar_back_selector;
		int forwardSrc = R.drawable.tool_bar_forward_selector;
		int menuSrc = R.drawable.tool_bar_menu_bg_level_list;
		int homeSrc = R.drawable.tool_bar_home;
		int windowsSrc = R.drawable.tool_bar_windows_selector;
		
		if (isNightModeOn()) {
			backSrc = R.drawable.tool_bar_back_selector_dark;
			forwardSrc = R.drawable.tool_bar_forward_selector_dark;
			menuSrc = R.drawable.tool_bar_menu_bg_level_list_dark;
			homeSrc = R.drawable.tool_bar_home_dark;
			windowsSrc = R.drawable.tool_bar_windows_selector_dark;
		}
		
		mBtnBack.setImageResource(backSrc);
		mBtnForward.setImageResource(forwardSrc);
		mBtnMenu.setImageResource(menuSrc);
		mBtnHome.setImageResource(homeSrc);
		mBtnWindows.setImageResource(windowsSrc);
	}
	
	private boolean isNightModeOn() {
		return NightModeHolder.getInstance().isNightModeOn();
	}

	private ColorStateList getResColorsById(int resId) {
		// Reads a state-dependent color list from the resources of this view's own context.
		return mContext.getResources().getColorStateList(resId);
	}
}
