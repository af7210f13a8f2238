/*
 * Builds the browser's main menu as a ViewPager with one GridView page, filled with MenuItem2
 * entries made from parallel resource arrays. Taps are dispatched by item id to BrowserController,
 * ThemeManager, ScreenLightUtils, ShareManager or an activity launch, and each handled tap then
 * dismisses the popup through PopupManager. The constructor and onConfigurationChanged run the
 * same three steps in the same order: initialize inflates the views and fetches the presenter,
 * setup loads the items and binds the adapter, and applyTheme runs last because it uses menuPager
 * and gridAdapter.
 */
package com.lorlenix.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorlenix.browser.R;
import com.lorlenix.browser.activity.DownloadActivity;
import com.lorlenix.browser.activity.SettingActivity;
import com.lorlenix.browser.controller.BrowserController;
import com.lorlenix.browser.controller.PopupManager;
import com.lorlenix.browser.controller.ThemeAware;
import com.lorlenix.browser.controller.ThemeManager;
import com.lorlenix.browser.controller.ui.BrowserPresenter;
import com.lorlenix.browser.extended.share.ShareManager;
import com.lorlenix.browser.model.MenuItem2;
import com.lorlenix.browser.utils.EventTracker;
import com.lorlenix.browser.utils.PreferenceUtil;
import com.lorlenix.browser.utils.ScreenLightUtils;
import com.lorlenix.browser.utils.StorageUtil;
import com.lorlenix.browser.view.adapter.MenuGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主菜单的试图
 */
public class MainMenuView implements ThemeAware {

    /**
     * Used for inflation, resources and toasts; openDownloads casts it to Activity, so it must be
     * an Activity.
     */
    private Context context;
    private MenuGridAdapter gridAdapter;
    private BrowserPresenter uiController;

    //视图
    private View rootView;
    private ViewPager menuPager;
    private GridView gridView;
    /**
     * Backing list shared with TabMenuViewPagerAdapter; inflateViews puts only the grid in it, so
     * the pager has a single page.
     */
    private List<View> pageViews;

    //数据
    private List<MenuItem2> menuItems;

    //默认item
    private static final int ITEM_BOOKMARK = 0;
    /**
     * Each constant is compared with a MenuItem2 id, and loadMenuItems sets that id to the item's
     * array index, so each value must match the position of its entry in the menu_custom_* arrays.
     */
    private static final int ITEM_ADD_BOOKMARK = 1;
    private static final int ITEM_DOWNLOAD = 2;
    private static final int ITEM_REFRESH = 3;
    private static final int ITEM_NIGHT_MODE = 4;
    private static final int ITEM_SCREEN_LIGHT = 5;
    private static final int ITEM_SHARE = 6;
    private static final int ITEM_SETTINGS = 7;

    /**
     * item的点击事件,处理item，并关闭主菜单
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
            // The action is chosen by the item's id rather than by its grid position; an id with
            // no case does nothing and leaves the menu open.
            int itemId = menuItems.get(position).getId();
            switch (itemId) {
                case ITEM_BOOKMARK: {// 书签
                    EventTracker.onEvent("mainmenu_bookmark");
                    BrowserController.getInstance().showBookmarks();
                    closeMenu();
                    break;
                }

                case ITEM_ADD_BOOKMARK: {// 添加书签
                    EventTracker.onEvent("bookmark_add_show");
                    // 显示添加书签的窗口
                    BrowserController.getInstance().showAddBookmark(context);
                    closeMenu();
                    break;
                }

                case ITEM_DOWNLOAD: {// 下载页面
                    EventTracker.onEvent("mainmenu_download");
                    openDownloads();
                    closeMenu();
                    break;
                }

                case ITEM_REFRESH: {// 刷新按钮
                    EventTracker.onEvent("mainmenu_refresh");
                    BrowserController.getInstance().reload();
                    closeMenu();
                    break;
                }

                case ITEM_NIGHT_MODE: {// 夜间模式
                    ThemeManager.getInstance().toggleNightMode(context);
                    closeMenu();
                    break;
                }

                case ITEM_SCREEN_LIGHT: {// 亮度调节
                    ScreenLightUtils.getInstance().adjustBrightness();
                    closeMenu();
                    break;
                }

                case ITEM_SHARE: {// 分享功能
                    // The share event records "1" when tapped on the home page and "0" on any
                    // other page.
                    if (BrowserController.getInstance().isHomePage()) {
                        EventTracker.onEventWithValue("share_click", "1");
                    } else {
                        EventTracker.onEventWithValue("share_click", "0");
                    }

                    ShareManager shareManager = ShareManager.getInstance(BrowserController.getInstance().getActivity());
                    shareManager.shareWithScreenshot(shareManager.prepareDefaultShare());

                    // Clears the share tip flag first, so that updateTipState on the menu bar
                    // reads the new value and hides the tip.
                    PreferenceUtil.setShowShareTip(false);
                    BrowserController.getInstance().getPresenter().getMenuBar().updateTipState();
                    closeMenu();
                    break;
                }

                case ITEM_SETTINGS: {// 打开设置
                    EventTracker.onEvent("mainmenu_settings");
                    openSettings();
                    // Same pattern as the share item: the settings tip flag is cleared before the
                    // menu bar refreshes its tip state.
                    PreferenceUtil.setShowSettingTip(false);
                    BrowserController.getInstance().getPresenter().getMenuBar().updateTipState();
                    closeMenu();
                    break;
                }

            }
        }
    };

    /**
     * The order matters: setup needs gridView from initialize, and applyTheme needs menuPager and
     * the gridAdapter created by setup.
     */
    public MainMenuView(Context context) {
        this.context = context;
        initialize();
        setup();
        applyTheme();
    }

