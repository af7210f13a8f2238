/*
 * Binds the fragment's webView field to the R.id.webview view on construction and clears it on
 * unbind. Because unbind also drops the target reference, a second unbind call throws
 * IllegalStateException.
 */
package com.x.mvp.appbrowser;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class AppBrowserFragment_ViewBinding implements Unbinder {
  private AppBrowserFragment target;

  @UiThread
  public AppBrowserFragment_ViewBinding(AppBrowserFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a WebView, so the field is
    // never silently left null here.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppBrowserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
