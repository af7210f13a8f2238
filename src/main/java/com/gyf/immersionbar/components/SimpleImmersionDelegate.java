/*
 * Funnels visibility, creation and configuration events into tryLazyLoad, which calls the owner's
 * onLazyLoad only when the view is created, the hint is visible and immersion is enabled. No
 * loaded flag is kept, so onLazyLoad can run more than once, for example on each configuration
 * change while visible.
 */
package com.gyf.immersionbar.components;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class SimpleImmersionDelegate {

  private SimpleImmersionOwner owner;
  private Fragment fragment;
  private boolean isViewCreated;

  public SimpleImmersionDelegate(Fragment fragment) {
    this.fragment = fragment;
    if (fragment instanceof SimpleImmersionOwner) {
      owner = (SimpleImmersionOwner) fragment;
    } else {
      throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
    }
  }

  public void dispatchUserVisibleHint(boolean isVisibleToUser) {
    tryLazyLoad();
  }

  public void dispatchCreate(@Nullable Bundle savedInstanceState) {
    isViewCreated = true;
    tryLazyLoad();
  }

  public void dispatchDestroy() {
    fragment = null;
    owner = null;
  }

  public void dispatchConfigurationChanged(Configuration newConfig) {
    tryLazyLoad();
  }

  public void dispatchHiddenChanged(boolean hidden) {
    if (fragment != null) {
      fragment.setUserVisibleHint(!hidden);
    }
  }


  public boolean isVisibleToUser() {
    return fragment != null? fragment.getUserVisibleHint():false;
  }

  /**
   * Checks fragment first because dispatchDestroy nulls both fields; owner is non-null whenever
   * fragment is.
   */
  private void tryLazyLoad() {
    if (fragment != null && isViewCreated && fragment.getUserVisibleHint() && owner.isImmersionEnabled()) {
      owner.onLazyLoad();
    }
  }
}
