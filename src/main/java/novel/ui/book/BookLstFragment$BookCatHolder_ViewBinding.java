/*
 * Connects the six views of a BookCatHolder row to the holder's fields and clears those fields
 * again on unbind. The item view handed to the constructor must contain every id looked up here.
 * unbind releases the references and may run only once.
 */
package novel.ui.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class BookLstFragment$BookCatHolder_ViewBinding implements Unbinder {
  private BookLstFragment.BookCatHolder target;

  @UiThread
  public BookLstFragment$BookCatHolder_ViewBinding(BookLstFragment.BookCatHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different type, so a
    // mismatched row layout fails as soon as the row is bound.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'intro'", TextView.class);
    target.major = Utils.findRequiredViewAsType(source, R.id.major, "field 'major'", TextView.class);
    target.minor = Utils.findRequiredViewAsType(source, R.id.minor, "field 'minor'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookLstFragment.BookCatHolder target = this.target;
    // The target is nulled before its fields are cleared, so a second unbind finds null here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.author = null;
    target.intro = null;
    target.major = null;
    target.minor = null;
    target.icon = null;
  }
}
