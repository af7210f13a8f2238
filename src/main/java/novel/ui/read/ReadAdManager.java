/*
 * Places ad views on the reading page. The constructor turns screen size and page mode into pixel
 * thresholds, and drawForOffset uses them to decide which ad container to draw onto the page
 * canvas for a given vertical offset. adShownMap holds a per-view shown flag: the reset methods
 * clear it and the draw methods set it. drawBottomAd also schedules refreshTask, which asks the
 * ReadView to refresh the ad page a limited number of times with growing delays. release cancels
 * timers and callbacks, then detaches every ad view from its container.
 */
package novel.ui.read;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.x.mvp.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import novel.XApplication;
import novel.data.ReadConfig;
import novel.data.TaskTimer;
import novel.utils.ScreenUtils;
import novel.widget.readview.aim.ReadView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import service.api.BookService;
import service.entity.ADConfig;

import timber.log.Timber;

/**
 * 书本阅读广告位控制类
 */
public class ReadAdManager {
    ReadView readView;

    /**
     * release empties the parent of each view in these lists, and skips a list that is null.
     */
    private List<? extends View> topAdViews, pageAdViews, floatAdViews;

    ViewGroup bottomContainer;
    ViewGroup firstContainer, secondContainer;
    View firstAdView, secondAdView, thirdAdView;

    /**
     * The reset methods put false here. The draw methods only turn an existing false entry into
     * true, so a view that was never reset gets no entry when it is drawn.
     */
    private final HashMap<View, Boolean> adShownMap = new HashMap<>();

    int marginSmallPx;
    int marginLargePx;
    /**
     * drawForOffset compares the offset with these two bounds. For example, with a 1920 px screen
     * in mode 0, lowerThreshold is 320 and upperThreshold is 960.
     */
    int lowerThreshold;
    int upperThreshold;
    int screenWidth;
    /**
     * Reduced by mode: 70dp less in mode 0, and marginSmallPx plus 24dp less in mode 1. Any other
     * mode keeps the full screen height.
     */
    int screenHeightBase;  //手机屏幕高度

    int lastTopMargin = 0;
    int lastY = 0;
    int lastAdType = 0, lastAdId = 0;

    Activity activity;
    BookService bookApi;
    LayoutInflater inflater;

    TaskTimer readManager;

    Subscriber<Long> countdown;

    ADConfig adConfig;

    FrameLayout.LayoutParams bottomLayoutParams;
    FrameLayout.LayoutParams cornerLayoutParams;

    final int adStatusOk = 1;
    /**
     * Starts at 1. refreshTask and drawBottomAd both stop scheduling once it reaches 5, so the
     * page is refreshed at most four times per manager.
     */
    int retryCount = 1;


    public ReadAdManager(Activity activity, BookService bookApi, ReadView readView, ADConfig adConfig, ViewGroup contentContainer, ViewGroup contentContainer2, ViewGroup contentContainer3) {
        this.adConfig = adConfig;
        this.activity = activity;
        this.readView = readView;
        this.bottomContainer = contentContainer;
        this.firstContainer = contentContainer2;
        this.secondContainer = contentContainer3;
        this.bookApi = bookApi;

        marginSmallPx = DensityUtil.dip2px(XApplication.getContext(), 15);
        marginLargePx = DensityUtil.dip2px(XApplication.getContext(), 23);
        lowerThreshold = ScreenUtils.getScreenHeight() / 6;
        upperThreshold = ScreenUtils.getScreenHeight() / 2;
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeightBase = ScreenUtils.getScreenHeight();

        // Mode 0 keeps the default thresholds. Mode 1 uses a third of the screen height and the
        // full height as bounds. Other modes keep the values set just above.
        int mode = ReadConfig.getInstance().getPageMode();
        switch (mode) {
            case 0:
                lowerThreshold = ScreenUtils.getScreenHeight() / 6;
                upperThreshold = ScreenUtils.getScreenHeight() / 2;
                screenWidth = ScreenUtils.getScreenWidth();
                screenHeightBase = ScreenUtils.getScreenHeight() - DensityUtil.dip2px(XApplication.getContext(), 70);
                break;
            case 1:
                lowerThreshold = ScreenUtils.getScreenHeight() / 3;
                upperThreshold = ScreenUtils.getScreenHeight();
                screenWidth = ScreenUtils.getScreenWidth();
                screenHeightBase = ScreenUtils.getScreenHeight() - marginSmallPx - ScreenUtils.dpToPx(24);
                break;
        }

        inflater = LayoutInflater.from(activity);
    }

    public void setReadView(ReadView readView) {
        this.readView = readView;
    }

    public void cancelCountdown() {
        if (countdown != null) countdown.unsubscribe();
    }

    /**
     * Unsubscribes any earlier countdown first so that only one interval runs. The interval first
     * ticks after 600 seconds and then every 600 seconds, and ticks are delivered on the main
     * thread.
     */
    private void startCountdown() {
        if (countdown != null) countdown.unsubscribe();

        countdown = createCountdownSubscriber();

        Observable.interval(600L, 600L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(countdown);
    }

    private Subscriber<Long> createCountdownSubscriber() {
        return new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "count down error!");
            }

