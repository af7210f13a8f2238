/*
 * Binds LoginSmsFragment's phone label, edit icon, code field and commit button. Clicks on the
 * edit icon and commit button go through debounced listeners to onClick. unbind clears the fields
 * and listeners and may run only once.
 */
package novel.ui.user.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class LoginSmsFragment_ViewBinding implements Unbinder {
  private LoginSmsFragment target;

  /**
   * These views are kept so unbind can detach their click listeners.
   */
  private View phoneEditView;
  private View commitView;

  @UiThread
  public LoginSmsFragment_ViewBinding(final LoginSmsFragment target, View source) {
    this.target = target;

    View view;
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phoneEdit, "field 'phoneEdit' and method 'onClick'");
    target.phoneEdit = Utils.castView(view, R.id.phoneEdit, "field 'phoneEdit'", ImageView.class);
    phoneEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sms = Utils.findRequiredViewAsType(source, R.id.sms, "field 'sms'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitView = view;
    // The debounced listener drops a click that comes too soon after one being handled, so a
    // double tap does not request two codes or submit twice.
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
    LoginSmsFragment target = this.target;
    // target is cleared on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.phoneEdit = null;
    target.sms = null;
    target.commit = null;

    // Listeners are removed before the views are released, so the views stop forwarding clicks to
    // the fragment.
    phoneEditView.setOnClickListener(null);
    phoneEditView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
