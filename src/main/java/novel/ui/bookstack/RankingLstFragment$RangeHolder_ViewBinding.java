/*
 * Binds the two views of one ranking-list row, a CheckBox for the title and an ImageView marker,
 * onto a RangeHolder's fields. unbind clears them again, and a binding can be cleared only once.
 */
package novel.ui.bookstack;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class RankingLstFragment$RangeHolder_ViewBinding implements Unbinder {
  private RankingLstFragment.RangeHolder target;

  @UiThread
  public RankingLstFragment$RangeHolder_ViewBinding(RankingLstFragment.RangeHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row or the view has another
    // type, so the row layout must contain both views.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", CheckBox.class);
    target.viewRed = Utils.findRequiredViewAsType(source, R.id.viewRed, "field 'viewRed'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingLstFragment.RangeHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.viewRed = null;
  }
}
