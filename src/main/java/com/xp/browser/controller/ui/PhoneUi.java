/*
 * Builds and drives the phone browser layout. The constructor inflates the root layout, looks up
 * its frames, adds the top view controller over the center area and creates the bottom toolbar
 * holder, and every other method assumes that setup has run. The bottom bar is shown or hidden by
 * moving the toolbar view into or out of bottomLayout and posting a new height, with
 * bottomBarShown blocking repeated calls. Margins, progress and tab state are read from the
 * MainController singleton and its current tab at call time, and onDestroy clears the activity and
 * context, so it must come last.
 */
package com.xp.browser.controller.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.barlibrary.BarHide;
import com.xp.browser.barlibrary.ImmersionBar2;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.controller.TabController2;
import com.xp.browser.multitab.TabSwitcher;
import com.xp.browser.utils.AndroidUtils;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.StatusBarUtil2;
import com.xp.browser.view.BackgroundRelativeLayout;
import com.xp.browser.view.BrowserCenterView;
import com.xp.browser.view.CrashRecoveryController;
import com.xp.browser.view.CrashRecoveryTabInfo;
import com.xp.browser.view.DropDownView;
import com.xp.browser.view.FullScreenTouchView;
import com.xp.browser.view.LYWebView;
import com.xp.browser.view.Tab;
import com.xp.browser.view.TopViewController;
import com.xp.browser.view.ToolBarView;
import com.xp.browser.view.WebTab;

public class PhoneUi extends BaseUi {

    private static final String TAG = "PhoneUi";
    /**
     * Delay before scrollWebViewAfterKeyboard re-applies the web view's scroll position.
     */
    private static final int TIMEOUT_DELAY = 200; // ms

    // view
    protected BackgroundRelativeLayout mainLayout;
    /**
     * Non-null only while a custom view is shown: showCustomView creates it and exitFullScreen
     * removes and clears it.
     */
    protected FrameLayout customViewContainer;
    /**
     * Snapshot taken once in initViews: index 0 is topViewHeight, used as the center top margin,
     * and index 1 is toolbarHeight; later changes to the two fields are not copied here.
     */
    protected int[] barHeights;

