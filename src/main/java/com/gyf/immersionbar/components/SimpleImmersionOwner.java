package com.gyf.immersionbar.components;

/**
 * Implemented by fragments that hand their lifecycle to a SimpleImmersionDelegate.
 */
public interface SimpleImmersionOwner {

  /** Called whenever the view is created and the fragment is visible, while immersion is enabled. */
  void onLazyLoad();

  /** Whether onLazyLoad is to be called. */
  boolean isImmersionEnabled();
}
