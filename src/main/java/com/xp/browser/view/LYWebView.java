/*
 * Extends AbpWebView as the browser's page view, tied to a Tab and a TabController2. Construction
 * runs init, which builds one PageState and passes it to both the offline web client and the
 * chrome client. init then attaches a shared progress helper, the download and long-press
 * listeners, the popup menu and the controller listener. Long presses go from a hit test into
 * PopupMenuHelper and return through menuActionListener to open tabs, copy, download, share or
 * view. Downloads pass through downloadListener, which may hand inline video to an external
 * player. Flings move the title bar through WebViewTitleHelper, and destroy must run to unregister
 * the controller listener.
 */
package com.xp.browser.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lorlenix.download.core.DownloadTask;
import com.lorlenix.download.manager.DownloadManager2;
import com.ly.abp.AbpWebView;
import com.xp.browser.R;
import com.xp.browser.activity.ViewLookActivity;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.HotWordsListener;
import com.xp.browser.controller.ListenerRegistry;
import com.xp.browser.controller.SearchManager;
import com.xp.browser.controller.TabController2;
import com.xp.browser.controller.ThemeListener;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.db.DaoManager;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.extended.download.DownloadController;
import com.xp.browser.extended.share.ShareManager;
import com.xp.browser.locale.LocaleHelper;
import com.xp.browser.model.ETabType;
import com.xp.browser.model.HitItem;
import com.xp.browser.model.data.HistoryItem;
import com.xp.browser.netinterface.jsbridge.WebJsInterface;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.NetworkUtils2;
import com.xp.browser.utils.ProgressBarHelper;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.StatusBarUtil2;
import com.xp.browser.utils.ToastUtils2;
import com.xp.browser.widget.OfflineWebClient;
import com.xp.browser.widget.PopupMenu;
import com.xp.browser.widget.PopupMenuHelper;
import com.xp.browser.widget.TabChromeClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 底层 Webview 封装
 */
public class LYWebView extends AbpWebView implements GestureDetector.OnGestureListener, ThemeListener {

	Activity activity;
	Context context;
	/**
	 * Null when built through the context-only constructors; isHostTabPrivate tolerates that,
	 * while pauseMedia and stopMedia expect it to be set.
	 */
	Tab hostTab;// 维护当前WebView的持有关系
	TabController2 tabManager;// tab管理器
	private boolean isFullScreen;// 是否是全屏状态
	private String url;
	private HistoryItem history;// 持有历史记录
	private View titleBarView;

	private GestureDetector gestureDetector;

    private ETabType tabType;

	private TopBarShowManager videoHelper;

	private Handler menuHandler;

	private PopupMenuHelper popupMenuHelper;

	private OfflineWebClient webClient;
	private TabChromeClient chromeClient;

	private WebViewTitleHelper titleHelper;

	/**
	 * Created in init and passed to both clients; getUrl, getFavicon and the security getters all
	 * read from this object.
	 */
	PageState pageState;

	private boolean isPrivateMode;

	private ProgressBarHelper statistics;

	private PageTempHistory tempHistory;

	/**
	 * Filled by addTempHistory and handed out as the live list by getTempHistorys.
	 */
	private List<PageTempHistory> tempHistories = new ArrayList<PageTempHistory>();

	// 错误页显示相关变量
	private AtomicBoolean loadFailed = new AtomicBoolean();
	/**
	 * Receives onRetry from retryLoad and onErrorShown from showErrorPage; both methods do nothing
	 * while it is null.
	 */
	private LoadErrorView.OnLoadErrorListener loadErrorListener;

	private boolean canScroll = false;
	public boolean isVisibleTitle = false;
	private boolean scrollStop = true;
	/**
	 * Set by onScrollDirection, false after an upward fling and true after a downward one;
	 * getTitleOffset subtracts titleHeight only while it is true.
	 */
	private boolean scrollUpTag = true;
	private float startY = 0;
	private float moveY = 0; // 移动距离
	private int titleOffset; // 顶部标题栏的偏移量
	private int titleCount = 3;
	/**
	 * Top bar dimension plus the status bar height, in pixels; stays 0 unless the four-argument
	 * constructor ran.
	 */
	private int topViewHeight = 0; // top view high
	/**
	 * Set equal to topViewHeight by the four-argument constructor and 0 otherwise; onFling uses
	 * half of it as the minimum swipe distance.
	 */
	private int titleHeight = 0; // title high

