package com.xp.browser;

import static com.xp.browser.SettingsJobsSupport.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xp.browser.model.HotFixBean;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.ObjectFileStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hot-fix check the browser makes when its home page comes up: the announcement is kept for
 * the next start, and a newer patch counts against the day's tries.
 */
@RunWith(RobolectricTestRunner.class)
public class HotFixJobTest {
    @Rule
    public final TestRule server = SettingsJobsSupport.stubServer();

    @Test
    public void startChecksHotFixAndKeepsTheAnnouncement() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsJobsSupport.startBrowser();
        assertTrue(eventually(() -> ObjectFileStore.getInstance().loadObject("hotfixbean", app) != null
                && BrowserSettings2.getLimitTimesUsed() == 1));
        HotFixBean bean = (HotFixBean) ObjectFileStore.getInstance().loadObject("hotfixbean", app);
        assertEquals(2, bean.getHotFixVersion());
        assertEquals(3, bean.getLimitTimes());
    }
}
