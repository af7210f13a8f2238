/*
 * Attaches the title, cover icon, icon background, add button and whole-item views of a
 * HotwordFragment.BookHolder from its item view, and releases them on unbind. Each lookup is
 * required, so a row layout missing one of these ids fails at bind time instead of leaving a null
 * field for bind to hit later.
 */
package novel.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class HotwordFragment$BookHolder_ViewBinding implements Unbinder {
  private HotwordFragment.BookHolder target;

  @UiThread
  public HotwordFragment$BookHolder_ViewBinding(HotwordFragment.BookHolder target, View view) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'icon'", ImageView.class);
    target.iconBg = Utils.findRequiredViewAsType(view, R.id.iconBg, "field 'iconBg'", ImageView.class);
    target.add = Utils.findRequiredViewAsType(view, R.id.add, "field 'add'", ImageView.class);
    target.item = Utils.findRequiredView(view, R.id.item, "field 'item'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HotwordFragment.BookHolder target = this.target;
    // A cleared target means unbind already ran; a repeated call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.title = null;
    target.icon = null;
    target.iconBg = null;
    target.add = null;
    target.item = null;
  }
}
