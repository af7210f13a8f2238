/*
 * Shows one channel's feed of content items and ads in a RecyclerView inside a pull-to-refresh
 * layout, with pages fetched through a content-ad SDK. onCreate reads the channel id and requests
 * the first page. Pulling down leads to reload(), which restarts at page 1; pulling up or
 * scrolling near the end calls loadMore(), which asks for the next page. Results arrive in
 * mContentADListener, which filters the items, appends them to mNewsListData (cleared first on a
 * reload) and posts INITDATA to mHandler, which refreshes the adapter and ends the refresh
 * indicators. The loadMore and reload flags are cleared by the loaded, no-content and error
 * callbacks, and they gate loadMore() so pull-up requests do not overlap.
 */
package com.news.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.news.sdk.BaseApplication;
import com.news.sdk.R;
import com.news.sdk.adapter.NewsListAdapter;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.db.manager.NewsCacheManager;
import com.news.sdk.db.manager.NewsReadHistoryManager;
import com.news.sdk.dialog.INightModeView;
import com.news.sdk.utils.NetWorkUtils;
import com.news.sdk.utils.NewsItemDivider;
import com.news.sdk.utils.PreferanceUtil;
import com.news.sdk.utils.Statistics;
import com.news.sdk.utils.ThreadPoolUtil;
import com.news.sdk.view.LoadingView;
import com.news.sdk.view.NewNewsListView;
import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.contentad.ContentAD;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.contentad.ContentData;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻fragment
 * 
 */
public class NewsFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, INightModeView {
    private static final String TAG = "NewsFragment";

    /**
     * How long, in milliseconds, the notify banner stays visible before it is hidden again.
     */
    public static final int DELAY_MILLIS = 2000;
    /**
     * Delay in milliseconds between a pull-down and the reload() request.
     */
    public static final int DELAY_MILLIS1 = 1000;
    /**
     * 频道ID
     */
    public static String CHANNEL_ID = "channel_id";
    /**
     * 用户手机的标识Id
     */
    public static String DEVICEID = "deviceid";
    public static String PTYPE = "ptype";
    /**
     * Message code that mHandler treats as "list data changed, refresh the UI".
     */
    public static final int INITDATA = 10000;
    public static final int AD_NATIVE_SHOW = 1;
    public static final int AD_NATIVE_DOWNLOAD = 2;
    /**
     * Set by loadMore() and cleared by the listener callbacks; while it is true, further
     * loadMore() calls return at once.
     */
    private boolean loadMore = false;
    /**
     * Set by reload() so that the next non-empty batch replaces the list and shows the count
     * banner instead of being appended; it also blocks loadMore().
     */
    private boolean reload = false;
    /**
     * Lets updateDbAndNewsList clear the list and channel cache only on its first call.
     */
    private boolean isFirstStart = true;

