/*
 * Builds the browser's main pop-up menu as one grid page inside a ViewPager, with its items built
 * from parallel resource arrays of texts and icons. The constructor inflates the views, builds the
 * item models, binds them to a grid adapter and then refreshes it. Clicks are routed by each
 * item's id, which is its index in those arrays, to controller singletons and statistics events,
 * and then the search manager singleton is asked to dismiss. A configuration change re-inflates
 * the views and rebuilds the items, so a caller still holding the old menu view keeps the old one.
 */
package com.xp.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xp.browser.R;
import com.xp.browser.activity.DownloadActivity;
import com.xp.browser.activity.SettingActivity;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.SearchManager;
import com.xp.browser.controller.TabController2;
import com.xp.browser.controller.ThemeListener;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.controller.ui.Ui;
import com.xp.browser.extended.share.ShareManager;
import com.xp.browser.model.MenuItemModel;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.NoImageModeManager;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.ToastUtils2;
import com.xp.browser.view.adapter.MenuGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainMenuView implements ThemeListener {
    /**
     * The pages are the fixed views passed in, and instantiateItem returns the view itself as the
     * page object. That is why isViewFromObject compares by identity.
     */
    public static class MenuPagerAdapter extends PagerAdapter {
        private List<View> views;
        
        public MenuPagerAdapter(List<View> views) {
            this.views = views;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view is added to the container on instantiate and removed on destroy, so a page
            // view must not already have a parent when the pager asks for it.
            container.addView(views.get(position));
            return views.get(position);
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
        
        @Override
        public int getCount() {
            return views.size();
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    
    /**
     * These ids match positions in the resource arrays: buildMenuItems gives item i the id i, and
     * onItemClick switches on these values. Reordering the arrays changes which action a cell
     * runs. ITEM_NIGHT_MODE is handled as the no-image toggle.
     */
    private static final int ITEM_BOOKMARK = 0;
    private static final int ITEM_ADD_BOOKMARK = 1;
    private static final int ITEM_DOWNLOAD = 2;
    private static final int ITEM_REFRESH = 3;
    private static final int ITEM_NIGHT_MODE = 4;
    private static final int ITEM_SHARE = 5;
    private static final int ITEM_SETTINGS = 6;
    private static final int ITEM_QUIT = 7;
    
    private Context context;
    private View menuView; // 呼出页面view
    private GridView menuGrid;// 页面中girdview
    private ViewPager menuPager;
    private List<View> pageViews; // 页面集合
    /**
     * Set from the controller singleton in initialize and read again on every configuration
     * change.
     */
    private Ui mainController;
    private MenuGridAdapter menuAdapter;
    
    /**
     * The click listener also reads this by grid position, so it must stay the same list the
     * adapter was built with.
     */
    private List<MenuItemModel> menuItems; // 菜单项item内容数据
    
    public MainMenuView(Context context) {
        this.context = context;
        // Order matters here: the views must exist before the adapter is bound to the grid, and
        // refreshMenu needs the adapter that populateMenu creates.
        initialize();
        populateMenu();
        refreshMenu();
    }
    
    private void initialize() {
        inflateViews();// 生成布局
        mainController = MainController.getInstance().getController();
    }
    
    private void inflateViews() {
        // Inflated with a null parent, so the caller attaches the view that getMenuView returns
        // wherever it is shown.
        menuView = LayoutInflater.from(context).inflate(R.layout.main_menu, null);
        menuPager = (ViewPager) menuView.findViewById(R.id.menu_menu_viewpager);
        // 页面1
        menuGrid = (GridView) LayoutInflater.from(context).inflate(R.layout.main_menu_gridview, null);
        // Only one page is added, so the pager has nothing to swipe to. More grids would have to
        // be appended here before the adapter is set.
        pageViews = new ArrayList<View>();
        pageViews.add(menuGrid);
        
        menuPager.setAdapter(new MenuPagerAdapter(pageViews));// 绑定适配器数据
    }
    
    private void populateMenu() {// 内容处理
        bindMenuAdapter();
    }
    
    /**
     * 绑定适配器
     */
    private void bindMenuAdapter() {
        menuItems = buildMenuItems();// 创建数据
        menuAdapter = new MenuGridAdapter(context, menuItems);
        menuGrid.setAdapter(menuAdapter);// 绑定数据
        // The listener is an instance field initializer, which runs before the constructor body,
        // so it is already set when this binds it.
        menuGrid.setOnItemClickListener(itemClickListener);
    }
    
    /**
     * 创建菜单单项的数据
     */
    private List<MenuItemModel> buildMenuItems() {
        // 文本
        String[] defaultText = context.getResources().getStringArray(R.array.menu_custom_default_text);
        String[] selectedTexts = context.getResources().getStringArray(R.array.menu_custom_selected_text);
        // 图标
        TypedArray defaultIcons = context.getResources().obtainTypedArray(R.array.menu_custom_default_icon);
        TypedArray selectedIcons = context.getResources().obtainTypedArray(R.array.menu_custom_selected_icon);
        TypedArray unabledIcons = context.getResources().obtainTypedArray(R.array.menu_custom_unabled_icon);
        TypedArray defaultDarkIcons = context.getResources().obtainTypedArray(R.array.menu_custom_default_icon_dark);
        TypedArray selectedDarkIcons = context.getResources().obtainTypedArray(R.array.menu_custom_selected_icon_dark);
        TypedArray unabledDarkIcons = context.getResources().obtainTypedArray(R.array.menu_custom_unabled_icon_dark);
        // The count comes from the default icon array. Every other array, the text arrays
        // included, needs at least this many entries, or the loop throws on the short one.
        int size = defaultIcons.length();
        
        List<MenuItemModel> items = new ArrayList<MenuItemModel>();
        MenuItemModel item;
        for (int i = 0; i < size; i++) {
            item = new MenuItemModel();
            item.setId(i);
            item.setText(defaultText[i]);
            item.setSelectedText(selectedTexts[i]);
            // A missing resource at index i yields 0, and that 0 is what the model receives as its
            // icon id.
            item.setDefaultIcon(defaultIcons.getResourceId(i, 0));
            item.setSelectedIcon(selectedIcons.getResourceId(i, 0));
            item.setDisabledIcon(unabledIcons.getResourceId(i, 0));
            item.setDefaultDarkIcon(defaultDarkIcons.getResourceId(i, 0));
            item.setSelectedDarkIcon(selectedDarkIcons.getResourceId(i, 0));
            item.setDisabledDarkIcon(unabledDarkIcons.getResourceId(i, 0));
            // Item 4's checked flag is the no-image setting inverted, so it is checked while
            // images are shown. Item 5 gets no checked value, and every other item starts
            // unchecked.
            if (i == 4) {
                item.setChecked(!BrowserSettings2.isNoImageMode());
            } else if (i == 5) {
            } else {
                item.setChecked(false);
            }
            // The enabled state is decided from the tab state at build time only; a later tab
            // switch has no effect until the items are rebuilt.
            item = applyItemState(i, item);
            items.add(item);
        }
        // TypedArrays must be recycled once read, and the loop finishes every read before this
        // point.
        defaultIcons.recycle();
        selectedIcons.recycle();
        unabledIcons.recycle();
        defaultDarkIcons.recycle();
        selectedDarkIcons.recycle();
        unabledDarkIcons.recycle();
        return items;
    }
    
    /**
     * 控制菜单状态
     */
    private MenuItemModel applyItemState(int pos, MenuItemModel item) {
        // Position 1 is enabled only on a navigation tab. Position 3 is enabled only on a
        // navigation tab whose home view is not ready: navigation true and ready false gives
        // enabled, while ready true gives disabled. Every other position is disabled.
        if (pos == 1) {// 书签
            item.setEnabled(MainController.getInstance().isNavigationTab());
        } else if (pos == 3) {// 刷新
            boolean tabmode = MainController.getInstance().isNavigationTab();
            boolean themode = TabController2.getInstance(MainController.getInstance()).isHomeViewReady();
            if (tabmode) {
                item.setEnabled(!themode);
            } else {
                item.setEnabled(false);
            }
        } else {
            item.setEnabled(false);
        }
        return item;
    }
    
    /**
     * 关闭菜单
     */
    private void dismissMenu() {
        // Dismissal goes through the search manager singleton, so this class holds no reference to
        // whatever popup shows the menu.
        SearchManager.getInstance().dismiss();
    }
    
    /**
     * 进入下载页面
     */
    private void openDownloads() {
        // The activity is started through the context cast to Activity, so this menu must be built
        // with an Activity context or the cast throws.
        Intent intent = new Intent();
        intent.setClass(context, DownloadActivity.class);
        ((Activity) context).startActivity(intent);
    }
    
    /**
     * 打开设置页面
     */
    private void openSettings() {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        // Unlike openDownloads, this starts from the controller's activity, so it does not depend
        // on the kind of context this view holds.
        MainController.getInstance().getActivity().startActivity(intent);
    }
    
    /**
     * 亮度模式切换
     */
    private void toggleScreenBrightness(View view) {
        // The cell's tag is the adapter's holder, and a cell without one is ignored. The icon's
        // tag holds the item model, which supplies the default and selected icons.
        MenuGridAdapter.MenuItemHolder itemHolder = (MenuGridAdapter.MenuItemHolder) view.getTag();
        if (itemHolder == null) {
            return;
        }
        MenuItemModel itemModel;
        itemModel = (MenuItemModel) itemHolder.icon.getTag();
        
        // Flips the stored keep-screen-on flag. When it is on, the wake lock is released, the flag
        // is cleared and the default icon is shown. When it is off, the reverse happens with the
        // selected icon. Finally the navigation page is told the new state.
        boolean isScreenBrightness = BrowserSettings2.isLongScreenBrightness();
        String toastMsg;
        if (isScreenBrightness) {
            Statistics2.onEventWithLabel("mainmenu_screenlight", "0");
            MainController.getInstance().releaseWakeLock();
            BrowserSettings2.saveBoolean2("key_long_screem_brightness", false);
            itemHolder.icon.setImageResource(itemModel.getDefaultIcon());
            toastMsg = context.getResources().getString(R.string.close_long_screem_brightness);
        } else {
            Statistics2.onEventWithLabel("mainmenu_screenlight", "1");
            MainController.getInstance().acquireWakeLock();
            BrowserSettings2.saveBoolean2("key_long_screem_brightness", true);
            itemHolder.icon.setImageResource(itemModel.getSelectedIcon());
            toastMsg = context.getResources().getString(R.string.open_long_screem_brightness);
        }
        ToastUtils2.showToast(context, toastMsg);
        NavigationPageManager.getInstance(context).getNavigationPage().onScrollChanged(!isScreenBrightness);
    }
    
    /**
     * 处理退出
     */
    protected void handleMenuButton() {
        // With the quit prompt setting on, the exit dialog decides; otherwise the app exits at
        // once.
        if (BrowserSettings2.isQuitPrompt()) {
            MainController.getInstance().showExitDialog();
        } else {
            MainController.getInstance().exitApp();
        }
    }
    
    /**
     * 从资源文件中获取字符串
     */
    private String getMenuString(int resid) {
        return this.context.getResources().getString(resid);
    }
    
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid position indexes menuItems, and the action is chosen by the item's id,
            // which equals its index as built.
            MenuItemModel item = menuItems.get(position);
            switch (item.getId()) {
                case ITEM_BOOKMARK:// 收藏夹
                    Statistics2.onEvent("mainmenu_bookmark");
                    MainController.getInstance().openFavorites();
                    dismissMenu();
                    break;
                case ITEM_ADD_BOOKMARK:// 添加书签
                    Statistics2.onEvent("bookmark_add_show");
                    MainController.getInstance().openAddBookmark(context);
                    dismissMenu();
                    break;
                case ITEM_DOWNLOAD:// 下载
                    Statistics2.onEvent("mainmenu_download");
                    openDownloads();
                    dismissMenu();
                    break;
                case ITEM_REFRESH:// 刷新
                    Statistics2.onEvent("mainmenu_refresh");
                    // On a navigation tab, the refresh item first moves forward in navigation.
                    // Loading is stopped in every case before the menu is dismissed.
                    if (MainController.getInstance().getCurrentTab() instanceof NavigationTab2) {
                        TabController2.getInstance(MainController.getInstance()).goForwardInNavigation();
                    }
                    MainController.getInstance().stopLoading();
                    dismissMenu();
                    break;
                case ITEM_NIGHT_MODE:// 无图模式
                    NoImageModeManager.getInstance().toggleNoImageMode();// 切换无图模式
                    dismissMenu();
                    break;
                case ITEM_SHARE:
                    if (MainController.getInstance().isNavigationTab()) {
                        Statistics2.onEventWithLabel("share_click", "1");
                    } else {
                        Statistics2.onEventWithLabel("share_click", "0");
                    }
                    ShareManager shareManager = ShareManager.getInstance(MainController.getInstance().getActivity());
                    // The screenshot is prepared first and its result is handed to the delayed
                    // share; then the share badge flag is cleared.
                    shareManager.shareScreenShotDelayed(shareManager.prepareScreenShotShare());
                    BrowserSettings2.setShareRed(false);
                    dismissMenu();
                    break;
                case ITEM_SETTINGS:// 扩展设置
                    Statistics2.onEvent("mainmenu_settings");
                    openSettings();
                    // Opening settings also clears the settings badge flag.
                    BrowserSettings2.setSettingRed(false);
                    dismissMenu();
                    break;
                case ITEM_QUIT:
                    // Quit exits directly: there is no quit prompt, unlike handleMenuButton, and
                    // the menu is not dismissed.
                    MainController.getInstance().exitApp();
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * 取得主菜单
     */
    public View getMenuView() {
        return this.menuView;
    }
    
    public void onConfigChanged(Configuration newConfig) {
        // Rebuilds menuView, the pager, the grid, the items and a new adapter, but does not call
        // refreshMenu.
        initialize();
        populateMenu();
    }
    
    @Override
    public void refreshMenu() {
        // releaseResources does nothing, so a refresh only tells the adapter to redraw. Enabled
        // and checked states are not recomputed.
        releaseResources();
        notifyMenuChanged();
    }
    
    private void releaseResources() {
    }
    
    private void notifyMenuChanged() {
        // Must only run after bindMenuAdapter, because menuAdapter is null until then.
        menuAdapter.notifyDataSetChanged();
    }
    
    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }
}
