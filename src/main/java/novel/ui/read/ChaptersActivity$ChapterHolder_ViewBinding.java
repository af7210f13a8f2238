/*
 * Butterknife binding for ChaptersActivity.ChapterHolder: the constructor looks up the mark, title
 * and status views inside the row's source view and writes them into the holder's fields, and
 * unbind clears those fields again.
 */
package novel.ui.read;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class ChaptersActivity$ChapterHolder_ViewBinding implements Unbinder {
  private ChaptersActivity.ChapterHolder target;

  @UiThread
  public ChaptersActivity$ChapterHolder_ViewBinding(ChaptersActivity.ChapterHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class; the quoted
    // text names the field in that error.
    target.mark = Utils.findRequiredViewAsType(source, R.id.mark, "field 'mark'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChaptersActivity.ChapterHolder target = this.target;
    // A second unbind call fails here, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mark = null;
    target.title = null;
    target.status = null;
  }
}
