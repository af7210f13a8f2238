/*
 * Shows a book's chapter catalog as text rows. setData replaces the rows through the shared base
 * adapter and redraws the list. bind checks for the chapter's cache file each time a row is shown,
 * so a chapter downloaded later turns black on the next redraw.
 */
package novel.read.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import java.util.List;

import novel.read.utils.BookCacheUtils;

import service.entity.ChapterList;

/**
 * A book's chapter catalog: one row per chapter, downloaded chapters darker than the others.
 */
public class ChapterListAdapter extends ChapterRowsAdapter<ChapterList.BookChapter> {
    private final String bookId;

    public ChapterListAdapter(String bookId) {
        this.bookId = bookId;
    }

    public void setData(List<ChapterList.BookChapter> chapters) {
        setItems(chapters);
        notifyDataSetChanged();
    }

    @Override
    protected void bind(TextView row, ChapterList.BookChapter chapter, int position) {
        row.setText(chapter.title);
        row.setTextColor(BookCacheUtils.isChapterCached(bookId, chapter.title) ? Color.BLACK : Color.GRAY);
    }
}
