/*
 * Connects the recommend fragment's annotated fields and click handler to views in its inflated
 * layout. The constructor looks up each view by id, casts it and writes it into the fragment. It
 * also attaches debounced click listeners to chief_more and llTopBook, and both forward to the
 * fragment's onClick. It keeps those two views so that unbind can detach their listeners. unbind
 * sets every field back to null and may run only once; a second call throws.
 */
package novel.ui.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import banner.BannerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class BookRecommendFragmentNew_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and a null value marks the bindings as already released.
     */
    private BookRecommendFragmentNew target;

    /**
     * Held only so unbind can remove its listener, since the fragment has no field for llTopBook.
     */
    private View topBookView;

    private View chiefMoreView;

    @UiThread
    public BookRecommendFragmentNew_ViewBinding(BookRecommendFragmentNew target,
                                                View source) {
        this.target = target;

        // A missing id or a view of the wrong type makes the lookup throw, so the layout must
        // contain every id listed here with the expected type.
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", SwipeRefreshLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", NestedScrollView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", BannerLayout.class);
        View view;
        // chief_more is both a field and a click source, so it is looked up once, cast, and the
        // same view then gets the listener.
        view = Utils.findRequiredView(source, R.id.chief_more, "field 'chief_more' and method 'onClick'");
        target.chief_more = Utils.castView(view, R.id.chief_more, "field 'chief_more'", TextView.class);
        chiefMoreView = view;
        // The debounced listener ignores a click that arrives before the previous one has been
        // handled, so a double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_recommend_name = Utils.findRequiredViewAsType(source, R.id.tv_recommend_name, "field 'tv_recommend_name'", TextView.class);
        target.chief_icon = Utils.findRequiredViewAsType(source, R.id.chief_icon, "field 'chief_icon'", ImageView.class);
        target.chief_title = Utils.findRequiredViewAsType(source, R.id.chief_title, "field 'chief_title'", TextView.class);
        target.chief_actor = Utils.findRequiredViewAsType(source, R.id.chief_actor, "field 'chief_actor'", TextView.class);
        target.chief_tag = Utils.findRequiredViewAsType(source, R.id.chief_tag, "field 'chief_tag'", TextView.class);
        target.chief_info = Utils.findRequiredViewAsType(source, R.id.chief_info, "field 'chief_info'", TextView.class);
        target.booklst = Utils.findRequiredViewAsType(source, R.id.booklst, "field 'booklst'", RecyclerView.class);
        target.tv_favourite = Utils.findRequiredViewAsType(source, R.id.tv_favourite, "field 'tv_favourite'", TextView.class);
        target.rv_favourite = Utils.findRequiredViewAsType(source, R.id.rv_favourite, "field 'rv_favourite'", RecyclerView.class);
        target.recommend_recycler_view = Utils.findRequiredViewAsType(source, R.id.recommend_recycler_view, "field 'recommend_recycler_view'", RecyclerView.class);
        target.tv_looking = Utils.findRequiredViewAsType(source, R.id.tv_looking, "field 'tv_looking'", TextView.class);
        target.rv_looking = Utils.findRequiredViewAsType(source, R.id.rv_looking, "field 'rv_looking'", RecyclerView.class);
        target.tv_select_sex = Utils.findRequiredViewAsType(source, R.id.tv_select_sex, "field 'tv_select_sex'", TextView.class);
        target.ll_select_sex = Utils.findRequiredViewAsType(source, R.id.ll_select_sex, "field 'll_select_sex'", LinearLayout.class);
        target.ll_editor_recommend = Utils.findRequiredViewAsType(source, R.id.ll_editor_recommend, "field 'll_editor_recommend'", LinearLayout.class);
        target.ll_favourite = Utils.findRequiredViewAsType(source, R.id.ll_favourite, "field 'll_favourite'", LinearLayout.class);
        target.rl_banner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rl_banner'", RelativeLayout.class);
        // llTopBook only needs a listener, so it is found without a cast and no fragment field
        // keeps it.
        view = Utils.findRequiredView(source, R.id.llTopBook, "method 'onClick'");
        topBookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookRecommendFragmentNew target = this.target;
        // Reading target and clearing it first makes a repeated unbind fail fast instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ptrFrame = null;
        target.scrollView = null;
        target.emptyView = null;
        target.recycler = null;
        target.chief_more = null;
        target.tv_recommend_name = null;
        target.chief_icon = null;
        target.chief_title = null;
        target.chief_actor = null;
        target.chief_tag = null;
        target.chief_info = null;
        target.booklst = null;
        target.tv_favourite = null;
        target.rv_favourite = null;
        target.recommend_recycler_view = null;
        target.tv_looking = null;
        target.rv_looking = null;
        target.tv_select_sex = null;
        target.ll_select_sex = null;
        target.ll_editor_recommend = null;
        target.ll_favourite = null;
        target.rl_banner = null;

        // Detaching the listeners means the views no longer reach the fragment through the
        // anonymous handlers once it drops them.
        chiefMoreView.setOnClickListener(null);
        chiefMoreView = null;

        topBookView.setOnClickListener(null);
        topBookView = null;
    }
}
