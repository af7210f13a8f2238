/*
 * Shows saved pages as a list with a checkbox on each row for multi-selection. The constructor
 * starts LoadHistoryTask, which queries the database off the main thread. Back on the UI thread,
 * the task replaces items with unchecked wrappers, redraws and sends message 1023 to the given
 * Handler. getView binds each row from items: editMode only decides whether the checkbox is shown,
 * while the checked flag on each CheckableHistoryItem sets its tick and drives getCheckedCount,
 * getCheckedItem and isAllChecked. Changes to editMode or checked flags show only after the list
 * is redrawn.
 */
package com.xp.browser.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.CheckableHistoryItem;
import com.xp.browser.model.data.HistoryItem2;
import com.xp.browser.utils.LogUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OfflineHistoryAdapter extends BaseAdapter {
    /**
     * Public so callers can toggle checked flags directly; it stays empty until the background
     * load finishes, so every count is 0 before that.
     */
    public List<CheckableHistoryItem> items  = new ArrayList<>();
    private Context context;
    protected LayoutInflater inflater;
    private Handler handler;
    public boolean editMode = false;//默认为非编辑模式

    public OfflineHistoryAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        // Loading starts inside the constructor, so the adapter is empty when first attached and
        // fills itself once the task completes.
        LoadHistoryTask loadHistoryTask = new LoadHistoryTask();
        loadHistoryTask.execute();//在后台加载列表数据

    }
    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * 返回当前列表中选中的条目数
     */
    public int getCheckedCount() {
        // Counts every checked wrapper over the whole list; for example, with flags true, false,
        // true the result is 2.
        int i = 0;
        for (int j = 0; j < this.getCount(); j++) {
            CheckableHistoryItem item = items.get(j);
            if (item.checked) {
                i++;
            }
        }
        return i;
    }
    /**
     * 返回当前列表中被选中的条目对象
     */
    public CheckableHistoryItem getCheckedItem() {
        // Returns the first checked wrapper in list order, or null when none is checked, so with
        // several checked only the topmost is returned.
        for (int j = 0; j < this.getCount(); j++) {
            CheckableHistoryItem item = items.get(j);
            if (item.checked) {
                return item;
            }
        }
        return null;
    }
    /**
     * 判断当前列表中的条目是否全部被选中
     */
    public boolean isAllChecked() {
        // An empty list returns true, because the loop never runs and no unchecked item is found.
        for (int j = 0; j < this.getCount(); j++) {
            CheckableHistoryItem item = items.get(j);
            if (!item.checked) {
                return false;
            }
        }
        return true;
    }

    // 返回列表中条目数
    @Override
    public int getCount() {
        return items.size();
    }

    // 返回索引为 @position 的对象
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    // 返回item的id
    @Override
    public long getItemId(int position) {
        CheckableHistoryItem item = items.get(position);
        // The id comes from the wrapped history record rather than the position, so it follows the
        // record when rows shift.
        return item.history.getId();
    }

    // 返回每个索引为 @position 位置的条目的视图
    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        OfflineViewHolder holder = null;
        if (converView == null) {
            holder = new OfflineViewHolder();
            converView = inflater.inflate(R.layout.offline_list_item, null);
            bindViews(holder, converView);
            converView.setTag(holder);
        } else {
            holder = (OfflineViewHolder) converView.getTag();
        }
        bindHistoryItem(holder, position);
        return converView;
    }
    /**
     * 将时间戳转换成日期字符串
     */
    private String formatDate(long date) {
        // The timestamp is taken as milliseconds since the epoch and formatted in the device's
        // default time zone; a new formatter is built on every call.
        Date d = new Date(date);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        return formatter.format(d);
    }

    private void bindViews(OfflineViewHolder holder, View converView) {
        holder.titleView = (TextView) converView.findViewById(R.id.title_text);
        holder.timeView = (TextView) converView.findViewById(R.id.time_text);
        holder.urlView = (TextView) converView.findViewById(R.id.url_text);
        holder.sizeView = (TextView) converView.findViewById(R.id.filesize_text);
        holder.checkBox = (CheckBox) converView.findViewById(R.id.check_box);
        // Taps on the checkbox do not change it on their own; its tick only reflects item.checked
        // at bind time.
        holder.checkBox.setClickable(false);//让checkBox按钮不可点击
        holder.iconView = (ImageView) converView.findViewById(R.id.icon_img);
    }

    private void bindHistoryItem(OfflineViewHolder holder, int position) {
        CheckableHistoryItem item = items.get(position);
        // Records the row index on the wrapper, refreshed each time the row is bound.
        item.position = position;
        HistoryItem2 historyItem = item.history;
        holder.titleView.setText(historyItem.getTitle());
        holder.urlView.setText(historyItem.getUrl());
        holder.timeView.setText(formatDate(historyItem.getTime()));
        holder.sizeView.setText(historyItem.getFileSize());
        Bitmap icon = historyItem.getIcon();
        // Clears the image left by a recycled row before the icon is chosen below.
        holder.iconView.setImageBitmap(null);//设置为空，然后下面再加载图标
        // 根据编辑模式设置CheckBox是否显示
        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);//可见的
        } else {
            holder.checkBox.setVisibility(View.GONE);//不可见也不占空间否则用INVISIBLE

        }
        // 设置ListViewItem的CheckBox选中状态
        if (item.checked) {
            // Both branches set the state explicitly, because a recycled checkbox keeps the tick
            // of the row it last showed.
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // 设置条目图标
        if (icon != null) {
            holder.iconView.setImageBitmap(icon);
        } else {
            // Rows without a stored icon get the default drawable instead of an empty image.
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.favorite_icon_default));
        }
    }

    private void sendMessage(int messageId) {
        // With a null handler, completion is simply not reported.
        if (handler != null) {
            handler.sendEmptyMessage(messageId);
        }
    }

    //在后台加载列表数据的AsyncTask
    class LoadHistoryTask extends AsyncTask<Void, Void, List<HistoryItem2>> {

        // 后台加载页面数据执行方法，该方法在新线程中运行
        @Override
        protected List<HistoryItem2> doInBackground(Void... arg0) {
            // Runs on a worker thread; the adapter's context is used to reach the database through
            // DaoManager.
            List<HistoryItem2> result = DaoManager.getInstance(context).
                    getBookmarkDao().
                    queryAll();
            return result;
        }

        // 更新UI方法，在UI主线程中运行
        @Override
        protected void onPostExecute(List<HistoryItem2> result) {
            super.onPostExecute(result);
            // Clearing first makes a reload replace the list rather than duplicate it, and every
            // new wrapper starts unchecked, so earlier selections are dropped.
            items.clear();
            LogUtils.verbose("fan", result.size() + "=result");
            for (int i = 0; i < result.size(); i++) {
                CheckableHistoryItem item = new CheckableHistoryItem();
                item.checked = false;
                item.history = result.get(i);
                items.add(item);
            }
            // The list is redrawn before the handler is told, so by the time message 1023 arrives,
            // items already holds the loaded rows.
            notifyDataSetChanged();
            sendMessage(1023);
        }
    }

    /**
     * Holds the row's views, found once at inflation, so rebinding a recycled row needs no
     * findViewById calls.
     */
    protected static class OfflineViewHolder {
        protected CheckBox  checkBox;
        protected TextView  titleView;
        protected ImageView iconView;
        protected TextView  urlView;
        protected TextView  timeView;
        protected TextView  sizeView; // 文件大小
    }
}
