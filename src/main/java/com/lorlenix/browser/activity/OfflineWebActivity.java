/*
 * Lists saved offline pages, opens one through the shared browser controller, and runs a
 * multi-select action mode for deleting, editing or opening the selected pages in the background.
 * Deleting selected pages removes each one from adapter.items, from local storage and from the
 * database. Clearing the whole list empties adapter.items at once and removes the records and
 * files on a worker thread. uiHandler, which is also passed to the adapter, turns REFRESH_UI_WHAT
 * into a redraw of the list, the empty view and the menu, and turns LOAD_OFFLINE_WHAT into closing
 * the action mode. The menu item fields are only assigned in onPrepareOptionsMenu, and the
 * listener placed on the current tab's web view client is removed in onDestroy.
 */
package com.lorlenix.browser.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenix.browser.R;
import com.lorlenix.browser.config.ConfigChangeChecker;
import com.lorlenix.browser.controller.BrowserController;
import com.lorlenix.browser.controller.OfflineController;
import com.lorlenix.browser.controller.ThemeManager;
import com.lorlenix.browser.db.DatabaseManager;
import com.lorlenix.browser.extended.callback.ShortcutCallback;
import com.lorlenix.browser.model.TimedItem;
import com.lorlenix.browser.utils.DialogUtil;
import com.lorlenix.browser.utils.LogUtil;
import com.lorlenix.browser.utils.PreferenceUtil;
import com.lorlenix.browser.utils.StorageUtil;
import com.lorlenix.browser.view.LYWebView;
import com.lorlenix.browser.view.Tab;
import com.lorlenix.browser.view.adapter.OfflineListAdapter;
import com.lorlenix.browser.widget.BrowserWebViewClient;
import com.lorlenix.browser.widget.PopupMenuHelper;
import com.lorlenix.browser.widget.ScreenTouchLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 功能描述:离线网页列表
 */
