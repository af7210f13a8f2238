/*
 * Abstract base for browser screens that share a bottom tool bar and an overlay container. The
 * tool bar has back, forward, home, tab-count and menu buttons. The container shows either the
 * main menu or the multi-tab view. The constructor calls the subclass's `inflateLayout`, which
 * must assign `mView`, then binds the buttons. Subclasses must also call `preMenuContainer` before
 * any menu method runs, since those methods use `mMenuContainer` without a null check. Clicks log
 * a statistics event and then act through the `Controller` singleton, and `mOnMenuChangeListener`
 * switches button images as the container shows or hides content.
 */
package com.lorlenix.browser.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hunter.lib.DotImageView;
import com.lorlenix.browser.R;
import com.lorlenix.browser.controller.Controller;
import com.lorlenix.browser.controller.INightModeView;
import com.lorlenix.browser.controller.OperationFacade;
import com.lorlenix.browser.controller.TabController;
import com.lorlenix.browser.controller.ui.UI;
import com.lorlenix.browser.model.EOperationStatus;
import com.lorlenix.browser.utils.LYStatistics;
import com.lorlenix.browser.utils.LYStatisticsConstant;
import com.lorlenix.browser.utils.NewsListNightModeViewObserver;
import com.lorlenix.browser.utils.PreferanceUtil;
import com.lorlenix.browser.widget.MenuParentLayout;
import com.lorlenix.browser.widget.ScreenTouchLayout;

import java.util.List;

public abstract class BrowserBaseView implements INightModeView {
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected RelativeLayout mView;
	
	protected ImageView mBtnBack;
	protected ImageView mBtnForward;
	protected ImageView mBtnHome;
	protected ImageView mBtnWindows;
	protected DotImageView mBtnMenu;
	protected TextView mWindowsCount;
	protected MainMenuView mMainMenuView;
	
	protected MenuParentLayout mMenuContainer;
	
	/**
	 * Tags identifying the container's content: passed to `isCurShow`, stored on each holder with
	 * `setSign`, and returned by `isShowMenuType`, where -1 means neither.
	 */
	public static final int SIGN_MAIN_MENU = 1;
	public static final int SIGN_MULTI_TAB = 2;
	
	/**
	 * Drawable levels for the menu button: 1 draws the open state, 0 the closed state; the windows
	 * levels below follow the same scheme.
	 */
	protected static final int LEVEL_SHOW_MENU_BG = 1;
	protected static final int LEVEL_HIDE_MENU_BG = 0;
	
	private static final int LEVEL_SHOW_WINDOWS_BG = 1;
	private static final int LEVEL_HIDE_WINDOWS_BG = 0;
	
	/**
	 * Maps a container change to the matching button; signs other than the two above are ignored.
	 */
	protected MenuParentLayout.OnMenuChangeListener mOnMenuChangeListener = new MenuParentLayout.OnMenuChangeListener()
	{
		@Override
		public void onChange(int currentSign, boolean isShow) {
			switch(currentSign)
			{
				case SIGN_MAIN_MENU:
				{
					updateBottomMenuBtn(isShow);
					break;
				}
				case SIGN_MULTI_TAB:
				{
					updateBottomMultiBtn(isShow);
					break;
				}
				default:
					break;
			}
		}
	};
	
	/**
	 * `inflateLayout` runs here, before the subclass's own field initializers, so it must not rely
	 * on them; it must set `mView` because `initCommonView` reads it next.
	 */
	public BrowserBaseView(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		
		inflateLayout();
		
		initCommonView();
	}
	
	/**
	 * Each id must exist in the inflated layout; a missing one gives null and the
	 * `setOnClickListener` call below throws.
	 */
	protected void initCommonView()
	{
		mBtnBack = (ImageView) mView.findViewById(R.id.tool_bar_back);
		mBtnForward = (ImageView) mView.findViewById(R.id.tool_bar_forward);
		mBtnHome = (ImageView) mView.findViewById(R.id.tool_bar_home);
		mBtnWindows = (ImageView) mView.findViewById(R.id.tool_bar_windows);
		mWindowsCount = (TextView) mView.findViewById(R.id.toot_lbar_windows_count);
		mBtnMenu = (DotImageView) mView.findViewById(R.id.tool_bar_menu);
		
		mBtnBack.setOnClickListener(mClickListener);
		mBtnForward.setOnClickListener(mClickListener);
		mBtnHome.setOnClickListener(mClickListener);
		mBtnWindows.setOnClickListener(mClickListener);
		mBtnMenu.setOnClickListener(mClickListener);
	}
	
	protected abstract void inflateLayout();
	
	public abstract void onDestory();
	
