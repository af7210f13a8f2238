/*
 * Checks how IntentUriParser.parse picks the address a start intent asks to open: the intent's
 * data first, otherwise the shared text, and null when there is none.
 */
package com.xp.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.xp.browser.controller.IntentUriParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Where a start intent's address comes from (BrowserActivity.applyIntentData). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentUriParserTest {

    @Test
    public void data_wins() {
        // A search query extra is set next to the data, so the assertion shows that the data wins
        // over it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/a"))
                .putExtra(android.app.SearchManager.QUERY, "ignored");
        assertEquals("https://example.com/a", IntentUriParser.parse(intent).toString());
    }

    @Test
    public void sharedText_isTheAddress() {
        // An ACTION_SEND intent carries no data, so the address can only come from EXTRA_TEXT.
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "https://example.com/b");
        assertEquals("https://example.com/b", IntentUriParser.parse(send).toString());
    }

    @Test
    public void nothingToOpen() {
        // Both a null intent and a MAIN intent with neither data nor extras give null rather than
        // throwing.
        assertNull(IntentUriParser.parse(null));
        assertNull(IntentUriParser.parse(new Intent(Intent.ACTION_MAIN)));
    }
}
