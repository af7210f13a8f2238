/*
 * Connects a HotClassAdapter.HotHolder to its label, its cover image and the RelativeLayout that
 * wraps the item, all found by id under source. unbind releases the three fields and the holder.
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

public class HotClassAdapter$HotHolder_ViewBinding implements Unbinder {
  private HotClassAdapter.HotHolder target;

  @UiThread
  public HotClassAdapter$HotHolder_ViewBinding(HotClassAdapter.HotHolder target, View source) {
    this.target = target;

    target.tv_hot_class = Utils.findRequiredViewAsType(source, R.id.tv_hot_class, "field 'tv_hot_class'", TextView.class);
    target.iv_hot_class = Utils.findRequiredViewAsType(source, R.id.iv_hot_class, "field 'iv_hot_class'", ImageView.class);
    // Must be a RelativeLayout in item_hot_class; HotHolder resizes this container's width on each
    // bind.
    target.rl_item_hotclass = Utils.findRequiredViewAsType(source, R.id.rl_item_hotclass, "field 'rl_item_hotclass'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotClassAdapter.HotHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind throws rather than running again.
    this.target = null;

    target.tv_hot_class = null;
    target.iv_hot_class = null;
    target.rl_item_hotclass = null;
  }
}