    /**
     * The same instance is handed to mAdapter in onCreate, so it is changed in place
     * (clear/addAll/remove), and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<ContentAdData> mNewsListData = new ArrayList<ContentAdData>();
    private List<String> mTrackings = new ArrayList<String>();
    private NewsListAdapter mAdapter;
    private NewsItemDivider mDividerDark;
    private NewsItemDivider mDividerLight;

    private int channel_id;
    /**
     * Page to request next. It starts at 0 and loadAD pre-increments it, so the first request asks
     * for page 1. Example: onCreate gives 1, two load-mores give 3, a reload resets it to 1, and
     * the next load-more asks for 2.
     */
    private int pageNumber = 0;
    /**
     * Set when the list is jumped to the top and cleared once scrolling goes idle.
     */
    private boolean needScrollToPostion0 = false;
    private BGARefreshViewHolder mBGANormalRefreshViewHolder;
    private long timestamp;
    private ArrayList<NewsItem> newsItemsFromDB;
    private Activity activity;
    private RelativeLayout mRootView;
    private BGARefreshLayout mRefreshLayout;
    private NewNewsListView mListView;
    private RelativeLayout notify_view;
    private TextView notify_view_text;
    /**
     * Created lazily by loadAD or reload and then reused for every later page.
     */
    private ContentAD contentAD;
    /**
     * Points at the most recent filtered batch; preLoadVideo reads it.
     */
    private List<ContentAdData> contentAdDataList;
    /**
     * Reusable buffer for each batch. mNewsListData receives its elements through addAll, so
     * clearing this buffer on the next callback does not empty the shown list.
     */
    private List<ContentAdData> contentAdDatas = new ArrayList<ContentAdData>();
    private ContentAD.ContentADListener mContentADListener = new ContentAD.ContentADListener() {

        @Override
        public void onContentADLoaded(List<ContentAdData> arrayList) {
            // Empty the shared buffer so it holds only this callback's batch.
            contentAdDatas.clear();
            for (ContentAdData contentAdData : arrayList) {
                // Information items are kept only if they use a big picture or carry exactly 1 or
                // 3 images; for example, a small-picture item with 2 images is dropped.
                if (contentAdData.getType() == ContentAdType.INFORMATION) {
                    ContentData contentData = (ContentData) contentAdData;
                    boolean bigPic = contentData.isBigPic();
                    int i = contentData.getImages().size();
                    if (bigPic || i == 1 || i == 3) {
                        contentAdDatas.add(contentAdData);
                    }
                    Log.v(TAG, "onContentADLoaded = " + contentAdDatas.size() + "; title = " + contentData.getTitle() + "; image = "
                            + contentData.getImages().size());
                } else if (contentAdData.getType() == ContentAdType.AD) {
                    contentAdDatas.add(contentAdData);
                    Log.v(TAG, "ContentAdType.AD = ");
                }
            }
            if (contentAdDatas.size() > 0) {
                // On a reload, the count banner is shown and the old list is cleared before the
                // addAll below, so the fresh page replaces the previous content.
                if (reload) {
                    updateNewsToast(contentAdDatas.size());
                    loadMore = false;
                    reload = false;
                    mNewsListData.clear();
                }

                contentAdDataList = contentAdDatas;
                mNewsListData.addAll(contentAdDataList);
                // The flags are cleared here as well so the plain append path also unlocks
                // loadMore().
                loadMore = false;
                reload = false;
                preLoadVideo();
                // The adapter update goes through mHandler, which is bound to the main looper.
                mHandler.sendEmptyMessage(INITDATA);
            } else {
                // An empty batch after filtering (for example, every item had 2 small images) is
                // treated as "no more news". Nothing more happens if the view has not been created
                // yet, because mRefreshLayout is still null then.
                loadMore = false;
                reload = false;
                if (mRefreshLayout == null) {
                    return;
                }
                noNewsToast(getString(R.string.no_more_news));
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                Log.i(TAG, "NOADReturn");
            }
        }

        @Override
        public void onNoContentAD(int i) {
            Log.v(TAG, "onNoContentAD = " + i);
            dismissLoadingView();
            loadMore = false;
            reload = false;
            if (mRefreshLayout == null) {
                return;
            }
            mRefreshLayout.endRefreshing();
            mRefreshLayout.endLoadingMore();
        }

        @Override
        public void onContentADStatusChanged(ContentAdData contentAdData) {
            Log.v(TAG, "onContentADStatusChanged = " + contentAdData);
        }

        @Override
        public void onContentADError(ContentAdData contentAdData, int i) {
            Log.v(TAG, "onContentADError = " + contentAdData + " i =" + i);
            dismissLoadingView();
            loadMore = false;
            reload = false;
            if (mRefreshLayout == null) {
                return;
            }
            mRefreshLayout.endRefreshing();
            mRefreshLayout.endLoadingMore();
        }

        @Override
        public void onADVideoLoaded(ContentAdData contentAdData) {
            Log.v(TAG, "onADVideoLoaded = " + contentAdData);
        }
    };

