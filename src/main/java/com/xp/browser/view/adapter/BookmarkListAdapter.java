/*
 * Shows the bookmark tree as an expandable list. Each top-level bookmark is a group and a folder's
 * contents are its children, and each non-folder row has a button that adds its URL as an online
 * app. The constructor starts BookmarkLoadTask, which reads the bookmarks and each folder's
 * children off the UI thread. onLoadFinished then swaps in both lists together, redraws the list
 * and notifies the optional Handler. Until then getGroupCount returns 0, so no row accessor runs.
 * Group and child rows share one layout and BookmarkViewHolder, whose click listener reads the
 * bookmark bound most recently.
 */
package com.xp.browser.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.db.BookmarkDao;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.BookMarkBean;
import com.xp.browser.model.data.OnlineAppItem;
import com.xp.browser.utils.BookmarkUtils;
import com.xp.browser.utils.OnlineAppItemManager;
import com.xp.browser.utils.Statistics2;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签列表适配器
 * <p/>
 */
public class BookmarkListAdapter extends BaseExpandableListAdapter {
    /**
     * Loaded on a background thread by BookmarkLoadTask and assigned on the UI thread when it
     * finishes; stays null until then, so every accessor
     * that runs before the load must tolerate null.
     */
    private LayoutInflater              inflater;
    private Context                     context;
    /**
     * Entry i here pairs with entry i of bookmarkChildren; onLoadFinished replaces both lists
     * together.
     */
    private List<BookMarkBean>          bookmarks;
    /**
     * Non-null from the start and replaced only by the list the load task builds. That list has
     * one entry per top-level bookmark, and the entry is an empty list for a non-folder.
     */
    private List<List<BookMarkBean>>    bookmarkChildren = new ArrayList<List<BookMarkBean>>();
    /**
     * Optional receiver of the load-finished message. It may be set after construction; if the
     * load ends first, no message is sent.
     */
    private Handler                     handler;

