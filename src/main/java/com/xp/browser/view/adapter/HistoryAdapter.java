/*
 * Shows browsing history as an expandable, checkable list: group titles come from a string array,
 * and each group's items are loaded in the background from a DAO and then swapped in on the main
 * thread. Checked items can be deleted, or all rows cleared, with each change reported to
 * CallbackDispatcher. Progress is sent as empty messages (301 after a load, 300 after deleting
 * checked items) to an optional Handler. Each child row has a bookmark toggle that reads and
 * writes a second DAO.
 */
package com.xp.browser.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.browser.R;
import com.xp.browser.activity.CallbackDispatcher;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.BookMarkBean;
import com.xp.browser.model.data.HistoryItem;
import com.xp.browser.utils.ToastUtils2;

import java.util.List;

public class HistoryAdapter extends CheckableExpandableAdapter<HistoryItem> {

	/**
	 * Optional; sendMessage drops messages while it is null.
	 */
	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public HistoryAdapter(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {
		// Writes the inherited groupTitles; isNoneChecked calls this again to reload them.
		groupTitles = context.getResources().getStringArray(R.array.history_list_titles);
	}

	@Override
	protected void loadData() {
		new LoadHistoryTask().execute();
	}

	private static final int TYPE_GROUP_LAYOUT = 0;

	private static final int TYPE_CHILD_LAYOUT = 1;

	@Override
	protected int getGroupLayoutId() {
		return R.layout.history_group_listview_item;
	}
	
	public void selectAll(boolean isChecked) {
		// Check states change first, then the notify redraws every visible check box.
		setAllChecked(isChecked);
		notifyDataSetChanged();
	}
	
	public void resetCheckStates() {
		// Deletes the checked rows, notifies the dispatcher, then sends 300; it does not reload
		// the list itself.
		List<HistoryItem> items = getCheckedItems();
		DaoManager.getInstance(context).getRecommendUrlSetDao().deleteItems(items);
		
		CallbackDispatcher dispatcher = CallbackDispatcher.getInstance();
		dispatcher.onAction();
		
		sendMessage(300);
	}
	
	public void updateCheckedState() {
		// Removes every stored row; unlike resetCheckStates, no handler message is sent.
		DaoManager.getInstance(context).getRecommendUrlSetDao().deleteAll();
		CallbackDispatcher.getInstance().onAction();
	}
	
	private void sendMessage(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		HistoryChildViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.history_child_listview_item, null);
			holder = new HistoryChildViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.headline);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon_img);
			holder.urlView = (TextView) convertView.findViewById(R.id.url_text);
			holder.bookmarkButton = (ImageView) convertView.findViewById(R.id.bookmark_btn);
			convertView.setTag(holder);
		} else {
			holder = (HistoryChildViewHolder) convertView.getTag();
		}
		// childItems is indexed by group and then by child, and holds whatever the last background
		// load produced.
		HistoryItem item = childItems.get(groupPosition).get(childPosition);

		bindTitle(holder, item);
		holder.urlView.setText(item.getUrl());

		// While the child is checkable the bookmark button is hidden; otherwise it is bound to the
		// item's bookmark state.
		boolean radioChecking = canCheckChild(groupPosition, childPosition);

		if (radioChecking) {
			holder.bookmarkButton.setVisibility(View.GONE);
		} else {
			bindBookmarkButton(item, holder.bookmarkButton);
		}

		// Applied after binding, so the management-mode flag overrides a button bindBookmarkButton
		// just made visible.
		if (bookmarkButtonHidden) {// 管理模式下隐藏书签按钮
			holder.bookmarkButton.setVisibility(View.GONE);
		}

		bindChildCheckBox(convertView, groupPosition, childPosition);

		// The bitmap is cleared before the item's icon or the default drawable is set.
		holder.iconView.setImageBitmap(null);
		if (item.getIcon() != null) {
			holder.iconView.setImageBitmap(item.getIcon());
		} else {
			holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.favorite_icon_default));
		}
		return convertView;
	}

	protected void bindTitle(HistoryChildViewHolder holder, HistoryItem item) {
		String title = item.getTitle();
		// 没有名称则显示“无标题”
		if (TextUtils.isEmpty(title)) {
			String titleEmpty = context.getResources().getString(R.string.bookmark_title_empty);
			holder.titleView.setText(titleEmpty);
		} else {
			holder.titleView.setText(title);
		}
	}

	private void bindBookmarkButton(HistoryItem item, ImageView view) {
		view.setVisibility(View.VISIBLE);
		// 已收藏为 1，未收藏为 0，与点击后的状态一致
		view.setImageLevel(DaoManager.getInstance(context).getOnlineAppDao().isBookmarked(item.getUrl()) ? 1 : 0);
		// The listener reads the item back from this tag when clicked.
		view.setTag(item);
		view.setOnClickListener(bookmarkClickListener);
	}

	protected static class HistoryChildViewHolder {
		protected TextView titleView;
		protected ImageView iconView;
		protected TextView urlView;
		protected ImageView bookmarkButton;
	}

	private View.OnClickListener bookmarkClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			HistoryItem item = (HistoryItem) v.getTag();
			String url = item.getUrl();
			// The click asks the DAO again rather than reading the image level, so the toggle
			// follows the stored state.
			boolean isInserted = DaoManager.getInstance(context).getOnlineAppDao().isBookmarked(url);
			if (isInserted) {
				removeBookmark(v, url);
			} else {
				addBookmark(v, item);
			}
		}

		private void addBookmark(final View v, HistoryItem item) {
			BookMarkBean bookmark = new BookMarkBean();
			bookmark.setUrl(item.getUrl());
			bookmark.setIcon(item.getIcon());
			bookmark.setTitle(item.getTitle());
			// A non-null insert result counts as success and sets the image level to 1.
			if (DaoManager.getInstance(context).getOnlineAppDao().insert(bookmark) != null) {
				((ImageView) v).setImageLevel(1);
				ToastUtils2.showToast(context, getStringById(R.string.bookmark_add_success));
			} else {
				Toast.makeText(context, R.string.info_insert_bookmark_fail, Toast.LENGTH_SHORT).show();
			}
		}

		private void removeBookmark(final View v, String url) {
			DaoManager daoManager = DaoManager.getInstance(context);
			// Any count of zero or more counts as success, so deleting a URL with no bookmark
			// still shows the success toast.
			if (daoManager.getOnlineAppDao().deleteByUrl(url) >= 0) {
				((ImageView) v).setImageLevel(0);
				ToastUtils2.showToast(context, getStringById(R.string.bookmark_delete));
			} else {
				Toast.makeText(context, R.string.info_delete_bookmark_fail, Toast.LENGTH_SHORT).show();
			}
		}
	};

	private String getStringById(int resId) {
		return context.getResources().getString(resId);
	}
	
	private boolean bookmarkButtonHidden = false;
	
	public void setBookmarkButtonHidden(boolean hidden) {
		bookmarkButtonHidden = hidden;
	}
	

	
	/**
	 * 重新加载分组标题。
	 */
	public void isNoneChecked() {
		// Only reloads the group titles; check states and data are left as they are.
		initViews();
	}

	class LoadHistoryTask extends AsyncTask<Void, Void, List<List<HistoryItem>>> {
		@Override
		protected List<List<HistoryItem>> doInBackground(Void... params) {
			return loadInBackground(params);
		}

		@Override
		protected void onPostExecute(List<List<HistoryItem>> result) {
			onLoaded(result);
		}

		protected List<List<HistoryItem>> loadInBackground(Void... params) {
			// Runs on the background thread; the result is a list of groups, each a list of items.
			return DaoManager.getInstance(context).getRecommendUrlSetDao().queryGroupedItems();
		}

		protected void onLoaded(List<List<HistoryItem>> data) {
			super.onPostExecute(data);
			// Replaces the whole data set on the main thread, then redraws, then sends 301.
			childItems = data;
			notifyDataSetChanged();
			sendMessage(301);
		}
	}
}
