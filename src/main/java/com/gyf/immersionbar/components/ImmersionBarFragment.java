/*
 * Abstract fragment base that passes each lifecycle and visibility callback to one
 * ImmersionDelegate, always after the superclass call. The delegate decides when to call back into
 * the owner hooks for lazy init, lazy load, visibility and bar setup. Subclasses override the
 * empty hooks they need and supply initImmersionBar. Returning false from isImmersionEnabled skips
 * bar setup but not the other hooks.
 */
package com.gyf.immersionbar.components;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class ImmersionBarFragment extends Fragment implements ImmersionOwner {

  /**
   * Built during field initialisation with this, so the delegate's instanceof check passes because
   * the class implements ImmersionOwner.
   */
  private ImmersionDelegate immersionDelegate = new ImmersionDelegate(this);


  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Runs after super so that getUserVisibleHint already holds the new value; the delegate reads
    // that instead of the argument.
    immersionDelegate.dispatchUserVisibleHint(isVisibleToUser);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    immersionDelegate.dispatchCreate(savedInstanceState);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    immersionDelegate.dispatchActivityCreated(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    immersionDelegate.dispatchResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    immersionDelegate.dispatchPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    immersionDelegate.dispatchDestroy();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    immersionDelegate.dispatchHiddenChanged(hidden);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    immersionDelegate.dispatchConfigurationChanged(newConfig);
  }

  @Override
  public void onLazyInit() {

  }

  @Override
  public void onLazyLoad() {

  }

  @Override
  public void onVisible() {

  }

  @Override
  public void onInvisible() {

  }

  @Override
  public boolean isImmersionEnabled() {
    return true;
  }

}
