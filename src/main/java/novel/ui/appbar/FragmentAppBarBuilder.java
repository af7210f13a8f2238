package novel.ui.appbar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.x.mvp.R;
import com.x.mvp.appbar.AppBarBuilder;
import com.x.mvp.appbar.TransAppBarFragment;

/**
 * Search app bar for pages inside a fragment: a search box in the middle, a back button and a
 * search (menu) button. In search mode the box only shows the query and taps on it go to the
 * search view's click listener. The box is made when the bar's fragment lays itself out.
 */
public class FragmentAppBarBuilder extends AppBarBuilder {
    private EditText editText;
    private boolean editable = true;
    private boolean searchMode;
    private View.OnClickListener menuClickListener;
    private View.OnClickListener backClickListener;

    public EditText getEditText() {
        return editText;
    }

    /**
     * The search box, also when it only shows the query (search mode).
     */
    public EditText getSearchView() {
        return editText;
    }

    public FragmentAppBarBuilder setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        if (editText != null) {
            SearchAppBarBuilder.applyEditable(editText, editable && !searchMode);
        }
        return this;
    }

    public FragmentAppBarBuilder setEditable(boolean editable) {
        this.editable = editable;
        if (editText != null) {
            SearchAppBarBuilder.applyEditable(editText, editable && !searchMode);
        }
        return this;
    }

    @Override
    public FragmentAppBarBuilder setNavigationClickListener(View.OnClickListener listener) {
        super.setNavigationClickListener(listener);
        return this;
    }

    public FragmentAppBarBuilder setMenuClickListener(View.OnClickListener listener) {
        this.menuClickListener = listener;
        return this;
    }

    public FragmentAppBarBuilder setBackClickListener(View.OnClickListener listener) {
        this.backClickListener = listener;
        return this;
    }

    /**
     * The bar's look, an AppBarBuilder type (TYPE_CENTER puts the box in the middle).
     */
    public FragmentAppBarBuilder setStyle(int style) {
        setType(style);
        return this;
    }

    public TransAppBarFragment build() {
        return createFragment();
    }

    @Override
    protected View createCenterView(LayoutInflater inflater) {
        EditText edit = new EditText(inflater.getContext());
        LinearLayout box = SearchAppBarBuilder.searchRow(edit);
        SearchAppBarBuilder.applyEditable(edit, editable && !searchMode);
        editText = edit;
        return box;
    }

    /**
     * The search button; it submits through the navigation listener when no menu listener is set.
     */
    @Override
    protected View createLeftView(LayoutInflater inflater) {
        ImageView search = new ImageView(inflater.getContext());
        search.setImageResource(R.drawable.btn_serch);
        search.setOnClickListener(menuClickListener != null ? menuClickListener : navigationClickListener);
        return search;
    }

    @Override
    protected View createRightView(LayoutInflater inflater) {
        if (backClickListener == null) return null;
        ImageView back = new ImageView(inflater.getContext());
        back.setImageResource(R.drawable.ic_back_black);
        back.setOnClickListener(backClickListener);
        return back;
    }
}
