/*
 * Butterknife binding for the reader screen ReadActivityNew. The constructor looks up the drawer,
 * menus, page view, progress controls and chapter list by id and assigns them to the activity's
 * fields; six views also get a debounced click listener that forwards to target.onMenuClick with
 * the clicked view. Those six views are kept in this object's own fields, because three of them
 * have no activity field and unbind needs all six to remove the listeners. unbind may run only
 * once.
 */
package novel.ui.read;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.x.mvp.R;

import novel.read.widget.ProgressBarView;
import novel.read.widget.page.PageView;

public class ReadActivityNew_ViewBinding implements Unbinder {
  private ReadActivityNew target;

  /**
   * Views carrying click listeners, held so unbind can remove the listeners.
   */
  private View downloadReadView;

  private View bookReadErrorView;

  private View orderView;

  private View backView;

  private View listenReadView;

  private View moreReadTitleView;

  @UiThread
  public ReadActivityNew_ViewBinding(ReadActivityNew target) {
    // Without an explicit root, lookups search the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadActivityNew_ViewBinding(final ReadActivityNew target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener: found once, cast into the
    // field, saved for unbind and given the listener.
    View view;
    // Each required lookup throws if the id is absent from the layout or the view has a different
    // class; the quoted text names the field in the error message.
    target.mDlSlide = Utils.findRequiredViewAsType(source, R.id.read_dl_slide, "field 'mDlSlide'", DrawerLayout.class);
    target.mAblTopMenu = Utils.findRequiredViewAsType(source, R.id.read_abl_top_menu, "field 'mAblTopMenu'", AppBarLayout.class);
    target.mTvCommunity = Utils.findRequiredViewAsType(source, R.id.read_tv_community, "field 'mTvCommunity'", TextView.class);
    target.mTvBrief = Utils.findRequiredViewAsType(source, R.id.read_tv_brief, "field 'mTvBrief'", TextView.class);
    target.ll_read_title = Utils.findRequiredViewAsType(source, R.id.ll_read_title, "field 'll_read_title'", LinearLayout.class);
    target.tv_book_name = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tv_book_name'", TextView.class);
    // Found as a plain View first so the same object can carry the click listener; castView then
    // checks it is an ImageView before storing it.
    view = Utils.findRequiredView(source, R.id.iv_download_read, "field 'iv_download_read' and method 'onMenuClick'");
    target.iv_download_read = Utils.castView(view, R.id.iv_download_read, "field 'iv_download_read'", ImageView.class);
    downloadReadView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a reset posted to the
    // main thread runs, so a quick double tap reaches onMenuClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onMenuClick receives the clicked view itself, the same object for all six sources apart
        // from its id.
        target.onMenuClick(v);
      }
    });
    target.mPvPage = Utils.findRequiredViewAsType(source, R.id.read_pv_page, "field 'mPvPage'", PageView.class);
    target.mTvPageTip = Utils.findRequiredViewAsType(source, R.id.read_tv_page_tip, "field 'mTvPageTip'", TextView.class);
    target.mLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.read_ll_bottom_menu, "field 'mLlBottomMenu'", LinearLayout.class);
    target.mTvPreChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_pre_chapter, "field 'mTvPreChapter'", TextView.class);
    target.mSbChapterProgress = Utils.findRequiredViewAsType(source, R.id.read_sb_chapter_progress, "field 'mSbChapterProgress'", SeekBar.class);
    target.mTvNextChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_next_chapter, "field 'mTvNextChapter'", TextView.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.read_tv_category, "field 'mTvCategory'", TextView.class);
    target.mTvNightMode = Utils.findRequiredViewAsType(source, R.id.read_tv_night_mode, "field 'mTvNightMode'", TextView.class);
    target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.read_tv_setting, "field 'mTvSetting'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBarView.class);
    // Same find, cast and listen sequence as the download icon, here for the error text view,
    // which is also a click target.
    view = Utils.findRequiredView(source, R.id.tvBookReadError, "field 'tvBookReadError' and method 'onMenuClick'");
    target.tvBookReadError = Utils.castView(view, R.id.tvBookReadError, "field 'tvBookReadError'", TextView.class);
    bookReadErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
    target.tv_chapter_number = Utils.findRequiredViewAsType(source, R.id.tv_chapter_number, "field 'tv_chapter_number'", TextView.class);
    // The id read_iv_category is bound to the ListView field mLvCategory, so the view with that id
    // must be a ListView.
    target.mLvCategory = Utils.findRequiredViewAsType(source, R.id.read_iv_category, "field 'mLvCategory'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_order, "field 'tv_order' and method 'onMenuClick'");
    target.tv_order = Utils.castView(view, R.id.tv_order, "field 'tv_order'", TextView.class);
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
    target.ll_read_slide = Utils.findRequiredViewAsType(source, R.id.ll_read_slide, "field 'll_read_slide'", LinearLayout.class);
    // The back, listen and more-title views are bound only for clicks; no activity field refers to
    // them, so these fields are the only references unbind has.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onMenuClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_listen_read, "method 'onMenuClick'");
    listenReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more_readtitle, "method 'onMenuClick'");
    moreReadTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared first, so a second unbind call hits the null check
    // and throws.
    ReadActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view field drops the activity's references to the layout's views.
    target.mDlSlide = null;
    target.mAblTopMenu = null;
    target.mTvCommunity = null;
    target.mTvBrief = null;
    target.ll_read_title = null;
    target.tv_book_name = null;
    target.iv_download_read = null;
    target.mPvPage = null;
    target.mTvPageTip = null;
    target.mLlBottomMenu = null;
    target.mTvPreChapter = null;
    target.mSbChapterProgress = null;
    target.mTvNextChapter = null;
    target.mTvCategory = null;
    target.mTvNightMode = null;
    target.mTvSetting = null;
    target.progressbar = null;
    target.tvBookReadError = null;
    target.tv_chapter_number = null;
    target.mLvCategory = null;
    target.tv_order = null;
    target.ll_read_slide = null;

    // Listeners are detached as well, because each one holds the activity and would otherwise keep
    // calling onMenuClick on it.
    downloadReadView.setOnClickListener(null);
    downloadReadView = null;
    bookReadErrorView.setOnClickListener(null);
    bookReadErrorView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    backView.setOnClickListener(null);
    backView = null;
    listenReadView.setOnClickListener(null);
    listenReadView = null;
    moreReadTitleView.setOnClickListener(null);
    moreReadTitleView = null;
  }
}
