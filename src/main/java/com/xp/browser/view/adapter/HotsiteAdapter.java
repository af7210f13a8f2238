/*
 * Grid adapter for hot-site shortcuts: each cell shows an icon, a title and a theme-dependent
 * style, and opens its target on tap. Icons with a URL load asynchronously through ImageLoader2;
 * the result comes back through a weakly held callback to onIconLoaded, which saves the bitmap on
 * the matching item, persists it and redraws. Items replaced while the navigation tab is hidden
 * are flagged as pending in CacheManager, and refreshIfPending redraws them later. A long press
 * opens a popup menu whose listener opens the site's URL in a new or the current tab.
 */
package com.xp.browser.view.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.HitItem;
import com.xp.browser.model.data.HotSiteItem;
import com.xp.browser.utils.AdStatReporter;
import com.xp.browser.utils.CacheManager;
import com.xp.browser.utils.ImageLoader2;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.ToastUtils2;
import com.xp.browser.widget.PopupMenu;
import com.xp.browser.widget.PopupMenuHelper;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds a copy of the list given to setItems, so later changes to the caller's list do not show up
 * until the next call.
 */
public class HotsiteAdapter extends BaseAdapter {
    private Context context;
    private List<HotSiteItem> items = new ArrayList<HotSiteItem>();

    /**
     * 已更新图标的热站，按图标url索引
     */
    private HashMap<String, HotSiteItem> itemsByUrl = new HashMap<String, HotSiteItem>();

    private LayoutInflater inflater;

    private PopupMenuHelper menuHelper;

