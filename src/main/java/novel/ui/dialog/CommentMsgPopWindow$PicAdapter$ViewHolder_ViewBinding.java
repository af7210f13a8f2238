/*
 * Attaches the three image views of a picture-grid row to the fields of its view holder and
 * detaches them again. The constructor looks each view up by id in source and fails with an
 * exception if a view is missing or has another type. unbind nulls the fields and may be called
 * only once; a second call finds no target and throws.
 */
package novel.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class CommentMsgPopWindow$PicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentMsgPopWindow.PicAdapter.ViewHolder target;

  @UiThread
  public CommentMsgPopWindow$PicAdapter$ViewHolder_ViewBinding(
      CommentMsgPopWindow.PicAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    target.ivGif = Utils.findRequiredViewAsType(source, R.id.ivGif, "field 'ivGif'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentMsgPopWindow.PicAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.ivDelete = null;
    target.ivGif = null;
  }
}
