/*
 * Attaches the fragment's empty view and recommendation list from the inflated layout, and nulls
 * them on unbind. The empty view is looked up untyped so that it can be a ViewStub. unbind may run
 * only once.
 */
package novel.ui.book;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class BookLstFragment_ViewBinding implements Unbinder {
  private BookLstFragment target;

  @UiThread
  public BookLstFragment_ViewBinding(BookLstFragment target, View source) {
    this.target = target;

    // findRequiredView throws if empty_view is missing. The result is stored as a plain View,
    // which is what lets inflateEmptyView replace it later.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.rvRecommendBook = Utils.findRequiredViewAsType(source, R.id.rvRecommendBook, "field 'rvRecommendBook'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookLstFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.rvRecommendBook = null;
  }
}
