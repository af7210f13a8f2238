/*
 * Binds UserFragment's annotated fields and its click handler to the inflated layout. The
 * constructor finds each required view by id, casts it and stores it on the fragment. Views that
 * carry onClick get a listener forwarding to UserFragment.onClick and are also kept in fields here
 * so that unbind can detach them. unbind nulls every fragment field and removes the listeners, and
 * it may run only once.
 */
package novel.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  private View gotoLoginView;

  private View tvBtnSignView;

  private View tvBtnReadView;

  private View tvEditView;

  private View inviteView;

  private View settingView;

  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    target.avater = Utils.findRequiredViewAsType(source, R.id.avater, "field 'avater'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.gotoLogin, "field 'gotoLogin' and method 'onClick'");
    target.gotoLogin = Utils.castView(view, R.id.gotoLogin, "field 'gotoLogin'", TextView.class);
    gotoLoginView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_sign, "field 'tv_btn_sign' and method 'onClick'");
    target.tv_btn_sign = Utils.castView(view, R.id.tv_btn_sign, "field 'tv_btn_sign'", TextView.class);
    tvBtnSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_sign_state = Utils.findRequiredViewAsType(source, R.id.tv_sign_state, "field 'tv_sign_state'", TextView.class);
    target.ll_channel = Utils.findRequiredViewAsType(source, R.id.ll_channel, "field 'll_channel'", RelativeLayout.class);
    target.tvReadTime = Utils.findRequiredViewAsType(source, R.id.tvReadTime, "field 'tvReadTime'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tvRead, "field 'tvRead'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_read, "field 'tv_btn_read' and method 'onClick'");
    target.tv_btn_read = Utils.castView(view, R.id.tv_btn_read, "field 'tv_btn_read'", TextView.class);
    tvBtnReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlLogined = Utils.findRequiredViewAsType(source, R.id.rlLogined, "field 'rlLogined'", RelativeLayout.class);
    target.rlNotLogin = Utils.findRequiredViewAsType(source, R.id.rlNotLogin, "field 'rlNotLogin'", RelativeLayout.class);
    // tvEdit, invite and setting have no fragment field; these references exist only so that
    // unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.tvEdit, "method 'onClick'");
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite, "method 'onClick'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avater = null;
    target.gotoLogin = null;
    target.points = null;
    target.tv_btn_sign = null;
    target.tv_sign_state = null;
    target.ll_channel = null;
    target.tvReadTime = null;
    target.tvRead = null;
    target.tvNickName = null;
    target.tv_btn_read = null;
    target.rlLogined = null;
    target.rlNotLogin = null;

    // Each listener captures the fragment, so it is removed to keep the views from holding the
    // fragment after unbinding.
    gotoLoginView.setOnClickListener(null);
    gotoLoginView = null;
    tvBtnSignView.setOnClickListener(null);
    tvBtnSignView = null;
    tvBtnReadView.setOnClickListener(null);
    tvBtnReadView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
