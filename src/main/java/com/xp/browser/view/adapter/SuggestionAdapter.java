/*
 * Supplies keyword suggestions for a search box and lists them in views built by
 * SuggestViewFactory. The filter does not return results the usual way. performFiltering hands the
 * query to SuggestionProvider with two callbacks, and those post messages to uiHandler. The
 * handler then either replaces the whole list with matched words, inserts one item at the top, or
 * shows cached history for an empty query. Every change to the list made by a callback goes
 * through that handler and is followed by re-attaching the adapter to the SuggestListView, if one
 * was set.
 */
package com.xp.browser.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.SearchHistoryData;
import com.xp.browser.model.data.SuggestBean;
import com.xp.browser.utils.CacheManager;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.SuggestionManager;
import com.xp.browser.utils.SuggestionProvider;
import com.xp.browser.view.SuggestListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 关键字Suggest适配器
 * </p>
 * 
 */
public class SuggestionAdapter extends BaseAdapter implements Filterable {

    /**
     * Used both as display modes handed to rows through setDisplayMode and as the action codes
     * that rows report to OnSuggestActionListener.
     */
    public final static int TYPE_HISTORY = 4;

    public final static int TYPE_WEB = 5;

    public final static int TYPE_SEARCH = 6;
    /**
     * log run tag
     */
    private static final String TAG = "SuggestionAdapter";

    private Context context;
    private List<SuggestBean> suggestions;
    private OnSuggestActionListener actionListener;
    private Filter filter;
    /**
     * The last filter query. It is written on the filter's worker thread and read by the handler
     * to decide whether to show history.
     */
    private String query;
    private int displayMode = TYPE_HISTORY;
    private SuggestListView listView;
    /**
     * Handed to SuggestViewFactory only when a row view is created; recycled views keep the mode
     * they were created with.
     */
    private boolean nightMode = false;

    private static final int MSG_MATCH_SUGGESTIONS = 300;
    private static final int MSG_MATCH_EMPTY = 301;
    private static final int MSG_SUGGEST_ITEM = 302;
    private static final int MSG_SUGGEST_EMPTY = 303;

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_APP = 1;
    /**
     * Must be at least the number of values getItemViewType returns (0 and 1), since the list
     * keeps a recycle pool per type.
     */
    private static final int VIEW_TYPE_COUNT = 3;

    public interface OnSuggestActionListener {
        public void onSuggestAction(SuggestBean suggest, int action);
        public void onEmptyChanged(boolean empty);
    }

    public SuggestionAdapter(Context context) {
        init(context);
    }

    public void setActionListener(OnSuggestActionListener listener) {
        actionListener = listener;
    }

    private void init(Context context) {
        this.context = context;
        this.filter = new SuggestFilter();
        this.suggestions = new ArrayList<SuggestBean>();
    }

    @Override
    public int getCount() {
        return suggestions == null ? 0 : suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < suggestions.size()) {
            return suggestions.get(position);
        }
        // An out-of-range position gets an empty SuggestBean instead of an exception.
        return new SuggestBean();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        if (position >= suggestions.size()) {
            // Past the end it falls back to BaseAdapter's type, which is 0.
            return super.getItemViewType(position);
        }

        SuggestBean i = suggestions.get(position);
        if (i.getType() == SuggestBean.SuggestType.TYPE_KEY_APP) {
            return VIEW_TYPE_APP;
        } else {
            return VIEW_TYPE_NORMAL;
        }
        
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestBean suggest = suggestions.get(position);

        SuggestItem holder;
        // The list hands back only a convertView of the same view type, so an app row is reused
        // only for another app suggestion and obtainItem can take the matching holder from it.
        if (convertView == null) {
            if (suggest.getType() == SuggestBean.SuggestType.TYPE_KEY_APP) {
                convertView = SuggestViewFactory.getInstance(context).createAppView(suggest);
                holder = SuggestViewFactory.getInstance(context).createAppItem(suggest, convertView);
            } else {
                convertView = SuggestViewFactory.getInstance(context).createView(suggest, nightMode);
                holder = SuggestViewFactory.getInstance(context).createItem(suggest, convertView, nightMode);
            }
            convertView.setTag(holder);

        } else {
            holder = SuggestViewFactory.getInstance(context).obtainItem(suggest, convertView);
        }

