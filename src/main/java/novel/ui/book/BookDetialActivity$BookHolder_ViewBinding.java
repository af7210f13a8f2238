/*
 * Fills a BookHolder's view fields from the row view passed in, looking each up by id and casting
 * it to the field's type. The constructor must run before the holder's bind code touches these
 * fields, and unbind clears them again, once.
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

public class BookDetialActivity$BookHolder_ViewBinding implements Unbinder {
  private BookDetialActivity.BookHolder target;

  @UiThread
  public BookDetialActivity$BookHolder_ViewBinding(BookDetialActivity.BookHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.iconBg = Utils.findRequiredViewAsType(source, R.id.iconBg, "field 'iconBg'", ImageView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetialActivity.BookHolder target = this.target;
    // Clearing target right after this check makes any second unbind throw here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.icon = null;
    target.iconBg = null;
    target.add = null;
    target.item = null;
  }
}
