/*
 * Shows the tab switcher: a LinearLayout inflated from multi_window with incognito, new-tab and
 * back buttons above a swipe-to-dismiss list of tabs. The constructor only looks up the views.
 * setup must run before the panel is usable, because it stores the TabHost and tab list, attaches
 * the listeners and creates the tabAdapter that applyTheme refreshes. Back, new-tab and tab
 * selection dismiss the popup through PopupManager, and switching tabs also calls
 * notifyTabChanged. Incognito state is kept under the "key_incognito" preference and read again
 * whenever its icon is updated.
 */
package com.lorlenix.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlenix.browser.R;
import com.lorlenix.browser.controller.PopupManager;
import com.lorlenix.browser.controller.TabHost;
import com.lorlenix.browser.controller.ThemeAware;
import com.lorlenix.browser.controller.ThemeManager;
import com.lorlenix.browser.utils.EventTracker;
import com.lorlenix.browser.utils.PreferenceUtil;
import com.lorlenix.browser.utils.StorageUtil;
import com.lorlenix.browser.view.adapter.TabListAdapter;

import java.util.List;

/**
 * 多窗口页面
 */
public class MultiWindowView extends LinearLayout implements ThemeAware {

    private Context context;
    private TabHost windowController;

    // views
    private LinearLayout container;
    private ImageView incognitoButton;
    private ImageView createButton;
    private ImageView backButton;
    private SwipeDismissListView listView;

    // data set
    private List<Tab> tabs;
    /**
     * Created in setup and used by refreshList, so applyTheme must not run before setup.
     */
    private TabListAdapter tabAdapter;

    //是否隐身模式
    private boolean incognito;

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.multi_window_incognito: {// 隐身模式
                    // The field is flipped, written to the preference, then read back by
                    // updateIncognitoIcon, so the stored value stays the source of truth.
                    incognito = !incognito;
                    //统计
                    if (incognito) {
                        EventTracker.onEventWithValue("mainmenu_invisiblemode", "1");

                        StorageUtil.showToast(context, R.string.open_incognito);
                    } else {
                        EventTracker.onEventWithValue("mainmenu_invisiblemode", "0");
                        StorageUtil.showToast(context, R.string.close_incognito);
                    }
                    PreferenceUtil.putBoolean("key_incognito", incognito);
                    updateIncognitoIcon();

                    break;
                }

                case R.id.multi_window_create: {//新建标签切换
                    if (windowController != null) {
                        // Only acts after setup has supplied a controller; the popup is dismissed
                        // before the new tab is created and listeners are notified.
                        closeWindow();
                        windowController.createNewTab();
                        PopupManager.getInstance().notifyTabChanged();
                    }
                    break;
                }

                case R.id.multi_window_back: {//返回
                    closeWindow();
                    break;
                }

                // Any other clicked view simply dismisses the popup.
                default: {
                    closeWindow();
                    break;
                }
            }
        }

    };

    /**
     * 点击后关闭多窗口
     */
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (windowController == null) {
                return;
            }

            // Positions past the end of the tab list and null tabs are ignored, and the switch is
            // made by list position.
            if (tabs != null && position < tabs.size()) {
                Tab tab = tabs.get(position);

                if (tab != null) {
                    // change window
                    windowController.switchToTab(position);

                    PopupManager.getInstance().notifyTabChanged();
                    closeWindow();
                }
            }

        }
    };

    public MultiWindowView(Context context) {
        this(context, null);
    }

    public MultiWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.multi_window, this);
        container = (LinearLayout) findViewById(R.id.container);
        incognitoButton = (ImageView) findViewById(R.id.multi_window_incognito);
        createButton = (ImageView) findViewById(R.id.multi_window_create);
        backButton = (ImageView) findViewById(R.id.multi_window_back);
        listView = (SwipeDismissListView) findViewById(R.id.multi_window_listview);
    }

    /**
     * 更细隐身模式按钮
     */
    private void updateIncognitoIcon() {
        // Reloads the flag from preferences, then picks one of four icons by incognito state and
        // night mode.
        incognito = PreferenceUtil.getBoolean("key_incognito");
        int icon;
        if (incognito){
            icon = isNightMode()?R.drawable.multi_window_incognito_on_dark:R.drawable.multi_window_incognito_on;
        }
        else {
            icon = isNightMode()?R.drawable.multi_window_incognito_off_dark:R.drawable.multi_window_incognito_off;
        }
        incognitoButton.setImageResource(icon);
    }

    /**
     * 更新退后按钮的图片
     */
    private void updateBackIcon() {
        int icon;
        if (isNightMode()){
            icon = R.drawable.multi_window_back_dark;
        }
        else {
            icon = R.drawable.multi_window_back;
        }
        backButton.setImageResource(icon);
    }

    /**
     * 更新多标签按钮的图片
     */
    private void updateCreateIcon() {
        int icon;
        if (isNightMode()){
            icon = R.drawable.multi_window_create_dark;
        }
        else {
            icon = R.drawable.multi_window_create;
        }
        createButton.setImageResource(icon);
    }


    /**
     * 设置
     *
     * @param windowController 多窗口控制器
     * @param tabs             窗口列表
     */
    public void setup(TabHost windowController, List<Tab> tabs) {
        this.windowController = windowController;
        this.tabs = tabs;

        // click listener
        incognitoButton.setOnClickListener(clickListener);
        createButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

        // setup list
        tabAdapter = new TabListAdapter(context, windowController, tabs);
        // Marks the controller's current tab in the adapter before the list is bound.
        tabAdapter.setCurrentPosition(windowController.getCurrentPosition());
        listView.setAdapter(tabAdapter);
        listView.setOnItemClickListener(itemListener);
        // A swiped-away row is removed from the adapter at the reported position.
        listView.setOnDismissCallback(new SwipeDismissListView.OnDismissCallback() {
            @Override
            public void onDismiss(int position) {
                if (tabAdapter != null) {
                    tabAdapter.removeItem(position);
                }
            }
        });

        applyTheme();
    }

    @Override
    public void applyTheme() {
        updateContainerBackground();
        updateButtonBackgrounds();
        updateIcons();
        refreshList();
    }

    private void updateContainerBackground() {
        int bgColor;
        if(isNightMode()){
            bgColor = R.color.navigation_page_bg_dark;
        }
        else {
            bgColor = R.color.white;
        }
        container.setBackgroundResource(bgColor);
    }

    private boolean isNightMode(){
        return ThemeManager.getInstance().isNightMode();
    }

    private void updateButtonBackgrounds() {

        // All three buttons share one selector, using the dark variant in night mode.
        int bgRid = R.drawable.app_bar_selector;
        if (isNightMode()){
            bgRid = R.drawable.app_bar_selector_dark;
        }
        incognitoButton.setBackgroundResource(bgRid);
        createButton.setBackgroundResource(bgRid);
        backButton.setBackgroundResource(bgRid);
    }

    private void updateIcons() {
        updateIncognitoIcon();
        updateCreateIcon();
        updateBackIcon();
    }

    private void refreshList() {
        tabAdapter.notifyDataSetChanged();
    }

    private void closeWindow() {
        PopupManager.getInstance().dismiss();
    }


    /**
     * Scrolls the tab list to the given index.
     */
    public void setSelection(int index) {
        listView.setSelection(index);
    }
}
