/*
 * Wires the four views of a BookHolderHome from its item view: title, cover icon, author and the
 * container. Each lookup throws if the id is missing or the view has another type, so the item
 * layout must hold all four. unbind nulls all of them and may be called only once.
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

public class BookHolderHome_ViewBinding implements Unbinder {
  private BookHolderHome target;

  @UiThread
  public BookHolderHome_ViewBinding(BookHolderHome target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.rl_bookcity = Utils.findRequiredViewAsType(source, R.id.rl_bookcity, "field 'rl_bookcity'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookHolderHome target = this.target;
    // Unbinding twice throws, because target is cleared after the first call and the check finds
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.icon = null;
    target.author = null;
    target.rl_bookcity = null;
  }
}