    public HotsiteAdapter(Context context, PopupMenuHelper menuHelper) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.menuHelper = menuHelper;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * A recycled cell is rebound completely, including click handlers, because the position it
     * shows changes on reuse.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HotsiteViewHolder viewHolder;
        View itemView;
        if (convertView == null) {
            viewHolder = new HotsiteViewHolder();
            itemView = inflater.inflate(R.layout.hotsite_grid_item, null);
            initViewHolder(itemView, viewHolder);
        } else {
            viewHolder = (HotsiteViewHolder) convertView.getTag();
            itemView = convertView;
        }
        HotSiteItem hotSiteItem = (HotSiteItem) getItem(position);
        bindItem(viewHolder, hotSiteItem);
        applyItemStyle(itemView, viewHolder);
        bindClick(itemView, position);
        bindLongClick(itemView, position);
        return itemView;
    }

    private void initViewHolder(View itemView, HotsiteViewHolder viewHolder) {
        viewHolder.icon = (ImageView) itemView.findViewById(R.id.hotsite_img);
        viewHolder.title = (TextView) itemView.findViewById(R.id.hotsite_name);
        itemView.setTag(viewHolder);
    }

    private void bindItem(HotsiteViewHolder viewHolder, HotSiteItem hotSiteItem) {
        loadIcon(viewHolder, hotSiteItem);
        String title = getTitle(hotSiteItem);
        viewHolder.title.setText(title);
        int textColor = getTextColor(hotSiteItem);
        viewHolder.title.setTextColor(textColor);
    }

    /**
     * When a URL is present the loader fills the icon; otherwise the bitmap cached on the item is
     * shown, or the default drawable if there is none.
     */
    private void loadIcon(HotsiteViewHolder viewHolder, HotSiteItem hotSiteItem) {
        String iconUrl = hotSiteItem.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader2.getInstance().loadImage(iconUrl, viewHolder.icon,
                    new HotsiteImageCallback(this, iconUrl));
        } else {
            bindIcon(viewHolder, hotSiteItem);
        }
    }

    private void bindIcon(HotsiteViewHolder viewHolder, HotSiteItem hotSiteItem) {
        Bitmap iconBitmap = hotSiteItem.getIconBitmap();
        if (iconBitmap != null) {
            viewHolder.icon.setImageBitmap(iconBitmap);
        } else {
            setDefaultIcon(viewHolder);
        }
    }

    /**
     * 图片加载结束时，根据图片url选择hotsite，更新图片信息，
     */
    private void onIconLoaded(String iconUrl, Bitmap iconBitmap) {
        // Handles only the first item whose icon URL matches; for example, if items 0 and 3 share
        // a URL, only item 0 gets the bitmap and the database write.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            HotSiteItem hotSiteItem = (HotSiteItem) getItem(i);
            // Once the URL is recorded, the loop ends at once, so a later callback for the same
            // URL, such as one from the rebind that notifyDataSetChanged causes, does not write
            // and redraw again.
            if (itemsByUrl.containsKey(iconUrl)) {
                break;
            }
            if (!iconUrl.equals(hotSiteItem.getIconUrl())) {
                continue;
            }
            hotSiteItem.setIconBitmap(iconBitmap);
            DaoManager.getInstance(context).getSearchHotWordDao().update(hotSiteItem);
            itemsByUrl.put(hotSiteItem.getIconUrl(), hotSiteItem);
            notifyDataSetChanged();
            break;
        }
    }

    private void setDefaultIcon(HotsiteViewHolder viewHolder) {
        Drawable drawable = ToastUtils2.getDefaultDrawable(context);
        viewHolder.icon.setImageDrawable(drawable);
    }

    private String getTitle(HotSiteItem hotSiteItem) {
        String title = hotSiteItem.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = context.getResources().getString(R.string.bookmark_title_empty);
        }
        return title;
    }

    private int getTextColor(HotSiteItem hotSiteItem) {
        int color = hotSiteItem.getTextColor();
        // A stored color of -1 means the item has no color of its own, so the theme default is
        // used.
        if (color == -1) {
            color = getDefaultTextColor();
        }
        return color;
    }

    private int getDefaultTextColor() {
        // The night-mode color replaces the day color, so the value depends on ThemeManager at
        // bind time.
        int color = getColor(R.color.tx_xiaomi);
        if (isNightMode()) {
            color = getColor(R.color.app_bar_text_color_dark);
        }
        return color;
    }

    private void applyItemStyle(View itemView, HotsiteViewHolder viewHolder) {
        applyBackground(itemView);
        applyAlpha(viewHolder);
    }

    /**
     * 初始化热站item背景
     */
    private void applyBackground(View itemView) {
        int resid = R.drawable.app_bar_selector;
        if (isNightMode()) {
            resid = R.drawable.app_bar_selector_dark_more_less;
        }
        itemView.setBackgroundResource(resid);
    }

    /**
     * 初始化热站图标透明度
     */
    private void applyAlpha(HotsiteViewHolder viewHolder) {
        float alpha = 1.0f;
        if (isNightMode()) {
            alpha = 0.5f;
        }
        viewHolder.icon.setAlpha(alpha);
    }

    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    private int getColor(int colorId) {
        return context.getResources().getColor(colorId);
    }

    /**
     * 设置热站条目.
     * @param hotsites 热站条目.
     */
    public void setItems(List<HotSiteItem> hotsites) {
        if (hotsites == null) {
            return;
        }
        items.clear();
        items.addAll(hotsites);
        notifyDataSetChanged();
        // When the navigation tab is not on screen, the refresh is marked pending so
        // refreshIfPending redraws once the grid is shown again.
        boolean pending = !MainController.getInstance().isNavigationTab();
        CacheManager.getInstance().setPending(pending);
    }

    /**
     * 刷新在后台缓存的热站表.
     */
    public void refreshIfPending() {
        if (CacheManager.getInstance().isPending()) {
            notifyDataSetChanged();
            CacheManager.getInstance().setPending(false);
        }
    }

    private void bindClick(View itemView, final int position) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(position);
            }
        });
    }

    /**
     * Items of type 2 carry an intent URI and start an app screen; all other types load the URL in
     * the browser.
     */
    private void openItem(int position) {
        HotSiteItem hotSiteItem = (HotSiteItem) getItem(position);
        if (hotSiteItem == null) {
            return;
        }
        String url = hotSiteItem.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (hotSiteItem.getType() == 2) {
            try {
                // Parsing can fail with URISyntaxException, which is printed, and no screen is
                // opened.
                Intent intent = Intent.parseUri(url, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PackageManager packageManager = context.getPackageManager();
                // Only resolvable intents are started; otherwise a toast is shown, so
                // startActivity never receives an intent that no activity handles.
                ComponentName info = intent.resolveActivity(packageManager);
                if (info != null) {
                    context.startActivity(intent);
                } else {
                    Toast.makeText(BrowserApplication.getInstance(), BrowserApplication.getInstance().getResources()
                            .getString(R.string.deeplink_err_string), Toast.LENGTH_SHORT).show();
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            MainController.getInstance().onUrlLoaded(url);
        }
        // These events are sent for every item with a non-empty URL, even when the deep link
        // failed to open.
        Statistics2.onEventWithLabel("hotsite_click", String.valueOf(position));
        AdStatReporter.report(String.valueOf(hotSiteItem.getId()), "5", "1");
    }

    private void bindLongClick(View itemView, final int position) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Looks the item up again at press time, using the position captured when the cell
                // was bound.
                final HotSiteItem hotSiteItem = (HotSiteItem) getItem(position);
                String url = hotSiteItem.getUrl();
                showContextMenu(url);
                return true;
            }
        });
    }

    private void showContextMenu(String url) {
        // The URL is passed to the menu helper, and menuListener reads it back from data[0].
        menuHelper.show(13, menuListener, null, url);
    }

    /**
     * itemView的ViewHolder.
     * @see {link View.getTag()} .
     * @see {link View.setTag(Object tag)} .
     */
    private static class HotsiteViewHolder {
        // 热站图标
        private ImageView icon;
        // 热站标题
        private TextView title;
    }

    /**
     * 图片加载状态回调.
     */
    private static class HotsiteImageCallback implements ImageLoader2.ImageLoadCallback {
        /**
         * Weak reference, so a pending image load does not keep the adapter alive; if the adapter
         * was collected, the bitmap is dropped.
         */
        private WeakReference<HotsiteAdapter> adapterRef;

        private String url;

        public HotsiteImageCallback(HotsiteAdapter adapter, String url) {
            this.adapterRef = new WeakReference<>(adapter);
            this.url = url;
        }
        /**
         * Only success is handled; loading and failure callbacks leave the icon as the loader set
         * it.
         */
        @Override
        public void onBitmapLoaded(Bitmap resource) {
            HotsiteAdapter adapter = adapterRef.get();
            if (adapter != null) {
                adapter.onIconLoaded(url, resource);
            }
        }

        @Override
        public void onLoading(Drawable placeholder) {

        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {

        }
    }

    /**
     * Menu type 1 opens the URL in a new tab, type 2 in the current one, and any other type does
     * nothing.
     */
    private PopupMenu.MenuActionListener menuListener = new PopupMenu.MenuActionListener() {

        @Override
        public void onMenuAction(HitItem hitItem, int type, Object[] data) {
            final String url = (String) data[0];
            switch (hitItem.getType()) {
            case 1:
                MainController.getInstance().openUrlInNewTab(url);
                break;
            case 2:
                MainController.getInstance().openUrl(url);
                break;
            }
        }
    };
}
