package com.news.sdk.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.news.sdk.R;
import com.news.sdk.activity.NewsSearchNewsActivity;
import com.news.sdk.adapter.NewsFragmentPagerAdapter;
import com.news.sdk.db.manager.ChannleManager;
import com.news.sdk.dialog.INightModeView;
import com.news.sdk.fragment.NewsFragment;
import com.news.sdk.net.NetInterfaceManager;
import com.news.sdk.net.bean.ChannelItem;
import com.news.sdk.net.request.ChannelListRequest;
import com.qq.e.ads.contentad.ContentAdData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The news SDK's home page view: a channel tab strip with a search entry above a pager with one
 * NewsFragment per selected channel. The channels come from tb_channel_list (the built-in ones on
 * first use); the server's channel list is merged into it once it arrives, and the tabs follow.
 */
public class BrowserNewsMainView extends FrameLayout implements INightModeView, OnTabSelectListener {
    private final FragmentActivity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final View mTopView;
    private final SlidingTabLayout mTabLayout;
    private final ViewPager mViewPager;
    private final ArrayList<ChannelItem> mChannels = new ArrayList<ChannelItem>();
    private final HashMap<Integer, ArrayList<ContentAdData>> mSaveNewsData = new HashMap<Integer, ArrayList<ContentAdData>>();
    private final NewsFragmentPagerAdapter mAdapter;
    private boolean mAllowScroll = true;
    private boolean mDestroyed;

    public BrowserNewsMainView(FragmentActivity activity) {
        super(activity);
        mActivity = activity;
        LayoutInflater.from(activity).inflate(R.layout.browser_toutiao_fragment_layout, this, true);
        mTopView = findViewById(R.id.top_view_layout);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        findViewById(R.id.news_top_view_seach_title).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, NewsSearchNewsActivity.class));
            }
        });

        loadChannels();
        mAdapter = new NewsFragmentPagerAdapter(activity.getSupportFragmentManager(), mSaveNewsData, mChannels);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(this);

        NetInterfaceManager.getInstance().requestChannelList(null, new ChannelListRequest.UpdataCallback() {
            @Override
            public void updata() {
                // The request calls back on Volley's network thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDestroyed) {
                            return;
                        }
                        updateChannels();
                    }
                });
            }
        });
    }

    /**
     * Reads the selected channels into mChannels and gives each one a (shared, empty at first)
     * news list in mSaveNewsData, which the pager adapter looks up by channel id.
     */
    private void loadChannels() {
        mChannels.clear();
        mChannels.addAll(ChannleManager.getInstance().selectSelectedChannels());
        for (ChannelItem channel : mChannels) {
            if (!mSaveNewsData.containsKey(channel.getId())) {
                mSaveNewsData.put(channel.getId(), new ArrayList<ContentAdData>());
            }
        }
    }

    /**
     * Rebuilds the pages and tabs for the channels now in the table.
     */
    public void updateChannels() {
        loadChannels();
        mAdapter.setData(mChannels);
        mAdapter.notifyDataSetChanged();
        mTabLayout.notifyDataSetChanged();
    }

    public View getChannelTitle() {
        return mTopView;
    }

    public View getChannelViewPager() {
        return mViewPager;
    }

    public ViewPager getViewPage() {
        return mViewPager;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        updateChannels();
    }

    public void onDestroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void resetNewsListview() {
        mAdapter.resetNewsListview();
    }

    public void refreshNewsList() {
        mAdapter.refreshNewsList();
    }

    public boolean isLoaded() {
        return mAdapter.isLoaded();
    }

    /**
     * Rows read the font size when they are bound, so rebinding every shown list applies a new
     * size.
     */
    public void updateTextSize() {
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsFragment) {
                NewsFragment newsFragment = (NewsFragment) fragment;
                newsFragment.setNewsItem(newsFragment.getmNewsListData());
            }
        }
    }

    /**
     * While false, touches stay with the host (the home pager) and the news lists do not scroll.
     */
    public void setAllowScorll(boolean allowScroll) {
        mAllowScroll = allowScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mAllowScroll || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mAllowScroll && super.onTouchEvent(event);
    }

    @Override
    public void onTabSelect(int position) {
        mViewPager.setCurrentItem(position);
    }

    /**
     * Tapping the tab of the channel on show again refreshes it.
     */
    @Override
    public void onTabReselect(int position) {
        refreshNewsList();
    }

    @Override
    public void changeTheme() {
        mAdapter.changeTheme();
    }
}