    /**
     * One static instance shared by the custom view and its container when both are added in
     * showCustomView.
     */
    protected static final FrameLayout.LayoutParams MATCH_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    protected static final FrameLayout.LayoutParams CENTER_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.CENTER);

    /**
     * Pixel height from R.dimen.toolbar_height, set in initViews and returned by getToolbarHeight.
     */
    protected int toolbarHeight = 0;
    /**
     * Includes the status bar height on top of R.dimen.top_view_height.
     */
    protected int topViewHeight = 0;

    /**
     * Looked up with the same id as centerViewContainer, so both fields refer to one view.
     */
    private FrameLayout centerViewFrame;  // for the center view layout
    /**
     * Receives centerGroupParams whenever resetCenterMargin applies margins.
     */
    private BrowserCenterView centerGroup;
    /**
     * Created lazily by the first attachMultiTab call; isFullScreen, handleBackPressed, onResume
     * and onPause all check it for null.
     */
    private TabSwitcher multiWindowHelper;
    /**
     * Created in initViews and not null after the constructor; showBottomBarView moves its view
     * into bottomLayout.
     */
    private ToolBarView bottomViewHolder;  // 制作底部菜单栏
    private FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private TopViewController topView;

    /**
     * One params object reused and changed in place by each resetCenterMargin call.
     */
    private FrameLayout.LayoutParams centerGroupParams;

    /**
     * Non-null exactly while a custom view is shown; isCustomViewShowing and exitFullScreen test
     * it.
     */
    private View customView;

    /**
     * Saved so exitFullScreen can report the view as hidden to the same client.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Orientation in effect before showCustomView, restored by exitFullScreen.
     */
    private int originalOrientation;

    /**
     * Re-read from the current tab on every progress call, so it always follows the tab that is
     * current at that moment.
     */
    private ProgressBar progressBar;

    // the root layout, parent of the main layout;
    private View rootView;
    private FrameLayout centerViewContainer;
    /**
     * Its height is switched between 0 and the toolbar height as the bottom bar is hidden or
     * shown.
     */
    private FrameLayout bottomLayout;
    /**
     * Its parent must be a LinearLayout, since the margin methods cast its layout params to
     * LinearLayout.LayoutParams.
     */
    private FrameLayout centerLayout;
    private FrameLayout fullScreenFrame;
    /**
     * Placed topViewHeight below its parent's top edge in initViews.
     */
    private DropDownView dropDownView; // 头部下拉View
    /**
     * Created lazily by showCrashRecovery or resetCrashRecovery.
     */
    private CrashRecoveryController crashRecoveryView;

    /**
     * Bound to the thread that constructs this object; runs the delayed keyboard scroll.
     */
    private Handler handler;
    private FullScreenTouchView fullScreenTouchView;
    /**
     * Guards showBottomBarView and hideBottomBar against repeated work; setBottomBarGone and
     * setBottomBarVisible do not change it.
     */
    private boolean bottomBarShown;


    @Override
    public View getContentFrame() {
        return getCenterViewFrame();
    }

    /**
     * bottomBarShown must be false before initViews, because initViews may call showBottomBar,
     * which only attaches the bar when the flag is clear.
     */
    public PhoneUi(Activity activity) {
        super(activity);
        centerGroupParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bottomBarShown = false;
        handler = new Handler();
        initViews();
    }

    /**
     * Heights are resolved first, because barHeights copies them and the drop-down margin and top
     * view size use topViewHeight. For example, a 48px top view dimension with a 24px status bar
     * gives topViewHeight 72, and the drop-down starts 72px down.
     */
    private void initViews() {
        Log.d(TAG, "init ui");

        topViewHeight = getDimensionPixel(R.dimen.top_view_height) + StatusBarUtil2.getStatusBarHeight(context);
        toolbarHeight = getDimensionPixel(R.dimen.toolbar_height);
        barHeights = computeBarHeights();
        // Inflated with no parent, so rootView is not attached to the window here; callers take it
        // from getRootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.phone_ui, null);

        mainLayout = rootView.findViewById(R.id.main_layout);
        dropDownView = rootView.findViewById(R.id.drop_down_view);
        // getLayoutParams is typed as ViewGroup.LayoutParams, so this constructor copies only
        // width and height; any earlier margins and relative rules are replaced.
        RelativeLayout.LayoutParams dropdownLp = new RelativeLayout.LayoutParams(
                dropDownView.getLayoutParams());
        dropdownLp.setMargins(0, topViewHeight, 0, 0);
        dropDownView.setLayoutParams(dropdownLp);

        centerViewContainer = rootView.findViewById(R.id.layout_center_view);
        centerLayout = rootView.findViewById(R.id.layout_center);
        centerGroup = rootView.findViewById(R.id.layout_center_group);
        bottomLayout = rootView.findViewById(R.id.layout_bottom);
        centerViewFrame = rootView.findViewById(R.id.layout_center_view);
        bottomViewHolder = new ToolBarView(context, rootView);
        fullScreenFrame = rootView.findViewById(R.id.fullscreen_frame);
        // Only when getCoreCount returns 1 is the bar attached now; otherwise it waits for
        // showBottomBar, onConfigurationChanged or onMultiWindowModeChanged.
        if (1 == AndroidUtils.getCoreCount(activity)) {
            showBottomBar();
        }
        // Runs last because it needs centerViewContainer and topViewHeight.
        addTopView();
    }

    private int[] computeBarHeights() {
        int[] posAndHeight = { topViewHeight, toolbarHeight };
        return posAndHeight;
    }

    public ViewGroup getFullScreenFrame() {
        return fullScreenFrame;
    }

    /**
     * getDimensionPixelOffset drops the fraction, so 10.7px becomes 10; it reads the application's
     * resources, not this context's.
     */
    public int getDimensionPixel(int id) {
        return BrowserApplication.getInstance().getResources().getDimensionPixelOffset(id);
    }

    private void addTopView() {
        topView = new TopViewController(context, rootView);
        // Full width, exactly topViewHeight tall, pinned to the top of the center container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topViewHeight);
        params.gravity = Gravity.TOP;
        Log.v(TAG, "PhoneUI addWebViewHead 150mWebBrowserTopView = "+topView.hashCode());
        centerViewContainer.addView(topView.getView(), params);
        // These run during construction, so MainController.getInstance() must already return a
        // controller when PhoneUi is built.
        MainController.getInstance().refreshCurrentTab();
        MainController.getInstance().releaseMenu();

    }

    private void logFullScreenMode() {
        Log.v(TAG, "initFullScreenMode 1111");
    }

    public void restoreCenterLayout() {
        resetCenterMargin();
        MainController.getInstance().pauseWebView();

    }

    /**
     * topMargin is always 0, so both branches set zero margins. On a navigation or news tab it
     * also moves the top view back to translation 0 and returns early without applying the params
     * if there is no top view.
     */
    public void resetCenterMargin() {
        Log.v("LYWebViewTitleHelper","setCenterViewMargin");
        int topMargin = 0;
        if (!MainController.getInstance().isNavigationTab() &&
                !MainController.getInstance().isNewsTab()) {
            centerGroupParams.setMargins(0, topMargin, 0, 0);
        } else {
            centerGroupParams.setMargins(0, 0, 0, 0);
            if (topView == null) {
                return;
            }

            topView.getView().setTranslationY(0);
        }

        centerGroup.setLayoutParams(centerGroupParams);
    }

    @Override
    public void showBottomBar() {
        // Repeated calls do nothing while the bar is shown.
        if (bottomBarShown) {
            return;
        }
        showBottomBarView();
    }

    @Override
    public void hideBottomBar() {
        // While MainController reports multi-window mode the bar is left as it is.
        if (MainController.getInstance().isInMultiWindow(context)) {
            return;
        }
        if (!bottomBarShown) {
            return;
        }
        bottomBarShown = false;
        bottomLayout.removeAllViews();
        final RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        layoutParams.height = 0;
        // The zero height is applied through post, so it takes effect on the view's message queue
        // after this method returns; the bar view itself is removed at once.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                bottomLayout.setLayoutParams(layoutParams);
            }
        };
        bottomLayout.post(runnable);
    }

    /**
     * If the toolbar has no view, the flag stays false, so a later call tries again.
     */
    private void showBottomBarView() {
        if (bottomBarShown) {
            return;
        }
        View bottomBar = bottomViewHolder.getView();
        if (bottomBar == null) {
            return;
        }
        bottomBarShown = true;
        // This local shadows the field; getDimension cast to int truncates just as
        // getDimensionPixelOffset does, so it matches toolbarHeight.
        int toolbarHeight = (int) context.getResources()
                .getDimension(R.dimen.toolbar_height);
        bottomLayout.removeAllViews();
        final RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        layoutParams.height = toolbarHeight;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                bottomLayout.setLayoutParams(layoutParams);
            }
        };
        bottomLayout.post(runnable);
        // The bar view is added at once at toolbar height, while its container's new height
        // arrives through the posted runnable.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeight);
        bottomLayout.addView(bottomBar, params);
    }

    @Override
    public void adjustCenterMargin() {
        // 调整中心区域布局
        // 如果是导航页,走另一套逻辑
        adjustCenterLayout();
    }

    /**
     * Navigation tabs get zero margins; any other tab gets bar margins according to the core
     * count.
     */
    private void adjustCenterLayout() {
        if (MainController.getInstance().isNavigationTab()) {
            resetCenterTopLayout();
        } else {
            applyTopMargin();
        }
    }

    /**
     * setLayoutParams is called only when a margin is non-zero, so layout is not requested again
     * for no change; the scroll reset always runs.
     */
    private void resetCenterTopLayout() {
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) centerLayout
                .getLayoutParams();
        if (layout.bottomMargin != 0 || layout.topMargin != 0) {
            layout.topMargin = 0;
            layout.bottomMargin = 0;
            centerLayout.setLayoutParams(layout);
        }
        centerViewFrame.scrollTo(centerViewFrame.getScrollX(), 0);
    }

    private void applyTopMargin() {
        // With a core count of 2 the bottom-margin variant is used; any other count goes through
        // setTopMargin.
        if (2 == AndroidUtils.getCoreCount(context)) {
            adjustBottomMargin();
            return;
        }
        setTopMargin(false);
    }

    /**
     * 设置顶部距离..
     * @param isShowTitle
     */
    protected void setTopMargin(boolean isShowTitle) {
        // Top margin is barHeights[0] except on a navigation tab, where it is 0. The shortcut
        // below applies only while the bottom margin is 0, so once a toolbar height has been set,
        // each call recomputes and applies the margins again.
        int top = barHeights[0];
        if (MainController.getInstance().isNavigationTab()) {
            top = 0;
        }
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) centerLayout
                .getLayoutParams();
        if (layout.bottomMargin == 0 && layout.topMargin == top) {
            return;
        }
        layout.topMargin = top;
        try {
            //这里需要使用toolbar控件的高度，不需要偏移量
            layout.bottomMargin = getNavigationView().getView().getHeight();
            if (layout.bottomMargin == 0) {
                layout.bottomMargin = getNavigationView().getView().getLayoutParams().height;
            }
        } catch (NullPointerException e) {
            layout.bottomMargin = 0;
        }
        centerLayout.setLayoutParams(layout);
        centerViewFrame.scrollTo(centerViewFrame.getScrollX(), 0);
    }


    /**
     * Skips work only when the margins already equal barHeights[0] on top and minus barHeights[1]
     * below. Otherwise it uses the measured toolbar height, with no fallback to the declared
     * height.
     */
    protected void adjustBottomMargin() {
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) centerLayout
                .getLayoutParams();
        int top = barHeights[0];
        int bottom = barHeights[1];
        if (layout.bottomMargin == -bottom && layout.topMargin == top) {
            return;
        }
        layout.topMargin = top;
        try {
            layout.bottomMargin = getNavigationView().getView().getHeight();
        } catch (NullPointerException e) {
            layout.bottomMargin = 0;
        }
        centerLayout.setLayoutParams(layout);
        centerViewFrame.scrollTo(centerViewFrame.getScrollX(), 0);
    }

    /**
     * The switcher is built once with the first controller; later calls reopen it and ignore the
     * controller they pass.
     */
    @Override
    public void attachMultiTab(TabController2 tabController) {
        if (multiWindowHelper == null) {
            multiWindowHelper = new TabSwitcher(tabController, this);
        }
        multiWindowHelper.open();
    }

    @Override
    public boolean isFullScreen(){
        // True only while a tab switcher exists and reports itself open.
        if (multiWindowHelper == null) {
            return false;
        }
        return multiWindowHelper.isOpen();
    }

    @Override
    public boolean handleBackPressed() {
        // Once the switcher exists, the result is its editing state rather than the base class's
        // false.
        if (multiWindowHelper == null) {
            return super.handleBackPressed();
        }
        return multiWindowHelper.isEditing();
    }

    @Override
    public ProgressBar getProgressBar() {
        // Null when there is no current tab or it has no page view, so every progress method
        // null-checks the result.
        Tab tab = getCurrentTab();
        if (tab == null || tab.getPageView() == null) {
            return null;
        }
        return tab.getPageView().getProgressBar();
    }

    private Tab getCurrentTab() {
        return MainController.getInstance().getCurrentTab();
    }

    @Override
    public void showProgressBar() {
        progressBar = getProgressBar();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgressBar() {
        progressBar = getProgressBar();
        if (progressBar != null) {
            // Progress is reset before hiding, so the next show starts from zero.
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
        }
    }
    @Override
    public int getToolbarHeight() {
        return toolbarHeight;
    }
    @Override
    public int getTopViewHeight() {
        return topViewHeight;
    }

    // ProgressBar设置
    @Override
    public void setLoadProgress(int progress) {
        progressBar = getProgressBar();
        if (progressBar != null) {
            // ProgressBar clamps the value to its own range, so an out-of-range value does not
            // throw.
            progressBar.setProgress(progress);
        }
    }

    @Override
    public ViewGroup getContentContainer() {
        return centerLayout;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onFullScreenChanged(boolean full) {
    }

    @Override
    public void onResume() {
        // topView is null-checked, but bottomViewHolder is used directly because the constructor
        // always creates it.
        if (topView != null) {
            topView.onResume();
        }
        bottomViewHolder.onResume();
        logFullScreenMode();
        if (multiWindowHelper != null) {
            // Brings back the tabs that onPause hid.
            multiWindowHelper.showTabs();
        }

        super.onResume();
    }

    private TopViewController getTopViewField() {
        return topView;
    }

    @Override
    public void onPause() {
        bottomViewHolder.onPause();
        if (multiWindowHelper != null) {
            multiWindowHelper.hideTabs();
        }
        super.onPause();
    }

    @Override
    public void showCustomView(View view, int requestedOrientation,
                               WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // A second request while one view is shown is answered at once through its own
            // callback, and the first view stays.
            callback.onCustomViewHidden();
            return;
        }

        // Store the current orientation, and set the new requested orientation.
        originalOrientation = activity.getRequestedOrientation();

        // The decor view must be a FrameLayout, because it is cast before the container is added.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        // Add the custom view to it's container.
        customViewContainer = new BlockingFrameLayout(activity);
        customViewContainer.addView(view, MATCH_PARAMS);
        decor.addView(customViewContainer, MATCH_PARAMS);
        customView = view;
        // Does nothing in this class, but subclasses that override it learn of the change here.
        onFullScreenChanged(true);

        // Save the callback.
        customViewCallback = callback;

        // Change the orientation.
        activity.setRequestedOrientation(requestedOrientation);

        // Hide the menu.
        activity.invalidateOptionsMenu();

        // System bars are hidden while the custom view fills the window; exitFullScreen shows them
        // again.
        ImmersionBar2.with(activity)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    // A custom FrameLayout that does not pass touches to the WebView beneath.
    static class BlockingFrameLayout extends FrameLayout {

        /**
         * Paints a black background behind the custom view.
         */
        public BlockingFrameLayout(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(R.color.black));
        }

        /**
         * Children are offered touches first, so only touches they leave unhandled stop here
         * instead of reaching the views underneath.
         */
        @Override
        public boolean onTouchEvent(MotionEvent t) {
            return true;
        }
    }

    @Override
    public void exitFullScreen() {
        // If we have a custom view, remove it from the decor and notify the client.
        if (customView == null) {
            // With no custom view a call does nothing, so calling it twice has no further effect.
            return;
        }

        onFullScreenChanged(false);

        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        // The container is removed and both fields are cleared before the client is told, so
        // isCustomViewShowing is already false when the callback runs.
        decor.removeView(customViewContainer);
        customViewContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();

        // Change the orientation to original.
        activity.setRequestedOrientation(originalOrientation);

        // Show the menu.
        activity.invalidateOptionsMenu();

        // Shows the system bars that showCustomView hid.
        ImmersionBar2.with(activity)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
    }

    @Override
    public boolean isCustomViewShowing() {
        return customView != null;
    }

    @Override
    public boolean isBottomBarVisible() {
        return bottomBarShown;
    }

    @Override
    public void showCrashRecovery(CrashRecoveryTabInfo tabInfo) {

        // Built on first use from the layout's crash-recovery view; resetCrashRecovery does the
        // same.
        if (crashRecoveryView == null) {
            crashRecoveryView = new CrashRecoveryController(
                    rootView.findViewById(R.id.crash_recovery_layout));
        }
        crashRecoveryView.show(tabInfo);
    }

    @Override
    public void resetCrashRecovery() {
        if (crashRecoveryView == null) {
            crashRecoveryView = new CrashRecoveryController(
                    rootView.findViewById(R.id.crash_recovery_layout));
        }
        crashRecoveryView.hide();
    }

    @Override
    public boolean isCrashRecoveryShown() {
        // Requires crashRecoveryView to exist, which needs an earlier showCrashRecovery or
        // resetCrashRecovery call.
        return crashRecoveryView.getLayout().getVisibility() == View.VISIBLE;
    }

    /**
     * Draws rootView at its current size into an RGB_565 bitmap with no alpha and 2 bytes per
     * pixel, so a 1080x1920 view uses about 4 MB. A view that has not been laid out has width or
     * height 0, and createBitmap throws for that.
     */
    public Bitmap captureScreenshot() {
        centerLayout.invalidate();
        int width = rootView.getWidth();
        int height = rootView.getHeight();
        Bitmap capture = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(capture);
        rootView.draw(canvas);
        Rect rect = new Rect();
        Window window = MainController.getInstance().getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        // The region starts at 0,0 and spans the full size, so the result covers the whole root
        // view.
        Bitmap screenshot = Bitmap.createBitmap(capture, 0, 0, width,
                height );
        // Detaches the canvas from the bitmap once drawing is done.
        canvas.setBitmap(null);
        return screenshot;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        applyConfiguration(newConfig);
        // This reads topView without a null check, which relies on the constructor having created
        // it.
        Log.v(TAG, "PreferanceUtil.isTitleBarShow()"+ BrowserSettings2.isTitleBarShow()
                +"BrowserTopView getView = "+topView.getView().hashCode()
                +"BrowserTopView : "+topView.hashCode());
        // With a core count of 2 the bottom bar is left alone; otherwise it follows the
        // multi-window state.
        if (2 != AndroidUtils.getCoreCount(activity)) {
            if (!MainController.getInstance().isInMultiWindow(activity)) {
                    Log.d(TAG, "onConfigurationChanged-->showBottomBar");
                    showBottomBar();
            } else {
                    Log.d(TAG, "onConfigurationChanged-->hideBottomBar");
                hideBottomBar();
            }
        }

        // Passes the new configuration to the toolbar after the bar has been shown or hidden.
        if (bottomViewHolder != null) {
            bottomViewHolder.onConfigurationChanged(newConfig);
        }
    }

    private void applyConfiguration(Configuration newConfig) {
    }



    @Override
    public void onMultiWindowModeChanged(boolean isMultiWindowMode) {
        Log.d(TAG, "onMultiWindowModeChanged-->isMultiWindowMode");
        // Entering multi-window hides the bottom bar and system bars, and leaving it shows both;
        // the switcher is told either way if it exists.
        if (isMultiWindowMode) {
            hideBottomBar();
            ImmersionBar2.with(activity).hideBar(BarHide.FLAG_HIDE_BAR).init();
        } else {
            showBottomBar();
            ImmersionBar2.with(activity).hideBar(BarHide.FLAG_SHOW_BAR).init();
        }
        if (multiWindowHelper != null) {
            multiWindowHelper.setFullscreen(isMultiWindowMode);
        }
    }

    private LYWebView getCurrentWebView() {
        // Returns null when there is no controller, no current tab, or the current tab is not a
        // WebTab.
        if (MainController.getInstance() == null) {
            return null;
        }
        Tab tab = MainController.getInstance().getCurrentTab();
        if (tab == null || !(tab instanceof WebTab)) {
            return null;
        }
        return (LYWebView) ((WebTab) tab).getWebView();
    }

    private void scrollWebViewAfterKeyboard(final LYWebView webView) {
        if (webView != null) {
            // The position is read now, before the delay. If scrollY is 300, the web view is later
            // moved to 0, 301, which also resets the horizontal scroll.
            final int scrollY = webView.getScrollY();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.v("onScrollChanged","KEYBOARD_STATE_SHOW============ " + webView.getScrollY());
                    webView.scrollTo(0,scrollY+1);
                    Log.v("onScrollChanged","KEYBOARD_STATE_SHOW============="+webView.getScrollY());
                }
            },TIMEOUT_DELAY);

        }
    }

    @Override
    public void onDestroy() {
        if (dropDownView != null) {
            dropDownView.detachListeners();
        }
        // topView is used without a null check; activity and context are cleared afterwards, so
        // any later call that reads them meets null.
        topView.onDestroy();
        activity = null;
        context = null;
        super.onDestroy();
    }

    @Override
    public void onThemeChanged() {
        // recreate theme aware objects
        topView.onThemeChanged();
        bottomViewHolder.onThemeChanged();

        // The background is updated after the bars, using the night-mode colour if ThemeManager
        // reports night mode.
        updateBackground();
    }

    private void updateBackground() {
        int color = getColorRes(R.color.setting_bgcolor);
        if (isNightMode()) {
            color = getColorRes(R.color.navigation_page_bg_dark);
        }
        rootView.setBackgroundColor(color);
    }

    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    private int getColorRes(int id) {
        return context.getResources().getColor(id);
    }

    @Override
    public TopViewController getTopView() {
        return topView;
    }

    @Override
    public ToolBarView getNavigationView() {
        return bottomViewHolder;
    }

    @Override
    public void setBottomBarGone() {
        // Changes only the visibility; bottomBarShown stays as it is, so isBottomBarVisible can
        // report true while the bar is gone.
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void setBottomBarVisible() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public BrowserCenterView getCenterView() {
        return centerGroup;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Resets the top view if it exists, then asks MainController to stop video.
     */
    public void resetTabs() {
        if (topView != null) {
            topView.reset();
        }
        MainController.getInstance().stopVideo();
    }

    public FrameLayout getCenterViewFrame() {
        return centerViewFrame;
    }

    @Override
    public void onClearTabs() {

    }

    private void reservedStep() {

    }

    private void reservedAction() {

    }

    private void reservedHook() {
    }

    @Override
    public BackgroundRelativeLayout getBackgroundLayout() {
        return mainLayout;
    }
}
