/*
 * A base fragment that holds a presenter of type T and optional loading and no-network views,
 * which subclasses assign. Each show and hide helper does nothing while its view is null. A flag
 * records that the loading view has been hidden, so that later resumes hide it again if it has
 * been shown.
 */
package com.news.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hp.news.sdk.fragment.BasePresenter;
import com.news.sdk.view.LoadingView;

/**
 * Fragment基类
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment {
    protected T mPresenter;//提供给业务逻辑函数回调之用

    public LoadingView mLoadingView; //数据正在加载View
    public LinearLayout mNoNetView; //网络异常View
    public Intent mStartInent;

    /**
     * Despite its name, this becomes true once dismissLoadingView has actually hidden the view.
     */
    public boolean isShowLoadingView = false;

    public T getPresenter() {
        return mPresenter;
    }

    public void setPresenter(T view) {
        mPresenter = view;
    }

    //finish相关的Activity时候会自动销毁当前Fragment
    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 释放对象资源(如果基类资源不够用户扩展此方法)
     */
    public void destroy() {
        // Releases the base class view references; the host activity keeps running.
        mLoadingView = null;
        mNoNetView = null;
    }

    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is reset on each creation, so resumes do not hide the loading view until a real
        // dismiss has happened.
        isShowLoadingView = false;
    }

    //页面恢复的时候去隐藏加载动画
    @Override
    public void onResume() {
        super.onResume();
        // For example: show, dismiss (flag becomes true), show again, then resume; the view is
        // hidden on resume.
        if (isShowLoadingView) {
            dismissLoadingView();
        }
    }

    // 显示正在加载
    public void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    // 隐藏正在加载
    public void dismissLoadingView() {
        // The visibility check makes repeated calls no-ops, and the flag is only set when the view
        // was visible and got hidden.
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
            isShowLoadingView = true;
        }
    }

    // 显示完整是网络错误界面
    public void showNoNetView() {
        if (mNoNetView != null) {
            mNoNetView.setVisibility(View.VISIBLE);
        }
    }

    // 隐藏网络错误提醒线条界面
    public void dismissNoNetView() {
        if (mNoNetView != null && mNoNetView.getVisibility() == View.VISIBLE) {
            mNoNetView.setVisibility(View.GONE);
        }
    }

    public void setActivityIntent(Intent intent) {
        mStartInent = intent;
    }

    /**
     * This default ignores every key and returns false; subclasses override it to react to keys.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