	private static final String TAG = "LYWebView";
	public static final int MENU_TYPE_NONE =  0;
	public static final int MENU_TYPE_VIDEO = 10;
	private static final String VIDEO_KEYWORD = "video";

	/**
	 * A WebView can be used to display HTML pages.
	 * 
	 * @param context
	 *            The Context the WebView is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 */
	public LYWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * A WebView can be used to display HTML pages.
	 * 
	 * @param context
	 *            The Context the WebView is running in, through which it can
	 *            access the current theme, resources, etc.
	 */
	public LYWebView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Leaves activity and tabType null and the title heights at 0, so tryOpenVideo returns false
	 * and any vertical fling movement counts.
	 */
	public LYWebView(Tab tab, TabController2 manager) {
		super(manager.getContext());
		this.hostTab = tab;
		this.tabManager = manager;
		this.context = manager.getContext();
		init();
	}

    /**
     * The only constructor that sets activity and the title heights; hostTab is assigned after
     * init, so it is still null while init builds the clients.
     */
    public LYWebView(Tab tab, TabController2 manager, ETabType tabType) {
        super(manager.getContext());
        context = manager.getContext();
        titleBarView = LayoutInflater.from(context).inflate(R.layout.webview_titlebar, null);
        activity = manager.getActivity();
        topViewHeight = activity.getResources().getDimensionPixelOffset(R.dimen.top_view_height)
                + StatusBarUtil2.getStatusBarHeight(context);
        titleHeight = topViewHeight;
        tabManager = manager;
        this.tabType = tabType;
        init();
        this.hostTab = tab;
    }

	/**
	 * Order matters: pageState must exist before the two clients that receive it, and both clients
	 * must exist before attachStatistics wires one ProgressBarHelper into them.
	 */
	private void init() {
        // Debugging of page contents is turned on only for debuggable builds on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                context != null && 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
		gestureDetector = new GestureDetector(context, this);
		setupIconDatabase();
		pageState = new PageState(this.context, null, null, null);
        webClient = new OfflineWebClient(this.context, this, tabManager, pageState, tabType);
        chromeClient = new TabChromeClient(this.context, this, tabManager, pageState);
		statistics = new ProgressBarHelper();
		attachStatistics();

		setWebViewClient(webClient);
        setWebChromeClient(chromeClient);

		setDownloadListener(downloadListener);
		setOnLongClickListener(longClickListener);

		popupMenuHelper = new PopupMenuHelper(this);

		menuHandler = new MenuHandler(popupMenuHelper, menuActionListener);

		videoHelper = new TopBarShowManager(this.context);
		videoHelper.setWebView(this);

		// Paired with the unregister call in destroy.
		ListenerRegistry.getInstance().register(controllerListener);
        // Only night mode gets the explicit background here; the day colour is set only when
        // applyTheme runs later.
        if (isNightMode()) {
            applyTheme();
        }
    }

	private void attachStatistics() {
		webClient.setProgressListener(statistics);
		chromeClient.setProgressListener(statistics);
	}

	protected boolean isNightModeEnabled() {
        return BrowserSettings2.isTitleBarShow();
    }

    /**
     * Height of the top bar still on screen: topViewHeight 150 with scrollY 40 gives 110, and
     * scrollY 200 gives 0 rather than a negative value.
     */
    @Override
	public int getVisibleTitleHeight() {
		if (this.topViewHeight - this.getScrollY() > 0) {
			return this.topViewHeight - this.getScrollY();
		} else {
			return 0;
		}
	}

	public void setWebChromeClient(TabChromeClient client) {
		super.setWebChromeClient(client);
	}

	/**
	 * Keeps the webClient field in step with the installed client, because getWebViewClient and
	 * loadUrl both use the field.
	 */
	public void setWebViewClient(OfflineWebClient client) {
        this.webClient = client;
		super.setWebViewClient(client);
	}

    @Override
    public void applyTheme() {
        int nightodewebview_bg = getColor(R.color.white);

        if (isNightMode()) {
            nightodewebview_bg = getColor(R.color.edit_field_bg_dark);
        }

        setBackgroundColor(nightodewebview_bg);
    }

    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

