/*
 * Lets the user browse folders on mounted storage and pick one. The Save item returns the current
 * path as the result Uri with RESULT_OK. A FileListModel held in sFileViewHub drives navigation
 * and calls back into this activity through FileBrowserView. Its loadFileList runs a FileListTask
 * that lists only subdirectories off the UI thread, then replaces the files list behind the
 * adapter. storageState knows the storage roots and is rebuilt by initStatusBarHeight. onCreate
 * runs that before initViews because the model is built with it. A broadcast receiver refreshes
 * the list when storage is mounted, unmounted or ejected.
 */
package com.lorlenix.browser.downloadtrace;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenix.browser.R;
import com.xp.browser.activity.LYActivity;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.locale.LocaleHelper;
import com.xp.browser.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DownloadPathSelectActivity extends LYActivity implements FileBrowserView {
	private static final String TAG = "DownloadPathSelectActivity";
	private static final String defaultPath = Util.getExternalStoragePath();
	/**
	 * Static and set to null in onDestroy. The receiver and FileListTask check it for null before
	 * use.
	 */
	private static FileListModel sFileViewHub;
	private FileSelectionState storageState;
	private ListView listView;
	private TextView emptyText;
	private ArrayAdapter<FileInfo> adapter;
	private View loadingView;
	/**
	 * Serialises rebuilding storageState between onCreate and the storage broadcast path.
	 */
	private static final Object lock = new Object();
	private Handler handler;
	private MenuItem superFolderItem, createFolderItem, saveItem;
	private int pressColor;
	private int grayColor;
	private int itemColor;
	private boolean menuEnabled = true;
	private String currentPath;
	private View statusBarView;
	private ActionBar actionBar;
	private Menu menu;
	boolean fileListLoaded = false;
	/**
	 * Backing list of the adapter. It is only replaced in onPostExecute and sorted or appended to
	 * through the FileBrowserView calls.
	 */
	private ArrayList<FileInfo> files = new ArrayList<FileInfo>();

	@Override
	protected int getLayoutId() {
		return R.layout.file_browser_layout;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyConfiguration(newConfig);
	}

	/**
	 * Refreshes the text, title and menu only when LocaleHelper reports that the current and new
	 * configurations have the same locale. Otherwise it returns at once.
	 */
	private void applyConfiguration(Configuration newConfig) {
		Resources res = getResources();
		Configuration config = res.getConfiguration();
		if (!LocaleHelper.getInstance().isSameLocale(config, newConfig)) {
			return;
		}
		if (sFileViewHub != null) {
			sFileViewHub.onConfigurationChanged();
		}
		if (emptyText != null) {
			emptyText.setText(getNoFileText());
		}
		if (actionBar != null) {
			actionBar.setTitle(R.string.download_path_activity_title);
		}
		invalidateOptionsMenu();
		sFileViewHub.refreshFileList(sFileViewHub.getCurrentPath());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: storageState must exist before initViews builds the model, and the model
		// must exist before navigateToRoot and initCurrentDir use it.
		super.onCreate(savedInstanceState);
		ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark);
		initStatusBarHeight();
		initViews();
		navigateToRoot();
		initCurrentDir();
		registerMediaReceiver();
		updateUI();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mediaReceiver);
		sFileViewHub = null;
		super.onDestroy();
	}

	private void initViews() {
		statusBarView = findViewById(R.id.status_bar_view_layout);
		ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
		params.height = statusBarHeight;
		statusBarView.setLayoutParams(params);
		actionBar = getActionBar();
		initColors();
		loadingView = findViewById(R.id.loading_view);
		setLoadingVisible(false);
		// A Handler made with no Looper is bound to the thread creating it, here the UI thread.
		// Any message it gets hides the loading view, which FileListTask uses after each load.
		handler = new Handler() {
           @Override
           public void handleMessage(Message msg) {
               LogUtils.debug(TAG, "handle message, set loading progress bar visible false.");
               setLoadingVisible(false);
           }
		};
		// The model and the adapter share the files list through this activity, so the adapter
		// must be created after the model it is given.
		sFileViewHub = new FileListModel(this, storageState);

		listView = (ListView) findViewById(R.id.file_path_list);
		adapter = new FileListAdapter(this, R.layout.file_browser_item, files, sFileViewHub);
		listView.setAdapter(adapter);
		// Tapping a folder opens it.
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				sFileViewHub.onItemClick(position);
			}
		});
	}
	
	private void initColors() {
		pressColor = getResources().getColor(R.color.view_look_item_press);
		grayColor = getResources().getColor(R.color.gray);
	}

	private void navigateToRoot() {
		sFileViewHub.setRootPath("/");
	}

	/**
	 * Picks the first folder to show. The intent's data path wins. With no data and exactly one
	 * mounted storage that has roots, the first root is used. Example: two mounted cards and no
	 * data leave the root path from storageState.
	 */
	private void initCurrentDir() {
		Intent intent = getIntent();
		Uri uri = intent.getData();
		String currentDir = storageState.getRootPath();
		if (uri != null) {
			currentDir = uri.getPath();
		} else {
			final int mounted = Util.getMountedStorageCount();
			File[] roots = storageState.getStorageRoots();
			if (mounted == 1 && roots.length >= 1) {
				String defaultPath = roots[0].getAbsolutePath();
				if (defaultPath != null) {
					currentDir = defaultPath;
				}
			}
		}
		sFileViewHub.setCurrentPath(currentDir);
		LogUtils.info(TAG, "CurrentDir = " + currentDir);
		// A null path, such as a data Uri without a path, sets no listing and leaves the view as
		// is.
		if (currentDir != null) {
			sFileViewHub.updateView();
			sFileViewHub.refreshFileList(currentDir);
		}
	}
	
	/**
	 * Package and file schemes are both added because package broadcasts carry package: data and
	 * media broadcasts carry file: data. A filter with data schemes would not match the locale
	 * broadcast, which carries no data, so that one gets its own filter.
	 */
	private void registerMediaReceiver() {
		IntentFilter intent = new IntentFilter();
		intent.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intent.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intent.addAction(Intent.ACTION_MEDIA_EJECT);
		intent.addAction(Intent.ACTION_PACKAGE_ADDED);
		intent.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intent.addAction(Intent.ACTION_PACKAGE_REPLACED);
		intent.addDataScheme("package");
		intent.addDataScheme("file");
		registerReceiver(mediaReceiver, intent);
		registerReceiver(mediaReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
	}

	private final BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        LogUtils.verbose(TAG, "received broadcast:" + intent.toString());
	        if (action.equals(Intent.ACTION_MEDIA_MOUNTED) || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
	                || action.equals(Intent.ACTION_MEDIA_EJECT)) {
	        	// Any open model dialog is dismissed first, since the storage it refers to may
	        	// have gone.
	        	if (sFileViewHub != null) {
		            Dialog dialog = sFileViewHub.getDialog();
		            if (dialog != null) {
		                dialog.dismiss();
		            }
	        	}
				// Storage state is rebuilt, the current folder relisted and the page visibility
				// reset together on the UI thread, so the list never shows roots from the old
				// state.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initStatusBarHeight();
						sFileViewHub.onStorageChanged();
						String currentPath = sFileViewHub.getCurrentPath();
						sFileViewHub.refreshFileList(currentPath);
						updateUI();
					}
				});
	        }
	        else if (action.equals(Intent.ACTION_PACKAGE_ADDED)
	                || action.equals(Intent.ACTION_PACKAGE_REMOVED) || action.equals(Intent.ACTION_PACKAGE_REPLACED)
	                || action.equals(Intent.ACTION_LOCALE_CHANGED)) {
	            notifyFileListChanged();
	        }
	    }
	};
	

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.download_path_select_menu, menu);
		LogUtils.verbose(TAG, "onCreateOptionsMenu");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Grabs the menu items on each prepare so later calls to setMenuItemsEnabled can reach them,
	 * and applies the latest menuEnabled.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		LogUtils.verbose(TAG, "onPrepareOptionsMenu");
		this.menu = menu;
		superFolderItem = menu.findItem(R.id.super_folder);
		createFolderItem = menu.findItem(R.id.operation_create);
		saveItem = menu.findItem(R.id.save);
		setMenuItemsEnabled(menuEnabled);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Rebuilds storageState under lock, creating it on first use. Both onCreate and the storage
	 * broadcast path rely on this to see the current mounts.
	 */
	public void initStatusBarHeight() {
		synchronized (lock) {
			LogUtils.info(TAG, "notifiedStateChanged.");
			if (storageState == null) {
				storageState = new FileSelectionState(getApplicationContext());
			}
			storageState.clear();
			storageState.reload();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.operation_create:
			sFileViewHub.createFolder(this);
			break;
		case R.id.super_folder:
			navigateUp();
			break;
		// The current folder path is parsed as a Uri and returned to the caller as the result
		// data.
		case R.id.save:
			String path = sFileViewHub.getCurrentPath();
			Intent intent = new Intent();
			Uri uri = Uri.parse(path);
			intent.setData(uri);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Does nothing with no storage mounted. When the model cannot go to a parent, the default back
	 * handling runs instead.
	 */
	private void navigateUp() {
		if (!isSdCardReady()) {
			return;
		}
		if (sFileViewHub != null) {
			if (!sFileViewHub.goToParent()) {
				super.onBackPressed();
			}

		}
	}

	/**
	 * With no storage mounted, the "not available" page replaces the list and navigation bar, and
	 * the empty view is hidden.
	 */
	private void updateUI() {
		final boolean hasStorageList = isSdCardReady();
		LogUtils.debug(TAG, "updateUI, sdCardReady: " + hasStorageList);
		findViewById(R.id.sd_not_available_page).setVisibility(hasStorageList ? View.GONE : View.VISIBLE);
		listView.setVisibility(hasStorageList ? View.VISIBLE : View.GONE);
		findViewById(R.id.my_navigationbar).setVisibility(hasStorageList ? View.VISIBLE : View.GONE);

		if (hasStorageList) {
			sFileViewHub.updateView();
		} else {
			setEmptyViewVisible(false);
		}
	}

	private boolean isSdCardReady() {
		return Util.getMountedStorageCount() > 0;
	}

	/**
	 * Looks up emptyText again on each call and resets its string, so a locale change later shows
	 * the current text.
	 */
	private void setEmptyViewVisible(boolean visible) {
		View emptyView = findViewById(R.id.empty_view);
		emptyText = (TextView) findViewById(R.id.empty_tv);
		emptyText.setText(getNoFileText());
		if (emptyView != null) {
			emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	private String getNoFileText() {
		return getResources().getString(R.string.no_file);
	}

	private void setLoadingVisible(boolean visible) {
		if(loadingView == null) {
			return;
		}
		if (visible) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public View getView(int id) {
		return findViewById(id);
	}

	@Override
	public Context getContext() {
		return getApplicationContext();
	}

	@Override
	public void notifyFileListChanged() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public FileInfo getFileAt(int position) {
		// Out-of-range positions give null instead of throwing. With three files, positions 0 to 2
		// are valid and 3 returns null.
		if (position < 0 || position > (files.size() - 1)) {
			return null;
		}
		return files.get(position);
	}

	@Override
	public void sortFiles(FileSortHelper fileSortHelper) {
		Collections.sort(files, fileSortHelper.getComparator());
		notifyFileListChanged();
	}

	@Override
	public void addFile(FileInfo info) {
		files.add(info);
		notifyFileListChanged();
	}

	@Override
	public boolean loadFileList(String path, FileSortHelper sortHelper) {
		LogUtils.debug(TAG, "onRefreshFileList.");
		updateForPath(path);
		new FileListTask(path, sortHelper).execute();
		return fileListLoaded;
	}

	/**
	 * Folder actions are enabled only below a storage root. At the top root or at a storage root,
	 * Up, Create and Save are disabled and the item colour is grey.
	 */
	private void updateForPath(String path) {
		if ((!storageState.isStorageRoot(path)) && !storageState.getRootPath().equals(path)) {
			menuEnabled = true;
			itemColor = pressColor;
		} else {
			itemColor = grayColor;
			menuEnabled = false;
		}
		setMenuItemsEnabled(menuEnabled);
		invalidateOptionsMenu();
	}
	
	private void setMenuItemsEnabled(boolean menuEnabled) {
		LogUtils.debug(TAG, "optionalMenuState.====" + menuEnabled);
		if (superFolderItem != null) {
			LogUtils.debug(TAG, "optionalMenuState. superFolderItem");
			superFolderItem.setEnabled(menuEnabled);
		}
		if (createFolderItem != null) {
			LogUtils.debug(TAG, "optionalMenuState. operationCreateItem");
			createFolderItem.setEnabled(menuEnabled);
		}
		if (saveItem != null) {
			LogUtils.debug(TAG, "optionalMenuState. saveItem");
			saveItem.setEnabled(menuEnabled);
		}
	}

	class FileListTask extends AsyncTask<Integer, Void, ArrayList<FileInfo>> {
		private FileSortHelper sortHelper;
		private String path;
		private boolean interrupted = false;

		public FileListTask(String path, FileSortHelper sortHelper) {
			this.path = path;
			this.sortHelper = sortHelper;
		}

		@Override
		protected void onPreExecute() {
			LogUtils.debug(TAG, "onPreExecute.");
			File currentParent = new File(path);
			if (!currentParent.exists() || !currentParent.isDirectory()) {
				interrupted = true;
				LogUtils.debug(TAG, "onPreExecute, mInterrupt == true.");
			}
			setLoadingVisible(true);
		}

		protected ArrayList<FileInfo> doInBackground(Integer... params) {
			LogUtils.debug(TAG, "doInBackground.");
			if (!interrupted) {
				File currentParent = new File(path);
				String internalSdPath = Util.getInternalSdCardMountPoint();
				String externalSdPath = Util.getExternalSdCardMountPoint();
				if (internalSdPath != null && currentParent.getAbsolutePath().equals(internalSdPath)) {
					// mount points need no special handling
				} else {
					if (externalSdPath != null && currentParent.getAbsolutePath().equals(externalSdPath)) {
						// mount points need no special handling
					}
				}
				ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();
				// At the root or a storage root, the directory listing is replaced by the storage
				// roots, so the user chooses a storage before browsing it.
				File[] currentFiles = currentParent.listFiles();
				// at the storage root the mounted storages are listed instead
				if (path.equals(storageState.getRootPath()) || storageState.isStorageRoot(path)) {
					currentFiles = storageState.getStorageRoots();
				}
				if (currentFiles != null && sFileViewHub != null) {
					for (File f : currentFiles) {
						if (f != null) {
							String fullPath = f.getAbsolutePath();
							// Entries must pass both Util path checks and be directories, since
							// only a folder can be chosen.
							if ((Util.isNotAndroidSecure(fullPath)) && (Util.isAllowedPath(fullPath))) {
								FileInfo lFileInfo = Util.getFileInfoFiltered(f, null, false);
								if (lFileInfo != null && f.isDirectory()) {
									fileList.add(lFileInfo);
								}
							}
						}
					}
					return fileList;
				} else {
					// A null listing, such as an unreadable folder, or a model cleared by
					// onDestroy ends the task with a null result and interrupted set.
					interrupted = true;
					LogUtils.debug(TAG, "doInBackground, mInterrupt == true, listFiles == null: " + (currentFiles == null)
							+ ", mFileViewInteractionHub == null: " + (sFileViewHub == null));
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<FileInfo> result) {
			LogUtils.debug(TAG, "onPostExecute.");
			LogUtils.debug(TAG, "result == null: " + (result == null) + ", mInterrupt: " + interrupted);
			if (result != null) {
				LogUtils.debug(TAG, "result size: " + result.size());
			}
			// The loading view is hidden through the handler whatever the result.
			handler.obtainMessage(0).sendToTarget();
			if (!interrupted && result != null) {
				files.clear();
				files.addAll(result);
				// Storage roots keep their given order, while folder contents are sorted with the
				// model's sort helper, which also notifies the adapter.
				if (path.equals(storageState.getRootPath()) || storageState.isStorageRoot(path)) {
					notifyFileListChanged();
				} else {
					sortFiles(sortHelper);
				}
				// The empty view appears only for an empty folder while storage is mounted, so it
				// never overlaps the "not available" page.
				setEmptyViewVisible(result.size() == 0 && isSdCardReady());
				fileListLoaded = true;
			} else {
				fileListLoaded = false;
			}
			// Clears the model's loading flag on both success and failure, once the loading view
			// has been hidden.
			if (sFileViewHub != null) {
				sFileViewHub.setLoading(false);
			}
		}
	}

	@Override
	public void postToUi(Runnable runnable) {
		runOnUiThread(runnable);
	}
	
}