public class OfflineWebActivity extends LYActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

	private static final String LOG_TAG="OfflineWebActivity";
	
	public final static int REFRESH_UI_WHAT=0x03ff;
	/**
	 * One above REFRESH_UI_WHAT. Besides being a handler code, onActivityResult also treats it as
	 * a result code that sends the returned Intent to the controller as an added page.
	 */
	public final static int LOAD_OFFLINE_WHAT=REFRESH_UI_WHAT+1;
	public final static String MHT_EXTENSION=".mht";
	public final static String FILE_URL_PREFIX="file://";
	
	private BrowserController tabController;
	public OfflineListAdapter adapter;
	public OfflineController controller;
	private View titleBarView;
	private ImageView backButton,settingButton;
	private ListView offlineList;
	private TextView emptyView;
	private ScreenTouchLayout touchLayout;
	private PopupMenuHelper popupMenuHelper;
	private BrowserWebViewClient webViewClient;
	private Menu optionsMenu;
	private MenuItem addWebItem;
	/**
	 * Cleared on the first add-page tap so repeated taps do not call addCurrentPage again, and
	 * only set back to true through setAddWebEnabled.
	 */
	private boolean addWebEnabled=true;
	private MenuItem batchItem,emptyMenuItem;
	
	private ActionMode actionMode;
	private ActionMode.Callback actionModeCallback;
	/**
	 * A copy of the last configuration seen, kept so handleConfigChange can compare the old
	 * configuration with the new one.
	 */
	private Configuration lastConfig;
	private TextView selectedNumView;
	private TextView selectAllView;
	private MultiSelectCallback multiSelectCallback;
	private View.OnClickListener clickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v){
			int id=v.getId();
			switch(id){
				case R.id.back://返回
				    exitPage();
					break;
				case R.id.offline_setting://离线设置
					controller.openSettings();
					break;
				case R.id.select_all:
					// The passed label is not used; toggleSelectAll reads selectAllView again
					// itself.
					toggleSelectAll(selectAllView.getText().toString());
					break;
			}
		}

	};
	
	private BrowserWebViewClient.WebViewListener webViewListener=new BrowserWebViewClient.WebViewListener(){
		@Override
		public void onTabChanged(int index){
		   updateAddWebItem();
		   invalidateOptionsMenu();
		}
	};
	
	private MultiSelectActionMode.MultiSelectListener multiSelectListener=new MultiSelectActionMode.MultiSelectListener(){

		@Override
		public void onItemAction(MenuItem item){
			
			int itemId=item.getItemId();
			switch(itemId){
				case R.id.offline_delete_offline://删除
					// Only asks for confirmation here; the removal runs in clearConfirmListener
					// when the user confirms.
					DialogUtil.showDeleteConfirmDialog(OfflineWebActivity.this, clearConfirmListener);
					break;
				case R.id.offline_edit_offline://修改
					controller.editSelected();
					finishActionMode();
					clearSelection();
					break;
				case R.id.offline_open_url_background://后台打开
					controller.openSelectedInBackground();
					// The action mode is closed through the handler on a later message pass rather
					// than directly inside this callback.
					uiHandler.sendEmptyMessage(LOAD_OFFLINE_WHAT);
					break;
			}
		}

		@Override
		public void onModeExit(){
			// Runs when the action mode ends by any route, so all selection flags and select mode
			// are reset and the list is redrawn without checkboxes.
			clearSelection();
			adapter.setSelectMode(false);
			adapter.notifyDataSetChanged();
		}
	};
	
	private ShortcutCallback clearConfirmListener=new ShortcutCallback(){
		@Override
		public void onConfirm(View v){
			deleteSelected();
		}
	};
	
	/**
	 * Public so the adapter and other classes can post REFRESH_UI_WHAT and LOAD_OFFLINE_WHAT to
	 * it. It is created on the thread that constructs the activity.
	 */
	public Handler uiHandler=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			int what=msg.what;
			switch(what){
				case REFRESH_UI_WHAT://刷新界面
					LogUtil.i(LOG_TAG, "REFESH_UI");
					refreshUi();
					break;
				case LOAD_OFFLINE_WHAT://结束多选模式
					finishActionMode();
					break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark);
		setContentView(R.layout.activity_offline_web);
		// Copied so that later comparisons use a snapshot, not the live resources object.
		lastConfig=new Configuration(getResources().getConfiguration());
		
		tabController=BrowserController.getInstance();
		initActionBar();
		initViews();
		// The order matters: initViews needs titleBarView from initActionBar, initAdapter needs
		// offlineList, and the controller is given the adapter after it exists.
		initAdapter();
		
		controller=new OfflineController(this);
		controller.setConfig(PreferenceUtil.getOfflineSavePath());
		controller.setAdapter(adapter);
		
		bindWebViewClient();
	}
	
	@Override
	protected void onDestroy(){
		// Detached so tab changes no longer call back into this finished activity.
		if(webViewClient != null){
			webViewClient.setWebViewListener(null);
		}
		super.onDestroy();
	}
	
	/**
	 * 初始化ActionBar
	 */
	private void initActionBar(){
		ActionBar actionBar=getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.offline_title_bar);
		titleBarView=actionBar.getCustomView();
	}
	
	private void initViews(){
		backButton=(ImageView)titleBarView.findViewById(R.id.back);
		settingButton=(ImageView)titleBarView.findViewById(R.id.offline_setting);
		
		backButton.setOnClickListener(clickListener);
		settingButton.setOnClickListener(clickListener);
		
		offlineList=(ListView)findViewById(R.id.offline_web_list);
		offlineList.setOnItemClickListener(this);
		offlineList.setOnItemLongClickListener(this);
		emptyView=(TextView)findViewById(R.id.empty);
	}
	
	private void initAdapter(){
		adapter=new OfflineListAdapter(this,uiHandler);
		offlineList.setAdapter(adapter);
	}
	
	/**
	 * 绑定WebViewClient
	 */
	private void bindWebViewClient(){
		// If there is no current tab or web view, webViewClient stays null and tab changes are not
		// observed.
		Tab tab=tabController.getCurrentTab();
		if(tab != null){
			LYWebView web=(LYWebView)tab.getWebView();
			if(web != null){
				webViewClient=(BrowserWebViewClient)web.getWebViewClient();
				webViewClient.setWebViewListener(webViewListener);
			}
		}
	}
	
	/**
	 * 退出当前界面
	 */
	private void exitPage(){
		finish();
	}
	
	/**
	 * 更新添加网页
	 */
	private void updateAddWebItem(){
		// Adding is allowed only while a web page rather than the home page is shown and the
		// controller reports the page can be saved; otherwise the item is disabled.
		if(!tabController.isHomePageShown() && BrowserController.getInstance().canSaveCurrentPage()){
			if(BrowserController.getInstance().canSaveCurrentPage()){
				addWebItem.setEnabled(true);
			}
		}else{
			// 未打开的网页不允许添加离线网页
			addWebItem.setEnabled(false);
		}
	}
	
	/**
	 * 当前菜单项状态
	 */
	private void updateMenuItems(){
		// Batch and clear-list are enabled only when the list has at least one entry.
		if(adapter != null){
			if(adapter.getCount() > 0){
				// 允许批量操作
				batchItem.setEnabled(true);
				emptyMenuItem.setEnabled(true);
			}else{
				batchItem.setEnabled(false);
				emptyMenuItem.setEnabled(false);
			}
		}
	}
	
	/**
	 * 开启多选ActionBar
	 */
	private void startMultiSelect(){
		// A new callback is built for each action mode, and its listener routes the mode's menu
		// actions to multiSelectListener.
		multiSelectCallback=new MultiSelectCallback(this);
		multiSelectCallback.setListener(multiSelectListener);
		
		actionMode=startActionMode(multiSelectCallback);
		View view=createMultiSelectView();
		actionMode.setCustomView(view);
		
		// On a long press this runs before the pressed item is toggled, so the count it shows is
		// corrected by toggleItemSelection right afterwards.
		int selectNum=adapter.getSelectedCount();
		multiSelectCallback.updateCount(selectNum);
		
		updateActionModeStyle();
	}
	
	/**
	 * 创建多选视图
	 */
	private View createMultiSelectView(){
		View view=LayoutInflater.from(this).inflate(R.layout.multiple_select_layout,
				null);
		selectedNumView=(TextView)view.findViewById(R.id.selected_num);
		selectedNumView.setText(getString(R.string.multiple_select_text, "0"));
		selectAllView=(TextView)view.findViewById(R.id.select_all);
		selectAllView.setOnClickListener(clickListener);
		return view;
	}
	
	/**
	 * 删除选中的项
	 */
	private void deleteSelected(){
		removeSelectedItems();
		finishActionMode();
		clearSelection();
	}
	
	/**
	 * 删除选中的项
	 */
	private void removeSelectedItems(){
		// Select mode is switched off before removing, so the redraw below shows the plain list.
		adapter.selectMode=false;
		// Removing through the iterator lets entries be dropped during the loop. For each selected
		// item, its file is deleted first, then it leaves the list, then its database record is
		// deleted.
		Iterator<TimedItem> iterator=adapter.items.iterator();
		TimedItem item;
		while(iterator.hasNext()){
			item=iterator.next();
			if(item.selected){
				deleteLocalFile(item.record.getFilePath());
				iterator.remove();
				DatabaseManager.getInstance(this).getOfflineDao().delete(item.record);
			}
		}
		// 刷新界面
		adapter.notifyDataSetChanged();
		// The handler then updates the empty view and the menu for the shorter list.
		uiHandler.sendEmptyMessage(REFRESH_UI_WHAT);
	}
	
	/**
	 * 删除本地文件
	 */
	private void deleteLocalFile(String filePath){
		try{
			// 存储不可用时不删除文件
			if(StorageUtil.isExternalStorageAvailable()){
				File file=new File(filePath);
				file.delete();
			}
		}catch(Exception e){
		}
	}
	
	/**
	 * 刷新界面
	 */
	private void refreshUi(){
		LogUtil.i(LOG_TAG, adapter.items.hashCode()+"=refreshUi="+adapter.items.size());
		adapter.notifyDataSetChanged();
		updateEmptyView();
		invalidateOptionsMenu();
	}

	/**
	 * 更新空视图
	 */
	private void updateEmptyView(){
		// Shows either the list or the empty text, never both, depending on whether the adapter
		// has entries.
		if(adapter.getCount()>0){
			emptyView.setVisibility(View.GONE);
			offlineList.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
			offlineList.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		LogUtil.d(LOG_TAG, "resultCode" + resultCode);
		// A result of LOAD_OFFLINE_WHAT is an added page. A result of RESULT_OK is a chosen save
		// location, whose data string becomes the offline save path.
		if(resultCode == LOAD_OFFLINE_WHAT){
			controller.onAddPageResult(data);
		}else if(resultCode==RESULT_OK){
			handleActivityResultData(data);
		}
	}
	
	/**
	 * 处理Activity返回的数据
	 */
	private void handleActivityResultData(Intent data){
		if(data!=null){
			PreferenceUtil.setOfflineSavePath(data.getDataString());
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater menuInflater=getMenuInflater();
		menuInflater.inflate(R.menu.offline_option_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		// The menu item fields are assigned only here, so updateAddWebItem and updateMenuItems
		// depend on this having run at least once.
		optionsMenu=menu;
		addWebItem=menu.findItem(R.id.add_web);
		batchItem=menu.findItem(R.id.batch);
		emptyMenuItem=menu.findItem(R.id.empty_menu);
		
		updateMenuState(menu);
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * 设置当前状态
	 */
	private void updateMenuState(Menu menu){
		updateAddWebItem();
		updateMenuItems();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		int itemId=item.getItemId();
		switch(itemId){
			case R.id.add_web://添加网页
				// Ignores the tap while an earlier add is still pending.
				if(addWebEnabled){
					addWebEnabled=false;
					controller.addCurrentPage();
				}
				break;
			case R.id.batch://批量操作
				enterBatchMode();
				break;
			case R.id.empty_menu://清空列表
				DialogUtil.showClearConfirmDialog(OfflineWebActivity.this, new ShortcutCallback(){
					@Override
					public void onConfirm(View v){
						clearAllItems();
					}
				});
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 清空
	 */
	private void clearAllItems(){
		// The worker thread gets its own copy because adapter.items is cleared right away on this
		// thread.
		List<TimedItem> itemsList=new ArrayList<TimedItem>();
		itemsList.addAll(adapter.items);
		deleteFilesInBackground(itemsList);
		adapter.items.clear();
		// 发送清空所有消息
		uiHandler.sendEmptyMessage(REFRESH_UI_WHAT);
	}
	
	/**
	 * 删除掉文件
	 */
	private void deleteFilesInBackground(final List<TimedItem> items){
		// The database is cleared first on the worker thread. Files are then deleted one by one,
		// only where storage is available and the file exists.
		new Thread(){
			@Override
			public void run(){
				DatabaseManager.getInstance(OfflineWebActivity.this)
						.getOfflineDao().deleteAll();
				for(int i=0;i<items.size();i++){
					String filePath=items.get(i).record.getFilePath();
					// 存储不可用时不删除文件，只删除数据库
					if(StorageUtil.isExternalStorageAvailable()){
						File file=new File(filePath);
						if(file.exists()){
							try{
								file.delete();
							}catch(Exception e){
							
							}
						}
					}
				}
			}
		}.start();
	}
	
	/**
	 * 进入批量操作模式
	 */
	private void enterBatchMode(){
		if(adapter != null){
			// The action mode is started before select mode is turned on, and the adapter is then
			// redrawn with selection controls.
			startMultiSelect();
			adapter.setSelectMode(true);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * actionMode is never set back to null. So after the mode has ended, the adapter's select mode
	 * decides: if select mode is on, back closes the action mode, and if it is off, back leaves
	 * the page.
	 */
	public void onSelectModeBack(){
		if(actionMode != null){
			if(adapter.isSelectMode()){
				finishActionMode();
			}else{
				exitPage();
			}
		}else{
			exitPage();
		}
	}
	
	public void finishActionMode(){
		if(actionMode != null){
			// Invalidates the mode before finishing it; onModeExit then resets the adapter.
			actionMode.invalidate();
			actionMode.finish();
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		boolean handled=false;
		// Back is handled on key up and always consumed. Selection flags are cleared whether the
		// mode closes or the page exits.
		if(KeyEvent.KEYCODE_BACK == keyCode){//返回
			onSelectModeBack();
			clearSelection();
			handled=true;
		}else{
			handled=super.onKeyUp(keyCode, event);
		}
		return handled;
	}
	
	/**
	 * 全选或全不选
	 */
	private void toggleSelectAll(String text){
		// The label decides the direction. For example, with 5 items and the label showing
		// selectAll, every flag is set, the count text shows 5, and the label switches to
		// unselectAll.
		if(selectAllView.getText().toString().equals(getResources().getString(R.string.selectAll))){
			for(int i=0;i<adapter.items.size();i++){
				// 全选
				adapter.items.get(i).selected=true;
			}
			selectedNumView.setText(getString(R.string.multiple_select_text, ""+adapter.getCount()));
			selectAllView.setText(getString(R.string.unselectAll));
		}else{
			for(int i=0;i<adapter.items.size();i++){
				// 全不选
				adapter.items.get(i).selected=false;
			}
			selectedNumView.setText(getString(R.string.multiple_select_text, "0"));
			selectAllView.setText(getString(R.string.selectAll));
		}

		adapter.notifyDataSetChanged();

		int selectNum=adapter.getSelectedCount();
		multiSelectCallback.updateCount(selectNum);

		if(actionMode != null){
			actionMode.invalidate();
		}
	}
	
	/**
	 * 清除选中
	 */
	public void clearSelection(){
		// Only resets the flags. Callers that need a redraw must notify the adapter themselves.
		for(int i=0;i<adapter.items.size();i++){
			adapter.items.get(i).selected=false;
		}
	}
	
	/**
	 * 更新已选数量
	 */
	private void updateSelectedCount(){
		selectedNumView.setText(getString(R.string.multiple_select_text, ""+adapter.getSelectedCount()));
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id){
		// A long press enters batch mode and toggles the pressed row, so that row becomes the
		// first selection.
		enterBatchMode();
		toggleItemSelection(position);
		return true;
	}
	
	/**
	 * 切换选中条目
	 */
	private void toggleItemSelection(int position){
		// Flips one flag and then syncs every count display and the select-all label. For example,
		// with 3 items of which 2 are selected, toggling the third makes isAllSelected true and
		// the label becomes unselectAll.
		boolean isSelected=adapter.items.get(position).selected;
		adapter.items.get(position).selected=!isSelected;
		
		adapter.notifyDataSetChanged();

		int selectNum=adapter.getSelectedCount();
		multiSelectCallback.updateCount(selectNum);

		if(actionMode != null){
			actionMode.invalidate();
		}

		updateSelectedCount();

		if(adapter.isAllSelected()){
			selectAllView.setText(getString(R.string.unselectAll));
		}else{
			selectAllView.setText(getString(R.string.selectAll));
		}
	}
	
	/**
	 * 文件是否存在
	 */
	public boolean fileExists(String localPath){
		// Returns false when the path cannot be checked, the same as for a missing file.
		boolean exists=false;
		try{
			exists=(new File(localPath)).exists();
		}catch(Exception e){
		}
		return exists;
	}
	
	/**
	 * 打开条目
	 */
	private void openItem(int position){
		// 打开离线网页
		String localpath=adapter.items.get(position).record.getFilePath();
		LogUtil.d(LOG_TAG, "localpath" + localpath);
		// The file URL is opened when the local file exists. If it is missing, the record's
		// original URL is offered instead.
		final String url=FILE_URL_PREFIX+localpath;
		LogUtil.d(LOG_TAG, "url" + url);
		if(!fileExists(localpath)){
			confirmOpenOffline(adapter.items.get(position).record.getUrl());
		}else{
			openOfflineWeb(url);
		}
	}
	
	/**
	 * 文件不存在提示打开原始网页
	 */
	private void confirmOpenOffline(final String url){
		// On confirmation, the original web address is opened through the same path as an offline
		// page.
		DialogUtil.showFileMissingDialog(OfflineWebActivity.this, new ShortcutCallback(){
			@Override
			public void onConfirm(View v){
				openOfflineWeb(url);
			}
		});
	}
	
	/**
	 * 打开离线网页
	 */
	private void openOfflineWeb(String url){
		LogUtil.i(LOG_TAG, "open offline web=" + url);
		// After handing the URL to the shared controller, this activity closes so the browser
		// shows the page.
		BrowserController.getInstance().openUrl(url, true);
		exitPage();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// In select mode a tap toggles the row; outside it, a tap opens the page.
		if(adapter.isSelectMode()){
			toggleItemSelection(position);
		}else{
			openItem(position);
		}
	}
	
	/**
	 * Called from outside this class to allow another add-page action after the pending one
	 * finishes.
	 */
	public void setAddWebEnabled(boolean enabled){
		addWebEnabled=enabled;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		handleConfigChange(newConfig);
	}
	
	/**
	 * 处理配置改变
	 */
	private void handleConfigChange(Configuration newConfig){
		Resources resources=getResources();
		
		// Falls back to the current resources configuration when no snapshot exists.
		Configuration oldConfig=lastConfig != null ? lastConfig : resources.getConfiguration();
		boolean isChanged=ConfigChangeChecker.getInstance().isChanged(oldConfig, newConfig);
		lastConfig=new Configuration(newConfig);
		// The multi-select view is refreshed only when the checker reports a change and an action
		// mode has been started.
		if(isChanged){
			if(multiSelectCallback != null){
				multiSelectCallback.refresh();
				actionMode.invalidate();
			}
		}
	}
	
}
