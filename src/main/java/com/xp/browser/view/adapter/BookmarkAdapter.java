/*
 * Shows the bookmarks of one folder in a list, loading them off the UI thread through
 * LoadBookmarksTask and keeping a check record per position for a multi-select edit mode. Each
 * check change, from a row checkbox or from selectAll, goes through setItemChecked or
 * setAllChecked into updateCheckState, which tells the listener none, part or all are checked, but
 * only when that summary changes. deleteChecked drops checked rows from the list at once, deletes
 * them from the database on a worker thread, then signals through the optional Handler. The check
 * record is keyed by position, so it only matches the rows while the list order stays the same.
 */
package com.xp.browser.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.activity.CallbackDispatcher;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.BookMarkBean;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	protected List<BookMarkBean> items = new ArrayList<BookMarkBean>();
	private Context context;
	private Handler handler;
	private boolean multiMode;
	
	private int folderId;
	
	private MultiCheckedRecord.OnCheckedStateListener checkedListener;
	private MultiCheckedRecord.MultiCheckedState checkedState;
	
	/**
	 * Keyed by list position, not bookmark id; a position never set reads as false.
	 */
	private SparseBooleanArray checkedItems;
	
	protected static class ViewHolder {
		protected CheckBox checkBox;
		protected TextView titleText;
		protected TextView urlText;
		protected ImageView iconImg;
	}
	
	public BookmarkAdapter(Context context) {
		this(context, 0);
	}
	
	/**
	 * An id of 0, the root folder, loads the top of the favorites; any other id loads only that
	 * folder's contents.
	 */
	public BookmarkAdapter(Context context,int id) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		checkedItems = new SparseBooleanArray();
		this.folderId = id;
		// The list starts empty and is filled later in applyBookmarks, so getCount is 0 until that
		// load finishes.
		loadBookmarks();
	}
	
	public void setHandler(Handler h) {
		handler = h;
	}
	
	private void loadBookmarks(){
		new LoadBookmarksTask(folderId).execute();
	}
	
	/**
	 * 设置编辑模式
	 * @param mode 是否多选编辑模式
	 */
	public void setMultiMode(boolean mode) {
		if (mode != multiMode) {
			multiMode = mode;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 设置条目选中状态
	 * @param position 条目位置
	 * @param checked 是否选中
	 */
	public void setItemChecked(int position, boolean checked) {
		// append stores the value for this position, replacing any earlier one; the summary is
		// then recomputed so the listener sees the new state.
		checkedItems.append(position, checked);
		updateCheckState();
	}
	
	/**
	 * 设置所有条目的选中状态
	 * @param checked 是否选中
	 */
	private void setAllChecked(boolean checked) {
		for (int i = 0; i < getCount(); i++) {
			checkedItems.append(i, checked);
		}
		updateCheckState();
	}
	
	/**
	 * 更新选中状态
	 */
	private void updateCheckState() {
		// Without a listener nothing is computed, and checkedState keeps its old value.
		if (checkedListener == null) {
			return;
		}
		
		// Worked example: with 3 items and only position 1 checked, neither test below passes and
		// CHECKED_PART stays. An empty list makes isNoneChecked true first, so it reports
		// CHECKED_NONE, not CHECKED_ALL.
		MultiCheckedRecord.MultiCheckedState state = MultiCheckedRecord.MultiCheckedState.CHECKED_PART;
		
		if (isNoneChecked()) {
			state = MultiCheckedRecord.MultiCheckedState.CHECKED_NONE;
		} else if (isAllChecked()) {
			state = MultiCheckedRecord.MultiCheckedState.CHECKED_ALL;
		}
		
		setCheckedState(state);
	}
	
	/**
	 * 判断是否已全部选中
	 * @return 是否全部选中
	 */
	private boolean isAllChecked() {
		for (int i = 0; i < getCount(); i++) {
			if (!isItemChecked(i)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 判断指定位置的条目是否已选中
	 * @param position 条目位置
	 * @return 是否已选中
	 */
	private boolean isItemChecked(int position) {
		return checkedItems.get(position);
	}
	
	/**
	 * 判断所有条目是否都未选中
	 * @return 是否都未选中
	 */
	private boolean isNoneChecked() {
		for (int i = 0; i < getCount(); i++) {
			if (isItemChecked(i)) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 全选或全不选
	 * @param checked 是否选中
	 */
	public void selectAll(boolean checked) {
		if (!multiMode) {
			return;
		}
		
		setAllChecked(checked);
		
		// Rows are redrawn so each checkbox picks up its new value from checkedItems.
		notifyDataSetChanged();
	}
	
	public void toggleCheck(View view) {
		if (!multiMode) {
			return;
		}
		
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
		// bindCheckBox makes the checkbox non-clickable, so a row click reaches it only through
		// this call; flipping it fires the listener bound there, which records the change with
		// setItemChecked.
		checkBox.setChecked(!checkBox.isChecked());
	}
	
	public List<BookMarkBean> getCheckedItems() {
		List<BookMarkBean> checkedItems = new ArrayList<BookMarkBean>();
		
		// Walks list positions in order, so the result keeps display order and relies on
		// checkedItems still matching those positions.
		for (int i = 0; i < items.size(); i++) {
			if (isItemChecked(i)) {
				checkedItems.add(items.get(i));
			}
		}
		
		return checkedItems;
	}
	
	private void removeBookmark(BookMarkBean item) {
		DaoManager.getInstance(context).getOnlineAppDao().delete(item);
	}
	
	public void deleteChecked(){
		// The checked items are collected before the thread starts, so later check changes do not
		// alter this delete. They leave the list here, on the UI thread that shows it; the thread
		// deletes them from the database.
		final List<BookMarkBean> checked = getCheckedItems();
		items.removeAll(checked);
		checkedItems.clear();
		notifyDataSetChanged();
		new Thread(new Runnable() {
			@Override
			public void run() {
				for(int i= 0;i<checked.size();i++){
					BookMarkBean item = checked.get(i);
					if(item.getType() == BookMarkBean.TYPE_FOLDER){
						// 如果是文件夹,首先将该文件夹下的所有子项删除
						DaoManager.getInstance(context).getOnlineAppDao().deleteFolderChildren(item.getId());
					}
					removeBookmark(item);
				}
				// Runs on the worker thread after the deletes; the Handler message goes to the
				// thread that owns the Handler and is skipped if none was set.
				CallbackDispatcher.getInstance().onAction();
				sendMessage(300);
			}
		}).start();
	}
	
	private void sendMessage(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}
	
	public void refresh(){
		// The reload is asynchronous: this notify redraws the current list, and the fresh data
		// arrives later through applyBookmarks.
		loadBookmarks();
		notifyDataSetChanged();
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			
			view = inflater.inflate(R.layout.bookmark_listview_item, null);
			holder.titleText = (TextView) view.findViewById(R.id.title_text);
			holder.iconImg = (ImageView) view.findViewById(R.id.icon_img);
			holder.urlText = (TextView) view.findViewById(R.id.url_text);
			holder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		BookMarkBean item = items.get(location);
		bindTitle(holder, item);
        holder.urlText.setText(item.getUrl());
        // bindCheckBox already sets the checkbox visibility from multiMode; the branch below sets
        // it again.
        bindCheckBox(location, holder.checkBox);
        
        if (multiMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            // Drawing any row outside multi mode drops every recorded check, so the next selection
            // starts empty; the listener is not told of this.
            if (checkedItems.size() > 0) {
                checkedItems.clear();
            }
        }
        
        if(item.getIcon()!=null){
        	holder.iconImg.setImageBitmap(item.getIcon());
        }else{
        	holder.iconImg.setImageResource(R.drawable.favorite_icon_default);
        }
        
        // Folders get the folder drawable, replacing whatever icon was set just above, and hide
        // the URL line.
        if(item.getType() == BookMarkBean.TYPE_FOLDER){
			holder.iconImg.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_folder));
			holder.urlText.setVisibility(View.GONE);
		}else {
			holder.urlText.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	protected void bindTitle(ViewHolder holder, BookMarkBean item) {
		String title = item.getTitle();
		// Both null and empty titles fall back to getEmptyTitle, which subclasses may override.
		if (TextUtils.isEmpty(title)) {
			String emptyTitle = getEmptyTitle();
			holder.titleText.setText(emptyTitle);
		}else {
			holder.titleText.setText(title);
		}
	}
	
	protected String getEmptyTitle() {
		return context.getResources().getString(R.string.bookmark_title_empty);
	}
	
	private void bindCheckBox(final int location, CheckBox checkBox) {
		checkBox.setVisibility(multiMode ? View.VISIBLE : View.GONE);
		checkBox.setClickable(false);
		// The new listener is attached before setChecked, so when a recycled view held a different
		// state, restoring it calls setItemChecked with the stored value for this position.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setItemChecked(location, isChecked);
			}
		});
		checkBox.setChecked(isItemChecked(location));
	}
	
	/**
	 * 设置整体选中状态并通知监听器
	 * @param state 选中状态
	 */
	private void setCheckedState(MultiCheckedRecord.MultiCheckedState state) {
		// Equal states are not reported twice; clearState and setCheckedListener reset this to
		// null so the next update reaches the listener.
		if (checkedState == state) {
			return;
		}
		checkedState = state;
		checkedListener.onCheckedStateChanged(state);
	}
	
	/**
	 * 清除选中状态
	 */
	public void clearState() {
		checkedState = null;
	}
	
	/**
	 * 设置选中状态改变监听器
	 * @param listener 状态改变监听器
	 */
	public void setCheckedListener(MultiCheckedRecord.OnCheckedStateListener listener) {
		checkedListener = listener;
		checkedState = null;
	}
	
	/**
	 * Each task keeps the folder id it was built with; refresh starts a new task instead of
	 * reusing one.
	 */
	class LoadBookmarksTask extends AsyncTask<Void, Void, List<BookMarkBean>> {
		
		int folderId;
		
		
		public LoadBookmarksTask(int id) {
			super();
			this.folderId = id;
		}
		
		@Override
		protected List<BookMarkBean> doInBackground(Void... params) {
			return queryBookmarks(params);
		}
		
		@Override
		protected void onPostExecute(List<BookMarkBean> result) {
			applyBookmarks(result);
		}
		
		protected List<BookMarkBean> queryBookmarks(Void... params) {
			if(folderId == 0){
				return DaoManager.getInstance(context).getOnlineAppDao().queryAll();
			}else {
				return DaoManager.getInstance(context).getOnlineAppDao().queryByFolder(folderId);
			}
		}
		
		/**
		 * Runs on the UI thread through onPostExecute and replaces the whole list; a null result
		 * would throw in addAll. Message 301 is sent after the redraw is requested.
		 */
		protected void applyBookmarks(List<BookMarkBean> result) {
			super.onPostExecute(result);
			items.clear();
			items.addAll(result);
			notifyDataSetChanged();
			sendMessage(301);
		}
	}
}
