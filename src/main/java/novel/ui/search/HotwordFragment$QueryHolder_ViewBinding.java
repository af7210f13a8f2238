/*
 * Attaches the query TextView of a HotwordFragment.QueryHolder from its item view and drops it
 * again on unbind.
 */
package novel.ui.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class HotwordFragment$QueryHolder_ViewBinding implements Unbinder {
  private HotwordFragment.QueryHolder target;

  @UiThread
  public HotwordFragment$QueryHolder_ViewBinding(HotwordFragment.QueryHolder target, View view) {
    this.target = target;

    // Required and typed lookup: the row layout must hold a TextView with this id.
    target.query = Utils.findRequiredViewAsType(view, R.id.query, "field 'query'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotwordFragment.QueryHolder target = this.target;
    // Unbinding twice throws, because the first call already nulled the target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.query = null;
  }
}