	public abstract void setBottomBarVisible(boolean visible);
	
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			int vId = v.getId();
			switch(vId)
			{
				case R.id.tool_bar_menu:
					LYStatistics.onEvent(LYStatisticsConstant.TOOL_BAR_MENU);
					notifyMenuKey();
					
					// Clearing the point state first makes `refreshBtnRedPoint` hide the dot,
					// since it shows the dot only while that state is true; the dot thus
					// disappears after the first menu tap.
					if (Controller.getInstance().getPointState())
					{
						Controller.getInstance().setPointState(false);
						Controller.getInstance().getUi().getBrowserBottomView().refreshBtnRedPoint();
					}
					break;
				case R.id.tool_bar_back:
					LYStatistics.onEvent(LYStatisticsConstant.TOOL_BAR_BACK);
					Controller.getInstance().goBack();
					NewsListNightModeViewObserver.getInstance().notifyDataSetChanged();
					dismissMenu();	
					break;
				case R.id.tool_bar_forward:
					LYStatistics.onEvent(LYStatisticsConstant.TOOL_BAR_FORWARD);
					Controller.getInstance().goForward();
					dismissMenu();
					UI ui = Controller.getInstance().getUi();
					ui.updateFullScreenViewVisibility();
					break;

				case R.id.tool_bar_home:
					LYStatistics.onEvent(LYStatisticsConstant.TOOL_BAR_HOME);
					Controller.getInstance().goHome();
					dismissMenu();
					break;

				case R.id.tool_bar_windows:
					LYStatistics.onEvent(LYStatisticsConstant.TOOL_BAR_CHANGETAB);
					notifyShowMutiTab();
					break;
			}
		}
	};
	
	/**
	 * Both buttons are reset to their closed images before the tab controller refreshes the
	 * back/forward state and tab count.
	 */
	private void updateToolBarState()
	{
		updateBottomMenuBtn(false);
		updateBottomMultiBtn(false);
		Controller controller = Controller.getInstance();
		if(controller != null)
		{
			TabController tabController = TabController.getInstance(controller);
			if(tabController != null)
			{
				tabController.updateToolbarState();
				tabController.updateTabNumbers();
			}
		}
	}
	
	public void onConfgurationChanged(Configuration newConfig)
	{
		// An open menu is closed first so its layout is rebuilt for the new configuration;
		// `updateToolBarState` then sets both buttons to closed, matching the dismissed container.
		int curShowMenuType = isShowMenuType();
		if(-1 != curShowMenuType)
		{
			dismissMenu();
		}
		
		if(mMainMenuView != null)
		{
			mMainMenuView.onConfgurationChanged(newConfig);
		}
		
		updateToolBarState();
		List<Tab> tabs = Controller.getInstance().getTabs();
		if (tabs != null) {
			int size = tabs.size();
			setTabsCount(size);
		}
	}
	
	public abstract View getView();
	
	public void setGobackable(boolean isGobackable)
	{
		if (mBtnBack != null)
		{
			mBtnBack.setEnabled(isGobackable);
		}
	}
	
	public void setForwardable(boolean isForwardable)
	{
		if (mBtnForward != null)
		{
			mBtnForward.setEnabled(isForwardable);
		}
	}
	
	/**
	 * Writes the count in decimal, so 3 tabs show "3".
	 */
	public void setTabsCount(int num)
	{
		if(mWindowsCount != null)
		{
			mWindowsCount.setText(Integer.toString(num));
		}
	}

	public void notifyMenuKey()
	{
		showOrDismissMenu(SIGN_MAIN_MENU);
	}
	
	public void dismissMenu()
	{
		mMenuContainer.dismiss();
	}
	
	/**
	 * Main menu is checked first, so if both report shown the result is 1; `getShowMenuType` below
	 * computes the same value.
	 */
	public int isShowMenuType()
	{
		int sign = -1;
		if(mMenuContainer.isCurShow(SIGN_MAIN_MENU))
		{
			sign = SIGN_MAIN_MENU;
		}
		else if(mMenuContainer.isCurShow(SIGN_MULTI_TAB))
		{
			sign = SIGN_MULTI_TAB;
		}
		
		return sign;
	}
	
	public int getShowMenuType()
	{
		int sign = -1;
		if(mMenuContainer.isCurShow(SIGN_MAIN_MENU))
		{
			sign = SIGN_MAIN_MENU;
		}
		else if(mMenuContainer.isCurShow(SIGN_MULTI_TAB))
		{
			sign = SIGN_MULTI_TAB;
		}
		
		return sign;
	}
	
	
	public void onPause() {

	}

	
	public void onDestroy() {

	}
	
	public void onResume()
	{
		
	}
	

	public void onOperationStatusChange(EOperationStatus operationStatus, OperationFacade.WebPageInfo mTabInfo) {
		
	}
	public void onInputTextIsSearchChange(boolean isSearch)
	{
		
	}
	public void restoreTopBarState()
	{
		
	}
	public boolean isSuggestListViewShow()
	{
		return false;
	}
	
	public void hideSuggestListView()
	{
		
	}
	
	public void showSuggestListView()
	{
		
	}
	
	public boolean requestUrlInputViewFocus()
	{
		return false;
	}
	
	public void needShowBookmarkBtn(boolean need)
	{
		
	}
	
	public void updateLockIconImage(PageState.SecurityState state)
	{
		
	}
	
	/**
	 * Must run before any menu method; screen touches are forwarded to the container so it can
	 * react to them.
	 */
	protected void preMenuContainer(View view)
	{
		mMenuContainer = (MenuParentLayout) view.findViewById(R.id.menu_parent_layout);
		ScreenTouchLayout screenTouchLayout = (ScreenTouchLayout) view.findViewById(R.id.screen_touch_layout);
		screenTouchLayout.setScreenTouchListener(mMenuContainer);
	}
	
	private void notifyShowMutiTab()
	{
		showOrDismissMenu(SIGN_MULTI_TAB);
	}
	
	/**
	 * Toggle: tapping the same button again closes the content with `dismissOnAin`. Otherwise a
	 * fresh holder is built, which may be null when no view is available.
	 */
	private void showOrDismissMenu(int sign)
	{
		boolean isCurShow = mMenuContainer.isCurShow(sign);
		if(isCurShow)
		{
			mMenuContainer.dismissOnAin();
		}
		else
		{
			MenuParentLayout.ContentViewHolder holder = getContentViewHolder(sign);
			mMenuContainer.show(holder);
		}
	}
	
	public void dissMenu(int sign)
	{
		mMenuContainer.dismissOnAin();
	}
	
	private void updateBottomMenuBtn(boolean isShow)
	{
		if(mBtnMenu != null)
		{
			if(isShow)
			{
				mBtnMenu.setImageLevel(LEVEL_SHOW_MENU_BG);
			}
			else
			{
				mBtnMenu.setImageLevel(LEVEL_HIDE_MENU_BG);
			}
		}
	}
	
	/**
	 * The tab-count text is selected together with the windows image so both show the open state.
	 */
	private void updateBottomMultiBtn(boolean isShow)
	{
		if(mBtnWindows != null)
		{
			if(isShow)
			{
				mBtnWindows.setImageLevel(LEVEL_SHOW_WINDOWS_BG);
				mWindowsCount.setSelected(true);
			}
			else
			{
				mBtnWindows.setImageLevel(LEVEL_HIDE_WINDOWS_BG);
				mWindowsCount.setSelected(false);
			}
		}
	}
	
	/**
	 * The main menu gets a new `MainMenuView` on every open, replacing `mMainMenuView`, which
	 * `onConfgurationChanged` forwards to. The multi-tab view comes from the controller. An
	 * unknown sign or a null view returns null.
	 */
	private MenuParentLayout.ContentViewHolder getContentViewHolder(int sign)
	{
		MenuParentLayout.ContentViewHolder holder = null;
		View view = null;
		if(SIGN_MAIN_MENU == sign)
		{
			
			mMainMenuView = new MainMenuView(mContext);
			view = mMainMenuView.getView();
		}
		else if(SIGN_MULTI_TAB == sign)
		{
			view = Controller.getInstance().getMultiTabView();
		}
		
		if(view == null)
		{
			return null;
		}
		else
		{
			holder = new MenuParentLayout.ContentViewHolder(view);
			holder.setSign(sign);
		}
		return holder;
	}
	
	/**
	 * The dot needs at least one of four stored flags and the controller's point state. For
	 * example, share red set with point state false leaves the dot hidden.
	 */
	public void refreshBtnRedPoint() {
		boolean isShowRedPoint;
		boolean isSettingsRed = PreferanceUtil.getSettingRed();
		boolean isShareRed = PreferanceUtil.getShareRed();
		boolean isCrashRecoveryPoint = PreferanceUtil.getCrashRecoveryDotIsShow();
		boolean isUpgradeDotShow = PreferanceUtil.getUpgradeFlag();
		
		if (isSettingsRed || isShareRed || isCrashRecoveryPoint || isUpgradeDotShow) {
			isShowRedPoint = true;
		} else {
			isShowRedPoint = false;
		}
		
		if (isShowRedPoint && Controller.getInstance().getPointState()) {
			mBtnMenu.setIsShow(true);
		} else {
			mBtnMenu.setIsShow(false);
		}
	}
}
