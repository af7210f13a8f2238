/*
 * Tracks when a fragment page becomes the page the user is looking at, and reports page start and
 * end to the stat helpers under getPageId. onResume, onPause and setUserVisibleHint all lead into
 * onEnter and onLeave, and the isEnter flag turns repeated calls into one report in each
 * direction. Fragments that host their own pager opt out through hasViewPagerChild. Pager children
 * report on resume or pause only while their last visibility hint was true.
 */
package com.dalvavex.video.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dalvavex.stat.StatHelper;
import com.xp.browser.utils.LogUtils;
import com.qihoo.quickvideo.report.QHStatAgent;

public abstract class BaseFragment extends Fragment {

    private static String TAG = "BaseFragment";

    protected boolean isCreated = false;
    protected boolean isVisible = false;
    protected boolean isEnter = false;

    protected boolean hasViewPagerChild() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LogUtils.isDebugEnabled()) {
            LogUtils.debug(TAG, "speedUp onCreate " + this);
        }
        isCreated = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (LogUtils.isDebugEnabled()) {
            LogUtils.debug(TAG, "speedUp onAttach " + this);
        }
    }

    @Override
    public void onPause() {
        // A pager child that is not the visible page must not report a leave, and a fragment with
        // pager children leaves reporting to those children.
        if (!hasViewPagerChild() && (!isViewPagerChild() ||
                isVisible)) {
            onLeave();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasViewPagerChild() && (!isViewPagerChild() ||
                isVisible)) {
            onEnter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.debug(TAG, "speedUp setUserVisibleHint " + this + " isVisibleToUser = " + isVisibleToUser);
        // A hint that arrives before onCreate is only recorded, so onResume enters the first page
        // of a pager.
        isVisible = isVisibleToUser;
        if (!isCreated) {
            return;
        }
        if (!hasViewPagerChild()) {
            if (isVisibleToUser) {
                onEnter();
            } else {
                onLeave();
            }
        }
    }

    protected void onEnter() {
        // Stops double reporting when onResume and a visibility hint both fire for the same page.
        if (isEnter) {
            return;
        }

        // An empty page id sends nothing and leaves isEnter false, so such a page never reports in
        // either direction.
        if (!TextUtils.isEmpty(getPageId())) {
            isEnter = true;
            LogUtils.debug(TAG, "onEnter getPageId " + getPageId());
            if (getContext() != null) {
                QHStatAgent.d(getContext(), getPageId());
            }
            StatHelper.onPageStart(getPageId());
        }
    }

    public void onLeave() {
        // Only a page that has entered can leave, which keeps start and end reports paired.
        if (!isEnter) {
            return;
        }

        if (!TextUtils.isEmpty(getPageId())) {
            isEnter = false;
            LogUtils.debug(TAG, "onLeave getPageId " + getPageId());
            if (getContext() != null) {
                StatHelper.onPageLeave(getContext(), getPageId());
            }
            StatHelper.onPageEnd(getPageId());
        }
    }

    public boolean isCreated() {
        return isCreated;
    }

    /**
     * 获取页面ID
     */
    protected abstract String getPageId();

    protected abstract boolean isViewPagerChild();
}
