/*
 * Fills the child rows of the history list, taken from HistoryAdapter's childItems, with a title,
 * URL, icon and an add-to-navigation button. Both the button's look and its action are handed to
 * the BookMarkPageCallback passed in, so the callback decides whether a URL counts as already
 * added. reload only redraws the existing data.
 */
package com.xp.browser.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.BookMarkPageCallback;
import com.xp.browser.model.data.HistoryItem;

/**
 * 使用ExpandableListView&&ExpandableAdapter实现的历史列表子项适配器类
 *
 */
public class HistoryChildAdapter extends HistoryAdapter {
    private BookMarkPageCallback historyListener;

	public HistoryChildAdapter(Context context, BookMarkPageCallback listener) {
        super(context);
        this.historyListener = listener;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        HistoryChildViewHolder holder;
        if (convertView == null) {
            // Uses its own row layout with the extra add button, kept in the subclassed view
            // holder.
            convertView = inflater.inflate(R.layout.oversea_history_list_child_item, null);
            holder = new HistoryChildViewHolder();
            holder.iconView = (ImageView)(convertView.findViewById(R.id.icon_img));
            holder.addButton = (ImageButton)(convertView.findViewById(R.id.add_navi_btn));
            holder.titleView = (TextView)(convertView.findViewById(R.id.title_text));
            holder.urlView = (TextView)(convertView.findViewById(R.id.url_text));
            convertView.setTag(holder);
        } else {
            holder = (HistoryChildViewHolder)convertView.getTag();
        }

        final HistoryItem item = childItems.get(groupPosition).get(childPosition);
        bindTitle(holder, item);
        holder.urlView.setText(item.getUrl());
        // An item without an icon gets the default one, so a recycled row never keeps the
        // previous row's icon.
        if (item.getIcon() != null) {
            holder.iconView.setImageBitmap(item.getIcon());
        } else {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.favorite_icon_default));
        }
        // Evaluated again on every bind, since a recycled button may still show the state of
        // another URL.
        bindAddButton(item, holder.addButton);
        // A new listener is attached on each bind so it captures the item now shown, not the one
        // the row was created for.
        setAddClick(item, holder.addButton);

        return convertView;
    }

    private void bindAddButton(final HistoryItem item, final ImageButton addButton) {
        String url = item.getUrl();
        historyListener.updateAddButton(url, addButton);
    }

    private void setAddClick(final HistoryItem item, final ImageButton addButton) {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = item.getUrl();
                String title = item.getTitle();
                Bitmap icon = item.getIcon();
                // The button is disabled only when addToNavigation returns a non-null result; a
                // null result leaves it usable for another try.
                if (historyListener.addToNavigation(url, title, icon) != null) {
                    addButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void reload() {
        notifyDataSetChanged();
    }

    /**
     * Extends HistoryAdapter's holder, named in full because this class uses the same simple name,
     * and adds only the add button.
     */
    private static class HistoryChildViewHolder extends com.xp.browser.view.adapter.HistoryAdapter.HistoryChildViewHolder {
        private ImageButton addButton;
    }
}
