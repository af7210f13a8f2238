/*
 * Fills the seven view fields of a book list row holder from a row view and nulls them again on
 * unbind. Unlike the activity binding, it must be given the source view, since a holder has no
 * window of its own. Each lookup is required, so a row layout missing any of these ids makes
 * construction throw.
 */
package novel.ui.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class MoreClassifyActivity$BookListHolder_ViewBinding implements Unbinder {
  private MoreClassifyActivity.BookListHolder target;

  @UiThread
  public MoreClassifyActivity$BookListHolder_ViewBinding(MoreClassifyActivity.BookListHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'intro'", TextView.class);
    target.wordCount = Utils.findRequiredViewAsType(source, R.id.wordCount, "field 'wordCount'", TextView.class);
    target.major = Utils.findRequiredViewAsType(source, R.id.major, "field 'major'", TextView.class);
    // The icon is the only image view; the other six fields are text views.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreClassifyActivity.BookListHolder target = this.target;
    // Guards against a second unbind; the target reference is cleared before its fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.author = null;
    target.intro = null;
    target.wordCount = null;
    target.major = null;
    target.icon = null;
    target.state = null;
  }
}