            @Override
            public void onNext(Long aLong) {

            }
        };

    }


    void resetFirstAd() {
        adShownMap.put(firstAdView, false);
    }

    void resetSecondAd() {
        adShownMap.put(secondAdView, false);
    }

    void resetThirdAd() {
        adShownMap.put(thirdAdView, false);
    }

    /**
     * The container's tag is read as a Boolean, and a missing tag counts as not visible.
     */
    boolean isBottomVisible() {
        Object bottomVisible = bottomContainer.getTag();
        return bottomVisible != null && (boolean) bottomVisible;
    }


    /**
     * Created on first use and cached, so every caller gets the same params instance with bottom
     * gravity.
     */
    FrameLayout.LayoutParams getBottomLayoutParams() {
        if (bottomLayoutParams == null) {
               bottomLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
        }
        return bottomLayoutParams;

    }

    void resetAllAds() {
        resetFirstAd();
        resetSecondAd();
        resetThirdAd();
    }

    /**
     * The view is placed so that its top lies y pixels above the screen bottom. For example, a
     * 1920 px screen and y = 1500 give topMargin 420. The view's layout params must be
     * MarginLayoutParams, and a null view is ignored.
     */
    private void placeViewAt(int y, View adView) {
        if (adView == null) return;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) adView.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.getScreenHeight() - y;
        adView.setLayoutParams(layoutParams);
    }

    /**
     * offsetY is y minus the large margin. With a 1920 px screen in mode 0 and a 69 px margin: y =
     * 1100 gives 1031 > 960, so the first ad is drawn; y = 500 gives 431 > 320, so the second ad
     * is drawn; y = 300 gives 231, so nothing is drawn.
     */
    public void drawForOffset(Canvas canvas, int y) {
        int offsetY = y - marginLargePx;

        if (offsetY > upperThreshold) {
            //根据Canvas的偏移，在对应的位置画上第一个广告位
            drawFirstAd(canvas);
            placeViewAt(y, firstContainer);

        } else if (offsetY > lowerThreshold) {
            //根据Canvas的偏移，在对应的位置画上第二个广告位
            drawSecondAd(canvas);
            placeViewAt(y, secondContainer);
        }

    }

    //根据Canvas的偏移，在对应的位置画上第一个广告位
    public void drawFirstAd(Canvas canvas) {
        if (firstAdView == null) return;

        // The container is emptied and the ad view is detached from any earlier parent before
        // addView, because Android rejects adding a child that already has a parent.
        if (firstContainer.getChildCount() > 0) firstContainer.removeAllViews();

        if (firstAdView.getParent() != null) {
            ViewGroup view = (ViewGroup) firstAdView.getParent();
            view.removeView(firstAdView);
        }


        firstContainer.addView(firstAdView);

        Boolean shown = adShownMap.get(firstAdView);

        if (shown != null && !shown) {
            adShownMap.put(firstAdView, true);
        }


        // The container is drawn straight onto the page canvas, so the ad becomes part of the
        // rendered page.
        firstContainer.draw(canvas);
    }

    //根据Canvas的偏移，在对应的位置画上第二个广告位
    public void drawSecondAd(Canvas canvas) {
        if (secondAdView == null) return;

        if (secondContainer.getChildCount() > 0) secondContainer.removeAllViews();

        if (secondAdView.getParent() != null) {
            ViewGroup view = (ViewGroup) secondAdView.getParent();
            view.removeView(secondAdView);
        }


        secondContainer.addView(secondAdView);

        Boolean shown = adShownMap.get(secondAdView);

        if (shown != null && !shown) {
            adShownMap.put(secondAdView, true);
        }


        secondContainer.draw(canvas);
    }


    //根据Canvas的偏移，在对应的位置画上第三个广告位
    public void drawBottomAd(Canvas canvas) {
        if (thirdAdView != null) {
            Boolean shown = adShownMap.get(thirdAdView);

            if (shown != null && !shown) {
                adShownMap.put(thirdAdView, true);
            }


            bottomContainer.draw(canvas);
        }

        // Any pending refresh is removed before a new one is posted, so several bottom draws in
        // quick succession leave a single refresh 500 ms later.
        if (readView != null && retryCount < 5) {
            readView.removeCallbacks(refreshTask);
            readView.postDelayed(refreshTask, 500);
        }

    }

    /**
     * Each run refreshes the page, increments retryCount and reposts itself after retryCount × 500
     * ms. Starting from 1, the runs come at 500, then 1000, 1500 and 2000 ms, and the task stops
     * once the count reaches 5.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (retryCount < 5) {
                readView.refreshAdPage();
                retryCount++;
                readView.postDelayed(refreshTask, retryCount * 500);
            }
        }
    };

    /**
     * This clears all children of each view's parent, not only the view itself.
     */
    private void removeViewsFrom(List<? extends View> adViews) {
        if (adViews != null) {
            for (View adView : adViews) {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
            }
        }
    }

    //重置广告
    public void resetAds() {
        resetAllAds();
    }


    /**
     * Timers and posted callbacks are cancelled before the containers are emptied, so no pending
     * refresh runs after release. All three containers must be non-null here.
     */
    public void release() {
        bookApi = null;
        activity = null;
        cancelCountdown();
        if (readView != null) readView.removeCallbacks(refreshTask);
        onRelease();

        if (bottomContainer.getChildCount() > 0) bottomContainer.removeAllViews();
        if (firstContainer.getChildCount() > 0) firstContainer.removeAllViews();
        if (secondContainer.getChildCount() > 0) secondContainer.removeAllViews();

        removeViewsFrom(topAdViews);
        removeViewsFrom(pageAdViews);
        removeViewsFrom(floatAdViews);
    }

    private void onRelease() {

    }

    public void onPageChanged(int pageIndex) {

    }

    /**
     * A new params object is created on each call and overwrites cornerLayoutParams. rightMargin
     * is a raw 15 px and is not converted from dp like the other margins.
     */
    FrameLayout.LayoutParams createCornerLayoutParams(int topMargin) {
        cornerLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.TOP);

        cornerLayoutParams.topMargin = topMargin;
        cornerLayoutParams.rightMargin = 15;

        return cornerLayoutParams;
    }

}
