/*
 * Hides and shows the header above a web view as the page scrolls, and moves the center view's top
 * margin to follow it. A scroll delta larger than the progress bar height picks a direction, and
 * the header then slides with property animators on translationY. The animator listeners flag a
 * background thread, which posts a sequence of margins to a handler on the thread that created the
 * singleton. The public show and hide methods share flags for visibility, whether hiding is
 * allowed and whether a hide animation is running. attach must run before any scroll or show call,
 * because those use the header and the web view.
 */
package com.xp.browser.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.utils.LogUtils;

public class WebViewTitleHelper {
    private static final String TAG = "LYWebViewTitleHelper";
    private static final String PROPERTY_TRANSLATION_Y = "translationY";
    private static final float INTERPOLATOR_FACTOR = 2.5f;
    private static final int DEFAULT_OFFSET = 0;
    
    /**
     * Created on the first call with no locking. The no-argument Handler created with it needs a
     * Looper on that thread, and that thread receives every margin message.
     */
    private static WebViewTitleHelper instance;
    
    private View headerView;
    private LYWebView webView;
    private Animator hideAnimator;
    private ProgressBar progressBar;
    private View centerView;
    
    /**
     * Starts true. The show methods set it to true; the hide and progress-bar paths set it to
     * false.
     */
    private boolean headerVisible = true;
    /**
     * Cleared when a hide runs, so another downward scroll cannot start a second hide until a show
     * sets it again.
     */
    private boolean canHide = true;
    /**
     * False only while a hide animation runs, and the third branch of hideIfConditionsMet waits
     * for it.
     */
    private boolean headerAnimIdle = true;
    
    /**
     * Read while the singleton is being built, so MainController must already have a context
     * before the first getInstance call. The same value is the minimum scroll distance and the
     * header's visible height while the progress bar shows.
     */
    private final int progressHeight = MainController.getInstance().getContext2().getResources().getDimensionPixelOffset(R.dimen.top_view_progress_height);
    /**
     * Separate from the local variable of the same name in hideHeaderOnScrollDown. This field only
     * sets how much of the header stays visible in showProgressBar.
     */
    private int currentMargin;
    
    public boolean moveEnabled = true;
    
    private FrameLayout.LayoutParams centerLayoutParams;
    
