package novel.read.ui.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import novel.read.utils.BookCacheUtils;

import service.entity.ChapterList;

/**
 * A book's chapter catalog: one row per chapter, downloaded chapters darker than the others.
 */
public class ChapterListAdapter extends BaseAdapter {
    private final String bookId;
    private final List<ChapterList.BookChapter> items = new ArrayList<>();

    public ChapterListAdapter(String bookId) {
        this.bookId = bookId;
    }

    public void setData(List<ChapterList.BookChapter> chapters) {
        items.clear();
        if (chapters != null) items.addAll(chapters);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ChapterList.BookChapter getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        if (convertView == null) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
            view.setSingleLine(true);
        }
        ChapterList.BookChapter chapter = items.get(position);
        view.setText(chapter.title);
        view.setTextColor(BookCacheUtils.isChapterCached(bookId, chapter.title) ? Color.BLACK : Color.GRAY);
        return view;
    }
}
