/*
 * Attaches the query TextView of an AutoCompleteFragment.QueryHolder from its item view and clears
 * that reference again on unbind; each binding can be unbound only once.
 */
package novel.ui.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class AutoCompleteFragment$QueryHolder_ViewBinding implements Unbinder {
  private AutoCompleteFragment.QueryHolder holder;

  @UiThread
  public AutoCompleteFragment$QueryHolder_ViewBinding(AutoCompleteFragment.QueryHolder holder,
      View view) {
    this.holder = holder;

    // The lookup is required and typed, so the row layout must contain a TextView with this id.
    holder.query = Utils.findRequiredViewAsType(view, R.id.query, "field 'query'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoCompleteFragment.QueryHolder holder = this.holder;
    // A null holder means unbind already ran, so a second call throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.query = null;
  }
}
