/*
 * Binds the four views of a tag grid cell (name, sub-category text, icon and header box) onto a
 * TagsHolder, and nulls them again on unbind. The TagsHolder constructor resizes the icon and
 * header box, so these fields must already be bound when that code runs.
 */
package novel.ui.bookstack;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class TagsFragment$TagsHolder_ViewBinding implements Unbinder {
  private TagsFragment.TagsHolder target;

  @UiThread
  public TagsFragment$TagsHolder_ViewBinding(TagsFragment.TagsHolder target, View source) {
    this.target = target;

    // Each lookup throws if item_cat_v3 lacks the id or the view type differs, so the cell layout
    // must contain all four views.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.cat = Utils.findRequiredViewAsType(source, R.id.cat, "field 'cat'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.rlBgTop = Utils.findRequiredViewAsType(source, R.id.rlBgTop, "field 'rlBgTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagsFragment.TagsHolder target = this.target;
    // The binding can be released only once; target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.cat = null;
    target.icon = null;
    target.rlBgTop = null;
  }
}