    /**
     * 创建一个书签列表适配器
     * @param context
     */
    public BookmarkListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The load runs asynchronously, so the adapter is empty when first attached and fills in
        // when onLoadFinished calls notifyDataSetChanged.
        new BookmarkLoadTask().execute();
    }

    /**
     * 设置Handler对象
     * @param handler
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public int getGroupCount() {
        return bookmarks == null ? 0 : bookmarks.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (bookmarkChildren == null) {
            return 0;
        }
        // Relies on bookmarkChildren holding one entry per group; an index past its end throws
        // rather than returning 0.
        return (bookmarkChildren.get(groupPosition) == null) ? 0 : bookmarkChildren.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return bookmarks.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return bookmarkChildren.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change whenever bookmarks are reordered, and
        // hasStableIds returns false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BookmarkViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.add_online_app_bookmark_listview_item, null);
            // The theme background is set only when a row is inflated. A recycled row keeps the
            // background chosen at that time, even after a night-mode switch.
            applyItemBackground(convertView);
            holder = new BookmarkViewHolder();
            holder.indicatorView = (ImageView)(convertView.findViewById(R.id.indicator));
            holder.iconView = (ImageView)(convertView.findViewById(R.id.image));
            holder.titleView = (TextView)(convertView.findViewById(R.id.title));
            holder.urlView = (TextView)(convertView.findViewById(R.id.url));
            holder.addButton = (TextView)(convertView.findViewById(R.id.add_online_app));
            convertView.setTag(holder);
        }
        else {
            holder = (BookmarkViewHolder)convertView.getTag();
        }

        BookMarkBean bookmark = bookmarks.get(groupPosition);
        // bind attaches the add-button listener and points it at this bookmark, so a recycled
        // row's button acts on the row it now shows.
        holder.bind(bookmark, context);
        holder.titleView.setText(bookmark.getTitle());
        holder.urlView.setText(bookmark.getUrl());

        // A folder shows only the title and the expander, whose image follows isExpanded. Both
        // branches set all four visibilities, because a recycled group row may have last shown the
        // other kind of bookmark.
        if (bookmark.getType() == BookMarkBean.TYPE_FOLDER) {
            if (isExpanded) {
                holder.indicatorView.setBackgroundResource(R.drawable.expander_open_light);
            }
            else {
                holder.indicatorView.setBackgroundResource(R.drawable.expander_close_light);
            }
            holder.indicatorView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            holder.urlView.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.GONE);
        }
        else {
            // Falls back to the default icon so a recycled row never keeps the previous bookmark's
            // bitmap.
            if (bookmark.getIcon() != null) {
                holder.iconView.setImageBitmap(bookmark.getIcon());
            }
            else {
                holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.favorite_icon_default));
            }
            holder.indicatorView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.urlView.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.VISIBLE);

            // The button state is looked up in the search-history DAO on every bind. A URL found
            // there gets the transparent "already added" label; any other URL gets the themed add
            // button. The click listener makes the same check.
            if (DaoManager.getInstance(context).getSearchHistoryDao().containsUrl(bookmark.getUrl())) {
                BookmarkUtils.setAddedStyle(context, holder.addButton);
                holder.addButton.setBackgroundResource(R.color.transparent);
                holder.addButton.setText(R.string.already_added);
            }
            else {
                BookmarkUtils.setNormalStyle(context, holder.addButton);
                int res = isNightMode() ? R.drawable.add_onlineapp_btn_bg_dark : R.drawable.add_onlineapp_btn_bg;
                holder.addButton.setBackgroundResource(res);
                holder.addButton.setText(R.string.add);
            }
        }

        return convertView;
    }

    private void applyItemBackground(View view) {
        int res = isNightMode() ? R.color.nomal_page_btn_nomal_dark : R.color.white;
        view.setBackgroundResource(res);
    }

    private boolean isNightMode() {
    	ThemeManager themeManager = ThemeManager.getInstance();
        return themeManager.isNightMode();
    }

    @Override
    @SuppressLint("InflateParams")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BookmarkViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.add_online_app_bookmark_listview_item, null);
            applyItemBackground(convertView);
            holder = new BookmarkViewHolder();
            holder.indicatorView = (ImageView)(convertView.findViewById(R.id.indicator));
            holder.iconView = (ImageView)(convertView.findViewById(R.id.image));
            holder.titleView = (TextView)(convertView.findViewById(R.id.title));
            holder.urlView = (TextView)(convertView.findViewById(R.id.url));
            holder.addButton = (TextView)(convertView.findViewById(R.id.add_online_app));
            convertView.setTag(holder);
         }
        else {
            holder = (BookmarkViewHolder)convertView.getTag();
        }

        BookMarkBean bookmark = bookmarkChildren.get(groupPosition).get(childPosition);
        holder.bind(bookmark, context);
        holder.titleView.setText(bookmark.getTitle());
        holder.urlView.setText(bookmark.getUrl());
        // Child rows never show the expander, only the icon, title, URL and button.
        holder.indicatorView.setVisibility(View.GONE);
        if (bookmark.getIcon() != null) {
            holder.iconView.setImageBitmap(bookmark.getIcon());
        }
        else {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.favorite_icon_default));
        }
        // Sets the icon to half opacity in night mode and to full opacity otherwise, so a recycled
        // row never keeps an old alpha.
        applyAlphaForMode(holder);

        if (DaoManager.getInstance(context).getSearchHistoryDao().containsUrl(bookmark.getUrl())) {
            BookmarkUtils.setAddedStyle(context, holder.addButton);
            holder.addButton.setBackgroundResource(R.color.transparent);
            holder.addButton.setText(R.string.already_added);
        }
        else {
            BookmarkUtils.setNormalStyle(context, holder.addButton);
            int res = isNightMode() ? R.drawable.add_onlineapp_btn_bg_dark : R.drawable.add_onlineapp_btn_bg;
            holder.addButton.setBackgroundResource(res);
            holder.addButton.setText(R.string.add);
        }

        return convertView;
    }

    private void applyAlphaForMode(BookmarkViewHolder holder) {
        float alphaValue = 1.0f;
        if (isNightMode()) {
            alphaValue = 0.5f;
        }
        holder.iconView.setAlpha(alphaValue);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the row views plus the bookmark and context last bound, which the shared
     * addClickListener reads at click time.
     */
    protected static class BookmarkViewHolder {
        private TextView titleView;
        private TextView urlView;
        private TextView addButton;
        private ImageView iconView;
        private ImageView indicatorView;

        private BookMarkBean bookmark;
        private Context context;

        public void bind(BookMarkBean bookmark, Context context) {
            this.bookmark = bookmark;
            this.context = context;
            addButton.setOnClickListener(addClickListener);
        }

        /**
         * Created once per holder and reattached by every bind, so one listener serves every
         * bookmark the row shows.
         */
        private View.OnClickListener addClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the URL is already present, it only shows a toast and changes nothing.
                if (DaoManager.getInstance(context).getSearchHistoryDao().containsUrl(bookmark.getUrl())) {
                    Toast.makeText(context, R.string.already_add_to_onlineapp, Toast.LENGTH_SHORT).show();
                    return;
                }
                OnlineAppItemManager manager = OnlineAppItemManager.getInstance(context);
                // If the item from the manager has an empty URL, the bookmark's URL is put in
                // before insertItem.
                OnlineAppItem item = manager.createItem(bookmark.getTitle(), bookmark.getUrl());
                if (TextUtils.isEmpty(item.getUrl())) {
                    item.setUrl(bookmark.getUrl());
                }
                manager.insertItem(item);
                // After inserting, the button switches to the added style at once, without waiting
                // for the adapter to redraw.
                BookmarkUtils.setAddedStyle(context, addButton);
                addButton.setBackgroundResource(R.color.transparent);
                addButton.setText(R.string.already_added);
                Toast.makeText(context, R.string.add_to_onlineapp_success, Toast.LENGTH_SHORT).show();
                Statistics2.onEvent(context, "onlineapp_bookmark");
            }
        };
    }

    /**
     * Builds both lists off the UI thread and hands them to the adapter only in onPostExecute, so
     * the adapter's list fields are written only on the UI thread.
     */
    class BookmarkLoadTask extends AsyncTask<Void, Void, List<List<BookMarkBean>>> {
        /**
         * AsyncTask returns a single result, so the top-level list is carried in this field and
         * read back in onLoadFinished.
         */
        private List<BookMarkBean> loadedBookmarks;

        @Override
        protected List<List<BookMarkBean>> doInBackground(Void... params) {
            BookmarkDao bookmarkDao = DaoManager.getInstance(context).getOnlineAppDao();
            // Reads from the online-app DAO and makes one more query per folder for its children.
            // Example: [A (folder with a1, a2), B (link)] gives children [[a1, a2], []].
            List<BookMarkBean> loaded = bookmarkDao.getBookmarks();
            List<List<BookMarkBean>> loadedChildren = new ArrayList<List<BookMarkBean>>();
            for (BookMarkBean bookmark : loaded) {
                if (bookmark.getType() == BookMarkBean.TYPE_FOLDER) {
                    List<BookMarkBean> children = bookmarkDao.getChildBookmarks(bookmark.getId());
                    loadedChildren.add(children);
                }
                else {
                    loadedChildren.add(new ArrayList<BookMarkBean>());
                }
            }

            // Returns new lists; the adapter takes them over on the UI thread.
            loadedBookmarks = loaded;
            return loadedChildren;
        }

        @Override
        protected void onPostExecute(List<List<BookMarkBean>> result) {
            onLoadFinished(result);
        }

        protected void onLoadFinished(List<List<BookMarkBean>> result) {
            super.onPostExecute(result);
            // Both lists are assigned before notifyDataSetChanged, so the group count and the
            // child lists match when the list redraws.
            bookmarks = loadedBookmarks;
            bookmarkChildren = result;
            notifyDataSetChanged();
            // 301 is sent only when a handler has been set.
            sendMessage(301);
        }
    };

    /**
     * Does nothing when no handler was set.
     */
    private void sendMessage(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
