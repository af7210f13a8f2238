/*
 * Lighter fragment base that forwards the visibility hint, activity creation, hide/show,
 * configuration changes and destruction to a SimpleImmersionDelegate. That delegate calls the
 * owner's onLazyLoad whenever the fragment is visible with its view created. Unlike
 * ImmersionBarFragment it forwards no onCreate, onResume or onPause.
 */
package com.gyf.immersionbar.components;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class SimpleImmersionBarFragment extends Fragment implements SimpleImmersionOwner {

  private SimpleImmersionDelegate immersionDelegate = new SimpleImmersionDelegate(this);

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    immersionDelegate.dispatchUserVisibleHint(isVisibleToUser);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // onActivityCreated is what marks the view as created in the delegate, so hint changes before
    // it load nothing.
    immersionDelegate.dispatchCreate(savedInstanceState);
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
  public boolean isImmersionEnabled() {
    return true;
  }

}