    /**
     * Runs on the main looper. On INITDATA it refreshes the adapter, ends both refresh states and
     * hides the no-net and loading views. refresh() and refreshByAnimation() also use it for
     * delayed posts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == INITDATA) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();
                }
                dismissNoNetView();
                dismissLoadingView();
            }
        }
    };

    /**
     * Uses the clicked adapter position as an index into mNewsListData and forwards the click to
     * the SDK object according to its type: content data or native media ad.
     */
    private NewsListAdapter.OnItemClickListener mOnItemClickListener = new NewsListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            ContentAdData contentAdData = mNewsListData.get(position);
            if (contentAdData.getType() == ContentAdType.INFORMATION) {
                ContentData contentData = (ContentData) contentAdData;
                contentData.onClick(view);
            } else if (contentAdData.getType() == ContentAdType.AD) {
                NativeMediaADData nativeMediaADData = (NativeMediaADData) contentAdData;
                nativeMediaADData.onClicked(view);
            }
        }
    };
    /**
     * Distance from the end of the list, in items, at which onScrolled starts the next page.
     */
    private int minLeftItemCount = 10;

    /**
     * Keeps the channel id in the fragment arguments, where onCreate reads it back.
     */
    public static NewsFragment newInstance(int channelId) {
        NewsFragment newsFragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putInt(CHANNEL_ID, channelId);
        newsFragment.setArguments(args);
        return newsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Falls back to channel 0 when there are no arguments or the key is absent.
        channel_id = arguments != null ? arguments.getInt(CHANNEL_ID, 0) : 0;
        mNewsListData.clear();
        // The adapter is built before any view exists, using the activity captured in onAttach;
        // onCreateView attaches it to the list later.
        mAdapter = new NewsListAdapter(activity, mNewsListData, mTrackings);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        Log.v("loadAD", "mNewsListData " + mNewsListData.size() + " ##onCreate channel_id = " + channel_id + "loadAD pageNumber = " + pageNumber
                + "contentAdDatas" + contentAdDatas.size());
        // The first page is requested from onCreate. If it arrives before onCreateView, the
        // handler's null checks skip the view work, and handlerLoadingView later sees the filled
        // list.
        loadAD();
    }

    /**
     * Restarts paging at page 1 and marks the request as a reload. It does not check the loadMore
     * flag, so it can start while a load-more is in flight.
     */
    private void reload() {
        reload = true;
        String posId = PreferanceUtil.getNewsId();
        if (contentAD == null) {
            String appid = PreferanceUtil.getAppId();
            contentAD = new ContentAD(getActivity(), appid, posId, mContentADListener);
        }
        pageNumber = 1;
        BrowserType browserType = BrowserType.Inner;
        contentAD.setBrowserType(browserType);
        contentAD.loadAD(pageNumber, channel_id, true);
    }

    public void loadAD() {
        Log.v("loadAD", "channel_id = " + channel_id + "loadAD pageNumber = " + pageNumber);
        // A plain page load never replaces the list, so any reload mark left over is dropped.
        reload = false;
        String posId = PreferanceUtil.getNewsId();
        if (contentAD == null) {
            String appid = PreferanceUtil.getAppId();
            contentAD = new ContentAD(getActivity(), appid, posId, mContentADListener);
        }
        pageNumber += 1;

        BrowserType browserType = BrowserType.Inner;

        contentAD.setBrowserType(browserType);

        contentAD.loadAD(pageNumber, channel_id, true);
    }

    /**
     * Starts video preloading only for AD-type items in the latest batch whose ad is a video.
     */
    private void preLoadVideo() {
        if (contentAdDataList == null || contentAdDataList.isEmpty()) {
            return;
        }

        for (int i = 0; i < contentAdDataList.size(); i++) {

            ContentAdData contentAdData = contentAdDataList.get(i);
            if (contentAdData.getType() == ContentAdType.AD) {
                NativeMediaADData nativeMediaADData = (NativeMediaADData) contentAdData;
                if (nativeMediaADData.isVideoAD()) {
                    nativeMediaADData.preLoadVideo();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Jumps to the top only when the list view exists, and records that the jump happened.
     */
    public void resetNewsListview() {
        Log.v(TAG, " @@@@resetNewsListview = 1 ");
        if (mListView != null) {
            Log.v(TAG, " #####resetNewsListview =2");
            mListView.scrollToPosition(0);
            needScrollToPostion0 = true;
        }
    }

    /**
     * Scrolls to the top first so the refresh header can appear, then starts a refresh.
     */
    public void refreshNewsList() {
        resetNewsListview();
        refreshByAnimation();
    }

    /**
     * Only when the page is visible and the list is empty does it post INITDATA from a pool
     * thread; mHandler still runs the UI work on the main thread.
     */
    private void loadData() {
        if (getUserVisibleHint() && mNewsListData != null && mNewsListData.size() == 0) {
            ThreadPoolUtil.post(new Runnable() {
                @Override
                public void run() {

                    mHandler.sendEmptyMessage(INITDATA);
                }
            });
        }
    }

    public ArrayList<ContentAdData> getmNewsListData() {
        return mNewsListData;
    }

    public boolean isNetAvailable() {
        return NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance());
    }

    /**
     * After 50 ms it starts the layout's refresh from code when the network is available. Offline,
     * it calls refresh() directly, which still requests page 1 after a delay. It needs
     * onCreateView to have run, because mRefreshLayout is used.
     */
    private void refreshByAnimation() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isNetAvailable()) {
                    mRefreshLayout.beginRefreshing();
                } else {
                    refresh();
                }
            }
        }, 50);

    }

    @Override
    public void onAttach(Activity activity) {
        // Keeps the activity so onCreate can pass it to the adapter; onAttach runs before
        // onCreate.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentView = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
        mRootView = (RelativeLayout) currentView.findViewById(R.id.root_newslistview);
        mRefreshLayout = (BGARefreshLayout) currentView.findViewById(R.id.refreshLayout);
        // Routes pull-down and pull-up gestures to the two delegate methods below.
        mRefreshLayout.setDelegate(this);
        mBGANormalRefreshViewHolder = new NormalRefreshViewHolder(getActivity(), true);
        // Both dividers are built up front so changeTheme can swap them without creating new ones.
        mDividerDark = new NewsItemDivider(getContext(), 1, getResources().getDrawable(R.drawable.divider_night));
        mDividerLight = new NewsItemDivider(getContext(), 1, getResources().getDrawable(R.drawable.divider));

        if (isNightModOn()) {
            mBGANormalRefreshViewHolder.setLoadMoreBackgroundColorRes(R.color.navigation_page_bg_dark);
            mBGANormalRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.navigation_page_bg_dark);
        } else {
            mBGANormalRefreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
            mBGANormalRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.white);
        }
        mRefreshLayout.setRefreshViewHolder(mBGANormalRefreshViewHolder);

        mListView = (NewNewsListView) currentView.findViewById(R.id.news_listView);
        mLoadingView = (LoadingView) currentView.findViewById(R.id.detail_loading);
        mNoNetView = (LinearLayout) currentView.findViewById(R.id.detail_no_net);
        notify_view = (RelativeLayout) currentView.findViewById(R.id.notify_view);
        notify_view_text = (TextView) currentView.findViewById(R.id.notify_view_text);
        // The adapter receives the refresh layout it will work with.
        mAdapter.setRefreshLayout(mRefreshLayout);
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.setAdapter(mAdapter);
        // The scroll listener triggers loadMore() near the end of the list.
        mListView.addOnScrollListener(mOnScrollListener);
        // changeTheme runs last because it touches mListView, notify_view, mRootView and the
        // holder views, which must already be found.
        handlerLoadingView();
        changeTheme();
        return currentView;
    }

    /**
     * With an empty list it shows the loading view when online, and the no-net view (and no
     * spinner) when offline. If the list already has items, for example because the first page
     * arrived before the view was created, it just hides loading.
     */
    private void handlerLoadingView() {
        if ((mNewsListData != null) && (mNewsListData.size() == 0)) {
            if (NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                showLoadingView();
            } else {
                showNoNetView();
                dismissLoadingView();
            }
        } else {
            dismissLoadingView();
        }
    }

    /**
     * A readFlag other than 1 marks the item read, redraws the list, and then updates the cache
     * and inserts a history row on a pool thread. Items already flagged 1 are left alone.
     */
    private void handlerReadNews(final NewsItem newsItem, long readFlag) {
        if (readFlag != 1) {
            newsItem.setRead(1);
            mAdapter.notifyDataSetChanged();

            ThreadPoolUtil.post(new Runnable() {
                @Override
                public void run() {
                    NewsCacheManager.getInstance().update(newsItem);
                    NewsReadHistoryManager.getInstance().insert(newsItem);
                }
            });
        }
    }

    public void startDetailsFragment(int position) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("news_list", mNewsListData);
        arguments.putInt("news_position", position);
    }

    public void bindData(ArrayList<ContentAdData> newsItems) {
        mNewsListData = newsItems;
    }

    /**
     * Copies the input first: if the caller passes mNewsListData itself, clear() would otherwise
     * empty the source before addAll. It does nothing while the adapter is null.
     */
    public void setNewsItem(ArrayList<ContentAdData> newsItem) {
        if (mAdapter != null) {
            ArrayList<ContentAdData> items = new ArrayList<ContentAdData>(newsItem);
            mNewsListData.clear();
            mNewsListData.addAll(items);
            mAdapter.notifyDataSetChanged();
            dismissLoadingView();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refresh();
        Statistics.onEvent("news_dropdown_refresh", channel_id + "");
    }

    /**
     * Waits DELAY_MILLIS1 (1000 ms) on the main handler before calling reload().
     */
    private void refresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        }, DELAY_MILLIS1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        loadMore();
        return true;
    }

    /**
     * The guard keeps the scroll listener and pull-up from stacking requests: a second call while
     * a page or reload is pending returns at once.
     */
    private void loadMore() {
        if (loadMore || reload) {
            return;
        }
        Statistics.onEvent("news_upwardpull_refresh");
        loadMore = true;
        int newsSizeFromDb = mNewsListData.size();
        loadAD();
    }

    /**
     * On the first call only, it empties the shown list and deletes this channel's cached rows on
     * a pool thread.
     */
    private void updateDbAndNewsList() {
        if (isFirstStart) {
            mNewsListData.clear();
            ThreadPoolUtil.post(new Runnable() {
                @Override
                public void run() {
                    NewsCacheManager.getInstance().deleteByChannelId(channel_id);
                }
            });
            isFirstStart = false;
        }
    }

    /**
     * Fills the update pattern with the batch size, shows the banner, and hides it after
     * DELAY_MILLIS. The Handler is bound to the looper of the calling thread.
     */
    private void updateNewsToast(final int num) {
        notify_view_text.setText(String.format(BaseApplication.getInstance().getString(R.string.ss_pattern_update), num));
        notify_view.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notify_view.setVisibility(View.GONE);
            }
        }, DELAY_MILLIS);
    }

    /**
     * Same banner as updateNewsToast, but with a fixed message instead of a count.
     */
    private void noNewsToast(String newsMessage) {
        notify_view_text.setText(newsMessage);
        notify_view.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notify_view.setVisibility(View.GONE);
            }
        }, DELAY_MILLIS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Once scrolling comes to rest, the pending scroll-to-top mark is dropped.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (needScrollToPostion0) {
                    needScrollToPostion0 = false;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                // getItemCount returns the total number of adapter items, which is stored in
                // currentFirstItemCount.
                int currentFirstItemCount = linearLayoutManager
                        .getItemCount();
                int currentLastIdx = linearLayoutManager
                        .findLastCompletelyVisibleItemPosition();
                // A load starts when the last fully visible index equals count-2, or, with more
                // than 10 items, count-10. Example: with 30 items, it fires at index 28 or 20.
                // loadMore's flag guard absorbs repeat hits.
                if (currentLastIdx == linearLayoutManager.getItemCount() - 2) {
                    loadMore();
                } else if ((currentFirstItemCount > minLeftItemCount)
                        && (currentLastIdx == currentFirstItemCount - minLeftItemCount)) {
                    loadMore();
                }
            }
        }
    };

    /**
     * Animates the row closed and removes the entry at position only when the animation ends, so
     * the data and the view change together.
     */
    private void deleteNewsListItem(View view, final int position) {
        collapse(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mNewsListData.remove(position);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Shrinks the view's height in a straight line from its measured height to 0 over 300 ms, then
     * hides it. Example: 200 px at interpolated time 0.25 gives 200 - 50 = 150 px.
     */
    private void collapse(final View v, Animation.AnimationListener listener) {
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the final frame the view is set to GONE instead of being left at zero height.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight
                            - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        if (listener != null) {
            anim.setAnimationListener(listener);
        }

        anim.setDuration(300);
        v.startAnimation(anim);
    }

    /**
     * 错误回调
     */
    Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.v(TAG, "onErrorResponse ");
            dismissLoadingView();
            loadMore = false;
            mRefreshLayout.endRefreshing();
            mRefreshLayout.endLoadingMore();
            if (!NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                if (isAdded()) {
                    Toast.makeText(BaseApplication.getInstance(), R.string.no_network, Toast.LENGTH_SHORT).show();
                }
                if ((mNewsListData != null) && (mNewsListData.size() == 0)) {
                    showNoNetView();
                }
            } else {
                if ((mNewsListData != null) && (mNewsListData.size() == 0)) {
                    if (isAdded()) {
                        noNewsToast(getString(R.string.server_error));
                    }
                }
            }
        }
    };

    @Override
    public void changeTheme() {
        mListView.removeItemDecoration(mDividerDark);
        mListView.removeItemDecoration(mDividerLight);
        if (isNightModOn()) {
            mListView.addItemDecoration(mDividerDark);
            mListView.setBackgroundColor(getResources().getColor(R.color.navigation_page_bg_dark));
            notify_view.setBackgroundResource(R.drawable.bg_notify_night);
            mRootView.setBackgroundResource(R.color.navigation_page_bg_dark);
            mBGANormalRefreshViewHolder.getRefreshHeaderView().setBackgroundResource(R.color.navigation_page_bg_dark);
            mBGANormalRefreshViewHolder.getLoadMoreFooterView().setBackgroundResource(R.color.navigation_page_bg_dark);
        } else {
            mListView.setBackgroundColor(getResources().getColor(R.color.white));
            notify_view.setBackgroundResource(R.drawable.bg_notify);
            mRootView.setBackgroundResource(R.color.white);
            mBGANormalRefreshViewHolder.getRefreshHeaderView().setBackgroundResource(R.color.white);
            mBGANormalRefreshViewHolder.getLoadMoreFooterView().setBackgroundResource(R.color.white);
            mListView.addItemDecoration(mDividerLight);
        }
        mAdapter.changeTheme();
    }

    private boolean isNightModOn() {
        return false;
    }
}
