/*
 * List adapter for the multi-window tab switcher: each row shows a tab's icon, title and subtitle,
 * highlights the current tab and has a close button. A close request is checked and then posted to
 * a Handler, which closes the tab through TabController2, removes it from the adapter's own copy
 * of the list, resyncs the highlighted index and adjusts the top margin of the menu parent layout.
 * Theme lookups come from ThemeManager on every bind.
 */
package com.xp.browser.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.SearchManager;
import com.xp.browser.controller.TabController2;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.model.ETabType;
import com.xp.browser.utils.AndroidUtils;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.StatusBarUtil2;
import com.xp.browser.view.Tab;
import com.xp.browser.widget.MenuParentLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The base adapter class of the Tabs.
 */
public class TabListAdapter extends BaseAdapter {
    /**
     * The log tag string differs from the class name.
     */
    private static final String TAG = "MultiTabAdapter";

    /**
     * What code that identifies tab-removal messages on this adapter's handler.
     */
    private static final int MSG_REMOVE_TAB = 202;

    /**
     * The adapter's own copy of the tabs, so removals here do not change the caller's list.
     */
    private List<Tab> tabs;
    /**
     * A single params object that is reused, and changed, on every top-margin update.
     */
    private FrameLayout.LayoutParams layoutParams;
    private Context context;
    /**
     * Row position drawn with the selected background; updated from the controller after each
     * close.
     */
    private int currentIndex;
    private TabController2 tabController;

    /**
     * Copies the given tabs; null gives an empty list instead of a null field.
     */
    public TabListAdapter(Context context, TabController2 controller, List<Tab> tabs) {
        this.context = context;
        this.tabController = controller;
        this.tabs = new ArrayList<Tab>();
        if (tabs != null) {
            this.tabs.addAll(tabs);
        }
        this.layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Stores the index only; callers must call notifyDataSetChanged for the highlight to move.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public Object getItem(int position) {
        return getTab(position);
    }

    /**
     * 通过索引，获取Tab
     * @param position
     * @return
     */
    public Tab getTab(int position) {
        if (tabs == null) {
            return null;
        }
        // Throws for an out-of-range position; callers such as closeTab catch that.
        return tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Tab tab = getTab(position);
        TabViewHolder holder = null;
        if (convertView == null) {
            convertView = createConvertView(parent);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TabViewHolder) convertView.getTag();
        }
        // 更新选中位置的标签背景
        updateSelectedBackground(position, holder);
        // 绑定数据
        bindTab(position, tab, holder);
        // 设置主题
        applyTheme(holder);

        return convertView;
    }

