/*
 * Shows a vertical pull-to-refresh list of books, titled with the name passed in the launching
 * intent. start() packs an id, name and more-type into the intent, and initViews installs an app
 * bar whose back button finishes the activity. Books arrive through setBooks, which replaces the
 * rows, or appendBooks, which adds to them; both go through the lazily created adapter. Tapping a
 * row opens the book detail screen for that book's id. Each row holder fills in the title, author,
 * intro, cover, category, word count and serialization state.
 */
package novel.ui.book;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;
import com.x.mvp.base.recycler.PullToRefreshRecyclerActivityView;
import com.x.mvp.widget.transform.RoundedCornerTransform;

import java.util.List;

import novel.component.ActivityComponent;
import novel.utils.TextFormatUtils;
import service.entity.HomeBookCity;

public class MoreClassifyActivity extends PullToRefreshRecyclerActivityView<MoreClassifyPresenter> {

    AppBarFragment appBarFragment;
    BookListAdapter adapter;

    /**
     * Puts the extras under these exact keys; of the three, this class reads back only name, for
     * the app bar title.
     */
    public static void start(Context context, String id, String name, int moreType) {
        context.startActivity(new Intent(context, MoreClassifyActivity.class).putExtra("id", id).putExtra("name", name).putExtra("INTENT.KEY.MORE.TYPE", moreType));
    }

    @Override
    protected void initViews() {
        super.initViews();

        appBarFragment = new AppBarFragment()
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setBackground(R.color.white)
                .setTitle(getIntent().getStringExtra("name"))
                .setBackIcon(R.drawable.ic_back_black);

        // Arguments are set before the transaction commits, so they are present when the fragment
        // is attached to the container.
        appBarFragment.setArguments(AppBarFragment.buildArguments(1, ""));
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.appbar_container, appBarFragment)
                .commit();
    }

    public void setBooks(List<HomeBookCity.BookModules> books) {
        // Null or empty lists are ignored, so an empty result leaves the current rows in place
        // rather than clearing them.
        if (books != null && books.size() > 0) {
            getAdapter().setItems(books);
        }
    }

    public void appendBooks(List<HomeBookCity.BookModules> books) {
        if (books != null && books.size() > 0) {
            getAdapter().addItems(books);
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        // Created once on first access and then reused, so setBooks, appendBooks and every other
        // caller share the same adapter and click listener.
        if (adapter == null) {
            adapter = new BookListAdapter(getRecyclerView());
            adapter.setBindVisibleItemsOnScroll(false);
            adapter.setOnItemClickListener((view, modules, position) -> {
                onItemClick(view, modules, position);
            });
        }
        return adapter;
    }

    private void onItemClick(View view, HomeBookCity.BookModules modules, int position) {
        // Passes only the tapped book's id; the view and position are not used.
        BookDetialActivity.start(this, modules.book_id);
    }

    @Override
    protected void initHook() {
        ((ActivityComponent) getActivityComponent()).injectMoreClassifyActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_class;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected int getRefreshMode() {
        return 1;
    }

    /**
     * A non-static inner holder; the generated binding class fills its annotated fields from the
     * row view.
     */
    class BookListHolder extends BaseViewHolder<HomeBookCity.BookModules> {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.author)
        TextView author;
        @BindView(R.id.intro)
        TextView intro;
        @BindView(R.id.wordCount)
        TextView wordCount;
        @BindView(R.id.major)
        TextView major;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.state)
        TextView state;

        public BookListHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(HomeBookCity.BookModules entity) {
            title.setText(entity.book_name);
            author.setText(entity.author);
            intro.setText(entity.short_intro);

            // The cover is center-cropped, given rounded corners with a radius argument of 3, and
            // cross-faded into the icon view.
            Glide.with(intro.getContext()).load(entity.cover)
                    .apply(new RequestOptions().centerCrop().transform(new RoundedCornerTransform(icon.getContext(), 3)))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into(icon);

            // The category label is hidden when cat_name is null; an empty string still leaves a
            // visible, blank label.
            if (entity.cat_name != null) {
                major.setText(entity.cat_name);
                major.setVisibility(View.VISIBLE);
            } else {
                major.setVisibility(View.GONE);
            }

            // The suffix 万字 means ten thousand characters, so formatWan's output is shown as a
            // count in those units.
            wordCount.setText(TextFormatUtils.formatWan(entity.word_count) + "万字");
            // A status of 1 shows as ongoing (连载中); any other value, including 0 or an unknown
            // code, shows as completed (已完结).
            state.setText(entity.status == 1 ? "连载中" : "已完结");
        }
    }

    class BookListAdapter extends BaseRecyclerAdapter<HomeBookCity.BookModules, BaseViewHolder> {

        public BookListAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected int getLayoutId(int viewType) {
            return R.layout.item_book_tag_lst;
        }

        @Override
        protected BaseViewHolder inflateViewHolder(View view, int viewType) {
            return new BookListHolder(view);
        }

        @Override
        public int getItemCount() {
            // Counts the held items when a list exists and falls back to the base count when it is
            // null, for example before setBooks has supplied any.
            return getItems() != null ? getItems().size() : super.getItemCount();
        }

        @Override
        protected void bindViewHolder(BaseViewHolder holder, int position, int viewType, boolean fromState) {
            // The position indexes straight into the items list; viewType and fromState are not
            // used.
            holder.bindData(getItems().get(position));
        }

        @Override
        protected int getItemType(int position) {
            // Every row shares the single view type 0, matching the one layout returned by
            // getLayoutId.
            return 0;
        }
    }
}
