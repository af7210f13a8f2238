/*
 * Tests two browsing rules without starting the browser: how UrlUtils.buildUrl turns typed text
 * into an address to open or a search URL, and the failure answers JsDispatcher gives to bridge
 * calls it cannot serve. Each bridge call goes through call(), which parses the dispatcher's
 * string reply as JSON, and assertFailure then checks the reply's "result" and "data" fields.
 */
package com.xp.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xp.browser.SettingsJobsSupport;
import com.xp.browser.netinterface.jsbridge.JsDispatcher;
import com.xp.browser.utils.UrlUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules under browsing: what typed text opens (an address or a search with the chosen
 * engine, here the built-in one), and how the pages' JS bridge answers calls it cannot serve.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingRulesTest {
    /**
     * The search URL a query is appended to; expected results are built by concatenation, so the
     * query must follow the trailing "word=" unchanged.
     */
    private static final String SEARCH = "https://m.baidu.com/s?from=YOUR_PARTNER_ID&word=";

    @After
    public void tearDown() {
        // Runs after every test so application state set up through SettingsJobsSupport does not
        // carry into the next one.
        SettingsJobsSupport.releaseApp();
    }

    @Test
    public void typedText_isAnAddressOrASearch() {
        assertEquals("a bare word is searched", SEARCH + "weather", UrlUtils.buildUrl("weather"));
        assertEquals("a host without scheme gets http://", "http://example.com/a?b=1",
                UrlUtils.buildUrl("  example.com/a?b=1 "));
        assertEquals("an address with its scheme stays", "https://example.com/x", UrlUtils.buildUrl("https://example.com/x"));
        // Words after the host make the whole input a query, and the space between them is joined
        // with "+".
        assertEquals("a host followed by words is searched", SEARCH + "example.com+news",
                UrlUtils.buildUrl("example.com news"));
        // Only the prefix is checked, so how the space itself is written in the resulting address
        // is left open.
        assertTrue("an address with scheme and spaces stays an address",
                UrlUtils.buildUrl("https://example.com/a b").startsWith("https://example.com/"));
        assertNull("empty input opens nothing", UrlUtils.buildUrl(""));
        assertNull("blank input opens nothing", UrlUtils.buildUrl("   "));
    }

    private static JSONObject call(String function, String values) throws Exception {
        // A fresh dispatcher is built for each call, and the page address passed in is the same
        // fixed one every time.
        return new JSONObject(new JsDispatcher(RuntimeEnvironment.getApplication())
                .dispatch("https://www.example.com/", function, values));
    }

    private static void assertFailure(String data, JSONObject answer) throws Exception {
        // The helper name marks a "result" of 1 as the failure answer.
        assertEquals(1, answer.getInt("result"));
        assertEquals(data, answer.getString("data"));
    }

    @Test
    public void bridge_refusesCallsItCannotServe() throws Exception {
        JsDispatcher dispatcher = new JsDispatcher(RuntimeEnvironment.getApplication());
        assertTrue("a plain prompt is no bridge call", dispatcher.isInvalidUrl("Your name?"));
        assertTrue(dispatcher.isInvalidUrl(""));
        assertFalse(dispatcher.isInvalidUrl("gn://GNNavSiteData/select"));

        // A call naming only the API, with no action after it, fails before any lookup.
        assertFailure("invalid parameters", call("gn://GNNavSiteData", ""));
        assertFailure("Get data exception", call("gn://NoSuchApi/select", ""));
        // Insert with empty values fails with this exact message, trailing space included.
        assertFailure("url is null ! ", call("gn://GNNavSiteData/insert", ""));
        // Tips with empty values and rename with "x" both fail with empty data.
        assertFailure("", call("gn://GNNavSiteData/tips", ""));
        assertFailure("", call("gn://GNNavSiteData/rename", "x"));
    }
}
