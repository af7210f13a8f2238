/*
 * Runs whole browsing journeys on a started BrowserActivity and checks what the user sees and what
 * gets stored. Typed addresses and other apps' intents open web tabs, and visits and searches are
 * recorded. The address bar offers hot words, suggestions and search history, and the chosen
 * search engine shapes search URLs. Home-page buttons, hot sites and shortcuts open their pages,
 * and page scripts reach the app through prompt calls. WebView load callbacks are replayed by hand
 * through the shadows' clients, and work done on other threads is awaited by polling with
 * eventually while the main looper idles.
 */
package com.xp.browser.activity;

import static com.xp.browser.SettingsJobsSupport.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.zxing.activity.CaptureActivity;
import com.xp.browser.BrowserActivity;
import com.xp.browser.R;
import com.xp.browser.SettingsJobsSupport;
import com.xp.browser.controller.MainController;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.HistoryItem;
import com.xp.browser.model.data.HotWord;
import com.xp.browser.model.data.SearchHistoryData;
import com.xp.browser.model.data.SuggestBean;
import com.xp.browser.netinterface.HttpUtils;
import com.xp.browser.utils.BrowserSettings3;
import com.xp.browser.utils.HotWordsManager;
import com.xp.browser.view.FlowLayout;
import com.xp.browser.view.LYWebView;
import com.xp.browser.view.NavigationTab2;
import com.xp.browser.view.Tab;
import com.xp.browser.view.WebTab;
import com.xp.browser.widget.BrowserUrlInputView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import novel.NovelTestSupport;

