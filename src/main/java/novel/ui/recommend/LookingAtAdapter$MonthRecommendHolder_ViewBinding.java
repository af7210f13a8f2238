/*
 * Connects a LookingAtAdapter.MonthRecommendHolder to the seven views of a book row: title,
 * author, intro, word count, category tag, cover icon and status. Each is looked up by id under
 * source and written into the holder. unbind sets every one back to null and drops the holder, so
 * the row's views are no longer referenced from it.
 */
package novel.ui.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class LookingAtAdapter$MonthRecommendHolder_ViewBinding implements Unbinder {
  private LookingAtAdapter.MonthRecommendHolder target;

  @UiThread
  public LookingAtAdapter$MonthRecommendHolder_ViewBinding(LookingAtAdapter.MonthRecommendHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has another type, so
    // item_book_tag_lst must hold all seven ids with these types.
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
    LookingAtAdapter.MonthRecommendHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the holder reference first makes any later unbind call throw instead of repeating
    // the cleanup.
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
