/*
 * Shows a banner ad inside this view and refreshes it on a timer. It requests bids for its
 * placement id, inflates one of two layouts chosen by the bid's style code, and reports events to
 * a listener. The constructor starts a Timer whose task calls loadAD at once and then every
 * refresh seconds. loadAD takes the first bid whose ext has a nonzero stype, stores its click and
 * click-report URLs, reports its display URLs, and posts initViews to a Handler bound to the
 * constructing thread. Touch coordinates and the last known location collect in one shared Macros
 * object, which the click handler uses to fill URL templates. The closed flag, set by the close
 * button, stops a pending rebuild from redrawing a closed ad.
 */
package cn.valvorix.ad.sdk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvorix.ad.sdk.a.LocationHolder;
import cn.valvorix.ad.sdk.listener.AbstractBannerADListener;
import cn.valvorix.ad.sdk.listener.BannerADListener;
import cn.valvorix.ad.sdk.net.AdRequest;
import cn.valvorix.ad.sdk.net.bean.AdResponse;
import cn.valvorix.ad.sdk.net.bean.Bid;
import cn.valvorix.ad.sdk.net.bean.BidExt;
import cn.valvorix.ad.sdk.net.bean.BidGroup;
import cn.valvorix.ad.sdk.net.bean.Macros;
import cn.valvorix.ad.sdk.util.AppUtils;
import cn.valvorix.ad.sdk.util.StringUtils;
import cn.valvorix.ad.sdk.util.Utils;
import cn.valvorix.picasso.Picasso;
import cn.valvorix.sdk.ad.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends BaseAdView {

    private static final String TAG = BannerView.class.getSimpleName();
    // 广告回调
    private BannerADListener adListener;
    // 具体广告的出价
    private BidExt bidExt;

    /**
     * Used for layout inflation, image loading and starting AppActivity on click.
     */
    private Context context;
    // 点击跳转地址
    private String curl;
    // 创建新广告的倒计时刷新时间
    private int refresh = 30;
    private boolean showClose = false;
    /**
     * Click-report URLs of the current bid; on each click they are reported with the same macros
     * as the click URL.
     */
    private String[] cmurl;
    /**
     * Shared by the touch listener, the click handler and display reporting; it holds the last raw
     * down and up coordinates and the location copied in at click time.
     */
    private Macros macros;
    /**
     * Bound to the looper of the thread that built the view; the network callback posts initViews
     * through it, so view changes run on that thread and not on the timer thread.
     */
    private Handler mhandler;
    /**
     * Only STYLE_WITHOUT_TEXT is tested; any other value takes the text-showing branch of
     * initViews.
     */
    private int style;
    private String pid;

    public static final int STYLE_WITHOUT_TEXT = 1;
    public static final int STYLE_WITH_TEXT = 2;

    // 延迟创建新广告计时器
    private Timer timer;
    /**
     * The inflated ad layout currently added as a child; it stays null when the bid's stype
     * matches no layout, and destroy clears it.
     */
    private FrameLayout view;

    /**
     * Optional; forwarded to AppActivity under the extra notification_pending_intent.
     */
    private PendingIntent mPendingIntent;

    /**
     * Limits onADReceiv to the first bid found; later timer refreshes do not fire it again.
     */
    private boolean first_load = true;

    /**
     * Set by the close button and cleared at the start of every loadAD.
     */
    private boolean closed = false;

    /**
     * Because initTimer(0) starts loading right away on a timer thread, a listener set after
     * construction sees only the callbacks that fire after it is set.
     */
    public BannerView(Context context, String pid, int style) {
        super(context);
        this.context = context;
        this.style = style;
        this.pid = pid;
        macros = new Macros();
        mhandler = new Handler();
        initTimer(0);
    }

    // 创建新的广告版块
    private void initViews() {
        // Clears the previous ad first, so each refresh replaces the old child instead of stacking
        // a new one on top of it.
        this.removeAllViews();
        this.view = null;
        // 获取屏幕宽度
        int widthPixels = Utils.getScreenWidth(context);
        // 获取返回的样式类型
        int stype = bidExt.getStype();
        // 获取广告图片地址
        String[] aurl = bidExt.getAurl();

        String title = bidExt.getTitle();
        String text = bidExt.getText();

        // The else branch runs when `aurl` is null or empty, and `onNoAD` is called there only
        // when a listener is set.
        if (aurl != null && aurl.length != 0) {
            // Without text, the full banner is stretched to the parent's width, and the left
            // layout gives its image 30% of the screen width. Title and text each show when
            // present.
            if (style == STYLE_WITHOUT_TEXT) {

                // stype codes fall into two groups, full-width image banners and left-image ads;
                // any other code leaves view null, which is reported below as onNoAD(1000).
                switch (stype) {
                    // 全屏横幅
                    case 1:
                    case 201:
                    case 202:
                    case 301:
                    case 915:
                    case 916:
                    case 930:
                    case 932:
                        this.view = (FrameLayout) LayoutInflater.from(context)
                                .inflate(R.layout.ad_max_banner_view_full, null);
                        LinearLayout ll_banner_full = (LinearLayout) this.view.findViewById(R.id.ll_banner_full);
                        ll_banner_full.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT));
                        solveImages(ll_banner_full, aurl);
                        break;
                    // 左图
                    case 3:
                    case 911:
                        this.view = (FrameLayout) LayoutInflater.from(context)
                                .inflate(R.layout.ad_max_banner_view_left, null);
                        ImageView iv_banner_left = (ImageView) this.view.findViewById(R.id.iv_banner_left);
                        LinearLayout ll_banner_text = (LinearLayout) this.view.findViewById(R.id.ll_banner_text);
                        TextView tv_title_banner_left = (TextView) this.view.findViewById(R.id.tv_title_banner_left);
                        TextView tv_text_banner_left = (TextView) this.view.findViewById(R.id.tv_text_banner_left);
                        // Example: on a 1080 px wide screen the image gets (int)(1080 * 0.3) = 324
                        // px of width.
                        iv_banner_left.setLayoutParams(new LinearLayout.LayoutParams(
                                (int) (widthPixels * 0.3), LayoutParams.WRAP_CONTENT));
                        if (!TextUtils.isEmpty(title)) {
                            tv_title_banner_left.setText(title);
                            tv_title_banner_left.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(text)) {
                            tv_text_banner_left.setText(text);
                            tv_text_banner_left.setVisibility(View.VISIBLE);
                        }
                        // The left layout uses only the first image URL; any further URLs are
                        // ignored.
                        Picasso.with(context).load(Uri.parse(aurl[0])).transform(AppUtils.getTransFormation(iv_banner_left)).into(iv_banner_left);
                        break;

                }
            } else {

                // With text, the full banner shows the title, or the text when the title is empty.
                // The left layout widens the image to 40% of the screen, 432 px at 1080, and shows
                // the title or else the text, never both.
                switch (stype) {
                    // 全屏横幅
                    case 1:
                    case 201:
                    case 202:
                    case 301:
                    case 915:
                    case 916:
                    case 930:
                    case 932:
                        this.view = (FrameLayout) LayoutInflater.from(context)
                                .inflate(R.layout.ad_max_banner_view_full, null);
                        LinearLayout ll_banner_full = (LinearLayout) this.view.findViewById(R.id.ll_banner_full);
                        solveImages(ll_banner_full, aurl);
                        TextView tv_banner_full = (TextView) this.view.findViewById(R.id.tv_banner_full);
                        if (!TextUtils.isEmpty(title)) {
                            tv_banner_full.setText(title);
                            tv_banner_full.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(text)) {
                            tv_banner_full.setText(text);
                            tv_banner_full.setVisibility(View.VISIBLE);
                        }
                        break;
                    // 左图
                    case 3:
                    case 911:
                        this.view = (FrameLayout) LayoutInflater.from(context)
                                .inflate(R.layout.ad_max_banner_view_left, null);
                        ImageView iv_banner_left = (ImageView) this.view.findViewById(R.id.iv_banner_left);
                        LinearLayout ll_banner_text = (LinearLayout) this.view.findViewById(R.id.ll_banner_text);
                        TextView tv_title_banner_left = (TextView) this.view.findViewById(R.id.tv_title_banner_left);
                        TextView tv_text_banner_left = (TextView) this.view.findViewById(R.id.tv_text_banner_left);
                        iv_banner_left.setLayoutParams(new LinearLayout.LayoutParams(
                                (int) (widthPixels * 0.4), LayoutParams.WRAP_CONTENT));
                        if (!TextUtils.isEmpty(title)) {
                            tv_title_banner_left.setText(title);
                            tv_title_banner_left.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(text)) {
                            tv_text_banner_left.setText(text);
                            tv_text_banner_left.setVisibility(View.VISIBLE);
                        }
                        Picasso.with(context).load(Uri.parse(aurl[0])).transform(AppUtils.getTransFormation(iv_banner_left)).into(iv_banner_left);
                        break;

                }
            }
            if (this.view == null) {
                if (adListener != null) {
                    adListener.onNoAD(1000);
                }
            } else {
                // Close reports onADClosed and sets closed, so a rebuild already posted will not
                // redraw. It then removes the ad and cancels the timer through destroy.
                ImageButton btnClose = (ImageButton) this.view.findViewById(R.id.ib_banner);

                btnClose.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (adListener != null) {
                            adListener.onADClosed();
                        }
                        closed = true;
                        removeAllViews();
                        destroy();
                        Log.d(TAG, "BANNER_AD_CLOSED");
                    }
                });

                // 广告加载完毕后点击监听事件
                this.view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 跳转事件回调..
                        if (adListener != null) {
                            adListener.onADClicked();
                        }

                        // Location is copied into macros at click time, so the click URL and the
                        // click reports carry the latest known coordinates.
                        if (LocationHolder.location != null) {
                            macros.setLat(LocationHolder.location.getLat());
                            macros.setLon(LocationHolder.location.getLon());
                        }

                        // 具体广告的点击跳转..
                        String url = StringUtils.replaceMacros(curl, macros);
                        // Click reports go out only when the bid supplied cmurl entries.
                        if (cmurl != null && cmurl.length > 0)
                            AdRequest.report(cmurl, macros);
                        // The filled landing URL opens in AppActivity; the action marks the click
                        // as coming from a banner.
                        Intent intent = new Intent(context, AppActivity.class);
                        intent.setAction("action.ad.banner");
                        intent.putExtra("extra_ad_url", url);

                        if (mPendingIntent != null) {
                            intent.putExtra("notification_pending_intent", mPendingIntent);
                        }

                        context.startActivity(intent);

                        if (adListener != null) {
                            adListener.onADLeftApplication();
                        }
                    }
                });

                // 记录按下和抬起的坐标
                this.view.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false lets the event go on to the view's own handling, which
                        // fires onClick on the UP event. So the coordinates recorded here are
                        // already in macros when the click URL is built.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                macros.setUp_x(event.getRawX());
                                macros.setUp_y(event.getRawY());
                                break;
                            case MotionEvent.ACTION_DOWN:
                                macros.setDown_x(event.getRawX());
                                macros.setDown_y(event.getRawY());
                                break;
                        }
                        return false;
                    }
                });
                this.addView(this.view);
                // 曝光回调..
                if (adListener != null) {
                    // Exposure is signaled on every successful rebuild, so each timer refresh
                    // fires it again.
                    adListener.onADExposure();
                }
            }
        } else {
            // An ad with no image URLs is treated as no fill.
            if (adListener != null) {
                adListener.onNoAD(1000);
            }
        }
    }

    // 组装图片
    private void solveImages(LinearLayout image_layout, String[] aurl) {
        // One ImageView per URL, all sharing weight 1 so the layout divides its space among them;
        // FIT_XY stretches each image to its box.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.weight = 1;

        for (String imageUrl : aurl) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.with(context).load(Uri.parse(imageUrl)).transform(AppUtils.getTransFormation(imageView)).into(imageView);
            image_layout.addView(imageView);
        }
    }

    /**
     * Run by the timer task, so by default the request starts off the UI thread. Clearing closed
     * lets a direct call show an ad again after the user closed one.
     */
    public void loadAD() {
        closed = false;
        if (BaseAD.hasPermission(context)) {
            long timeout = 0;
            AdRequest.load(context, pid, new AdRequest.Callback<AdResponse>() {
                @Override
                public void onSuccess(AdResponse response) {
                    List<BidGroup> bidGroups = response.getBidGroups();
                    if (bidGroups != null && bidGroups.size() > 0) {
                        boolean found = false;
                        // The labelled break leaves both loops at the first usable bid, so bidExt
                        // is left pointing at the chosen ext.
                        bidSearch:
                        for (BidGroup bidGroup : bidGroups) {
                            List<Bid> bids = bidGroup.getBids();
                            for (Bid bid : bids) {
                                // bidExt is a field that is written here and read later by
                                // initViews on the handler thread.
                                bidExt = bid.getExt();
                                if (bidExt != null && bidExt.getStype() != 0) {
                                    curl = bidExt.getCurl();
                                    cmurl = bidExt.getCmurl();
                                    String murl[] = bidExt.getMurl();
                                    if (murl.length > 0)
                                        AdRequest.report(murl, macros);
                                    //刷新UI
                                    mhandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Skips the rebuild if the ad was closed between the
                                            // request and this posted task.
                                            if (!closed) {
                                                initViews();
                                            }
                                        }
                                    });
                                    if (adListener != null && first_load) {
                                        first_load = false;
                                        adListener.onADReceiv();
                                    }
                                    found = true;
                                    break bidSearch;
                                }
                            }
                        }
                        // It ends in onNoAD(1000) when no bid has an ext with a nonzero stype,
                        // including when every group has no bids.
                        if (!found && adListener != null) {
                            adListener.onNoAD(1000);
                        }
                    } else {
                        if (adListener != null) {
                            adListener.onNoAD(1000);
                        }
                    }
                }

                @Override
                public void onFail(int errorCode) {
                    if (adListener != null) {
                        // Network error 1000 counts as no fill; any other code counts as a load
                        // failure.
                        if (errorCode == 1000)
                            adListener.onNoAD(errorCode);
                        else
                            adListener.onADLoadFail(errorCode);
                    }
                }
            }, timeout);
        } else {
            if (adListener != null) {
                // Without permission no request is made, and 2005 is reported as a load failure.
                adListener.onADLoadFail(2005);
            }
            Log.e(TAG, "BANNER_VIEW_LOAD_AD permission error!");
        }
    }

    // 设置回调函数
    public void setAdListener(AbstractBannerADListener listener) {
        this.adListener = listener;
    }

    // 外部设置自动刷新时间间隔 单位为秒 默认30秒
    public void setRefresh(int times) {
        // Replaces the timer with one whose first run waits a full interval. Example:
        // setRefresh(60) first reloads after 60000 ms and then every 60000 ms. times must be
        // positive, because Timer.schedule rejects a period of zero or less.
        destroyTimer();
        this.refresh = times;
        // 新建计时器，每次刷新计时器都要新建；
        initTimer(refresh * 1000);
    }

    // 外部设置是否允许关闭广告 默认不显示
    public void setShowClose(boolean bool) {
        this.showClose = bool;
    }

    // 销毁BannerView所有资源
    public void destroy() {
        // Stops refreshing and drops the layout reference; the child stays attached unless
        // removeAllViews is also called, as the close button does.
        view = null;
        destroyTimer();
    }

    /**
     * The period is read from refresh when the timer is scheduled, so a change to refresh takes
     * effect only through setRefresh, which builds a new timer.
     */
    private void initTimer(int delay) {
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                loadAD();
            }
        }, delay, refresh * 1000);
    }

    /**
     * cancel stops future runs and purge drops the cancelled task; nulling the field makes a
     * second call do nothing.
     */
    private void destroyTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        mPendingIntent = pendingIntent;
    }
}
