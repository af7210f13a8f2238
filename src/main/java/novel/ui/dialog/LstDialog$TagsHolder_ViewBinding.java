/*
 * Attaches the text view of a list row to its holder's dec field, and fails with an exception if
 * the view is missing or is not a TextView. unbind clears that field and throws if it was already
 * cleared.
 */
package novel.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class LstDialog$TagsHolder_ViewBinding implements Unbinder {
  private LstDialog.TagsHolder target;

  @UiThread
  public LstDialog$TagsHolder_ViewBinding(LstDialog.TagsHolder target, View source) {
    this.target = target;

    target.dec = Utils.findRequiredViewAsType(source, R.id.dec, "field 'dec'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LstDialog.TagsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dec = null;
  }
}
