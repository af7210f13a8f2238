/*
 * Binds the three views BookChapterActivity uses to their layout IDs and clears them again on
 * unbind. The one-argument constructor searches from the window's decor view. Each lookup is
 * required, so a missing view or a view of another type makes the constructor throw.
 */
package novel.ui.read;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class BookChapterActivity_ViewBinding implements Unbinder {
  private BookChapterActivity target;

  @UiThread
  public BookChapterActivity_ViewBinding(BookChapterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookChapterActivity_ViewBinding(BookChapterActivity target, View source) {
    this.target = target;

    target.tv_chapter_number = Utils.findRequiredViewAsType(source, R.id.tv_chapter_number, "field 'tv_chapter_number'", TextView.class);
    target.tv_order = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tv_order'", TextView.class);
    target.mLvCategory = Utils.findRequiredViewAsType(source, R.id.read_iv_category, "field 'mLvCategory'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookChapterActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_chapter_number = null;
    target.tv_order = null;
    target.mLvCategory = null;
  }
}
