/*
 * Hosts three panels in a view pager, each with a tab title and an indicator: recommended
 * websites, bookmarks and a custom entry panel. The tab lists and the pages list are filled in the
 * same order, so one index picks a tab, its indicator and its panel. Tab clicks and swipes both
 * end in showPage, which moves the pager, records currentIndex and puts only the selected panel
 * into edit mode. Leaving through the title bar first turns edit mode off in every panel.
 */
package com.xp.browser.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.view.adapter.PanelPagerAdapter;
import com.xp.browser.widget.LYViewPager;

import java.util.ArrayList;
import java.util.List;

public class AddOnlineAppActivity extends LYActivity {
    public LYViewPager viewPager;
    public TextView recWebsiteTab;
    public TextView bookmarkTab;
    public TextView customTab;
    public View recWebsiteIndicator;
    public View bookmarkIndicator;
    public View customIndicator;

    /**
     * Starting value of currentIndex, so selectPage never skips the first page selection.
     */
    private static final int NO_TAB = -1;
    // const tab
    private static final int TAB_REC_WEBSITE = 0;
    private static final int TAB_BOOKMARK = 1;
    private static final int TAB_CUSTOM = 2;
    // pages
    private int currentIndex = NO_TAB;
    /**
     * Filled in tab order in initViews. The positions must match the TAB_ constants and the fixed
     * count of 3 used by updateTabStates.
     */
    private List<BasePanel> pages = new ArrayList<>();
    private List<TextView> tabTitles = new ArrayList<>();
    private List<View> tabIndicators = new ArrayList<>();

    private PanelPagerAdapter pagerAdapter;

    private BasePanel currentPage;
    private BasePanel recWebsitePage;
    private BasePanel bookmarkPage;
    private BasePanel customPage;

    private View statusBarView;


    /**
     * Turns edit mode off in every panel before finishing, so no panel is left in edit mode.
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.app_bar_title_parent) {
                if (pages != null) {
                    for (BasePanel basepanel : pages) {
                        basepanel.setEditMode(false);
                    }
                }
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        initStatusBarHeight();
        initViews();
        // Only highlights the first tab. currentIndex stays NO_TAB, and no panel is put into edit
        // mode until a page is selected.
        updateTabStates(TAB_REC_WEBSITE);
    }

    /**
     * Wires the title bar as the back control and sets its text.
     */
    public void initStatusBarHeight() {
        View appBarTitleParent = findViewById(R.id.app_bar_title_parent);
        TextView appBarTitle = (TextView) findViewById(R.id.app_bar_title);
        appBarTitleParent.setOnClickListener(titleClickListener);
        appBarTitle.setText(R.string.add_onlineapp_bookmark_app_bar_title);
    }

    /**
     * Registers each tab title, indicator and panel in the same order, then hands the panel list
     * to the pager adapter and listens for swipes.
     */
    private void initViews() {
        statusBarView = findViewById(R.id.status_bar_view_layout);
        ViewGroup.LayoutParams headLayoutParams = statusBarView.getLayoutParams();
        headLayoutParams.height = statusBarHeight;
        statusBarView.setLayoutParams(headLayoutParams);
        viewPager = (LYViewPager) findViewById(R.id.add_online_app_viewpager);
        recWebsiteTab = (TextView) findViewById(R.id.tab_title_rec_website);
        bookmarkTab = (TextView) findViewById(R.id.tab_title_bookmark);
        customTab = (TextView) findViewById(R.id.tab_title_custom);

        tabTitles.add(recWebsiteTab);
        tabTitles.add(bookmarkTab);
        tabTitles.add(customTab);

        recWebsiteTab.setOnClickListener(tabClickListener);
        bookmarkTab.setOnClickListener(tabClickListener);
        customTab.setOnClickListener(tabClickListener);

        recWebsiteIndicator = findViewById(R.id.tab_image_rec_website);
        bookmarkIndicator = findViewById(R.id.tab_image_bookmark);
        customIndicator = findViewById(R.id.tab_image_custom);

        tabIndicators.add(recWebsiteIndicator);
        tabIndicators.add(bookmarkIndicator);
        tabIndicators.add(customIndicator);

        recWebsitePage = new BookmarksPagePanel(this);
        bookmarkPage = new OnlineAppBookmarkPanel(this);
        customPage = new AddOnlineAppCustomPanel(this);

        pages.add(recWebsitePage);
        pages.add(bookmarkPage);
        pages.add(customPage);

        pagerAdapter = new PanelPagerAdapter(this, pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    private void selectPage(int index) {
        if (currentIndex == index) {
            // 避免updatePageStates重复
            return;
        }
        showPage(index);
    }

    /**
     * Tab clicks call this directly, bypassing selectPage's check, so tapping the current tab runs
     * it again.
     */
    private void showPage(int index) {
        // 显示页面，底部伸缩滑块选择
        currentPage = pages.get(index);
        viewPager.setCurrentItem(index);
        currentIndex = index;
        updatePageStates(index);
        updateTabStates(index);
    }

    /**
     * Loops over a fixed 3 entries, activating the title and indicator at index and deactivating
     * the rest. An index outside 0 to 2 clears every tab.
     */
    private void updateTabStates(int index) {
        for (int i = 0; i < 3; i++) {
            if (i == index) {
                tabTitles.get(i).setActivated(true);
                tabIndicators.get(i).setActivated(true);
            } else {
                tabTitles.get(i).setActivated(false);
                tabIndicators.get(i).setActivated(false);
            }
        }
    }

    /**
     * Turns edit mode on for the selected panel and off for all others; an index past the end of
     * the list changes nothing.
     */
    private void updatePageStates(int index) {
        // 更新page数据状态
        if (pages != null && pages.size() > index) {
            BasePanel selectPage = pages.get(index);
            for (BasePanel page : pages) {
                page.setEditMode(selectPage == page);
            }
        }
    }

    /**
     * Only page selection is handled. Swipes go through selectPage, so a repeat of the current
     * index is ignored.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // 选择pos
            selectPage(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Any id other than the bookmark and custom tabs falls through to the recommended website tab.
     * For example, tapping bookmarkTab calls showPage(1), which shows the OnlineAppBookmarkPanel.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View paramView) {
            switch (paramView.getId()) {
                case R.id.tab_title_bookmark:
                    showPage(TAB_BOOKMARK);
                    break;
                case R.id.tab_title_custom:
                    showPage(TAB_CUSTOM);
                    break;
                case R.id.tab_title_rec_website:
                default:
                    showPage(TAB_REC_WEBSITE);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.add_online_app;
    }
}
