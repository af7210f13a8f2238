/*
 * Builds the app bar fragment by overriding the parent builder's factory methods for the centre,
 * left and right views. The title and back-icon setters store their value and, once the matching
 * view has been made, also push it to that live view, so they work before and after the bar is
 * laid out. The two click listeners are read only when their view is made, so they must be set
 * before that.
 */
package novel.ui.appbar;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.x.mvp.R;
import com.x.mvp.appbar.TransAppBarFragment;

/**
 * Plain app bar: a title in the middle, a back button and an action button. Title and back icon
 * may be changed after build; they reach the bar once it lays itself out.
 */
public class AppBarBuilder extends com.x.mvp.appbar.AppBarBuilder {
    /**
     * Empty by default, so a bar whose title is never set shows no text.
     */
    private String title = "";
    private int backIcon = R.drawable.ic_back_black;
    private View.OnClickListener actionClickListener;
    private View.OnClickListener backClickListener;
    /**
     * These stay null until createCenterView and createRightView run; the setters check them
     * before touching a view.
     */
    private TextView titleView;
    private ImageView backView;

    public AppBarBuilder setTitle(String title) {
        this.title = title;
        if (titleView != null) titleView.setText(title);
        return this;
    }

    public AppBarBuilder setBackIcon(int backIcon) {
        this.backIcon = backIcon;
        if (backView != null) backView.setImageResource(backIcon);
        return this;
    }

    /**
     * Read only in createLeftView, so setting it after the bar is laid out does not reach an
     * existing button, and leaving it null leaves the left slot empty.
     */
    public AppBarBuilder setActionClickListener(View.OnClickListener listener) {
        this.actionClickListener = listener;
        return this;
    }

    /**
     * Like the action listener, this is read only when the back view is made.
     */
    public AppBarBuilder setBackClickListener(View.OnClickListener listener) {
        this.backClickListener = listener;
        return this;
    }

    /**
     * Each call makes a new fragment through the parent, and titleView and backView then point at
     * the views of whichever fragment was laid out last.
     */
    public TransAppBarFragment build() {
        return createFragment();
    }

    @Override
    protected View createCenterView(LayoutInflater inflater) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(title);
        titleView = view;
        return view;
    }

    /**
     * The action (menu) button; without a listener the slot stays empty.
     */
    @Override
    protected View createLeftView(LayoutInflater inflater) {
        if (actionClickListener == null) return null;
        ImageView view = new ImageView(inflater.getContext());
        view.setImageResource(R.drawable.ic_nav_btn_menu);
        view.setOnClickListener(actionClickListener);
        return view;
    }

    @Override
    protected View createRightView(LayoutInflater inflater) {
        ImageView view = new ImageView(inflater.getContext());
        view.setImageResource(backIcon);
        view.setOnClickListener(backClickListener);
        backView = view;
        return view;
    }
}
