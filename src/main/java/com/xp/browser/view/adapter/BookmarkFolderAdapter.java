/*
 * Lists bookmark folders as choices: a root entry built here sits at row 0, followed by the
 * folders that LoadFoldersTask loads in the background. getView draws row 0 with the root icon and
 * text and every other row with the sub-folder ones, and shows a check mark on each row whose bean
 * id equals selectedId. setSelectedId only stores the id, so the mark moves when rows are next
 * drawn.
 */
package com.xp.browser.view.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.BookMarkBean;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFolderAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	/**
	 * Public and refilled by applyFolders; once loading has finished, index 0 holds the root
	 * entry, and before that the list is empty.
	 */
	public List<BookMarkBean> bookmarks = new ArrayList<BookMarkBean>();
	private Context context;
	/**
	 * The default 0 is the root folder's id, so the root row is checked until an id is set.
	 */
	private int selectedId = 0;
	
	protected static class ViewHolder {
		protected ImageView rootFolderIcon;
		protected ImageView subFolderIcon;
		protected ImageView checkBox;
		protected TextView  subFolderText;
		protected TextView  rootFolderText;
	}
	
	public BookmarkFolderAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// Until this task finishes, getCount is 0.
		new LoadFoldersTask().execute();
	}
	
	public int getSelectedId() {
		return selectedId;
	}

	/**
	 * Does not call notifyDataSetChanged; rows show the new check mark only when next bound.
	 */
	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}

	@Override
	public int getCount() {
		return bookmarks.size();
	}

	@Override
	public Object getItem(int position) {
		return bookmarks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The real bean id is returned, not the position, so the root row reports 0.
		return bookmarks.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;		
		if (view == null) {
			holder = new ViewHolder();
			
			view = inflater.inflate(R.layout.bookmark_folder_listview_item, null);
			holder.subFolderText  = (TextView) view.findViewById(R.id.sub_folder_text);
			holder.rootFolderText = (TextView) view.findViewById(R.id.root_folder_text);
			holder.subFolderIcon  = (ImageView) view.findViewById(R.id.sub_folder_icon);
			holder.rootFolderIcon = (ImageView) view.findViewById(R.id.root_folder_icon);
			holder.checkBox = (ImageView) view.findViewById(R.id.check_box);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		BookMarkBean item = bookmarks.get(position);
		
		//放到子目录下的第一个分区应该是根目录图标
		if(position == 0){
			holder.subFolderIcon.setVisibility(View.GONE);
			holder.rootFolderIcon.setVisibility(View.VISIBLE);
			holder.rootFolderText.setVisibility(View.VISIBLE);
			holder.subFolderText.setVisibility(View.GONE);
			holder.rootFolderText.setText(item.getTitle());
		}else{
			holder.subFolderIcon.setVisibility(View.VISIBLE);
			holder.rootFolderIcon.setVisibility(View.GONE);
			holder.rootFolderText.setVisibility(View.GONE);
			holder.subFolderText.setVisibility(View.VISIBLE);
		}
		// Both text views get the title on every row, but only the one the branch above made
		// visible shows it.
		holder.subFolderText.setText(item.getTitle());
		
		// The test uses the bean id, not the position; INVISIBLE rather than GONE keeps the mark's
		// space in the layout.
		if(item.getId() == selectedId){
			holder.checkBox.setVisibility(View.VISIBLE);
		}else {
			holder.checkBox.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}
	
	//重新加载书签文件夹
	public void reload() {
		// Starts a new task; the list stays as it is until that task's applyFolders replaces it.
		new LoadFoldersTask().execute();
	}

	
	protected class LoadFoldersTask extends AsyncTask<Void, Void, List<BookMarkBean>> {
		@Override
		protected List<BookMarkBean> doInBackground(Void... params) {
			return queryFolders(params);
		}
		
		@Override
		protected void onPostExecute(List<BookMarkBean> result) {
			applyFolders(result);
		}
		
		protected List<BookMarkBean> queryFolders(Void... params) {
			return DaoManager.getInstance(context).getOnlineAppDao().getFolders();
		}
		
		/**
		 * Runs on the UI thread; the list is cleared before the root entry is added, so there is
		 * exactly one root row even after repeated reloads.
		 */
		protected void applyFolders(List<BookMarkBean> result) {
			super.onPostExecute(result);
			bookmarks.clear();
			bookmarks.add(createRootItem()); // 根目录
			bookmarks.addAll(result);
			notifyDataSetChanged();
		}
	}
	
	//创建收藏夹的根目录
	private BookMarkBean createRootItem() {
		// Built fresh on each load with the bookmark_parent title; it is not written to the
		// database here.
		BookMarkBean item = new BookMarkBean();
		
		item.setTitle(context.getResources().getString(R.string.bookmark_parent));
		// The root folder's id, what setSelectedId compares against to check the root row.
		item.setId(BookMarkBean.ROOT_FOLDER_ID);
		item.setOrder(10);
		
		return item;
	}
}
