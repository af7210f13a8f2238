/*
 * Singleton that connects the browser to two news SDKs. init passes both SDKs image loaders that
 * delegate to ImageLoader2. It also passes a callback that turns show and click events into
 * statistics reports run through ThreadUtils, and that queues download-ad links with
 * DownloadTaskManager. requestConfig fetches the news configuration, whose listener copies three
 * ids into PreferanceUtil, and then runs a day check; refreshConfig only fetches.
 * createNewsTabView reads the news-type setting and builds the matching NewsTabView.
 */
package com.xp.browser.controller.news;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.hp.news.sdk.NewsApplication;
import com.hp.news.sdk.utils.ImageLoaderWrapper;
import com.hp.news.sdk.utils.UcNewsInterface;
import com.news.sdk.BaseApplication;
import com.news.sdk.bean.NewsConfigBean;
import com.news.sdk.net.NetInterfaceManager;
import com.news.sdk.utils.PreferanceUtil;
import com.xp.browser.extended.download.DownloadTaskManager;
import com.xp.browser.netinterface.NetworkApi;
import com.xp.browser.utils.AdStatReporter;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.ImageLoader2;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NewsManager {
    /**
     * This is the pattern isSameDay uses to format and parse timestamps at second resolution; the
     * double space is part of it and is matched again when parsing.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd  HH:mm:ss";
    private static NewsManager instance;
    private int newsType;
    /**
     * Receives the config response for both requestConfig and refreshConfig. A null bean is
     * ignored, so the earlier stored ids stay; otherwise all three ids are overwritten.
     */
    private Response.Listener<NewsConfigBean> configListener = new Response.Listener<NewsConfigBean>() {
        @Override
        public void onResponse(NewsConfigBean newsConfigBean) {
            if (newsConfigBean == null) {
                return;
            }
            PreferanceUtil.setSplashId(newsConfigBean.getSplashId());
            PreferanceUtil.setAppId(newsConfigBean.getAppId());
            PreferanceUtil.setNewsId(newsConfigBean.getNewsId());
        }

    };
    /**
     * Loader given to the com.hp.news SDK in init; every call goes straight to the ImageLoader2
     * singleton.
     */
    private ImageLoaderWrapper imageLoader = new ImageLoaderWrapper() {


        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            ImageLoader2.getInstance().loadImage(context, url, imageView);
        }

        @Override
        public void clear(Context context, ImageView imageView) {
            ImageLoader2.getInstance().clear(context, imageView);
        }
    };

    /**
     * Loader given to the com.news.sdk base SDK; besides loading and clearing, it lets that SDK
     * pause and resume ImageLoader2 requests for a context.
     */
    private com.news.sdk.utils.ImageLoaderWrapper baseImageLoader = new com.news.sdk.utils.ImageLoaderWrapper() {


        @Override
        public void loadImage(final Context context, final String url, final ImageView imageView) {
            ImageLoader2.getInstance().loadImage(context, url, imageView);
        }

        @Override
        public void clear(Context context, final ImageView imageView) {
            ImageLoader2.getInstance().clear(context, imageView);
        }

        @Override
        public void pauseRequest(Context context) {
            ImageLoader2.getInstance().pauseRequests(context);
        }

        @Override
        public void resumeRequest(Context context) {
            ImageLoader2.getInstance().resumeRequests(context);
        }
    };

    private UcNewsInterface ucNewsCallback = new UcNewsInterface() {//统计回调

        @Override
        public void onUCNewsShowEvent(final String url, final int kind, final int adStyle) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // adStyle 200 sends an ad impression to AdStatReporter and logs news_ad_show
                    // with label "2". adStyle 8 logs news_ad_show with "1" when kind is 0 and "0"
                    // otherwise. Any other style logs the non-ad show event with the same kind
                    // rule; for example, adStyle 5 with kind 3 logs label "0".
                    if (adStyle == 200) {
                        AdStatReporter.reportAdEvent(url, "2", "0");
                        Statistics2.onEventWithLabel("news_ad_show", "2");
                    } else if (adStyle == 8) {
                        if (kind == 0) {
                            Statistics2.onEventWithLabel("news_ad_show", "1");
                        } else {
                            Statistics2.onEventWithLabel("news_ad_show", "0");
                        }
                    } else {
                        if (kind == 0) {
                            Statistics2.onEventWithLabel("news_toutiao_show", "1");
                        } else {
                            Statistics2.onEventWithLabel("news_toutiao_show", "0");
                        }
                    }
                }
            });
        }

        @Override
        public void onUCNewsClickEvent(final String url, final int kind, final int adStyle) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // Mirrors the show mapping with the click event names; the AdStatReporter call
                    // differs only in its last argument, "1" instead of "0".
                    if (adStyle == 200) {
                        AdStatReporter.reportAdEvent(url, "2", "1");
                        Statistics2.onEventWithLabel("news_ad_click", "2");
                    } else if (adStyle == 8) {
                        if (kind == 0) {
                            Statistics2.onEventWithLabel("news_ad_click", "1");
                        } else {
                            Statistics2.onEventWithLabel("news_ad_click", "0");
                        }
                    } else {
                        if (kind == 0) {
                            Statistics2.onEventWithLabel("news_toutiao_click", "1");
                        } else {
                            Statistics2.onEventWithLabel("news_toutiao_click", "0");
                        }
                    }
                }
            });
        }

        @Override
        public void onUcLYdownloadAdClick(String aid, String title, String url) {
            // aid is not used; the url is queued as an internal download named by title.
            DownloadTaskManager.getInstance().enqueueInternalTask(url, title, false);
        }
    };

    private NewsManager() {
    }

    public static NewsManager getInstance() {
        // Creates the instance on first use; the second null check inside the lock stops a thread
        // that waited on the lock from creating another one.
        if (instance == null) {
            synchronized (NewsManager.class) {
                if (instance == null) {
                    instance = new NewsManager();
                }
            }
        }
        return instance;
    }

    public void requestConfig() {
        NetInterfaceManager.getInstance().requestNewsConfig(configListener);
        checkDau();
    }

    /**
     * Compares the stored timestamp with now by local calendar day. On the same day nothing
     * happens; on any other day fetchWeatherCancel is called.
     */
    private void checkDau() {
        long lastTime = BrowserSettings2.getLongPref(BrowserSettings2.requestDauTimestampKey);
        long currentTime = System.currentTimeMillis();
        if (NewsManager.isSameDay(lastTime, currentTime)) {
            return;
        }
        NetworkApi.getInstance().fetchWeatherCancel();
    }

    public void refreshConfig() {
        NetInterfaceManager.getInstance().requestNewsConfig(configListener);
    }

    /**
     * Both SDKs get the same Application; only the first also gets the statistics callback.
     */
    public void init(Application application) {
        NewsApplication.init(application, ucNewsCallback, imageLoader);
        BaseApplication.init(application, baseImageLoader);
    }

    public NewsTabView createNewsTabView(FragmentActivity fragmentActivity) {
        // TYPE_BROWSER (0) gives BrowserNewsTabView, while TYPE_SDK (1) and every other value give
        // SdkNewsTabView, so an unknown stored type still yields a view.
        newsType = BrowserSettings2.getSwitchNewsType();
        switch (newsType) {
            case NewsTabType.TYPE_BROWSER:
                return new BrowserNewsTabView(fragmentActivity);
            case NewsTabType.TYPE_SDK:
                return new SdkNewsTabView(fragmentActivity);
            default:
                return new SdkNewsTabView(fragmentActivity);
        }
    }

    /**
     * Formats each timestamp with DATE_FORMAT in the default time zone and parses it back, which
     * drops the milliseconds, then compares local calendar days. For example, 23:59:59 and
     * 00:00:01 of the next local day give false. Any exception while formatting or parsing also
     * gives false.
     */
    public static boolean isSameDay(long timeMillis1, long timeMillis2) {
        try {
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat(DATE_FORMAT);
            SimpleDateFormat sdf2 = new SimpleDateFormat(DATE_FORMAT);
            Long lont_time1 = new Long(timeMillis1);
            Long long_time2 = new Long(timeMillis2);
            String str_time1 = sdf1.format(lont_time1);
            String str_time2 = sdf2.format(long_time2);
            Date date1 = sdf1.parse(str_time1);
            Date date2 = sdf2.parse(str_time2);
            calendar1.setTime(date1);
            calendar2.setTime(date2);
            return isSameCalendarDay(calendar1, calendar2);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same day means equal era, year and day of year, each read in its calendar's own zone; a null
     * calendar gives false.
     */
    public static boolean isSameCalendarDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            return false;
        }
        if (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR))
            return true;
        return false;
    }
    private void release() {

    }
}
