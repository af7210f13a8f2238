/*
 * Binds LoginFragment's phone, clear, next and wxLogin fields to layout views and attaches
 * debounced click listeners. Four views forward to onClick, and the agreement view forwards to
 * gotoAgree. The qqLogin and agreement views get no fragment field; only a listener is attached,
 * and the view is kept here so unbind can detach it.
 */
package novel.ui.user.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * All five clickable views are held here, including two the fragment has no field for, because
   * unbind must clear every listener.
   */
  private View clearView;
  private View nextView;
  private View wxLoginView;
  private View qqLoginView;
  private View agreeView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'onClick'");
    // No cast is needed because the fragment declares this field as a plain View.
    target.clear = view;
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wxLogin, "field 'wxLogin' and method 'onClick'");
    target.wxLogin = Utils.castView(view, R.id.wxLogin, "field 'wxLogin'", TextView.class);
    wxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up as required even though no field receives it, so the layout must contain this view
    // or the binding fails.
    view = Utils.findRequiredView(source, R.id.qqLogin, "method 'onClick'");
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Routed to gotoAgree instead of onClick, matching the separate click annotation on that
    // method.
    view = Utils.findRequiredView(source, R.id.gotoAgree, "method 'gotoAgree'");
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoAgree();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // Guards against a second unbind; target is cleared first, so a repeated call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields so it no longer references the unbound views.
    target.phone = null;
    target.clear = null;
    target.next = null;
    target.wxLogin = null;

    // Listeners are removed before the views are dropped, so a view that outlives the binding no
    // longer calls into the fragment.
    clearView.setOnClickListener(null);
    clearView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    wxLoginView.setOnClickListener(null);
    wxLoginView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
  }
}
