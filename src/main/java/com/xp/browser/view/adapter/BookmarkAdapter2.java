/*
 * Extends the bookmark list adapter so each row also carries an add button that puts the bookmark
 * on the navigation page through the BookMarkPageCallback. getView reuses or inflates a row and
 * fills in the title, URL and icon. It then asks the callback to set the button's state and
 * attaches a click handler tied to that row's bookmark. refresh just redraws from the inherited
 * items list.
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
import com.xp.browser.model.data.BookMarkBean;

public class BookmarkAdapter2 extends BookmarkAdapter {
    /**
     * Used on every bind to set the add button's state for a URL, and on every click to perform
     * the add.
     */
    private BookMarkPageCallback controller;

    public BookmarkAdapter2(Context context, BookMarkPageCallback controller) {
        super(context);
        this.controller = controller;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The null test uses this copy, because convertView itself is reassigned to the freshly
        // inflated row, which is what gets returned.
        View oversea_convertView = convertView;

        BookmarkViewHolder holder = null;

        if (oversea_convertView == null) {
            holder = new BookmarkViewHolder();
            convertView = inflater.inflate(R.layout.oversea_bookmark_list_item, null);
            holder.iconImg = (ImageView) convertView.findViewById(R.id.icon_img);
            holder.addButton = (ImageButton) convertView.findViewById(R.id.add_navi_btn);
            holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            holder.urlText = (TextView) convertView.findViewById(R.id.url_text);
            convertView.setTag(holder);
        } else {
            // A recycled row was inflated by the branch above, so its tag is a BookmarkViewHolder
            // whose add button is already found.
            holder = (BookmarkViewHolder) oversea_convertView.getTag();
        }
        // 从集合中获取数据
        BookMarkBean bean = items.get(position);
        bindTitle(holder, bean);
        // 设置条目Url
        holder.urlText.setText(bean.getUrl());
        // 设置条目图标
        if (bean.getIcon() != null) {
            holder.iconImg.setImageBitmap(bean.getIcon());
        } else {
            // The default icon must be set explicitly, or a recycled row would keep the previous
            // bookmark's image.
            holder.iconImg.setImageResource(R.drawable.favorite_icon_default);
        }
        bindFavoriteState(bean, holder.addButton);
        // The listener is replaced on every bind, so a recycled button adds the bookmark it now
        // shows and not the one it showed before.
        setAddClickListener(bean, holder.addButton);
        return convertView;
    }

    private void bindFavoriteState(BookMarkBean bean,
                                   ImageButton addButton) {
        String url = bean.getUrl();
        controller.updateAddButton(url, addButton);
    }

    private void setAddClickListener(final BookMarkBean bean,
                                     final ImageButton addButton) {
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = bean.getUrl();
                String title = bean.getTitle();
                Bitmap bitmap = bean.getIcon();

                // The button is disabled only when addToNavigation returns a non-null result; on
                // null it stays enabled.
                if (controller.addToNavigation(url, title, bitmap) != null) {
                    addButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * Adds the add button to the icon, title and URL views of the base holder.
     */
    private static class BookmarkViewHolder extends ViewHolder {
        private ImageButton addButton;
    }


    @Override
    public void refresh() {
        notifyDataSetChanged();
    }

}
