/*
 * Two-mode tile adapter over BookModules, with the same layout, holder and count logic as
 * FoundFourTabAdpter. It differs in sizing and image loading. In the found_button_tab mode, each
 * cover's width splits the screen width less 55dp among as many columns as items were passed at
 * construction, and its height is a fixed share of a three-column width. Both holders center-crop
 * the cover. FoundAdpterHolder shows only the image, with a RoundedCornerTransform applied.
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
import com.x.mvp.widget.transform.RoundedCornerTransform;

import java.util.List;

import novel.utils.ScreenUtils;

import service.entity.HomeBookCity;

public class FourTabAdpter extends BaseRecyclerAdapter {
    /**
     * Item count from the three-argument constructor; stays 0 with the other constructors, which
     * inflateViewHolder treats as three columns.
     */
    int columns;
    boolean fourTabMode = true;
    public FourTabAdpter(RecyclerView rv) {
        super(rv);
    }

    public FourTabAdpter(RecyclerView rv, List<HomeBookCity.BookModules> items) {
        super(rv, items);
    }

    public FourTabAdpter(RecyclerView rv, List<HomeBookCity.BookModules> items, boolean fourTabMode) {
        super(rv, items);
        // Read only at construction, so adding or removing items later does not change the tile
        // width used for new views.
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
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.iv_recommend_tab).getLayoutParams();
            // The 55dp margin is subtracted before dividing, so every column gets an equal share
            // of what remains.
            int screenWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(55.0F);
            // three columns when the list was empty at construction
            layoutParams.width =  screenWidth / (columns==0?3:columns);
            // Height ignores columns: it is 7/11 of a three-column width, divided by 11 before
            // multiplying by 7, so it truncates twice. With 915px left after the margin, height is
            // 915/3 = 305, then 305/11 = 27, then 27*7 = 189. Width with four columns is 915/4 =
            // 228.
            layoutParams.height = screenWidth / 3 / 11 * 7;
            view.findViewById(R.id.iv_recommend_tab).setLayoutParams(layoutParams);
            return new FoundAdpterHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // A non-empty list gives its size; null or empty falls back to the base adapter's count.
        if (getItems() != null && getItems().size() > 0) {
            return getItems().size();
        } else {
            return super.getItemCount();
        }
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, int viewType, boolean isItem) {
        holder.bind(getItems().get(position));
    }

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
            tv_recommend_tab.setText(data.book_name);
            // centerCrop scales the cover to fill the view while keeping its aspect ratio and
            // trims the overflow, unlike the FIT_XY stretch in FoundFourTabAdpter.
            Glide.with(iv_recommend_tab.getContext()).load(data.cover)
                    .apply(new RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv_recommend_tab);
        }
    }

    /**
     * Holder for found_button_tab that shows only the cover; no text is set on bind.
     */
    public class FoundAdpterHolder extends BaseViewHolder<HomeBookCity.BookModules> {
        @BindView(R.id.iv_recommend_tab)
        ImageView iv_recommend_tab;

        public FoundAdpterHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(HomeBookCity.BookModules data) {
            // RoundedCornerTransform is given 0 here, against 5 in HotClassAdapter and 3 in
            // LookingAtAdapter.
            Glide.with(iv_recommend_tab.getContext()).load(data.cover)
                    .apply((new RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565)).transform(new RoundedCornerTransform(iv_recommend_tab.getContext(), 0)))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv_recommend_tab);
        }
    }
}
