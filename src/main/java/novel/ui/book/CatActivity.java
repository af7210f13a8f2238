/*
 * Shows the books of one category in a pull-to-refresh list, under a collapsible header that holds
 * sort CheckBoxes and a wrapping grid of sub-tag filters. The launching intent's tag supplies the
 * app bar title, and on each resume it also supplies the sub-tags. Filter and sort clicks only
 * pass values to the presenter, and list contents arrive through setBooks and appendBooks. The
 * sub-tag grid uses a GridLayoutManager whose span count is a pixel width, so computeSpanSizes
 * must fill spanSizes for every tag before the tag adapter receives its items. Tag cells read
 * their checked state from the presenter at bind time, so every selection change is followed by
 * notifyDataSetChanged on the tag adapter.
 */
package novel.ui.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;
import com.x.mvp.base.recycler.PullToRefreshRecyclerActivityView;
import com.x.mvp.utils.DensityUtils;
import com.x.mvp.widget.transform.RoundedCornerTransform;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import novel.component.ActivityComponent;
import novel.utils.TextFormatUtils;
import service.entity.BookListsBean;
import service.entity.TagList;

public class CatActivity extends PullToRefreshRecyclerActivityView<CatPresenter> {

  /**
   * Usable pixel width of one tag row; 0 means it has not been computed yet, see getMaxRowWidth.
   */
  int maxRowWidth;
  /**
   * Off-screen copy of a tag cell, inflated once and reused by measureTextWidth to size labels.
   */
  CheckBox filterItem;
  View filterView;

  @BindView(R.id.appBar) AppBarLayout appbar;
  @BindView(R.id.filterIcon) View filterIcon;
  @BindView(R.id.catLayout) View catLayout;
  @BindView(R.id.catLst) RecyclerView catLst;

  @BindView(R.id.hotSort) CheckBox hotSort;
  @BindView(R.id.allCat) CheckBox allCat;
  @BindView(R.id.collectSort) CheckBox collectSort;

  /**
   * Holds whatever the layout has at empty_view; when that is a ViewStub, inflateEmptyView
   * replaces this field with the inflated view.
   */
  @BindView(R.id.empty_view)
  View emptyView;

  /**
   * Passes the tag as a Serializable extra; handleIntent and onResume read it back under the same
   * key.
   */
  public static void startWithTag(Context context, TagList.Tag tag) {
    context.startActivity(new Intent(context, CatActivity.class)
        .putExtra("tag", tag));
  }

  /**
   * Only the id extra is set here, so handleIntent sets no title and onResume shows no sub-tags.
   */
  public static void startWithId(Context context, String id) {
    context.startActivity(new Intent(context, CatActivity.class)
        .putExtra("id", id));
  }

  @Override protected void initHook() {
    ((ActivityComponent) getActivityComponent()).injectCatActivity(this);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_cat_book_lst;
  }

  /**
   * Without a tag extra, no app bar fragment is added.
   */
  @Override protected void handleIntent() {
    super.handleIntent();
    TagList.Tag tag = (TagList.Tag) getIntent().getSerializableExtra("tag");
    if (tag != null) {
      setupAppBar(tag.cat_name);
    }
  }

  AppBarFragment appBarFragment;

