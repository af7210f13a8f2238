/*
 * Paints the home screen's background behind its children and tracks the home page's display mode.
 * Two observers take scroll offsets in 0..1 from the main pager and the stream view.
 * updateForScroll turns each offset into a fill alpha, and at either end it also switches the
 * mode, the title-bar flag, the stored home-page mode and the status bar style. onDraw then fills
 * the view with the overlay color, the title-bar color or a default color, unless drawing was
 * turned off with setVisible.
 */
package com.xp.browser.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.multitab.ShortCutManager;
import com.xp.browser.utils.AndroidUtils;
import com.xp.browser.utils.AppPreferences;
import com.xp.browser.utils.StatusBarUtils;
import com.xp.browser.utils.ToastUtils2;
import com.xp.browser.viewobserver.MainViewPagerChangedObservable;
import com.xp.browser.viewobserver.ProcessViewChangedObserver;
import com.xp.browser.viewobserver.StreamViewChangedObservable;
import com.xp.browser.viewobserver.ViewChangedObservableManager;

/**
 * 本类为主界面背景用布局控件
 *
 */
public class BackgroundRelativeLayout extends RelativeLayout
{

    private static final String TAG = "BackgroundRelativeLayout";
    /** 普通模式 */
    private static final int MODE_NORMAL = 0;

    /** 主界面翻页模式 */
    private static final int MODE_MAIN_PAGER = 1;

    /** 信息流模式 */
    private static final int MODE_STREAM = 2;

    /** 主界面透明度、首页标题透明度 */
    private float alpha = 0;

    /** 当前页展示模式 */
    private int mode = MODE_NORMAL;

    /** 滑动的距离 */
    private float slideDistance;

    /** 是否在背景上绘制遮盖色 */
    private boolean hasOverlayColor = false;

    /** 背景上的遮盖色 */
    private int overlayColor = -1;
    /** 是否显示标题栏颜色 */
    private boolean showTitleBar = true;

    /**
     * constructor
     * 
     * @param context {@link Context}
     * @param attrs {@link AttributeSet}
     */
    public BackgroundRelativeLayout(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, so without this call drawBackground would never
        // run.
        setWillNotDraw(false);
        initState();
        registerObservers();
    }

    private void initState(){
        // The starting mode comes from whether the stream is already showing. The stored home-page
        // mode is false for the stream and true otherwise.
        if (ShortCutManager.getInstance().isStreamShowing()) {
            mode = MODE_STREAM;
            AppPreferences.setHomePageMode(false);
        } else {
            mode = MODE_NORMAL;
            AppPreferences.setHomePageMode(true);
        }
        slideDistance = 200.f;
    }

