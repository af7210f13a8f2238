/*
 * Checks the news SDK's rules on a Robolectric application, calling parsers, requests and stores
 * directly with no network. Answers are built by hand as JSON envelopes with a success flag and a
 * data part. Channel answers go through ChannelListRequest's parse step, which is expected to
 * merge each list into the stored selected channels. The cache and the two history stores are
 * filled and read back through their singletons. setUp empties every store first, so no test
 * depends on what ran before.
 */
package com.news.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.hp.news.sdk.NewsApplication;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.db.manager.NewsCacheManager;
import com.news.sdk.net.bean.ChannelItem;
import com.news.sdk.net.parser.ChannelJsonParserUtils;
import com.news.sdk.net.parser.RefreshTokenJsonParserUtils;
import com.news.sdk.net.request.ChannelListRequest;
import com.news.sdk.net.request.RequestParams;
import com.news.sdk.net.ServerApi;
import com.news.sdk.store.history.NewsHistoryStore;
import com.news.sdk.store.history.SearchHistoryStore;
import com.news.sdk.net.bean.SearchHistoryItem;
import com.news.sdk.db.manager.ChannleManager;
import com.news.sdk.db.manager.NewsReadHistoryManager;
import com.news.sdk.utils.AESEncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rules the news jobs rest on: the answer envelope of the parsers, the channel merge, the cache
 * limit and the two history stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsRulesTest {
    /**
     * Data part of a channel answer: a timestamp and two selected channels, cid 98 with sort 1 and
     * cid 106 with sort 2; tests wrap it in an envelope.
     */
    private static final String CHANNELS = "{\"timestamp\":5,\"list\":[{\"cid\":98,\"name\":\"推荐\",\"sort\":1,\"isselect\":1},"
            + "{\"cid\":106,\"name\":\"体育\",\"sort\":2,\"isselect\":1}]}";

    @Before
    public void setUp() {
        // The SDKs are initialised before any store is touched; the four cleans then leave the
        // channel, cache and history stores empty in this JVM.
        NewsTestSupport.initSdks(RuntimeEnvironment.getApplication());
        NewsCacheManager.getInstance().clean();
        NewsReadHistoryManager.getInstance().clean();
        SearchHistoryStore.getInstance().clear();
        ChannleManager.getInstance().clean();
    }

    @Test
    public void parsersReadPlainAndEncryptedDataAndRefuseFailedAnswers() throws Exception {
        // Plain envelope: data is the object itself, and the items come back in list order, so
        // index 1 is cid 106.
        List<ChannelItem> plain = ChannelJsonParserUtils.getInstance().parseJson("{\"success\":true,\"data\":" + CHANNELS + "}");
        assertEquals(2, plain.size());
        assertEquals("体育", plain.get(1).getName());

        // Encrypted envelope: encrypt is 1 and data is a JSON string holding the DES-encoded
        // CHANNELS; any double quote in the encoded text is escaped so the string stays valid
        // JSON.
        String encrypted = "{\"success\":true,\"encrypt\":1,\"data\":\"" + AESEncryptUtil.encoderByDES(CHANNELS).replace("\"", "\\\"") + "\"}";
        assertEquals(106, ChannelJsonParserUtils.getInstance().parseJson(encrypted).get(1).getId());

        // A failed answer is refused even when its data is valid: the channel parser gives an
        // empty list while the token parser gives null, so callers must check each form.
        assertTrue(ChannelJsonParserUtils.getInstance().parseJson("{\"success\":false,\"data\":" + CHANNELS + "}").isEmpty());
        assertNull(RefreshTokenJsonParserUtils.getInstance().parseJson("{\"success\":false}"));
    }

    /** Opens parseNetworkResponse, which Volley calls on its network thread. */
    static class ChannelAnswer extends ChannelListRequest {
        ChannelAnswer() {
            // No listeners are passed because the test reads parse results directly and never
            // queues the request.
            super(new RequestParams(ServerApi.CHANNELLIST), null, null);
        }

        Response<List<ChannelItem>> read(String body) {
            // A 200 answer whose body is UTF-8 bytes with a matching charset header, so the
            // non-ASCII channel names survive decoding.
            return parseNetworkResponse(new NetworkResponse(200, body.getBytes(StandardCharsets.UTF_8),
                    Collections.singletonMap("Content-Type", "application/json; charset=utf-8"), false));
        }
    }

    @Test
    public void laterChannelListsDropRetiredChannelsAndAppendNewOnes() {
        ChannelAnswer answer = new ChannelAnswer();
        // First list stores cids 98 and 106 as selected.
        assertTrue(answer.read("{\"success\":true,\"data\":" + CHANNELS + "}").isSuccess());
        // Second list drops 98, keeps 106 and adds 20030, and it carries no timestamp.
        Response<List<ChannelItem>> second = answer.read("{\"success\":true,\"data\":{\"list\":["
                + "{\"cid\":106,\"name\":\"体育\",\"sort\":2,\"isselect\":1},{\"cid\":20030,\"name\":\"本地\",\"sort\":1,\"isselect\":1}]}}");
        assertTrue(second.isSuccess());
        List<String> names = new ArrayList<String>();
        for (ChannelItem channel : ChannleManager.getInstance().selectSelectedChannels()) {
            names.add(channel.getName());
        }
        assertEquals(2, names.size());   // 推荐 was retired, 本地 added
        assertTrue(names.contains("体育") && names.contains("本地"));

        // A failed envelope gives an error Response rather than an empty success.
        assertFalse(answer.read("{\"success\":false}").isSuccess());
    }

    /**
     * Builds a minimal item; the title is derived from nid so every item differs.
     */
    private static NewsItem news(long nid, int channel, long ctime) {
        NewsItem item = new NewsItem();
        item.setNid(nid);
        item.setChannel(channel);
        item.setCtime(ctime);
        item.setTitle("news " + nid);
        return item;
    }

    @Test
    public void cacheKeepsTheNewestThirtyOfAChannel() {
        List<NewsItem> page = new ArrayList<NewsItem>();
        // Thirty-five items in channel 106, nid i with ctime 1000 + i, so nid 35 is the newest.
        for (int i = 1; i <= 35; i++) {
            page.add(news(i, 106, 1000 + i));
        }
        NewsCacheManager.getInstance().insertList(page);
        // One item in another channel, to show that trimming stays within a channel.
        NewsCacheManager.getInstance().insert(news(99, 109, 1));
        NewsCacheManager.getInstance().deleteBeyondNewsItem(page);

        List<NewsItem> kept = NewsCacheManager.getInstance().selectByFilter(106);
        assertEquals(30, kept.size());
        // Newest ctime first: the 30 kept run from nid 35 down to nid 6 (35 - 30 + 1), so nids 1
        // to 5 were dropped.
        assertEquals(35, kept.get(0).getNid());
        assertEquals(6, kept.get(29).getNid());
        assertEquals(1, NewsCacheManager.getInstance().selectByFilter(109).size());
    }

    @Test
    public void historiesPageAndMatch() {
        for (int i = 1; i <= 7; i++) {
            // Seven reads with nids and ctimes 1 to 7.
            NewsHistoryStore.getInstance().add(news(i, 98, i));
        }
        NewsHistoryStore.getInstance().add(news(3, 98, 3));   // read again: still one entry
        // Pages of five: offset 0 gives five and offset 5 gives the last two of the seven distinct
        // entries, ending with the oldest, nid 1.
        assertEquals(5, NewsHistoryStore.getInstance().getHistory(0).size());
        List<NewsItem> rest = NewsHistoryStore.getInstance().getHistory(5);
        assertEquals(2, rest.size());
        assertEquals(1, rest.get(1).getNid());

        SearchHistoryItem quoted = new SearchHistoryItem();
        // The apostrophe checks that a quote in a keyword survives both saving and matching.
        quoted.setKeyword("it's news");
        quoted.setTime(1);
        SearchHistoryStore.getInstance().save(quoted);
        SearchHistoryItem other = new SearchHistoryItem();
        other.setKeyword("weather");
        other.setTime(2);
        SearchHistoryStore.getInstance().save(other);
        // Saving the same keyword with a later time replaces its entry instead of adding one.
        quoted.setTime(3);
        SearchHistoryStore.getInstance().save(quoted);   // searched again: moves to the top

        assertEquals("it's news", SearchHistoryStore.getInstance().query(null).get(0).getKeyword());
        assertEquals(2, SearchHistoryStore.getInstance().query(null).size());
        // The filter matches on keyword text, so "it's" finds only the quoted entry.
        assertEquals(1, SearchHistoryStore.getInstance().query("it's").size());
    }
}
