/*
 * Binds a CatsHolder's name and bookCount TextViews from its item view, and nulls both on unbind
 * so the holder drops its view references.
 */
package novel.ui.bookstack;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class CatsFragment$CatsHolder_ViewBinding implements Unbinder {
  private CatsFragment.CatsHolder target;

  @UiThread
  public CatsFragment$CatsHolder_ViewBinding(CatsFragment.CatsHolder target, View source) {
    this.target = target;

    // Throws when the item layout lacks R.id.name or R.id.book_count, or when either is not a
    // TextView.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.bookCount = Utils.findRequiredViewAsType(source, R.id.book_count, "field 'bookCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatsFragment.CatsHolder target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.bookCount = null;
  }
}