    /**
     * Both observers are registered from the constructor, and again whenever the view is attached;
     * leaving the window (the activity is destroyed) removes them.
     */
    private void registerObservers() {
        ViewChangedObservableManager.getInstance(MainViewPagerChangedObservable.class)
                .addObserver(mainPagerObserver);
        ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class)
                .addObserver(streamObserver);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerObservers();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewChangedObservableManager.getInstance(MainViewPagerChangedObservable.class)
                .removeObserver(mainPagerObserver);
        ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class)
                .removeObserver(streamObserver);
    }

    private ProcessViewChangedObserver mainPagerObserver
            = new ProcessViewChangedObserver() {
        @Override
        public void doProcess(float offset) {
            // Offsets outside 0..1 are dropped, which keeps the computed alpha within 0..255.
            if(offset < 0 || offset > 1) return;
            updateForScroll(offset, MODE_MAIN_PAGER);
            setTopLayoutBg(offset);
        }
    };

    private ProcessViewChangedObserver streamObserver
            = new ProcessViewChangedObserver() {
        @Override
        public void doProcess(float offset) {
            if(offset < 0 || offset > 1) return;
            updateForScroll(offset, MODE_STREAM);
            setTopLayoutBg(offset);
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
    }

    private void drawBackground(Canvas canvas) {
        // When setVisible(false) has been called, nothing is painted, including any overlay.
        if (!backgroundVisible) {
            return;
        }
        Paint paint = new Paint();
        // An overlay takes precedence over both the title-bar fill and the default fill.
        if (hasOverlayColor) {
            drawOverlayColor(canvas, paint, overlayColor);
        } else {
            if (showTitleBar) {
                drawTitleBar(canvas, paint);
            } else {
                drawDefaultBackground(canvas, paint);
            }
        }
    }

    private void drawContent(Canvas canvas) {

    }

    private void drawExtras(Canvas canvas) {
    }

    private void drawOverlayColor(Canvas canvas, Paint paint, int overlayColor) {
        // -1 表示未设置遮盖色
        if (overlayColor == -1) {
            return;
        }
        // overlayColor goes through the same ToastUtils2.getColor that this class uses with
        // R.color ids.
        int color = ToastUtils2.getColor(overlayColor);
        paint.setColor(color);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    private void drawTitleBar(Canvas canvas, Paint paint) {
        int color = ToastUtils2.getColor(R.color.homepage_title_bar_bg);
        paint.setColor(color);
        // alpha holds the fraction scaled to 0..255. For example, offset 0.4 gives (1 - 0.4) * 255
        // = 153.
        paint.setAlpha((int) alpha);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }


    private void drawDefaultBackground(Canvas canvas, Paint paint) {
        paint.setColor(getBackgroundColor());
        paint.setAlpha((int) alpha);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    /**
     * At offset 1 the view takes the target mode and hides the title-bar fill. At 0 it returns to
     * normal mode with the title bar shown. Between the two ends, mode stays normal and only alpha
     * changes, and neither the preference nor the status bar is touched. Both shown callers pass a
     * non-normal mode, so a full scroll always clears showTitleBar.
     */
    private void updateForScroll(float scrollOffset, int toMode) {
        alpha = (1 - scrollOffset) * 255;
        if(scrollOffset == 1) {
            mode = toMode;

            if(mode == MODE_NORMAL) {
                showTitleBar = true;
            }else {
                showTitleBar = false;
            }
            AppPreferences.setHomePageMode(false);
            // This overrides the 0 computed above for offset 1, so the fully scrolled state is
            // painted opaque with the default color.
            alpha = 255;
            // The cast requires the view to be inflated with an Activity context. Otherwise it
            // throws ClassCastException.
            StatusBarUtils.setLightStatusBar((Activity)getContext(), mode == MODE_NORMAL);
        } else if(scrollOffset == 0) {
            mode = MODE_NORMAL;
            showTitleBar = true;
            AppPreferences.setHomePageMode(true);
            StatusBarUtils.setLightStatusBar((Activity)getContext(), mode == MODE_NORMAL);
        } else {
           mode = MODE_NORMAL;
            showTitleBar = true;
        }
    }

    private int getBackgroundColor() {
        int colors = R.color.gray;
        // On API 23 and later the default fill is white; below that it is gray.
        if(AndroidUtils.isSdkAtLeast(23)){
            colors = R.color.white;
        }
        return ToastUtils2.getColor(colors);
    }

    /**
     * 是否为普通模式
     * 
     * @return true代表当前为普通模式，false反之
     */
    public boolean isNormalMode() {
        // Mode also reads as normal during a partial scroll, because updateForScroll resets it for
        // any offset below 1.
        return mode == MODE_NORMAL;
    }

    /**
     * 设置背景上的遮盖色
     * 
     * @param hasOverlayColor {@link Boolean} true 代表需要绘制遮盖色，false反之
     * @param overlayColor {@link Integer} 颜色值
     */
    public void setOverlay(boolean hasOverlayColor, int overlayColor) {
        this.hasOverlayColor = hasOverlayColor;
        this.overlayColor = overlayColor;
        // With an overlay the status bar is set non-light. Without one, it follows showTitleBar.
        if (hasOverlayColor) {
            StatusBarUtils.setLightStatusBar((Activity)getContext(), false);
        } else {
            StatusBarUtils.setLightStatusBar((Activity)getContext(), showTitleBar);
        }
        invalidate();
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
        StatusBarUtils.setLightStatusBar((Activity)getContext(), this.showTitleBar);
        invalidate();
    }

    private void setTopLayoutBg(float currentPrecent) {
    }
    /** Whether the home background is on; the tab controller turns it off on web pages. */
    private boolean backgroundVisible = true;

    public boolean isVisible() {
        return backgroundVisible;
    }

    /** Turns the background drawing on or off and redraws. */
    public void setVisible(boolean visible) {
        // Setting the same value again skips the redraw.
        if (backgroundVisible == visible) {
            return;
        }
        backgroundVisible = visible;
        invalidate();
    }

    /** The background belongs on screen when the home page shows in normal mode. */
    public boolean isBackgroundShown() {
        // This does not consult backgroundVisible, so it can return true while drawing is switched
        // off.
        return isDefaultMode();
    }

    public boolean isDefaultMode(){
       return MainController.getInstance().isHomePage() && isNormalMode();
    }

}
