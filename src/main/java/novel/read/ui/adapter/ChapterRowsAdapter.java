/*
 * A list adapter over its own list of chapters, each shown as a padded single-line TextView that
 * the list may reuse; subclasses supply each row's text and colour in bind.
 */
package novel.read.ui.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of chapters, one single-line text row each; the subclass gives a row its text and colour.
 */
abstract class ChapterRowsAdapter<T> extends BaseAdapter {
    protected final List<T> items = new ArrayList<>();

    /** Shows these chapters (none for null). */
    protected void setItems(List<T> chapters) {
        // The caller's elements are copied into this adapter's list, so later changes to the
        // caller's list don't reach the rows until setItems runs again; callers then call
        // notifyDataSetChanged themselves.
        items.clear();
        if (chapters != null) items.addAll(chapters);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // Padding of 12dp and single-line mode are set only for a fresh row (no convertView); a
        // reused row already has them from when it was created.
        if (convertView == null) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
            view.setSingleLine(true);
        }
        // bind runs for fresh and reused rows alike, so it must set both the text and the colour
        // every time.
        bind(view, items.get(position), position);
        return view;
    }

    protected abstract void bind(TextView row, T chapter, int position);
}