/**
 * Browsing from the home page: opening addresses, the address bar with
 * its suggestions, the search engine, the home page, its shortcuts and the pages' JS bridge. The
 * app's API server is the stub server; Robolectric has no favicon database (see
 * BookmarkTestSupport.ShadowIconDatabase), which every LYWebView opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BookmarkTestSupport.ShadowIconDatabase.class)
public class BrowsingJobsTest {
    /**
     * The API server process for this test; hot words, engines, hot sites, suggestions and
     * shortcuts all come from it.
     */
    private Process server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The order matters: singletons are cleared before the server starts and before the
        // application is taken, so nothing from an earlier test answers this one.
        BookmarkTestSupport.resetSingletons();
        server = SettingsJobsSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, pass or fail, so no server process outlives its test.
        SettingsJobsSupport.stopServer(server);
    }

    /**
     * Runs the tasks already due on the main looper; it is called after clicks whose effects are
     * posted rather than run at once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Tab current() {
        return MainController.getInstance().getCurrentTab();
    }

    /**
     * Walks up the parent chain from view, stopping at the first parent that is not a View, and
     * reports whether root was on the way.
     */
    private static boolean isDescendant(View root, View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == root) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reaches the top view through the controller and first checks that it is attached under the
     * activity's decor view, so a bar that was built but never added fails here.
     */
    private static BrowserUrlInputView addressBar(BrowserActivity browser) {
        View top = MainController.getInstance().getController().getTopView().getView();
        assertTrue("the address bar is in the window", isDescendant(browser.getWindow().getDecorView(), top));
        return top.findViewById(R.id.top_view_inputview);
    }

    /** Taps the home page's search box and types into the address bar that opens. */
    private static BrowserUrlInputView type(BrowserActivity browser, String text) {
        // The home tab must be current: on a web tab the cast to NavigationTab2 fails.
        View home = ((NavigationTab2) current()).getHolderView();
        home.findViewById(R.id.news_feed_topbar_search).performClick();
        idle();
        BrowserUrlInputView input = addressBar(browser);
        // Shown and focus are asserted before typing, because setText would still succeed on a
        // hidden input.
        assertTrue("the address bar shows", input.isShown());
        assertTrue("the input takes the focus", input.requestFocus());
        input.setText(text);
        return input;
    }

    @Test
    public void typedAddress_opensWebTab_recordsHistory_showsErrorOnFailure() throws Exception {
        BrowserActivity browser = SettingsJobsSupport.startBrowser();
        type(browser, "example.com").onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();

        assertTrue(current() instanceof WebTab);
        LYWebView web = (LYWebView) current().getWebView();
        assertEquals("http://example.com", shadowOf(web).getLastLoadedUrl());

        // The clients are taken from the shadow so the test can replay the load's callbacks
        // itself, since the Robolectric WebView loads nothing.
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // the address is typed again, and the bar left and taken again, before the page starts
        addressBar(browser).setText("example.com");
        addressBar(browser).clearFocus();
        assertTrue(addressBar(browser).requestFocus());
        // The page reports its URL with a trailing slash, and the visit is looked for in that
        // form.
        client.onPageStarted(web, "http://example.com/", null);
        chrome.onReceivedTitle(web, "Example Domain");
        client.onPageFinished(web, "http://example.com/");
        HistoryItem visit = null;
        // If several rows match, the last one is kept.
        for (HistoryItem item : BookmarkTestSupport.history(app).query(null)) {
            if ("http://example.com/".equals(item.getUrl())) {
                visit = item;
            }
        }
        assertNotNull("the visit is recorded", visit);
        // The title given through onReceivedTitle is the one stored, compared with what the
        // WebView reports.
        assertEquals("the visit keeps the page's title", web.getTitle(), visit.getTitle());

        // an address that cannot be reached shows the error view, whose retry loads it again
        BrowserUrlInputView input = addressBar(browser);
        assertTrue(input.requestFocus());
        input.setText("unreachable.example");
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
        // The failing load's WebView is fetched again, and its own client is used for the
        // callbacks.
        LYWebView failing = (LYWebView) current().getWebView();
        assertEquals("http://unreachable.example", shadowOf(failing).getLastLoadedUrl());
        client = shadowOf(failing).getWebViewClient();
        client.onPageStarted(failing, "http://unreachable.example", null);
        // A host-lookup error followed by progress 100 is what brings up the error layout in the
        // WebView's parent.
        client.onReceivedError(failing, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED",
                "http://unreachable.example");
        shadowOf(failing).getWebChromeClient().onProgressChanged(failing, 100);
        View error = ((View) failing.getParent()).findViewById(R.id.loaderror_layout);
        assertTrue("error view", error.isShown());
        ((View) failing.getParent()).findViewById(R.id.btn_refresh).performClick();
        // The refresh reloads, and a second progress 100 with no new error hides the error layout.
        shadowOf(failing).getWebChromeClient().onProgressChanged(failing, 100);
        assertFalse("once the retry loads, the page shows again", error.isShown());
    }

    @Test
    public void viewAndWebSearchIntents_openTabs() throws Exception {
        // launchBrowser returns the controller, which is needed to deliver newIntent to the
        // running activity.
        ActivityController<BrowserActivity> browser = SettingsJobsSupport.launchBrowser();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/news"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        Intent search = new Intent(Intent.ACTION_WEB_SEARCH).putExtra(android.app.SearchManager.QUERY, "robolectric");
        // Each intent is first resolved through the package manager with MATCH_DEFAULT_ONLY, as
        // another app would, so both the link and the web search are routed to BrowserActivity.
        for (Intent fromOtherApp : new Intent[]{link, search}) {
            assertEquals("another app's " + fromOtherApp.getAction() + " finds the browser", BrowserActivity.class.getName(),
                    app.getPackageManager().resolveActivity(fromOtherApp, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        }
        // newIntent hands the link to the running browser, as a second launch would; it must open
        // as the current tab's URL.
        browser.newIntent(link);
        idle();
        assertEquals("https://www.example.org/news", current().getUrl());
        LYWebView web = (LYWebView) current().getWebView();
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "News");
        // Once the page's title arrives, the bar shows it instead of the URL.
        assertEquals("the address bar shows the title", "News", addressBar(browser.get()).getText().toString());

        browser.newIntent(search);
        idle();
        // A web search turns into an engine URL that carries the query as word=robolectric.
        assertTrue(current().getUrl(), current().getUrl().contains("word=robolectric"));
    }

    /** The rows the address bar's drop-down lists. */
    private static List<String> suggestions(BrowserActivity browser) {
        // Returns an empty list while the adapter is not yet set; each row is a SuggestBean whose
        // title is read.
        ListView list = browser.findViewById(R.id.suggestion_listview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            titles.add(((SuggestBean) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void addressBar_hotWordsSuggestionsAndSearchHistory() throws Exception {
        BrowserActivity browser = SettingsJobsSupport.startBrowser();
        // Empty input shows the hot-word panel instead of suggestions.
        BrowserUrlInputView input = type(browser, "");
        FlowLayout hotWords = browser.findViewById(R.id.hot_flow_view);
        assertTrue("hot words from the server", eventually(() -> hotWords.isShown() && hotWords.getChildCount() > 0));
        // the server's eight words, four a page: the first page, the next, then the first again
        assertEquals(Arrays.asList("今日天气", "世界杯", "高考分数线", "新能源汽车"), NovelTestSupport.texts(hotWords));
        // Each refresh advances by one page of four words, and after the last page it wraps to the
        // first.
        browser.findViewById(R.id.hot_words_refresh).performClick();
        assertEquals(Arrays.asList("春节放假安排", "股市行情", "电影票房", "航班查询"), NovelTestSupport.texts(hotWords));
        browser.findViewById(R.id.hot_words_refresh).performClick();
        assertEquals("今日天气", NovelTestSupport.texts(hotWords).get(0));
        // a later answer of three words shows all three
        Field answer = HotWordsManager.class.getDeclaredField("responseListener");
        answer.setAccessible(true);
        ((Response.Listener<List<HotWord>>) answer.get(HotWordsManager.getInstance()))
                .onResponse(new ArrayList<>(HotWordsManager.getInstance().getCachedHotWords().subList(0, 3)));
        assertEquals(Arrays.asList("今日天气", "世界杯", "高考分数线"), NovelTestSupport.texts(hotWords));

        // Suggestions for the prefix come from the server, so the test waits for the request's
        // thread.
        input.setText("exa");
        assertTrue("suggestions for the input", eventually(() -> suggestions(browser).contains("example domain")));
        assertFalse("only words that begin with it", suggestions(browser).contains("excel formulas"));

        ListView list = browser.findViewById(R.id.suggestion_listview);
        int picked = suggestions(browser).indexOf("example domain");
        // The row view is built from the adapter so the item click gets a real view.
        list.performItemClick(list.getAdapter().getView(picked, null, list), picked, picked);
        idle();
        // The picked phrase is sent to the default engine with its space encoded as +.
        assertEquals("a picked word is searched with the default engine",
                "https://m.baidu.com/s?from=YOUR_PARTNER_ID&word=example+domain", current().getUrl());

        LYWebView page = (LYWebView) current().getWebView();
        // Starting the page settles the tab, and focus is asked for again before a new search is
        // typed.
        shadowOf(page).getWebViewClient().onPageStarted(page, current().getUrl(), null);
        input = addressBar(browser);
        assertTrue(input.requestFocus());
        input.setText("robolectric tests");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("https://m.baidu.com/s?from=YOUR_PARTNER_ID&word=robolectric+tests", current().getUrl());
        boolean kept = false;
        // Searches are kept in the table getBannerDao returns, with the typed text in its url
        // column.
        for (SearchHistoryData row : DaoManager.getInstance(app).getBannerDao().queryAll()) {
            kept |= "robolectric tests".equals(row.getUrl());
        }
        assertTrue("the search is kept in the history", kept);

        input.setText("");
        // With empty input, the drop-down lists the search history instead of suggestions.
        assertTrue("an empty input lists the history", eventually(() -> suggestions(browser).contains("robolectric tests")));
        browser.findViewById(R.id.delete_history_text).performClick();
        // The delete button only asks; the history is cleared by the positive button of the dialog
        // that holds one.
        SettingsJobsSupport.shownDialogWith(R.id.positive).findViewById(R.id.positive).performClick();
        assertTrue("clearing, after asking, empties the history", eventually(() ->
                DaoManager.getInstance(app).getBannerDao().queryAll().isEmpty() && suggestions(browser).isEmpty()));
    }

    @Test
    public void searchEngine_chosenInItsDialog_isUsedForSearches() throws Exception {
        BrowserActivity browser = SettingsJobsSupport.startBrowser();
        // The engine list comes from the server, and the dialog is opened only once all three
        // engines are there.
        assertTrue("engines from the server", eventually(() -> BrowserSettings3.getSearchEngines().size() == 3));
        BrowserUrlInputView input = type(browser, "");
        View top = MainController.getInstance().getController().getTopView().getView();
        top.findViewById(R.id.top_view_search_engine).performClick();
        idle();
        Dialog dialog = SettingsJobsSupport.shownDialogWith(R.id.dialog_center_listview);
        ListView engines = dialog.findViewById(R.id.dialog_center_listview);
        assertEquals(3, engines.getAdapter().getCount());
        // Position 1 is the second engine; clicking only marks it, and the positive button saves
        // the choice.
        engines.performItemClick(engines.getAdapter().getView(1, null, engines), 1, 1);
        dialog.findViewById(R.id.positive).performClick();
        idle();
        assertEquals("搜狗", BrowserSettings3.getSearchEngineName());

        input.setText("robolectric");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // Searches now use the chosen engine's keyword= form.
        assertEquals("https://m.sogou.com/web/searchList.jsp?keyword=robolectric", current().getUrl());
    }

    @Test
    public void homePage_scanButtonSearchBoxAndNavSite() throws Exception {
        BrowserActivity browser = SettingsJobsSupport.startBrowser();
        View home = ((NavigationTab2) current()).getHolderView();
        // The scan button starts the capture screen for a result, with request code 201.
        home.findViewById(R.id.news_feed_topbar_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(201, scan.requestCode);

        home.findViewById(R.id.news_feed_topbar_search).performClick();
        idle();
        assertTrue("the search box opens the address bar", addressBar(browser).isShown());
        // Back on the address bar closes it and returns to the home page before the nav site is
        // tapped.
        addressBar(browser).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();

        // A nav-site link on the home page opens a web tab at its fixed address.
        home.findViewById(R.id.tx_renming).performClick();
        idle();
        assertTrue(current() instanceof WebTab);
        assertEquals("http://m.people.cn", current().getUrl());
    }

    @Test
    public void homePage_hotSiteFromServer_opensItsPage() throws Exception {
        BrowserActivity browser = SettingsJobsSupport.startBrowser();
        // The hot-site grid is the first child of its layout, and its adapter is filled from the
        // server with at least eight entries.
        AdapterView<?> grid = (AdapterView<?>) ((ViewGroup) browser.findViewById(R.id.hotsite_layout)).getChildAt(0);
        assertTrue("hot sites", eventually(() -> grid.getAdapter().getCount() >= 8));
        // Position 1 is opened by clicking a view built by the adapter.
        grid.getAdapter().getView(1, null, grid).performClick();
        idle();
        assertTrue(current() instanceof WebTab);
        assertEquals("https://sina.cn", current().getUrl());
    }

    /** The home shortcuts page: the third page of the home pager. */
    private RecyclerView shortcuts(BrowserActivity browser) throws InterruptedException {
        // the grid reads the stored shortcuts once, half a second after it is built: the server's
        // are stored first (waiting without moving the clock)
        for (int i = 0; i < 250 && !DaoManager.getInstance(app).getSearchHistoryDao().contains("京东"); i++) {
            Thread.sleep(20);
        }
        // Index 2 is the pager's third page, which holds the shortcut grid; false skips the page
        // animation.
        ViewPager pager = ((NavigationTab2) current()).getHolderView().findViewById(R.id.pager);
        pager.setCurrentItem(2, false);
        idle();
        return pager.findViewById(R.id.dynamic_grid);
    }

    /**
     * Lays the grid out at 480x800 so view holders are bound, then reads each cell's title; a
     * position with no bound holder or no title view gives null, as the header does.
     */
    private static List<String> shortcutTitles(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        List<String> titles = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(i);
            TextView title = cell == null ? null : cell.itemView.findViewById(R.id.item_title);
            titles.add(title == null ? null : title.getText().toString());
        }
        return titles;
    }

    @Test
    public void homeShortcuts_editDeleteAndAddFromItsThreePanels() throws Exception {
        BrowserActivity browser = SettingsJobsSupport.startBrowser();
        RecyclerView grid = shortcuts(browser);
        assertTrue("the server's shortcuts", eventually(() -> shortcutTitles(grid).contains("京东")));
        assertEquals("the header holds no shortcut cell", null, shortcutTitles(grid).get(0));
        View first = grid.findViewHolderForAdapterPosition(1).itemView;
        // A left edge smaller than the cell's width puts the first shortcut in the first column.
        assertTrue("the first shortcut starts the first row", first.getLeft() < first.getWidth());

        // long press: edit mode with delete buttons; deleting one removes it for good
        int jd = shortcutTitles(grid).indexOf("京东");
        // A long press turns on edit mode for the grid.
        grid.findViewHolderForAdapterPosition(jd).itemView.performLongClick();
        idle();
        // Laying out again binds the cells in edit mode, so the delete button can be found.
        shortcutTitles(grid);
        View delete = grid.findViewHolderForAdapterPosition(jd).itemView.findViewById(R.id.online_app_gridview_item_delete);
        assertTrue("delete button in edit mode", delete.getVisibility() == View.VISIBLE);
        delete.performClick();
        idle();
        // The deletion is stored off the main thread, so the test waits until the shortcut's URL
        // is gone.
        assertTrue(eventually(() -> !DaoManager.getInstance(app).getSearchHistoryDao().containsUrl("https://m.jd.com")));

        // the add button (last) opens the three panels; the custom one adds a shortcut
        ((NavigationTab2) current()).getHolderView().findViewById(R.id.complete_text).performClick();
        idle();
        assertFalse(shortcutTitles(grid).contains("京东"));
        // The last cell is the add button; it starts AddOnlineAppActivity, which is built here
        // from that intent.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent add = shadowOf(browser).getNextStartedActivity();
        assertEquals(AddOnlineAppActivity.class.getName(), add.getComponent().getClassName());
        AddOnlineAppActivity panels = Robolectric.buildActivity(AddOnlineAppActivity.class, add).setup().get();
        // The add screen's pager holds three panels, and its recommended list is filled from the
        // server with three sites.
        assertEquals(3, panels.viewPager.getAdapter().getCount());
        ListView recommended = panels.findViewById(R.id.bookmark_list);
        assertTrue("recommended sites", eventually(() -> recommended.getAdapter().getCount() == 3));
        panels.customTab.performClick();
        ((TextView) panels.findViewById(R.id.bookmark_title)).setText("Example");
        TextView address = panels.findViewById(R.id.bookmark_address);
        // Free text that is not a web address puts an error on the field and keeps the screen
        // open.
        address.setText("river bank by the mill");
        panels.findViewById(R.id.add_to_online_app).performClick();
        assertFalse("text that is no web address is refused", panels.isFinishing());
        assertEquals(app.getString(R.string.error_invalid_url), address.getError().toString());
        // A full https address is accepted: the screen finishes, and the shortcut is stored and
        // then shown on the home page.
        address.setText("https://www.example.net");
        panels.findViewById(R.id.add_to_online_app).performClick();
        idle();
        assertTrue(panels.isFinishing());
        assertTrue(eventually(() -> DaoManager.getInstance(app).getSearchHistoryDao().containsUrl("https://www.example.net")));
        assertTrue("the new shortcut on the home page", eventually(() -> shortcutTitles(grid).contains("Example")));
    }

    @Test
    public void homeShortcuts_aQuickSecondTapOnTheLastDeleteButtonDeletesOnlyIt() throws Exception {
        BrowserActivity browser = SettingsJobsSupport.startBrowser();
        RecyclerView grid = shortcuts(browser);
        assertTrue("the server's shortcuts", eventually(() -> shortcutTitles(grid).contains("携程")));
        // Position 1 is the first shortcut after the header, and long-pressing it turns on edit
        // mode.
        grid.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        idle();
        List<String> titles = shortcutTitles(grid);
        // In edit mode the last cell is the last shortcut, and that is the one deleted below.
        int last = titles.size() - 1;
        assertEquals("携程", titles.get(last));

        // a double tap: the second lands before the grid is bound again
        View delete = grid.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.online_app_gridview_item_delete);
        // Both clicks come before the looper runs, so the second reaches the same button before
        // the grid is bound again, and only one shortcut may go.
        delete.performClick();
        delete.performClick();
        idle();
        // Every shortcut before the last is still there, in its order.
        assertEquals(titles.subList(0, last), shortcutTitles(grid));
    }

    @Test
    public void pageScript_callsTheBridgeThroughPrompt() throws Exception {
        // onUrlLoaded opens the address in the current tab without going through the address bar.
        SettingsJobsSupport.launchBrowser();
        MainController.getInstance().onUrlLoaded("https://www.example.com/apps");
        idle();
        LYWebView web = (LYWebView) current().getWebView();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();

        // the page adds its web app as a shortcut (its details come from the address it gives),
        // then asks which of its apps the home page has
        JsPromptResult insert = new JsPromptResult(r -> { });
        // The details address points at the API server's web-app JSON for id 42, and the prompt
        // message names the bridge call.
        String details = System.getProperty(HttpUtils.API_BASE_PROPERTY) + "/static/browser/webapp.json?id=42";
        assertTrue(chrome.onJsPrompt(web, web.getUrl(), "gn://GNNavSiteData/insert", details, insert));
        // The answer's result field is 0 when the bridge accepts the call.
        assertEquals(0, new JSONObject(insert.getStringResult()).getInt("result"));
        String app = "https://www.example.com/webapp?appid=42";
        // The shortcut is stored asynchronously at an address built from the id; this.app is
        // needed because the local app string hides the field.
        assertTrue(eventually(() -> DaoManager.getInstance(this.app).getSearchHistoryDao().containsUrl(app)));
        JsPromptResult select = new JsPromptResult(r -> { });
        chrome.onJsPrompt(web, web.getUrl(), "gn://GNNavSiteData/select", "", select);
        JSONObject answer = new JSONObject(select.getStringResult());
        assertEquals(0, answer.getInt("result"));
        // select answers with the stored URL and the id as a JSON array, whose expected text has
        // each / written as \/.
        assertEquals("[\"" + app.replace("/", "\\/") + "\",\"42\"]", answer.getString("data"));

        JsPromptResult tips = new JsPromptResult(r -> { });
        // The tips call shows the message it is given as a toast and also answers with result 0.
        chrome.onJsPrompt(web, web.getUrl(), "gn://GNNavSiteData/tips", "已添加", tips);
        assertEquals("已添加", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new JSONObject(tips.getStringResult()).getInt("result"));
    }
}
