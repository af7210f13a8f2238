package com.xp.browser.multitab.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;

/**
 * One card of the tab switcher (multi_tab_item): the page's thumbnail under a title row with the
 * favicon, the title and a close button. A tap on the thumbnail selects the tab, the close button
 * removes it.
 */
public class TabViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbnail;
    public final View titleGroup;
    public final ImageView iconView;
    public final TextView titleView;
    private final ImageView closeButton;

    public TabViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.multi_tab_item_thumbnail);
        titleGroup = itemView.findViewById(R.id.multi_tab_item_title_group);
        iconView = itemView.findViewById(R.id.multi_tab_item_icon);
        titleView = itemView.findViewById(R.id.multi_tab_item_title);
        closeButton = itemView.findViewById(R.id.multi_tab_item_close);
    }

    public void setOnThumbClickListener(final MultiTabAdapter.ItemActionListener listener) {
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemSelected(getAdapterPosition());
                }
            }
        });
    }

    public void setOnDeleteClickListener(final MultiTabAdapter.ItemActionListener listener) {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemRemoved(getAdapterPosition());
                }
            }
        });
    }

    /** The title in the colour of the tab on show. */
    public void updateTitleColor() {
        titleView.setTextColor(itemView.getResources().getColor(R.color.color_search));
    }

    /** The title in the normal colour of the theme. */
    public void resetTitleColor() {
        boolean night = ThemeManager.getInstance().isNightMode();
        titleView.setTextColor(night ? 0xFFB0B0B0 : 0xFF333333);
    }

    /** Redraws the card after its parts were bound. */
    public void refresh() {
        itemView.invalidate();
    }
}
