/*
 * Exercises two DAOs from DaoManager directly under Robolectric, with releaseApp called after each
 * test. The engine test empties the engines, saves three out of sort order and looks up the chosen
 * engine for an index in range and one beyond it. The hot-words test stores lists in turn,
 * including null, and reads the words back in order.
 */
package com.xp.browser.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.xp.browser.model.data.HotWord;
import com.xp.browser.model.data.RecordModel;
import com.xp.browser.utils.BrowserSettings3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The queries the start path reads through DaoManager: the search engine the settings chose, in
 * the engines' sort order, and the hot words, whose new list replaces the stored one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDaoQueriesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        com.xp.browser.SettingsJobsSupport.releaseApp();
    }

    private static RecordModel engine(String name, int sort) {
        RecordModel engine = new RecordModel();
        engine.setName(name);
        engine.setUrl("http://" + name + ".example/s?q=");
        engine.setSort(sort);
        return engine;
    }

    @Test
    public void searchEngine_isTheChosenOneInSortOrder_elseTheFirst() {
        HotSiteDao2 engines = DaoManager.getInstance(app).getHotSiteDao();
        engines.deleteAll();
        // An empty table gives null rather than an engine.
        assertNull(engines.getSearchEngine());
        engines.saveList(Arrays.asList(engine("second", 2), engine("first", 1), engine("third", 3)));

        // Saved in the order 2, 1, 3, yet index 1 gives "second": the index counts in sort order,
        // where sort 1 is index 0 and sort 2 is index 1.
        BrowserSettings3.setSearchEngineIndex(1);
        assertEquals("second", engines.getSearchEngine().getName());
        // Index 5 is past the three engines, so the lookup falls back to the first in sort order.
        BrowserSettings3.setSearchEngineIndex(5);
        assertEquals("first", engines.getSearchEngine().getName());
    }

    @Test
    public void hotWords_aNewListReplacesTheStoredOne() {
        SplashAdDao words = DaoManager.getInstance(app).getSplashAdDao();
        words.insertAll(Arrays.asList(word("old one"), word("old two")));
        words.insertAll(Arrays.asList(word("new")));
        // A later list replaces the earlier one, while a null list leaves the stored one as it is,
        // so only "new" is read back.
        words.insertAll(null);

        List<String> stored = new ArrayList<>();
        for (HotWord w : words.getAll()) {
            stored.add(w.getWord());
        }
        assertEquals(Arrays.asList("new"), stored);
    }

    private static HotWord word(String text) {
        HotWord word = new HotWord();
        word.setKeyword(text);
        return word;
    }
}
