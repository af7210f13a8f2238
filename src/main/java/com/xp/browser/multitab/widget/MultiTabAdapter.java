/*
 * Supplies tab cards to the multi-tab RecyclerView from a private list of ThumbTab objects and
 * routes user actions back out. Each card uses one layout; binding fills the capture image, title,
 * favicon and listeners, except for EmptyTab entries, which are shown blank. Taps and delete
 * clicks arrive through ItemActionListener and swipes through SwipeListener. Selection is handed
 * to the TabViewCallback, while removal edits the list here and then notifies the callback.
 * Whole-list changes use notifyDataSetChanged; single removals use notifyItemRemoved.
 */
package com.xp.browser.multitab.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xp.browser.R;
import com.xp.browser.multitab.EmptyTab;
import com.xp.browser.multitab.TabViewCallback;
import com.xp.browser.multitab.ThumbTab;
import com.xp.browser.multitab.widget.swipe.SwipeListener;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class MultiTabAdapter extends RecyclerView.Adapter<TabViewHolder> implements SwipeListener {
    private static final int VIEW_TYPE_PLACEHOLDER = 0x02;
    private static final int VIEW_TYPE_TAB = 0x01;
    private Context context;
    /**
     * Owned by the adapter: callers' lists are copied into it, so changing those lists later does
     * not alter what is shown.
     */
    private List<ThumbTab> tabs;
    private TabViewCallback operatorCallback;
    
    /**
     * One instance is shared by all bound cards; it turns taps into selection callbacks and delete
     * clicks into removeItem.
     */
    private ItemActionListener itemListener = new ItemActionListener() {
        @Override
        public void onItemSelected(int position) {
            dispatchSelected(position);
        }

        @Override
        public void onItemRemoved(int position) {
            dispatchRemoved(position);
        }
    };
    
    public MultiTabAdapter(Context context, List<ThumbTab> tabs) {
        this.tabs = new ArrayList<>();
        this.context = context;
        replaceTabs(tabs);
    }
    
    private void replaceTabs(List<ThumbTab> newTabs) {
        // Clearing and refilling keeps the same list object, so the adapter never holds a
        // reference to the caller's list.
        tabs.clear();
        tabs.addAll(newTabs);
    }

    public void updateTabs(List<ThumbTab> newTabs) {
        replaceTabs(newTabs);
        notifyDataSetChanged();
    }


    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTabHolder(parent, viewType);
    }
    
    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        bindTab(holder, position);
    }
    
    /**
     * The second parameter is unused, so every card is inflated from multi_tab_item without
     * attaching to the parent, leaving that to RecyclerView.
     */
    public TabViewHolder createTabHolder(ViewGroup parent, int position) {
        TabViewHolder holder;
        View itemView = LayoutInflater.from(context).inflate(R.layout.multi_tab_item, parent, false);
        holder = new TabViewHolder(itemView);
        return holder;
    }


    public void bindTab(TabViewHolder holder, int position) {
        ThumbTab tab = getTab(position);
        // 绑定EmptyTab的情况下，隐藏占位图片
        if (tab instanceof EmptyTab) {
            // EmptyTab entries keep their slot in the list but show neither image nor title, and
            // the early return skips all other binding.
            holder.thumbnail.setVisibility(View.GONE);
            holder.titleGroup.setVisibility(View.GONE);
            return;
        }
        // Visibility is restored explicitly because a recycled holder may last have shown an
        // EmptyTab.
        holder.thumbnail.setVisibility(View.VISIBLE);
        holder.titleGroup.setVisibility(View.VISIBLE);
        bindThumbnail(holder, tab);
        bindTitle(holder, tab);
        bindFavicon(holder, tab);
        bindListeners(holder);
        bindCloseButton(holder);
    }

    private void bindThumbnail(TabViewHolder holder, ThumbTab tab) {
        // 设置cover
        Bitmap iconBitmap = tab.getCaptureBitmap();
        // Tabs without a capture get the bundled default image, which is decoded afresh on each
        // bind.
        if (iconBitmap == null) {
            holder.iconView.setImageBitmap(getDefaultThumbnail());
        } else {
            holder.iconView.setImageBitmap(iconBitmap);
        }
    }

    private Bitmap getDefaultThumbnail() {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.multi_tab_item_icon_default);
    }

    private void bindTitle(TabViewHolder holder, ThumbTab tab) {
        String title = tab.getTitle();
        // Null or empty titles fall back to the bookmark_title_empty string.
        if (TextUtils.isEmpty(title)) {
            title = ToastUtils2.getString(R.string.bookmark_title_empty);
        }
        LogUtils.debug("MultiTabWindow", "MultiTabAdapter title： " + title);
        holder.titleView.setText(title);
        // Whether the tab can be captured picks between the holder's two title colors; both
        // branches are needed because holders are reused.
        if (tab.canCapture()) {
            holder.updateTitleColor();
        } else {
            holder.resetTitleColor();
        }
    }

    private void bindFavicon(TabViewHolder holder, ThumbTab tab) {
        // Without a favicon, the image view is cleared so it shows nothing from a previous tab.
        if (tab.getThumbnail() != null) {
            holder.thumbnail.setImageBitmap(tab.getThumbnail());
        } else {
            holder.thumbnail.setImageBitmap(null);
        }
    }

    private void bindCloseButton(TabViewHolder holder) {
        holder.refresh();
    }

    private void bindListeners(TabViewHolder holder) {
        holder.setOnThumbClickListener(itemListener);
        holder.setOnDeleteClickListener(itemListener);
    }
    
    private void dispatchSelected(int pos) {
        if (operatorCallback != null) {
            operatorCallback.onTabSelected(pos);
        }
    }
    
    private void dispatchRemoved(int pos) {
        // Delete clicks take the same path as swipes: removeItem, rather than a call to the
        // operator callback.
        removeItem(pos);
    }
    
    @Override
    public int getItemCount() {
        return tabs.size();
    }
    
    @Override
    public boolean onItemMove(int fromPos, int toPos) {
        return false;
    }
    
    @Override
    public void onItemRemoved(int position) {
        removeItem(position);
    }

    public void addTab(ThumbTab tab) {
        tabs.add(tab);
        notifyDataSetChanged();
    }
    
    public void removeItem(int position) {
        if (isInvalidIndex(position)) {
            return;
        }
        tabs.remove(position);
        // RecyclerView is notified before the callback's onPageProgress, so the callback sees the
        // list already shortened; negative or too-large indices are ignored without notice.
        notifyItemRemoved(position);
        if (operatorCallback != null) {
            operatorCallback.onPageProgress(position);
        }
    }
    
    private boolean isInvalidIndex(int position) {
        if (tabs == null) {
            return true;
        }
        // Valid indices run from 0 to size - 1; with an empty list, size - 1 is -1, so every index
        // fails.
        if (position < 0 || position > tabs.size() - 1) {
            return true;
        }
        return false;
    }

    public ThumbTab getTab(int position) {
        // Returns null rather than throwing for any index outside the list.
        return isInvalidIndex(position) ? null : tabs.get(position);
    }
    
    public void setOperatorCallback(TabViewCallback callback) {
        this.operatorCallback = callback;
    }
    
    public interface ItemActionListener {
        void onItemSelected(int position);

        void onItemRemoved(int position);
    }
    
    public void onTabUpdated(ThumbTab tab) {
        if (tab == null) return;
        // The index is used only for the log line; the whole list is rebound regardless, including
        // when the tab is not in the list and the index is -1.
        int tabIndex = tabs.indexOf(tab);
        LogUtils.debug("MultiTabWindow", "MultiTabAdapter onThumbnailUpdated： "
                + tab.getTitle() + " index: " + tabIndex + " ; tabs size : " + tabs.size());
        notifyDataSetChanged();
    }
}
