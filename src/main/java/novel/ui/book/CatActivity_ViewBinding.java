/*
 * Wires CatActivity's header views and its empty view into the activity's fields, and routes
 * clicks on the three CheckBoxes to CatActivity.onClick. Each lookup throws if its view is missing
 * or of another type. The clicked views are kept in fields of their own so that unbind can remove
 * their listeners after clearing the activity's fields. A second call to unbind throws.
 */
package novel.ui.book;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.x.mvp.R;

public class CatActivity_ViewBinding implements Unbinder {
  private CatActivity target;

  private View hotSortView;
  private View allCatView;
  private View collectSortView;

  /**
   * Searches from the window's decor view, so the activity's content view must be set before this
   * runs.
   */
  @UiThread
  public CatActivity_ViewBinding(CatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CatActivity_ViewBinding(final CatActivity target, View source) {
    this.target = target;

    View view;
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appbar'", AppBarLayout.class);
    target.filterIcon = Utils.findRequiredView(source, R.id.filterIcon, "field 'filterIcon'");
    target.catLayout = Utils.findRequiredView(source, R.id.catLayout, "field 'catLayout'");
    target.catLst = Utils.findRequiredViewAsType(source, R.id.catLst, "field 'catLst'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.hotSort, "field 'hotSort' and method 'onClick'");
    target.hotSort = Utils.castView(view, R.id.hotSort, "field 'hotSort'", CheckBox.class);
    hotSortView = view;
    // Clicks go through DebouncingOnClickListener, which ignores a click that arrives too soon
    // after the previous one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.allCat, "field 'allCat' and method 'onClick'");
    target.allCat = Utils.castView(view, R.id.allCat, "field 'allCat'", CheckBox.class);
    allCatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collectSort, "field 'collectSort' and method 'onClick'");
    target.collectSort = Utils.castView(view, R.id.collectSort, "field 'collectSort'", CheckBox.class);
    collectSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This may still be a ViewStub here; CatActivity replaces it with the inflated view once it is
    // shown.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbar = null;
    target.filterIcon = null;
    target.catLayout = null;
    target.catLst = null;
    target.hotSort = null;
    target.allCat = null;
    target.collectSort = null;
    target.emptyView = null;

    // The listeners are removed through the kept references because the activity's own fields were
    // already nulled above.
    hotSortView.setOnClickListener(null);
    hotSortView = null;
    allCatView.setOnClickListener(null);
    allCatView = null;
    collectSortView.setOnClickListener(null);
    collectSortView = null;
  }
}
