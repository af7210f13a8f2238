/*
 * Binds UpdateInfoActivity's input field and confirm button through required id lookups in the
 * activity's decor view, and sends confirm clicks through a debouncing listener to target.onClick.
 * unbind clears both fields and the listener and may run only once; a second call throws
 * IllegalStateException.
 */
package novel.ui.user.data;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class UpdateInfoActivity_ViewBinding implements Unbinder {
  private UpdateInfoActivity target;

  private View tvUpdateNicknameView;

  @UiThread
  public UpdateInfoActivity_ViewBinding(UpdateInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateInfoActivity_ViewBinding(final UpdateInfoActivity target, View source) {
    this.target = target;

    View view;
    target.etInputText = Utils.findRequiredViewAsType(source, R.id.etInputText, "field 'etInputText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_update_user_nickname, "field 'tv_update_user_nickname' and method 'onClick'");
    target.tv_update_user_nickname = Utils.castView(view, R.id.tv_update_user_nickname, "field 'tv_update_user_nickname'", TextView.class);
    // Kept only so that unbind can detach the click listener.
    tvUpdateNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because this onClick takes no arguments.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInputText = null;
    target.tv_update_user_nickname = null;

    tvUpdateNicknameView.setOnClickListener(null);
    tvUpdateNicknameView = null;
  }
}
