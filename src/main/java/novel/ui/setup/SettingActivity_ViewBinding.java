/*
 * Binds SettingActivity's views and click handlers. The constructor looks up each view under a
 * root, writes it into the activity's fields and routes every clickable row to the activity's
 * checkVersion method. unbind reverses this: it clears the fields and listeners and refuses a
 * second call. The view fields here keep the clickable rows so that their listeners can be removed
 * later.
 */
package novel.ui.setup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.mvp.R;
import com.x.mvp.widget.switchbutton.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings have already been released.
   */
  private SettingActivity target;

  private View checkVersionView;
  private View clearCacheView;
  private View logoutView;
  private View mianzeshenmingView;
  private View yonghuxieyiView;
  /**
   * Holds the llPrivacy row, which is bound for clicks only and has no matching field in the
   * activity.
   */
  private View privacyView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source. The string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.checkVersion, "field 'checkVersion' and method 'checkVersion'");
    target.checkVersion = Utils.castView(view, R.id.checkVersion, "field 'checkVersion'", LinearLayout.class);
    checkVersionView = view;
    // The debouncing listener ignores repeated clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches checkVersion once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVersion(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clearCache, "field 'clearCache' and method 'checkVersion'");
    target.clearCache = Utils.castView(view, R.id.clearCache, "field 'clearCache'", LinearLayout.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVersion(p0);
      }
    });
    target.night = Utils.findRequiredViewAsType(source, R.id.night, "field 'night'", SwitchButton.class);
    target.versionHint = Utils.findRequiredViewAsType(source, R.id.versionHint, "field 'versionHint'", TextView.class);
    target.cacheHint = Utils.findRequiredViewAsType(source, R.id.cacheHint, "field 'cacheHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'checkVersion'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVersion(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mianzeshenming, "field 'mianzeshenming' and method 'checkVersion'");
    target.mianzeshenming = Utils.castView(view, R.id.mianzeshenming, "field 'mianzeshenming'", LinearLayout.class);
    mianzeshenmingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVersion(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yonghuxieyi, "field 'yonghuxieyi' and method 'checkVersion'");
    target.yonghuxieyi = Utils.castView(view, R.id.yonghuxieyi, "", LinearLayout.class);
    yonghuxieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVersion(p0);
      }
    });
    target.ad = Utils.findRequiredViewAsType(source, R.id.ad, "field 'ad'", LinearLayout.class);
    // Only the click target is needed here, so the view is stored for unbind but never assigned to
    // the activity.
    view = Utils.findRequiredView(source, R.id.llPrivacy, "method 'checkVersion'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVersion(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind fails here instead of dereferencing listener views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkVersion = null;
    target.clearCache = null;
    target.night = null;
    target.versionHint = null;
    target.cacheHint = null;
    target.logout = null;
    target.mianzeshenming = null;
    target.yonghuxieyi = null;
    target.ad = null;

    // Removing the listeners drops their references to the activity, so the rows no longer keep it
    // reachable.
    checkVersionView.setOnClickListener(null);
    checkVersionView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    mianzeshenmingView.setOnClickListener(null);
    mianzeshenmingView = null;
    yonghuxieyiView.setOnClickListener(null);
    yonghuxieyiView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
