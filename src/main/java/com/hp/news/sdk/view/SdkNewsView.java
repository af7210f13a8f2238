package com.hp.news.sdk.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hp.news.R;
import com.hp.news.sdk.activity.ChannelActivity;
import com.hp.news.sdk.db.manager.ChannleManager;
import com.hp.news.sdk.fragment.NewsFragment;
import com.hp.news.sdk.net.NetInterfaceManager;
import com.hp.news.sdk.net.bean.ChannelItem;
import com.hp.news.sdk.net.request.ChannelListRequest;
import com.hp.news.sdk.utils.PreferanceUtil;
import com.news.sdk.dialog.INightModeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's home page view: a channel tab strip with the channel editor's entry above a pager
 * with one NewsFragment per selected channel. The channels come from tb_channel_list (the built-in
 * ones on first use); the server's channel list is merged into it once it arrives, and a change
 * made in the channel editor comes back through onActivityResult.
 */
public class SdkNewsView extends FrameLayout implements INightModeView, OnTabSelectListener {
    public static final int REQUEST_CHANNEL = 200;
    /**
     * The result code ChannelActivity returns when the user's channels changed.
     */
    public static final int RESULT_CHANNEL_CHANGED = 210;

    private final FragmentActivity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final View mTopView;
    private final SlidingTabLayout mTabLayout;
    private final ViewPager mViewPager;
    private final ArrayList<ChannelItem> mChannels = new ArrayList<ChannelItem>();
    private final ChannelPagerAdapter mAdapter;
    private boolean mAllowScroll = true;
    private boolean mDestroyed;

    public SdkNewsView(FragmentActivity activity) {
        super(activity);
        mActivity = activity;
        LayoutInflater.from(activity).inflate(R.layout.newsdk_main_view, this, true);
        mTopView = findViewById(R.id.top_view_layout);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        findViewById(R.id.more_channel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivityForResult(new Intent(mActivity, ChannelActivity.class), REQUEST_CHANNEL);
            }
        });

        // A copy: with an empty table ChannleManager hands out its built-in list itself.
        mChannels.addAll(ChannleManager.getInstance().selectSelectedChannels());
        mAdapter = new ChannelPagerAdapter(activity.getSupportFragmentManager());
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
                        setChannels(ChannleManager.getInstance().selectSelectedChannels());
                    }
                });
            }
        });
    }

    /**
     * Shows these channels as the tabs and pages, in this order.
     */
    void setChannels(List<ChannelItem> channels) {
        mChannels.clear();
        mChannels.addAll(channels);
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

    /**
     * The channel editor's answer: the user's channels as its USER_SELECT extra, or, without the
     * extra, as saved in the table.
     */
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHANNEL || resultCode != RESULT_CHANNEL_CHANGED) {
            return;
        }
        List<ChannelItem> selected = data == null ? null
                : (List<ChannelItem>) data.getSerializableExtra(ChannelActivity.USER_SELECT);
        setChannels(selected != null ? selected : ChannleManager.getInstance().selectSelectedChannels());
    }

    public void onDestroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    private List<NewsFragment> getNewsFragments() {
        List<NewsFragment> list = new ArrayList<NewsFragment>();
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsFragment) {
                list.add((NewsFragment) fragment);
            }
        }
        return list;
    }

    private NewsFragment getShownFragment() {
        for (NewsFragment fragment : getNewsFragments()) {
            if (fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Called when the host page is left: every list goes back to its top, and the time is kept as
     * the last time the news were seen (NewsFragment refreshes the recommend channel when that is
     * over ten minutes ago).
     */
    public void resetNewsListview() {
        for (NewsFragment fragment : getNewsFragments()) {
            fragment.resetNewsListview();
        }
        PreferanceUtil.saveNewsTimeStamp();
    }

    public void refreshNewsList() {
        NewsFragment fragment = getShownFragment();
        if (fragment != null) {
            fragment.refreshNewsList();
        }
    }

    public boolean isLoaded() {
        NewsFragment fragment = getShownFragment();
        return fragment != null && fragment.getmNewsListData() != null && !fragment.getmNewsListData().isEmpty();
    }

    /**
     * Rows read the font size when they are bound, so rebinding every shown list applies a new
     * size.
     */
    public void updateTextSize() {
        for (NewsFragment fragment : getNewsFragments()) {
            View view = fragment.getView();
            RecyclerView list = view == null ? null : (RecyclerView) view.findViewById(R.id.news_listView);
            if (list != null && list.getAdapter() != null) {
                list.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * While false, touches stay with the host (the home pager) and the lists do not scroll.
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

    /**
     * Rows take their colours when bound.
     */
    @Override
    public void changeTheme() {
        updateTextSize();
    }

    /**
     * One NewsFragment per channel. Every page counts as changed on notifyDataSetChanged, so a new
     * channel list rebuilds them all.
     */
    private class ChannelPagerAdapter extends FragmentStatePagerAdapter {

        ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return NewsFragment.newInstance(mChannels.get(position).getId());
        }

        @Override
        public int getCount() {
            return mChannels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mChannels.get(position).getName();
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
