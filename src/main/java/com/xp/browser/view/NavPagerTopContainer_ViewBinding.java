/*
 * Connects fifteen views inside NavPagerTopContainer to its fields by resource id and disconnects
 * them again. The constructor looks up each id under source with Butter Knife's findRequiredView
 * helpers, which throw when a required view is absent. unbind nulls every field and the stored
 * target.
 */
package com.xp.browser.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xp.browser.R;

public class NavPagerTopContainer_ViewBinding implements Unbinder {
  private NavPagerTopContainer target;

  @UiThread
  public NavPagerTopContainer_ViewBinding(NavPagerTopContainer target, View source) {
    this.target = target;

    target.mSearchRootView = Utils.findRequiredView(source, R.id.search_root_view, "field 'mSearchRootView'");
    target.mWhite_bg = Utils.findRequiredView(source, R.id.white_bg, "field 'mWhite_bg'");
    target.searchLayout = Utils.findRequiredView(source, R.id.title_blue_layout, "field 'searchLayout'");
    target.mBlueTop = Utils.findRequiredView(source, R.id.title_top, "field 'mBlueTop'");
    target.mInputLayout = Utils.findRequiredView(source, R.id.title_search_layout, "field 'mInputLayout'");
    target.mInputSearchLayout = Utils.findRequiredView(source, R.id.search_input_layout, "field 'mInputSearchLayout'");
    target.mInputSearchLayoutBgView = Utils.findRequiredView(source, R.id.search_input_layout_bg, "field 'mInputSearchLayoutBgView'");
    target.mBlueLayoutBg = Utils.findRequiredView(source, R.id.title_blue_bg, "field 'mBlueLayoutBg'");
    target.mSearchLayoutBg = Utils.findRequiredView(source, R.id.title_search_bg, "field 'mSearchLayoutBg'");
    target.mNewsTitleLayout = Utils.findRequiredView(source, R.id.title_stream_top, "field 'mNewsTitleLayout'");
    target.mTitleDarkShadow = Utils.findRequiredView(source, R.id.title_dark_shadow, "field 'mTitleDarkShadow'");
    target.mTitleShadowTop = Utils.findRequiredView(source, R.id.title_shadow_top, "field 'mTitleShadowTop'");
    target.mTitleShadowBottom = Utils.findRequiredView(source, R.id.title_shadow_bottom, "field 'mTitleShadowBottom'");
    // This is the only lookup cast to a concrete type; findRequiredViewAsType checks that the view
    // is a SearchLayout.
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
    target.searchBottomDivider = Utils.findRequiredView(source, R.id.search_bottom_divider, "field 'searchBottomDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NavPagerTopContainer target = this.target;
    // target is copied and then cleared before the fields are nulled, so a second unbind call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchRootView = null;
    target.mWhite_bg = null;
    target.searchLayout = null;
    target.mBlueTop = null;
    target.mInputLayout = null;
    target.mInputSearchLayout = null;
    target.mInputSearchLayoutBgView = null;
    target.mBlueLayoutBg = null;
    target.mSearchLayoutBg = null;
    target.mNewsTitleLayout = null;
    target.mTitleDarkShadow = null;
    target.mTitleShadowTop = null;
    target.mTitleShadowBottom = null;
    target.mSearchLayout = null;
    target.searchBottomDivider = null;
  }
}
