/*
 * Shows a toolbar with a separate title view, and its setters work both before and after the views
 * are bound. Each display setter applies the value straight to the view if the view exists, and
 * otherwise stores it. initViews then calls setupToolbar, which replays the stored values and
 * falls back to the title and type in the arguments built by createArguments. Listeners, the menu
 * and the title click handler are only stored, so they take effect only when set before initViews
 * runs.
 */
package com.x.mvp.appbar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.x.mvp.R;
import com.x.mvp.base.view.fragment.BaseFragment2;

public class LAppBarFragment extends BaseFragment2<AppBarPresenter> {
    /**
     * These type values are read from the arguments. Any other value gets no navigation icon, the
     * same as TYPE_PLAIN.
     */
    public static final int TYPE_PLAIN = 0;
    public static final int TYPE_NAVIGATION = 1;
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_TITLE = "key_title";

    @BindView(R.id.toolbar_actionbar)
    protected Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    protected TextView titleView;

    private String title;
    private View.OnClickListener navigationClickListener;
    private View.OnClickListener titleClickListener;
    /**
     * Applied to the root view in setupToolbar when setVisibility was called before the view
     * existed.
     */
    private int visibility = View.VISIBLE;


    /**
     * The fragment needs these arguments, because initViews and setupToolbar read them without a
     * null check.
     */
    public static Bundle createArguments(int type, String title) {
        Bundle arg = new Bundle();
        arg.putInt(KEY_TYPE, type);
        arg.putString(KEY_TITLE, title);
        return arg;
    }

    private int menuRes;
    private Toolbar.OnMenuItemClickListener menuItemClickListener;
    /**
     * -1 marks "unset" for both colors, so a value of -1 passed before binding is never applied.
     */
    private int backgroundColor = -1;
    private int titleColor = -1;
    /**
     * This is the default icon for TYPE_NAVIGATION unless setNavigationIcon(int) changes it.
     */
    int navigationIcon = R.drawable.ic_back;

    @Override
    protected int getLayoutId() {
        return R.layout.toolbar_actionbar_l;
    }

    @Override
    protected void initViews() {
        // A missing type falls back to TYPE_PLAIN.
        setupToolbar(getArguments().getInt(KEY_TYPE, TYPE_PLAIN));
        // Covers a color set before binding; later calls to setBackgroundColor apply it directly.
        if (backgroundColor != -1) {
            toolbar.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    protected void initComponent() {
        getFragmentComponent().injectLAppBarFragment(this);
    }

    private void setupToolbar(int type) {
        switch (type) {
            case TYPE_NAVIGATION:
                toolbar.setNavigationIcon(navigationIcon);
                toolbar.setNavigationOnClickListener(navigationClickListener);
                break;
            case TYPE_PLAIN:
                break;
        }
        // A title set before binding takes precedence, and the argument title is used only when
        // none was stored or the stored one is empty. Example: setTitle("A") before binding, with
        // argument "B", shows "A".
        if (TextUtils.isEmpty(title)) {
            title = getArguments().getString(KEY_TITLE);

        }
        // -1 means no color was set before the views were bound
        if (titleColor != -1) {
            titleView.setTextColor(titleColor);
        }
        // titleView is bound at this point, so this call goes straight to the view.
        setTitle(title);
        if (menuRes > 0) {
            toolbar.inflateMenu(menuRes);
            toolbar.setOnMenuItemClickListener(menuItemClickListener);
        }
        if (titleClickListener != null) {
            titleView.setOnClickListener(titleClickListener);
        }
        // Applies the visibility stored before binding, which is VISIBLE by default.
        rootView.setVisibility(visibility);
    }

    public LAppBarFragment setNavigationClickListener(View.OnClickListener navigationClickListener) {
        this.navigationClickListener = navigationClickListener;
        return this;
    }

    /**
     * After binding, only the view's text changes and the title field keeps its earlier value.
     */
    public LAppBarFragment setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        } else {
            this.title = title;
        }
        return this;
    }

    public LAppBarFragment setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        } else {
            this.titleColor = color;

        }
        return this;
    }

    public LAppBarFragment setVisibility(int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        } else {
            this.visibility = visibility;
        }
        return this;
    }

    /**
     * Not stored, so a call made before the toolbar is bound has no effect.
     */
    public LAppBarFragment setNavigationIcon(Drawable drawable) {
        if (toolbar != null)
            toolbar.setNavigationIcon(drawable);
        return this;
    }

    /**
     * Also stored, so a call made before binding still sets the icon that setupToolbar uses for
     * TYPE_NAVIGATION.
     */
    public LAppBarFragment setNavigationIcon(int icon) {
        this.navigationIcon = icon;
        if (toolbar != null)
            toolbar.setNavigationIcon(navigationIcon);
        return this;
    }

    public LAppBarFragment setTitleClickListener(View.OnClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
        return this;
    }

    /**
     * 0 means no menu. It is read only in setupToolbar, so set it before the views are
     * initialised.
     */
    public LAppBarFragment setMenu(int menuRes) {
        this.menuRes = menuRes;
        return this;
    }

    public LAppBarFragment setMenuItemClickListener(Toolbar.OnMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
        return this;
    }

    /**
     * Stored in every case, so initViews applies it again whenever it runs.
     */
    public LAppBarFragment setBackgroundColor(int color) {
        this.backgroundColor = color;
        if (toolbar != null) {
            toolbar.setBackgroundColor(backgroundColor);
        }
        return this;
    }
}
