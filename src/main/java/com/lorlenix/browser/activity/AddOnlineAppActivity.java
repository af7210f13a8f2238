/*
 * Hosts three pages for adding online apps: recommended websites, bookmarks and custom entries.
 * They sit in a pager with a matching row of tab titles and indicator images. Tab taps and pager
 * swipes both go through selectPage, which moves the pager, records the current index and page,
 * and activates the chosen tab's title and image while clearing the others. The title, image and
 * page lists are filled in the same order, so any index from 0 to 2 addresses the same tab in all
 * three.
 */
package com.lorlenix.browser.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorlenix.browser.R;
import com.lorlenix.browser.controller.ThemeManager;
import com.lorlenix.browser.view.adapter.AddOnlineAppPageAdapter;
import com.lorlenix.browser.widget.LYViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加网址
 */
public class AddOnlineAppActivity extends LYActivity {

    /**
     * Value of currentIndex before any page has been selected.
     */
    private static final int NO_TAB = -1;
    private static final int TAB_WEBSITE = 0;
    private static final int TAB_BOOKMARK = 1;
    private static final int TAB_CUSTOM = 2;

    public LYViewPager viewPager;
    public TextView websiteTab;
    public TextView bookmarkTab;
    public TextView customTab;
    public View websiteTabImage;
    public View bookmarkTabImage;
    public View customTabImage;

    private AddOnlineAppPageAdapter pageAdapter;
    private OnlineAppPage currentPage;
    private OnlineAppPage websitePage;
    private OnlineAppPage bookmarkPage;
    private OnlineAppPage customPage;
    /**
     * Stays NO_TAB until the first selectPage, since onCreate only highlights tab 0.
     */
    private int currentIndex = NO_TAB;
    private List<OnlineAppPage> pages = new ArrayList<>();
    private List<TextView> tabTitles = new ArrayList<>();
    private List<View> tabImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);

        setContentView(R.layout.add_online_app);
        initTitleBar();
        initViews();
        // Highlights the first tab without calling selectPage, so currentIndex and currentPage
        // stay unset until a tap or swipe.
        updateTabState(0);
    }

    public void initTitleBar() {
        View root = findViewById(R.id.app_bar_title_parent);
        TextView title = (TextView) findViewById(R.id.app_bar_title);
        root.setOnClickListener(titleClickListener);
        title.setText(R.string.add_onlineapp_bookmark_app_bar_title);
    }

    private void initViews() {
        viewPager = (LYViewPager) findViewById(R.id.add_online_app_viewpager);
        websiteTab = (TextView) findViewById(R.id.tab_title_rec_website);
        bookmarkTab = (TextView) findViewById(R.id.tab_title_bookmark);
        customTab = (TextView) findViewById(R.id.tab_title_custom);

        // Add order must match TAB_WEBSITE, TAB_BOOKMARK and TAB_CUSTOM, because the same index
        // reads tabTitles, tabImages and pages.
        tabTitles.add(websiteTab);
        tabTitles.add(bookmarkTab);
        tabTitles.add(customTab);

        websiteTab.setOnClickListener(tabClickListener);
        bookmarkTab.setOnClickListener(tabClickListener);
        customTab.setOnClickListener(tabClickListener);

        websiteTabImage = findViewById(R.id.tab_image_rec_website);
        bookmarkTabImage = findViewById(R.id.tab_image_bookmark);
        customTabImage = findViewById(R.id.tab_image_custom);

        tabImages.add(websiteTabImage);
        tabImages.add(bookmarkTabImage);
        tabImages.add(customTabImage);

        websitePage = new RecommendWebsitePage(this);
        bookmarkPage = new BookmarkPage(this);
        customPage = new CustomPage(this);

        pages.add(websitePage);
        pages.add(bookmarkPage);
        pages.add(customPage);

        // The adapter receives the pages in the same order, so pager positions equal tab indices.
        pageAdapter = new AddOnlineAppPageAdapter(this, pages);
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.app_bar_title_parent) {
                finish();
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            onPageChanged(position);
        }
    };

    private void onPageChanged(int position) {
        // A position already recorded as current is not selected again.
        if (currentIndex != position) {
            selectPage(position);
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tab_title_rec_website:
                selectPage(TAB_WEBSITE);
                break;
            case R.id.tab_title_bookmark:
                selectPage(TAB_BOOKMARK);
                break;
            case R.id.tab_title_custom:
                selectPage(TAB_CUSTOM);
                break;
            default:
                // Any other id falls back to the website tab.
                selectPage(TAB_WEBSITE);
                break;
            }
        }
    };

    private void selectPage(int index) {
        currentPage = pages.get(index);
        viewPager.setCurrentItem(index);
        currentIndex = index;
        updateTabState(index);
    }

    private void updateTabState(int index) {
        // The fixed bound of 3 matches the three entries in each list; for an index from 0 to 2
        // exactly one tab ends up activated, and any other index deactivates all of them.
        for (int i = 0; i < 3; i++) {
            if (i == index) {
                tabTitles.get(i).setActivated(true);
                tabImages.get(i).setActivated(true);
            } else {
                tabTitles.get(i).setActivated(false);
                tabImages.get(i).setActivated(false);
            }
        }
    }
}
