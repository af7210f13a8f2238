/*
 * Binds PersonDataActivity's views by id and routes clicks on the three editable rows to
 * target.onClick; unbind reverses all of it. The one-argument constructor searches the activity's
 * decor view. Every lookup is required, so a layout missing any of these ids fails at bind time
 * rather than later. The three row views are kept in fields only so that unbind can detach their
 * click listeners.
 */
package novel.ui.user.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class PersonDataActivity_ViewBinding implements Unbinder {
  private PersonDataActivity target;

  private View rlChangeHeadView;
  private View rlNickNameView;
  private View rlSexView;

  @UiThread
  public PersonDataActivity_ViewBinding(PersonDataActivity target) {
    // The whole window decor view is the search root, so ids anywhere in the activity layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonDataActivity_ViewBinding(final PersonDataActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error thrown when the id is absent or has the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.rlChangeHead, "field 'rlChangeHead' and method 'onClick'");
    target.rlChangeHead = Utils.castView(view, R.id.rlChangeHead, "field 'rlChangeHead'", RelativeLayout.class);
    rlChangeHeadView = view;
    // The debouncing wrapper passes the clicked view to onClick, which switches on its id to
    // choose the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlNickName, "field 'rlNickName' and method 'onClick'");
    target.rlNickName = Utils.castView(view, R.id.rlNickName, "field 'rlNickName'", RelativeLayout.class);
    rlNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSex, "field 'rlSex' and method 'onClick'");
    target.rlSex = Utils.castView(view, R.id.rlSex, "", RelativeLayout.class);
    rlSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in a single step.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHeadPerson, "field 'ivHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tvPhoneNum, "field 'tvPhoneNum'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonDataActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view references so any later use of them fails as a null reference.
    target.rlChangeHead = null;
    target.rlNickName = null;
    target.rlSex = null;
    target.ivHead = null;
    target.tvNickName = null;
    target.tvPhoneNum = null;
    target.tvSex = null;

    // Detaches the click listeners, whose closures hold the activity, before dropping the views.
    rlChangeHeadView.setOnClickListener(null);
    rlChangeHeadView = null;
    rlNickNameView.setOnClickListener(null);
    rlNickNameView = null;
    rlSexView.setOnClickListener(null);
    rlSexView = null;
  }
}
