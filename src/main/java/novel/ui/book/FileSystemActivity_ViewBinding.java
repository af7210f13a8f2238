/*
 * Binds the activity's select-all checkbox, delete and add-book buttons, view pager and tab
 * indicator to views looked up under a source view, and nulls those fields again on unbind. The
 * one-argument constructor uses the window's decor view as the source. Unbind may run only once,
 * after which the binding no longer holds its target.
 */
package novel.ui.book;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.x.mvp.R;

public class FileSystemActivity_ViewBinding implements Unbinder {
  private FileSystemActivity target;

  @UiThread
  public FileSystemActivity_ViewBinding(FileSystemActivity target) {
    // Uses the decor view as the lookup root, so the activity's content must already be in place
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileSystemActivity_ViewBinding(FileSystemActivity target, View source) {
    this.target = target;

    target.mCbSelectAll = Utils.findRequiredViewAsType(source, R.id.file_system_cb_selected_all, "field 'mCbSelectAll'", CheckBox.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.file_system_btn_delete, "field 'mBtnDelete'", Button.class);
    target.mBtnAddBook = Utils.findRequiredViewAsType(source, R.id.file_system_btn_add_book, "field 'mBtnAddBook'", Button.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.tab_vp, "field 'mVp'", ViewPager.class);
    target.mTlIndicator = Utils.findRequiredViewAsType(source, R.id.tab_tl_indicator, "field 'mTlIndicator'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileSystemActivity target = this.target;
    // A second unbind throws here, because the first one already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbSelectAll = null;
    target.mBtnDelete = null;
    target.mBtnAddBook = null;
    target.mVp = null;
    target.mTlIndicator = null;
  }
}