    /**
     * 初始化
     */
    private void initialize() {
        // inflate视图
        inflateViews();
        uiController = BrowserController.getInstance().getPresenter();
    }

    /**
     * 获得视图寄宿
     */
    private void inflateViews() {
        // Inflated with no parent, so the root is detached; the host gets it through getView.
        rootView = LayoutInflater.from(context).inflate(R.layout.main_menu, null);
        menuPager = (ViewPager) rootView.findViewById(R.id.menu_menu_viewpager);

        gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.main_menu_gridview, null);

        //绑定gridview到viewpage
        pageViews = new ArrayList<View>();

        pageViews.add(gridView);

        // The pager shows pageViews through the adapter below, which adds and removes the page
        // views directly.
        menuPager.setAdapter(new TabMenuViewPagerAdapter(pageViews));
    }

    /**
     * 设置
     */
    private void setup() {
        setupGridView();
    }

    /**
     * 设置各种View
     */
    private void setupGridView() {
        // Items are rebuilt on every setup, so marks and disabled states reflect preferences and
        // page state at that moment.
        menuItems = loadMenuItems();

        gridAdapter = new MenuGridAdapter(context, menuItems);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(itemClickListener);
    }

    /**
     * 从资源文件中加载item
     */
    private List<MenuItem2> loadMenuItems() {
        //获取res中的资源
        String[] text = context.getResources().getStringArray(R.array.menu_custom_default_text);
        // All arrays are indexed by i up to the default icon count, so each text and icon array
        // needs at least that many entries or the loop throws ArrayIndexOutOfBoundsException.
        String[] textOnClick = context.getResources().getStringArray(R.array.menu_custom_selected_text);

        //图标
        TypedArray icons = context.getResources().obtainTypedArray(R.array.menu_custom_default_icon);
        TypedArray highlightIcons = context.getResources().obtainTypedArray(R.array.menu_custom_selected_icon);
        TypedArray unabledIcons = context.getResources().obtainTypedArray(R.array.menu_custom_unabled_icon);

        TypedArray iconsDark = context.getResources().obtainTypedArray(R.array.menu_custom_default_icon_dark);
        TypedArray highlightIconsDark = context.getResources().obtainTypedArray(R.array.menu_custom_selected_icon_dark);
        TypedArray unabledIconsDark = context.getResources().obtainTypedArray(R.array.menu_custom_unabled_icon_dark);

        //生成
        int length = icons.length();

        List<MenuItem2> list = new ArrayList<MenuItem2>();

        // Each item's id is its index i; for example, the entry at index 3 becomes ITEM_REFRESH.
        for (int i = 0; i < length; i++) {
            MenuItem2 item = new MenuItem2();
            item.setId(i);
            item.setText(text[i]);
            item.setSelectedText(textOnClick[i]);
            // getResourceId returns 0 when an entry is not a resource reference.
            item.setIconRes(icons.getResourceId(i, 0));
            item.setSelectedIconRes(highlightIcons.getResourceId(i, 0));
            item.setUnabledIconRes(unabledIcons.getResourceId(i, 0));

            item.setIconDarkRes(iconsDark.getResourceId(i, 0));
            item.setSelectedIconDarkRes(highlightIconsDark.getResourceId(i, 0));
            item.setUnabledIconDarkRes(unabledIconsDark.getResourceId(i, 0));

            // Index 5 (screen light) is marked while brightness has not been used, and index 4
            // (night mode) is marked while night mode is on. The share item keeps whatever mark
            // MenuItem2 starts with, and every other item is unmarked. For example, with night
            // mode on, only index 4 and possibly 5 end up marked.
            if (i == 5) {
                item.setMarked(!PreferenceUtil.isBrightnessUsed());
            } else if (i == 4) {// 是否开启了夜间模式
                item.setMarked(PreferenceUtil.isNightModeOn());
            } else if (i != ITEM_SHARE) {// 分享项保持原状态
                item.setMarked(false);
            }

            // check item state
            item = applyItemState(i, item);
            // Items are appended in index order, so grid position equals id for every loaded item.
            list.add(item);
        }

        // The TypedArrays are recycled only after the loop has finished reading them; reading a
        // recycled array is not allowed.
        icons.recycle();
        highlightIcons.recycle();
        unabledIcons.recycle();
        iconsDark.recycle();
        highlightIconsDark.recycle();
        unabledIconsDark.recycle();

        return list;
    }

    /**
     * 根据状况，调整下条目内容
     *
     * @param itemId item的id
     * @param item   item
     */
    private MenuItem2 applyItemState(int itemId, MenuItem2 item) {
        // Refresh and add-bookmark are disabled while the home page is showing, and all other
        // items are enabled. This is evaluated only when the items load, so navigating later does
        // not change it until setup runs again.
        switch (itemId) {
            case ITEM_REFRESH:
            case ITEM_ADD_BOOKMARK: {
                item.setDisabled(BrowserController.getInstance().isHomePage());

                break;
            }
            default: {
                item.setDisabled(false);
            }
        }
        return item;
    }

    /**
     * 关闭主菜单
     */
    private void closeMenu() {
        // 关闭主菜单
        PopupManager.getInstance().dismiss();

    }

    /**
     * 打开下载页面
     */
    private void openDownloads() {
        // An explicit intent for DownloadActivity, started through context cast to Activity.
        Intent intent = new Intent();
        intent.setClass(context, DownloadActivity.class);
        ((Activity) context).startActivity(intent);
    }

    /**
     * 打开设置
     */
    private void openSettings() {
        // Unlike openDownloads, this starts SettingActivity from the controller's activity instead
        // of from context.
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        BrowserController.getInstance().getActivity().startActivity(intent);
    }

    /**
     * 切换长亮屏状态，更新图标并提示
     */
    private void toggleScreenLight(View view) {
        // The ViewHolder comes from the row view's tag and the MenuItem2 from the icon's tag; if
        // there is no holder, nothing changes. When there is one, it flips the keep-screen-on
        // state, the stored preference and the icon together, shows a toast, and sets the
        // indicator to the new state, which is the inverse of the value read here.
        MenuGridAdapter.ViewHolder viewHolder = (MenuGridAdapter.ViewHolder) view.getTag();

        if (viewHolder != null) {
            MenuItem2 item = (MenuItem2) viewHolder.iconView.getTag();
            String toastText;
            boolean longScreenOpenStatus = PreferenceUtil.isLongScreenBrightness();

            if (longScreenOpenStatus) {
                EventTracker.onEventWithValue("mainmenu_screenlight", "0");

                //取消屏幕常亮
                BrowserController.getInstance().clearKeepScreenOn();

                PreferenceUtil.putBoolean("key_long_screem_brightness", false);

                //modify icon
                viewHolder.iconView.setImageResource(item.getOffIconRes());

                toastText = context.getResources().getString(R.string.close_long_screem_brightness);
            } else {
                EventTracker.onEventWithValue("mainmenu_screenlight", "1");

                //屏幕常亮
                BrowserController.getInstance().setKeepScreenOn();

                PreferenceUtil.putBoolean("key_long_screem_brightness", true);

                //modify icon
                viewHolder.iconView.setImageResource(item.getOnIconRes());
                toastText = context.getResources().getString(R.string.open_long_screem_brightness);
            }

            //展示提示信息
            StorageUtil.showTextToast(context, toastText);

            //变为长亮屏的状态显示
            ScreenLightStatus.getInstance(context).getIndicator().setActive(!longScreenOpenStatus);
        }
    }

    /**
     * change browser mode
     */
    protected void updateBrowserMode() {
        // Applies or resets browser mode in the controller according to the stored preference.
        if (PreferenceUtil.isBrowserModeOn()) {
            BrowserController.getInstance().applyBrowserMode();
        } else {
            BrowserController.getInstance().resetBrowserMode();
        }
    }

    private String getText(int id) {
        return context.getResources().getString(id);
    }

    /**
     * 获得主菜单
     */
    public View getView() {
        return rootView;
    }

    /**
     * 参数变换的时候
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs the constructor's steps again, which inflates a new rootView, so a host holding the
        // old view from getView must fetch it again.
        initialize();
        setup();
        applyTheme();
    }

    /**
     * Called after construction and after theme changes; refreshing the grid makes the adapter
     * rebind its cells.
     */
    @Override
    public void applyTheme() {
        // background
        applyBackground();

        // switches
        refreshGrid();
    }

    private void applyBackground() {

        int bgColor;
        if (isNightMode()) {
            bgColor = R.color.navigation_page_bg_dark;
        } else {
            bgColor = R.color.white;
        }
        // The background is dark in night mode and white otherwise.
        menuPager.setBackgroundResource(bgColor);

    }

    private void refreshGrid() {
        gridAdapter.notifyDataSetChanged();
    }

    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    /**
     * Each page View is its own key object: instantiateItem adds the page and returns it,
     * isViewFromObject compares by identity, and destroyItem removes the same view by position.
     */
    public static class TabMenuViewPagerAdapter extends PagerAdapter {
        private List<View> pages;

        public TabMenuViewPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
