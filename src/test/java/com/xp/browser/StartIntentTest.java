/*
 * Starts BrowserActivity from the launcher intent, changed to an ACTION_VIEW carrying a chosen
 * address, and checks which screen that address opens: a novel deep link, the go_search_page
 * marker or a web address. Each test takes a fresh stub server and sets up a returning user, so
 * the start shows no privacy prompt or permission dialog. It then runs the main looper through
 * eventually until the expected screen appears. Teardown closes the browser and stops the server,
 * then puts back the static NovelSDKView fields that a deep link changes.
 */
package com.xp.browser;

import static com.xp.browser.SettingsJobsSupport.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.xp.browser.activity.BookmarkTestSupport;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.SearchManager;
import com.xp.browser.view.NavigationTab2;
import com.xp.browser.widget.MainViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import novel.ui.main.NovelSDKView;

/**
 * What the start intent's address opens (TabController2.resolveInitialTab): the novel link opens
 * the home page on its novel section, go_search_page the search page, a web address a web tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BookmarkTestSupport.ShadowIconDatabase.class)
public class StartIntentTest {
    /**
     * Taken before the activity is built, so its start-up requests reach this server; closeBrowser
     * stops it.
     */
    private Process server;
    /**
     * Stays null in a test that fails before start runs; closeBrowser then only stops the server.
     */
    private ActivityController<BrowserActivity> activity;

    @Before
    public void setUp() throws Exception {
        server = SettingsJobsSupport.startServer();
        // Runs before start builds the activity, so the first start already counts as a returning
        // one.
        SettingsJobsSupport.returningUser();
    }

    @After
    public void tearDown() throws Exception {
        SettingsJobsSupport.closeBrowser(activity, server);
        // launchSource and currentTab are static and outlive the test, so they are reset here and
        // a later test does not see this one's deep link.
        NovelSDKView.launchSource = NovelSDKView.SOURCE_NORMAL;
        NovelSDKView.currentTab = NovelSDKView.TAB_SHELF;
    }

    private void start(String address) {
        Application app = RuntimeEnvironment.getApplication();
        // Keeps the launcher component but replaces the action and data, so the activity receives
        // a VIEW intent whose data is the address under test.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse(address));
        activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
    }

    private static MainViewPager homePager() {
        MainController main = MainController.getInstance();
        // Gives null, not an exception, while there is no controller yet or the current tab is not
        // the home page, so eventually keeps polling.
        if (main == null || !(main.getCurrentTab() instanceof NavigationTab2)) {
            return null;
        }
        View home = ((NavigationTab2) main.getCurrentTab()).getHolderView();
        // A home page that is built but not shown gives null, so the pager counts only once the
        // home page is on screen.
        return home.isShown() ? home.findViewById(R.id.pager) : null;
    }

    @Test
    public void novelLink_opensTheNovelSection() throws Exception {
        start("bsbrowser://novel/tabs?i=1");
        // The link carries i=1, and the check expects the home pager on item 1 with the launch
        // source marked as a deep link.
        assertTrue(eventually(() -> homePager() != null && homePager().getCurrentItem() == 1));
        assertEquals(NovelSDKView.SOURCE_DEEP_LINK, NovelSDKView.launchSource);
    }

    @Test
    public void goSearchPage_opensTheSearchPage() throws Exception {
        start("go_search_page");
        assertTrue(eventually(() -> homePager() != null && SearchManager.getInstance().isSearchShowing()));
    }

    @Test
    public void webAddress_opensAWebTab() throws Exception {
        start("http://127.0.0.1:1/page.html");
        // Waits until a tab exists and is no longer the navigation tab, then checks that the web
        // tab holds the address unchanged.
        assertTrue(eventually(() -> MainController.getInstance().getCurrentTab() != null
                && !MainController.getInstance().isNavigationTab()));
        assertEquals("http://127.0.0.1:1/page.html", MainController.getInstance().getCurrentTab().getUrl());
    }
}
