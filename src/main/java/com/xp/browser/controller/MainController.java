/*
 * A process-wide singleton that sits between the browser activity and its tab, screen and search
 * helpers. The activity passes it lifecycle, key, menu, activity-result and WebView callbacks, and
 * it forwards most of them to the tab controller, the Ui or the search manager. setActivity must
 * run before initialize, which reads the activity's intent and hands the context to its helpers;
 * setController must run before onResume, onPause and the other calls that use the Ui without a
 * null check. onDestroy nulls those fields, so most forwarding methods check for null and return a
 * default. A hot-fix request is made at most a configured number of times per calendar day,
 * counted in settings by a counter and a timestamp.
 */
package com.xp.browser.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.location.BDLocation;
import com.ly.abp.AbpConfig;
import com.taobao.sophix.SophixManager;
import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.activity.AddBookmarkActivity;
import com.xp.browser.activity.AddBookmarkActivity.ENTRYTYPE;
import com.xp.browser.activity.FavoritesActivity;
import com.xp.browser.controller.news.NewsManager;
import com.xp.browser.controller.ui.PhoneUi;
import com.xp.browser.controller.ui.Ui;
import com.xp.browser.controller.webview.WebSettingsManager;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.extended.download.DownloadHelper;
import com.xp.browser.extended.share.ShareManager;
import com.xp.browser.fragment.BaseFragment2;
import com.xp.browser.locale.LocaleHelper;
import com.xp.browser.model.ETabType;
import com.xp.browser.model.HotFixBean;
import com.xp.browser.model.WeatherBean;
import com.xp.browser.model.data.BookMarkBean;
import com.xp.browser.model.data.ChannelItem;
import com.xp.browser.model.data.HomeSiteModel;
import com.xp.browser.netinterface.NetworkApi;
import com.xp.browser.upgrade.UpgradeChecker;
import com.xp.browser.utils.ActivePushManager;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.HotWordsManager;
import com.xp.browser.utils.ImageLoader2;
import com.xp.browser.utils.NetworkUtils2;
import com.xp.browser.utils.ObjectFileStore;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.view.CrashRecoveryTabInfo;
import com.xp.browser.view.HttpAuthHelper;
import com.xp.browser.view.NavigationPageManager;
import com.xp.browser.view.Tab;
import com.xp.browser.view.TopViewController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Only one instance exists, built lazily by getInstance; the activity reaches it through the
 * ControllerCallback methods and the rest of the app through the public helpers below.
 */
@SuppressWarnings("deprecation")
public class MainController implements ControllerCallback {
	private static final String LOG_TAG = "LYController";
	/**
	 * Extra key under which a scan result intent carries its text.
	 */
	private static final String RESULT_KEY = "result";
	/**
	 * Window for the two-press quit: a second back press within this many milliseconds exits.
	 */
	private static final int DOUBLE_BACK_INTERVAL_MS = 2000;
	private static final long TEN_MINUTES_MILLIS = 600000L;
	private static final long ZERO_TIME = 0; // time 0 : 0 hour 0 min 0 sec
	public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;// ms 24hours
	/**
	 * Time of the last back press that showed the quit hint; starting at 0 makes the first press
	 * always show the hint.
	 */
	private long lastBackPressTime = 0;
	public static final String BACK_TO_NAVIGATION_KEY = "back_to_navigation";
	/**
	 * Pattern used by isSameDay's format-and-parse round trip; it keeps seconds, so only
	 * milliseconds are lost.
	 */
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd  HH:mm:ss";

	private static MainController instance;
	/**
	 * Created on the first acquireWakeLock call and reused after that; onDestroy drops the
	 * reference.
	 */
	private PowerManager.WakeLock wakeLock = null;
	/** Context accepted from activity */
	private Context context;
	/** Activity accepted from {@link #setActivity(Activity)} from caller */
	private Activity activity;
	private View contentView;
	/**
	 * The Ui that draws the screen; several methods call it with no null check, so setController
	 * must have run before them.
	 */
	private Ui contentController;
	private TabController2 tabController;
	/**
	 * Stored by setDownloadObserver and handed back by getDownloadObserver; onDestroy clears it.
	 */
	private BaseFragment2 downloadObserver;
	private SearchManager menuController;
	/**
	 * Its show and hide are driven by pauseMonitor and stopMonitor.
	 */
	private HomeController sessionRestorer;
	/**
	 * Chooser for the latest file request; each open replaces it, and onActivityResult hands
	 * results to whichever one is current.
	 */
	private FileChooserController fileChooser;
	private HttpAuthHelper httpAuthHelper;
	/**
	 * True between onResume and onPause.
	 */
	private boolean active = true;
	/**
	 * Set by onKeyDown and consumed by onKeyUp, so a key-up whose key-down was not seen here is
	 * ignored.
	 */
	private boolean keyPressed = false;
	/**
	 * Latest intent given to the controller; initialize and onNewIntent set it, clearIntent and
	 * onDestroy clear it.
	 */
	private Intent pendingIntent;
	/**
	 * Listeners called in the order they were added; the ArrayList allows the same listener twice.
	 */
	private ArrayList<TouchEventListener> touchListeners = new ArrayList<>();

