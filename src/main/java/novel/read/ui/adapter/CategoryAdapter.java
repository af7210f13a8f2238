package novel.read.ui.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import novel.read.widget.page.TxtChapter;

/**
 * The reader's table of contents: one row per chapter, the selected one highlighted.
 */
public class CategoryAdapter extends BaseAdapter {
    private final List<TxtChapter> items = new ArrayList<>();
    private int selected = -1;
    private int chapterCount;

    public void refreshItems(List<TxtChapter> chapters) {
        items.clear();
        if (chapters != null) items.addAll(chapters);
        chapterCount = items.size();
        notifyDataSetChanged();
    }

    /**
     * How many chapters the book has (the list may be shown reversed).
     */
    public void setChapterCount(int count) {
        chapterCount = count;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setSelectedChapter(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TxtChapter getItem(int position) {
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
        TxtChapter chapter = items.get(position);
        view.setText(chapter.getTitle());
        view.setTextColor(position == selected ? Color.rgb(0xE1, 0x54, 0x4D) : Color.DKGRAY);
        return view;
    }
}
