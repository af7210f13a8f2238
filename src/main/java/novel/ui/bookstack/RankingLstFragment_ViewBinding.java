/*
 * Binds RankingLstFragment's tab RecyclerView and ViewPager from the fragment's root view, and
 * clears both fields on unbind. Those two views must exist before initViews runs, since
 * setupRecycler and loadRanges use them.
 */
package novel.ui.bookstack;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class RankingLstFragment_ViewBinding implements Unbinder {
  private RankingLstFragment target;

  @UiThread
  public RankingLstFragment_ViewBinding(RankingLstFragment target, View source) {
    this.target = target;

    // Throws when the layout lacks the id or the view has a different type, so fragment_range must
    // contain a RecyclerView tablayout and a ViewPager tabpager.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", RecyclerView.class);
    target.tabPager = Utils.findRequiredViewAsType(source, R.id.tabpager, "field 'tabPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingLstFragment target = this.target;
    // Clearing is one-shot: target is nulled below, so any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.tabPager = null;
  }
}
