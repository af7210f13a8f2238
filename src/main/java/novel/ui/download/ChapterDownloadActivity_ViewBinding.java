/*
 * Binds the activity's five annotated views by id from a root view and nulls them again on unbind.
 */
package novel.ui.download;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.x.mvp.R;

public class ChapterDownloadActivity_ViewBinding implements Unbinder {
  private ChapterDownloadActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set before
   * this runs.
   */
  @UiThread
  public ChapterDownloadActivity_ViewBinding(ChapterDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChapterDownloadActivity_ViewBinding(ChapterDownloadActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent, and the AsType form also fails if the view
    // is not of the expected class.
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroll, "field 'fastScroller'", FastScroller.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", TextView.class);
    target.fastscrollView = Utils.findRequiredView(source, R.id.fastscrollView, "field 'fastscrollView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterDownloadActivity target = this.target;
    // Calling unbind twice throws here, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fastScroller = null;
    target.text = null;
    target.info = null;
    target.download = null;
    target.fastscrollView = null;
  }
}
