/*
 * Connects a NormHolder to its nested book grid, its section name label and its more view, all
 * found by id under source. unbind clears the three fields and the stored holder.
 */
package novel.ui.recommend;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class NormHolder_ViewBinding implements Unbinder {
  private NormHolder target;

  @UiThread
  public NormHolder_ViewBinding(NormHolder target, View source) {
    this.target = target;

    target.booklst = Utils.findRequiredViewAsType(source, R.id.booklst, "field 'booklst'", RecyclerView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // Looked up as a plain View with no type check, so any kind of view with this id will do.
    target.gotoMore = Utils.findRequiredView(source, R.id.gotoMore, "field 'gotoMore'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NormHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a second unbind throws rather than repeating the cleanup.
    this.target = null;

    target.booklst = null;
    target.name = null;
    target.gotoMore = null;
  }
}
