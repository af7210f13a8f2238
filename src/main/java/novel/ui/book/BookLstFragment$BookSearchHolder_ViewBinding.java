/*
 * Connects a BookSearchHolder's fields to the views of a search result row, including the CheckBox
 * that toggles shelf membership and the status text. The constructor fills all eight fields from
 * the row view, and unbind nulls them so the holder stops referencing the views.
 */
package novel.ui.book;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class BookLstFragment$BookSearchHolder_ViewBinding implements Unbinder {
  private BookLstFragment.BookSearchHolder target;

  @UiThread
  public BookLstFragment$BookSearchHolder_ViewBinding(BookLstFragment.BookSearchHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'intro'", TextView.class);
    // The add view must be a CheckBox, because the holder attaches a checked-change listener to
    // it. A plain view under this id makes the typed lookup throw.
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", CheckBox.class);
    target.wordCount = Utils.findRequiredViewAsType(source, R.id.wordCount, "field 'wordCount'", TextView.class);
    target.major = Utils.findRequiredViewAsType(source, R.id.major, "field 'major'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.tvSearchBookstatus = Utils.findRequiredViewAsType(source, R.id.tvSearchBookstatus, "field 'tvSearchBookstatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookLstFragment.BookSearchHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is nulled before the fields, calling unbind twice throws
    // IllegalStateException instead of repeating the clearing.
    this.target = null;

    target.title = null;
    target.author = null;
    target.intro = null;
    target.add = null;
    target.wordCount = null;
    target.major = null;
    target.icon = null;
    target.tvSearchBookstatus = null;
  }
}
