/*
 * Connects BookDetialActivity's view fields and click handling to its inflated layout. The
 * constructor looks up each id under the source view, casts it to the field's type and assigns it.
 * Nine clickable views also get a DebouncingOnClickListener that forwards to charpterInfo, and
 * each of those views is kept in a field of its own. unbind clears the activity's fields, detaches
 * those listeners and drops the target; it may run only once per binding.
 */
package novel.ui.book;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.mvp.R;

import novel.utils.CollapsedTextView;
import novel.utils.FlowLayout;

public class BookDetialActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it so that a second call is rejected.
   */
  private BookDetialActivity target;

  /**
   * Each clicked view is kept here only so that unbind can remove its listener.
   */
  private View viewTag;

  private View viewSameTagMore;

  private View viewAuthor;

  private View viewLastUpdate;

  private View viewBookDownload;

  private View viewRlBack;

  private View viewBookShelf;

  private View viewCharpter;

  private View viewRead;

  @UiThread
  public BookDetialActivity_ViewBinding(BookDetialActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetialActivity_ViewBinding(final BookDetialActivity target, View source) {
    this.target = target;

    View view;
    target.ivBgBookDetail = Utils.findRequiredViewAsType(source, R.id.ivBgBookDetail, "field 'ivBgBookDetail'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    // findRequiredView throws when the id is missing, and castView throws when the view has
    // another type. The description string names both the field and the handler so the message
    // identifies which binding failed.
    view = Utils.findRequiredView(source, R.id.bookDownload, "field 'download' and method 'charpterInfo'");
    target.download = Utils.castView(view, R.id.bookDownload, "field 'download'", TextView.class);
    viewBookDownload = view;
    // The debouncing listener filters rapid repeated clicks before they reach charpterInfo; every
    // clickable view passes its own view so charpterInfo can branch on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.charpterInfo(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tag, "field 'tag' and method 'charpterInfo'");
    target.tag = Utils.castView(view, R.id.tag, "field 'tag'", TextView.class);
    viewTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.charpterInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.author, "field 'author' and method 'charpterInfo'");
    target.author = Utils.castView(view, R.id.author, "field 'author'", TextView.class);
    viewAuthor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.charpterInfo(v);
      }
    });
    target.updateInfo = Utils.findRequiredViewAsType(source, R.id.update_info, "field 'updateInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.last_update, "field 'lastUpdate' and method 'charpterInfo'");
    target.lastUpdate = Utils.castView(view, R.id.last_update, "field 'lastUpdate'", TextView.class);
    viewLastUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.charpterInfo(v);
      }
    });
    target.intro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'intro'", CollapsedTextView.class);
    target.sameAuthor = Utils.findRequiredView(source, R.id.same_author, "field 'sameAuthor'");
    target.sameTag = Utils.findRequiredView(source, R.id.same_tag, "field 'sameTag'");
    target.rvAuthorBooks = Utils.findRequiredViewAsType(source, R.id.rv_author_books, "field 'rvAuthorBooks'", RecyclerView.class);
    target.rvCatelog = Utils.findRequiredViewAsType(source, R.id.rv_book_catelog, "field 'rvCatelog'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.same_tag_more, "field 'sameTagMore' and method 'charpterInfo'");
    target.sameTagMore = Utils.castView(view, R.id.same_tag_more, "field 'sameTagMore'", TextView.class);
    viewSameTagMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.charpterInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.book_shelf, "field 'bookShelf' and method 'charpterInfo'");
    target.bookShelf = Utils.castView(view, R.id.book_shelf, "field 'bookShelf'", TextView.class);
    viewBookShelf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.charpterInfo(v);
      }
    });
    target.flImage = Utils.findRequiredViewAsType(source, R.id.flImage, "field 'flImage'", FrameLayout.class);
    target.llBookdes = Utils.findRequiredViewAsType(source, R.id.llBookdes, "field 'llBookdes'", LinearLayout.class);
    target.ivBlock1 = Utils.findRequiredViewAsType(source, R.id.ivBlock1, "field 'ivBlock1'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'tvBookName'", TextView.class);
    target.rlTopView = Utils.findRequiredViewAsType(source, R.id.rlHeadView, "field 'rlTopView'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.flClass = Utils.findRequiredViewAsType(source, R.id.flClass, "field 'flClass'", FlowLayout.class);
    target.flTopView = Utils.findRequiredViewAsType(source, R.id.flTopView, "field 'flTopView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rlBack, "field 'rlBack' and method 'charpterInfo'");
    target.rlBack = Utils.castView(view, R.id.rlBack, "field 'rlBack'", RelativeLayout.class);
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.charpterInfo(v);
      }
    });
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivBackWhite = Utils.findRequiredViewAsType(source, R.id.ivBackWhite, "field 'ivBackWhite'", ImageView.class);
    // charpter and read only receive clicks; the activity has no fields for them, so each view is
    // stored here just for unbind.
    view = Utils.findRequiredView(source, R.id.charpter, "method 'charpterInfo'");
    viewCharpter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.charpterInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.read, "method 'charpterInfo'");
    viewRead = view;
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
    BookDetialActivity target = this.target;
    // Clearing target right after the check makes a repeat call throw here instead of reaching the
    // nulling steps a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds the views after unbind.
    target.ivBgBookDetail = null;
    target.icon = null;
    target.download = null;
    target.title = null;
    target.source = null;
    target.tag = null;
    target.author = null;
    target.updateInfo = null;
    target.lastUpdate = null;
    target.intro = null;
    target.sameAuthor = null;
    target.sameTag = null;
    target.rvAuthorBooks = null;
    target.rvCatelog = null;
    target.sameTagMore = null;
    target.bookShelf = null;
    target.flImage = null;
    target.llBookdes = null;
    target.ivBlock1 = null;
    target.tvBookName = null;
    target.rlTopView = null;
    target.scrollView = null;
    target.flClass = null;
    target.flTopView = null;
    target.rlBack = null;
    target.ivBack = null;
    target.ivBackWhite = null;

    // The listeners capture target, so detaching them drops the views' path back to the activity.
    viewTag.setOnClickListener(null);
    viewTag = null;
    viewSameTagMore.setOnClickListener(null);
    viewSameTagMore = null;
    viewAuthor.setOnClickListener(null);
    viewAuthor = null;
    viewLastUpdate.setOnClickListener(null);
    viewLastUpdate = null;
    viewBookDownload.setOnClickListener(null);
    viewBookDownload = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewBookShelf.setOnClickListener(null);
    viewBookShelf = null;
    viewCharpter.setOnClickListener(null);
    viewCharpter = null;
    viewRead.setOnClickListener(null);
    viewRead = null;
  }
}
