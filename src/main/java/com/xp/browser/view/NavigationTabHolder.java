/*
 * Builds and keeps the home tab's view: a MainViewPager of BrowserView pages created from the
 * TabCellRegistry cell types, a dot indicator over the pager, and a title bar with scan, search
 * and title buttons. getInstance makes one holder per process until reset clears it. The pages
 * list, currentIndex and the cached streamPage are shared across paging, back handling,
 * pause/resume and theming. Indicator page events update currentIndex and show or hide the dots,
 * and showNextPage steps from currentIndex. applyTheme, onPause, onResume and
 * onConfigurationChanged each walk every page.
 */
package com.xp.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.zxing.activity.CaptureActivity;
import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.SearchManager;
import com.xp.browser.controller.TabCellRegistry;
import com.xp.browser.controller.TabController2;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.model.ETabCellType;
import com.xp.browser.model.ETabType;
import com.xp.browser.model.NavigationTabData;
import com.xp.browser.model.WeatherBean;
import com.xp.browser.model.data.HomeSiteModel;
import com.xp.browser.multitab.scroll.MultiTabDimens;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.view.adapter.PageListPagerAdapter;
import com.xp.browser.widget.LYNavigationIndicator;
import com.xp.browser.widget.MainViewPager;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabHolder {

    private TextView titleView;
    protected TabController2 windowController;
    private static NavigationTabHolder instance;
    private NavPagerTopContainer topContainer;
    protected Context context;
    private ViewGroup titleLayout;

    private Activity activity;

    private ImageView scanButton;

    private ImageView searchButton;

    private List<BrowserView> pages = new ArrayList<>();

    private View rootView;

    private MainViewPager pager;
    private PageListPagerAdapter pagerAdapter;

    /**
     * Index last reported through the indicator's page listener; getNextIndex steps from it.
     */
    private int currentIndex;

    private static final int defaultIndex = 0;
    /**
     * The single NovelTabCell built by createStreamPage, used by back handling, page-1 selection
     * and destroy. It stays null when no novel cell type is registered.
     */
    private BrowserView streamPage;

    private View titleBlueBg, titleStreamTop;
    private static final String navUrl = "http://nav.example";

    private LYNavigationIndicator indicator;

    /**
     * Scan opens CaptureActivity for a result with request code 201. The title and the search
     * button both open the search page and record a search-bar click.
     */
    private View.OnClickListener topClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.news_feed_topbar_scan: {
                    Intent intent = new Intent();
                    intent.setClass(activity, CaptureActivity.class);
                    activity.startActivityForResult(intent, 201);
                    Statistics2.onEventWithLabel("scan_click", "2");
                    break;
                }
                case R.id.news_feed_topbar_title:
                case R.id.news_feed_topbar_search:
                    MainController.getInstance().openSearchPage();
                    SearchManager.getInstance().onSearchBarClicked();
                    Statistics2.onEventWithLabel(context, "search_bar_click", "2");
                    break;
            }
        }
    };


    /**
     * The controller is used only on first creation; later calls return the existing holder
     * whatever controller they pass.
     */
    public static NavigationTabHolder getInstance(TabController2 controller) {
        if (instance == null) {
            instance = new NavigationTabHolder(controller);
        }
        return instance;
    }

    private NavigationTabHolder(TabController2 controller) {
        windowController = controller;
        context = windowController.getContext3();
        activity = windowController.getActivity();
        // initViews must come before applyTheme, which needs the root view, title views, indicator
        // and top container created there.
        initViews();
        applyTheme();
    }

    public void drawToBitmap(Bitmap bitmap) {

        if (bitmap == null) {
            return;
        }
        View view = getRootView();


        if (view == null || bitmap == null) return;

        Canvas cacheCanvas = new Canvas(bitmap);
        System.out.println("capturewindow: NavigationTabHolder" + view.getHeight());
        // Example: a 540-pixel-wide bitmap of a 1080-pixel-wide view gives scale 0.5. The
        // translate comes after scaling, so it is in view pixels and shifts the drawing up by the
        // multi-tab top offset.
        float scale = (float) bitmap.getWidth() / (float) view.getWidth();
        cacheCanvas.scale(scale, scale);
        cacheCanvas.save();
        cacheCanvas.translate(0f, -MultiTabDimens.getTopOffset());
        view.draw(cacheCanvas);
        cacheCanvas.restore();
        // Detaches the caller's bitmap so the canvas no longer draws into it.
        cacheCanvas.setBitmap(null);
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.navigation_viewpager, null);
        // The pager is looked up before the adapter is built, because the novel, online-app and
        // nav pages are created with this pager.
        pager = (MainViewPager) rootView.findViewById(R.id.pager);
        pagerAdapter = createAdapter();
        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // When the second page is selected and it is a NovelTabCell, the cached streamPage
                // is resumed. Selecting any other page does nothing here.
                if (i == 1) {
                    if (pages != null && pages.size() > 1) {
                        BrowserView view = pages.get(1);
                        if (view instanceof NovelTabCell) {
                            streamPage.onResume();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        initIndicator();
        // onPageChanged(0) calls showIndicator, so this has to come after initIndicator sets the
        // indicator field.
        setCurrentIndex(defaultIndex);

        titleLayout = (ViewGroup) rootView.findViewById(R.id.main_title_layout);
        topContainer = new NavPagerTopContainer(titleLayout);
        titleBlueBg = titleLayout.findViewById(R.id.title_blue_bg);
        titleStreamTop = titleLayout.findViewById(R.id.title_stream_top);
        scanButton = (ImageView) titleLayout.findViewById(R.id.news_feed_topbar_scan);
        searchButton = (ImageView) titleLayout.findViewById(R.id.news_feed_topbar_search);
        titleView = (TextView) titleLayout.findViewById(R.id.news_feed_topbar_title);
        scanButton.setOnClickListener(topClickListener);
        // Scan is hidden while the app is in multi-window mode.
        setScanButtonVisible(!MainController.getInstance().isInMultiWindow(context));
        searchButton.setOnClickListener(topClickListener);
        titleView.setOnClickListener(topClickListener);
    }

    private void initIndicator() {
        indicator = (LYNavigationIndicator) rootView.findViewById(R.id.main_menu_indicator);
        indicator.setViewPager(pager);
        indicator.setPageColor(context.getResources().getColor(R.color.press_gray));
        indicator.setFillColor(context.getResources().getColor(R.color.text_press));
        indicator.setRadius(context.getResources().getDimension(R.dimen.navigation_indicator_circle_radius));
        indicator.setStrokeColor(context.getResources().getColor(R.color.press_gray));
        indicator.setStrokeWidth(0);
        indicator.setSnap(true);
        indicator.setOnPageChangeListener(indicatorPageListener);

        if (MainController.getInstance().isInMultiWindow(context)) {
            hideIndicator();
        } else {
            showIndicator();
        }
    }

    private ViewPager.OnPageChangeListener indicatorPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            if (pages == null) {
                return;
            }
            // Keeps currentIndex in step with the page the indicator reports, which also updates
            // the dots for pages 0 and 1.
            setCurrentIndex(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    public void showFirstPage() {
        if (pager != null) {
            pager.setCurrentItem(0);
        }
    }

    public MainViewPager getPager() {
        return pager;
    }

    public void showNextPage() {
        int nextIndex = getNextIndex();
        if (pager != null) {
            pager.setCurrentItem(nextIndex);
        }
    }

    public boolean isPageScrolling() {
        if (pager != null) {
            return pager.isScrolling();
        }
        return false;
    }

    public boolean isPagerSettled() {
        if (pager != null) {
            return pager.isSettled();
        }
        return false;
    }

    // Wraps around to the first page after the last one
    private int getNextIndex() {
        // Example with four pages: currentIndex 1 gives 2 and currentIndex 3 gives 0. With no
        // pages, total - 1 is -1, so the result is 0.
        int index = 0;
        int total = pages.size();
        if (currentIndex < total - 1) {
            index = currentIndex + 1;
        }
        return index;
    }

    private void setCurrentIndex(int index) {
        currentIndex = index;
        onPageChanged(currentIndex);
    }

    private void onPageChanged(int index) {
        // Page 0 shows the dots. Page 1 hides them and logs an onlineapp_enter event. Other
        // indices leave the dots unchanged.
        switch (index) {
            case 0:
                showIndicator();
                break;
            case 1:
                hideIndicator();
                Statistics2.onEvent(context, "onlineapp_enter");
                break;
        }
    }

    private PageListPagerAdapter createAdapter() {

        // One page is created per registered cell type, in registry order. That order fixes the
        // pager positions that the index checks elsewhere rely on.
        List<ETabCellType> pageTypeList = TabCellRegistry.getInstance().getCellTypes();
        int total = pageTypeList.size();
        BrowserView page;
        for (int i = 0; i < total; i++) {
            page = createPage(pageTypeList.get(i));
            pages.add(page);
        }
        return new PageListPagerAdapter(context, pages);
    }

    private BrowserView createPage(ETabCellType type) {
        BrowserView page = null;
        switch (type) {
            case TABPAGE_TYPE_NEWS:
                page = createNavPage(ETabType.TYPE_NAVIGATION);
                break;
            case TABPAGE_TYPE_NAV:
                // The nav page is the NavigationPageManager singleton's shared NavigationPage.
                // This pager is registered with it so it hears stream toggles.
                page = NavigationPageManager.getInstance(context.getApplicationContext()).getNavigationPage();
                NavigationPageManager.getInstance(context.getApplicationContext()).setPager(pager);
                break;
            case TABPAGE_TYPE_NOVEL:
                page = createStreamPage();
                break;
            case TABPAGE_TYPE_ONLINE_APP:
                page = new OnlineAppTabCell(windowController, pager);
                break;
        }
        return page;
    }

    private BrowserView createNavPage(ETabType type) {
        NavigationTabData tabData = new NavigationTabData();
        tabData.setUrl(navUrl);
        return new NavigationTab(windowController, tabData);
    }

    public View getRootView() {
        return rootView;
    }

    private BrowserView createStreamPage() {
        // Caches the novel page, so repeated novel types share one instance.
        if (streamPage == null) {
            streamPage = new NovelTabCell(windowController, pager);
        }
        return streamPage;
    }

    public boolean onBackPressed() {
        // Back is consumed, checked in this order: while the stream is fullscreen, when the nav
        // page can go back, or when the second page is showing, in which case the pager also
        // animates to the first page. Otherwise it is consumed only while the pager is scrolling.
        if (isStreamFullscreen()) {
            return true;
        }
        if (NavigationPageManager.getInstance(context).getNavigationPage().canGoBack()) {
            return true;
        }
        if (isNavPageSelected()) {
            pager.setCurrentItem(0, true);
            return true;
        }
        return isPageScrolling();
    }

    public boolean isStreamFullscreen() {
        // The novel page's isLoading marks the stream as fullscreen; the result is false when no
        // novel page exists.
        return streamPage != null && streamPage.isLoading();
    }

    public void onDetach() {

    }

    public void onPause() {
        for (int i = 0; i < pages.size(); i++) {
            // Pausing hides every page through onHide rather than calling an onPause on it.
            pages.get(i).onHide();
        }
    }


    public void onResume() {
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).onResume();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (pages != null) {
            int total = pages.size();
            for (int i = 0; i < total; i++) {
                pages.get(i).applyConfiguration(newConfig);
            }
        }
    }

    public void onNightModeChanged(boolean nightMode) {
        if (pages != null) {
            int total = pages.size();
            for (int i = 0; i < total; i++) {
                // Each page reapplies its theme for the new mode.
                pages.get(i).applyTheme();
            }
        }
    }


    public void applyTheme() {
        // Each step uses views built by initViews. Backgrounds, page themes, dot colours and the
        // title background all follow ThemeManager's night mode.
        topContainer.applyTheme();
        updateBackground();
        refreshPages();
        onCreateEmpty();
        updateIndicatorColors();
        updateTitleBackground();
    }

    private void updateBackground() {
        int resId = R.color.setting_bgcolor;
        if (isNightMode()) {
            resId = R.color.navigation_page_bg_dark;
        }
        rootView.setBackgroundResource(resId);
    }

    private void refreshPages() {
        if (pages != null) {
            int total = pages.size();
            for (int i = 0; i < total; i++) {
                pages.get(i).applyTheme();
            }
        }
    }

    private void onCreateEmpty() {
    }

    /**
     * Day colours match initIndicator: press_gray dots and stroke with a text_press fill. Night
     * switches to navigation_menu_text_dark and text_press_dark.
     */
    private void updateIndicatorColors() {
        int colorResId = R.color.text_press;
        int focusedColorId = R.color.press_gray;
        if (isNightMode()) {
            colorResId = R.color.text_press_dark;
            focusedColorId = R.color.navigation_menu_text_dark;
        }
        indicator.setPageColor(context.getResources().getColor(focusedColorId));
        indicator.setFillColor(context.getResources().getColor(colorResId));
        indicator.setStrokeColor(context.getResources().getColor(focusedColorId));
    }

    private void updateTitleBackground() {

        int resId = R.drawable.news_feed_topbar_bg;
        if (isNightMode()) {
            resId = R.drawable.news_feed_topbar_bg_dark;
        }
        titleStreamTop.setBackgroundResource(resId);
    }

    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    public void hideIndicator() {
        indicator.setVisibility(View.GONE);
    }

    public void showIndicator() {
        indicator.setVisibility(View.VISIBLE);
    }

    /** The home shortcuts leave their edit mode, saving what was changed. */
    public void finishEditing() {
        // Only OnlineAppTabCell pages have edit state to finish; other page types are skipped.
        for (BrowserView page : pages) {
            if (page instanceof OnlineAppTabCell) {
                ((OnlineAppTabCell) page).finishEditing();
            }
        }
    }

    public void stopTopContainer() {
        topContainer.stop();
    }


    public void setWeather(WeatherBean cache) {
        topContainer.setWeather(cache);
    }

    public void setNews(List<HomeSiteModel> model) {
        topContainer.setNews(model);
    }

    public void resumeNews() {
        topContainer.resumeNews();
    }

    public void pauseNews() {
        topContainer.pauseNews();
    }

    /**
     * Tears down the pager, top container and novel page but keeps the singleton, unlike reset.
     */
    public void destroy() {
        if (pager != null) {
            pager.destroy();
        }
        if (topContainer != null) {
            topContainer.onDestroy();
        }
        if (streamPage != null) {
            streamPage.onDestroyView();
        }
    }

    public void releasePager() {
        if (pager != null) {
            pager.release();
        }
    }

    public void reset() {
        // Clearing instance lets the next getInstance build a new holder. This object's pager,
        // search layout and stream page are torn down as well.
        instance = null;
        if (pager != null) {
            pager.destroy();
        }
        if (topContainer != null) {
            topContainer.onDestroy();
        }
        if (streamPage != null) {
            streamPage.onDestroyView();
        }
    }

    public boolean isNavPageSelected() {
        // Position 1 is treated as the nav page here and in onBackPressed.
        return pager != null && pager.getCurrentItem() == 1;
    }

    public boolean canPagerGoBack() {
        if(pager != null){
            return pager.canGoBack();
        }
        return false;
    }

    public void updateTopContainer() {
        if (topContainer != null) {
            topContainer.update();
        }
    }

    public void setScanButtonVisible(boolean visible) {
        if (scanButton != null) {
            // The top container receives the same flag so its own scan control matches.
            scanButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (topContainer != null) {
            topContainer.setScanVisible(visible);
        }
    }

    public void resetPager() {
        // Not null-checked; it relies on initViews having run, which the constructor ensures.
        pager.reset();
    }
}
