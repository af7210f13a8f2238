/*
 * Binds one recommended book for the home list with the same layout rules as BookHolder. The style
 * type sets the container width and the cover's alignment, then the title, the author and a
 * Glide-loaded cover are shown. The only difference is that it takes a source string at
 * construction.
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

public class BookHolderHome extends BaseViewHolder<HomeBookCity.BookModules> {


    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.author)
    TextView author;

    @BindView(R.id.rl_bookcity)
    RelativeLayout rl_bookcity;

    String source;

    public BookHolderHome(View itemView, String source) {
        super(itemView);
        this.source=source;
    }

    @Override
    public void bind(final HomeBookCity.BookModules t, int styleType) {
        ViewGroup.LayoutParams lp = rl_bookcity.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();

        // Style decides width and cover position: 1, 2, 5 and 6 give full width with a centered
        // cover; 3 and 7 give wrap content with the cover at the right; others, e.g. 0, give wrap
        // content with the cover at the left.
        if (styleType == 1 || styleType == 2 || styleType == 5 || styleType == 6) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The other two alignment rules are removed by passing 0, because a reused holder
            // still carries the rules from its previous style.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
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
        icon.setLayoutParams(layoutParams);
        // The params are reassigned after the width change so that the container is measured
        // again.
        rl_bookcity.setLayoutParams(lp);

        icon.setVisibility(View.VISIBLE);
        // Null or empty name and author are cleared, so the view does not keep text it already
        // shows.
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
        // The placeholder shows while the cover loads; the rounded corner transform applies to the
        // loaded image, and the cross-fade blends it in over the placeholder.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.book_default)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(new RoundedCornerTransform(icon.getContext(), 5));
        Glide.with(icon.getContext()).load(t.cover).
                apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(icon);
    }

    /**
     * Leaves every view as it is when there is no book to show.
     */
    @Override
    public void bindEmpty(HomeBookCity.BookModules bookModules) {

    }

}
