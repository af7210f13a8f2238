/*
 * Pull-to-refresh list screen of recommended books. initViews adds an app bar whose back button
 * finishes the activity, and showBookLists hands a non-empty list to a single lazily built
 * BookListAdapter. Its BookListHolder rows show cover, title, author, intro, category, word count
 * and serial status. Tapping a row opens BookDetialActivity for that book's _id. Load-more is off.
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
import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;
import com.x.mvp.base.recycler.PullToRefreshRecyclerActivityView;
import com.x.mvp.widget.transform.RoundedCornerTransform;

import java.util.List;

import novel.component.ActivityComponent;
import novel.utils.TextFormatUtils;
import service.entity.BookListsBean;

public class MoreRecommendActivity extends PullToRefreshRecyclerActivityView<MoreRecommendPresenter>{

    /**
     * Puts the title under the "title" extra, which initViews later passes to the app bar's
     * arguments.
     */
    public static void start(Context activity,String title){
        activity.startActivity(new Intent(activity,MoreRecommendActivity.class).putExtra("title",title));
    }
    AppBarFragment appBarFragment;
    @Override
    protected void initViews() {
        super.initViews();
        // Back icon, white background and a back listener that finishes the activity are set on
        // the fragment before it replaces the app bar container.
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
        appBarFragment.setArguments(AppBarFragment.buildArguments(1,getIntent().getStringExtra("title")));
        getSupportFragmentManager().beginTransaction().replace(R.id.appbar_container,appBarFragment).commit();
    }

    public void showBookLists(List<BookListsBean> books){
        // A null or empty list is ignored, so the rows already shown stay.
        if (null != books && books.size()>0){
            createAdapter().setItems(books);
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    BookListAdapter adapter;
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Built once and reused: later calls, including the one in showBookLists, return the same
        // adapter, so the click listener and setBindVisibleItemsOnScroll(false) are applied only
        // the first time.
        if (adapter == null){
            adapter = new BookListAdapter(getRecyclerView());
            adapter.setBindVisibleItemsOnScroll(false);
            adapter.setOnItemClickListener((view, bean, position) -> onBookItemClick(view,bean,position));
        }
        return adapter;
    }

    class BookListAdapter extends BaseRecyclerAdapter<BookListsBean,BaseViewHolder>{

        public BookListAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected int getLayoutId(int viewType) {
            return R.layout.item_book_tag_lst;
        }

        @Override
        protected BaseViewHolder inflateViewHolder(View itemView, int viewType) {
            return new BookListHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // Counts the adapter's items when they exist and falls back to the base count
            // otherwise.
            if (getItems() != null)
                return getItems().size();
            return super.getItemCount();
        }

        @Override
        protected void bindItem(BaseViewHolder holder, int position, int itemType, boolean isItemSettling) {
             // Every row uses one layout and item type 0, so binding just hands the bean at this
             // position to the holder.
             holder.bindData(getItems().get(position));
        }

        @Override
        protected int getItemType(int position) {
            return 0;
        }
    }

    class BookListHolder extends BaseViewHolder<BookListsBean>{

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
        public void bindData(BookListsBean bean) {
            title.setText(bean.book_name);
            author.setText(bean.author);
            intro.setText(bean.short_intro);
            // The cover is center-cropped, given rounded corners with radius argument 3, and faded
            // in.
            Glide
                    .with(intro.getContext())
                    .load(bean.cover)
                    .apply(new com.bumptech.glide.request.RequestOptions().centerCrop()
                            .transform(new RoundedCornerTransform(icon.getContext(),3)))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into(icon);
            // Rows are reused, so the category view is made visible again for a bean with a
            // cat_name after an earlier bean hid it.
            if (bean.cat_name != null){
                major.setText(bean.cat_name);
                major.setVisibility(View.VISIBLE);
            }else {
                major.setVisibility(View.GONE);
            }
            // word_count is cast to int before formatWan, which drops any fraction.
            wordCount.setText(TextFormatUtils.formatWan((int)bean.word_count)+"万字");
            // Status 1 shows the first label; any other value shows the second.
            state.setText(bean.status==1?"连载中":"已完结");
        }
    }

    private void onBookItemClick(View view, BookListsBean bookListsBean, int position) {
        BookDetialActivity.start(this,bookListsBean._id);
    }

    /**
     * The cast requires getActivityComponent to return an ActivityComponent.
     */
    @Override
    protected void initHook() {
        ((ActivityComponent) getActivityComponent()).injectMoreRecommendActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_class;
    }

    /**
     * With load-more off, the list shows only what showBookLists supplies.
     */
    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected int getLayoutType() {
        return 2;
    }
}
