/*
 * Connects the eight views of a ranking row, including the rank icon and description text, to a
 * BookRangeHolder's fields, and clears them again on unbind. The row layout must supply every id
 * looked up in the constructor, and unbind may run only once per binding.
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

public class BookLstFragment$BookRangeHolder_ViewBinding implements Unbinder {
  private BookLstFragment.BookRangeHolder target;

  @UiThread
  public BookLstFragment$BookRangeHolder_ViewBinding(BookLstFragment.BookRangeHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or bound to a view of another type. A
    // layout lacking rangeIcon or tvBookDes therefore fails while this row is being set up.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.updated = Utils.findRequiredViewAsType(source, R.id.updated, "field 'updated'", TextView.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", TextView.class);
    target.major = Utils.findRequiredViewAsType(source, R.id.major, "field 'major'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.rangeIcon = Utils.findRequiredViewAsType(source, R.id.rangeIcon, "field 'rangeIcon'", ImageView.class);
    target.tvBookDes = Utils.findRequiredViewAsType(source, R.id.tvBookDes, "field 'tvBookDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookLstFragment.BookRangeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the null check above and throw, rather than
    // silently clearing twice.
    this.target = null;

    target.title = null;
    target.author = null;
    target.updated = null;
    target.follow = null;
    target.major = null;
    target.icon = null;
    target.rangeIcon = null;
    target.tvBookDes = null;
  }
}
