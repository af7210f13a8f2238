/*
 * Toolbar fragment with a back button, a title and a text menu item, configured through chained
 * setters. As in AppBarFragment, values set before binding are stored in fields and applied once
 * by applyConfig from initViews. After binding, the title, color, visibility, icon, background and
 * menu text setters write to the views directly, while the listener setters only store their
 * values. The menu is a TextView whose text and click listener come from menuTitle and
 * menuClickListener.
 */
package com.x.mvp.appbar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.x.mvp.R;
import com.x.mvp.base.view.fragment.BaseFragment2;

public class AppBarWithMenuFragment extends BaseFragment2<AppBarPresenter> {
    public static final int TYPE_BACK = 0;
    public static final int TYPE_CLOSE = 1;
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_TITLE = "key_title";


    @BindView(R.id.toolbar_actionbar)
    protected Toolbar toolbar;

    @BindView(R.id.toolbar_iv_back)
    protected ImageView ivBack;
    @BindView(R.id.toolbar_title)
    protected TextView titleView;
    @BindView(R.id.toolbar_menu)
    protected TextView titleMenu;

    private int visibility = View.VISIBLE;
    private String title;
    private View.OnClickListener backClickListener;
    private View.OnClickListener titleClickListener;
    private View.OnClickListener menuClickListener;
    /**
     * -1 means "not set", so a title color of -1 (opaque white) set before binding is ignored.
     */
    private int backgroundRes = -1;
    private int titleColor = -1;
    private String menuTitle;
    int backIconRes = R.drawable.ic_back_black;

    public static Bundle buildArguments(int type, String title) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_TYPE, type);
        arguments.putString(KEY_TITLE, title);
        return arguments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.toolbar_actionbar_menu;
    }

    @Override
    protected void initViews() {
        applyConfig(TYPE_BACK);
        if (backgroundRes != -1) {
            toolbar.setBackgroundResource(backgroundRes);
        }
    }

    @Override
    protected void initComponent() {
        getFragmentComponent().injectAppBarWithMenuFragment(this);
    }

    private void applyConfig(int type) {
        // A backIconRes of 0 skips both setting the icon and attaching the back listener.
        if (backIconRes != 0) {
            ivBack.setImageResource(backIconRes);
            ivBack.setOnClickListener(backClickListener);
        }
        // Arguments are read only when no non-empty title was set beforehand. In that case
        // getArguments() must be non-null.
        if (TextUtils.isEmpty(title)) {
            title = getArguments().getString(KEY_TITLE);
        }
        if (titleColor != -1) {
            titleView.setTextColor(titleColor);
        }
        setTitle(title);
        // The menu listener is attached even when it is null. A null menuTitle keeps the layout's
        // menu text.
        titleMenu.setOnClickListener(menuClickListener);
        if (titleClickListener != null) {
            titleView.setOnClickListener(titleClickListener);
        }
        if (menuTitle != null) {
            titleMenu.setText(menuTitle);
        }

        rootView.setVisibility(visibility);
    }

    public AppBarWithMenuFragment setBackClickListener(final View.OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
        return this;
    }

    public AppBarWithMenuFragment setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        } else {
            this.title = title;
        }
        return this;
    }

    public AppBarWithMenuFragment setTitleColor(int titleColor) {
        if (titleView != null) {
            titleView.setTextColor(titleColor);
        } else {
            this.titleColor = titleColor;
        }
        return this;
    }

    public AppBarWithMenuFragment setVisibility(int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        } else {
            this.visibility = visibility;
        }
        return this;
    }

    public AppBarWithMenuFragment setBackDrawable(Drawable drawable) {
        // The drawable is not stored, so a call made before the views are bound has no effect.
        if (ivBack != null) {
            ivBack.setImageDrawable(drawable);
        }
        return this;
    }

    public AppBarWithMenuFragment setBackIcon(int resId) {
        this.backIconRes = resId;
        if (ivBack != null) {
            ivBack.setImageResource(resId);
        }
        return this;
    }

    public AppBarWithMenuFragment setTitleClickListener(final View.OnClickListener listener) {
        this.titleClickListener = listener;
        return this;
    }

    public AppBarWithMenuFragment setMenuClickListener(final View.OnClickListener listener) {
        this.menuClickListener = listener;
        return this;
    }

    public AppBarWithMenuFragment setBackground(int resId) {
        this.backgroundRes = resId;
        if (toolbar != null) {
            this.toolbar.setBackgroundResource(backgroundRes);
        }
        return this;
    }

    public AppBarWithMenuFragment setMenuTitle(String menuTitle) {
        // The value is stored as well as applied, so one set before binding is shown by
        // applyConfig.
        this.menuTitle = menuTitle;
        if (titleMenu != null) {
            titleMenu.setText(menuTitle);
        }
        return this;
    }

}
