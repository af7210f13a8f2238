package com.gyf.immersionbar.components;

/**
 * Implemented by fragments that hand their lifecycle to an ImmersionDelegate, which calls back
 * into these hooks.
 */
public interface ImmersionOwner {

  /** Called once, the first time the fragment is visible, before onLazyLoad. */
  void onLazyInit();

  /** Called once, after the view is created and the fragment is visible. */
  void onLazyLoad();

  /** Called each time the fragment becomes visible. */
  void onVisible();

  /** Called each time the fragment stops being visible. */
  void onInvisible();

  /** Sets up the status and navigation bars for this fragment. */
  void initImmersionBar();

  /** Whether initImmersionBar is to be called. */
  boolean isImmersionEnabled();
}
