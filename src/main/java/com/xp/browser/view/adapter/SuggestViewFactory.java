package com.xp.browser.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.xp.browser.R;
import com.xp.browser.model.data.SuggestBean;

/**
 * Creates the rows of the suggestion list: app rows ({@link SuggestAppHolder}) and normal rows
 * ({@link SuggestRowHolder}). A row's holder is kept in its tag.
 */
public final class SuggestViewFactory {

    private static SuggestViewFactory instance;

    private final Context context;

    private SuggestViewFactory(Context context) {
        this.context = context;
    }

    public static synchronized SuggestViewFactory getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new SuggestViewFactory(context);
        }
        return instance;
    }

    public View createAppView(SuggestBean suggest) {
        return LayoutInflater.from(context).inflate(R.layout.suggest_app_item, null);
    }

    public SuggestItem createAppItem(SuggestBean suggest, View view) {
        return new SuggestAppHolder().createSuggestView(context, view);
    }

    public View createView(SuggestBean suggest, boolean nightMode) {
        return LayoutInflater.from(context).inflate(R.layout.suggest_list_item, null);
    }

    public SuggestItem createItem(SuggestBean suggest, View view, boolean nightMode) {
        return new SuggestRowHolder(nightMode).createSuggestView(context, view);
    }

    /** The holder of a recycled row, or a new one when the row has none of the right kind. */
    public SuggestItem obtainItem(SuggestBean suggest, View convertView) {
        Object tag = convertView.getTag();
        boolean app = suggest.getType() == SuggestBean.SuggestType.TYPE_KEY_APP;
        if (app && tag instanceof SuggestAppHolder) {
            return (SuggestItem) tag;
        }
        if (!app && tag instanceof SuggestRowHolder) {
            return (SuggestItem) tag;
        }
        SuggestItem item = app ? createAppItem(suggest, convertView) : createItem(suggest, convertView, false);
        convertView.setTag(item);
        return item;
    }
}