    private View createConvertView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.multi_window_listview_item, parent, false);
        return convertView;
    }

    private TabViewHolder createViewHolder(View convertView) {
        TabViewHolder holder;
        holder = new TabViewHolder();
        holder.icon = (ImageView) convertView.findViewById(R.id.multi_window_listview_item_icon);
        holder.title = (TextView) convertView.findViewById(R.id.multi_window_listview_item_title);
        holder.subtitle = (TextView) convertView.findViewById(R.id.multi_window_listview_item_sub);
        holder.deleteButton = (ImageView) convertView.findViewById(R.id.multi_window_listview_item_delete);
        holder.container = convertView.findViewById(R.id.multi_window_listview_item);
        return holder;
    }

    /**
     * Both branches set a background, so a recycled row never keeps the highlight of its last
     * position.
     */
    private void updateSelectedBackground(int position, TabViewHolder holder) {
        if (currentIndex == position) {
            int resid = getSelectedBackgroundRes();
            holder.container.setBackgroundResource(resid);
        } else {
            int resid = getBackgroundRes();
            holder.container.setBackgroundResource(resid);
        }
    }

    private void applyAlpha(TabViewHolder holder) {
        float alpha = 1f;
        if (isNightMode()) {
            alpha = 0.5f;
        }
        holder.icon.setAlpha(alpha);
    }

    /**
     * Sets colors only in night mode; in day mode the row keeps the colors it already has.
     */
    private void applyTextColors(TabViewHolder holder) {
        if (isNightMode()) {
            int titleColor = getColor(R.color.primary_text_color_dark);
            int subtitleColor = getColor(R.color.secondry_text_color_dark);
            holder.title.setTextColor(titleColor);
            holder.subtitle.setTextColor(subtitleColor);
        }
    }

    private int getColor(int colorId) {
        return context.getResources().getColor(colorId);
    }

    private int getSelectedBackgroundRes() {
        int resid = R.drawable.multi_window_listview_item_selected;
        if (isNightMode()) {
            resid = R.drawable.multi_window_listview_item_selected_dark;
        }
        return resid;
    }

    private int getBackgroundRes() {
        int resid = R.drawable.multi_window_listview_item_background;
        if (isNightMode()) {
            resid = R.drawable.multi_window_listview_item_background_dark;
        }
        return resid;
    }

    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    private void applyTheme(TabViewHolder holder) {
        applyAlpha(holder);
        applyTextColors(holder);
    }


    /**
     * 为Tab绑定图标、文字、背景的事件.
     * @param position
     * @param tab
     * @param holder
     */
    private void bindTab(final int position, Tab tab, TabViewHolder holder) {
        // Cleared first so the next lines always start from an empty icon background.
        holder.icon.setBackgroundDrawable(null);
        if (tab.getIcon() != null) {
            Bitmap bitmap = tab.getIcon();
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            holder.icon.setBackgroundDrawable(drawable);
        } else {
            holder.icon.setBackgroundResource(R.drawable.multi_window_listview_item_icon);
        }

        holder.title.setText(tab.getTitle());
        bindSubtitle(tab, holder);
        // Each bind installs a new listener with this row's current position, so a recycled row
        // closes the tab it shows now.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeTab(position);
            }
        });
    }

    private void bindSubtitle(Tab tab, TabViewHolder holder) {
        String subtitle = tab.getSubtitle();
        // News tabs show their subtitle as is, navigation tabs always show the default text, and
        // other tabs show the default only when the subtitle is empty.
        if (tab.getTabType() == ETabType.TYPE_NEWSVIEW) {
            holder.subtitle.setText(subtitle);
        } else if (tab.getTabType() == ETabType.TYPE_NAVIGATION) {
            holder.subtitle.setText(R.string.multi_window_listview_item_sub);
        } else {
            if (TextUtils.isEmpty(subtitle)) {
                holder.subtitle.setText(R.string.multi_window_listview_item_sub);
            } else {
                holder.subtitle.setText(subtitle);
            }
        }

    }

    /**
     * Any exception raised while queuing the close is swallowed, so a bad position just does
     * nothing.
     */
    public void closeTab(int position) {
        try {
            requestRemoveTab(position);
        } catch (Exception e) {
        }
    }

    private void requestRemoveTab(int position) {
        if (tabs == null) {
            return;
        }
        // Search state is reset when at most one tab is left, before the position check, so it
        // also runs for an ignored request.
        if (tabs.size() <= 1) {
            SearchManager.getInstance().reset();
        }
        if (position > tabs.size() - 1) {
            return;
        }
        // The controller's current index is taken when the close is requested and travels in arg2,
        // so the handler compares against the tab that was current at click time.
        int currentIndex = tabController.indexOfCurrentTab();

        Message message = new Message();
        message.what = MSG_REMOVE_TAB;
        message.arg1 = position;
        message.arg2 = currentIndex;
        // Removal runs later on the handler's thread, outside the click callback that queued it.
        handler.sendMessage(message);
    }

    /**
     * Handler bound to the looper of the thread that built the adapter; it processes only
     * MSG_REMOVE_TAB.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REMOVE_TAB) {
                try {
                    int position = msg.arg1;
                    int currentIndex = msg.arg2;
                    Tab tab = tabs.get(position);
                    // The controller closes the tab before the local copy drops it, and the count
                    // is refreshed afterwards.
                    tabController.closeTab(tab);
                    tabs.remove(tab);
                    tabController.refreshTabCount();
                    // Closing the current tab switches to the last tab; closing another tab keeps
                    // the current one.
                    if (position == currentIndex) {
                        tabController.showLastTab();
                    }
                    updateCurrentIndex();
                    notifyDataSetChanged();
                    updateTopMargin();
                    MainController.getInstance().pauseMonitor();
                } catch (Exception e) {
                    // Any failure, such as a position that is now stale, is only logged and leaves
                    // the list as it was.
                    LogUtils.info(TAG, TAG + " e=" + e);
                }
            }
        }

        // Top offset equals the top view height plus the status bar; for example, 48 px plus 24 px
        // gives a 72 px top margin.
        private void updateTopMargin() {
            MenuParentLayout parent = (MenuParentLayout) MainController.getInstance().getActivity().findViewById(R.id.menu_parent_layout);
            int dimen = MainController.getInstance().getContext2().getResources().getDimensionPixelOffset(R.dimen.top_view_height);
            int margin = dimen + StatusBarUtil2.getStatusBarHeight(context);
            if (MainController.getInstance().isNavigationTab()) {
                applyTopMargin(margin);
            } else {
                layoutParams.setMargins(0, margin, 0, 0);
            }
            parent.setLayoutParams(layoutParams);
        }

        // On the navigation tab the margin is kept only when AndroidUtils reports 2 cores;
        // otherwise it is zero.
        private void applyTopMargin(int margin) {
            if (2 == AndroidUtils.getCoreCount(context)) {
                layoutParams.setMargins(0, margin, 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
        }
    };

    /**
     * Reads the index back from the controller, because the removal and showLastTab may have moved
     * the current tab.
     */
    private void updateCurrentIndex() {
        int currentIndex = tabController.indexOfCurrentTab();
        setCurrentIndex(currentIndex);
    }

    /**
     * Row holder kept in the view tag, so bindTab and the theme methods skip view lookups.
     */
    static class TabViewHolder {
        private ImageView icon;

        private TextView title;

        private TextView subtitle;

        private ImageView deleteButton;

        private View container;
    }

}
