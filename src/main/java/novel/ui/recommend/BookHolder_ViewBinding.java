/*
 * Wires the title, cover icon, author and container views of a BookHolder from its item view, and
 * nulls all four on unbind. A missing id or a view of the wrong type makes the lookup throw, so
 * the item layout has to contain every one of them.
 */
package novel.ui.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class BookHolder_ViewBinding implements Unbinder {
  private BookHolder target;

  @UiThread
  public BookHolder_ViewBinding(BookHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.rl_bookcity = Utils.findRequiredViewAsType(source, R.id.rl_bookcity, "field 'rl_bookcity'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookHolder target = this.target;
    // A repeated unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.icon = null;
    target.author = null;
    target.rl_bookcity = null;
  }
}