        if (position < suggestions.size() && holder != null) {

            // The display mode goes only to non-app holders.
            if (suggest.getType() != SuggestBean.SuggestType.TYPE_KEY_APP) {
                holder.setSelectedIndex(displayMode);
            }
            holder.setActionListener(actionListener);
            holder.bindSuggest(suggest);
            // When a row reports an action through itemListener, the adapter redraws.
            holder.setOnDismissListener(itemListener);
            holder.bindView(convertView);

        }
        // The background comes from ThemeManager on every call, not from the nightMode field.
        applyItemBackground(convertView);
        return convertView;
    }

    private void applyItemBackground(View convertView) {
        int bgId = isNightMode() ? R.drawable.app_bar_selector_dark : R.drawable.app_bar_selector;
        convertView.setBackgroundResource(bgId);
    }

    private boolean isNightMode() {
        ThemeManager themeManager = ThemeManager.getInstance();
        return themeManager.isNightMode();
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        notifyDataSetChanged();
    }

    /**
     * 重置当前数据集
     */
    public void reset() {
        clearItems();
        notifyDataSetChanged();
    }

    /**
     * 清除曾经输入过的搜索提示关键字
     */
    public void clearSuggestHistory() {
        CacheManager.getInstance().setHistory(null);
    }

    public void saveAsHistory(final SuggestBean suggest) {
        // Runs on a new thread. It stores the title as a keyword through the DAO from
        // getBannerDao, then filters with an empty query. When the provider then calls onStart,
        // the handler loads the cached history.
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveSuggestToDb(suggest);
                getFilter().filter("");
            }
        }).start();
    }

    private void saveSuggestToDb(SuggestBean suggest) {

        SearchHistoryData d = new SearchHistoryData();
        d.setKeyword(suggest.getTitle());
        DaoManager.getInstance(context).getBannerDao().insert(d);

    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private SuggestItem.Callback itemListener = new SuggestItem.Callback() {
        @Override
        public void onAction() {
            notifyDataSetChanged();
        }
    };

    // suggest搜索关键字引擎
    private class SuggestFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            LogUtils.debug(TAG, "performFiltering--------constraint = " + constraint);
            query = constraint.toString();
            SuggestionProvider.getInstance().fetchSuggestions(constraint.toString(), matchWordsListener,
                    sugListener);
            
            // Results come only through matchWordsListener and sugListener, so publishResults has
            // nothing to do.
            return null;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        }
    }

    public void updateSuggestions(List<SuggestBean> results) {
        // Replaces rather than merges. results must not be null, since addAll throws on null.
        clearItems();
        addItems(results);
        refreshListView();
        notifyDataSetChanged();
    }

    private void refreshListView() {
        // Setting the same adapter again makes the list rebuild all its rows. It is skipped when
        // no list view was given.
        if (listView != null) {
            listView.setAdapter(this);
        }
    }

    SuggestionManager.ListCallback matchWordsListener = new SuggestionManager.ListCallback() {
        @Override
        public void onStart() {
            LogUtils.debug(TAG, "mMatchWordsListener-------onEmpty-");
            // The callbacks post messages instead of touching the list, so every change happens on
            // the handler's thread.
            uiHandler.sendEmptyMessage(MSG_MATCH_EMPTY);
        }

        @Override
        public void onSuggestionsReady(List<SuggestBean> list) {
            LogUtils.debug(TAG, "mMatchWordsListener-------onCompelete-");

            Message msg = new Message();
            msg.obj = list;
            msg.what = MSG_MATCH_SUGGESTIONS;
            uiHandler.sendMessage(msg);

        };
    };

    public void addItem(SuggestBean item) {
        suggestions.add(item);
    }

    public void insertItem(int pos, SuggestBean item) {
        suggestions.add(pos, item);
    }

    public void addItems(List<SuggestBean> results) {
        suggestions.addAll(results);
    }

    public void clearItems() {
        suggestions.clear();
    }

    public void removeItems(List<SuggestBean> list) {
        suggestions.removeAll(list);
    }

    SuggestionManager.ItemCallback sugListener = new SuggestionManager.ItemCallback() {
        @Override
        public void onItemSelected(SuggestBean suggest) {
            LogUtils.debug(TAG, "mSugListener-------onCompelete-" + suggest.getTitle());

            Message msg = new Message();
            // The single suggestion travels in msg.obj and is inserted at the top by the handler.
            msg.obj = suggest;
            msg.what = MSG_SUGGEST_ITEM;
            uiHandler.sendMessage(msg);

        }

        @Override
        public void onDismiss() {
            uiHandler.sendEmptyMessage(MSG_SUGGEST_EMPTY);
        }
    };

    /**
     * 返回该项在列表中的位置，列表不存在时返回-1
     */
    public int indexOfItem(SuggestBean item) {
        // suggestions is set in init and never assigned null afterwards, so this returns indexOf's
        // result, which is -1 when no element equals the item.
        if (suggestions == null) {
            return -1;
        }
        return suggestions.indexOf(item);
    }

    /**
     * A Handler built with no arguments uses the Looper of the thread that creates it, so the
     * adapter must be constructed on the UI thread for list changes to happen there.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_MATCH_SUGGESTIONS: {
                    List<SuggestBean> temp = (List<SuggestBean>)msg.obj;
                    updateSuggestions(temp);
                }
                    break;
                case MSG_MATCH_EMPTY: {
                    // Only an empty query refills the list from cached history; for any other
                    // query the list stays as it is until matched words arrive. Example: with
                    // query "" and three cached keywords, the list shows them and the listener
                    // gets onEmptyChanged(false).
                    if (TextUtils.isEmpty(query)) {
                        List<SuggestBean> results = CacheManager.getInstance().getHistory("");
                        updateSuggestions(results);
                    }
                    // Without a listener the empty state is not reported, and the method returns
                    // at once.
                    if (actionListener == null) {
                        return;
                    }
                    actionListener.onEmptyChanged(suggestions.size() == 0);
                }
                    break;
                case MSG_SUGGEST_ITEM: {
                    SuggestBean s = (SuggestBean)msg.obj;
                    // Inserted at position 0 without clearing, so it appears above the current
                    // matches.
                    insertItem(0, s);
                    refreshListView();
                    notifyDataSetChanged();
                }
                    break;
                case MSG_SUGGEST_EMPTY: {
                    // Only re-attaches the adapter; the list contents stay unchanged.
                    refreshListView();

                }
                    break;
            }
        };
    };

    public void setListView(SuggestListView listView) {
        this.listView = listView;
    }

    public void setDarkMode(boolean nightMode) {
        // Does not redraw and affects only rows created afterwards.
        this.nightMode  = nightMode;
    }

}
