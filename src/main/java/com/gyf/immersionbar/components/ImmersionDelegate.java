/*
 * Turns a fragment's lifecycle and visibility-hint events into calls on its ImmersionOwner hooks.
 * Three flags carry state between calls. isViewCreated is set by dispatchActivityCreated, while
 * isLazyInitialized and isDataLoaded make onLazyInit and onLazyLoad run at most once per delegate.
 * Before dispatchActivityCreated, a visible hint only triggers onLazyInit; after it, a visible
 * hint also sets up the bar, loads once and reports onVisible. dispatchDestroy drops both
 * references, after which the dispatch methods call no hooks and isVisibleToUser returns false.
 */
package com.gyf.immersionbar.components;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ImmersionDelegate {

  private ImmersionOwner owner;
  private Fragment fragment;
  private boolean isViewCreated;
  private boolean isLazyInitialized;
  private boolean isDataLoaded;

  public ImmersionDelegate(Fragment fragment) {
    this.fragment = fragment;
    if (fragment instanceof ImmersionOwner) {
      owner = (ImmersionOwner) fragment;
    } else {
      // Fails at construction because every dispatch calls hooks through owner, so a fragment
      // without ImmersionOwner cannot be driven.
      throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
    }
  }

  public void dispatchUserVisibleHint(boolean isVisibleToUser) {
    if (fragment != null) {
      if (fragment.getUserVisibleHint()) {
        if (!isLazyInitialized) {
          owner.onLazyInit();
          isLazyInitialized = true;
        }
        if (isViewCreated && fragment.getUserVisibleHint()) {
          if (owner.isImmersionEnabled()) {
            owner.initImmersionBar();
          }
          if (!isDataLoaded) {
            owner.onLazyLoad();
            isDataLoaded = true;
          }
          owner.onVisible();
        }
      } else {
        if (isViewCreated) {
          owner.onInvisible();
        }
      }
    }
  }

  public void dispatchCreate(@Nullable Bundle savedInstanceState) {
    if (fragment != null && fragment.getUserVisibleHint() && !isLazyInitialized) {
      owner.onLazyInit();
      isLazyInitialized = true;
    }
  }

  public void dispatchActivityCreated(@Nullable Bundle savedInstanceState) {
    isViewCreated = true;
    if (fragment != null && fragment.getUserVisibleHint()) {
      if (owner.isImmersionEnabled()) {
        owner.initImmersionBar();
      }
      if (!isDataLoaded) {
        owner.onLazyLoad();
        isDataLoaded = true;
      }
    }
  }

  public void dispatchResume() {
    if (fragment != null && fragment.getUserVisibleHint()) {
      owner.onVisible();
    }
  }

  public void dispatchPause() {
    if (fragment != null) {
      owner.onInvisible();
    }
  }

  public void dispatchDestroy() {
    fragment = null;
    owner = null;
  }

  public void dispatchConfigurationChanged(Configuration newConfig) {
    if (fragment != null && fragment.getUserVisibleHint()) {
      if (owner.isImmersionEnabled()) {
        owner.initImmersionBar();
      }
      owner.onVisible();
    }
  }

  public void dispatchHiddenChanged(boolean hidden) {
    if (fragment != null) {
      // Maps hide/show onto the visibility hint. With ImmersionBarFragment this re-enters
      // setUserVisibleHint, so showing a hidden fragment runs the same visible path as a hint
      // change.
      fragment.setUserVisibleHint(!hidden);
    }
  }


  public boolean isVisibleToUser() {
    return fragment != null? fragment.getUserVisibleHint():false;
  }
}
