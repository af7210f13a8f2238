/*
 * Runs the book reading screen. onCreate reads a BookListsBean from the intent, moves it to the
 * head of a stored recent-reads list, and copies its fields into a CollBookBean. initReader hands
 * that bean to the PageView to get a PageLoader; a local file then opens at once, while an online
 * book waits for the presenter, and a chapter list given to showChapters sets the seek bar and
 * opens the chapter. PageLoader callbacks keep the chapter seek bar, the catalog drawer and read
 * tracking in step, and a reversed catalog is mapped with size - pos - 1. Static nested receivers,
 * the observer, the handler and the touch listeners hold the activity directly, and onDestroy
 * clears them, unregisters receivers and releases dialogs. Auto-read is a repeating ValueAnimator
 * that turns one page on each repeat, and AdPageProvider gives the page view its ad and cover
 * views.
 */
package novel.ui.read;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.x.mvp.R;
import com.x.mvp.base.view.activity.ActivityView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import novel.AppConfig;
import novel.XApplication;
import novel.component.ActivityComponent;
import novel.data.BookListManager;
import novel.data.ReadConfig;
import novel.data.TaskTimer;
import novel.entity.RecordAddEvent;
import novel.read.model.bean.CollBookBean;
import novel.read.model.local.ReadSettingManager;
import novel.read.ui.adapter.CategoryAdapter;
import novel.read.ui.dialog.ReadSettingDialog;
import novel.read.utils.BrightnessUtils;
import novel.read.utils.StatusBarUtils;
import novel.read.utils.StringUtils;
import novel.read.utils.SystemBarUtils;
import novel.read.widget.ProgressBarView;
import novel.read.widget.page.PageLoader;
import novel.read.widget.page.PageStyle;
import novel.read.widget.page.PageView;
import novel.read.widget.page.TxtChapter;
import novel.ui.book.BookDetialActivity;
import novel.ui.dialog.AutoReadDialog;
import novel.ui.dialog.ReadTitlePopup;
import novel.ui.download.ChapterDownloadActivity;
import novel.utils.BookTrackingUtils;
import novel.utils.NetworkUtils2;
import novel.utils.ScreenUtils;
import novel.utils.SharePopup;
import novel.utils.SharedPrefsHelper;
import novel.utils.ShareClickListener;
import novel.view.ViewListener;

import service.entity.BookDetail;
import service.entity.BookListsBean;
import service.entity.ChapterList;
import service.entity.user.UserInfo;

/**
 * 阅读页面
 */
public class ReadActivityNew extends ActivityView<ReadPresenter> implements ReadSettingDialog.OnThemeChangeListener, ReadSettingDialog.OnAutoReadListener, ReadTitlePopup.ReadTitleListener {

    /**
     * Log tag written by SettingsObserver for each brightness change it sees.
     */
    private static final String TAG = "ReadActivity";
    /**
     * Message codes sent to UiHandler; onDestroy removes both from the queue, so none that is
     * still waiting reaches a torn-down activity.
     */
    private static final int MSG_SELECT_CATEGORY = 1; // 选中当前章节目录
    private static final int MSG_REFRESH_PAGE = 2; // 刷新页面
    /**
     * Ad slot types. ViewCallback and registerAdListener switch on them, and registerAdListener
     * reads any other value, such as the -1 passed in onCreate, as a request for all three.
     */
    public static final int TYPE_MEDIUM_AD  = 0;
    public static final int TYPE_SMALL_AD   = 1;
    public static final int TYPE_LARGE_AD   = 3;

    /**
     * Intent extra keys written by the start helpers. EXTRA_SKIP_CHAPTER set to true makes
     * onCreate jump to EXTRA_CHAPTER_INDEX and makes showChapters use that index for the seek bar.
     */
    public static final String   EXTRA_IS_FROM_SD       = "isFromSD";
    public static final String   EXTRA_SKIP_CHAPTER     = "skipChapter";
    public static final String   EXTRA_BOOK_BEAN        = "recommendBooksBean";
    public static final String   EXTRA_CHAPTER_INDEX    = "recommendCHAPTER";
    /**
     * Request code that onActivityResult checks before it reads the full screen setting again.
     */
    public static final int                     REQUEST_SETTINGS                = 1;
    /**
     * Menu slide animations, null until initMenuAnimations loads them on the first toggleMenu
     * call.
     */
    private             Animation               showTopAnim, hideTopAnim;
    private             Animation               showBottomAnim, hideBottomAnim;
    // 注册广播
    private             NetBroadcastReceiver    netReceiver;

    /**
     * Catalog drawer adapter; the selected chapter it is given is a display row, so it is mirrored
     * when the catalog is reversed.
     */
    private CategoryAdapter catalogAdapter;
    private CollBookBean                    collBook;
    private ReadSettingDialog               settingDialog;
    /**
     * Rebuilt on each updateAutoRead call and null until auto-read first starts; its repeat
     * callback is what turns pages during auto-read.
     */
    private ValueAnimator                   autoReadAnimator;
    private AutoReadDialog                  autoReadDialog;
    private TaskTimer taskTimer;
    /**
     * Scaled system touch slop in pixels, read in onCreate. The ad touch listeners compare finger
     * travel against it to tell a swipe from a tap.
     */
    private int             touchSlop;
    /**
     * SettingsObserver compares the changed Uri with these three to choose a reaction. The
     * observer is registered for them in onStart and unregistered in onStop.
     */
    private final Uri       brightnessModeUri          = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private final Uri       brightnessUri              = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    private final Uri       brightnessAdjUri           = Settings.System.getUriFor("screen_auto_brightness_adj");

    // 自动阅读时间
    private int autoReadInterval  = 5 * 1000;
    /**
     * Start of the current timing span. onChapterOpened reports curTime minus this as the reading
     * time, then resets it, so the first report counts from onCreate.
     */
    private long             readStartTime       = 0;
    private long             sessionStartTime    = 0;
    public long             lastPageTime        = 0;
    /**
     * Lets the body of onBookOpened run only on the first open of the book.
     */
    private boolean firstLoad = true;
    private boolean          isLoading            = true;
    // 目录是否正序
    public  boolean          isAscending      = true;
    /**
     * Created with this activity at construction and cut loose in onDestroy through
     * setActivity(null).
     */
    private UiHandler uiHandler           = new UiHandler(this);
    /**
     * Gets its activity through setActivity in initReader just before it is registered, and loses
     * it again in onDestroy.
     */
    BatteryTimeReceiver batteryReceiver     = new BatteryTimeReceiver();
    /**
     * The Handler built during field setup is bound to the thread that constructs the activity, so
     * onChange runs there.
     */
    private SettingsObserver settingsObserver    = new SettingsObserver(this,new Handler());
    private boolean isRestarted = false;
    private boolean nightMode = false;
    private boolean immersiveMode = false;
    /**
     * Keeps registerBrightnessObserver and unregisterBrightnessObserver paired across onStart and
     * onStop, so the observer is never registered twice.
     */
    private boolean        observerRegistered  = false;
    /**
     * One callback per ad slot. Each holds the activity weakly and, when a view arrives, installs
     * it into the page view slot of its own type.
     */
    private ViewListener   largeAdListener     = new ReadActivityNew.ViewCallback(this, TYPE_LARGE_AD);
    private ViewListener   mediumAdListener    = new ReadActivityNew.ViewCallback(this, TYPE_MEDIUM_AD);
    private ViewListener   smallAdListener     = new ReadActivityNew.ViewCallback(this, TYPE_SMALL_AD);
    /**
     * Attached to delivered ad views so that swipes over an ad still turn pages. onDestroy clears
     * their activity.
     */
    private MediumAdTouchListener    mediumAdTouch       = new MediumAdTouchListener(this);
    private LargeAdTouchListener     largeAdTouch        = new LargeAdTouchListener(this);
    private SmallAdTouchListener     smallAdTouch        = new SmallAdTouchListener(this);
    /**
     * Handed to the auto-read dialog; cancelling that dialog restarts auto-read. onDestroy sets
     * its activity to null.
     */
    CancelListener cancelListener = new CancelListener(this);

