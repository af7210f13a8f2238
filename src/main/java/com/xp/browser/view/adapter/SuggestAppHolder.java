/*
 * Binds an app-type suggestion into a row with an icon, title, size text and an action button
 * whose label depends on the package. createSuggestView must run first, because it looks up the
 * child views and stores the context and root view that bindSuggest uses. A tap on the row reports
 * TYPE_SEARCH to the listener, and a tap on the action button reports TYPE_WEB.
 */
package com.xp.browser.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.model.SearchUtils;
import com.xp.browser.model.data.SuggestBean;
import com.xp.browser.utils.ImageLoader2;

public class SuggestAppHolder extends SuggestItem {

    private ImageView iconView;
    private TextView  titleView;
    private TextView  sizeView;
    private TextView  actionButton;
    private SuggestBean   suggest;
    /**
     * Holds the value passed to setSelectedIndex and starts as TYPE_WEB.
     */
    private int              displayType = SuggestionAdapter.TYPE_WEB;

    @Override
    public SuggestItem createSuggestView(Context context, View view) {
        this.context = context;
        this.view = view;

        iconView = (ImageView)view.findViewById(R.id.icon_img);
        titleView = (TextView)view.findViewById(R.id.ids_group_title_text);
        sizeView = (TextView)view.findViewById(R.id.total_size_text);
        actionButton = (TextView)view.findViewById(R.id.opt_btn);
        // The fixed drawable is shown at once as a placeholder, so a new row is never drawn
        // without an icon.
        ImageLoader2.getInstance().displayImage("drawable://2131231118", iconView);
        return this;
    }

    @Override
    public void bindSuggest(SuggestBean suggest) {
        this.suggest = suggest;
        // Listeners are set again on each bind. They call onItemClicked and onActionClicked, which
        // read the suggest field, so a tap always acts on the suggestion bound last.
        setClickListeners();
        refreshViews();
        onBound();
    }

    @Override
    public void setActionListener(SuggestionAdapter.OnSuggestActionListener l) {
        listener = l;
    }

    @Override
    public void setSelectedIndex(int selectedIndex) {
        this.displayType = selectedIndex;

    }

    private void setClickListeners() {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemClicked();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onActionClicked();
            }
        });
    }

    private void onItemClicked() {
        // With no listener set, a tap does nothing.
        if (listener != null) {
            listener.onSuggestAction(suggest, SuggestionAdapter.TYPE_SEARCH);
        }

    }

    private void onActionClicked() {
        if (listener != null) {
            listener.onSuggestAction(suggest, SuggestionAdapter.TYPE_WEB);
        }
    }

    private void refreshViews() {
        // A suggestion with no type is not drawn, so the row keeps whatever the previous bind
        // showed.
        if (suggest.getType() == null) {
            return;
        }
        // The placeholder is set first and replaced only when the icon URL is non-empty, so a
        // recycled row never keeps another app's icon.
        ImageLoader2.getInstance().displayImage("drawable://2131231118", iconView);
        if (suggest.getIconUrl()!=null&&!"".equals(suggest.getIconUrl())) {
            ImageLoader2.getInstance().displayImage(suggest.getIconUrl(), iconView);
        }
        titleView.setText(suggest.getTitle());

        sizeView.setText(suggest.getSizeText());
        // The package name "3" gets the subscribe label. Any other package gets the launch label
        // if installed and download/install if not, checked again on each bind.
        if (String.valueOf(3).equals(suggest.getPackageName())) {
            actionButton.setText(context.getResources().getString(R.string.subscribe));
        } else {
            if (SearchUtils.isAppInstalled(suggest.getPackageName())) {
                actionButton.setText(context.getResources().getString(R.string.lauch));
            } else {
                actionButton.setText(context.getResources().getString(R.string.notification_download_install));
            }
        }
    }

    private void applyTitleColor() {
        ColorStateList d = getColorStateList(R.color.discribe_textcolor);
        if (isNightMode()) {
            d = getColorStateList(R.color.primary_text_color_dark);
        }
        titleView.setTextColor(d);
        actionButton.setTextColor(d);
    }

    private void applySizeColor() {
        ColorStateList d = getColorStateList(R.color.suggest_text_url_color);
        if (isNightMode()) {
            d = getColorStateList(R.color.secondry_text_color_dark);
        }
        sizeView.setTextColor(d);
    }

    private void refreshNightMode() {
        isNightMode();
    }

    private ColorStateList getColorStateList(int colorId) {
        return context.getResources().getColorStateList(colorId);
    }

    private boolean isNightMode() {
        ThemeManager themeManager = ThemeManager.getInstance();
        return themeManager.isNightMode();
    }

    @Override
    public void onBound() {

    }

}
