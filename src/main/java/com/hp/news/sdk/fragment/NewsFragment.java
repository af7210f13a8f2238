/*
 * Shows one channel's news in a pull-to-refresh RecyclerView, loading pages through
 * NetInterfaceManager and firing ad and click tracking URLs as rows are seen or tapped. refresh(0)
 * replaces the list through onRefreshSuccess, while loadMore appends the next page; both share the
 * isLoading flag so only one request runs at a time, and every success or error path clears it
 * again. For channel 100 the latest refresh result is written to the "obj_news" file, and
 * setUserVisibleHint reads it back into an empty list before doing a time-gated refresh.
 * BaseRealVisibleUtil reports rows that really appear on screen, which triggers impression
 * tracking, and item clicks go to a deep link, the detail activity or a download callback
 * depending on item type and open type.
 */
package com.hp.news.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hp.news.R;
import com.hp.news.sdk.NewsApplication;
import com.hp.news.sdk.activity.DetailsActivity;
import com.hp.news.sdk.adapter.BaseRealVisibleUtil;
import com.hp.news.sdk.adapter.NewsListAdapter;
import com.hp.news.sdk.adapter.RealVisibleInterface;
import com.hp.news.sdk.bean.model.Article;
import com.hp.news.sdk.net.NetInterfaceManager;
import com.hp.news.sdk.utils.ADTraceUtil;
import com.hp.news.sdk.utils.AdUtil;
import com.hp.news.sdk.utils.NetWorkUtils;
import com.hp.news.sdk.utils.NewsItemDivider;
import com.hp.news.sdk.utils.PreferanceUtil;
import com.hp.news.sdk.utils.ThreadPoolUtil;
import com.hp.news.sdk.utils.support.PlatformUtils;
import com.news.sdk.dialog.INightModeView;
import com.news.sdk.fragment.NormalRefreshViewHolder;
import com.hp.news.sdk.view.LoadingView;
import com.hp.news.sdk.view.NewNewsListView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Acts as the refresh-layout delegate, so pull-down and scroll-to-footer gestures come back as
 * refresh(0) and loadMore calls.
 */
public class NewsFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate , INightModeView{
    /**
     * Literal placeholder that uploadFLReport looks for inside click tracking URLs and swaps for
     * the device IMEI.
     */
    private static final String PHONE_IMEI = "PHONE_IMEI";

    /**
     * Message code that mHandler treats as "data ready", closing the refresh header and footer and
     * hiding the loading and no-network views.
     */
    public static final int INITDATA = 10000;
    private static final String TAG = "NewsFragment";

    public static String DEVICEID = "deviceid";
    public static String PTYPE = "ptype";
    public static String CHANNEL_ID = "channel_id";