	@Override
	protected void onScrollChanged(int left, int top,
			int oldLeft, int oldTop) {
		super.onScrollChanged(left,top,oldLeft,oldTop);
	}

	private int getColor(int resId) {
		return context.getResources().getColor(resId);
	}

	/**
	 * 开启历史icon记录
	 */
	private void setupIconDatabase() {
		// Icons go in an app-private directory named icons, which getDir creates if it is absent.
		File dbPath = context.getDir("icons", 0);
		WebIconDatabase.getInstance().open(dbPath.getPath());
	}

	/**
	 * Reached through controllerListener; it notifies the page's JS bridge only when the network
	 * type code is 2 and the host tab is private.
	 */
	private void reloadIfNeeded() {
		int networkType = NetworkUtils2.getInstance().getNetworkType(
				MainController.getInstance().getContext());
		if (networkType == 2 && isHostTabPrivate()) {
			WebJsInterface.notifyNetChange(this);
		}
	}

	/**
	 * Pauses SearchManager only for private tabs; hostTab must be non-null here.
	 */
	public void pauseMedia() {
		if (hostTab.isPrivate()) {
			SearchManager.getInstance().pause();
		}
	}

	/**
	 * Resumes SearchManager for private tabs, then releases the host tab whatever its mode.
	 */
	public void stopMedia() {
		if (hostTab.isPrivate()) {
			SearchManager.getInstance().resume();
		}
		hostTab.release();
	}

