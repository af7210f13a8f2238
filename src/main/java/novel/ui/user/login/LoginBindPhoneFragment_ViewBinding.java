/*
 * Connects LoginBindPhoneFragment's fields to the views of its layout and routes clicks on the
 * fetch-code and bind views to its onClick. unbind undoes all of this. A missing view or a wrong
 * view type makes the Utils lookups fail while the binding is being built.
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

public class LoginBindPhoneFragment_ViewBinding implements Unbinder {
  private LoginBindPhoneFragment target;

  /**
   * These views are held so unbind can remove their click listeners after the fragment's fields
   * are cleared.
   */
  private View getSmsView;
  private View bindView;

  @UiThread
  public LoginBindPhoneFragment_ViewBinding(final LoginBindPhoneFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.getSms, "field 'getSms' and method 'onClick'");
    target.getSms = Utils.castView(view, R.id.getSms, "field 'getSms'", TextView.class);
    getSmsView = view;
    // The debouncing listener drops a click that follows too soon after one being handled, so a
    // rapid double tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sms = Utils.findRequiredViewAsType(source, R.id.sms, "field 'sms'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bind, "field 'bind' and method 'onClick'");
    target.bind = Utils.castView(view, R.id.bind, "field 'bind'", TextView.class);
    bindView = view;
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
    LoginBindPhoneFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.getSms = null;
    target.sms = null;
    target.phone = null;
    target.bind = null;

    // Each listener is removed before its view is dropped, so a view that outlives the binding no
    // longer calls into the fragment.
    getSmsView.setOnClickListener(null);
    getSmsView = null;
    bindView.setOnClickListener(null);
    bindView = null;
  }
}