    private BGARefreshLayout mRefreshLayout;
    private BGARefreshViewHolder mBGANormalRefreshViewHolder;
    private NewNewsListView mListView;
    /**
     * Single in-flight guard shared by refresh and loadMore; it is set before a request starts and
     * cleared in onRefreshSuccess, in the loadMore success callback and in mErrorListener.
     */
    private boolean isLoading = false;
    /**
     * Read by updateDbAndNewsList; after its first use it stays false for the life of this
     * fragment.
     */
    private boolean isFirstStart = true;
    /**
     * Backing list for the adapter, click handling and visibility callbacks; refresh results
     * replace its contents and loadMore appends to it.
     */
    private ArrayList<Article> mNewsListData = new ArrayList<Article>();
    private List<String> mTrackings = new ArrayList<String>();
    private NewsListAdapter mAdapter;
    private RelativeLayout notify_view;
    private TextView notify_view_text;
    /**
     * Set by resetNewsListview and cleared by the scroll listener once scrolling goes idle.
     */
    private boolean needScrollToPostion0 = false;
    private int channel_id;
    private long timestamp;
    private ArrayList<Article> newsItemsFromDB;
    private Article cacheArticle;
    private int mNtype;
    private RelativeLayout mRootView;
    private NewsItemDivider mDividerDark;
    private NewsItemDivider mDividerLight;
    private Activity activity;
    private List<String> uploadRecode = new ArrayList<>();
    /**
     * Page requested last: refresh sets it to its argument, loadMore adds one before asking and
     * subtracts one if that request fails, so after refresh(0) a failed loadMore leaves it at 0
     * again.
     */
    private int pageIndex = 0;
    private View cacheView;
    /**
     * Filled by initHeight as the screen height minus a 48dp toolbar.
     */
    private float screenHeight;//屏幕的高度
    private int toolbarHeight;
    private float cacheViewMiddleY;//cacheView的中点Y轴的高度
    private float density;
    private int lastVisiblePositon;
    private float cacheViewHeight;
    /**
     * Rebuilt by firstHandlerImpressionUrl and briefly null while that happens, which is why the
     * scroll listener checks for null.
     */
    private BaseRealVisibleUtil mBaseRealVisibleUtil;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment, so the
     * refresh runnables and message handling below run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ends both refresh indicators and clears the refresh header's error state, but only
            // when the adapter exists; the loading and no-network views are hidden either way.
            if (msg.what == INITDATA) {
                dismissNoNetView();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.endLoadingMore();
                    if (mBGANormalRefreshViewHolder instanceof NormalRefreshViewHolder) {
                        ((NormalRefreshViewHolder) mBGANormalRefreshViewHolder).setHasError(false);
                    }
                    mRefreshLayout.endRefreshing();
                }
                dismissLoadingView();
            }
        }
    };

    /**
     * Reads the real display metrics; for example heightPixels 1920 at density 3 gives
     * toolbarHeight 144 and screenHeight 1776.
     */
    private void initHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenhe = dm.heightPixels; //full screen height
        density = dm.density;           //屏幕密度
        toolbarHeight = (int) (48 * density);
        screenHeight = screenhe - toolbarHeight;
    }

    public NewsFragment() {
    }

    /**
     * Stores the channel id in the arguments so that onCreate and isRecommandChannel can read it
     * back after the fragment is recreated.
     */
    public static NewsFragment newInstance(int newsChannelId) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putInt(CHANNEL_ID, newsChannelId);
        fragment.setArguments(args);
        return fragment;
    }

    public static final int AD_NATIVE_SHOW = 1;//广告曝光
    public static final int AD_NATIVE_DOWNLOAD = 2;//下载点击

    /**
     * DELAY_MILLIS1 delays each refresh request; DELAY_MILLIS is how long the notify banner stays
     * visible.
     */
    public static final int DELAY_MILLIS1 = 1000; //延时1s
    public static final int DELAY_MILLIS = 2000; //延时2s

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            channel_id = bundle.getInt(CHANNEL_ID, 0);
        }
        // onAttach runs before onCreate, so the activity field is already set when the adapter is
        // built here.
        mAdapter = new NewsListAdapter(activity, mNewsListData, mTrackings);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        initHeight();
    }


    /**
     * Loads data only when the page becomes visible with an empty list; a page that already holds
     * articles is left alone.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && mNewsListData.size() == 0) {
            Log.v("infoflow/ucnews", "setUserVisibleHint");
            if (isRecommandChannel()) {
                //推荐频道：页面可见且列表为空时先读取本地缓存
                ObjectInputStream input = null;
                try {
                    // The cache file lives in the app's internal files directory and is the same
                    // file onRefreshSuccess writes.
                    File objfile = new File(NewsApplication.getInstance().getFilesDir(), "obj_news");
                    if (objfile.exists()) {
                        input = new ObjectInputStream(new FileInputStream(objfile));
                        // Unchecked cast of the stored object; a corrupt or differently typed file
                        // throws and falls into the catch, which leads on to refresh(0).
                        List<Article> list = (List<Article>) input.readObject();
                        if (list != null && list.size() > 0) {
                            // Shows the cached articles at once (which also writes them back to
                            // the file), then forceRefresh asks the network only if the last fetch
                            // is older than 10 minutes; the return skips the unconditional refresh
                            // below.
                            onRefreshSuccess(list);
                            forceRefresh();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(input);
                }
            }
            // Reached for channels other than 100, when the cache file is missing or empty, or
            // when reading it failed.
            refresh(0);// 没有可用缓存时主动刷新一次
        }
    }

    // 已经有网络返回真，否则返回假。
    public boolean isNetAvailable() {
        return NetWorkUtils.getInstance().isAvailable(NewsApplication.getInstance());
    }

    /**
     * Jumps to the top and marks that a jump is pending; refreshNewsList pairs this with an
     * animated refresh.
     */
    public void resetNewsListview() {
        Log.v(TAG, " @@@@resetNewsListview = 1 ");
        if (mListView != null) {
            Log.v(TAG, " #####resetNewsListview =2");
            mListView.scrollToPosition(0);
            needScrollToPostion0 = true;
        }
    }

    public void refreshNewsList() {
        resetNewsListview();
        refreshByAnimation();
    }

    /**
     * The 50 ms delay posts the refresh after the current UI work; with a network and a layout,
     * beginRefreshing shows the header and comes back through the delegate as refresh(0),
     * otherwise refresh(0) is called directly so its error path can show the no-network view.
     */
    private void refreshByAnimation() {

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (isNetAvailable() && mRefreshLayout != null) {
                    mRefreshLayout.beginRefreshing();
                } else {
                    refresh(0);
                }
            }
        }, 50);
    }

    /**
     * Keeps the host activity for building the adapter and for starting and animating the detail
     * screen.
     */
    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is returned to the framework, so it is inflated without a parent.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.newsdk_fragment, null);
        mRootView = (RelativeLayout) view.findViewById(R.id.root_newslistview);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        mBGANormalRefreshViewHolder = new NormalRefreshViewHolder(getActivity(), true);
        mDividerDark = new NewsItemDivider(getContext(), 1, this.getResources().getDrawable(R.drawable.newsdk_divider_night));
        mDividerLight = new NewsItemDivider(getContext(), 1, this.getResources().getDrawable(R.drawable.newsdk_divider));
        // isNightModOn returns false, so the white backgrounds are the branch taken here and in
        // changeTheme.
        if (isNightModOn()) {//适配夜间模式下刷新控件背景色
            mBGANormalRefreshViewHolder.setLoadMoreBackgroundColorRes(R.color.newsdk_navigation_page_bg_dark);
            mBGANormalRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.newsdk_navigation_page_bg_dark);
        } else {
            mBGANormalRefreshViewHolder.setLoadMoreBackgroundColorRes(R.color.newsdk_white);
            mBGANormalRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.newsdk_white);
        }
        mRefreshLayout.setRefreshViewHolder(mBGANormalRefreshViewHolder);
        mListView = (NewNewsListView) view.findViewById(R.id.news_listView);
        mLoadingView = (LoadingView) view.findViewById(R.id.detail_loading);
        mNoNetView = (LinearLayout) view.findViewById(R.id.detail_no_net);
        notify_view = (RelativeLayout) view.findViewById(R.id.notify_view);
        notify_view_text = (TextView) view.findViewById(R.id.notify_view_text);
        // Hands the refresh layout to the adapter, which gets it before the list is bound.
        mAdapter.setRefreshLayout(mRefreshLayout);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListView.setAdapter(mAdapter);
        mListView.addOnScrollListener(mOnScrollListener);
        // Order matters: the visibility util needs mListView, handlerLoadingView needs
        // mRefreshLayout, and changeTheme needs the dividers and every view found above.
        initVisibleUtil();
        handlerLoadingView();
        changeTheme();
        return view;
    }

    /**
     * Replaces mBaseRealVisibleUtil with a new instance watching mListView; each row that really
     * becomes visible sends impression tracking for its article.
     */
    private void initVisibleUtil() {
        mBaseRealVisibleUtil = new BaseRealVisibleUtil();
        //注册listview
        mBaseRealVisibleUtil.registerParentView(mListView, new RealVisibleInterface.OnRealVisibleListener() {
            //验证当前View对用户可见
            @Override
            public void onRealVisible(int position) {
                com.hp.news.sdk.utils.Log.v("fanfansss123", "registerParentView aaaa" + position + "@" + mListView.hashCode());
                //超过数组
                if (position >= mNewsListData.size()) {
                    return;
                }
                //获取当前position
                cacheArticle = mNewsListData.get(position);
                // Sends impression tracking first, then logs the show event with the stored NTYPE
                // and the item type.
                showuploadAd(cacheArticle);
                if (cacheArticle != null) {
                    ADTraceUtil.onUCNewsShowEvent(cacheArticle.id, PreferanceUtil.getNoRecoveryInt("NTYPE"), cacheArticle.itemType);
                }
            }
        });
    }

    /**
     * 处理加载数据和对应动画
     */
    private void handlerLoadingView() {

        //假如首页是空的，则需要showLoadingView
        if (mNewsListData != null && mNewsListData.size() == 0) {
            // Only an empty list needs an indicator: with a network, builds whose channel name
            // contains the marker below use the pull-down header as the spinner and others show
            // LoadingView; without a network the no-network view is shown and the indicators are
            // closed.
            if (NetWorkUtils.getInstance().isAvailable(NewsApplication.getInstance())) {
                // PlatformUtils.getChannel is checked for null before contains, because it may
                // return null.
                if (PlatformUtils.getChannel() != null && PlatformUtils.getChannel().contains("heisha_news_tx")) {//利用原有的下拉刷新
                    mRefreshLayout.beginRefreshing();
                } else {
                    showLoadingView();
                }
            } else {
                showNoNetView();
                if (PlatformUtils.getChannel() != null && PlatformUtils.getChannel().contains("heisha_news_tx")) {
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();
                } else {
                    dismissLoadingView();
                }
            }
        } else {
            if (PlatformUtils.getChannel() != null && PlatformUtils.getChannel().contains("heisha_news_tx")) {
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            } else {
                dismissLoadingView();
            }
        }

    }

    /**
     * The 200 ms delay lets the adapter lay out the new rows before visibility is measured; this
     * runs only while the page is visible to the user.
     */
    private void firstHandlerImpressionUrl() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The old util is released and its tags cleared before being replaced, then the
                // fresh instance measures the rows now on screen.
                if (getUserVisibleHint()) {
                    if(mBaseRealVisibleUtil == null ){
                        return;
                    }
                    //需要先销毁
                    mBaseRealVisibleUtil.release();
                    //需要先清除
                    mBaseRealVisibleUtil.clearRealVisibleTag();
                    mBaseRealVisibleUtil = null;
                    //重新绘制
                    initVisibleUtil();

                    // initVisibleUtil has just assigned a new instance, so this call cannot hit
                    // the null set two lines earlier.
                    mBaseRealVisibleUtil.calculateRealVisible();
                }
            }
        }, 200);
    }

    /**
     * Passes the article at position to the detail activity, then sends tracking: ads (item type
     * 8) fire click URLs on the thread pool, other items fire their click report URLs on the
     * current thread, and every item gets a click report for this channel.
     */
    private void startDetailsActivity(final Article item, int position) {

        Intent intent = new Intent(activity, DetailsActivity.class);
        intent.putExtra("new_item",mNewsListData.get(position));
        startActivity(intent);

        activity.overridePendingTransition(R.anim.newsdk_slide_in_right,R.anim.newsdk_slide_out_left);

        // Item type 8 marks an ad; only ads use the ad click URL array.
        if (item.itemType == 8) {
            ThreadPoolUtil.post(new Runnable() {
                @Override
                public void run() {
                    uploadAd(item);
                }
            });
        } else {
            uploadFLReport(item);
        }
        // Sent for every opened item, ads included.
        NetInterfaceManager.getInstance().newsClickReport(channel_id, item);
    }

    /**
     * The single impression URL is sent on the calling thread and the URL array on the thread
     * pool; any exception while reading the array is caught and logged, so it never reaches the
     * visibility callback.
     */
    private void showuploadAd(final Article bean) {
        //曝光统计
        String showImpressionUrl = bean.showImpressionUrl;
        // An empty or null impression URL is skipped; the array below is still processed.
        if (!TextUtils.isEmpty(showImpressionUrl)) {
            com.hp.news.sdk.utils.Log.v("fanfansss123:", "111show_impression_url" + showImpressionUrl);
            AdUtil.getInstance().adNativeTrackingRequest(showImpressionUrl);
        }
        //信息流统计放在非UI线程中
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each array entry is read with optString, so a non-string entry is converted
                    // and still sent.
                    if (bean.ad_content_show_ad_url_array != null) {
                        JSONArray show_ad_url_array = bean.ad_content_show_ad_url_array.getJSONArray();
                        if (show_ad_url_array != null && show_ad_url_array.length() > 0) {
                            com.hp.news.sdk.utils.Log.v("fanfansss123:", "222show_ad_url_array" + show_ad_url_array);
                            for (int i = 0; i < show_ad_url_array.length(); i++) {
                                String show_ad_url = show_ad_url_array.optString(i);
                                AdUtil.getInstance().adNativeTrackingRequest(show_ad_url);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    com.hp.news.sdk.utils.Log.v("fanfansss123:", "333show_ad_url_array" + e.toString());
                }
            }
        });
    }

    /**
     * 详情页上报
     *
     * @param bean
     */
    private void uploadAd(final Article bean) {
        //详情数据上报（只针对广告类统计）
        try {
            // Fires every URL in the ad click array in order; a missing array does nothing and
            // errors are only logged.
            if (bean.ad_content_click_ad_url_array != null) {
                JSONArray click_ad_url_array = bean.ad_content_click_ad_url_array.getJSONArray();
                if (click_ad_url_array != null && click_ad_url_array.length() > 0) {
                    Log.v("uploadAd", "ad_content_click_ad_url_array" + click_ad_url_array);
                    for (int i = 0; i < click_ad_url_array.length(); i++) {
                        String show_ad_url = click_ad_url_array.optString(i);
                        AdUtil.getInstance().adNativeTrackingRequest(show_ad_url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("uploadAd", "ad_content_click_ad_url_array" + e.toString());
        }
    }

    /**
     * 上报点击效果
     *
     * @param bean
     */
    private void uploadFLReport(final Article bean) {
        // Like uploadAd but for click report URLs, with the IMEI placeholder filled in; for
        // example "...&imei=PHONE_IMEI" is sent with the device's IMEI in place of the
        // placeholder.
        try {
            if (bean.fl_article_content_click_url_array != null) {
                JSONArray click_special_url_array = bean.fl_article_content_click_url_array.getJSONArray();
                if (click_special_url_array != null && click_special_url_array.length() > 0) {
                    Log.v("uploadFLReport", "fl_article_content_click_url_array" + click_special_url_array);
                    for (int i = 0; i < click_special_url_array.length(); i++) {
                        String click_url = click_special_url_array.optString(i);
                        // The replacement happens only when the placeholder is present; other URLs
                        // are sent unchanged.
                        if (!TextUtils.isEmpty(click_url) && click_url.contains(PHONE_IMEI)) {
                            click_url = click_url.replace(PHONE_IMEI, PlatformUtils.getIMEI());
                        }
                        AdUtil.getInstance().adNativeTrackingRequest(click_url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("uploadFLReport", "fl_article_content_click_url_array" + e.toString());
        }
    }


    public void startDetailsFragment(int position) {
        Bundle args = new Bundle();

        args.putSerializable("news_list", mNewsListData);

        args.putInt("news_position", position);

    }

    /**
     * Replaces only the field reference; nothing here tells the adapter that the list changed.
     */
    public void bindData(ArrayList<Article> list) {
        mNewsListData = list;
    }

    /**
     * Starts loading the next page when the user nears the end of the list, and re-measures
     * visible rows after other scrolls.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The pending jump to the top counts as done once scrolling goes idle.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && needScrollToPostion0) {
                needScrollToPostion0 = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                // Despite its name this holds the last completely visible position, which the
                // end-of-list checks need.
                int firstVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                // With 20 items, a fully visible index 18 (the one before last) starts loadMore;
                // visibility is not re-measured on this path.
                if (firstVisibleItem == layoutManager.getItemCount() - 2) {
                    loadMore();
                } else {
                    // Fires only on an exact match: with 30 items it triggers when index 20 is the
                    // last fully visible one, and never for lists of 10 or fewer.
                    if (totalItemCount > minLeftItemCount && firstVisibleItem == totalItemCount - minLeftItemCount) {
                        loadMore();
                    }

                    // Returns only when the util is being rebuilt; the loadMore checks above have
                    // already run.
                    if(mBaseRealVisibleUtil == null){
                        return;
                    }
                    mBaseRealVisibleUtil.calculateRealVisible();
                }
            }
        }
    };

    /**
     * Distance from the end, in items, that triggers loadMore in the scroll listener.
     */
    private int minLeftItemCount = 10;

    public void setNewsItem(ArrayList<Article> list) {
        mNewsListData = list;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refresh(0);
    }

    /**
     * Drops a second call while any request is running, closing the header so it does not hang;
     * the request itself is sent one second later, and pageIndex is set inside that delayed
     * runnable.
     */
    private void refresh(final int num) {
        // A loadMore in progress also blocks this call, because both share isLoading.
        if (isLoading) {
            if (mRefreshLayout != null) {
                mRefreshLayout.endRefreshing();
            }
            return;
        }
        // Set at once rather than inside the delayed runnable, so calls made during the one-second
        // wait are rejected too.
        isLoading = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Results go through onRefreshSuccess, which replaces the list; failures go to
                // mErrorListener.
                pageIndex = num;
                NetInterfaceManager.getInstance().requestUCNewsList(channel_id, pageIndex, new Response.Listener<List<Article>>() {
                    @Override
                    public void onResponse(List<Article> articles) {
                        onRefreshSuccess(articles);
                    }
                }, mErrorListener);
            }
        }, DELAY_MILLIS1);
    }

    /**
     * Returning true tells the refresh layout a load is under way; the footer closes when
     * endLoadingMore is called in the callbacks below.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        loadMore();
        return true;
    }

    /**
     * Sends the next page request at once; unlike refresh there is no delay and no header to close
     * when it is rejected.
     */
    private void loadMore() {
        Log.v("infoflow/ucnews","isLoading = " + isLoading);
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Incremented before sending, so the request asks for the page after the last one loaded.
        pageIndex = pageIndex + 1;
        NetInterfaceManager.getInstance().requestUCNewsList(channel_id, pageIndex, new Response.Listener<List<Article>>() {
            @Override
            public void onResponse(List<Article> articles) {
                dismissLoadingView();
                dismissNoNetView();
                // An empty page shows the "no more news" banner; isAdded guards getString, which
                // needs an attached fragment.
                if (articles == null || articles.size() == 0) {
                    //刷新时候 toast内容不一样
                    if (isAdded()) {
                        noNewsToast(getString(R.string.newsdk_no_more_news));
                    }
                } else {
                    // New articles are appended after the current ones, and the whole adapter is
                    // redrawn.
                    mNewsListData.addAll(articles);
                    mAdapter.notifyDataSetChanged();
                }

                mRefreshLayout.endLoadingMore();
                isLoading = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Rolls back the increment so the next attempt asks for the same page again, then
                // shares the common error handling.
                pageIndex = pageIndex - 1;
                mErrorListener.onErrorResponse(error);
            }
        });
    }

    /**
     * Only the first call does any work: it clears mNewsListData and sets isFirstStart to false,
     * so later calls return at once.
     */
    private void updateDbAndNewsList() {
        //是第一次启动才需要删除数据再添加
        if (isFirstStart) {
            mNewsListData.clear();
            ThreadPoolUtil.post(new Runnable() {
                @Override
                public void run() {
                }
            });
            isFirstStart = false;
        }
    }

    /**
     * Fixed to false, so every theme choice in this class takes the light branch.
     */
    private boolean isNightModOn() {
        return false;
    }

    /**
     * Fills the update pattern with the count and shows the banner for DELAY_MILLIS, using a new
     * Handler on the calling thread.
     */
    private void updateNewsToast(int number) {
        notify_view_text.setText(String.format(NewsApplication.getInstance().getString(R.string.newsdk_ss_pattern_update), number));
        notify_view.setVisibility(View.VISIBLE);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                notify_view.setVisibility(View.GONE);
            }
        }, DELAY_MILLIS);
    }

    /**
     * The null checks allow calls before onCreateView or after the views are gone; the banner
     * hides itself after DELAY_MILLIS.
     */
    private void noNewsToast(String s) {
        if (notify_view_text != null && notify_view != null) {
            notify_view_text.setText(s);
            notify_view.setVisibility(View.VISIBLE);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    notify_view.setVisibility(View.GONE);
                }
            }, DELAY_MILLIS);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Removes the row only after the collapse animation ends, using the position captured when the
     * call was made.
     */
    private void deleteNewsListItem(final View view, final int position) {
        collapse(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal index is the one given at the start, so a list changed during the
                // 300 ms animation shifts which article is removed.
                mNewsListData.remove(position);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Chooses what a tap does from item type and open type, then logs a click event for every
     * branch.
     */
    private NewsListAdapter.OnItemClickListener mOnItemClickListener = new NewsListAdapter.OnItemClickListener() {

        // Open-type codes used only for item type 200: 2 download, 1 deep link, 0 ordinary detail
        // page.
        private static final int DOWNLOAD_LINK = 2;
        private static final int DEEPLINK = 1;
        private static final int DEFAULT_LINK = 0;

        @Override
        public void onItemClick(final View view, final int position) {
            // The position comes from the adapter and is used directly as an index into the list.
            final Article article = mNewsListData.get(position);
            // Item type 200 with open type 1 is a deep link; novel detail links open a named
            // activity directly and all other links are resolved by the system.
            if (article.getItemType() == 200 && article.getOpenType() == DEEPLINK) {//小说详情链接直接打开小说详情页
                // The null check keeps contains from throwing on an article without a URL.
                if (article.getUrl() != null && article.getUrl().contains("bsbrowser://novel/detail")) {
                    try {
                        Intent intent = new Intent(view.getContext(), Class.forName("novel.ui.book.BookDetialActivity"));
                        // The id is whatever remains after removing the fixed prefix up to "id=",
                        // so a link ending in "?id=42" passes "42".
                        intent.putExtra("id", article.getUrl().replace("bsbrowser://novel/detail?id=", ""));
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {//其他类型的深度链接进行统一处理
                    Intent intent;
                    try {
                        // Flags 0 parse the URI as an intent URI, so an "intent:" string or a
                        // plain URL both produce an Intent.
                        intent = Intent.parseUri(article.getUrl(), 0);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector makes the system resolve the intent
                        // by its action and data alone, which BROWSABLE then limits to activities
                        // that accept browsable links.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // resolveActivity returns null when no app can handle the link; that case
                        // shows a toast instead of throwing ActivityNotFoundException.
                        if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            // The message string is looked up by name in the host application's
                            // resources rather than through a generated R id.
                            int errorStringId = view.getContext().getApplicationContext().getResources().getIdentifier("deeplink_err_string", "string",
                                    view.getContext().getApplicationContext().getPackageName());
                            Toast.makeText(view.getContext(),
                                    view.getContext().getApplicationContext().getString(errorStringId), Toast.LENGTH_SHORT).show();
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }

            } else if (article.getItemType() == 200 && article.getOpenType() == DEFAULT_LINK) {
                // Open type 0 behaves like an ordinary article and opens the detail activity.
                startDetailsActivity(article, position);
            } else if (article.getItemType() == 200 && article.getOpenType() == DOWNLOAD_LINK) {
                // The download is handed to the app-wide callback with the ad name plus ".apk" as
                // the file name; nothing happens if no callback is registered.
                if (NewsApplication.getUcNewsInterface() != null) {
                    NewsApplication.getUcNewsInterface().onUcLYdownloadAdClick(article.id, article.adName + ".apk", article.url);
                }
            } else {

                startDetailsActivity(article, position);
            }
            // Runs after whichever branch above was taken, including deep links that failed to
            // resolve.
            ADTraceUtil.onUCNewsClickEvent(article.id, PreferanceUtil.getNoRecoveryInt("NTYPE"), article.getItemType());
        }
    };

    /*****************************************
     * Animation *
     **************************/
    private void collapse(final View view, Animation.AnimationListener listener) {
        // Height is captured once at the start, so each frame shrinks from the same base.
        final int origHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden rather than left at height 0.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // Linear shrink: with origHeight 200 and interpolatedTime 0.25 the height
                    // becomes 200 - 50 = 150.
                    view.getLayoutParams().height = origHeight - (int) (origHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation system that this animation resizes the view, so the layout
                // is redrawn on each frame.
                return true;
            }
        };

        if(listener != null){
            animation.setAnimationListener(listener);
        }

        // 300 ms for the full collapse, after which the listener's onAnimationEnd runs.
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    /**
     * 网络请求错误回调
     */
    Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Shared error path: refresh passes it to the request directly, and loadMore calls it
            // after rolling back pageIndex.
            Log.v(TAG, "onErrorResponse ");
            dismissLoadingView();
            // Clearing the flag here is what lets a later pull or scroll start a new request after
            // a failure.
            isLoading = false;//刷新按钮再次打开
            if (mBGANormalRefreshViewHolder instanceof NormalRefreshViewHolder) {
                ((NormalRefreshViewHolder) mBGANormalRefreshViewHolder).setHasError(true);
            }
            if (mRefreshLayout != null) {
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                //无网络情况下，不显示错误码
                if (NetWorkUtils.getInstance().isAvailable(NewsApplication.getInstance())) {
                    // With a network, the server error banner appears only if there is nothing on
                    // screen to keep showing.
                    if (mNewsListData != null && mNewsListData.size() == 0 && isAdded()) {
                        noNewsToast(getString(R.string.newsdk_server_error));
                    }
                } else {
                    isAdded();
                    // Without a network, the no-network view is shown only over an empty list, so
                    // cached or loaded articles stay visible.
                    if (mNewsListData != null && mNewsListData.size() == 0) {
                        showNoNetView();
                    }
                }
            }
        }
    };

    /**
     * Applies matching backgrounds to the list, banner, root, refresh header and footer, adds a
     * divider, then passes the theme change on to the adapter; it needs every view set by
     * onCreateView.
     */
    @Override
    public void changeTheme() {
        com.hp.news.sdk.utils.Log.v("fanfansss", "changeTheme 519 @@@@@@@@@@@@@@");
        //判断是否夜间模式
        if (isNightModOn()) {
            //listview配置
            mListView.addItemDecoration(mDividerDark);
            mListView.setBackgroundColor(getResources().getColor(R.color.newsdk_navigation_page_bg_dark));
            //通知栏
            notify_view.setBackgroundResource(R.drawable.newsdk_bg_notify_night);
            //布局背景
            mRootView.setBackgroundResource(R.color.newsdk_navigation_page_bg_dark);
            //刷新控件背景
            mBGANormalRefreshViewHolder.getRefreshHeaderView().setBackgroundResource(R.color.newsdk_navigation_page_bg_dark);
            mBGANormalRefreshViewHolder.getLoadMoreFooterView().setBackgroundResource(R.color.newsdk_navigation_page_bg_dark);
        } else {
            //listview配置
            mListView.setBackgroundColor(getResources().getColor(R.color.newsdk_white));
            //通知栏
            notify_view.setBackgroundResource(R.drawable.newsdk_bg_notify);
            //布局背景
            mRootView.setBackgroundResource(R.color.newsdk_white);
            //刷新控件背景
            mBGANormalRefreshViewHolder.getRefreshHeaderView().setBackgroundResource(R.color.newsdk_white);
            mBGANormalRefreshViewHolder.getLoadMoreFooterView().setBackgroundResource(R.color.newsdk_white);
            //listview配置
            mListView.addItemDecoration(mDividerLight);
        }
        // The adapter restyles its own rows after the container colours are set.
        mAdapter.changeTheme();
    }

    /**
     * Replaces the list with a non-empty result, re-measures impressions and, for channel 100,
     * stores the result; an empty or null result keeps the old list and only shows a banner.
     */
    private void onRefreshSuccess(List<Article> articles) {
        if (articles != null && articles.size() != 0) {
            // Cleared before updateDbAndNewsList, so inserting at index 0 on the now empty list
            // just fills it in server order.
            mNewsListData.clear();
            updateDbAndNewsList();
            mNewsListData.addAll(0, articles);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // The visibility util is rebuilt so the newly shown rows are measured for impressions.
            firstHandlerImpressionUrl();

            // Only channel 100 is cached, and that is the only channel setUserVisibleHint reads
            // back.
            if (isRecommandChannel()) {//存储
                ObjectOutputStream output = null;
                try {
                    File objfile = new File(NewsApplication.getInstance().getFilesDir(), "obj_news");
                    // Overwrites the file on the calling thread with just this result, not the
                    // whole list with loaded pages.
                    output = new ObjectOutputStream(new FileOutputStream(objfile));
                    output.writeObject(articles);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(output);
                }
            }

        } else {//没有更新的新闻
            // Uses the application context, so the message can be read even when the fragment is
            // detached.
            noNewsToast(NewsApplication.getInstance().getString(R.string.newsdk_no_update_news));
        }
        // UI cleanup runs only once the fragment has been attached and its views created.
        if (activity != null && mRefreshLayout != null) {
            if (mBGANormalRefreshViewHolder instanceof NormalRefreshViewHolder) {
                ((NormalRefreshViewHolder) mBGANormalRefreshViewHolder).setHasError(false);
            }

            mRefreshLayout.endRefreshing();
            dismissLoadingView();
            dismissNoNetView();
        }

        // Cleared on both the empty and non-empty paths so refresh and loadMore can run again.
        isLoading = false;//刷新按钮再次打开
    }

    /**
     * Each resume may start a refresh, depending on the timestamps checked in
     * forceRefreshOnHotStart.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.v("infoflow/ucnews","onResume");
        forceRefreshOnHotStart();
    }


    /**
     * Accepts null and logs any error from close, so the finally blocks above never throw.
     */
    public void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Used after cached data is shown: it reads the last fetch time off the main thread and
     * refreshes unless that time is between 0 and 10 minutes ago.
     */
    private void forceRefresh() {
        if (getUserVisibleHint() && isRecommandChannel()) {
            new AsyncTask<Object, Object, Boolean>() {
                @Override
                protected Boolean doInBackground(Object... params) {
                    long lastTime = PreferanceUtil.getNewsTimeStamp();
                    final long mCurrentTimeInLong = System.currentTimeMillis();
                    // For example, a fetch 4 minutes ago gives 240000 ms and no refresh, while 15
                    // minutes ago, or a stored time in the future, leads to refresh.
                    if (mCurrentTimeInLong - lastTime > 0 && mCurrentTimeInLong - lastTime <= TimeUnit.MINUTES.toMillis(10)) {
                        return false;
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    if (aBoolean) {
                        refreshByAnimation();
                    }
                }
            }.execute();
        }
    }

    /**
     * Compares the stored hot-launch time with the last news time and refreshes only when both are
     * set, the page is visible and the gap is not between 0 and 10 minutes.
     */
    private void forceRefreshOnHotStart() {
        new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                if (!getUserVisibleHint()) {
                    return false;
                }
                // A zero time means it was never stored, so there is nothing to compare and no
                // refresh.
                if (PreferanceUtil.getHotLaucherNewsTimeStamp() == 0) {
                    return false;
                }
                long lastTime = PreferanceUtil.getNewsTimeStamp();
                if (lastTime == 0) {
                    return false;
                }

                // Gap measured from the last news time to the hot launch; for example 600000 ms is
                // exactly 10 minutes and skips the refresh, while 600001 ms triggers it.
                long diff = PreferanceUtil.getHotLaucherNewsTimeStamp() - lastTime;
                if (diff > 0 && diff <= TimeUnit.MINUTES.toMillis(10)) {
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (aBoolean) {
                    refreshByAnimation();
                }
            }
        }.execute();

    }

    /**
     * The arguments check covers calls made before onCreate has copied the channel id, such as an
     * early setUserVisibleHint.
     */
    private boolean isRecommandChannel() {
        return channel_id == 100 || (getArguments() != null && getArguments().getInt(CHANNEL_ID, 0) == 100);
    }

    /**
     * Returns the live list itself, so changes made by a caller show up directly in this
     * fragment's data.
     */
    public ArrayList<Article> getmNewsListData() {
        return mNewsListData;
    }
}
