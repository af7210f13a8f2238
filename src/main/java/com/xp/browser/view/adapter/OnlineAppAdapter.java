/*
 * Lists recommended web apps, loaded by LoadOnlineAppsTask from the search engine DAO, each row
 * with an icon, title, URL and add button. Each row checks the search history DAO for the item's
 * key, once when drawn to pick the added or addable button style, and again on click to either
 * report that it is already added or create and insert a new item through OnlineAppItemManager.
 * Night mode from ThemeManager changes the row background, the button background and the icon
 * alpha.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.CategoryModel;
import com.xp.browser.model.data.OnlineAppItem;
import com.xp.browser.utils.BookmarkUtils;
import com.xp.browser.utils.ImageLoader2;
import com.xp.browser.utils.OnlineAppItemManager;
import com.xp.browser.utils.Statistics2;

import java.util.ArrayList;
import java.util.List;

//添加线上应用的实体数据适配器
public class OnlineAppAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	protected List<CategoryModel> items = new ArrayList<CategoryModel>();
	private Context context;
	private Handler handler;
	
	protected static class ViewHolder {
		private ImageView icon;
		private TextView titleView;
		private TextView urlView;
		private TextView addButton;
		
		/**
		 * bind overwrites these each time the row is drawn, so the click listener acts on the item
		 * a recycled view is currently showing.
		 */
		private Context context;
		private CategoryModel item;
		
		public void bind(CategoryModel item,Context context){
			this.item = item;
			this.context = context;
			addButton.setOnClickListener(clickListener);
		}
		
		/**
		 * Created once per holder and kept across binds; it reads item and context at click time.
		 */
		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(DaoManager.getInstance(context).getSearchHistoryDao().exists(item.getKey())){
					Toast.makeText(context, R.string.already_add_to_onlineapp,
							Toast.LENGTH_SHORT).show();
				}else{
				 //添加成功将它存入onlineapp数据表
				OnlineAppItemManager appManager =OnlineAppItemManager.getInstance(context);
				OnlineAppItem it =appManager.createItem(item.getTitle(),item.getLink(),item.getIconUrl());
				// A key from createItem is kept; only an empty one is filled from the list item's
				// key.
				if(TextUtils.isEmpty(it.getKey())){
					it.setKey(item.getKey());
				}
				appManager.insertItem(it);
				// The button is restyled at once instead of redrawing the list; getView applies
				// the same added style on later binds.
				BookmarkUtils.setAddedStyle(context, addButton);
				addButton.setBackgroundResource(R.color.transparent);
				addButton.setText(R.string.already_added);
				Toast.makeText(context, R.string.add_to_onlineapp_success,
						Toast.LENGTH_SHORT).show();
				// The statistics event is sent only on this successful-add path.
				Statistics2.onEvent(context, "onlineapp_add_recurl");
				}
			}
		};
	}
	
	public OnlineAppAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		new LoadOnlineAppsTask().execute();
	}
	
	public void setHandler(Handler h) {
		handler = h;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
	
	@Override
	public Object getItem(int index) {
		return items.get(index);
	}
	
	@Override
	public long getItemId(int index) {
		return index;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			
			view = inflater.inflate(R.layout.add_online_app_bookmark_listview_item, null);
			holder.icon = (ImageView) view.findViewById(R.id.image);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.urlView = (TextView) view.findViewById(R.id.url);
			holder.addButton =(TextView) view.findViewById(R.id.add_online_app);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Set on every bind so recycled rows follow a theme change.
		view.setBackgroundResource(isNightMode() ? R.color.navigation_page_bg_dark : R.color.white);
		
		CategoryModel item = items.get(index);
		holder.bind(item,context);
		bindTitle(holder, item);
        holder.urlView.setText(item.getUrl());
        String iconUrl = item.getIconUrl();
        if(!TextUtils.isEmpty(iconUrl)){
        	// A null or empty icon URL shows the bundled default icon and starts no image load.
        	ImageLoader2.getInstance().loadImage(iconUrl,holder.icon);
        }else{
        	holder.icon.setImageResource(R.drawable.onlineapp_default_icon);
        }
        
        applyThemeAlpha(holder);
        
        // Queried on the UI thread for each bound row; the result picks between the added style
        // and the addable one, whose background also depends on night mode.
        boolean isAdded = DaoManager.getInstance(context).getSearchHistoryDao().exists(item.getKey());
        if(isAdded){
        	BookmarkUtils.setAddedStyle(context, holder.addButton);
        	holder.addButton.setBackgroundResource(R.color.transparent);
			holder.addButton.setText(R.string.already_added);
        }else{
        	BookmarkUtils.setAddableStyle(context, holder.addButton);
        	int resId = isNightMode() ? R.drawable.add_onlineapp_btn_bg_dark : R.drawable.add_onlineapp_btn_bg;
        	holder.addButton.setBackgroundResource(resId);
			holder.addButton.setText(R.string.add);
        }
		
		return view;
	}

	private void applyThemeAlpha(ViewHolder holder) {
        // Only the icon is dimmed, to half opacity in night mode.
        float alpha = isNightMode() ? 0.5f : 1.0f;
        holder.icon.setAlpha(alpha);
    }
	
	private boolean isNightMode(){
		return ThemeManager.getInstance().isNightMode();
	}
	
	//加载书签的标题
	protected void bindTitle(ViewHolder holder, CategoryModel item) {
		String title = item.getTitle();
		if (TextUtils.isEmpty(title)) {
			String emptyTitle = getEmptyTitle();
			holder.titleView.setText(emptyTitle);
		}else {
			holder.titleView.setText(title);
		}
	}
	
	//获取空标题时要显示的内容
	protected String getEmptyTitle() {
		return context.getResources().getString(R.string.bookmark_title_empty);
	}
	
	private void sendMessage(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}
	
	class LoadOnlineAppsTask extends AsyncTask<Void, Void, List<CategoryModel>> {
		
		@Override
		protected List<CategoryModel> doInBackground(Void... params) {
			return loadItems(params);
		}
		
		@Override
		protected void onPostExecute(List<CategoryModel> result) {
			applyItems(result);
		}
		
		protected List<CategoryModel> loadItems(Void... params) {
			return DaoManager.getInstance(context).getSearchEngineDao().queryItems();
		}
		
		/**
		 * Runs on the UI thread; replaces the list, redraws and sends message 301 if a Handler is
		 * set. A null result would throw in addAll.
		 */
		protected void applyItems(List<CategoryModel> result) {
			super.onPostExecute(result);
			items.clear();
			items.addAll(result);
			notifyDataSetChanged();
			sendMessage(301);
		}
	}
}