  /**
   * Uses replace on appbar_container, so calling this again swaps in a new bar instead of stacking
   * a second one; its back button finishes the activity.
   */
  public void setupAppBar(String title) {
    appBarFragment = new AppBarFragment().setBackClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    })
        .setBackground(R.color.white)
        .setTitle(title)
        .setBackIcon(R.drawable.ic_back_black);
    appBarFragment.setArguments(AppBarFragment.buildArguments(1, ""));
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.appbar_container, appBarFragment)
        .commit();
  }

  /**
   * A CheckBox toggles itself before this runs, so each branch sets the clicked box back to
   * checked, and clicking an already checked box keeps it checked. Hot and collect sorting exclude
   * each other and map to range types 1 and 2. The all-categories box resets the presenter to list
   * type 0 with its initial tag and leaves the sort boxes unchanged.
   */
  @OnClick({R.id.allCat, R.id.hotSort, R.id.collectSort})
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.allCat) {
      allCat.setChecked(true);
      presenter.setListType(0);
      presenter.selectTag(presenter.initialTag);
      // Tag cells take their checked state from the presenter, so they must be rebound after the
      // selection changes.
      getTagAdapter().notifyDataSetChanged();
    } else if (id == R.id.hotSort) {
      hotSort.setChecked(true);
      collectSort.setChecked(false);
      presenter.setRangeType(1);
    } else if (id == R.id.collectSort) {
      hotSort.setChecked(false);
      collectSort.setChecked(true);
      presenter.setRangeType(2);
    }
  }

  /**
   * After inflate the field holds the real view, so later calls do nothing and showList toggles
   * that same view.
   */
  private void inflateEmptyView() {
    if (emptyView instanceof ViewStub) {
      ((ViewStub) emptyView).setLayoutResource(R.layout.empty_search);
      emptyView = ((ViewStub) emptyView).inflate();
    }
  }

  public void showEmptyState() {
    if (emptyView instanceof ViewStub) {
      inflateEmptyView();
    }
    getRecyclerView().setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
  }

  public void showList() {
    getRecyclerView().setVisibility(View.VISIBLE);
    emptyView.setVisibility(View.GONE);
  }

  /**
   * Runs on every resume, not only the first, so the tag adapter, layout manager and span sizes
   * are rebuilt each time; span entries are overwritten by position.
   */
  @Override public void onResume() {
    super.onResume();
    TagList.Tag tag = (TagList.Tag) getIntent().getSerializableExtra("tag");
    if (tag != null) {
      applyTag(tag);
    }
  }

  public void applyTag(TagList.Tag tag) {
    catLst.setAdapter(getTagAdapter());
    catLst.setLayoutManager(createTagLayoutManager());
    showTags(tag.subclass);
    // This refreshes the book adapter, not the tag adapter.
    getAdapter().notifyDataSetChanged();
  }

  @Override public void onRefresh(PtrFrameLayout frame) {
    presenter.reload();
  }

  @Override protected RecyclerView.LayoutManager createDefaultLayoutManager() {
    return new LinearLayoutManager(this);
  }

  /**
   * Returns false for both a null list and an empty one.
   */
  public boolean hasBooks() {
    return getAdapter().getItems() != null && getAdapter().getItems().size() > 0;
  }

  /**
   * Replaces the whole list; null or empty input hides the RecyclerView and shows the empty layout
   * instead.
   */
  public void setBooks(List<BookListsBean> books) {
    getAdapter().setItems(books);
    if (books == null || books.size() == 0) {
      showEmptyState();
    } else {
      showList();
    }
  }

  /**
   * Unlike setBooks, this never switches between the list and the empty state.
   */
  public void appendBooks(List<BookListsBean> books) {
    getAdapter().addItems(books);
  }

  /**
   * Creates the single book adapter lazily; clicking a row opens the detail screen for that book's
   * _id.
   */
  @Override protected BaseRecyclerAdapter getAdapter() {
    if (bookAdapter == null) {
      bookAdapter = new BookAdapter(getRecyclerView());
      bookAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
        @Override public void onItemClick(View view, Object itemData, int position) {
          onBookClick(view, (BookListsBean) itemData, position);
        }

        public void onBookClick(View view, BookListsBean item, int position) {
          BookDetialActivity.start(CatActivity.this, item._id);
        }
      });
    }
    return bookAdapter;
  }

  /**
   * Uses one view type and one row layout for every position.
   */
  class BookAdapter extends BaseRecyclerAdapter {

    public BookAdapter(RecyclerView recyclerView) {
      super(recyclerView);
    }

    @Override protected int getItemType(int position) {
      return 0;
    }

    @Override protected int getLayoutId(int position) {
      return R.layout.item_book_tag_lst;
    }

    @Override protected BaseViewHolder inflateViewHolder(View convertView, int viewType) {
      return createBookTagHolder(convertView, viewType);
    }

    @Override protected void bindItem(BaseViewHolder holder, int position, int itemType,
        boolean isChanging) {
      bindBookTagHolder((BookTagHolder) holder, position, itemType, isChanging);
    }

    protected BookTagHolder createBookTagHolder(View view, int viewType) {
      return new BookTagHolder(view);
    }

    protected void bindBookTagHolder(BookTagHolder holder, int position, int itemType,
        boolean isChanging) {
      holder.bindData((BookListsBean) getItems().get(position));
    }
  }

  private BookAdapter bookAdapter;

  class BookTagHolder extends BaseViewHolder<BookListsBean> {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.author) TextView author;
    @BindView(R.id.intro) TextView intro;
    @BindView(R.id.wordCount)
    TextView wordCount;
    @BindView(R.id.major)
    TextView major;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.state) TextView state;

    public BookTagHolder(View itemView) {
      super(itemView);
    }

    /**
     * Loads the cover center-cropped, with corners rounded by RoundedCornerTransform, and
     * cross-fades it into icon. Hides the category label when item.cat is null. Shows the word
     * count as the result of TextFormatUtils.formatWan plus a fixed suffix. Picks the status label
     * from two fixed strings, depending on whether isSerial equals "1".
     */
    @Override public void bindData(BookListsBean item) {
      title.setText(item.title);
      author.setText(item.author);
      intro.setText(item.shortIntro);
      Glide.with(intro.getContext())
          .load(item.cover)
          .apply(new com.bumptech.glide.request.RequestOptions().centerCrop()
              .transform(
                  new RoundedCornerTransform(icon.getContext(), 3)))
          .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
          .into(icon);
      if (item.cat != null) {
        major.setText(item.cat.cat_name);
        major.setVisibility(View.VISIBLE);
      } else {
        major.setVisibility(View.GONE);
      }
      wordCount.setText(TextFormatUtils.formatWan(item.wordcount) + "万字");
      state.setText(item.isSerial.equals("1") ? "连载中" : "已完结");
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initListeners();
  }

  void initListeners() {
    pullFrame.setDurationToCloseHeader(200);
    // Tapping the filter icon expands the app bar so the filters come back into view.
    filterIcon.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        appbar.setExpanded(true);
      }
    });
    appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // An offset of 0 means the bar is fully expanded and the filters are visible, so the icon
        // is hidden. Otherwise the icon fades in as the bar collapses: an offset of -100 on a 400
        // px bar gives alpha 0.25.
        if (offset == 0) {
          filterIcon.setVisibility(View.GONE);
        } else {
          float alpha = (float) Math.abs(offset) / appBarLayout.getHeight();
          filterIcon.setAlpha(alpha);
          filterIcon.setVisibility(View.VISIBLE);
        }
        boolean canScroll = checkPullEnabled(getRefreshView(), getRecyclerView(), null);

        // Pull-to-refresh is turned off while the bar is partly collapsed. It is turned back on
        // only when the bar is fully expanded and checkPullEnabled allows it; in every other case
        // the enabled state is left as it was.
        boolean stickyHeader = appBarLayout.getHeight() != appBarLayout.getBottom();
        if (stickyHeader) {
          getRefreshView().setEnabled(false);
        } else if (canScroll) {
          getRefreshView().setEnabled(true);
        }

      }
    });
  }

  /**
   * With no sub-tags the whole filter area is hidden. Otherwise span sizes are computed first,
   * because the grid calls getSpanSize for each position while it lays out the new items.
   */
  void showTags(List<TagList.Tag> list) {
    if (list == null || list.size() <= 0) catLayout.setVisibility(View.GONE);
    else {
      computeSpanSizes(list);
      getTagAdapter().setItems(list);
    }
  }

  /**
   * Creates the tag adapter lazily over an empty list. Clicking a tag switches to list type 1,
   * selects that tag, redraws every cell so each one shows the presenter's selection, and unchecks
   * the all-categories box.
   */
  protected BaseRecyclerAdapter getTagAdapter() {
    if (tagAdapter == null) {
      tagAdapter = new TagAdapter(catLst, new ArrayList<>());
      tagAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
        @Override public void onItemClick(View view, Object itemData, int position) {
          onTagClick(view, (TagList.Tag) itemData, position);
        }

        public void onTagClick(View view, TagList.Tag item, int position) {
          presenter.setListType(1);
          presenter.selectTag(item);
          tagAdapter.notifyDataSetChanged();
          allCat.setChecked(false);
        }
      });
    }
    return tagAdapter;
  }

  class TagAdapter extends BaseRecyclerAdapter {
    public TagAdapter(RecyclerView recyclerView) {
      super(recyclerView);
    }

    public TagAdapter(RecyclerView recyclerView, List<TagList.Tag> data) {
      super(recyclerView, data);
    }

    @Override protected int getLayoutId(int position) {
      return R.layout.item_filter;
    }

    @Override protected int getItemType(int position) {
      return 0;
    }

    @Override protected BaseViewHolder inflateViewHolder(View convertView, int viewType) {
      return createQueryHolder(convertView, viewType);
    }

    @Override protected void bindItem(BaseViewHolder holder, int position, int itemType,
        boolean isChanging) {
      bindQueryHolder((QueryHolder) holder, position, itemType, isChanging);
    }

    protected QueryHolder createQueryHolder(View view, int viewType) {
      return new QueryHolder(view);
    }

    protected void bindQueryHolder(QueryHolder holder, int position, int itemType,
        boolean isChanging) {
      holder.bindData((TagList.Tag) getItems().get(position));
    }
  }

  class QueryHolder extends BaseViewHolder<TagList.Tag> {
    @BindView(R.id.item) CheckBox item;

    public QueryHolder(View itemView) {
      super(itemView);
    }

    /**
     * The checked state comes from presenter.isSelected rather than the CheckBox's own toggle, so
     * every rebind resets it.
     */
    @Override public void bindData(TagList.Tag item) {
      this.item.setText(item.cat_name);
      this.item.setChecked(presenter.isSelected(item));
    }
  }

  /**
   * Maps a tag's position to its span in pixels; getSpanSize unboxes values from here.
   */
  HashMap<Integer, Integer> spanSizes = new HashMap<>();
  private TagAdapter tagAdapter;

  /**
   * Puts the text on the shared off-screen cell, measures it with an upper bound of 3000 px on
   * each side and returns the width the whole cell asks for. Because one view is reused, each call
   * overwrites the text left by the previous one.
   */
  int measureTextWidth(String text) {
    if (filterView == null) {
      filterView = LayoutInflater.from(this).inflate(R.layout.item_filter, null);
      filterItem = (CheckBox) filterView.findViewById(R.id.item);
    }
    filterItem.setText(text);
    filterView.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
    return filterView.getMeasuredWidth();
  }

  /**
   * Computed once and then cached, including across onResume: the screen width minus 50 dp minus
   * the measured width of one fixed label in a tag cell. For example, a 1080 px screen with 50 dp
   * equal to 150 px and a 120 px label gives 810.
   */
  int getMaxRowWidth() {
    if (maxRowWidth == 0) {
      maxRowWidth = DensityUtils.getScreenWidth()
          - DensityUtils.dip2px(this, 50.0F)
          - measureTextWidth("全部");
    }
    return maxRowWidth;
  }

  // Span sizes are measured pixel widths; a row holds at most maxRowWidth spans.
  void computeSpanSizes(List<TagList.Tag> tags) {
    // Pixels still free in the current row.
    int currentRowWidth = getMaxRowWidth();
    for (int i = 0; i < tags.size(); i++) {
      TagList.Tag item = tags.get(i);
      int width = measureTextWidth(item.cat_name);
      // A tag wider than the free space starts a new row. The previous span is widened to a full
      // row only when lastWidth plus the free width exceeds maxRowWidth, which happens only when
      // the previous tag had itself overflowed. The new span is capped at one full row, and the
      // free width is reset to maxRowWidth. With maxRowWidth 600 and widths 250, 300, 100: the
      // first two spans leave 50 free, 100 overflows, 300 stays, the third tag gets 100 and the
      // free width becomes 600.
      if (width > currentRowWidth) {
        if (i > 0) {
          int lastWidth = spanSizes.get(i - 1);
          spanSizes.put(i - 1,
              (lastWidth + currentRowWidth > maxRowWidth) ? maxRowWidth
                  : lastWidth);
          spanSizes.put(i, Math.min(width, maxRowWidth));
        } else {
          // A first tag wider than the row takes the whole row.
          spanSizes.put(i, maxRowWidth);
        }
        currentRowWidth = maxRowWidth;
      } else {
        spanSizes.put(i, width);
        currentRowWidth -= width;
      }
    }
  }

  protected RecyclerView.LayoutManager createTagLayoutManager() {
    return createGridLayoutManager(this);
  }

  protected RecyclerView.LayoutManager createGridLayoutManager(Context context) {
    // The span count equals the row width in pixels, so a span of N takes N pixels of that row.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, getMaxRowWidth());
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int i) {
        return CatActivity.this.getSpanSize(i);
      }
    });
    return gridLayoutManager;
  }

  /**
   * Unboxes the stored span, so computeSpanSizes must already have filled this position.
   */
  int getSpanSize(int i) {
    return spanSizes.get(i);
  }

  /**
   * The book list has a single column.
   */
  @Override protected int getColumnCount() {
    return 1;
  }
}