    /**
     * Nothing here clears it, so the scroll thread keeps looping.
     */
    private boolean running = true;
    /**
     * Written by the animator listeners and read by the scroll thread, which is why it is
     * volatile.
     */
    private volatile boolean animating = false;
    private Animator.AnimatorListener showListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
            // The direction is set in the same callback that sets animating, so the next pass the
            // thread runs posts the showing sequence.
            scrollTask.setDirection(true);
        }
        
        @Override
        public void onAnimationRepeat(Animator animation) {
        }
        
        @Override
        public void onAnimationEnd(Animator animation) {
            LogUtils.verbose(TAG, "showHeadAnimatorLister onAnimationEnd");
            animating = false;
        }
        
        @Override
        public void onAnimationCancel(Animator animation) {
        }
    };
    private Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Turns false when a hide starts and true when it ends, so it tracks one running hide
            // animation.
            headerAnimIdle = false;
            animating = true;
            scrollTask.setDirection(false);
        }
        
        @Override
        public void onAnimationRepeat(Animator animation) {
        }
        
        @Override
        public void onAnimationEnd(Animator animation) {
            LogUtils.verbose(TAG, "onAnimationEnd getHeight = " + (-headerView.getHeight()) + "moveTag = " + moveEnabled);
            headerAnimIdle = true;
            animating = false;
        }
        
        @Override
        public void onAnimationCancel(Animator animation) {
        }
    };
    private ScrollThread scrollThread;
    private HeaderScrollTask scrollTask;
    /**
     * Each message's what field is the new top margin, which may be negative. The same layout
     * params object is reused for every update.
     */
    private Handler marginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int margins = msg.what;
            LogUtils.verbose(TAG, "handleMessage margins = " + margins);
            centerLayoutParams.setMargins(0, margins, 0, 0);
            centerView.setLayoutParams(centerLayoutParams);
        }
    };
    
    public static WebViewTitleHelper getInstance() {
        if (instance == null) {
            instance = new WebViewTitleHelper();
        }
        return instance;
    }
    
    private WebViewTitleHelper() {
        currentMargin = progressHeight;
        centerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // scrollTask is assigned just after the thread starts. The thread only reaches it once an
        // animation has set animating.
        scrollThread = new ScrollThread();
        scrollThread.start();
        scrollTask = new HeaderScrollTask();
    }
    
    public void attach(View view, LYWebView webView) {
        this.headerView = view;
        this.webView = webView;
        this.centerView = MainController.getInstance().getController().getCenterView();
    }
    
    private class ScrollThread extends Thread {
        @Override
        public void run() {
            try {
                while (running) {
                    // Polls every 20 ms, and a set animating flag runs one margin pass on this
                    // thread. Because the catch is outside the loop, any exception, an interrupt
                    // included, ends the thread.
                    Thread.sleep(20);
                    if (animating) {
                        scrollTask.runScrollAnimation();
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    
    private class HeaderScrollTask {
        private final int frameCount = 2;
        
        private int totalOffset = 0;
        
        private boolean scrollingUp;
        
        public HeaderScrollTask() {
            // The full header height from resources, used as the number of margin steps in a pass.
            totalOffset = MainController.getInstance().getActivity().getResources().getDimensionPixelOffset(R.dimen.top_view_height);
        }
        
        public void setDirection(boolean scrollingUp) {
            this.scrollingUp = scrollingUp;
        }
        
        /**
         * One margin per 2 ms, so a pass takes about totalOffset × 2 ms. With totalOffset = 100,
         * showing posts -99, -98 … 0, and hiding posts 1, 0 … -99. Clearing animating at the start
         * stops the thread from replaying the pass, while an animation started during the pass
         * still gets its own pass.
         */
        private void runScrollAnimation() throws Exception {
            animating = false;
            if (scrollingUp) {
                for (int i = 0; i < totalOffset; i++) {
                    Thread.sleep(2);
                    marginHandler.sendEmptyMessage((i * 1 + 1) - totalOffset);
                }
            } else {
                headerView.getHeight();
                for (int i = totalOffset + 1; i > 0; i--) {
                    Thread.sleep(2);
                    marginHandler.sendEmptyMessage(i - totalOffset);
                }
            }
        }
    }
    
    public void onScrolled(int currentX, int currentY, int oldX, int oldY) {
        try {
            // Any exception from the scroll handling is swallowed, so a call made before attach
            // has no visible effect.
            handleScrollDelta(currentY, oldY);
        } catch (Exception e) {
        }
    }
    
    private void handleScrollDelta(int currentY, int oldY) {
        int dy = currentY - oldY;
        
        // Only moves larger than the progress bar height count. With a height of 6 px, dy 10 hides
        // the header, dy −10 shows it, and dy ±4 does nothing.
        if (Math.abs(dy) > progressHeight) {
            if (dy > 0) {
                hideHeaderOnScrollDown();
            } else if (dy < 0) {
                showHeader();
            }
        }
    }
    
    private void configureAnimator(Animator hideAnimator) {
        hideAnimator.setInterpolator(new DecelerateInterpolator(INTERPOLATOR_FACTOR));
        // The show animation takes 400 ms and decelerates; the hide built in
        // createTranslateAnimator takes 600 ms.
        hideAnimator.setDuration(400);
    }
    
    public void showHeader() {
        boolean shouldShow = shouldShowHeader();
        LogUtils.verbose(TAG, "showHeader showHeaderTag = " + shouldShow);
        if (shouldShow) {
            showHeaderAnimated();
        }
    }
    
    public void showHeaderAnimated() {
        // A header that is already visible is left alone. forceShow skips this check and restarts
        // the show animation regardless.
        if (headerVisible) {
            return;
        }
        
        cancelAnimation();
        
        startShowAnimation();
        
        headerVisible = true;
        canHide = true;
    }
    
    public void forceShow() {
        cancelAnimation();
        startShowAnimation();
        headerVisible = true;
        canHide = true;
        LogUtils.verbose(TAG, "forceShow ");
    }
    
    private boolean shouldShowHeader() {
        boolean moveScollTag = true;
        // When moving is disabled, the header may show only while the web view still reports a
        // positive visible title height. Showing also requires a hidden header and
        // isNightModeEnabled on the web view.
        if (!moveEnabled && webView.getVisibleTitleHeightCompat() <= 0) {
            moveScollTag = false;
        }
        LogUtils.verbose(TAG, "showHeader isShow =" + headerVisible + ";mGNWebView.isShowTitileBar() = " + webView.isNightModeEnabled() + "; moveScollTag = " + moveScollTag);
        boolean canShow = !headerVisible && webView.isNightModeEnabled() && moveScollTag;
        return canShow;
    }
    
    private void startShowAnimation() {
        webView.getVisibleTitleHeight();
        // Starts fully above the screen, or from the current offset when that is lower. With a
        // height of 120, a translationY of −114 starts at −114, while a zero translation starts at
        // −120.
        float startY = -headerView.getHeight();
        if (headerView.getTranslationY() != DEFAULT_OFFSET) {
            startY = Math.max(startY, headerView.getTranslationY());
        }
        hideAnimator = ObjectAnimator.ofFloat(headerView, PROPERTY_TRANSLATION_Y, startY, DEFAULT_OFFSET);
        configureAnimator(hideAnimator);
        hideAnimator.addListener(showListener);
        hideAnimator.start();
        webView.isVisibleTitle = true;
    }
    
    private void cancelAnimation() {
        // Cancelling the running show animation first keeps two animators from both driving
        // translationY.
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
    }
    
    public void hideHeaderOnScrollDown() {
        cancelAnimation();
        
        int currentMargin = webView.getVisibleTitleHeight();
        // offset equals minus the header height exactly when the visible title height is 0.
        int offset = currentMargin - headerView.getHeight();
        
        hideIfConditionsMet(offset, currentMargin);
    }
    
    private void hideIfConditionsMet(int offset, int currentMargin) {
        boolean isNightTheme = webView.isNightModeEnabled();
        // The branches are checked in order. A partly visible title with the web view flag on only
        // logs. Otherwise a hide runs when canHide, the flag and moveEnabled all hold. Otherwise,
        // with no hide running, zero visible title height and a visible header, the header
        // collapses to the progress strip.
        if (offset != -headerView.getHeight() && isNightTheme) {
            LogUtils.verbose(TAG, "hideCondition1 scrollSpace = " + offset);
        } else if (canHide && isNightTheme && moveEnabled) {
            hideHeaderAnimated();
            LogUtils.verbose(TAG, "hideCondition2");
        } else if (headerAnimIdle && currentMargin == DEFAULT_OFFSET && moveEnabled) {
            if (!headerVisible) {
                return;
            }
            showProgressBar();
            LogUtils.verbose(TAG, "hideCondition3");
        }
    }
    
    private void setCenterMargin(int offset) {
        LogUtils.verbose(TAG, "setCenterMargin marginSpace = " + offset);
        centerLayoutParams.setMargins(0, offset, 0, 0);
        // Fetches the center view from the controller again instead of using the one stored by
        // attach.
        MainController.getInstance().getController().getCenterView().setLayoutParams(centerLayoutParams);
    }
    
    public void suspendHeader() {
        // Does nothing when the header is already hidden; otherwise it clears both flags and
        // starts the hide.
        if (headerVisible) {
            canHide = false;
            headerVisible = false;
            hideHeaderAnimated();
        }
    }
    
    private void hideHeaderAnimated() {
        this.canHide = false;
        this.headerVisible = false;
        this.headerAnimIdle = false;
        webView.isVisibleTitle = false;
        
        // The hide always animates from 0 to minus the header height, whatever the header's
        // current offset.
        ObjectAnimator moveAnim = createTranslateAnimator(-headerView.getHeight());
        
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(moveAnim);
        animatorSet.addListener(hideListener);
        animatorSet.start();
    }
    
    private ObjectAnimator createTranslateAnimator(float endY) {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(headerView, PROPERTY_TRANSLATION_Y, DEFAULT_OFFSET, endY);
        ofFloat.setDuration(600);
        return ofFloat;
    }
    
    public void showProgressBar() {
        refreshProgressBar();
        LogUtils.verbose(TAG, "showProgressBar");
        if (progressBar != null) {
            // With the bar visible, the header keeps a strip of progressHeight showing: a height
            // of 120 and a progressHeight of 6 give translationY −114. A hidden bar gives −120.
            // With no bar at all, the previous margin is kept.
            if (progressBar.getVisibility() == View.VISIBLE) {
                currentMargin = progressHeight;
            } else {
                currentMargin = DEFAULT_OFFSET;
            }
        }
        headerView.setTranslationY(-headerView.getHeight() + currentMargin);
        headerVisible = false;
        webView.isVisibleTitle = false;
        // The center margin drops to 0 immediately, without the threaded margin pass.
        setCenterMargin(DEFAULT_OFFSET);
    }
    
    private void refreshProgressBar() {
        progressBar = MainController.getInstance().getController().getTopView().getProgressBar();
    }
    
    public View getHeaderView() {
        return headerView;
    }
    
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }
    
    public boolean isHeaderVisible() {
        return headerVisible;
    }
    
}