    @BindView(R.id.ll_read_title)       LinearLayout ll_read_title;
    @BindView(R.id.ablTopMenu)            AppBarLayout mAblTopMenu;
    @BindView(R.id.llBottomMenu)          LinearLayout mLlBottomMenu;
    @BindView(R.id.dlSlide)               DrawerLayout mDlSlide;
    @BindView(R.id.pvPage)                PageView mPvPage;
    @BindView(R.id.tv_book_name)          TextView tv_book_name;
    @BindView(R.id.tvBookReadError)       public TextView tvBookReadError;
    /**
     * Taken from mPvPage in initReader and set to null at the end of onDestroy after closeBook;
     * the static helpers check it for null before use.
     */
    public PageLoader pageLoader;
    @BindView(R.id.seekBarChapterProgress)    SeekBar mSbChapterProgress;
    @BindView(R.id.tvPageTip)                 TextView mTvPageTip;
    @BindView(R.id.lvCategory)                ListView mLvCategory;
    @BindView(R.id.tvCategory)                TextView mTvCategory;
    @BindView(R.id.tvNightMode)               TextView mTvNightMode;
    @BindView(R.id.tvSetting)                 TextView mTvSetting;
    @BindView(R.id.tvPreChapter)              TextView mTvPreChapter;
    @BindView(R.id.tvNextChapter)             TextView mTvNextChapter;
    @BindView(R.id.tvCommunity)               TextView mTvCommunity;
    @BindView(R.id.tv_chapter_number)         public TextView tv_chapter_number;
    @BindView(R.id.tvBrief)                   TextView mTvBrief;
    @BindView(R.id.tv_order)                  TextView tv_order;
    @BindView(R.id.iv_download_read)          ImageView iv_download_read;
    @BindView(R.id.ll_read_slide)             LinearLayout ll_read_slide;
    @BindView(R.id.progressbar)               ProgressBarView progressbar;

    /**
     * Built at the end of onCreate with the local-file flag and book id. This activity is its
     * listener for add to shelf, share, report error and book detail.
     */
    ReadTitlePopup titlePopup;
    // gives the page view its ad pages; the presenter turns them off for a free-for-now book
    AdPageProvider adHelper;
    //目录列表
    public List<TxtChapter> chapterPages;
    /**
     * Created on the first showLoadingDialog call and reused after that; PageLoader loading
     * callbacks show and hide it.
     */
    LoadingDialog    loadingDialog;

