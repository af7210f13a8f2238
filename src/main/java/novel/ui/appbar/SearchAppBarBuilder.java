package novel.ui.appbar;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.x.mvp.R;
import com.x.mvp.appbar.AppBarBuilder;
import com.x.mvp.appbar.TransAppBarFragment;

/**
 * App bar of the search screen: a search box with a clear button in the middle and a way back.
 * The box is made when the bar's fragment lays itself out; getEditText is null before that.
 */
public class SearchAppBarBuilder extends AppBarBuilder {

    public interface Listener {
        /**
         * The clear button emptied the box.
         */
        void onTextCleared();
    }

    private Listener listener;
    private EditText editText;
    private boolean editable = true;

    public SearchAppBarBuilder setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * A box that is not editable shows its text but takes no typing.
     */
    public SearchAppBarBuilder setEditable(boolean editable) {
        this.editable = editable;
        if (editText != null) {
            applyEditable(editText, editable);
        }
        return this;
    }

    static void applyEditable(EditText editText, boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setCursorVisible(editable);
        if (!editable) editText.clearFocus();
    }

    /**
     * The middle of a search bar: a row filled by the search box (novel_search_edit), which
     * searches from the keyboard.
     */
    static LinearLayout searchRow(EditText edit) {
        LinearLayout box = new LinearLayout(edit.getContext());
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        edit.setId(R.id.novel_search_edit);
        edit.setSingleLine(true);
        edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edit.setHint(R.string.novel_search_hint);
        box.addView(edit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return box;
    }

    @Override
    public SearchAppBarBuilder setNavigationClickListener(View.OnClickListener listener) {
        super.setNavigationClickListener(listener);
        return this;
    }

    /**
     * The bar's look, an AppBarBuilder type (TYPE_CENTER puts the box in the middle).
     */
    public SearchAppBarBuilder setStyle(int style) {
        setType(style);
        return this;
    }

    public TransAppBarFragment build() {
        return createFragment();
    }

    @Override
    protected View createCenterView(LayoutInflater inflater) {
        final EditText edit = new EditText(inflater.getContext());
        LinearLayout box = searchRow(edit);
        final ImageView clear = new ImageView(inflater.getContext());
        clear.setId(R.id.novel_search_clear);
        clear.setImageResource(R.drawable.search_clean);
        clear.setVisibility(View.GONE);
        clear.setOnClickListener(v -> {
            edit.setText("");
            if (listener != null) listener.onTextCleared();
        });
        box.addView(clear, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        applyEditable(edit, editable);
        editText = edit;
        return box;
    }

    @Override
    protected View createLeftView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected View createRightView(LayoutInflater inflater) {
        ImageView back = new ImageView(inflater.getContext());
        back.setImageResource(R.drawable.ic_back_black);
        back.setOnClickListener(navigationClickListener);
        return back;
    }
}
