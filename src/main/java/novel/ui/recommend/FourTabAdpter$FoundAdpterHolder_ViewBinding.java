/*
 * Connects a FourTabAdpter.FoundAdpterHolder to its single cover ImageView, found by id under
 * source. unbind clears that field and the stored holder.
 */
package novel.ui.recommend;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class FourTabAdpter$FoundAdpterHolder_ViewBinding implements Unbinder {
  private FourTabAdpter.FoundAdpterHolder target;

  @UiThread
  public FourTabAdpter$FoundAdpterHolder_ViewBinding(FourTabAdpter.FoundAdpterHolder target,
      View source) {
    this.target = target;

    target.iv_recommend_tab = Utils.findRequiredViewAsType(source, R.id.iv_recommend_tab, "field 'iv_recommend_tab'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FourTabAdpter.FoundAdpterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored holder first makes a repeated unbind throw instead of clearing fields
    // twice.
    this.target = null;

    target.iv_recommend_tab = null;
  }
}
