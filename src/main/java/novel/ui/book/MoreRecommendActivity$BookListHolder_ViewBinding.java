/*
 * ButterKnife binding for MoreRecommendActivity.BookListHolder. The constructor looks up seven
 * child views of the row by id and stores them in the holder's fields, and unbind clears them
 * again. Each lookup is required, so a missing view or one of the wrong type fails when binding
 * rather than later.
 */
package novel.ui.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class MoreRecommendActivity$BookListHolder_ViewBinding implements Unbinder {
  private MoreRecommendActivity.BookListHolder target;

  @UiThread
  public MoreRecommendActivity$BookListHolder_ViewBinding(MoreRecommendActivity.BookListHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'intro'", TextView.class);
    target.wordCount = Utils.findRequiredViewAsType(source, R.id.wordCount, "field 'wordCount'", TextView.class);
    target.major = Utils.findRequiredViewAsType(source, R.id.major, "field 'major'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
  }

  @Override
  @androidx.annotation.CallSuper
  public void unbind() {
    MoreRecommendActivity.BookListHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.title = null;
    target.author = null;
    target.intro = null;
    target.wordCount = null;
    target.major = null;
    target.icon = null;
    target.state = null;
  }
}