    /**
     * Registered in initReader for connectivity changes. When the device is connected and the
     * receiving context is a ReadActivityNew with a presenter, it asks the presenter to reload;
     * being static, it holds no hidden outer reference.
     */
    public static class NetBroadcastReceiver extends BroadcastReceiver {
        public NetBroadcastReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Disconnect events are ignored; only a change that leaves the device connected goes
            // on.
            if (!NetworkUtils2.isConnected(context))
                return;
            // The event is dropped unless the context handed in is this reader activity.
            if (context instanceof ReadActivityNew) {
                ReadActivityNew readActivity = (ReadActivityNew) context;
                if (null != readActivity.presenter)
                    readActivity.presenter.reload();
            }
        }
    }

    /**
     * 用来刷新章节目录
     */
    private static class UiHandler extends Handler {
        /**
         * A plain reference, set to null by setActivity(null) in onDestroy; each message case
         * checks it and pageLoader for null before use.
         */
        public ReadActivityNew activity;

        public UiHandler(ReadActivityNew activity) {
            this.activity = activity;
        }

        public void setActivity(ReadActivityNew activity) {

            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Scrolls the catalog to the current chapter in display order; for 10 chapters
                // listed in reverse, loader position 3 becomes row 10 - 3 - 1 = 6.
                case MSG_SELECT_CATEGORY:
                    if (activity != null && activity.pageLoader != null && activity.chapterPages != null) {
                        activity.mLvCategory.setSelection(activity.isAscending ? activity.pageLoader.getChapterPos() : activity.chapterPages.size() - activity.pageLoader.getChapterPos() - 1);
                    }
                    break;
                // Sent by updateCatalog when the page status is 1, so the loader rebuilds its
                // chapter list on the handler thread.
                case MSG_REFRESH_PAGE:
                    if (activity != null && activity.pageLoader != null) {
                        activity.pageLoader.refreshChapterList();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Passes battery level and per-minute time ticks on to pageLoader. ACTION_BATTERY_CHANGED is a
     * sticky broadcast, so registering it in initReader delivers the current level at once.
     */
    private static class BatteryTimeReceiver extends BroadcastReceiver {
        public ReadActivityNew activity;

        public void setActivity(ReadActivityNew activity) {

            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // The level is 0 when the extra is missing.
                int level = intent.getIntExtra("level", 0);
                if (activity != null && activity.pageLoader != null)
                    activity.pageLoader.updateBattery(level);
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                if (activity != null && activity.pageLoader != null)
                    activity.pageLoader.updateTime();
            }
        }
    }

    /**
     * Follows system brightness changes into the window, but only while settingDialog reports
     * brightness sync as enabled. Changes this app makes itself (selfChange) are ignored.
     */
    private static class SettingsObserver extends ContentObserver {
        ReadActivityNew activity;

        public SettingsObserver(ReadActivityNew activity, Handler handler) {
            super(handler);
            this.activity = activity;
        }

        public void setActivity(ReadActivityNew activity) {

            this.activity = activity;
        }

        @Override
        public void onChange(boolean selfChange) {
            // The older one-argument callback is passed on with a null Uri, which matches none of
            // the three URIs and ends in the last branch, which only logs.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            ReadActivityNew readActivity = activity;
            // Nothing happens for a change the app made itself, after onDestroy has cleared the
            // activity, or while sync is off.
            if (selfChange || null == readActivity || !readActivity.settingDialog.isBrightnessSyncEnabled())
                return;
            // A change of mode alone only logs; the brightness is changed by the value change that
            // belongs to the new mode.
            if (readActivity.brightnessModeUri.equals(uri)) {
                Log.d(TAG, "亮度模式改变");
            } else if (readActivity.brightnessUri.equals(uri)&&!BrightnessUtils.isAutoBrightness(readActivity)) {
                Log.d(TAG, "亮度模式为手动模式 值改变");
                BrightnessUtils.setBrightness(readActivity,BrightnessUtils.getScreenBrightness(readActivity));
            } else if (readActivity.brightnessAdjUri.equals(uri)&&BrightnessUtils.isAutoBrightness(readActivity)) {
                Log.d(TAG, "亮度模式为自动模式 值改变");
                BrightnessUtils.setDefaultBrightness(readActivity);
            } else {
                Log.d(TAG, "亮度调整 其他");
            }
        }
    }

    /**
     * Lets a gesture that starts on the medium ad view still turn pages. DOWN and MOVE always go
     * to the page view; UP goes only after at least touchSlop of travel on either axis, and a tap
     * returns false so the ad view's own handling runs.
     */
    private static class MediumAdTouchListener implements View.OnTouchListener {

        ReadActivityNew activity;
        float downX;
        float downY;

        public MediumAdTouchListener(ReadActivityNew activity) {

            this.activity = activity;
        }

        public void setActivity(ReadActivityNew activity) {

            this.activity = activity;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    if (activity != null && activity.mPvPage != null) {
                        activity.mPvPage.onTouchEvent(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (activity != null && activity.mPvPage != null) {
                        activity.mPvPage.onTouchEvent(event);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Example: touchSlop 24, down at (100, 50), up at (110, 60); both moves are
                    // 10, below 24, so this is a tap and false is returned.
                    if (activity != null && activity.mPvPage != null && (Math.abs(downX - event.getX()) >= activity.touchSlop || Math.abs(downY - event.getY()) >= activity.touchSlop)) {
                        return activity.mPvPage.onTouchEvent(event);
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Same gesture split as MediumAdTouchListener, used for the large ad view.
     */
    private static class LargeAdTouchListener implements View.OnTouchListener {

        ReadActivityNew activity;
        float downX;
        float downY;

        public LargeAdTouchListener(ReadActivityNew activity) {

            this.activity = activity;
        }

        public void setActivity(ReadActivityNew activity) {

            this.activity = activity;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    if (activity != null && activity.mPvPage != null) {
                        activity.mPvPage.onTouchEvent(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (activity != null && activity.mPvPage != null) {
                        activity.mPvPage.onTouchEvent(event);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (activity != null && activity.mPvPage != null && (Math.abs(downX - event.getX()) >= activity.touchSlop || Math.abs(downY - event.getY()) >= activity.touchSlop)) {
                        return activity.mPvPage.onTouchEvent(event);
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Same split for the small ad view, except that UP counts only horizontal travel, so a purely
     * vertical swipe of any length is handled as a tap.
     */
    private static class SmallAdTouchListener implements View.OnTouchListener {

        ReadActivityNew activity;
        float downX;
        float downY;

        public SmallAdTouchListener(ReadActivityNew activity) {

            this.activity = activity;
        }

        public void setActivity(ReadActivityNew activity) {

            this.activity = activity;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    if (activity != null && activity.mPvPage != null) {
                        activity.mPvPage.onTouchEvent(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (activity != null && activity.mPvPage != null) {
                        activity.mPvPage.onTouchEvent(event);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (activity != null && activity.mPvPage != null && Math.abs(downX - event.getX()) >= activity.touchSlop) {
                        return activity.mPvPage.onTouchEvent(event);
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * When the auto-read dialog is cancelled, it hides the system bars and calls updateAutoRead,
     * so auto-read resumes with the current interval.
     */
    private static class CancelListener implements DialogInterface.OnCancelListener {

        ReadActivityNew activity;

        public CancelListener(ReadActivityNew activity) {

            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (activity != null) {
                activity.hideSystemUi();
                activity.updateAutoRead();
            }
        }
    }

    /**
     * Receives the results of ad loads. It holds the activity weakly, so a slow load does not keep
     * a closed reader in memory; only setViewList acts.
     */
    static class ViewCallback implements ViewListener {

        private WeakReference<ReadActivityNew> activity;
        private int adType;

        public ViewCallback(ReadActivityNew activity, int type) {

            this.activity = new WeakReference<>(activity);
            this.adType = type;
        }

        @Override
        public void onItemsLoaded(List nativeResponses) {

        }

        @Override
        public void onShow() {

        }

        @Override
        public void onDismiss() {

        }

        @Override
        public void addView(View v) {

        }

        @Override
        public void setViewList(List<? extends View> list) {

            // Only the first view is used; a null or empty list, or a null first item, changes
            // nothing. The view goes into the page view slot for adType and gets that slot's touch
            // listener.
            ReadActivityNew reader = activity.get();
            if (reader != null && list != null && list.size() > 0 && list.get(0) != null) {
                switch (adType) {
                    case TYPE_LARGE_AD:
                        if (reader.mPvPage != null && reader.mPvPage.readerAdListener != null) {
                            reader.mPvPage.readerAdListener.setLargeAdView(list.get(0));
                            list.get(0).setOnTouchListener(reader.largeAdTouch);
                        }
                        break;
                    case TYPE_MEDIUM_AD:
                        if (reader.mPvPage != null && reader.mPvPage.readerAdListener != null) {
                            reader.mPvPage.readerAdListener.setMediumAdView(list.get(0));
                            list.get(0).setOnTouchListener(reader.mediumAdTouch);
                        }
                        break;
                    case TYPE_SMALL_AD:
                        if (reader.mPvPage != null && reader.mPvPage.readerAdListener != null) {
                            reader.mPvPage.readerAdListener.setSmallAdView(list.get(0));
                            list.get(0).setOnTouchListener(reader.smallAdTouch);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onFailed(String message) {

        }
    }

    /**
     * Order matters: initReader must run before the first use of pageLoader (openChapter,
     * skipToChapter, initListeners), and RxBus registration is matched by the unregister in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen window flag is set before super.onCreate, ahead of any other setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Both timestamps start now; readStartTime is the base of the first read-time report.
        sessionStartTime = readStartTime = System.currentTimeMillis();
        RxBus.get().register(this);
        nightMode = ReadSettingManager.getInstance().isNightMode();
        immersiveMode = ReadSettingManager.getInstance().isFullScreen();
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // 获取CollBookBean
        collBook = new CollBookBean();
        // The intent's book fills collBook, which initReader hands to the page view, so these
        // fields are set before initReader runs.
        BookListsBean bookBean = (BookListsBean) getIntent().getSerializableExtra(EXTRA_BOOK_BEAN);
        // -1 matches no slot type, so all three ad kinds are requested.
        registerAdListener(-1);
        if (bookBean != null) {
            // Moves this book to the head of the stored recent-reads list before anything else
            // reads it.
            saveReadRecord(bookBean);
            presenter.setBook(bookBean);
            collBook.setId(bookBean._id);
            collBook.setLocal(bookBean.isLocalFile);
            collBook.setUpdate(false);
            collBook.setTitle(bookBean.title);
            collBook.setAuthor(bookBean.author);
        }
        // getBookId depends on setBook, which runs only inside the bookBean null check above.
        BookListManager.getInstance().updateRecentReading(presenter.getBookId());
        initReader();//初始化Reader
        // A local book hides the online-only entries, sets its file path and opens right away.
        // Otherwise the presenter prepares the book and loads chapters, and showChapters receives
        // the list and opens the chapter.
        if (bookBean.isLocalFile) {
            mTvCommunity.setVisibility(View.GONE);
            mTvBrief.setVisibility(View.GONE);
            tvBookReadError.setVisibility(View.GONE);
            iv_download_read.setVisibility(View.GONE);
            collBook.setLocalPath(bookBean.localFilePath);
            // 一打开就显示
            pageLoader.openChapter();
        } else {
            presenter.prepareBook();
            presenter.loadChapters();
        }
        SystemBarUtils.transparentStatusBar(this);
        tv_book_name.setText(bookBean.title);
        initListeners();
        initAutoReadDialog();
        // Jumps to the requested chapter; showChapters reads the same extras to place the seek
        // bar.
        if (getIntent().getBooleanExtra(EXTRA_SKIP_CHAPTER, false)) {
            pageLoader.skipToChapter(getIntent().getIntExtra(EXTRA_CHAPTER_INDEX, 0));
        }
        // Night mode at start forces page style BG_5 in the settings dialog and switches the
        // bottom-menu labels and colours.
        if (nightMode) {
            settingDialog.setPageStyle(PageStyle.BG_5);
            updateNightModeView();
        }
        mSbChapterProgress.getThumb().setColorFilter(Color.parseColor("#df2333"), PorterDuff.Mode.SRC_ATOP);
        // Built last, once the book id and local flag are known.
        titlePopup = new ReadTitlePopup(this, bookBean.isLocalFile, presenter.getBookId());
        titlePopup.setListener(this);

        // Reflection reaches AbsListView's private fast scroller to replace its thumb image and
        // minimum size. Any failure, for example a field that does not exist on a given platform,
        // is caught and printed, and the default thumb stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field fastScrollField = AbsListView.class.getDeclaredField("mFastScroll");
                fastScrollField.setAccessible(true);
                Object fastScroller = fastScrollField.get(mLvCategory);
                Field thumbImageField = fastScroller.getClass().getDeclaredField("mThumbImage");
                thumbImageField.setAccessible(true);
                ImageView thumbImage = (ImageView) thumbImageField.get(fastScroller);
                thumbImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_catalogue));
                thumbImage.setMinimumWidth(ScreenUtils.dpToPx(24.0f));
                thumbImage.setMinimumHeight(ScreenUtils.dpToPx(44.0f));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }
        // Created here, before any onCategoryFinish callback fills it.
        chapterPages = new ArrayList<>();
    }

    /**
     * Coming back to the activity asks for chapters again if collBook still has none, and syncs
     * read progress once the presenter has a chapter list.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        onReadSettingsChanged();
        if (null == collBook.getBookChapters()) {
            presenter.loadChapters();
        }
        if (null != presenter.chapterList)
            presenter.syncReadProgress();
    }

    @SuppressLint("InvalidWakeLockTag")
    protected void initReader() {
        // API levels 11 to 17 (HONEYCOMB up to JELLY_BEAN_MR1) draw the page view with a software
        // layer; other versions keep the default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mPvPage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        // The loader is bound to collBook, so later chapter lists reach it through
        // pageLoader.getCollBook().
        pageLoader = mPvPage.getPageLoader(collBook);
        // 侧滑设置
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // With the drawer locked closed, an edge swipe cannot open it; only the openDrawer call
        // from the catalog button can.
        mDlSlide.setFocusableInTouchMode(false);
        settingDialog = new ReadSettingDialog(this, pageLoader);
        // The casts pick which setListener overload is called; this activity serves as both
        // listeners.
        settingDialog.setListener((ReadSettingDialog.OnAutoReadListener) this);
        settingDialog.setListener((ReadSettingDialog.OnThemeChangeListener) this);

        // 初始化目录
        initCatalog();
        // Run after settingDialog exists, because updateNightModeView and updateThemeColors style
        // the bottom menu.
        updateNightModeView();
        // 注册Battery
        IntentFilter filter = new IntentFilter();
        // Battery level and minute ticks both go to one receiver. Both receivers registered here
        // are unregistered in onDestroy.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED); // 电池变化
        filter.addAction(Intent.ACTION_TIME_TICK); // 时间TICK
        batteryReceiver.setActivity(this);
        registerReceiver(batteryReceiver, filter);
        // 注册广播
        netReceiver = new NetBroadcastReceiver();
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, netFilter);
        // 初始化屏幕亮度
        if (ReadSettingManager.getInstance().isBrightnessAuto()) {
            // An automatic setting uses the default window brightness; otherwise the stored
            // brightness value is applied.
            BrightnessUtils.setDefaultBrightness(ReadActivityNew.this);
        } else {
            BrightnessUtils.setBrightness(ReadActivityNew.this, ReadSettingManager.getInstance().getBrightness());
        }
        // 初始化屏幕常亮类型
        getWindow().addFlags((WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        // Posted so the system bars are hidden only once the page view is attached and laid out.
        mPvPage.post(() -> hideSystemUiLater());
        // 初始化当前模式
        applyStatusBarPadding();
        // Runs last with the views in place; adHelper is also what the presenter switches off for
        // a book that is free for now.
        onReadSettingsChanged();
        mPvPage.setReaderAdListener(adHelper = new AdPageProvider(this));
    }

    /**
     * 页面布局完成后隐藏系统UI
     */
    private void hideSystemUiLater() {
        hideSystemUi();
    }

    /**
     * Asks the ad manager for ads. It goes on only when an ad manager exists and debugMode is
     * true. onChapterOpened passes TYPE_MEDIUM_AD and AdPageProvider.requestAd passes the page
     * view's type; any unknown value loads all three kinds.
     */
    private void registerAdListener(int exclude) {
        if (XApplication.getInstance().getAdManager() == null || !XApplication.debugMode) {
            return;
        }
        switch (exclude) {
            case ReadActivityNew.TYPE_LARGE_AD:
                XApplication.getInstance().getAdManager().loadFeedAd(ReadActivityNew.this, largeAdListener);
                break;
            case ReadActivityNew.TYPE_SMALL_AD:
                XApplication.getInstance().getAdManager().loadBannerAd(ReadActivityNew.this, smallAdListener);
                break;
            case ReadActivityNew.TYPE_MEDIUM_AD:
                XApplication.getInstance().getAdManager().loadNativeAd(ReadActivityNew.this, mediumAdListener);
                break;
            default:
                // register all ads
                XApplication.getInstance().getAdManager().loadNativeAd(ReadActivityNew.this, mediumAdListener);
                XApplication.getInstance().getAdManager().loadFeedAd(ReadActivityNew.this, largeAdListener);
                XApplication.getInstance().getAdManager().loadBannerAd(ReadActivityNew.this, smallAdListener);
                break;
        }
    }

    /**
     * On KitKat and later the top menu gets the status bar height as top padding, so its content
     * sits below the bar.
     */
    private void applyStatusBarPadding() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            mAblTopMenu.setPadding(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d(TAG, "onWindowFocusChanged: " + mAblTopMenu.getMeasuredHeight());
    }

    /**
     * The button shows the mode it would switch to: in night mode it shows the morning label and
     * day icon, and in day mode the night label and icon. The bottom-menu colours are then redone.
     */
    private void updateNightModeView() {
        if (nightMode) {
            mTvNightMode.setText(StringUtils.getString(R.string.nb_mode_morning));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_day);
            mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            mTvNightMode.setText(StringUtils.getString(R.string.nb_mode_night));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_night);
            mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        updateThemeColors();
    }

    /**
     * Fast scroll is turned on here; onCreate then swaps the scroller's thumb image through
     * reflection.
     */
    private void initCatalog() {
        catalogAdapter = new CategoryAdapter();
        mLvCategory.setAdapter(catalogAdapter);
        mLvCategory.setFastScrollEnabled(true);
    }

    /***
     * 注册监听亮度变化的服务
     */
    private void registerBrightnessObserver() {
        // Any earlier registration is removed first so the observer is never attached twice.
        // Errors are swallowed, and in that case the flag stays false.
        try {
            if (settingsObserver != null && !observerRegistered) {
                ContentResolver resolver = getContentResolver();
                resolver.unregisterContentObserver(settingsObserver);
                resolver.registerContentObserver(brightnessModeUri, false, settingsObserver);
                resolver.registerContentObserver(brightnessUri, false, settingsObserver);
                resolver.registerContentObserver(brightnessAdjUri,false,settingsObserver);
                observerRegistered = true;
            }
        } catch (Throwable e) {
        }
    }

    /***
     * 移除监听亮度变化的服务
     */
    private void unregisterBrightnessObserver() {
        // Only unregisters after a registration that set the flag; errors are swallowed.
        try {
            if (settingsObserver != null && observerRegistered) {
                getContentResolver().unregisterContentObserver(settingsObserver);
                observerRegistered = false;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Wires PageLoader callbacks, the seek bar, page taps, the catalog and the bottom-menu
     * buttons. It must run after initReader, since it uses pageLoader, settingDialog and
     * catalogAdapter.
     */
    protected void initListeners() {
        pageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            @Override
            public void onChapterChange(int pos) {
                // The catalog highlight is in display order, while the seek bar stays in loader
                // order: with 10 chapters reversed, position 2 highlights row 7 and sets progress
                // 2.
                catalogAdapter.setSelectedChapter(isAscending ? pos : chapterPages.size() - pos - 1);
                mSbChapterProgress.setProgress(pos);
            }

            @Override
            public void requestChapters(List<TxtChapter> chapterPages) {
                // The presenter preloads the requested chapters, and the catalog is scrolled
                // through the handler to keep it on the current chapter.
                presenter.preloadPages(chapterPages);
                uiHandler.sendEmptyMessage(MSG_SELECT_CATEGORY);
                mTvPageTip.setVisibility(View.GONE);
            }

            @Override
            public void onCategoryFinish(List<TxtChapter> chapterPages) {
                // The same TxtChapter objects end up in both lists, so the convertCC title change
                // below is seen by the catalog and by the loader's list alike.
                ReadActivityNew.this.chapterPages.clear();
                ReadActivityNew.this.chapterPages.addAll(chapterPages);
                for (TxtChapter chapter : chapterPages) {
                    chapter.setTitle(StringUtils.convertCC(chapter.getTitle(),mPvPage.getContext()));
                }
                catalogAdapter.refreshItems(chapterPages);
                // 更新目录数目
                tv_chapter_number.setText("共 "+chapterPages.size()+" 章");
            }

            @Override
            public void onBookOpened() {
                // Nothing in this body runs again after the first book open.
                if (firstLoad) {
                    firstLoad = false;
                    long curTime = System.currentTimeMillis();
                    if (presenter.bookApi != null && presenter.bookApi.getUser() != null) {
                        UserInfo.User user = presenter.bookApi.getUser();
                        if (user != null) {
                            String userID = user.id;

                        }
                    }
                }
            }

            @Override
            public void onChapterOpened() {
                // Each chapter open asks for a fresh medium ad.
                registerAdListener(ReadActivityNew.TYPE_MEDIUM_AD);
                // 阅读埋点
                long curTime = System.currentTimeMillis();
                // The user id is left empty when there is no book API or no user.
                String userID = "";
                if (presenter.bookApi != null && presenter.bookApi.getUser() != null) {
                    UserInfo.User user = presenter.bookApi.getUser();
                    if (user != null) {
                        userID = user.id;
                    }
                }
                // Reports the 1-based chapter number, the time since the previous chapter opened,
                // the user id and the ad name and page extras, which are null when the book was
                // opened without startWithSource.
                BookTrackingUtils.reportRead(ReadActivityNew.this,presenter.getBook().title,
                        String.valueOf(pageLoader.currentChapter.getIndex() + 1), curTime - readStartTime,
                        userID, presenter.getBook(),
                        getIntent().getStringExtra(AppConfig.AD_NAME),
                        getIntent().getStringExtra(AppConfig.AD_WEBPAGE));
                // Starts the next span, so each report covers only the time spent on one chapter.
                readStartTime = curTime;
                presenter.syncReadProgress();
            }

            @Override
            public void onPageCountChange(int proPosition) {
            }

            @Override
            public void onPageChange(int proPosition) {
            }

            @Override
            public void onLoadingStart() {
                showLoadingDialog();
            }

            @Override
            public void onLoadingEnd() {
                hideLoadingDialog();
            }
        });
        mSbChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The tip shows a 1-based position out of max + 1 and only while the bottom menu
                // is visible; with max 99 and progress 0 it reads 1/100.
                if (mLlBottomMenu.getVisibility() == View.VISIBLE) {
                    mTvPageTip.setText((progress + 1) + "/" + (mSbChapterProgress.getMax() + 1));
                    mTvPageTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The jump happens only when the thumb is released, not on each progress change.
                int pagePos = mSbChapterProgress.getProgress();
                pageLoader.skipToChapter(pagePos);
                mTvPageTip.setVisibility(View.GONE);
            }
        });

        mPvPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                // A touch first closes the top menu or the settings dialog. The result is false
                // when something was closed and true otherwise, and it goes back to PageView as
                // the onTouch result.
                return !dismissTransientViews();
            }

            @Override
            public void center() {
                // A centre tap during auto-read pauses it and opens the auto-read dialog;
                // otherwise it toggles the menus.
                if (autoReadAnimator != null&&autoReadAnimator.isRunning()) {
                    autoReadAnimator.cancel();
                    autoReadDialog.showDialog(0, 0);
                } else {
                    toggleMenu(true);
                }
            }

            @Override
            public void nextPage() {

            }

            @Override
            public void cancel() {
            }

            @Override
            public void prePage() {    }
        });
        // 目录列表监听
        mLvCategory.setOnItemClickListener((parent, view, position, id) -> {
            mDlSlide.closeDrawer(Gravity.START);
            // The tapped row is a display position, so it is mirrored back to a loader position
            // when the catalog is reversed.
            pageLoader.skipToChapter(!isAscending ? chapterPages.size() - position - 1 : position);
        });

        // The catalog button sits in the visible bottom menu, so toggleMenu here hides the menus
        // as the drawer opens.
        mTvCategory.setOnClickListener(v -> {
            // 移动到指定位置。不移动到选中项
            if (catalogAdapter.getCount() > 0) {
                // The list scrolls to the current chapter in display order, but only once the
                // adapter has items.
                mLvCategory.setSelection(isAscending ? pageLoader.getChapterPos() : chapterPages.size() - pageLoader.getChapterPos() - 1);
            }
            toggleMenu(true);
            mDlSlide.openDrawer(Gravity.START);
        });

        // The menus are hidden before the settings dialog opens; the dismiss listener at the end
        // of this method hides the system bars again.
        mTvSetting.setOnClickListener(v -> {
            toggleMenu(false);
            settingDialog.show();
        });

        mTvPreChapter.setOnClickListener(v -> {
            // The highlight moves only when the loader actually changed chapter, so it does not
            // move at the first or last chapter.
            if (pageLoader.skipPreChapter()) {
                catalogAdapter.setSelectedChapter(isAscending ? pageLoader.getChapterPos() : chapterPages.size() - pageLoader.getChapterPos() - 1);
            }
        });

        mTvNextChapter.setOnClickListener(v -> {
            if (pageLoader.skipNextChapter()) {
                catalogAdapter.setSelectedChapter(isAscending ? pageLoader.getChapterPos() : chapterPages.size() - pageLoader.getChapterPos() - 1);
            }
        });

        mTvNightMode.setOnClickListener(v -> {
            // The stored flag and the loader get the new value first. Leaving night mode restores
            // the saved page style, and entering it forces BG_5 in both the dialog and the loader.
            ReadSettingManager.getInstance().setNightMode(!nightMode);
            pageLoader.setNightMode(!nightMode);
            if (nightMode) {
                nightMode = false;
                PageStyle currentStyle = ReadSettingManager.getInstance().getPageStyle();
                settingDialog.setPageStyle(currentStyle);
                pageLoader.setPageStyle(PageStyle.values()[currentStyle.ordinal()]);
            } else {
                nightMode = true;
                settingDialog.setPageStyle(PageStyle.BG_5);
                pageLoader.setPageStyle(PageStyle.values()[PageStyle.BG_5.ordinal()]);
            }
            updateNightModeView();
        });

        // This bottom-menu entry opens the chapter download screen for the current book.
        mTvCommunity.setOnClickListener(v -> ChapterDownloadActivity.start(this, presenter.getBook()));

        settingDialog.setOnDismissListener(dialog -> hideSystemUi());
    }

    /**
     * Called from the settings dialog: it closes the menus and dialog, starts auto-read and keeps
     * the screen on for its length.
     */
    @Override
    public void onAutoRead() {
        dismissTransientViews();
        updateAutoRead();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onThemeChanged(int theme) {
        // A theme value of 5 turns night mode on and selects BG_5; any other value only turns
        // night mode off and leaves the page style to the dialog.
        if (theme == 5) {
            nightMode = true;
            settingDialog.setPageStyle(PageStyle.BG_5);
        } else {
            nightMode = false;
        }

        pageLoader.setNightMode(nightMode);
        ReadSettingManager.getInstance().setNightMode(nightMode);

        updateNightModeView();
    }

    // 开启自动阅读
    public void updateAutoRead() {
        // A running animator is cancelled first so only one drives page turns, and a new one is
        // built each time so it uses the current autoReadInterval.
        if (autoReadAnimator != null && autoReadAnimator.isRunning()) {
            autoReadAnimator.cancel();
        }

        // Runs 0 to 100 in a straight line and repeats without end; each value fills the progress
        // bar and each repeat turns one page.
        autoReadAnimator = ValueAnimator.ofFloat(0, 100);
        autoReadAnimator.setRepeatCount(ValueAnimator.INFINITE);
        autoReadAnimator.setInterpolator(new LinearInterpolator());
        autoReadAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                progressbar.setProgress(0);
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mPvPage.autoNextPage();
            }
        });

        autoReadAnimator.addUpdateListener(animation -> updateProgress(animation));
        // The duration is 33000 ms minus the interval, so a larger interval turns pages faster:
        // 5000 gives 28000 ms per page, 30000 gives 3000 ms and 3000 gives 30000 ms.
        autoReadAnimator.setDuration(33 * 1000 - autoReadInterval).start();
    }

    private void updateProgress(ValueAnimator animation) {
        progressbar.setProgress((Float) animation.getAnimatedValue());
    }

    // 初始化自动阅读
    public void initAutoReadDialog() {
        // Built once. Plus and minus move autoReadInterval in steps of 1000 ms within 3000 to
        // 30000 and show it in seconds; a new value takes effect at the next updateAutoRead, such
        // as when the dialog is cancelled.
        if (autoReadDialog == null) {
            autoReadDialog = new AutoReadDialog(this);
            autoReadDialog.setLevel(autoReadInterval / 1000);
            autoReadDialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = v.getId();
                    if (i == R.id.plus) {
                        if (autoReadInterval < 30000) {
                            // Example: from 29000, plus gives 30000 and level 30; a second press
                            // changes nothing because 30000 is not below 30000.
                            autoReadDialog.setLevel((autoReadInterval = autoReadInterval + 1000) / 1000);
                        }
                    } else if (i == R.id.minor) {
                        if (autoReadInterval > 3000) {
                            autoReadDialog.setLevel((autoReadInterval = autoReadInterval - 1000) / 1000);
                        }
                    } else if (i == R.id.cannel) {
                        // The exit button stops auto-read, clears the keep-screen-on flag, hides
                        // the progress bar and closes the dialog without restarting.
                        if (autoReadAnimator.isRunning()) {
                            autoReadAnimator.cancel();
                        }
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        progressbar.setVisibility(View.GONE);
                        autoReadDialog.dismiss();
                        Toast.makeText(ReadActivityNew.this, "退出自动阅读", Toast.LENGTH_SHORT).show();
                        hideSystemUi();
                    }
                }
            });
            autoReadDialog.setCancelListener(cancelListener);
        }
    }

    /**
     * Stops the auto-read animator so it cannot keep turning pages once the window is gone.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoReadAnimator != null&&autoReadAnimator.isRunning()) {
            autoReadAnimator.cancel();
        }
    }

    /**
     * Handles the bottom-menu and title-bar buttons bound by ButterKnife; the listen button has no
     * action.
     */
    @OnClick(value = {R.id.tvBookReadError, R.id.ivBack, R.id.tv_order, R.id.iv_listen_read, R.id.iv_download_read, R.id.iv_more_readtitle})
    void onMenuClick(View view) {
        int i = view.getId();
        if (i == R.id.tvBookReadError) {
            presenter.showChapterList(presenter.getBookId());

        } else if (i == R.id.ivBack) {
            presenter.showAddShelfDialog();

        } else if (i == R.id.tv_order) {
            // The shared chapterPages list is reversed in place only when the presenter has a
            // non-empty chapter list; the order flag and its label flip on each click.
            if (null != presenter.chapterList && null != presenter.chapterList.chapters && presenter.chapterList.chapters.size() > 0) {
                catalogAdapter.setChapterCount(chapterPages.size());
                Collections.reverse(chapterPages);
                catalogAdapter.refreshItems(chapterPages);
            }
            isAscending = !isAscending;
            if (isAscending) {
                tv_order.setText("正序");
                Drawable drawable = getResources().getDrawable(R.drawable.ic_catalog_order);
                // setCompoundDrawables draws nothing without bounds, so they are set from the
                // drawable's minimum size.
                drawable.setBounds(0, 0, drawable
                        .getMinimumWidth(), drawable
                        .getMinimumHeight());
                tv_order.setCompoundDrawables(drawable, null, null, null);
            } else {
                tv_order.setText("倒序");
                Drawable drawable = getResources().getDrawable(R.drawable.ic_catalog_order_reverse);
                drawable.setBounds(0, 0, drawable
                        .getMinimumWidth(), drawable
                        .getMinimumHeight());
                tv_order.setCompoundDrawables(drawable, null, null, null);
            }
        } else if (i == R.id.iv_listen_read) {

        } else if (i == R.id.iv_download_read) {
            ChapterDownloadActivity.start(ReadActivityNew.this, presenter.getBook());
        } else if (i == R.id.iv_more_readtitle) {
            titlePopup.showAt(ll_read_title);
        }
    }

    /**
     * 关闭屏幕上的浮层
     */
    private boolean dismissTransientViews() {
        // The system bars are always hidden, then at most one thing is closed: the top menu if
        // shown, else the settings dialog. The result is true when something was closed.
        hideSystemUi();
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        } else if (settingDialog.isShowing()) {
            settingDialog.dismiss();
            return true;
        }
        return false;
    }

    /** 显示系统UI */
    private void showSystemUi() {
        // The navigation bar is only touched in immersive mode; the status bar is shown in both
        // modes.
        SystemBarUtils.showStatusBar(this);
        if (immersiveMode) {
            SystemBarUtils.showNavigationBar(this);
        }
    }

    /** 隐藏系统UI */
    private void hideSystemUi() {
        // The counterpart of showSystemUi: the status bar is always hidden and the navigation bar
        // only in immersive mode.
        SystemBarUtils.hideStatusBar(this);
        if (immersiveMode) {
            SystemBarUtils.hideNavigationBar(this);
        }
    }

    // 切换ActionBar和BottomMenu的显示
    private void toggleMenu(boolean hideStatusBar) {
        // The hideStatusBar argument is not read here; each call flips both menus between shown
        // and hidden.
        initMenuAnimations();

        // On hide, the animation starts before the views go GONE; on show, the views become
        // VISIBLE first so the slide-in is drawn. The page tip is hidden along with the menus.
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            mAblTopMenu.startAnimation(hideTopAnim);
            mLlBottomMenu.startAnimation(hideBottomAnim);

            mAblTopMenu.setVisibility(View.GONE);
            mLlBottomMenu.setVisibility(View.GONE);
            mTvPageTip.setVisibility(View.GONE);
        } else {
            mAblTopMenu.setVisibility(View.VISIBLE);
            mLlBottomMenu.setVisibility(View.VISIBLE);
            mAblTopMenu.startAnimation(showTopAnim);
            mLlBottomMenu.startAnimation(showBottomAnim);
        }
    }

    private void initMenuAnimations() {
        // Loaded once; the two hide animations are set to 200 ms.
        if (showTopAnim != null) return;

        // Top
        showTopAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        hideTopAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        // Bottom
        showBottomAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        hideBottomAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
        hideTopAnim.setDuration(200);
        hideBottomAnim.setDuration(200);
    }

    // 显示章节
    public void showChapters(List<ChapterList.BookChapter> chapterBeanList) {
        // The seek bar maximum is the last chapter index, never below 0; 120 chapters give a
        // maximum of 119.
        mSbChapterProgress.setMax(Math.max(0, chapterBeanList.size() - 1));
        // Progress comes from the skip extra, else from the stored progress when its first entry
        // is at least 2 (stored 5 gives 4), else 0.
        int chapterIndex[] = ReadConfig.getInstance().getReadProgress(presenter.getBookId());
        if (getIntent().getBooleanExtra(EXTRA_SKIP_CHAPTER, false)) {
            mSbChapterProgress.setProgress(getIntent().getIntExtra(EXTRA_CHAPTER_INDEX, 0));
        } else if (chapterIndex != null && chapterIndex.length > 0 && chapterIndex[0] >= 2) {
            mSbChapterProgress.setProgress(chapterIndex[0] - 1);
        } else {
            mSbChapterProgress.setProgress(0);
        }
        // The chapters are stored on the loader's book before openChapter, which reads them.
        pageLoader.getCollBook().setBookChapters(chapterBeanList);
        pageLoader.openChapter();
    }

    // 展示书籍目录
    public void updateCatalog() {
        // The page is refreshed through the handler only when the loader reports status 1; the
        // catalog adapter is notified either way.
        if (pageLoader.getPageStatus() == 1) {
            uiHandler.sendEmptyMessage(MSG_REFRESH_PAGE);
        }
        catalogAdapter.notifyDataSetChanged();
    }

    // 更新主题
    public void updateThemeColors() {
        // Night mode uses one grey for the bottom-menu text with night icons; day mode uses
        // another grey with day icons. The first progress layer is tinted to match.
        if (nightMode) {
            mTvCategory.setTextColor(ContextCompat.getColor(this,R.color.color_666666));
            mTvNightMode.setTextColor(ContextCompat.getColor(this,R.color.color_666666));
            mTvSetting.setTextColor(ContextCompat.getColor(this,R.color.color_666666));
            mTvPreChapter.setTextColor(ContextCompat.getColor(this,R.color.color_666666));
            mTvNextChapter.setTextColor(ContextCompat.getColor(this,R.color.color_666666));

            Drawable icon1 = ContextCompat.getDrawable(this,R.drawable.ic_read_dir_night);
            mTvCategory.setCompoundDrawablesWithIntrinsicBounds(null, icon1, null, null);

            Drawable icon2 = ContextCompat.getDrawable(this,R.drawable.ic_day);
            mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, icon2, null, null);

            Drawable icon3 = ContextCompat.getDrawable(this,R.drawable.ic_read_setup_night);
            mTvSetting.setCompoundDrawablesWithIntrinsicBounds(null, icon3, null, null);

            // The cast assumes the seek bar's progress drawable is a LayerDrawable.
            LayerDrawable drawable = (LayerDrawable)mSbChapterProgress.getProgressDrawable();
            Drawable icon4 = drawable.getDrawable(0);
            icon4.setColorFilter(ContextCompat.getColor(this, R.color.color_666666), PorterDuff.Mode.SRC);
            mSbChapterProgress.invalidate();
        } else {
            mTvCategory.setTextColor(ContextCompat.getColor(this,R.color.color_999999));
            mTvNightMode.setTextColor(ContextCompat.getColor(this,R.color.color_999999));
            mTvSetting.setTextColor(ContextCompat.getColor(this,R.color.color_999999));
            mTvPreChapter.setTextColor(ContextCompat.getColor(this,R.color.color_999999));
            mTvNextChapter.setTextColor(ContextCompat.getColor(this,R.color.color_999999));

            Drawable icon1 = ContextCompat.getDrawable(this,R.drawable.ic_read_dir);
            mTvCategory.setCompoundDrawablesWithIntrinsicBounds(null, icon1, null, null);

            Drawable icon2 = ContextCompat.getDrawable(this,R.drawable.ic_night);
            mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, icon2, null, null);

            Drawable icon3 = ContextCompat.getDrawable(this,R.drawable.ic_read_setup);
            mTvSetting.setCompoundDrawablesWithIntrinsicBounds(null, icon3, null, null);

            LayerDrawable drawable = (LayerDrawable)mSbChapterProgress.getProgressDrawable();
            Drawable icon4 = drawable.getDrawable(0);
            icon4.setColorFilter(ContextCompat.getColor(this,R.color.white), PorterDuff.Mode.SRC);
            mSbChapterProgress.invalidate();
        }
    }

    /**
     * Reloads the current chapter only when the loader reports status 1.
     */
    public void reloadPage() {
        if (pageLoader.getPageStatus() == 1) {
            pageLoader.reloadChapter();
        }
    }

    /**
     * The four methods below are ReadTitlePopup callbacks, passed on to the presenter or to other
     * screens.
     */
    @Override
    public void onAddToShelf() {
        presenter.addBookToShelf(false);
    }

    @Override
    public void onShare() {
        showShareDialog();
    }

    @Override
    public void onReportError() {
        presenter.showChapterList(presenter.getBookId());
    }

    @Override
    public void onBookDetail() {
        BookDetialActivity.start(this, presenter.getBookId());
    }

    /**
     * Opens the share popup over the reader layout; the share-target handlers take no action.
     */
    private void showShareDialog() {
        //分享的弹框
        SharePopup.show(this, R.layout.activity_read_new, new ShareClickListener() {
            @Override
            public void onWechatFriends(View view) {
            }
            @Override
            public void onWechatCircle(View view) {
            }
            @Override
            public void onQqFriends(View view) {
            }
            @Override
            public void onQqZone(View view) {
            }
            @Override
            public void onSina(View view) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes things in order: the top menu when not full screen; otherwise the settings
        // dialog, then the drawer. If none of these applies, including a shown menu in full
        // screen, the add-to-shelf dialog appears.
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            if (!ReadSettingManager.getInstance().isFullScreen()) {
                toggleMenu(true);
                return;
            }
        } else {
            if (settingDialog.isShowing()) {
                settingDialog.dismiss();
                return;
            }

            if (mDlSlide.isDrawerOpen(Gravity.START)) {
                mDlSlide.closeDrawer(Gravity.START);
                return;
            }
        }

        presenter.showAddShelfDialog();
    }

    /**
     * Paired with onStop, so brightness changes are observed only while the screen is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerBrightnessObserver();
    }

    /**
     * Injects this activity through the ActivityComponent.
     */
    @Override
    protected void initHook() {
        ((ActivityComponent) getActivityComponent()).injectReadActivityNew(this);
    }

    /**
     * The system bars are hidden again on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
        // 通知刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted 200 ms after resume on a Handler bound to the calling thread; RxBus
                // subscribers get a RecordAddEvent.
                RxBus.get().post(new RecordAddEvent());
            }
        }, 200L);
    }

    /**
     * Reading position is saved on each pause, so it survives if the process is killed later.
     */
    @Override
    public void onPause() {
        super.onPause();
        pageLoader.saveRecord();
    }

    /**
     * Ends the brightness observation begun in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterBrightnessObserver();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_new;
    }

    /**
     * Called by the loader's onLoadingStart; the dialog is created on first use.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createGifDialog(this, true, null);
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Tears down in order: RxBus, both receivers, pending handler messages, then every nested
     * helper's activity reference, the dialogs, the ad provider, and last the book, after which
     * pageLoader is null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        unregisterReceiver(batteryReceiver);
        batteryReceiver.setActivity(null);
        unregisterReceiver(netReceiver);
        uiHandler.removeMessages(MSG_SELECT_CATEGORY);
        uiHandler.removeMessages(MSG_REFRESH_PAGE);
        uiHandler.setActivity(null);
        // The cancel listener is cut off from this activity first, as release lets go of the
        // dialog; then a dialog that is showing is dismissed, otherwise it is released.
        if (autoReadDialog != null) {
            // The dialog's cancel listener is dropped before the dialog is dismissed, so
            // dismissing cannot restart auto-read.
            autoReadDialog.setCancelListener(null);
            if (autoReadDialog.isDialogShowing()) {
                autoReadDialog.dismiss();
            } else {
                autoReadDialog.release();
            }
            if (cancelListener != null) {
                cancelListener.activity = null;
            }
        }
        // Ad views may outlive the activity, so their touch listeners lose their activity
        // reference.
        if (smallAdTouch != null) smallAdTouch.setActivity(null);
        if (largeAdTouch != null) largeAdTouch.setActivity(null);
        if (mediumAdTouch != null) mediumAdTouch.setActivity(null);
        if (settingsObserver != null) settingsObserver.setActivity(null);
        if (mLvCategory != null) mLvCategory.setAdapter(null);
        if (settingDialog != null) {
            settingDialog.setListener((ReadSettingDialog.OnThemeChangeListener) null);
            settingDialog.setListener((ReadSettingDialog.OnAutoReadListener) null);
            settingDialog.release();
        }
        if (titlePopup != null) {
            titlePopup.setListener((ReadTitlePopup.ReadTitleListener) null);
        }
        // After detach, the provider's getters no longer reach this activity, and isNightMode
        // returns false.
        if (mPvPage != null && mPvPage.readerAdListener != null && mPvPage.readerAdListener instanceof AdPageProvider) {
            ((AdPageProvider) mPvPage.readerAdListener).detach();
        }
        // Closes the book and sets pageLoader to null.
        pageLoader.closeBook();
        pageLoader = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the volume-key setting on, volume down and up turn pages. The loader's result is
        // returned directly and super is not called for these keys, whether or not the page moved.
        boolean isVolumeTurnPage = ReadSettingManager.getInstance().isVolumeTurnPage();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (isVolumeTurnPage) {
                    return pageLoader.skipToNextPage();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (isVolumeTurnPage) {
                    return pageLoader.skipToPrePage();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The status bar is hidden for any result, whatever the request code.
        SystemBarUtils.hideStatusBar(this);

        switch (requestCode) {
            case REQUEST_SETTINGS: {
                // The full screen setting is read again after the settings screen; a change
                // updates immersiveMode, and the navigation bar is then hidden or restored to
                // match.
                boolean immersiveMode = ReadSettingManager.getInstance().isFullScreen();
                if (this.immersiveMode != immersiveMode) {
                    this.immersiveMode = immersiveMode;
                    onReadSettingsChanged();
                }
                if (this.immersiveMode) {
                    SystemBarUtils.hideNavigationBar(this);
                } else {
                    SystemBarUtils.restoreNavigationBar(this);
                }
                break;
            }
            default:
                break;
        }
    }

    private void onReadSettingsChanged() {

    }


    /**
     * Called through RxBus on the after_login tag; the presenter reloads so that data tied to the
     * user is fetched again.
     */
    @Subscribe(tags = {@Tag("after_login")})
    public void afterLogin(UserInfo userInfo) {
        presenter.reload();
    }

    /**
     * Keeps a JSON list of up to 20 recently opened books under the READRECORDID preference,
     * newest first, with at most one entry per _id.
     */
    public void saveReadRecord(BookListsBean data) {
        List<BookListsBean> datas;
        // A missing or empty value starts a new list.
        String searchBookData = SharedPrefsHelper.getInstance().getString("READRECORDID", null);
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(searchBookData)) {
            Type type = new TypeToken<List<BookListsBean>>() {
            }.getType();
            datas = gson.fromJson(searchBookData, type);
            BookListsBean deleteBean = null;
            // The old entry for the same _id is removed so the book moves to the front instead of
            // appearing twice.
            for (BookListsBean data1 : datas) {
                if (data1._id.equals(data._id)) {
                    deleteBean = data1;
                    break;
                }
            }
            if (null != deleteBean) {
                datas.remove(deleteBean);
            }
        } else {
            datas = new ArrayList<>();
        }
        // Example: a full list of 20 plus a new book makes 21, and removing index 20 drops the
        // oldest, leaving 20; re-opening a listed book keeps the size the same.
        datas.add(0, data);
        if (datas.size() > 20 && null != datas.get(20)) {
            datas.remove(20);
        }
        SharedPrefsHelper.getInstance().putString("READRECORDID", gson.toJson(datas));
    }

    /**
     * Opens the reader at its saved position, as not from SD.
     */
    public static void start(Context context, BookListsBean book) {
        startWithSdFlag(context, book, false);
    }


    /**
     * Opens the reader at a given chapter index; onCreate and showChapters both read these extras.
     */
    public static void startAtChapter(Context context, BookListsBean book, int chapterIndex) {
        context.startActivity(new Intent(context, ReadActivityNew.class).putExtra(EXTRA_BOOK_BEAN, book).putExtra(EXTRA_SKIP_CHAPTER, true).putExtra(EXTRA_IS_FROM_SD, false).putExtra(EXTRA_CHAPTER_INDEX, chapterIndex));
    }

    /**
     * Builds the list bean from the detail and passes on the ad name and page, which
     * onChapterOpened reports.
     */
    public static void startFromDetail(Context context, BookDetail detail, String adName, String adWebPage) {
        startWithSource(context, detail.buildBean(), false, adName, adWebPage);
    }

    /**
     * Returns the same intent as start without launching it, for callers that start the activity
     * themselves.
     */
    public static Intent getStartIntent(Context context, BookListsBean book) {
        return new Intent(context, ReadActivityNew.class)
                .putExtra(EXTRA_BOOK_BEAN, book)
                .putExtra(EXTRA_IS_FROM_SD, false);
    }

    /**
     * Launches the reader with the given SD flag and no ad extras.
     */
    public static void startWithSdFlag(Context context, BookListsBean book, boolean isFromSD) {
        context.startActivity(new Intent(context, ReadActivityNew.class).putExtra(EXTRA_BOOK_BEAN, book).putExtra(EXTRA_IS_FROM_SD, isFromSD));
    }

    /**
     * Launches the reader with ad name and page extras, read back in onChapterOpened for tracking.
     */
    public static void startWithSource(Context context, BookListsBean book, boolean isFromSD,
                                       String adName, String adWebPage) {
        context.startActivity(new Intent(context, ReadActivityNew.class)
                .putExtra(EXTRA_BOOK_BEAN, book)
                .putExtra(EXTRA_IS_FROM_SD, isFromSD)
                .putExtra(AppConfig.AD_NAME, adName)
                .putExtra(AppConfig.AD_WEBPAGE, adWebPage));
    }


    /**
     * Supplies ad views and a cover view to the page view. With ads off each ad getter returns
     * null; with no ad manager it returns the stored view. In debugMode it makes one placeholder
     * ImageView per slot; otherwise the ad manager creates a new view on each call.
     */
    static class AdPageProvider implements PageView.ReaderAdListener {

        /**
         * Current view per slot (medium, large, small), filled by the setters when ViewCallback
         * delivers an ad.
         */
        private View   adView             ;
        private View   secondAdView       ;
        private View   thirdAdView        ;
        /**
         * None of these three is changed in this class, so getAdType returns 0 for any key.
         */
        private int    mediumAdType        = 0;
        private int    smallAdType         = 0;
        private int    defaultAdType      = 0;
        View layout;
        private boolean adEnabled = true;

        public ReadActivityNew activity;

        /**
         * The reference is plain and cleared by detach in the activity's onDestroy.
         */
        public AdPageProvider(ReadActivityNew activity) {
            this.activity = activity;
            // The cover layout is inflated once with no parent and disabled; getCoverView returns
            // this same view each time.
            layout = LayoutInflater.from(this.activity).inflate(R.layout.layout_coverpage, null, false);
            layout.setEnabled(false);
        }

        @Override
        public View getMediumAdView() {
            if (!adEnabled) return null;
            if (XApplication.getInstance().getAdManager() == null) {
                return adView;
            }
            // In debugMode the placeholder is created once and kept; in release mode a new native
            // view is created on each call while the activity is set.
            if (XApplication.debugMode) {
                if (this.adView == null) {
                    this.adView = new ImageView(XApplication.getContext());
                    return this.adView;
                }
            } else if (activity != null) {
                this.adView = XApplication.getInstance().getAdManager().createNativeView(activity);
            }
            return this.adView;
        }

        /**
         * Same pattern as getMediumAdView, but the release path asks the ad manager for a banner
         * view.
         */
        @Override
        public View getLargeAdView() {
            if (!adEnabled) return null;
            if (XApplication.getInstance().getAdManager() == null) {
                return secondAdView;
            }
            if (XApplication.debugMode) {
                if (this.secondAdView == null) {
                    this.secondAdView = new ImageView(XApplication.getContext());
                }
            } else if (activity != null) {
                this.secondAdView = XApplication.getInstance().getAdManager().createBannerView(activity);
            }
            return this.secondAdView;
        }

        @Override
        public View getSmallAdView() {
            if (!adEnabled) return null;
            if (XApplication.getInstance().getAdManager() == null) {
                return thirdAdView;
            }
            if (XApplication.debugMode) {
                if (this.thirdAdView == null) {
                    this.thirdAdView = new ImageView(XApplication.getContext());
                }
            } else if(activity != null) {
                this.thirdAdView = XApplication.getInstance().getAdManager().createFeedView(activity);
            }
            return this.thirdAdView;
        }

        /**
         * ViewCallback calls these setters when an ad arrives; they replace whatever view the slot
         * held.
         */
        @Override
        public void setMediumAdView(View adView) {
            this.adView = adView;
        }

        @Override
        public void setLargeAdView(View secondAdView) {
            this.secondAdView = secondAdView;
        }

        @Override
        public void setSmallAdView(View thirdAdView) {
            this.thirdAdView = thirdAdView;
        }

        /**
         * Off: no more ads are asked for and the ad pages get no views.
         */
        public void setAdEnabled(boolean adEnabled) {
            // Turning ads off also drops all three stored views, so nothing shown before can come
            // back.
            this.adEnabled = adEnabled;
            if (!adEnabled) {
                adView = secondAdView = thirdAdView = null;
            }
        }

        /**
         * Ad requests are passed to registerAdListener only while ads are on and the activity is
         * still set.
         */
        @Override
        public void requestAd(int type) {
            if (null != activity && adEnabled)
                activity.registerAdListener(type);
        }

        /**
         * Maps a slot key to its type; any unknown key falls back to the default type.
         */
        @Override
        public int getAdType(String key) {
            switch (key) {
                case "mediumad":
                    return mediumAdType;
                case "smallad":
                    return smallAdType;
                default:
                    return defaultAdType;
            }
        }

        /**
         * Returns the single disabled cover layout made in the constructor.
         */
        @Override
        public View getCoverView() {
            return layout;
        }

        /**
         * Gives an empty string when anything needed is missing or the current chapter is the
         * last. With 10 chapters, position 9 gives empty because 10 <= 10; position 3 gives
         * chapter index 4's title after the prefix.
         */
        @Override
        public String getNextChapterTitle() {
            if (null == activity || null == activity.presenter || null == activity.pageLoader)
                return "";
            ReadPresenter presenter = activity.presenter;
            PageLoader pageLoader = activity.pageLoader;
            if (null == presenter.chapterList || null == pageLoader || null == presenter.chapterList.chapters || presenter.chapterList.chapters.size() <= pageLoader.getChapterPos() + 1)
                return "";
            return "下一章：" + presenter.chapterList.chapters.get(pageLoader.getChapterPos() + 1).title;
        }

        @Override
        public void release() {
        }

        /**
         * Follows the activity's night flag, and returns false once detached.
         */
        @Override
        public boolean isNightMode() {
            if (null != activity)
                return activity.nightMode;
            return false;
        }

        /**
         * Called from onDestroy; after this, requestAd, getNextChapterTitle and isNightMode stop
         * using the activity.
         */
        public void detach() {

            activity = null;
        }
    }
}
