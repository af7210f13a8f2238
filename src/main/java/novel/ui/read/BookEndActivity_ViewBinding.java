/*
 * Wires the fifteen views BookEndActivity uses to their layout IDs and routes clicks on add and
 * same_tag_more to its charpterInfo method. Each lookup is required, so a missing view or one of
 * the wrong type makes the constructor throw. The two clickable views are also kept here so that
 * unbind can detach their listeners after it nulls the activity's fields.
 */
package novel.ui.read;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class BookEndActivity_ViewBinding implements Unbinder {
  private BookEndActivity target;

  /**
   * Kept only so unbind can clear the listener set on it; the activity's own add field is nulled
   * separately.
   */
  private View addView;

  private View sameTagMoreView;

  @UiThread
  public BookEndActivity_ViewBinding(BookEndActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookEndActivity_ViewBinding(final BookEndActivity target, View source) {
    this.target = target;

    View view;
    // Looked up first as a plain View so that the listener can be attached before the cast to
    // TextView is stored in the activity.
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'charpterInfo'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", TextView.class);
    addView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to charpterInfo, which
    // then switches on the view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.charpterInfo(v);
      }
    });
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.icon_1, "field 'icon1'", ImageView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon_2, "field 'icon2'", ImageView.class);
    target.icon3 = Utils.findRequiredViewAsType(source, R.id.icon_3, "field 'icon3'", ImageView.class);
    target.author1 = Utils.findRequiredViewAsType(source, R.id.author_1, "field 'author1'", TextView.class);
    target.author2 = Utils.findRequiredViewAsType(source, R.id.author_2, "field 'author2'", TextView.class);
    target.author3 = Utils.findRequiredViewAsType(source, R.id.author_3, "field 'author3'", TextView.class);
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title_1, "field 'title1'", TextView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title_2, "field 'title2'", TextView.class);
    target.title3 = Utils.findRequiredViewAsType(source, R.id.title_3, "field 'title3'", TextView.class);
    target.sameTag = Utils.findRequiredView(source, R.id.same_tag, "field 'sameTag'");
    target.t1 = Utils.findRequiredView(source, R.id.t1, "field 't1'");
    target.t2 = Utils.findRequiredView(source, R.id.t2, "field 't2'");
    target.t3 = Utils.findRequiredView(source, R.id.t3, "field 't3'");
    // Same pattern as add: one charpterInfo handler serves both views.
    view = Utils.findRequiredView(source, R.id.same_tag_more, "field 'sameTagMore' and method 'charpterInfo'");
    target.sameTagMore = Utils.castView(view, R.id.same_tag_more, "field 'sameTagMore'", TextView.class);
    sameTagMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.charpterInfo(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookEndActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add = null;
    target.icon1 = null;
    target.icon2 = null;
    target.icon3 = null;
    target.author1 = null;
    target.author2 = null;
    target.author3 = null;
    target.title1 = null;
    target.title2 = null;
    target.title3 = null;
    target.sameTag = null;
    target.t1 = null;
    target.t2 = null;
    target.t3 = null;
    target.sameTagMore = null;

    // The listeners hold the activity as target, so they are detached here. The view references
    // are then dropped, so nothing keeps the activity reachable through this binding.
    addView.setOnClickListener(null);
    addView = null;
    sameTagMoreView.setOnClickListener(null);
    sameTagMoreView = null;
  }
}