	/**
	 * Ordinary loads clear the offline state and reset the main controller first; URLs matched by
	 * isInjectedScript skip that step. Exceptions are printed, not thrown.
	 */
	@Override
	public void loadUrl(String url) {
		try {
			if (!isInjectedScript(url)) {
				webClient.clearOfflineState();
				MainController controller = MainController.getInstance();
				controller.getController().reset();
			}
			super.loadUrl(url);
			Log.d(TAG, "loadurl = " + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the title bar's measured height, and negative scroll counts as 0: height 120 with
	 * scrollY -10 gives 120, and with scrollY 50 gives 70.
	 */
	protected int getVisibleTitleHeightCompat() {
		return Math.max(getTitleHeight() - Math.max(0, getScrollY()), 0);
	}

	/**
	 * Returns 0 before layout or when no title bar was inflated.
	 */
	public int getTitleHeight() {
		if (titleBarView != null) {
			return titleBarView.getHeight();
		}
		return 0;
	}

	/**
	 * @param pull
	 *            滑动距离
	 *            <p>
	 *            更新顶部标题位置
	 */
	private void updateTitleVisibility(float pull) {
		// The threshold is a fifth of the title height by integer division: height 150 gives 30,
		// so a pull of -45 enables moving and a pull of 20 disables it.
		if (titleHelper == null)
			return;
		if (Math.abs(pull) > getTitleHeight() / 5) {
			titleHelper.moveEnabled = true;
		} else {
			titleHelper.moveEnabled = false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The popup helper and the gesture detector see every event first; their results are
		// ignored, so the WebView always receives the event as well.
		popupMenuHelper.onTouch(this, ev);
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * In full screen the event is shifted down by offset and skips the gesture detector; otherwise
	 * Y is reduced by the title offset before the detector sees it.
	 */
	private void dispatchScrolledEvent(MotionEvent ev, int offset, float currentX, float currentY) {
		popupMenuHelper.onTouch(this, ev);
		if (isFullScreen) {
			ev.setLocation(currentX, currentY + offset);
		} else {
			ev.setLocation(currentX, getTitleOffset(currentY));
			gestureDetector.onTouchEvent(ev);
		}
	}

	/**
	 * With scrollUpTag true and titleHeight 150, originalY 400 gives 250 and originalY 100 clamps
	 * to 0; the chosen offset is also stored in titleOffset.
	 */
	private float getTitleOffset(float originalY) {
		if (scrollUpTag) {
			titleOffset = titleHeight;
		} else {
			titleOffset = 0;
		}

		float moveY = originalY - titleOffset;
		if (moveY < 0) {
			moveY = 0;
		}

		return moveY;
	}

	public PopupMenuHelper getPopupMenuHepler() {
		return popupMenuHelper;
	}

	public boolean hasLoadFailed() {
		return loadFailed.get();
	}

	/**
	 * Falls back to the empty-bookmark-title string when the WebView throws or has no title, so
	 * callers never get null or an empty string.
	 */
	@Override
	public String getTitle() {
		String title = null;
		try {
			title = super.getTitle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(title)) {
			title = context.getString(R.string.bookmark_title_empty);
		}
		return title;
	}

	/**
	 * Caches each non-null URL from the WebView in pageState and returns the cached value, so once
	 * the WebView reports null the last known URL is still returned.
	 */
	@Override
	public String getUrl() {
		if (super.getUrl() != null)
			pageState.setUrl(super.getUrl());
		Log.v(TAG, "Lywebview getUrl ....");
		return pageState.getUrl();
	}

	@Override
	public String getOriginalUrl() {
		return super.getOriginalUrl();
	}

	public Tab getHostTab() {
		return hostTab;
	}

	@Override
	public WebViewClient getWebViewClient() {
		return webClient;
	}

	@Override
	public Bitmap getFavicon() {
		return pageState.getFavicon();
	}

	/**
	 * Clears the failed flag before reloading so the earlier error state does not carry into the
	 * new attempt.
	 */
	@Override
	public void reload() {
		try {
			setLoadFailed(false);
			super.reload();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Marks the load as failed before asking the listener to retry; without a listener nothing
	 * changes.
	 */
	public void retryLoad() {
		if (loadErrorListener == null) {
			return;
		}

		setLoadFailed(true);
		loadErrorListener.onRetry();
	}

	public void showErrorPage() {
		if (loadErrorListener != null) {
			loadErrorListener.onErrorShown();
		}
	}

	/**
	 * compareAndSet flips the flag only when it holds the opposite value; asking for the value it
	 * already has leaves it unchanged, which matches a plain set.
	 */
	public void setLoadFailed(boolean fail) {
		if (loadFailed != null) {
			loadFailed.compareAndSet(!fail, fail);
		}
	}

	public void setOnLoadErrorListener(LoadErrorView.OnLoadErrorListener listener) {
		loadErrorListener = listener;
	}

	private HotWordsListener controllerListener = new HotWordsListener() {
		@Override
		public void onChanged() {
			reloadIfNeeded();
		}
	};

    /**
     * A new security state always drops any stored SSL error and hides the news tab.
     */
    public void setSecurityState(PageState.SecurityState state) {
		pageState.setSecurityState(state);
		pageState.setSslError(null);
		MainController.getInstance().hideNewsTab();
	}

	public PageState.SecurityState getSecurityState() {
		return pageState.getSecurityState();
	}

	public SslError getSslCertificateError() {
		return pageState.getSslError();
	}

    /**
     * Returns true when the download must be skipped; both toasts can appear when network and
     * storage are both unavailable.
     */
    private boolean checkEnvironment(Context context) {
        boolean noDownload = false;
        if (!NetworkUtils2.getInstance().isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_LONG).show();
            noDownload = true;
        }

        if (!ToastUtils2.isStorageAvailable()) {
            Toast.makeText(context, R.string.no_sdcard_exit, Toast.LENGTH_LONG).show();
            noDownload = true;
        }

        return noDownload;
    }

	public PageState getCurrentState() {
		return pageState;
	}

	public void setCurrentState(PageState state) {
		this.pageState = state;
	}

	public HistoryItem getHistory() {
		return history;
	}

	/**
	 * Replaces the held history with a new item; saveHistory stores whichever item was created
	 * last.
	 */
	public HistoryItem createHistory() {
		this.history = new HistoryItem();
		return this.history;
	}

	public void saveHistory() {
		DaoManager.getInstance(context).getRecommendUrlSetDao().save(history);
	}

	public PageTempHistory getTempHistory() {
		return tempHistory;
	}

	public PageTempHistory createTempHistory() {
		tempHistory = new PageTempHistory();
		return tempHistory;
	}

	/**
	 * Appends the object from the last createTempHistory call; calling this twice without creating
	 * a new one adds the same object twice.
	 */
	public void addTempHistory() {
		tempHistories.add(tempHistory);
	}

	public List<PageTempHistory> getTempHistorys() {
		return tempHistories;
	}

	/**
	 * @return Whether this WebView is in incognito mode.
	 */
	public boolean isIncognito() {
        // Reads an app-wide setting, so every LYWebView returns the same value.
        return BrowserSettings2.getBoolean("key_incognito");
	}

	public AtomicBoolean getLoadFailed() {
		return loadFailed;
	}

	public boolean isHostTabPrivate() {
		return hostTab == null ? false : hostTab.isPrivate();
	}

	/**
	 * Always returns false so the WebView's own long-press handling still runs; a null or failing
	 * hit test just skips the menu.
	 */
	private final OnLongClickListener longClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			HitTestResult result = null;

			try {
				if (v instanceof WebView) {
					result = ((WebView) v).getHitTestResult();
				}
				if (result == null) {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
			handleHitTest(result);
			return false;
		}

		// Maps the hit type to a menu type code, defaulting to 3, and shows the menu with the
		// hit's extra string.
		private void handleHitTest(HitTestResult result) {
			int menuType = 3;
			switch (result.getType()) {
			case HitTestResult.ANCHOR_TYPE:
				menuType = 11;
				break;

			case HitTestResult.PHONE_TYPE:
				menuType = 4;
				break;

			case HitTestResult.GEO_TYPE:
				menuType = 9;
				break;

			case HitTestResult.EMAIL_TYPE:
				menuType = 5;
				break;

			case HitTestResult.IMAGE_TYPE:
				menuType = 6;
				break;

			case HitTestResult.SRC_ANCHOR_TYPE:
				menuType = 8;
				break;

			case HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
				// 图片链接需先取得链接地址，菜单由 MenuHandler 弹出
				Message message = new Message();
				// requestFocusNodeHref fills the message data with url and src keys, which
				// MenuHandler reads to show menu type 7; the early return keeps a second menu from
				// showing.
				message.setTarget(menuHandler);
				requestFocusNodeHref(message);
				return;
			case HitTestResult.EDIT_TEXT_TYPE:
                menuType = 10;
                break;
			default:
				break;
			}

			Log.i(TAG, "handleLongClickMenu =" + menuType);
			popupMenuHelper.show(menuType, menuActionListener,
					null, result.getExtra());
		}
	};
	
	@Override
	protected void onConfigurationChanged(Configuration config) {
	    super.onConfigurationChanged(config);
	    notifyConfigChanged(config);
	}
	
	private void notifyConfigChanged(Configuration newConfig) {
	    Resources res = getResources();
	    
		if (LocaleHelper.getInstance().isSameLocale(res.getConfiguration(),
				newConfig)) {
			return;
		}

	}

	@Override
	public void destroy() {
        // Unregisters before the WebView is destroyed so the registry no longer calls
        // reloadIfNeeded on this view.
        ListenerRegistry.getInstance().unregister(controllerListener);
        super.destroy();
    }

	/**
	 * Any exception, including a failed cast of data, is caught and printed so a menu action
	 * cannot crash the view.
	 */
	private PopupMenu.MenuActionListener menuActionListener = new PopupMenu.MenuActionListener() {

		@Override
		public void onMenuAction(HitItem item, int what, Object[] data) {
			try {
				handleMenuAction(item, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void handleMenuAction(HitItem item, Object[] data)
				throws Exception {
			// data[0] must be the URL string for every action type.
			String url = (String) data[0];
			switch (item.getType()) {

			// Types 1 and 2 open the URL in a new tab or a child tab only while the web page is
			// shown; otherwise the max-tabs warning appears.
			case 1:
				if (MainController.getInstance().isWebShown()) {
					tabManager.openUrlInNewTab(url);
				} else {
					tabManager.showMaxTabsWarning();
				}
				break;
			case 2:
				if (MainController.getInstance().isWebShown()) {
					tabManager.createChildTab(url);
				} else {
					tabManager.showMaxTabsWarning();
				}
				break;

			case 11:
				ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(url);
				break;

			case 13:
				// When a second data entry is present, it is downloaded instead of the URL.
				if (data.length > 1) {
					DownloadController.getInstance().enqueueDownload((String) data[1]);
				} else {
				    DownloadController.getInstance().enqueueDownload(url);
				}
				break;

			case 18:
				Statistics2.onEventWithLabel("share_click", "2");
				ShareManager manager = ShareManager.getInstance(MainController.getInstance()
						.getActivity());
				manager.prepareShare(url);
				break;
			// Uses activity, which only the four-argument constructor sets.
			case 17:
			    Intent intent = new Intent();
			    intent.setData(Uri.parse(url));
			    intent.setClass(activity, ViewLookActivity.class);
			    activity.startActivity(intent);
			    
			default:
				break;
			}
		}
	};

	/**
	 * Static, and holds only the helper and listener rather than the view.
	 */
	private static final class MenuHandler extends Handler {

		private final PopupMenuHelper helper;

		private final PopupMenu.MenuActionListener listener;

		public MenuHandler(PopupMenuHelper helper,
				PopupMenu.MenuActionListener listener) {
			this.helper = helper;
			this.listener = listener;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			helper.show(7, listener, null,
					msg.getData().getString("url"),
					msg.getData().getString("src"));
		}
	}

    /**
     * Drops a stale expired task, offers external playback for inline video, and otherwise asks
     * whether to download.
     */
    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition,
                String mimetype, long contentLength) {

            DownloadTask task = DownloadManager2.getInstance().getTask(url);
            // A task whose expiry time has passed is deleted only if its file is gone; an expired
            // task whose file still exists is kept.
            if (task != null && task.getExpireTime() > 0
                    && task.getExpireTime() < System.currentTimeMillis()) {
                File file = new File(task.getFilePath());
                if (!file.exists()) {
                    DownloadManager2.getInstance().deleteDownload(task.getId(), false);
                }
            }
            // Check for m3u8-video and open a dialog to leave to video activity
            if (isNotAttachment(contentDisposition) && !TextUtils.isEmpty(mimetype) 
                    && mimetype.contains(VIDEO_KEYWORD)) {
                // Returns early only when an external player was started or the open dialog was
                // shown.
                if (tryOpenVideo(url, contentDisposition, mimetype)) {
                    return;
                }
            }
            // Start to download task.
            startDownloadTask(url, contentDisposition, mimetype);
            
            // After the download dialog, the view also navigates back for URLs with this fixed
            // prefix.
            if (url.startsWith("http://e.gdown.baidu.com/data/wisegame")) {
                goBack();
            }
        }

        private boolean tryOpenVideo(final String url, final String contentDisposition,
                final String mimetype) {
            // check whether client has a video player
            if (activity == null) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), mimetype);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);

            if (isExternalActivity(resolveInfo)) {
                // M3U8 playlists start the player directly and then refresh history; other video
                // types ask the user first through showOpenDialog.
                if (isM3u8Mime(mimetype)) {
                    activity.startActivity(intent);
                    refreshHistoryState();
                } else {
                    showOpenDialog(url, contentDisposition, mimetype, intent);
                }
                return true;
            }
            return false;
        }

        // Case-insensitive prefix test: null or "inline; filename=a.mp4" counts as not an
        // attachment, and "Attachment; filename=a.mp4" counts as one.
        private boolean isNotAttachment(String contentDisposition) {
            return contentDisposition == null
                    || !contentDisposition
                            .regionMatches(true, 0, "attachment", 0, "attachment".length());
        }

        private boolean isM3u8Mime(String mime) {
            return mime.equalsIgnoreCase("application/x-mpegurl")
                    || mime.equalsIgnoreCase("application/vnd.apple.mpegurl");
        }
        
        // Runs only when this view's tab is current: it copies the URLs into pageState, triggers a
        // back press when the back-forward list is empty, and resumes SearchManager.
        private void refreshHistoryState() {
            if (hostTab == tabManager.getCurrentTab()) {
                pageState.setUrl(LYWebView.this.getUrl());
                pageState.setOriginalUrl(getOriginalUrl());
                if (copyBackForwardList().getSize() == 0) {
                    tabManager.handleBackPress();
                }
                SearchManager.getInstance().resume();
            }
        }

        // True when the resolved activity differs in package or class from the current activity,
        // so the browser's own activity never counts as a player; null gives false.
        private boolean isExternalActivity(ResolveInfo resolveInfo) {
            if (resolveInfo != null) {
                ComponentName comp = activity.getComponentName();
                String pkgName = resolveInfo.activityInfo.packageName;
                String clsName = resolveInfo.activityInfo.name;
                return !comp.getPackageName().equals(pkgName)
                        || !comp.getClassName().equals(clsName);
            }
            return false;
        }

        // Shows the download dialog only when checkEnvironment finds both network and storage
        // available.
        final void startDownloadTask(final String url, final String contentDisposition,
                final String mimetype) {
            boolean noDownload = checkEnvironment(context);
            if (!noDownload) {
                DownloadController.getInstance().showDownloadDialog(url, contentDisposition,
                        mimetype);
            }
        }

        /**
         * if open diaog lauch video player by user choice
         */
        private void showOpenDialog(final String url, final String contentDisposition, final String mimetype,
                final Intent intent) {
            // The first button plays the video through startIntentWithCookie, and the second falls
            // back to the download dialog.
            DialogUtil2
                    .showDownloadOpenDialog(activity, new ButtonCallback() {
                        @Override
                        public void onClick(View v) {
                            startIntentWithCookie(url, intent);
                        }
                    }, new ButtonCallback() {
                        @Override
                        public void onClick(View v) {
                            startDownloadTask(url, contentDisposition, mimetype);
                        }
                    });
        }

        /**
         * transfer cookie to video activity by extra info
         */
        final void startIntentWithCookie(final String url, Intent intent) {
            // A null URL or a missing cookie starts the intent without the extra.
            if (url != null) {
                String cookie = CookieManager.getInstance().getCookie(url);
                if (cookie != null) {
                    intent.putExtra("url-cookie", cookie);
                }
            }
            activity.startActivity(intent);
        }
    };

    /* 不交互 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

    @Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Only logs; returns false so scrolling stays with the WebView.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.d(TAG, "scroll-trace-onscroll" + distanceY);
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	protected void setGNWebViewTitleHelper(WebViewTitleHelper helper) {
		titleHelper = helper;
	}

	public void setCanScrollTag(boolean d) {
		this.canScroll = d;
	}

	public void setScrollStop(boolean scrolled) {
		this.scrollStop = scrolled;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d(TAG, "scroll-trace-onFling" + velocityY);

		// magic is half the title height by integer division: height 150 gives 75, so a fling from
		// y 400 to 300 counts as upward and calls onScrollDirection(300, 400, false), giving moveY
		// -100. Movements of 75 or less change nothing, and the false return lets the WebView
		// still fling.
		float magic = titleHeight / 2;
		float x1 = e1.getX();
		float x2 = e2.getX();
		float y1 = e1.getY();
		float y2 = e2.getY();

		// 上划
		if ((y1 - y2) > magic && Math.abs(velocityY) > 0) {
			onScrollDirection(y2, y1, false);
			Log.v(TAG, velocityX + "up_scroll" + moveY + "; uptag" + scrollUpTag);

			// 下滑
		} else if ((y2 - y1) > magic && Math.abs(velocityY) > 0) {
			onScrollDirection(y2, y1, true);
			Log.v(TAG, velocityX + "down" + " scroll" + moveY + "; uptag"
					+ scrollUpTag);
		}

		return false;
	}

	/**
	 * Stores the signed distance, updates whether the title may move, records the direction,
	 * passes the distance to titleHelper as vertical scroll, and sets canScroll.
	 */
	private void onScrollDirection(float y2, float y1, boolean direction){
		moveY = y2 - y1;
		updateTitleVisibility(moveY);
		scrollUpTag = direction;
		Log.v(TAG, "mScrollStopTag =" + scrollStop + " onScrollWebViewTitle"
				+ " " + titleHelper + " mMoveY = " + moveY);
		if (titleHelper != null) {
			titleHelper.onScrolled(0,0,0,(int)moveY);
		}
		canScroll = true;
	}

    /**
     * 是否包含js脚本
     * 
     * @param url
     * @return 有则返回true
     */
	public boolean isInjectedScript(String url) {
        // Matches three fixed javascript: prefixes; url must be non-null.
        if (url.startsWith("javascript:(function(){var videoEls")
                || url.startsWith("javascript:if(document.getElementById('gn-meta-fullscreen")
                || url.startsWith("javascript:(function(){\r\n    /* 取消夜间")) {
            return true;
        }
        return false;
    }
}