	/**
	 * Private so instances come only from getInstance.
	 */
	private MainController() {
		// no-op
	}

	/**
	 * The instance outlives onDestroy, which clears its fields but not the instance, so a
	 * recreated activity gets the same object and must call setActivity again.
	 */
	public static MainController getInstance() {
		if (instance == null) {
			instance = new MainController();
		}
		return instance;
	}

	/**
	 * context and activity point to the same object until onDestroy nulls both.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
		context = activity;
	}

	public void setContentView(View view) {
		contentView = view;
	}

	public View getContentView() {
		return contentView;
	}

	/**
	 * Formats each time with DATE_TIME_FORMAT and parses it back in the default time zone, then
	 * compares the calendar days with isSameDate. Any exception gives false. Example: a stored
	 * timestamp of 0 against the current time gives different days, so false.
	 */
	public static boolean isSameDay(long time1, long time2) {
		try {
			Calendar calDateA = Calendar.getInstance();
			Calendar calDateB = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_FORMAT);

			SimpleDateFormat formatter1 = new SimpleDateFormat(DATE_TIME_FORMAT);

			// DateFormat.format accepts a Number and reads it as epoch milliseconds.
			Long a = new Long(time1);
			Long b = new Long(time2);
			String dstr1 = formatter.format(a);
			String dstr2 = formatter1.format(b);

			Date date1 = formatter.parse(dstr1);
			Date date2 = formatter1.parse(dstr2);

			calDateA.setTime(date1);
			calDateB.setTime(date2);

			return isSameDate(calDateA, calDateB); // return result,

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * matching two days
	 */
	public static boolean isSameDate(Calendar calDateA, Calendar calDateB) {
		// True only when both calendars are non-null and share era, year and day of year; 31
		// December and 1 January differ by year, and day 100 of two different years also gives
		// false.
		return calDateA != null && calDateB != null
				&& calDateA.get(Calendar.ERA) == calDateB.get(Calendar.ERA)
				&& calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
				&& calDateA.get(Calendar.DAY_OF_YEAR) == calDateB
						.get(Calendar.DAY_OF_YEAR);
	}

	public void setController(Ui controller) {
		this.contentController = controller;
	}

	@Override
	public void initialize(Intent intent) {
		pendingIntent = activity.getIntent();
		

		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				initServices();
				clearCrashFlag();
				BrowserSettings2.enableShowOpenFileDialog();
			}
		});

		menuController = SearchManager.getInstance();
		tabController = TabController2.getInstance(this);

		tabController.attach(this, intent);
		sessionRestorer = HomeController.create(this);
		sessionRestorer.init();

		// Built last and needs a context, so setActivity must come first; the auth and SSL
		// callbacks check it for null.
		httpAuthHelper = new HttpAuthHelper(context, this);
	}

	/**
	 * Each part is skipped when its helper has not been set.
	 */
	public void restoreState() {
		if (null != contentController) {
			contentController.attachMultiTab(tabController);
		}
		if (null != menuController) {
			menuController.refresh();
		}
	}

	/**
	 * Clears the exited flag that exitApp sets; onResume reads that flag to tell that the app was
	 * quit earlier in this process.
	 */
	private void clearCrashFlag() {
		BrowserSettings2.setExited(false);
	}

	/**
	 * Runs on the background thread queued by initialize or onResume; checkHotFix at the end
	 * applies its own network and daily-limit checks.
	 */
	private void initServices() {

		UpgradeChecker.getInstance().checkUpgradeSilently(activity);

		NetworkApi.getInstance().clearCache();

		NetworkApi.getInstance().checkHotFix();

		NetworkApi.getInstance().fetchHotFix();

		NetworkApi.getInstance().cancelRequests();

		NetworkApi.getInstance().stopWeather();

		HotWordsManager.getInstance().refresh();

		ActivePushManager.getInstance().refresh();

		NewsManager.getInstance().requestConfig();
		
		checkHotFix();
	}

	/**
	 * When the tab controller reports it cannot go back in navigation, it is asked to go forward
	 * instead.
	 */
	public void refreshNetwork() {
		NetworkApi.getInstance().checkHotFix();
		NetworkApi.getInstance().cancelRequests();
		NetworkApi.getInstance().stopWeather();
		if (!TabController2.getInstance(this).canGoBackInNavigation()) {
			TabController2.getInstance(this).goForwardInNavigation();
		}
	}

	/**
	 * With no network it returns before touching the counter. A stored timestamp from an earlier
	 * day resets the used count to 0. Example: a limit of 3 with 3 used yesterday resets to 0 and
	 * requests; 3 used today returns without a request.
	 */
	private void checkHotFix() {

		if (!NetworkUtils2.getInstance().isNetworkAvailable(context)) {
			return;
		}

		// check limit time
		final long lastTime = BrowserSettings2.getLimitTimesTimestamp();
		// The timestamp is written only when a newer patch loads, so until then it stays on an old
		// day and the counter is reset on every call.
		if (!isSameDay(lastTime, System.currentTimeMillis())) {
			Log.d("ZNHOTFIX", " not one day " + lastTime + " " + System.currentTimeMillis());
			BrowserSettings2.setLimitTimesUsed(0);
		}

		if (BrowserSettings2.getLimitTimesUsed() >= BrowserSettings2.getLimitTimes()) {
			Log.d("ZNHOTFIX", " request times outtimes" );
			return;
		}

		// The response goes to hotFixListener, which raises the used count only for a newer patch
		// version.
		NetworkApi.getInstance().requestHotFix(hotFixListener);

	}

	public Ui getController() {
		return this.contentController;
	}

	@Override
	public void onRestoreState(Bundle b) {
		// Marks the last state as paused; onResume sets it back to false.
		BrowserSettings2.setLastPaused(true);
	}

	@Override
	public void onPageStarted(WebView view, String url, boolean isFavicon) {
		if (contentController.isCustomViewShowing()) {
			return;
		}
		if (!TextUtils.isEmpty(url)
				&& !url.regionMatches(true, 0, "about:", 0, 6)) {
			pauseMonitor();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		pendingIntent = intent;
		if (intent == null) {
			return;
		}
		if (tabController != null) {
			tabController.handleIntent(intent);
		}
	}

	@Override
	public void onResume() {
		active = true;
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				if (BrowserSettings2.isExited()) {
					clearCrashFlag();
					initServices();
				}
			}
		});

		contentController.onResume();
		if (tabController != null) {
			tabController.onResume();
		}
		// Acquired here and released in onPause, so the screen is held on only while the activity
		// is in front.
		acquireWakeLockIfNeeded();
		ActivityLifecycleHelper.onResume(activity, this);
		BrowserSettings2.enableShowOpenFileDialog();
		BrowserSettings2.setLastPaused(false);
	}

	public void onResumeActivity() {
		if (tabController != null) {
			tabController.exitIfRequested();
		}
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		menuController.hideSearchMenu();
		return false;
	}

	@Override
	public void onPause() {
		active = false;
		DialogUtil2.dismissPopupMenu();
		releaseWakeLock();
		ShareManager.getInstance(activity).hidePanel();
		contentController.onPause();
		if (tabController != null) {
			tabController.onPause();
		}
		ActivityLifecycleHelper.onPause(activity);
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				BrowserSettings2.disableShowOpenFileDialog();
			}
		});
	}

	@Override
	public void onDestroy() {
		DialogUtil2.dismissJsDialogs();
		if (fileChooser != null && !fileChooser.isDismissed()) {
			fileChooser.onFileResult(Activity.RESULT_CANCELED, null);
			fileChooser = null;
		}
		if (null != tabController) {
			tabController.onDestroy();
		}
		if (contentController != null) {
			contentController.onDestroy();
		}
		wakeLock = null;
		fileChooser = null;
		httpAuthHelper = null;
		pendingIntent = null;
		NavigationPageManager.getInstance(context).release();
		TabCellRegistry.getInstance().clearAll();
		ShareManager.getInstance(activity).release();

		tabController = null;
		downloadObserver = null;
		activity = null;
		contentController = null;
		context = null;
	}

	/**
	 * saveSession here calls the tab controller's closeAllTabs.
	 */
	public void releaseResources() {
		// Sets the recreate flag and clears cells and bars before saving, so the next navigation
		// page is rebuilt and the old screen's bars are let go.
		NavigationPageManager.recreateFlag = true;
		TabCellRegistry.getInstance().clearAll();
		AppConfigManager.getInstance().clearListeners();
		MainController.getInstance().saveSession();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		try {
			updateResources(config);
			tabController.onConfigurationChanged(config);
			List<Tab> tabs = getTabs();
			for (int i = 0; i < tabs.size(); i++) {
				tabs.get(i).onConfigurationChanged(config);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void setNightMode(boolean isNightMode) {
		try {
			tabController.setMultiWindow(isNightMode);
			List<Tab> tabs = getTabs();
			for (int i = 0; i < tabs.size(); i++) {
				tabs.get(i).setNightMode(isNightMode);
			}
		} catch (Exception e) {
		}
	}

	private void updateResources(Configuration config) {
		Resources resources = context.getResources();
		if (LocaleHelper.getInstance().isSameLocale(
				resources.getConfiguration(), config)) {
			return;
		}
	}

	@Override
	public void onStop() {
		ImageLoader2.getInstance().pauseLoading();
		if (tabController != null) {
			tabController.onTabStopped();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		keyPressed = true;
		boolean isVolume = BrowserSettings2.isVolumeTurnPage();
		if (isVolumeKey(keyCode) && isVolume) {
			handleVolumeKey(keyCode);
			return true;
		}
		return false;
	}
	/**
	 * Volume up calls resumeWebView and volume down calls onWebViewResumed on the tab controller.
	 */
	private void handleVolumeKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			tabController.resumeWebView();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			tabController.onWebViewResumed();
		}
	}
	/**
	 * The quit-prompt setting picks the confirmation dialog; otherwise the two-press rule applies.
	 */
	private void handleBackPressed() {
		if (BrowserSettings2.isQuitPrompt()) {
			showExitDialog();
		} else { // click twice at 2000 ms interval
			onBackPressedQuit();
		}
	}
	/**
	 * When the dialog's box is checked, favorites and browsing data are cleared before exiting;
	 * the quit time and a statistics event are recorded after exitApp.
	 */
	public void showExitDialog() {
		DialogUtil2.showQuitDialog(activity, new ButtonCallback() {
			@Override
			public void onCheckedChanged(View v, boolean isChecked) {
				if (isChecked) {
					WebSettingsManager.getInstance().clearFavorites();
					WebSettingsManager.getInstance().resetBrowsingData();
				}
				exitApp();
				BrowserSettings2.saveLastQuitTime();
				Statistics2.onEvent(context, "mainmenu_exit");
			}
		});
	}
	/**
	 * Example: a press at t=10000 with last 0 differs by 10000 > 2000, so the hint shows and 10000
	 * is stored; a press at 11500 differs by 1500 and exits; a press at 12500 instead differs by
	 * 2500 and shows the hint again. A gap of exactly 2000 exits.
	 */
	public void onBackPressedQuit() {
		if ((System.currentTimeMillis() - lastBackPressTime) > DOUBLE_BACK_INTERVAL_MS) {// 2000ms
			showQuitHint();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			exitApp();
		}
	}

	/**
	 * The null checks make this silent after onDestroy has cleared the context.
	 */
	private void showQuitHint() {
		if (context != null && context.getResources() != null) {
			Toast.makeText(context,
					context.getResources().getString(R.string.double_click_quit),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyPreIme(KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyLongPress(KeyEvent event) {
		return false;
	}

	@Override
	public boolean onBackPressedHandled() {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (!keyPressed) {
			return false;
		}
		keyPressed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if (SearchManager.getInstance().isSearchShowing()) {
				return false;
			}
			showMenu();
			return false;
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			boolean isVolume = BrowserSettings2.isVolumeTurnPage();
			return isVolume;
		case KeyEvent.KEYCODE_BACK:
			if (menuController != null) {
				int hightlight = menuController.getCurrentIndex();
				if (-1 != hightlight) {
					menuController.selectIndex(hightlight);
					return true;
				}
			}

			if (null != this.contentController
					&& this.contentController.handleBackPressed()) {
				return true;
			}
			// canGoBack also calls the Ui's onClearTabs before asking the tab controller, so this
			// step has that side effect even when the answer is true.
			if (!canGoBack()) {
				handleBackPressed();
			}
			return true;
		}
		return false;
	}

	private boolean isVolumeKey(int keyCode) {
		return (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public boolean onMenuItemClicked(MenuItem item) {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		switch (requestCode) {
		case 1:
			// On success the returned data string becomes the download path and a toast confirms
			// it.
			if (resultCode != Activity.RESULT_OK) {
				return;
			} else {
				handleDataIntent(intent);
				if (context != null) {
					Toast.makeText(context, R.string.setting_download_folder_success,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case 201:
			handleScanResult(resultCode, intent);
			break;

		case 202:
			if (fileChooser == null) {
				break;
			}
			fileChooser.onFileResult(resultCode, intent);
			break;

		case 205:
			if (fileChooser != null) {
				fileChooser.onPhotoResult(resultCode, intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * A failed result or null intent does nothing. Text with the scheme prefix checked below is
	 * parsed as an intent URI and started in a new task; if parsing or launching throws, the text
	 * falls through to the search manager like any other result.
	 */
	private void handleScanResult(int resultCode, Intent intent) {
		if (resultCode != Activity.RESULT_OK || intent == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		String content = bundle.getString(RESULT_KEY);
		if (content != null && content.startsWith("migamecenter://")) {
			try {
				// Adding the browsable category and clearing component and selector means the
				// parsed URI cannot name an explicit target, so Android resolves it through
				// browsable intent filters only.
				Intent i = Intent.parseUri(content, 0);
				i.addCategory(Intent.CATEGORY_BROWSABLE);
				i.setComponent(null);
				i.setSelector(null);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		SearchManager.getInstance().handleResult(content);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void onDetachView() {
	}

	public Activity getActivity() {
		return activity;
	}

	public Context getContext() {
		return context;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * The URL goes to the tab controller's loadUrl, and the search manager is reset.
	 */
	public void onUrlLoaded(String url) {
		if (null != tabController) {
			tabController.loadUrl(url);
		}
		if (null != menuController) {
			menuController.reset();
		}
	}

	/**
	 * Calls closeCurrentTab on the tab controller and then lets the search manager react to the
	 * finished page.
	 */
	public void onPageFinishedNotify() {
		if (null != tabController) {
			tabController.closeCurrentTab();
		}
		if (null != menuController) {
			menuController.onPageFinished();
		}
	}

	public boolean hasCurrentTab() {
		if (null == tabController) {
			return false;
		}
		return tabController.isNavigationTabBlank();
	}

	public Tab getCurrentTab() {
		if (null != tabController) {
			return tabController.getCurrentTab();
		}
		return null;
	}

	/**
	 * open search page. 打开搜索页面
	 */
	public void openSearchPage() {
		// getController is used with no null check, so the Ui must be set; the search event is
		// reported with empty parameters only when the top view has a context.
		TopViewController topViewController = getInstance().getController()
				.getTopView();
		if (null != topViewController) {
			topViewController.setContainerVisibility(View.VISIBLE);
			if (topViewController.getView() != null
					&& topViewController.getView().getContext() != null) {
				BrowserApplication
						.getInstance()
						.getSearch()
						.reportEvent(topViewController.getView().getContext(),
								"search_page",
								new HashMap<String, String>());
			}
		}
	}

	/**
	 * close serch page. 关闭搜索页面
	 */
	public void closeSearch(int exitWay) {
		// Hides the search container and reports the typed query and the exit way as text, for
		// example exitWay 2 becomes "2".
		TopViewController topViewController = getInstance().getController()
				.getTopView();
		if (null != topViewController) {
			topViewController.setContainerVisibility(View.GONE);
			if (topViewController.getView() != null
					&& topViewController.getView().getContext() != null) {
				String queryWord = topViewController.getInputText();
				HashMap<String, String> trackParams = new HashMap<String, String>();
				trackParams.put("queryWord",
						queryWord);
				trackParams.put(
						"exitWay", ""
								+ exitWay);
				BrowserApplication
						.getInstance()
						.getSearch()
						.reportEvent(topViewController.getView().getContext(),
								"click_search_quit", trackParams);
			}
		}
	}

	/**
	 * Returns null without a tab controller; the loops in this class that use it run inside try
	 * blocks.
	 */
	public List<Tab> getTabs() {
		if (null != tabController) {
			return tabController.getTabs();
		}
		return null;
	}

	public boolean isTabsHidden() {
		if (null != tabController) {
			return tabController.hasCurrentTabFlag();
		}
		return false;
	}

	public int getTabCount() {
		if (null != tabController) {
			return tabController.indexOfCurrentTab();
		}
		return 0;
	}

	public View getTabView() {
		if (null != tabController) {
			return tabController.createMultiWindowView();
		}
		return null;
	}

	public void resetTabs() {
		if (null != tabController) {
			tabController.canGoForward();
		}
	}

	/**
	 * True when the tab controller handled the back press; false when there is no tab controller,
	 * which leads onKeyUp into the quit flow.
	 */
	public boolean canGoBack() {
		if (null != contentController) {
			contentController.onClearTabs();
		}
		if (null != tabController) {
			return tabController.handleBackPress();
		}
		return false;
	}

	public void stopLoading() {
		if (null != tabController) {
			tabController.reloadCurrentTab();
		}
	}

	public void showMenu() {
		if (null != tabController) {
			tabController.stopCurrentTab();
		}
	}

	public void scrollDown() {
		if (null != tabController) {
			tabController.pauseWebView();
		}
	}

	public void openFavorites() {
		Intent intent = new Intent(activity, FavoritesActivity.class);
		activity.startActivityForResult(intent, 0);
	}

	public void openFavoritesWithBundle(Bundle bundle) {
		Intent intent = new Intent(activity, FavoritesActivity.class);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}

	public void openAddBookmark(Context context) {
		openBookmarkEditor(context, null, ENTRYTYPE.ADD);
	}

	public void openBookmarkEditor(Context context, BookMarkBean bookMark,
			ENTRYTYPE entryType) {
		Intent intent = new Intent(context, AddBookmarkActivity.class);
		if (ENTRYTYPE.ADD == entryType) {
			intent.putExtra("entryType", ENTRYTYPE.ADD);
			context.startActivity(intent);
			return;
		}
		if (ENTRYTYPE.EDIT == entryType) {
			intent.putExtra("entryType", ENTRYTYPE.EDIT);
			intent.putExtra("key_bookmark", bookMark);
			context.startActivity(intent);
		}
	}

	/**
	 * The session is saved and pending tasks are stopped while the tab controller still exists.
	 * The exited flag makes the next onResume in this process rerun services. finish only
	 * schedules the activity's end, so the cleanup after it still runs with the same fields.
	 */
	public void exitApp() {
		saveSession();
		cancelPendingTasks();
		BrowserSettings2.setExited(true);
		activity.finish();

		SearchManager.getInstance().release();
		clearIntent();

		DownloadHelper.getInstance().stopAll();
		stopMonitor();
		AbpConfig.destory();
	}

	/**
	 * Shows the session restorer; onPageStarted calls this for real pages.
	 */
	public void pauseMonitor() {
		if (null != sessionRestorer) {
			sessionRestorer.show();
		}
	}

	public void stopMonitor() {
		if (null != sessionRestorer) {
			sessionRestorer.hide();
		}
	}

	public void clearIntent() {
		pendingIntent = null;
	}

	/**
	 * True when there is no tab controller, so after onDestroy the current view counts as the
	 * navigation page.
	 */
	public boolean isNavigationTab() {
		return null == tabController
				|| tabController.getCurrentTabType() == ETabType.TYPE_NAVIGATION;
	}

	/**
	 * Likewise true when there is no tab controller.
	 */
	public boolean isNewsTab() {
		return null == tabController
				|| tabController.getCurrentTabType() == ETabType.TYPE_NEWSVIEW;
	}

	public void saveSession() {
		if (null != tabController) {
			tabController.closeAllTabs();
		}
	}

	public void restoreSessionState() {
		if (null != tabController) {
			tabController.recoverEmptyTab();
		}
	}

	/**
	 * Treated as an in-app request, so at the tab limit it shows the warning instead of loading.
	 */
	public void openUrl(String url) {
		loadUrl(url, false);
	}

	/**
	 * When a tab can be added the URL gets a new web tab. At the limit only an external request
	 * still loads; an in-app request shows the max-tabs warning.
	 */
	public void loadUrl(String url, boolean isExternalRequest) {
		if (null == tabController) {
			return;
		}
		if (isWebShown()) {
			tabController.createWebTab(url);
			return;
		}
		if (isExternalRequest) {
			tabController.loadExternalUrl(url);
		} else {
			showInvalidTip();
		}
	}

	public void openUrlInNewTab(String url) {
		openUrlInTab(url, false);
	}

	/**
	 * At the limit an external request loads the URL and then closes the tab at index maxTabs - 1,
	 * the last slot of a full list, refreshing the tab list.
	 */
	public void openUrlInTab(String url, boolean isExternalRequest) {
		if (null == tabController) {
			return;
		}
		if (isWebShown()) {
			tabController.openUrlInNewTab(url);
			return;
		}
		if (isExternalRequest) {
			tabController.loadExternalUrl(url);
			Tab currentTab = tabController
					.getTab(TabController2.maxTabs - 1);
			if (null != currentTab) {
				tabController.closeTabAndRefresh(currentTab);
			}

		} else {
			showInvalidTip();
		}
	}

	/**
	 * With room for a tab the URL opens in a new tab; at the limit it loads in the current tab.
	 */
	public void loadUrlInCurrentTab(String url) {
		if (null == tabController) {
			return;
		}
		if (isWebShown()) {
			tabController.openUrlInNewTab(url);
		} else {
			tabController.loadUrl(url);
		}
	}

	/**
	 * Builds a news tab from the saved bundle when a tab can be added; otherwise the max-tabs
	 * warning shows.
	 */
	public void restoreBundle(Bundle state) {
		if (null == tabController) {
			return;
		}
		if (isWebShown()) {
			tabController.createNewsTab(state);
		} else {
			showInvalidTip();
		}
	}

	public void showNavigation() {
		if (null == tabController) {
			return;
		}
		tabController.toggleFragment(true);
	}

	/**
	 * False without a tab controller, so the loading methods above fall to their limit branch.
	 */
	public boolean isWebShown() {
		if (null != tabController) {
			return tabController.canAddTab();
		}
		return false;
	}

	public void showInvalidTip() {
		if (null != tabController) {
			tabController.showMaxTabsWarning();
		}
	}

	/**
	 * Only one custom view shows at a time: a second request is told at once that its view is
	 * hidden, so the page does not wait on it. The options menu is rebuilt after showing.
	 */
	public void onShowCustomView(View view, int requestedOrientation,
			WebChromeClient.CustomViewCallback callback) {
		if (contentController.isCustomViewShowing()) {
			callback.onCustomViewHidden();
			return;
		}
		contentController.showCustomView(view, requestedOrientation, callback);
		activity.invalidateOptionsMenu();
	}

	public void hideCustomView() {
		if (contentController.isCustomViewShowing()) {
			contentController.exitFullScreen();
			activity.invalidateOptionsMenu();
		}
	}

	/**
	 * Only when the keep-screen-bright setting is on.
	 */
	public void acquireWakeLockIfNeeded() {
		if (BrowserSettings2.isLongScreenBrightness()) {
			acquireWakeLock();
		}
	}

	/**
	 * Built once from the application context, tagged with the package name. PowerManager wake
	 * locks count references by default; the acquire in onResume is matched by the release in
	 * onPause.
	 */
	public void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getApplicationContext()
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
					context.getPackageName());
		}
		wakeLock.acquire();
	}

	/**
	 * The isHeld check avoids releasing an unheld lock, which PowerManager rejects with an
	 * exception.
	 */
	public void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * Needs the Ui to be a PhoneUi; any other type fails the cast.
	 */
	public Bitmap getScreenshot() {
		return ((PhoneUi) contentController).captureScreenshot();
	}

	/**
	 * Each request builds a new chooser and replaces the previous one, so only the latest gets
	 * results in onActivityResult.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg,
			String acceptType, String capture) {
		fileChooser = new FileChooserController(activity);
		fileChooser.openChooser(uploadMsg, acceptType, capture);
	}

	public void openFileChooserLegacy(ValueCallback<String[]> uploadMsg,
			String acceptType, boolean capture) {
		fileChooser = new FileChooserController(activity);
		fileChooser.openChooser(uploadMsg, acceptType, capture);
	}

	public boolean onShowFileChooser(WebView webView,
			ValueCallback<Uri[]> filePathCallback,
			WebChromeClient.FileChooserParams fileChooserParams) {
		fileChooser = new FileChooserController(activity);
		return fileChooser.openChooser(webView, filePathCallback,
				fileChooserParams);
	}

	/**
	 * Saved credentials are used only when the handler allows it, the view exists and exactly two
	 * entries come back. Otherwise the helper shows a dialog for the current tab; after onDestroy
	 * the helper is null and the request is cancelled so it does not hang.
	 */
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
			String host, String realm) {
		String[] credentials = null;
		String username = null;
		String password = null;
		if (handler.useHttpAuthUsernamePassword() && view != null) {
			credentials = view.getHttpAuthUsernamePassword(host, realm);
			if (credentials != null && credentials.length == 2) {
				username = credentials[0];
				password = credentials[1];
			}
		}

		if (username != null && password != null) {
			handler.proceed(username, password);
		} else {
			if (httpAuthHelper != null) {
				httpAuthHelper.showAuthDialog(getCurrentTab(), handler, host,
						realm);
			} else {
				handler.cancel();
			}
		}
	}

	/**
	 * The helper shows the SSL error and decides on the handler.
	 */
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		if (httpAuthHelper != null) {
			httpAuthHelper.showSslError(view, handler, error);
		}
	}

	public boolean isRecovering() {
		return contentController.isBottomBarVisible();
	}

	/**
	 * The Ui shows the recovery prompt built from the saved tab info; onCrashRecoveryDone resets
	 * it.
	 */
	public void restoreCrashTabs(CrashRecoveryTabInfo recoveryInfo) {
		contentController.showCrashRecovery(recoveryInfo);
	}

	public void onCrashRecoveryDone() {
		contentController.resetCrashRecovery();
	}

	public void hideNewsTab() {
		if (null != tabController) {
			tabController.updateSecurityState();
		}
	}

	public void openTab(Tab newTab, boolean setActive) {
		if (null != tabController) {
			tabController.noopWithFlag(newTab, setActive);
		}
	}

	public boolean isTabPreviewShowing() {
		if (null != tabController) {
			return tabController.isTabPreviewShowing();
		}
		return false;
	}

	public void showTabPreview() {
		if (null != tabController) {
			tabController.updateAllTabsLayout();
		}
	}

	public void setTitleBarHidden(boolean isHide) {
		if (null != tabController) {
			tabController.setLoadImages(isHide);
		}
	}

	/**
	 * The navigation page is switched to night by setting day mode false, through the application
	 * context; context has no null check here.
	 */
	public void enableNightMode() {
		if (null != tabController) {
			tabController.onTabScrollUp();
		}
		NavigationPageManager.getInstance(context.getApplicationContext())
				.getNavigationPage().setDayMode(false);
	}

	public void disableNightMode() {
		if (null != tabController) {
			tabController.onTabScrollDown();
		}
		NavigationPageManager.getInstance(context.getApplicationContext())
				.getNavigationPage().setDayMode(true);
	}

	public void refreshCurrentTab() {
		if (null != tabController) {
			tabController.updateToolbarState();
		}
	}

	public void clearHistoryView() {
		if (null != tabController) {
		}
	}

	public void showWeather(WeatherBean weatherBean) {
		if (null != tabController) {
			if (null != weatherBean)
				weatherBean.getTodayWeatherItem();
		}
	}

	public void onHomeSitesLoaded(List<HomeSiteModel> sites) {
		if (null != tabController) {
		}
	}

	/**
	 * A null list is ignored.
	 */
	public void onNewsListLoaded(List<HomeSiteModel> newsList) {
		if (null != tabController && null != newsList) {
			tabController.showTabList(newsList);
		}
	}

	public void onBookmarksLoaded(List<ChannelItem> mergedList) {
		if (null != tabController) {
			tabController.noopList(mergedList);
		}
	}

	/**
	 * Called by exitApp before the activity finishes.
	 */
	private void cancelPendingTasks() {
		if (null != tabController) {
			tabController.stopPendingTasks();
		}
	}

	public boolean isTabMenuShowing() {
		if (null != tabController) {
			return tabController.isHomeViewVisible();
		}
		return false;
	}

	public boolean isCardMode() {
		if (null != tabController) {
			return tabController.isHomeViewReady();
		}
		return false;
	}

	public void onLocationUpdated(BDLocation loc, String city, String province,
			String street) {
		if (null != tabController) {
			tabController.showLocation(loc, city, province, street);
		}
	}

	public void setDownloadObserver(BaseFragment2 downloadObserver) {
		this.downloadObserver = downloadObserver;
	}

	public BaseFragment2 getDownloadObserver() {
		return downloadObserver;
	}

	/**
	 * Listeners must not add or remove listeners from inside handleTouch: dispatchTouchEvent walks
	 * the ArrayList with a for-each iterator, which throws on changes during the loop.
	 */
	public void addTouchListener(TouchEventListener touchListener) {
		touchListeners.add(touchListener);
	}

	public void removeTouchListener(TouchEventListener touchListener) {
		touchListeners.remove(touchListener);
	}

	public void dispatchTouchEvent(MotionEvent event) {
		for (TouchEventListener listener : touchListeners) {
			listener.handleTouch(event);
		}
	}

	public void stopVideo() {
		if (null != tabController) {
			tabController.showHomeHeader();
		}

	}

	public void releaseMenu() {
		if (null != menuController) {
			menuController.clearSearch();
		}
	}

	public void pauseWebView() {
		if (null != tabController) {
			tabController.scrollWebTabUp();
		}
	}

	/**
	 * A null intent is ignored; otherwise the returned data string is stored as the download path.
	 */
	private void handleDataIntent(Intent data) {
		if (data == null) {
			return;
		}
		String path = data.getDataString();
		BrowserSettings2.setDownloadPath(path);
	}

	/** Saves the hot-fix info and loads a newer patch when one is announced. */
	private Response.Listener<HotFixBean> hotFixListener = new Response.Listener<HotFixBean>() {
		@Override
		public void onResponse(HotFixBean hotFix) {
			handleHotFix(hotFix);
		}

		public void handleHotFix(final HotFixBean hotFix) {
			// Only a response whose state equals 1 is acted on; null responses are dropped.
			if (hotFix == null || hotFix.getState() != 1) {
				return;
			}
			// The file write and patch query run on a new thread so the thread that delivers the
			// response is not blocked.
			new Thread(new Runnable() {
				@Override
				public void run() {

					Log.d("ZNHOTFIX", " controller net times:" + hotFix.getLimitTimes() + " state:" + hotFix.getState()
							+ " newVersionName:" + hotFix.getNewVersionName() + " hotFixVersion:" + hotFix.getHotFixVersion()
							+ " newVersionCode" + hotFix.getNewVersionCode());

					// The bean is saved whenever the state check passes, even when its version is
					// not newer.
					ObjectFileStore.getInstance().saveObject(hotFix,"hotfixbean", getContext());
					// Only a strictly newer version counts against the daily limit and stamps the
					// time: stored 3 with response 4 raises the count and loads; response 3 does
					// nothing more.
					if (hotFix.getHotFixVersion() > BrowserSettings2.getHotfixVersion()) {
						Log.d("ZNHOTFIX", " ----->> controller 2");
						// update limit
						BrowserSettings2.incrementLimitTimesUsed();
						BrowserSettings2.setLimitTimesTimestamp(System.currentTimeMillis());
						SophixManager.getInstance().queryAndLoadNewPatch();
					}
				}
			}).start();

		}
	};

	@Override
	public void onActionModeStarted(ActionMode mode) {
		
	}

	@Override
	public void onActionModeFinished(ActionMode mode) {
		
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		
	}

	@Override
	public void onCreatePanel(Menu menu) {
		
	}

	@Override
	public void onDestroyMenu(Menu menu) {
		
	}

	@Override
	public boolean onPrepareMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onCreateMenu(Menu menu) {
		return false;
	}

	/**
	 * No null check, so this needs a live tab controller.
	 */
	public void refreshTabList() {
		tabController.refreshHomeList();
	}

	@Override
	public boolean onHoverEvent(MotionEvent event) {
		return false;
	}

	/**
	 * False for a null context, a context that is not an Activity, or Android below N (API 24),
	 * where multi-window mode does not exist.
	 */
	public boolean isInMultiWindow(Context context) {
		boolean isInMultiWindowMode = false;
		if (context != null
				&& (context instanceof Activity)
				&& (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N))
			isInMultiWindowMode = ((Activity) context).isInMultiWindowMode();

		return isInMultiWindowMode;
	}

	/**
	 * The activity context, as the views and helpers that need resources ask for it.
	 */
	public Context getContext2() {
		return context;
	}

	/**
	 * Whether the home page is on show.
	 */
	public boolean isHomePage() {
		// Same as isNavigationTab, so also true when there is no tab controller.
		return isNavigationTab();
	}

	/**
	 * Reloads the page on show.
	 */
	public void reload() {
		// Does nothing when there is no current tab.
		Tab tab = getCurrentTab();
		if (tab != null) {
			tab.reload();
		}
	}

	/**
	 * The address bar's prompt opened or closed: the page area is laid out again under it.
	 */
	public void updateWebViewScroll() {
		// Only a PhoneUi relays out its center area; other Ui types are left as they are.
		if (contentController instanceof PhoneUi) {
			((PhoneUi) contentController).restoreCenterLayout();
		}
	}

	/**
	 * New weather from the weather screen goes to the home page's header.
	 */
	public void onWeatherUpdated(WeatherBean weatherBean) {
		// Null weather and a missing tab controller are both ignored.
		if (null != tabController && null != weatherBean) {
			tabController.showWeather(weatherBean);
		}
	}

	/**
	 * Goes through onShowFileChooser, so it also replaces the current chooser.
	 */
	public boolean showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			WebChromeClient.FileChooserParams fileChooserParams) {
		return onShowFileChooser(webView, filePathCallback, fileChooserParams);
	}
}
