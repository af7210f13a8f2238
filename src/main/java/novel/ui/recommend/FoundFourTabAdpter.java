/*
 * Adapter that shows HomeBookCity.BookModules items as image tiles in one of two layouts, fixed at
 * construction by fourTabMode. getLayoutId and inflateViewHolder both read the same flag, so the
 * inflated layout and the holder built on it match. True gives recommend_four_tab with
 * FourTabAdpterHolder. False gives found_button_tab with FoundAdpterHolder, whose cover is first
 * sized to a square. bindViewHolder hands the item at each position to the holder, which sets the
 * book name and loads the cover with Glide.
 */
package novel.ui.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;

import java.util.List;

import novel.utils.ScreenUtils;

import service.entity.HomeBookCity;

public class FoundFourTabAdpter extends BaseRecyclerAdapter {
    int columns;
    /**
     * Defaults to true, so the one- and two-argument constructors always get the four-tab layout
     * and holder.
     */
    boolean fourTabMode = true;
    public FoundFourTabAdpter(RecyclerView rv) {
        super(rv);
    }

    public FoundFourTabAdpter(RecyclerView rv, List<HomeBookCity.BookModules> items) {
        super(rv, items);
    }

    public FoundFourTabAdpter(RecyclerView rv, List<HomeBookCity.BookModules> items, boolean fourTabMode) {
        super(rv, items);
        columns = items.size();
        this.fourTabMode = fourTabMode;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return fourTabMode?R.layout.recommend_four_tab:R.layout.found_button_tab;
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    protected BaseViewHolder inflateViewHolder(View view, int viewType) {
        if(fourTabMode) {
            return new FourTabAdpterHolder(view);
        }else{
            // The cast requires the cover's parent in found_button_tab to be a RelativeLayout. The
            // size is set once per inflated view here, not on every bind.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.iv_recommend_tab).getLayoutParams();
            // The tile is square, with its side a quarter of the screen width less 50dp, in integer
            // division: 1080px at density 3 gives (1080 - 150) / 4 = 232.
            layoutParams.width = layoutParams.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(50.0F)) / 4;
            view.findViewById(R.id.iv_recommend_tab).setLayoutParams(layoutParams);
            return new FoundAdpterHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // A non-empty list gives its own size. A null or empty list falls back to the base
        // adapter's count.
        if (getItems() != null && getItems().size() > 0) {
            return getItems().size();
        } else {
            return super.getItemCount();
        }
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, int viewType, boolean isItem) {
        // The holder built in inflateViewHolder matches fourTabMode. Both holders take a
        // BookModules, so the item is passed as is.
        holder.bind(getItems().get(position));
    }

    /**
     * Holder for recommend_four_tab: shows the module's book_name in tv_recommend_tab and its
     * cover in iv_recommend_tab.
     */
    public class FourTabAdpterHolder extends BaseViewHolder<HomeBookCity.BookModules> {

        @BindView(R.id.iv_recommend_tab)
        ImageView iv_recommend_tab;
        @BindView(R.id.tv_recommend_tab)
        TextView tv_recommend_tab;

        public FourTabAdpterHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(HomeBookCity.BookModules data) {
            // FIT_XY stretches the cover to the view's bounds without keeping its aspect ratio.
            iv_recommend_tab.setScaleType(ImageView.ScaleType.FIT_XY);
            tv_recommend_tab.setText(data.book_name);
            // PREFER_RGB_565 lets Glide decode without alpha at two bytes a pixel. The cross-fade
            // blends the loaded cover in over what the view showed before.
            Glide.with(iv_recommend_tab.getContext()).load(data.cover)
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv_recommend_tab);
        }
    }

    /**
     * Holder for found_button_tab; its cover view was already made square in inflateViewHolder
     * before this holder is built.
     */
    public class FoundAdpterHolder extends BaseViewHolder<HomeBookCity.BookModules> {
        @BindView(R.id.iv_recommend_tab)
        ImageView iv_recommend_tab;
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        public FoundAdpterHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(HomeBookCity.BookModules data) {
            iv_recommend_tab.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(iv_recommend_tab.getContext()).load(data.cover)
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv_recommend_tab);

            tvTitle.setText(data.book_name);
        }
    }
}
