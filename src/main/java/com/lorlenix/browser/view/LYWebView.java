/*
 * Hosts one browser tab's web page and connects it to the app's controllers. Construction runs
 * initialize(), which opens the favicon store, builds a PageState and passes it to both the view
 * client and the chrome client, gives both clients one ScrollHelper, installs the download and
 * long-press listeners, attaches the touch helpers and registers on the EventBus; destroy() must
 * later undo that registration. Downloads either hand a video stream to another app or go to
 * DownloadManager. Long presses turn the hit-test type into a menu code, and the chosen item is
 * routed to tab, clipboard, download, viewer or share actions. Load failure is kept in an atomic
 * flag that onLoadError sets and reload clears.
 */
package com.lorlenix.browser.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorlenix.browser.R;
import com.lorlenix.browser.activity.ViewLookActivity;
import com.lorlenix.browser.config.ConfigChangeChecker;
import com.lorlenix.browser.controller.BrowserController;
import com.lorlenix.browser.controller.EventBus;
import com.lorlenix.browser.controller.HotWordsListener;
import com.lorlenix.browser.controller.PopupManager;
import com.lorlenix.browser.controller.TabHost;
import com.lorlenix.browser.controller.ThemeAware;
import com.lorlenix.browser.controller.ThemeManager;
import com.lorlenix.browser.db.DatabaseManager;
import com.lorlenix.browser.extended.callback.ShortcutCallback;
import com.lorlenix.browser.extended.download.DownloadManager;
import com.lorlenix.browser.extended.share.ShareManager;
import com.lorlenix.browser.model.ContextMenuType;
import com.lorlenix.browser.model.ETabType;
import com.lorlenix.browser.model.data.HistoryItem;
import com.lorlenix.browser.netinterface.loader.NetworkPageLoader;
import com.lorlenix.browser.utils.DialogUtil;
import com.lorlenix.browser.utils.EventTracker;
import com.lorlenix.browser.utils.GuideManager;
import com.lorlenix.browser.utils.LogUtil;
import com.lorlenix.browser.utils.NetworkManager;
import com.lorlenix.browser.utils.PreferenceUtil;
import com.lorlenix.browser.utils.ScrollHelper;
import com.lorlenix.browser.utils.StorageUtil;
import com.lorlenix.browser.widget.BrowserWebChromeClient;
import com.lorlenix.browser.widget.BrowserWebViewClient;
import com.lorlenix.browser.widget.MenuPopup;
import com.lorlenix.browser.widget.PopupMenuHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as its own GestureDetector listener, but every gesture callback below returns false or does
 * nothing, and dispatchTouchEvent ignores the detector's result, so touches always reach the
 * WebView unchanged.
 */
