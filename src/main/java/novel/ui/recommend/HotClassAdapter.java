/*
 * Adapter that places BookModules cover images differently by position. bindViewHolder calls the
 * two-argument bind with the position. That bind rewrites the item container's width and the
 * image's RelativeLayout alignment rules, then loads the cover with rounded corners. Holders are
 * recycled, so each branch also removes the rules the other branches add.
 */
package novel.ui.recommend;

import android.view.View;
import android.view.ViewGroup;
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

import service.entity.HomeBookCity;

public class HotClassAdapter extends BaseRecyclerAdapter {

    public HotClassAdapter(RecyclerView rv) {
        super(rv);
    }

    public HotClassAdapter(RecyclerView rv, List<HomeBookCity.BookModules> items) {
        super(rv, items);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_hot_class;
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    protected BaseViewHolder inflateViewHolder(View view, int viewType) {
        return new HotHolder(view);
    }

    @Override
    public int getItemCount() {
        // Unlike the four-tab adapters, an empty list gives 0 here; only a null list falls back to
        // the base count.
        if (getItems() != null) {
            return getItems().size();
        } else {
            return super.getItemCount();
        }
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, int viewType, boolean isItem) {
        // The position is passed on because HotHolder's layout depends on it. The one-argument
        // bind is empty and would leave the item unstyled and without a cover.
        holder.bind(getItems().get(position), position);
    }

    class HotHolder extends BaseViewHolder<HomeBookCity.BookModules> {
        @BindView(R.id.tv_hot_class)
        TextView tv_hot_class;
        @BindView(R.id.iv_hot_class)
        ImageView iv_hot_class;
        @BindView(R.id.rl_item_hotclass)
        RelativeLayout rl_item_hotclass;

        public HotHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(HomeBookCity.BookModules data) {
        }

        @Override
        public void bind(HomeBookCity.BookModules data, int position) {

            ViewGroup.LayoutParams layoutParams = rl_item_hotclass.getLayoutParams();
            RelativeLayout.LayoutParams iv_hot_class_params = (RelativeLayout.LayoutParams) iv_hot_class.getLayoutParams();
            //整行
            if (position == 1 || position == 4) {
                layoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
                iv_hot_class_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // addRule with 0 removes that rule, so a recycled view keeps no alignment left
                // over from its previous position.
                iv_hot_class_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                iv_hot_class_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            } else if (position == 2 || position == 5) {//左右
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                iv_hot_class_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                iv_hot_class_params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                iv_hot_class_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            } else {
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                iv_hot_class_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                iv_hot_class_params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                iv_hot_class_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            // Setting the params back makes both views request a new layout with the changed width
            // and rules.
            iv_hot_class.setLayoutParams(iv_hot_class_params);
            rl_item_hotclass.setLayoutParams(layoutParams);

            // The same RGB_565, center-cropped cross-fade load as the tab adapters, plus
            // RoundedCornerTransform with 5.
            Glide.with(iv_hot_class.getContext()).load(data.cover)
                    .apply((new RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565)).transform(new RoundedCornerTransform(iv_hot_class.getContext(), 5)))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv_hot_class);
        }
    }

}
