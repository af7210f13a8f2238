/*
 * Attaches HotwordFragment's hot list, header and more-link views from its root view and routes
 * clicks on the clear view to the fragment's hot method through a debouncing listener. unbind
 * nulls those fields and detaches that click listener, and it can run only once per binding.
 */
package novel.ui.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class HotwordFragment_ViewBinding implements Unbinder {
  private HotwordFragment target;

  /**
   * The clear view is kept only so unbind can remove its listener.
   */
  private View clickListener;

  @UiThread
  public HotwordFragment_ViewBinding(final HotwordFragment target, View view) {
    this.target = target;

    target.hotList = Utils.findRequiredViewAsType(view, R.id.hotList, "field 'hotList'", RecyclerView.class);
    target.hotHeader = Utils.findRequiredView(view, R.id.hotHeader, "field 'hotHeader'");
    target.tvMore = Utils.findRequiredView(view, R.id.tv_book_comment_more, "field 'tvMore'");
    clickListener = Utils.findRequiredView(view, R.id.clear, "method 'hot'");
    // The debouncing listener ignores clicks that come too soon after one it has just handled, so
    // a quick double tap calls hot once.
    clickListener.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hot();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotwordFragment target = this.target;
    if (target == null) {
      // A cleared target means unbind already ran, so a repeated call throws.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.hotList = null;
    target.hotHeader = null;
    target.tvMore = null;

    clickListener.setOnClickListener(null);
    clickListener = null;
  }
}
