/*
 * Attaches the seven views of one book row to a BookTagHolder and detaches them again. The
 * constructor finds each view by id inside the row's root view and stores it in the holder's
 * matching field. unbind clears those fields and drops the stored holder, so each binding can be
 * unbound once.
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

public class CatActivity$BookTagHolder_ViewBinding implements Unbinder {
  private CatActivity.BookTagHolder target;

  @UiThread
  public CatActivity$BookTagHolder_ViewBinding(CatActivity.BookTagHolder target, View source) {
    this.target = target;

    // Each lookup throws when the row layout lacks the id or the view there is of another type, so
    // a mismatched layout fails as soon as the row is created.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'intro'", TextView.class);
    target.wordCount = Utils.findRequiredViewAsType(source, R.id.wordCount, "field 'wordCount'", TextView.class);
    target.major = Utils.findRequiredViewAsType(source, R.id.major, "field 'major'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatActivity.BookTagHolder target = this.target;
    // A second unbind reaches this check because the first call already nulled the holder
    // reference.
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
