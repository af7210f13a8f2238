/*
 * Supplies one NewsFragment page per channel to a ViewPager, keyed by the channel's id, and
 * reaches into the fragments its FragmentManager currently holds to reset, refresh or query them.
 * The channel list is held by reference and replaced through setData. Because getItemPosition
 * reports POSITION_NONE for every page, a later notifyDataSetChanged makes the pager drop every
 * page and build them again from the new list. The broadcast methods walk the manager's fragments
 * rather than a list kept here, so they reach only pages the pager has already created.
 */
package com.news.sdk.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.news.sdk.dialog.INightModeView;
import com.news.sdk.fragment.NewsFragment;
import com.news.sdk.net.bean.ChannelItem;
import com.news.sdk.utils.Log;
import com.qq.e.ads.contentad.ContentAdData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter implements INightModeView {
    private static final String TAG = "NewsFragmentPagerAdapter";
    /**
     * Source of page count, titles and channel ids. It is the list object the caller passed in,
     * and setData swaps it as a whole.
     */
    private List<ChannelItem> mChannelList;// 頻(pín)道列(liè)表
    /**
     * Cache of news data keyed by channel id. getItem reads the entry for the page's id, so an
     * entry is expected for each channel id it is asked for.
     */
    private HashMap<Integer, ArrayList<ContentAdData>> mSaveNewsData;// 數(shù)據(jù)緩(huǎn)存
    /**
     * Kept alongside the superclass's copy so the reset, refresh and load checks can list the
     * fragments it currently holds.
     */
    private FragmentManager mFragmentManager;

    public NewsFragmentPagerAdapter(FragmentManager fm, HashMap<Integer, ArrayList<ContentAdData>> saveNewsData, ArrayList<ChannelItem> mChannelList) {
        super(fm);
        Log.v(TAG, TAG);
        mFragmentManager = fm;
        this.mSaveNewsData = saveNewsData;
        this.mChannelList = mChannelList;
    }

    @Override
    public int getCount() {
        return mChannelList.size();
    }

    @Override
    public Fragment getItem(int position) {
        int id;
        // A position past the end of the list falls back to the last channel. With three channels,
        // a request for position 3 builds a page for the channel at index 2.
        try {
            id = mChannelList.get(position).getId();
        } catch (Exception e) {
            //此處會發(fā)生數(shù)組越界異(yì)常
            id = mChannelList.get(mChannelList.size() - 1).getId();
        }

        // Each page is a new fragment given only the channel id; the state adapter keeps and
        // restores each fragment's saved state itself.
        Fragment ret = NewsFragment.newInstance(id);
        Log.v(TAG, "NewsFragmentPagerAdapter getItem mSaveNewsData.get(channelId) " + mSaveNewsData.get(id).size());
        return ret;
    }

    public void resetNewsListview() {
        if (mFragmentManager != null) {
            List<Fragment> fgts = mFragmentManager.getFragments();
            // Each fragment is handled in its own try block, so a failure in one page does not
            // stop the reset of the rest.
            for (int i = 0; i < fgts.size(); i++) {
                try {
                    Fragment feedFgt = fgts.get(i);
                    if (feedFgt instanceof NewsFragment) {
                        Log.v("resetNewsListview", "@1 resetNewsListview feedFgt " + feedFgt);
                        NewsFragment fragment = (NewsFragment) feedFgt;
                        fragment.resetNewsListview();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no channels, a placeholder title built from the position is returned instead of
        // reading the empty list.
        if (mChannelList.size() == 0) {
            return "标题" + position;
        }

        return mChannelList.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // An empty channel list makes the pager ask the superclass for position 0 whatever
        // position was requested. The result is cast, so the superclass must hand back a
        // NewsFragment.
        return (NewsFragment) super.instantiateItem(container, mChannelList.size() == 0 ? 0 : position);
    }

    /**
     * 重新設(shè)置頻道
     */
    public void setData(ArrayList<ChannelItem> channelList) {
        // Only the reference changes. The pager sees the new channels once the caller calls
        // notifyDataSetChanged, which together with getItemPosition rebuilds every page.
        mChannelList = channelList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = ((Fragment) object);
        Log.v(TAG, "destroyItem@@@@@@@@@@@@@@@@@@@" + position);
        // Delegates to the superclass only while the manager still lists this fragment, so a
        // fragment that has already left the manager is not removed a second time.
        if (mFragmentManager != null && mFragmentManager.getFragments().contains(fragment)) {
            Log.v(TAG, "destroyItem###############" + position);
            super.destroyItem(container, position, object);
        }
    }

    /**
     * 刷新列表數(shù)據(jù)
     */
    public void refreshNewsList() {
        if (mFragmentManager != null) {
            List<Fragment> fgts = mFragmentManager.getFragments();
            for (int i = 0; i < fgts.size(); i++) {
                try {
                    Fragment feedFgt = fgts.get(i);
                    if (feedFgt instanceof NewsFragment) {
                        // Only a fragment with its user-visible hint set is refreshed. With this
                        // constructor the pager sets that hint on the page being shown, so
                        // off-screen pages keep their data.
                        if (feedFgt.getUserVisibleHint()) {
                            Log.v("refreshNewsList", "@1 refreshNewsList feedFgt " + feedFgt);
                            NewsFragment fragment = (NewsFragment) feedFgt;
                            fragment.refreshNewsList();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Answers for the first NewsFragment found with its user-visible hint set: true if its news
     * list exists and holds at least one item, false otherwise. It also returns false when no such
     * fragment exists or the manager is null.
     */
    public boolean isLoaded() {
        if (mFragmentManager != null) {
            List<Fragment> fgts = mFragmentManager.getFragments();
            for (int i = 0; i < fgts.size(); i++) {
                try {
                    Fragment feedFgt = fgts.get(i);
                    if (feedFgt instanceof NewsFragment) {
                        if (feedFgt.getUserVisibleHint()) {
                            Log.v("refreshNewsList", "@1 refreshNewsList feedFgt " + feedFgt);
                            NewsFragment fragment = (NewsFragment) feedFgt;
                            if (fragment.getmNewsListData() != null && fragment.getmNewsListData().size() > 0)
                                return true;
                            else
                                return false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    @Override
    public void changeTheme() {

    }

    @Override
    public int getItemPosition(Object obj) {
        // Reporting every object as gone makes notifyDataSetChanged destroy and recreate all
        // pages, including pages whose channel did not change.
        return PagerAdapter.POSITION_NONE;
    }
}
