/*
 * Drives the news feed's home page inside a bare FragmentActivity and checks channels, paging,
 * opening an article and the channel editor against the stub server process. Each test starts the
 * server, initialises the SDKs and resets stored channels before building the activity, and
 * tearDown stops the server again. showFeed attaches the tab view and waits until the server's
 * three channels fill the pager. shownFragment then finds the visible NewsFragment, and the tests
 * call its refresh-layout callbacks directly. They poll its list or views with eventually, because
 * loading finishes asynchronously.
 */
package com.hp.news.sdk;

import static com.xp.browser.SettingsJobsSupport.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hp.news.R;
import com.hp.news.sdk.activity.ChannelActivity;
import com.hp.news.sdk.activity.DetailsActivity;
import com.hp.news.sdk.bean.model.Article;
import com.hp.news.sdk.db.manager.ChannleManager;
import com.hp.news.sdk.fragment.NewsFragment;
import com.hp.news.sdk.net.bean.ChannelItem;
import com.hp.news.sdk.view.SdkNewsView;
import com.news.sdk.NewsTestSupport;
import com.xp.browser.controller.news.SdkNewsTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The home page feed of the feed SDK (the default news type): SdkNewsTabView, its channels and
 * pages, articles and the channel editor, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedJobsTest {
    /**
     * Stub server process started for each test; failedPageShowsServerError stops it early and
     * sets this to null.
     */
    private Process server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = NewsTestSupport.startServer();
        NewsTestSupport.initSdks(RuntimeEnvironment.getApplication());
        // Channel state is reset before any tab view reads it, so showFeed's check for exactly
        // three pages starts from the same channels in every test.
        ChannleManager.getInstance().clean();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        NewsTestSupport.stopServer(server);
    }

    /**
     * Attaches the tab's view to the activity content so it is laid out, then waits for the
     * server's channel list. The tab's view is itself the SdkNewsView, which the channel test
     * needs for onActivityResult and getViewPage.
     */
    private SdkNewsView showFeed() throws Exception {
        SdkNewsTabView tab = new SdkNewsTabView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(tab.getView());
        final ViewPager pager = tab.getViewPager();
        // the server's channel list replaces the built-in one: 推荐, 体育, 科技 chosen
        assertTrue(eventually(() -> pager.getAdapter().getCount() == 3));
        assertEquals("体育", pager.getAdapter().getPageTitle(1));
        return (SdkNewsView) tab.getView();
    }

    /**
     * Returns the first NewsFragment whose user-visible hint is set, or null if none is. Callers
     * dereference the result without checking, so a missing fragment shows up as a
     * NullPointerException.
     */
    private NewsFragment shownFragment() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsFragment && fragment.getUserVisibleHint()) {
                return (NewsFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void feedLoadsPagesAndRefreshes() throws Exception {
        showFeed();
        final NewsFragment recommend = shownFragment();
        // Fetched once; the later checks poll the size of this same reference, so they rely on the
        // fragment filling this list object.
        List<Article> rows = recommend.getmNewsListData();
        assertTrue(eventually(() -> rows.size() == 3));
        assertEquals("Recommend: big picture", rows.get(0).getTitle());
        // The first row's image address must have gone through the test image loader.
        assertTrue(NewsTestSupport.LOADED_IMAGES.contains("https://img.news.example.com/1001_0.jpg"));

        // Asks for the next page as a pull-up would: the three first-page rows plus two more make
        // five.
        recommend.onBGARefreshLayoutBeginLoadingMore(null);
        assertTrue(eventually(() -> rows.size() == 5));
        recommend.onBGARefreshLayoutBeginLoadingMore(null);   // past the last page: nothing more
        TextView notice = (TextView) recommend.getView().findViewById(R.id.notify_view_text);
        // A non-empty notice shows the empty request has finished, so the count check below is not
        // made too early.
        assertTrue(eventually(() -> notice.getText().length() > 0));
        assertEquals(5, rows.size());

        recommend.onBGARefreshLayoutBeginRefreshing(null);    // back to the newest page
        // A refresh replaces the rows rather than adding to them, so the count drops from five
        // back to three.
        assertTrue(eventually(() -> rows.size() == 3));
    }

    @Test
    public void loadMoreAfterFailedPageAsksForThatPageAgain() throws Exception {
        showFeed();
        final NewsFragment recommend = shownFragment();
        List<Article> rows = recommend.getmNewsListData();
        assertTrue(eventually(() -> rows.size() == 3));

        // Saved so the real address can be put back right after the failing call.
        String base = System.getProperty("portal.api.base");
        System.setProperty("portal.api.base", "http://127.0.0.1:9");   // nothing listens there
        recommend.onBGARefreshLayoutBeginLoadingMore(null);            // the second page fails
        // Restored at once, so every retry below goes to the real server.
        System.setProperty("portal.api.base", base);
        // a no-op while the failed page is in flight; then the second page again, not the third
        assertTrue(eventually(() -> {
            // Calling load-more on each poll keeps retrying until a page lands. Five rows means
            // the second page came, because the first test shows that a further page adds nothing.
            recommend.onBGARefreshLayoutBeginLoadingMore(null);
            return rows.size() == 5;
        }));
        // The first row is unchanged, so the retried page was appended and did not replace the
        // list.
        assertEquals("Recommend: big picture", rows.get(0).getTitle());
    }

    @Test
    public void rowOpensArticle() throws Exception {
        showFeed();
        final NewsFragment recommend = shownFragment();
        RecyclerView list = (RecyclerView) recommend.getView().findViewById(R.id.news_listView);
        // Both conditions are needed: the adapter may hold three items before any row view is
        // attached to click.
        assertTrue(eventually(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0));
        list.getChildAt(0).performClick();

        // Robolectric records the started intent instead of launching it, so the details screen is
        // built by hand from that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        WebView web = (WebView) details.findViewById(R.id.webview_detail);
        // The article with id 1001 is the same one whose image was checked in
        // feedLoadsPagesAndRefreshes.
        assertEquals("https://news.example.com/a/1001.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void channelEditorMovesChannelAndFeedFollows() throws Exception {
        SdkNewsView feed = showFeed();
        // The editor is built on its own and not started from the feed, so its result has to be
        // handed to the feed by hand below.
        ActivityController<ChannelActivity> controller = Robolectric.buildActivity(ChannelActivity.class).setup();
        ChannelActivity editor = controller.get();
        GridView other = (GridView) editor.findViewById(R.id.other_channel);
        assertEquals("旅游", ((ChannelItem) other.getAdapter().getItem(0)).getName());

        View cell = other.getChildAt(0);
        other.performItemClick(cell, 0, 0);
        // The other-channels grid empties after one click, so it held exactly that one channel.
        assertTrue(eventually(() -> other.getAdapter().getCount() == 0));
        // Back press finishes the editor, and only then are its result code and result intent
        // read.
        editor.onBackPressed();

        assertEquals(SdkNewsView.RESULT_CHANNEL_CHANGED, shadowOf(editor).getResultCode());
        feed.onActivityResult(SdkNewsView.REQUEST_CHANNEL, shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());
        // The three server channels plus the moved one make four pages, with the moved channel
        // last, at index 3.
        assertEquals(4, feed.getViewPage().getAdapter().getCount());
        assertEquals("旅游", feed.getViewPage().getAdapter().getPageTitle(3));
    }

    @Test
    public void failedPageShowsServerError() throws Exception {
        showFeed();
        // Stopped here so every request in this test fails, and the field is nulled after the
        // stop.
        NewsTestSupport.stopServer(server);
        server = null;
        System.setProperty("portal.api.base", "http://127.0.0.1:9");   // nothing listens there
        final NewsFragment sports = NewsFragment.newInstance(923258246);
        // commitNow makes the fragment's view exist before getView is called below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sports).commitNow();
        sports.setUserVisibleHint(true);
        TextView notice = (TextView) sports.getView().findViewById(R.id.notify_view_text);
        // contentEquals compares the resource String with the TextView's CharSequence text.
        assertTrue(eventually(() -> activity.getString(R.string.newsdk_server_error).contentEquals(notice.getText())));
        // A failed first page leaves the list empty, not partly filled.
        assertTrue(sports.getmNewsListData().isEmpty());
    }
}
