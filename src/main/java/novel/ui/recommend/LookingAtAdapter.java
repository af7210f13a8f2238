/*
 * Adapter that shows BookModules as list rows with cover, title, author, intro, category tag, word
 * count and serial status. bindViewHolder passes each item from getItems() to
 * MonthRecommendHolder.bind. That bind fills the text views, shows or hides the tag, and loads the
 * cover with Glide.
 */
package novel.ui.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;
import com.x.mvp.widget.transform.RoundedCornerTransform;

import java.util.List;

import novel.utils.TextFormatUtils;

import service.entity.HomeBookCity;

public class LookingAtAdapter extends BaseRecyclerAdapter {
    int itemCount=0;
    public LookingAtAdapter(RecyclerView rv) {
        super(rv);
    }
    List<HomeBookCity.BookModules> books;

    public void setBooks(List<HomeBookCity.BookModules> books) {
        this.books = books;
    }

    public LookingAtAdapter(RecyclerView rv, List<HomeBookCity.BookModules> items) {
        super(rv, items);
        itemCount =items.size();
        books=items;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_book_tag_lst;
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    protected BaseViewHolder inflateViewHolder(View view, int viewType) {
        return new MonthRecommendHolder(view);
    }

    @Override
    public int getItemCount() {
        // Only a null list falls back to the base count; an empty list gives 0.
        if (getItems() != null) {
            return getItems().size();
        } else {
            return super.getItemCount();
        }
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, int viewType, boolean isItem) {
        holder.bind(getItems().get(position));
    }

    /**
     * Holder for item_book_tag_lst rows; all seven bound views must exist in that layout.
     */
    class MonthRecommendHolder extends BaseViewHolder<HomeBookCity.BookModules> {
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

        public MonthRecommendHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(HomeBookCity.BookModules data) {
            title.setText(data.book_name);
            author.setText(data.author);
            intro.setText(data.short_intro);
            // The request is tied to intro's context; the cover is center-cropped and given
            // RoundedCornerTransform with 3.
            Glide.with(intro.getContext()).load(data.cover)
                    .apply(new RequestOptions().centerCrop().transform(new RoundedCornerTransform(icon.getContext(), 3)))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(icon);
            // A null cat_name sets the tag to GONE, which removes it and its space. Setting
            // VISIBLE in the other branch matters for recycled rows that hid it earlier.
            if(data.cat_name!=null) {
                major.setText(data.cat_name);
                major.setVisibility(View.VISIBLE);
            }else{
                major.setVisibility(View.GONE);
            }
            // word_count goes through TextFormatUtils.formatWan, then the unit 万字 (ten-thousand
            // characters) is appended.
            wordCount.setText(TextFormatUtils.formatWan(data.word_count) + "万字");
            // status 1 shows 连载中 (ongoing); any other value, 0 included, shows 已完结 (finished).
            state.setText(data.status==1?"连载中":"已完结");
        }
    }
}
