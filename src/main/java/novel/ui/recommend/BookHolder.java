/*
 * Binds one recommended book into a cell whose layout depends on the module's style type. The
 * container width and the cover's horizontal alignment are set first, then the title, the author
 * and the cover image. The cover is loaded with Glide: center-cropped, decoded as RGB 565, given
 * rounded corners and cross-faded in, with a default book drawable as placeholder.
 */
package novel.ui.recommend;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseViewHolder;
import com.x.mvp.widget.transform.RoundedCornerTransform;

import service.entity.HomeBookCity;

/**
 * 书籍推荐
 */

public class BookHolder extends BaseViewHolder<HomeBookCity.BookModules> {


    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.author)
    TextView author;

    @BindView(R.id.rl_bookcity)
    RelativeLayout rl_bookcity;

    public BookHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final HomeBookCity.BookModules t, int styleType) {
        ViewGroup.LayoutParams lp = rl_bookcity.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();

        // Styles 1, 2, 5 and 6 fill the width with the cover centered; 3 and 7 wrap content with
        // the cover at the right; every other style, e.g. 4, wraps content with the cover at the
        // left.
        if (styleType == 1 || styleType == 2 || styleType == 5 || styleType == 6) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Holders are reused, so rules left from an earlier style are cleared with 0; e.g. a
            // holder bound with style 3 and then style 1 would otherwise keep ALIGN_PARENT_RIGHT
            // next to CENTER_HORIZONTAL.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);

        } else if (styleType == 3 || styleType == 7) {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        } else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }
        // Setting the params back is what makes the changed width and rules take effect in the
        // next layout pass.
        icon.setLayoutParams(layoutParams);
        rl_bookcity.setLayoutParams(lp);

        icon.setVisibility(View.VISIBLE);
        // An empty or null name or author clears the view's current text.
        if (!TextUtils.isEmpty(t.book_name)) {
            title.setText(t.book_name);
        } else {
            title.setText("");
        }
        if (!TextUtils.isEmpty(t.author)) {
            author.setText(t.author);
        } else {
            author.setText("");
        }
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.book_default)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(new RoundedCornerTransform(icon.getContext(), 5));
        Glide.with(icon.getContext()).load(t.cover).
                apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(icon);
    }

    /**
     * An empty bind changes none of the views.
     */
    @Override
    public void bindEmpty(HomeBookCity.BookModules bookModules) {

    }

}
