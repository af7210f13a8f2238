/*
 * Binds one suggestion to a normal row of the suggestion list. createSuggestView must run first:
 * it looks up the row's views, wires the fill arrow and sets the title colour for the night mode
 * given at construction. bindSuggest then fills those views for each suggestion, and the arrow
 * reports whichever suggestion was bound last. The context, view and listener fields it writes are
 * inherited from SuggestItem.
 */
package com.xp.browser.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.model.data.SuggestBean;
import com.xp.browser.utils.ImageLoader2;

/**
 * A normal suggestion row: title, the URL for site rows, and an arrow that copies the
 * suggestion into the address bar (action {@link SuggestionAdapter#TYPE_HISTORY}). Tapping the
 * row itself is left to the list's item click.
 */
public class SuggestRowHolder extends SuggestItem {

    private ImageView iconView;
    private TextView titleView;
    private TextView urlView;
    private TextView fillView;
    private SuggestBean suggest;
    private int displayType = SuggestionAdapter.TYPE_HISTORY;
    private boolean nightMode;

    public SuggestRowHolder(boolean nightMode) {
        this.nightMode = nightMode;
    }

    @Override
    public SuggestItem createSuggestView(Context context, View view) {
        this.context = context;
        this.view = view;
        iconView = (ImageView) view.findViewById(R.id.suggest_icon);
        titleView = (TextView) view.findViewById(R.id.suggest_title);
        urlView = (TextView) view.findViewById(R.id.suggest_url);
        fillView = (TextView) view.findViewById(R.id.suggest_fill);
        fillView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any bindSuggest, suggest is null and a tap does nothing. The action type
                // sent is always TYPE_HISTORY, whatever setSelectedIndex stored.
                if (listener != null && suggest != null) {
                    listener.onSuggestAction(suggest, SuggestionAdapter.TYPE_HISTORY);
                }
            }
        });
        int textColor = context.getResources().getColor(nightMode
                ? android.R.color.darker_gray : android.R.color.black);
        titleView.setTextColor(textColor);
        return this;
    }

    @Override
    public void bindSuggest(SuggestBean item) {
        suggest = item;
        titleView.setText(item.getTitle());
        // Only recommended-URL and URL-set suggestions count as site rows. They show their URL,
        // and without an icon they keep the icon's space (INVISIBLE), while other rows drop it
        // (GONE).
        boolean site = item.getType() == SuggestBean.SuggestType.TYPE_RECOMMEND_URL
                || item.getType() == SuggestBean.SuggestType.TYPE_URL_SET;
        if (site && !TextUtils.isEmpty(item.getUrl())) {
            urlView.setText(item.getUrl());
            urlView.setVisibility(View.VISIBLE);
        } else {
            urlView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImage(item.getIconUrl(), iconView);
        } else {
            // Clearing the drawable matters on a recycled row, which would otherwise keep the
            // previous suggestion's icon.
            iconView.setImageDrawable(null);
            iconView.setVisibility(site ? View.INVISIBLE : View.GONE);
        }
    }

    @Override
    public void setSelectedIndex(int index) {
        displayType = index;
    }

    public int getDisplayType() {
        return displayType;
    }

    @Override
    public void setActionListener(SuggestionAdapter.OnSuggestActionListener l) {
        listener = l;
    }
}
