/*
 * Maps hot words to rows of the hotword table, with the word under the title column and its link
 * under the URL column, and reads them back with the row id. insertAll swaps in a new list.
 */
package com.xp.browser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.xp.browser.model.data.HotWord;

import java.util.List;

/**
 * Hot search words (tb_search_hotword); the server's list replaces the stored one.
 */
public class SplashAdDao extends ResolverDao<HotWord> {
    private static SplashAdDao instance;

    private SplashAdDao(Context context) {
        super(context, BrowserContract.SEARCH_HOTWORD_URI);
    }

    public static synchronized SplashAdDao getInstance(Context context) {
        if (instance == null) {
            instance = new SplashAdDao(context);
        }
        return instance;
    }

    @Override
    public int getAction(HotWord word) {
        // Each word is stored as a new row.
        return ACTION_NEW;
    }

    @Override
    public ContentValues toContentValues(HotWord word) {
        ContentValues values = new ContentValues();
        values.put(BrowserContract.COLUMN_TITLE, word.getWord());
        values.put(BrowserContract.COLUMN_URL, word.getUrl());
        return values;
    }

    @Override
    public HotWord fromCursor(Cursor c) {
        HotWord word = new HotWord();
        word.setId(getInt(c, BrowserContract.COLUMN_ID));
        // The title column is read back through setKeyword, the counterpart of getWord on write.
        word.setKeyword(getString(c, BrowserContract.COLUMN_TITLE));
        word.setUrl(getString(c, BrowserContract.COLUMN_URL));
        return word;
    }

    /** Replaces the stored words with the given list; null stores nothing. */
    @Override
    public void insertAll(List<HotWord> words) {
        // Returning before deleteAll keeps the stored words when a null list arrives.
        if (words == null) {
            return;
        }
        // Emptying first means the table holds the new words, not the old and new ones together.
        deleteAll();
        super.insertAll(words);
    }
}
