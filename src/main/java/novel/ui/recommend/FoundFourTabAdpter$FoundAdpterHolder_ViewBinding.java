/*
 * Connects a FoundFourTabAdpter.FoundAdpterHolder to its views. The constructor looks up the cover
 * ImageView and the title TextView by id under source and writes them into the holder's fields.
 * unbind later clears those fields and the stored holder.
 */
package novel.ui.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class FoundFourTabAdpter$FoundAdpterHolder_ViewBinding implements Unbinder {
  private FoundFourTabAdpter.FoundAdpterHolder target;

  @UiThread
  public FoundFourTabAdpter$FoundAdpterHolder_ViewBinding(FoundFourTabAdpter.FoundAdpterHolder target,
      View source) {
    this.target = target;

    target.iv_recommend_tab = Utils.findRequiredViewAsType(source, R.id.iv_recommend_tab, "field 'iv_recommend_tab'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundFourTabAdpter.FoundAdpterHolder target = this.target;
    // The stored holder is cleared before the fields, so calling unbind a second time finds null
    // and throws. Each binding can therefore be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_recommend_tab = null;
    target.tvTitle = null;
  }
}
