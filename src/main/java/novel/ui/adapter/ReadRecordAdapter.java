/*
 * Lists a reader's books as rows of the item_collect_book_lst layout, all with item type 0. The
 * base adapter calls inflateViewHolder and bindItem, which delegate to createHolder and
 * bindHolder. Each ReadRecordHolder shows the title and loads the cover with Glide. It shows the
 * chapter reached, as stored in ReadConfig for the book's _id. Tapping the cover opens
 * ReadActivityNew. Image loading and the reader launch both use the adapter's context field.
 */
package novel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;
import com.x.mvp.widget.transform.RoundedCornerTransform;

import java.util.List;

import novel.data.ReadConfig;
import novel.ui.read.ReadActivityNew;

import service.entity.BookListsBean;

/**
 * 阅读记录
 */

public class ReadRecordAdapter extends BaseRecyclerAdapter {
    /**
     * Read by every holder for Glide and ReadActivityNew.start; it is assigned only by the
     * constructor that takes a Context.
     */
    Context context;

    @Override
    protected BaseViewHolder inflateViewHolder(View view, int viewType) {
        return createHolder(view, viewType);
    }

    @Override
    protected void bindItem(BaseViewHolder baseViewHolder, int i, int viewType, boolean isItem) {
        bindHolder((ReadRecordHolder) baseViewHolder, i, viewType, isItem);
    }

    public ReadRecordAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }


    /**
     * This leaves context null, the same as the single-argument constructor.
     */
    public ReadRecordAdapter(RecyclerView recyclerView, List items) {
        super(recyclerView, items);
    }

    public ReadRecordAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView);
        this.context = context;

    }

    @Override
    protected int getLayoutId(int itemType) {
        return R.layout.item_collect_book_lst;
    }


    protected ReadRecordHolder createHolder(View view, int itemType) {
        return new ReadRecordHolder(view);
    }


    protected void bindHolder(ReadRecordHolder holder, int position, int itemType, boolean isItem) {
        // Every stored item must be a BookListsBean, or this cast throws.
        BookListsBean book = (BookListsBean) getItems().get(position);
        holder.bindData(book);
    }

    @Override
    protected int getItemType(int i) {
        return 0;
    }

    /**
     * A non-static inner class, so each holder reaches the enclosing adapter's context.
     */
    class ReadRecordHolder extends BaseViewHolder<BookListsBean> {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.add)
        ImageView add;
        @BindView(R.id.item)
        View item;
        @BindView(R.id.tv_read_progress)
        TextView tv_read_progress;

        public ReadRecordHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final BookListsBean object) {
            // Hidden on every bind, so recycled rows never show the add icon.
            add.setVisibility(View.GONE);
            //书名
            title.setText(object.title);
            //加载图标
            Glide.with(context)
                    .load(object.cover)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .fitCenter()
                            .transform(new RoundedCornerTransform(context, 3))
                            .error(R.drawable.book_default)
                            .placeholder(R.drawable.book_default)
                    )
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into(icon);

            icon.setOnClickListener(view -> openReader(object, view));
            //进度文本
            int[] value = ReadConfig.getInstance().getReadProgress(object._id);
            if (value != null && value.length > 0) {
                if (value[0] > 0) {
                    tv_read_progress.setText("读到" + (value[0]) + "章");
                } else {
                    tv_read_progress.setText("未读");
                }
            }else{
                tv_read_progress.setText("未读");
            }
            tv_read_progress.setVisibility(View.VISIBLE);
        }

        private void openReader(BookListsBean object, View view) {
            ReadActivityNew.start(context, object);
        }

    }

}
