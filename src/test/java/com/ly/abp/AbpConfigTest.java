/*
 * Checks that AbpConfig.init loads bundled filter rules and, when a rules server address is set,
 * adds the server's rules and stores them for the next start. Rules load on their own thread, so
 * each test polls with eventually until a known rule blocks. After that it asks AbpAPI, or an
 * AbpWebView's client, directly. tearDown clears the server address and destroys the config, so
 * every test's init starts from nothing.
 */
package com.ly.abp;

import android.app.Activity;
import android.app.Application;

import com.ly.abplib.AbpAPI;
import com.ly.abplib.parser.ContentType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * AbpConfig.init loads the bundled rules (assets and the zip's database) and the server's rules;
 * AbpAPI then answers as AbpWebView asks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbpConfigTest {
    private static final int SCRIPT = ContentType.CONTENT_TYPE_SCRIPT;
    private static final int IMAGE = ContentType.CONTENT_TYPE_IMAGE;
    /**
     * Used both as the page address and as the single frame address passed to the matcher.
     */
    private static final String PAGE = "https://www.example.com/";

    @After
    public void tearDown() {
        System.clearProperty("abp.api.base");
        AbpConfig.destory();
    }

    /**
     * Setup runs on its own thread; waits up to 10 s for the condition.
     */
    private static boolean eventually(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms give the 10 s limit. The condition is checked once more after the
        // loop and that result is returned for the caller to assert.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
        }
        return condition.call();
    }

    private static boolean blocked(String url, int type) {
        return AbpAPI.getInstance().matches(url, type, new String[]{PAGE});
    }

    @Test
    public void bundledRulesBlockAllowAndHide() throws Exception {
        AbpConfig.init(RuntimeEnvironment.getApplication(), true, null);
        AbpAPI api = AbpAPI.getInstance();

        // Only this first check polls; once one bundled rule blocks, the later checks expect the
        // rest of the rules to be loaded as well.
        assertTrue(eventually(() -> blocked("https://adserver.example.net/a.js", SCRIPT)));
        assertTrue(blocked("https://ads.example.com/banner.png", IMAGE));
        assertFalse(blocked("https://www.example.com/logo.png", IMAGE));
        // The same host as the banner above, but the allowed path is excepted.
        assertFalse(blocked("https://ads.example.com/allowed/pixel.png", IMAGE));

        assertTrue(api.getElementHidingSelectors(PAGE, "www.example.com", new String[]{PAGE}, new AtomicBoolean())
                .containsAll(Arrays.asList(".ad-banner", ".sponsor-box")));
        String news = "https://news.example.com/";
        assertEquals(Collections.singletonList(".sponsor-box"),
                api.getElementHidingSelectors(news, "news.example.com", new String[]{news}, new AtomicBoolean()));
    }

    @Test
    public void pageScriptGetsSelectorsOfAStartedPage() throws Exception {
        AbpConfig.init(RuntimeEnvironment.getApplication(), true, null);
        assertTrue(eventually(() -> blocked("https://adserver.example.net/a.js", SCRIPT)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AbpWebView view = new AbpWebView(activity);

        // The page-start callback is called directly; it fills the selectors that the getters
        // below return.
        view.webClient.onPageStarted(view, PAGE, null);

        // no emulation rules apply: the page script gets an empty array
        assertEquals("[]", view.getElemhideEmulationSelectors());
        assertTrue(view.getElemhideSelectors().contains(".ad-banner"));
    }

    @Test
    public void serverRulesAreAddedAndKept() throws Exception {
        // The java launcher of the running JVM, so no separate install is needed.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs the server's single source file directly, with 0 for a free port; stderr is merged
        // into stdout.
        Process server = new ProcessBuilder(java, "stubs/server/StubServer.java", "0").redirectErrorStream(true).start();
        try {
            // The server's first output line is "port=N".
            String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine().replace("port=", "");
            System.setProperty("abp.api.base", "http://127.0.0.1:" + port);
            AbpConfig.init(RuntimeEnvironment.getApplication(), true, null);
            assertTrue(eventually(() -> blocked("https://serverads.example.net/a.js", SCRIPT)));
        } finally {
            // Destroyed in finally so a failed assertion does not leave the process running.
            server.destroy();
        }

        // a new start without the server reads the rule from the database
        System.clearProperty("abp.api.base");
        AbpConfig.destory();
        // No server address is set now, so the server rule below can only come from what was
        // stored during the first start.
        AbpConfig.init(RuntimeEnvironment.getApplication(), true, null);
        assertTrue(eventually(() -> blocked("https://adserver.example.net/a.js", SCRIPT)));
        assertTrue(blocked("https://serverads.example.net/a.js", SCRIPT));
    }
}