public class LYWebView extends WebView implements GestureDetector.OnGestureListener,
        ThemeAware {
    private static final String VIDEO_TYPE = "video";
    public static final int STATE_IDLE = 0;
    /**
     * Set only by the tab constructor; it stays null with the XML constructor, which is why
     * tryOpenExternal checks it before use.
     */
    Activity mActivity;
    public static final int ANIMATION_DURATION_MS = 400;
    public static final int MIN_SWIPE_DISTANCE = 10;
    /**
     * Null with the XML constructor, in which case initialize hands a null tab host to both
     * clients.
     */
    TabHost mTabHost;
    /**
     * getUrl, getFavicon and the security-state accessors all read this object rather than the
     * WebView, so replacing it with setCurrentState changes what they return.
     */
    PageState mPageState;
    Context mContext;
    private GestureDetector mGestureDetector;
    public boolean mDragging = false;
    private boolean mScrollStopped = true;
    private View mTitleBarView;
    private LinearLayout mTitleContainer;
    private TitleBarScroller mTitleBarScroller;
    private PopupMenuHelper mPopupMenuHelper;
    private boolean mCanScroll = false;
    private static final String TAG = "LYWebView";
    private boolean mUseTitleOffset = true;// 页面是否运用标题title的切换
    private float mLastDownX = 0;
    private float mMoveY = 0;
    // slide guide
    private View mGuideView;
    private boolean mGuideInitialized;
    private boolean mGuideShowing;
    private GuideManager mGuideManager;
    /**
     * Assigned only after initialize has finished, so it is null during initialize;
     * isHostTabActive treats null as inactive.
     */
    Tab mHostTab;
    private WebViewTouchHelper mTouchHelper;
    private ETabType mTabType;
    private HistoryItem mHistory;
    private BrowserWebViewClient mWebViewClient;
    private BrowserWebChromeClient mWebChromeClient;
    private ScrollHelper mScrollHelper;
    private boolean mPendingRefresh; 
    private int mTopViewHeight = 0;//顶部文字栏高度
    private int mTopViewOffset = 0;//滑动时位移高度
    private LoadErrorHandler.OnLoadErrorListener mLoadErrorListener;
    /**
     * Becomes true only through onLoadError when a listener is registered, and false only through
     * reload; getLoadFailed exposes the same instance, so outside code can change it too.
     */
    private AtomicBoolean mLoadFailed = new AtomicBoolean();
    private boolean mUseScrollOffset;
    private int mScrollBase = 0;
    private int mScrollSlop = 3;
    private int mPendingOffset = 0;
    private String mPendingUrl;
    private int mTitleOffset;

    /**
     * XML path: mActivity, mTabHost and mTitleBarView stay null and the title heights stay 0, so
     * getVisibleTitleHeight always returns 0.
     */
    public LYWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize();
    }

    /**
     * mTabHost and mTabType must be set before initialize because the clients are built from them
     * there.
     */
    public LYWebView(Tab tab, TabHost tabHost, ETabType tabType) {
        super(tabHost.getContext());
        mContext = tabHost.getContext();
        mTitleBarView = LayoutInflater.from(mContext).inflate(R.layout.webview_titlebar, null);
        mActivity = tabHost.getActivity();
        mTopViewHeight = mActivity.getResources().getDimensionPixelOffset(R.dimen.top_view_height);
        // Both title fields read the same dimension, so mTopViewOffset starts equal to
        // mTopViewHeight.
        mTopViewOffset = mActivity.getResources().getDimensionPixelOffset(R.dimen.top_view_height);
        mTabHost = tabHost;
        mTabType = tabType;
        initialize();

        mHostTab = tab;
    }

    /**
     * The order matters: mPageState must exist before the clients that receive it, and the
     * ScrollHelper is attached only after both clients exist.
     */
    private void initialize() {
        mGestureDetector = new GestureDetector(mContext, this);
        // 取回本地标语角标
        initIconDatabase();

        // WebView的控制项
        mPageState = new PageState(mContext, null, null, null);
        // 客户端请求处理类
        mWebViewClient = new BrowserWebViewClient(mContext, this, mTabHost,
                mPageState, mTabType);

        // 客户端显示处理类
        mWebChromeClient = new BrowserWebChromeClient(mContext, this,
                mTabHost, mPageState);

        mScrollHelper = new ScrollHelper();
        attachScrollHelper();

        // The arguments are typed as the Browser* clients, so the overloads declared below are
        // chosen; the view-client overload stores the same object back into mWebViewClient.
        setWebViewClient(mWebViewClient);
        setWebChromeClient(mWebChromeClient);
        // 设置下载响应
        setDownloadListener(mDownloadListener);
        // 设置长按响应
        setOnLongClickListener(mLongClickListener);

        mPopupMenuHelper = new PopupMenuHelper(this);
        mTouchHelper = new WebViewTouchHelper(mContext);
        mTouchHelper.attach(this);
        
        // Pairs with the unregister in destroy; each bus event then runs reloadIfOffline for this
        // view.
        EventBus.getInstance().register(mTabEventListener);

        // The background is set here only in night mode; otherwise the WebView default stays until
        // applyTheme is called.
        if (isNightMode()) {
            applyTheme();
        }
    }

    private void attachScrollHelper() {
        mWebViewClient.setScrollHelper(mScrollHelper);
        mWebChromeClient.setScrollHelper(mScrollHelper);
    }

    /**
     * Returns the full-screen preference value unchanged.
     */
    protected boolean isFeatureEnabled() {
        return PreferenceUtil.isFullScreenMode() ? true : false;
    }

    /**
     * Part of the title bar still on screen. For example, a height of 120 with scrollY 50 gives
     * 70, and scrollY 150 gives 0.
     */
    @Override
    public int getVisibleTitleHeight() {

        int visibleTitleHeight = (mTopViewHeight - getScrollY() > 0) ? (mTopViewHeight - getScrollY())
                : 0;

        return visibleTitleHeight;
    }
    
    public void setWebChromeClient(BrowserWebChromeClient webChromeClient) {
        super.setWebChromeClient(webChromeClient);
    }

    /**
     * Keeps mWebViewClient in step with the installed client, because getWebViewClient returns the
     * field.
     */
    public void setWebViewClient(BrowserWebViewClient webViewClient) {
        mWebViewClient = webViewClient;
        super.setWebViewClient(webViewClient);
    }

    /**
     * Dark edit-field colour in night mode, white otherwise; initialize calls it only in night
     * mode.
     */
    @Override
    public void applyTheme() {
        int color = getColorCompat(R.color.white);
        setBackgroundColor(isNightMode() ? getColorCompat(R.color.edit_field_bg_dark)
                : color);
    }

    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Resources.getColor(int) reads the colour without any theme.
     */
    @SuppressWarnings("deprecation")
    private int getColorCompat(int resId) {
        return mContext.getResources().getColor(resId);
    }

    /**
     * Opens the shared WebIconDatabase in the app-private "icons" directory; every new view calls
     * open again on the same singleton.
     */
    private void initIconDatabase() {
        WebIconDatabase iconDb = WebIconDatabase.getInstance();
        iconDb.open(mContext.getDir("icons", Context.MODE_PRIVATE).getPath());
    }

    /**
     * Runs on each EventBus event, and loads the page through NetworkPageLoader only when the
     * reported network type equals 2 and this view's tab is active.
     */
    private void reloadIfOffline() {
        if (NetworkManager.getInstance().getNetworkType(BrowserController.getInstance().getContext()) == 2) {
            if (isHostTabActive()) {
                NetworkPageLoader.loadPage(this);
            }
        }
    }

    /**
     * Only the active tab forwards pause to PopupManager, so background tabs do not touch the
     * shared popups.
     */
    public void pauseTab() {
        if (mHostTab.isActive()) {
            PopupManager.getInstance().onPause();
        }
    }

    /**
     * Forwards resume for the active tab and then tries the slide guide, which is decided at most
     * once per view.
     */
    public void resumeTab() {
        if (mHostTab.isActive()) {
            PopupManager.getInstance().onResume();
        }
        showSlideGuide();
    }

    /**
     * Shows the slide guide once, if the guide manager says it should be shown.
     */
    private void showSlideGuide() {
        // Latched on the first call whether or not the guide appears, so later resumes never ask
        // GuideManager again.
        if (!mGuideInitialized) {
            mGuideInitialized = true;
            mGuideManager = GuideManager.getInstance();
            mGuideShowing = mGuideManager.shouldShowGuide(mContext);
            if (mGuideShowing) {
                // mark the guide as shown
                mGuideManager.markGuideShown(mContext);
                mGuideView = mGuideManager.inflateGuide(mContext,
                        R.layout.slide_guide);
                mGuideManager.showGuide(mActivity, mGuideView);
                mGuideView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The flag stops a second hide when dismissSlideGuide has already hidden
                        // the guide.
                        if (mGuideShowing) {
                            mGuideManager.hideGuide(mActivity, mGuideView);
                            mGuideShowing = false;
                        }
                    }
                });
            }
        }
    }

    /**
     * Also sets mGuideInitialized, so a guide not yet shown will never appear after this call.
     * Returns true only when a visible guide was hidden, which tells the caller whether the action
     * was used up.
     */
    public boolean dismissSlideGuide() {
        mGuideInitialized = true;
        if (mGuideShowing) {
            mGuideManager.hideGuide(mActivity, mGuideView);
            mGuideShowing = false;
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * An exception from the WebView load is printed and swallowed, so callers get no signal; the
     * URL is logged only after a normal return.
     */
    @Override
    public void loadUrl(String url) {
        try {
            super.loadUrl(url);
            LogUtil.d(TAG, "loadurl = " + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the real title-bar view height and treats a negative scroll as 0. For example, a height
     * of 100 gives 100 at scrollY -20 and 70 at scrollY 30.
     */
    protected int getVisibleTitleHeightCompat() {
        int visibleTitleHeight = Math.max(getTitleHeight() - Math.max(0, getScrollY()), 0);
        return visibleTitleHeight;

    }

    /**
     * 0 when there is no title view, and also before layout has given it a height.
     */
    public int getTitleHeight() {
        return mTitleBarView != null ? mTitleBarView.getHeight() : 0;
    }

    // 根据滑动距离标记标题栏状态
    private void updateTitleBarVisibility(float moveY) {
        if (mTitleBarScroller != null) {

            if (Math.abs(moveY) > this.getTitleHeight() / 5) {
                mTitleBarScroller.shouldToggle = true;
            } else {
                mTitleBarScroller.shouldToggle = false;
            }
        }

    }

    /**
     * PopupMenuHelper sees every event first, then the gesture detector; only the WebView's own
     * dispatch decides the return value.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mPopupMenuHelper.handleTouch(this, ev);
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Changes the event's location in place. In scroll-offset mode y is pushed down by scrollY and
     * the gesture detector is skipped; otherwise y is raised by the title offset before the
     * detector sees it.
     */
    private void dispatchScaledTouch(MotionEvent ev, int scrollY, float prevx, float prevy) {
        mPopupMenuHelper.handleTouch(this, ev);

        if (mUseScrollOffset) {
            ev.setLocation(prevx, scrollY + prevy);
        } else {
            ev.setLocation(prevx, adjustTouchY(prevy));
            mGestureDetector.onTouchEvent(ev);
        }
    }

    /**
     * Example: with the title offset in use and mTopViewOffset 120, y 200 becomes 80 and y 50 is
     * clamped to 0. The chosen offset is also saved in mTitleOffset.
     */
    private float adjustTouchY(float prevy) {
        if (mUseTitleOffset) {

            mTitleOffset = mTopViewOffset;
        } else {
            mTitleOffset = 0;

        }
        float v = prevy - mTitleOffset;
        return v < 0 ? 0 : v;
    }

    public PopupMenuHelper getPopupMenuHepler() {
        return mPopupMenuHelper;
    }

    public boolean isLoadFailed() {
        return mLoadFailed.get();
    }

    /**
     * Replaces a null or empty page title with the empty-bookmark-title string.
     */
    @Override
    public String getTitle() {
        String title = super.getTitle();
        return TextUtils.isEmpty(title) ? mContext
                .getString(R.string.bookmark_title_empty) : title;
    }

    /**
     * Comes from PageState, so it can differ from the URL the WebView itself reports.
     */
    @Override
    public String getUrl() {
        return mPageState.getUrl();
    }

    public Tab getHostTab() {
        return mHostTab;
    }

    /**
     * Returns the stored field instead of asking WebView.
     */
    @Override
    public WebViewClient getWebViewClient() {
        return this.mWebViewClient;
    }

    @Override
    public Bitmap getFavicon() {
        return mPageState.getFavicon();
    }

    @Override
    public void reload() {
        try {
            // Clears the failure flag before reloading, so the new attempt starts unflagged;
            // exceptions are printed and swallowed as in loadUrl.
            mLoadFailed.compareAndSet(true, false);
            super.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The failure flag is set only when a listener is registered, so without one isLoadFailed
     * stays false.
     */
    public void onLoadError(int errorCode) {
        if (mLoadErrorListener != null) {
            mLoadFailed.compareAndSet(false, true);
            mLoadErrorListener.onLoadError();
        }
    }

    /**
     * Tells the listener only; the failure flag stays set until reload.
     */
    public void onLoadRecovered() {
        if (mLoadErrorListener != null) {
            mLoadErrorListener.onLoadRecovered();
        }
    }

    public void setOnLoadErrorListener(LoadErrorHandler.OnLoadErrorListener listener) {
        mLoadErrorListener = listener;
    }

    /**
     * Setting a security state also drops any stored SSL error, and then BrowserController is told
     * about the change.
     */
    public void setSecurityState(PageState.SecurityState state) {
        mPageState.setSecurityState(state);
        mPageState.setSslCertificateError((SslError) null);
        BrowserController.getInstance().onSecurityStateChanged();
    }

    public PageState.SecurityState getSecurityState() {
        return mPageState.getSecurityState();
    }

    public SslError getSslCertificateError() {
        return mPageState.getSslCertificateError();
    }

    // 联网提示
    private boolean checkNetworkAndStorage(Context context) {
        boolean blocked = false;
        if (!NetworkManager.getInstance().isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_LONG).show();
            blocked = true;
        }
        if (!StorageUtil.isSdCardAvailable()) {
            Toast.makeText(context, R.string.no_sdcard_exit, Toast.LENGTH_LONG).show();
            return true;
        }
        return blocked;
    }

    public PageState getCurrentState() {
        return mPageState;
    }

    public void setCurrentState(PageState currentState) {
        mPageState = currentState;
    }

    public HistoryItem getHistory() {
        return mHistory;
    }

    /**
     * Replaces any earlier item; saveHistory inserts whatever mHistory holds, which is null until
     * this has been called.
     */
    public HistoryItem createHistory() {
        mHistory = new HistoryItem();
        return mHistory;
    }

    public void saveHistory() {
        DatabaseManager.getInstance(mContext).getHistoryDao().insert(mHistory);
    }

    /**
     * Reads the global preference, so every tab gives the same answer.
     */
    public boolean isIncognito() {
        return PreferenceUtil.getBoolean("key_incognito");
    }

    public AtomicBoolean getLoadFailed() {
        return mLoadFailed;
    }

    private DownloadListener mDownloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(final String url, final String userAgent,
                final String contentDisposition, final String mimeType, long contentLength) {
            // 不是下载资源，并且是视频播放格式，尝试打开外部播放器
            if (isNotAttachment(contentDisposition)) {
                // Only non-attachment video responses try another app; if no outside handler
                // exists, the code falls through to a normal download.
                if (mimeType.contains(VIDEO_TYPE) &&
                        tryOpenExternal(url, contentDisposition, mimeType)) {
                    return;
                }
            }
            downloadFile(url, contentDisposition, mimeType);
        }

        // Returns true whenever an outside activity can handle the intent, whether it is opened at
        // once or offered in the chooser dialog.
        private boolean tryOpenExternal(String url, String contentDisposition, String mimeType) {
            if (mActivity == null) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), mimeType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Uses resolveActivity with MATCH_DEFAULT_ONLY, and rejects a result that points back
            // to this browser activity.
            if (isExternalActivity(mActivity.getPackageManager().resolveActivity(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY))) {
                // HLS playlists open straight away without a cookie; other video types ask the
                // user, and the open path there adds the page cookie.
                if (isHlsMime(mimeType)) {
                    // 无条件打开，
                    mActivity.startActivity(intent);
                    refreshAfterOpen();
                } else {
                    // 询问用户操作
                    showChooser(url, contentDisposition, mimeType, intent);
                }
                return true;
            }
            return false;
        }

        private boolean isNotAttachment(String contentDisposition) {
            return contentDisposition == null
                    || !contentDisposition.regionMatches(true,
                            0, "attachment", 0, 10);
        }

        private boolean isHlsMime(String mimeType) {
            return mimeType.equalsIgnoreCase("application/x-mpegurl") ||
                    mimeType.equalsIgnoreCase("application/vnd.apple.mpegurl");
        }

        // Acts only for the tab on screen. If the back/forward list is empty, the tab had no page
        // before the stream, so it goes home.
        private void refreshAfterOpen() {
            if (mHostTab == mTabHost.getCurrentTab()) {
                // 更新mPageState中的原始url字段
                mPageState.setOriginalUrl(getOriginalUrl());
                // 没有历史记录时返回主页
                if (copyBackForwardList().getSize() == 0) {
                    mTabHost.goHome();
                }
                PopupManager.getInstance().onResume();
            }
        }

        // Both package and class must match for a result to count as this activity, so another
        // activity in the same package is still treated as external.
        private boolean isExternalActivity(ResolveInfo resolveInfo) {
            if (resolveInfo != null) {
                ComponentName currentComponent = mActivity.getComponentName();
                String resPackageName = resolveInfo.activityInfo.packageName;
                String currentComponentClassName = resolveInfo.activityInfo.name;
                if (!(currentComponent.getPackageName().equals(resPackageName) && currentComponent
                        .getClassName().equals(currentComponentClassName))) {
                    return true;
                }
            }
            return false;
        }

        // Downloads only when checkNetworkAndStorage reports nothing blocking.
        void downloadFile(final String url, final String contentDisposition, final String mimeType) {
            if (!checkNetworkAndStorage(mContext)) {
                DownloadManager downloadManager = DownloadManager.getInstance();
                downloadManager.download(url, contentDisposition,
                        mimeType);
            }
        }

        // Offers two choices: start the resolved intent or download the file.
        private void showChooser(final String url, final String contentDisposition,
                final String mimeType, final Intent intent) {
            DialogUtil.showOpenOrDownloadDialog(mActivity,
                    new ShortcutCallback() {

                        @Override
                        public void onClick(
                                View view) {
                            // open
                            startIntentWithCookie(url, intent);
                        }
                    },
                    new ShortcutCallback() {

                        @Override
                        public void onClick(
                                View view) {
                            // download
                            downloadFile(url, contentDisposition, mimeType);
                        }
                    });

        }

        // Adds the CookieManager cookie string for the URL as the "url-cookie" extra when one
        // exists, then starts the intent.
        void startIntentWithCookie(String url, Intent intent) {
            if (url != null) {
                String cookie = CookieManager.getInstance().getCookie(url);
                if (cookie != null) {
                    intent.putExtra("url-cookie", cookie);
                }
            }
            mActivity.startActivity(intent);
        }
    };

    /**
     * Every path returns false, so the view's own long-press handling is not suppressed.
     */
    private OnLongClickListener mLongClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            WebView.HitTestResult mHitTestResult = null;
            try {
                if (v instanceof WebView) {
                    mHitTestResult = ((WebView) v).getHitTestResult();
                }
                // A non-WebView source, a null result or an exception from getHitTestResult means
                // no menu is shown.
                if (null == mHitTestResult) {
                    return false;
                }

            } catch (Exception e) {
                return false;
            }
            showContextMenu(mHitTestResult);
            return false;
        }

        // Turns the WebView hit-test type into the numeric menu code PopupMenuHelper expects; any
        // type not listed keeps code 3.
        private void showContextMenu(WebView.HitTestResult hitTestResult) {
            int menuType = 3;
            switch (hitTestResult.getType()) {
                case WebView.HitTestResult.ANCHOR_TYPE:
                    menuType = 11;
                    break;
                case WebView.HitTestResult.PHONE_TYPE: // 拨打电话
                    menuType = 4;
                    break;
                case WebView.HitTestResult.GEO_TYPE: // 定位
                    menuType = 9;
                    break;
                case WebView.HitTestResult.EMAIL_TYPE: // 发邮箱
                    menuType = 5;
                    break;
                case WebView.HitTestResult.IMAGE_TYPE: // 图片
                    menuType = 6;
                    break;
                case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                    menuType = 8;
                    break;
                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    menuType = 7;
                    break;
                case WebView.HitTestResult.EDIT_TEXT_TYPE:
                    menuType = 10;
                    break;
                default:
                    break;
            }
            LogUtil.i(TAG, "handleLongClickMenu =" + menuType);
            // getExtra carries the hit target, such as the link URL, image source or phone number,
            // and the menu later returns it as the first parameter.
            mPopupMenuHelper.showMenu(menuType,
                    mMenuActionListener,
                    null, hitTestResult.getExtra());
        }
    };

    private MenuPopup.OnMenuItemClickListener mMenuActionListener = new MenuPopup.OnMenuItemClickListener() {
        @Override
        public void onMenuItemClick(ContextMenuType type,
                int state,
                Object[] paramArray) {
            // Any exception from the action, including a missing or non-String first parameter, is
            // printed and dropped.
            try {
                dispatchMenuAction(type,
                        paramArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void dispatchMenuAction(
                ContextMenuType type,
                Object[] params) {
            // Switches on the ContextMenuType's numeric value and takes params[0] as the URL for
            // every case.
            int typeInt = type.getValue();
            String url = (String) params[0];
            switch (typeInt) {
                // Opens a tab only if BrowserController allows another; otherwise the host reports
                // that the tab limit was reached.
                case 1:
                    // open link in new tab
                    if (BrowserController.getInstance().canOpenNewTab()) {
                        mTabHost.openInNewTab(url);
                    } else {
                        mTabHost.onTabLimitReached();
                    }
                    break;
                case 2:
                    // open link in background
                    if (BrowserController.getInstance().canOpenNewTab()) {
                        mTabHost.openInBackground(url);
                    } else {
                        mTabHost.onTabLimitReached();
                    }
                    break;
                case 11:
                    // 复制线接地址
                    ClipboardManager cmb = (ClipboardManager) mContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(url);
                    break;
                case 13:
                    // downloadLink
                    DownloadManager downloadManager = DownloadManager.getInstance();
                    downloadManager.downloadLink(url);
                    break;
                case 17:
                    // open Link in viewlook
                    Intent findMusicIntent = new Intent();
                    findMusicIntent.setData(Uri.parse(url));
                    findMusicIntent.setClass(mActivity, ViewLookActivity.class);
                    mActivity.startActivity(findMusicIntent);
                    break;
                case 18:
                    // share link url
                    EventTracker.onEvent("share_click", "2");
                    ShareManager manager = ShareManager.getInstance(BrowserController
                            .getInstance().getActivity());
                    manager.prepareShareFromUrl(url);
                    break;

                default:
                    break;
            }
        }
    };

    public boolean isHostTabActive() {
        return mHostTab == null ? false : mHostTab.isActive();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets WebView handle the change first, then compares the current resource configuration
        // with the new one through ConfigChangeChecker.
        handleConfigChange(newConfig);
    }

    private void handleConfigChange(Configuration newConfig) {
        Resources res = getResources();
        // 检查配置修改
        if (ConfigChangeChecker.getInstance().isChanged(res.getConfiguration(),
                newConfig)) {
        }
    }

    @Override
    public void destroy() {
        // Unregisters before the WebView is destroyed, so later bus events no longer call
        // reloadIfOffline on this view.
        EventBus.getInstance().unregister(mTabEventListener);
        super.destroy();
    }

    private HotWordsListener mTabEventListener = new HotWordsListener() {

        @Override
        public void onEvent() {
            reloadIfOffline();
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Until this is set, updateTitleBarVisibility and onScrollTitleBar leave the title bar alone.
     */
    protected void setGNWebViewTitleHelper(TitleBarScroller titleBarScroller) {
        mTitleBarScroller = titleBarScroller;
    }

    public void setCanScrollTag(boolean scrollTag) {
        mCanScroll = scrollTag;
    }

    public void setScrollStop(boolean stopTag) {
        mScrollStopped = stopTag;
    }

    /**
     * All gesture callbacks return false or do nothing, so the detector never claims an event.
     */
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    /**
     * The move is the difference of the two distances. For example, 80 and 30 give 50; with a
     * title height of 100 that is more than 20, so shouldToggle is set and scrollTitle gets 50. It
     * also saves the title-offset mode that adjustTouchY reads and sets mCanScroll.
     */
    private void onScrollTitleBar(float distanceY, float distanceY2, boolean useTitleOffset) {
        mMoveY = distanceY - distanceY2;
        updateTitleBarVisibility(mMoveY);

        mUseTitleOffset = useTitleOffset;
        LogUtil.v(TAG, "mScrollStopTag =" + mScrollStopped + " onScrollWebViewTitle "
                + mTitleBarScroller +
                " mMoveY = " + mMoveY);
        // Like updateTitleBarVisibility, this does nothing until setGNWebViewTitleHelper has set
        // mTitleBarScroller.
        if (mTitleBarScroller != null) {
            mTitleBarScroller.scrollTitle(0, 0, 0, (int) mMoveY);
        }
        mCanScroll = true;
    }

}
