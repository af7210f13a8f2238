/*
 * Attaches the single CheckBox of a tag cell to a QueryHolder and clears it again on unbind, which
 * throws if it is called a second time.
 */
package novel.ui.book;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class CatActivity$QueryHolder_ViewBinding implements Unbinder {
  private CatActivity.QueryHolder target;

  @UiThread
  public CatActivity$QueryHolder_ViewBinding(CatActivity.QueryHolder target, View source) {
    this.target = target;

    // The lookup throws if the cell layout lacks this id or the view there is not a CheckBox.
    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatActivity.QueryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
  }
}
