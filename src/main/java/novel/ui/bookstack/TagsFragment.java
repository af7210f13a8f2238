/*
 * Shows category tags in a two-column pull-to-refresh grid. The presenter loads tags on resume, on
 * refresh2 and on a pull gesture; setTags puts the results into the lazily built adapter. Each
 * cell shows the tag name, an icon loaded with Glide and its sub-category names. Tapping a cell
 * opens CatActivity for that tag.
 */
package novel.ui.bookstack;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;
import com.x.mvp.base.recycler.PullToRefreshRecyclerFragment;
import com.x.mvp.utils.DensityUtil;
import com.x.mvp.utils.PhoneScJudge;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import novel.component.FragmentComponent;
import novel.ui.book.CatActivity;
import novel.ui.main.UserView;
import novel.utils.ScreenUtils;

import service.entity.TagList;

public class TagsFragment extends PullToRefreshRecyclerFragment<TagsPresenter> implements UserView {

    TagsAdapter adapter;
    /**
     * Empty until the first onResume copies range_type from the arguments.
     */
    String rangeType = "";

    /**
     * The only argument stored is range_type, which onResume reads back.
     */
    public static TagsFragment newInstance(String rangeType) {
        TagsFragment tagsFragment = new TagsFragment();
        Bundle args = new Bundle();
        args.putString("range_type", rangeType);
        tagsFragment.setArguments(args);
        return tagsFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume; assumes the arguments were set as newInstance does.
        rangeType = getArguments().getString("range_type");
        presenter.loadTags();
    }

    @Override
    public void refresh2() {
        // Reloads only while the view exists and the presenter has been injected; unlike onResume,
        // it skips the load otherwise.
        if (isViewActive() && presenter != null )presenter.loadTags();
    }

    @Override
    protected void initComponent() {
        ((FragmentComponent) getFragmentComponent()).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview_verticalscroll;
    }

    @Override
    protected void initViews() {

        super.initViews();

    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two cells per row; each cell spans half the recycler's width.
        return new GridLayoutManager(getContext(), 2);
    }

    /**
     * Goes through createAdapter so the adapter exists even when results arrive before anything
     * else has built it.
     */
    public void setTags(List<TagList.Tag> tags) {
        createAdapter().setItems(tags);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Built once and reused. The background color and the 15dp left padding, converted to
        // pixels for the device, are applied only on this first call.
        if (adapter == null) {
            adapter = new TagsAdapter(getRecyclerView());
            getRecyclerView().setBackgroundColor(getResources().getColor(R.color.color_f9f9f9));
            getRecyclerView().setPadding(DensityUtil.dip2px(getActivity(), 15.0F), 0, 0, 0);

            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TagList.Tag>() {
                @Override
                public void onItemClick(View view, TagList.Tag item, int position) {
                    openCategory(view, item, position);
                }

                public void openCategory(View v, TagList.Tag tag, int position) {
                    // Passes the clicked tag itself to CatActivity; the row position is not used.
                    CatActivity.startWithTag(TagsFragment.this.getContext(), tag);
                }
            });
        }
        return adapter;
    }

    /**
     * Single-type adapter for tag cells: every row uses item_cat_v3 and a TagsHolder.
     */
    class TagsAdapter extends BaseRecyclerAdapter {
        public TagsAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected int getItemType(int position) {
            return 0;
        }


        @Override
        protected int getLayoutId(int type) {
            return R.layout.item_cat_v3;
        }

        @Override
        protected BaseViewHolder inflateViewHolder(View root, int type) {
            return createHolder(root, type);
        }

        protected TagsHolder createHolder(View root, int type) {
            return new TagsHolder(root);
        }

        @Override
        protected void bindViewHolder(BaseViewHolder holder, int position, int type, boolean payloads) {
            bindViewHolder((TagsHolder) holder, position, type, payloads);
        }

        protected void bindViewHolder(TagsHolder vh, int position, int type, boolean payloads) {
            // Uses plain bind, since a cell's look does not depend on its position.
            vh.bind((TagList.Tag) getItems().get(position));
        }
    }

    /**
     * One grid cell: tag name, sub-category text, icon and a header box sized from the screen
     * width.
     */
    class TagsHolder extends BaseViewHolder<TagList.Tag> {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.cat)
        TextView cat;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.rlBgTop)
        RelativeLayout rlBgTop;
        public TagsHolder(View root) {
            super(root);
            // Icon and header size scale with the screen
            int w = (int) (ScreenUtils.getScreenWidth()*0.169);
            // Example: on a 1080-pixel-wide screen, w = (int)(1080 * 0.169) = 182, so the icon is
            // 182 by 182 and the header box is full width and 182 high.
            PhoneScJudge.SetViewWH(icon,w,w);
            PhoneScJudge.SetViewWH(rlBgTop, LinearLayout.LayoutParams.MATCH_PARENT,w);
            rlBgTop.setBackgroundResource(R.drawable.shape_cyan_shadow);

        }

        @Override
        public void bind(TagList.Tag item) {
            name.setText(item.cat_name);
            // Center-crops the icon, shows a white placeholder while loading and cross-fades to
            // the image.
            Glide.with(TagsFragment.this.getContext()).load(item.cat_icon).apply(new RequestOptions().centerCrop().placeholder(R.color.white)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(icon);

            // When subclass is null, cat is cleared in this call.
            if (item.subclass!=null) {
                // Sub-category names joined by " / ", without the trailing separator
                String tags = "";
                for (TagList.Tag mtag : item.subclass) {
                    tags += mtag.cat_name + " / ";
                }
                // Example: sub-categories "A" and "B" build "A / B / ", and cutting the last three
                // characters leaves "A / B". An empty subclass list leaves tags empty and skips
                // the cut.
                if(!tags.equals(""))tags = tags.substring(0, tags.length() - 3);
                cat.setText(tags);
            } else {
                cat.setText("");
            }

        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull gesture reloads through the same presenter call as onResume.
        presenter.loadTags();
    }

    @Override
    protected int getRefreshMode() {
        return 0;
    }
}
