package com.xp.browser.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.ArticleModel;
import com.xp.browser.netinterface.DownloadThread;
import com.xp.browser.netinterface.LYAPIADStatisticsManager;
import com.xp.browser.netinterface.NetInterfaceManager2;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.ImageFileCache;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.view.Refreshable;

import java.util.List;

/**
 * The start-page ad of the splash screen (layout splash). The first stored ad (tb_splash_ad, filled
 * from ServerApi.LYSPLASHAD) whose picture is in the splash cache is shown for its display time,
 * then the listener hears that the screen is done. A click on the picture records the ad's link
 * (and its open type) before that; the skip button ends it at once. With no ad to show the
 * listener is told right after construction, so the home page opens at once.
 *
 * The ad's disPlayCounts "n,s" come in as display count and display time (the table's
 * display_count and display_time): the ad is shown at most n times per set (0 = no limit), for s
 * seconds (DEFAULT_DISPLAY_SECONDS when 0). After a click the ad is closed for good unless its
 * showAfterClick is 1.
 */
public class SplashAdLoader extends AdLoader {
    private static final String TAG = "SplashAdLoader";
    public static final int DEFAULT_DISPLAY_SECONDS = 3;

    private final FragmentActivity activity;
    private final Refreshable listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArticleModel ad;
    private TextView skipView;
    private int secondsLeft;
    private boolean finished;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                finish();
            } else {
                updateSkipText();
                handler.postDelayed(this, DateUtils.SECOND_IN_MILLIS);
            }
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.splash_ad_iamge) {
                onAdClicked();
            } else {
                Statistics2.onEvent("startpagead_skip");
            }
            finish();
        }
    };

    public SplashAdLoader(FragmentActivity activity, Refreshable listener) {
        this.activity = activity;
        this.listener = listener;
        ad = findAd();
        if (ad == null || !show(ad)) {
            // Posted: the caller keeps this loader only after the constructor returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * The first stored ad that may be shown and whose picture is ready; an ad whose picture is
     * missing or spoilt starts a new download of the set's pictures and is skipped this time.
     */
    private ArticleModel findAd() {
        if (BrowserSettings2.isSplashAdClose()) {
            return null;
        }
        List<ArticleModel> ads = DaoManager.getInstance(BrowserApplication.getInstance()).getHistoryDao().getAll();
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        ArticleModel first = ads.get(0);
        Integer limit = first.getDisplayCount();
        if (limit != null && limit > 0 && BrowserSettings2.getSplashDisplayTimes() >= limit) {
            return null;
        }
        String path = ImageFileCache.getSplashImagePath(first.getImage());
        String md5 = first.getMd5();
        boolean ready = new java.io.File(path).isFile()
                && (TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(ImageFileCache.computeFileMd5(path)));
        if (!ready) {
            new DownloadThread(ads).start();
            return null;
        }
        return first;
    }

    private boolean show(ArticleModel item) {
        View layout = activity.findViewById(R.id.splash_ad_layout);
        ImageView image = activity.findViewById(R.id.splash_ad_iamge);
        if (layout == null || image == null) {
            return false;
        }
        Bitmap bitmap;
        try (java.io.InputStream in = new java.io.FileInputStream(ImageFileCache.getSplashImagePath(item.getImage()))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (java.io.IOException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            return false;
        }
        image.setImageBitmap(bitmap);
        image.setOnClickListener(clickListener);
        skipView = activity.findViewById(R.id.splash_ad_skip);
        if (skipView != null) {
            skipView.setVisibility(View.VISIBLE);
            skipView.setOnClickListener(clickListener);
        }
        layout.setVisibility(View.VISIBLE);

        Integer seconds = item.getClickCount();
        secondsLeft = seconds != null && seconds > 0 ? seconds : DEFAULT_DISPLAY_SECONDS;
        updateSkipText();
        handler.postDelayed(tick, DateUtils.SECOND_IN_MILLIS);

        int times = BrowserSettings2.getSplashDisplayTimes();
        if (times == 0) {
            BrowserSettings2.setSplashFirstDisplayTime(System.currentTimeMillis());
        }
        BrowserSettings2.setSplashDisplayTimes(times + 1);
        Statistics2.onEvent("startpagead_show");
        LYAPIADStatisticsManager.getInstance().uploadUrls(item.getShowReportLinks(), "show");
        LogUtils.debug(TAG, "showing splash ad " + item.getId() + " for " + secondsLeft + " s");
        return true;
    }

    private void updateSkipText() {
        if (skipView != null) {
            skipView.setText(activity.getString(R.string.splash_ad_skip, secondsLeft));
        }
    }

    private void onAdClicked() {
        Statistics2.onEvent("startpagead_click");
        LYAPIADStatisticsManager.getInstance().uploadUrls(ad.getClickReportLinks(), "click");
        if (!TextUtils.isEmpty(ad.getStatisticsUrl())) {
            NetInterfaceManager2.getInstance().submitRecord(ad.getStatisticsUrl());
        }
        if (ad.getShowAfterClick() != 1) {
            BrowserSettings2.setSplashAdClose(true);
        }
        if (!TextUtils.isEmpty(ad.getUrl())) {
            linkUri = Uri.parse(ad.getUrl());
            linkType = ad.getOpenType() == LINK_TYPE_INTENT ? LINK_TYPE_INTENT : LINK_TYPE_BROWSER;
        }
    }

    /**
     * Ends the ad once; nothing is handed on when the screen has gone meanwhile.
     */
    private void finish() {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(tick);
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        listener.onDataChanged();
    }
}
