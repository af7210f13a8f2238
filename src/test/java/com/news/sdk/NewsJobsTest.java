/*
 * Exercises the news SDK's jobs against the stub server: the home tab's channels, search with
 * paging, opening an article and the read history, two display settings and a token refresh. setUp
 * starts the server, initialises the SDKs and empties channels, read history and search history,
 * so counts such as one history entry hold on every run. Screens are built with Robolectric and
 * driven by clicks or by calling their callbacks directly. Asynchronous results are polled with
 * eventually, and tearDown stops the server.
 */
package com.news.sdk;

import static com.xp.browser.SettingsJobsSupport.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.news.sdk.activity.DetailsActivity;
import com.news.sdk.activity.NewsReadHistoryActivity;
import com.news.sdk.activity.NewsSearchNewsActivity;
import com.news.sdk.adapter.NewsListAdapter;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.bean.UserTokenInfo;
import com.news.sdk.db.manager.ChannleManager;
import com.news.sdk.db.manager.NewsReadHistoryManager;
import com.news.sdk.dialog.DialogUtil;
import com.news.sdk.dialog.LYDialogListener;
import com.news.sdk.dialog.SettingUtil;
import com.news.sdk.net.NetInterfaceManager;
import com.news.sdk.net.ServerApi;
import com.news.sdk.net.request.RefreshTokenRequest;
import com.news.sdk.net.request.RequestParams;
import com.news.sdk.store.history.SearchHistoryStore;
import com.news.sdk.utils.UcenterRequestParamsUtil;
import com.xp.browser.controller.news.BrowserNewsTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The news SDK's jobs: its home page view, search, opening and history, display settings and the
 * token refresh, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsJobsTest {
    private Process server;

    @Before
    public void setUp() throws Exception {
        server = NewsTestSupport.startServer();
        NewsTestSupport.initSdks(RuntimeEnvironment.getApplication());
        ChannleManager.getInstance().clean();
        NewsReadHistoryManager.getInstance().clean();
        SearchHistoryStore.getInstance().clear();
    }

    @After
    public void tearDown() throws Exception {
        NewsTestSupport.stopServer(server);
    }

    @Test
    public void homeViewShowsServerChannels() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BrowserNewsTabView tab = new BrowserNewsTabView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(tab.getView());
        ViewPager pager = tab.getViewPager();
        // The first title is there at once, before the server's list arrives; the server list then
        // gives four pages.
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        assertTrue(eventually(() -> pager.getAdapter().getCount() == 4));
        assertEquals("本地", pager.getAdapter().getPageTitle(3));
        // the feed's content comes from the ads SDK, which has no ad to give
        assertFalse(tab.isLoaded());
    }

    @Test
    public void searchOpenAndReadHistory() throws Exception {
        NewsSearchNewsActivity search = Robolectric.buildActivity(NewsSearchNewsActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_inputview)).setText("football");
        // The click starts the search and stores the keyword in search history.
        search.findViewById(R.id.start_search).performClick();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.search_result_listview);
        assertTrue(eventually(() -> results.getAdapter().getItemCount() == 3 && results.getChildCount() > 0));
        assertEquals("football", SearchHistoryStore.getInstance().query(null).get(0).getKeyword());
        search.onBGARefreshLayoutBeginLoadingMore(null);
        // A load-more on the same keyword adds one more result to the three.
        assertTrue("more results of the same search", eventually(() -> results.getAdapter().getItemCount() == 4));

        results.getChildAt(0).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Built by hand from the recorded intent, because Robolectric does not launch it.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        assertEquals("https://news.example.com/a/5001.html",
                shadowOf((WebView) details.findViewById(R.id.webview_detail)).getLastLoadedUrl());

        NewsReadHistoryActivity history = Robolectric.buildActivity(NewsReadHistoryActivity.class).setup().get();
        RecyclerView read = (RecyclerView) history.findViewById(R.id.news_read_history_listview);
        // The only history entry is the article just opened, because setUp emptied the history.
        assertTrue(eventually(() -> read.getChildCount() == 1));
        assertEquals("Search result one big", ((TextView) read.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void fontSizeAndMobileImageSettings() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Stores the chosen row as the font size when the dialog's positive button is pressed.
        LYDialogListener saveFontSize = new LYDialogListener() {
            @Override
            public void onItemClick(int position) {
                SettingUtil.saveFontSize(position);
            }
        };
        DialogUtil.showFontSizeDialog(activity, saveFontSize);
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_center_listview);
        // Row 3 is chosen, and the assertion below expects it to map to X_BIG.
        shadowOf(choices).performItemClick(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertEquals(SettingUtil.X_BIG, SettingUtil.getFontSizePosition());

        // a news row shows its title at the chosen size (18 sp)
        ArrayList<NewsItem> items = new ArrayList<NewsItem>();
        NewsItem item = new NewsItem();
        item.setTitle("Sized");
        item.setNtype(NewsItem.NEWS_TYPE_PIC_ONE_SMALL);
        items.add(item);
        RecyclerView list = new RecyclerView(activity);
        NewsListAdapter adapter = new NewsListAdapter(activity, items, null);
        // Creates and binds the row the way RecyclerView would, without needing a layout pass.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder((com.news.sdk.adapter.BaseViewHolder) row, 0);
        TextView title = (TextView) row.itemView.findViewById(R.id.title);
        // Compares pixels: 18 sp is turned into px with the same display metrics the row uses,
        // within 0.01 px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                activity.getResources().getDisplayMetrics()), title.getTextSize(), 0.01f);

        // This dialog's chosen row is saved as the mobile-image setting.
        DialogUtil.showSearchEngineDialog(activity, new LYDialogListener() {
            @Override
            public void onItemClick(int position) {
                SettingUtil.saveMobileImagePosition(position);
            }
        });
        choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_center_listview);
        shadowOf(choices).performItemClick(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // Row 2 maps to the mobile_no_image title.
        assertEquals(activity.getString(R.string.mobile_no_image), SettingUtil.getMobileImageTitle(activity));
    }

    @Test
    public void refreshTokenGetsNewToken() throws Exception {
        RequestParams params = new RequestParams(ServerApi.REFRESHTOKEN);
        // Refresh token and open id are packed into the single "params" post field.
        params.addPostData("params", UcenterRequestParamsUtil.getInstance().getUcenterRefreshTokenParams("refresh-1", "open-1"));
        AtomicReference<UserTokenInfo> token = new AtomicReference<UserTokenInfo>();
        AtomicReference<Object> error = new AtomicReference<Object>();
        // The cast selects the error-listener type for the method reference. Either listener
        // firing ends the wait below.
        NetInterfaceManager.getInstance().add(new RefreshTokenRequest(params,
                token::set, (Response.ErrorListener) error::set));
        assertTrue(eventually(() -> token.get() != null || error.get() != null));
        // Checked before the token, so a failed request shows up here and not as a
        // NullPointerException.
        assertNull(error.get());
        assertEquals("access-2", token.get().getAccess_token());
        assertEquals("refresh-2", token.get().getRefresh_token());
    }
}
