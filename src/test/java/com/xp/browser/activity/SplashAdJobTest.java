/*
 * Runs the splash ad path against a local server started and stopped around each test. fetchAd
 * asks the network manager for the ad and waits until one record is stored and its picture file
 * exists; then a BrowserActivity is built and the main looper is driven by hand to move through
 * the ad's display time or a tap on it. homeShown decides the home page is up by finding a
 * BrowserFragment among the activity's fragments. One test checks the Base64 codec round trip on
 * its own.
 */
package com.xp.browser.activity;

import static com.xp.browser.SettingsJobsSupport.eventually;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.xp.browser.BrowserActivity;
import com.xp.browser.R;
import com.xp.browser.SettingsJobsSupport;
import com.xp.browser.db.DaoManager;
import com.xp.browser.fragment.BrowserFragment;
import com.xp.browser.model.data.ArticleModel;
import com.xp.browser.netinterface.NetInterfaceManager2;
import com.xp.browser.utils.AesBase64Codec;
import com.xp.browser.utils.ImageFileCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;

import novel.ui.book.BookDetialActivity;

/**
 * The start-page ad: fetched from the server with its picture, shown on the splash screen for its
 * time, its link followed on a tap; no ad means the home page at once.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdJobTest {
    private Process server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SettingsJobsSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        SettingsJobsSupport.returningUser();
    }

    @After
    public void tearDown() throws Exception {
        SettingsJobsSupport.stopServer(server);
    }

    /**
     * True once any attached fragment is a BrowserFragment; an empty fragment list gives false.
     */
    private static boolean homeShown(BrowserActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BrowserFragment) {
                return true;
            }
        }
        return false;
    }

    private void fetchAd() throws Exception {
        NetInterfaceManager2.getInstance().requestSplashAd();
        // The ad is stored through the DAO that getHistoryDao returns; the wait ends only when it
        // holds exactly one record and that record's picture is a file at its splash image path.
        assertTrue(eventually(() -> {
            List<ArticleModel> ads = DaoManager.getInstance(app).getHistoryDao().getAll();
            return ads.size() == 1 && new File(ImageFileCache.getSplashImagePath(ads.get(0).getImage())).isFile();
        }));
    }

    @Test
    public void adShowsForItsTimeThenHome() throws Exception {
        fetchAd();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // Runs the work posted during creation, which puts the stored picture into the splash
        // view.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(((ImageView) activity.findViewById(R.id.splash_ad_iamge)).getDrawable());
        // Two seconds in, home is not shown yet; after four seconds in all it is, so the ad's time
        // lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(homeShown(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(homeShown(activity));
    }

    @Test
    public void tapFollowsTheAdsBookLink() throws Exception {
        fetchAd();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.splash_ad_iamge).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent book = null;
        // Drains every started activity, keeping the last whose component is the book detail
        // screen; intents without a component are skipped, and book stays null if none matched.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null && BookDetialActivity.class.getName().equals(i.getComponent().getClassName())) {
                book = i;
            }
        }
        assertNotNull(book);
        assertEquals("1001", book.getStringExtra(BookDetialActivity.EXTRA_ID));
        // The tap opens the book and also leaves the splash, so the home page is shown as well.
        assertTrue(homeShown(activity));
    }

    /** An encrypted answer's Base64 text, which the codec breaks every 72 bytes, decodes whole. */
    @Test
    public void lineBrokenBase64DecodesWhole() {
        // 100 bytes of i * 7 cut to a byte; they encode to 136 Base64 characters (34 groups of 4),
        // longer than one 72-byte line, so the text must hold a line break.
        byte[] cipherText = new byte[100];
        for (int i = 0; i < cipherText.length; i++) {
            cipherText[i] = (byte) (i * 7);
        }
        String text = AesBase64Codec.encodeBase64(cipherText);
        assertTrue(text.contains("\n"));
        assertArrayEquals(cipherText, AesBase64Codec.decodeBase64(text));
    }

    @Test
    public void noAdOpensHomeAtOnce() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing stored there is no ad, and one idle is enough for home to show.
        assertTrue(homeShown(activity));
    }
}
