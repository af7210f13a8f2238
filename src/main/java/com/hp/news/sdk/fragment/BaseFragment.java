/*
 * A generic fragment base that holds a presenter, the intent that started its activity, and
 * optional loading and no-network views whose visibility it toggles after null checks. The
 * isShowLoadingView flag is reset in onCreate and set once a visible loading view is hidden. While
 * it is set, onResume hides the loading view again. onKeyDown and onNewIntent are empty hooks.
 */
package com.hp.news.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hp.news.sdk.view.LoadingView;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment {

  public Intent mStartInent;
  protected T mPresenter;
  public boolean isShowLoadingView = false;
  public LinearLayout mNoNetView;
  public LoadingView mLoadingView;

  public T getPresenter() {
    return mPresenter;
  }

  public void setPresenter(T presenter) {
    mPresenter = presenter;
  }

  public void finishActivity() {
    Activity activity = getActivity();
    if (activity != null) {
      activity.finish();
    }
  }

  /**
   * After the view references are dropped, the show and dismiss methods do nothing, because each
   * checks for null first.
   */
  public void destroy() {
    mLoadingView = null;
    mNoNetView = null;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    isShowLoadingView = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (isShowLoadingView) {
      dismissLoadingView();
    }
  }

  public void showLoadingView() {
    if (mLoadingView != null) {
      mLoadingView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Only a loading view that is currently visible is hidden and sets the flag, so calling this
   * when it is already gone changes nothing.
   */
  public void dismissLoadingView() {
    if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
      mLoadingView.setVisibility(View.GONE);
      isShowLoadingView = true;
    }
  }

  public void showNoNetView() {
    if (mNoNetView != null) {
      mNoNetView.setVisibility(View.VISIBLE);
    }
  }

  public void dismissNoNetView() {
    if (mNoNetView != null && mNoNetView.getVisibility() == View.VISIBLE) {
      mNoNetView.setVisibility(View.GONE);
    }
  }

  public void setActivityIntent(Intent intent) {
    mStartInent = intent;
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return false;
  }

  public void onNewIntent(Intent intent) {

  }
}
