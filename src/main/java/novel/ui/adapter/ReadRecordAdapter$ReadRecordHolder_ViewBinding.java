/*
 * Wires a ReadRecordHolder to its item layout. The constructor finds each required view in source
 * by id and stores it in the matching holder field; a missing id makes findRequiredView fail.
 * unbind clears those fields and drops the target.
 */
package novel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class ReadRecordAdapter$ReadRecordHolder_ViewBinding implements Unbinder {
  private ReadRecordAdapter.ReadRecordHolder target;

  @UiThread
  public ReadRecordAdapter$ReadRecordHolder_ViewBinding(ReadRecordAdapter.ReadRecordHolder target, View source) {
    this.target = target;

      target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
      target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
      target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
      target.tv_read_progress = Utils.findRequiredViewAsType(source, R.id.tv_read_progress, "field 'tv_read_progress'",
              TextView.class);


  }

  @Override
  @CallSuper
  public void unbind() {
    ReadRecordAdapter.ReadRecordHolder target = this.target;
    // After the first unbind the target is null, so a second call throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.icon = null;
    target.add = null;
    target.item = null;
    target.tv_read_progress=null;
  }
}
