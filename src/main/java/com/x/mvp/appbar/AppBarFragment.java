/*
 * Toolbar fragment with a back button, a title and an optional inflated menu, configured through
 * chained setters. Setters called before the views are bound store their values in fields.
 * initViews then applies those fields once through applyConfig, reading the bar type and a
 * fallback title from the arguments built by buildArguments. After binding, setTitle,
 * setTitleColor, setVisibility, setBackIcon and setBackground write to the views directly, while
 * the listener and menu setters only store values that applyConfig has already read.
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

public class AppBarFragment extends BaseFragment2<AppBarPresenter> {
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
    private int visibility = View.VISIBLE;
    private String title;
    private View.OnClickListener backClickListener;
    private View.OnClickListener titleClickListener;
    private int menuRes;
    private Toolbar.OnMenuItemClickListener menuItemListener;
    /**
     * -1 means "not set" for backgroundRes and titleColor. The color int -1 is opaque white
     * (0xFFFFFFFF), so setTitleColor(-1) before binding is treated as unset and leaves the layout
     * color.
     */
    private int backgroundRes = -1;
    private int titleColor = -1;
    int backIconRes = R.drawable.ic_back_black;

    public static Bundle buildArguments(int type, String title) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_TYPE, type);
        arguments.putString(KEY_TITLE, title);
        return arguments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.toolbar_actionbar;
    }

    @Override
    protected void initViews() {
        // getArguments() must be non-null here, so the fragment needs arguments such as those from
        // buildArguments. A missing type falls back to TYPE_BACK.
        applyConfig(getArguments().getInt(KEY_TYPE, TYPE_BACK));
        if (backgroundRes != -1) {
            toolbar.setBackgroundResource(backgroundRes);
        }
    }

    @Override
    protected void initComponent() {
        getFragmentComponent().injectAppBarFragment(this);
    }

    private void applyConfig(int type) {
        switch (type) {
            case TYPE_CLOSE:
                // Only TYPE_CLOSE applies backIconRes, and a value of 0 also skips attaching the
                // back listener. TYPE_BACK and any unknown type keep the layout's icon and only
                // attach the listener.
                if (backIconRes != 0) {
                    ivBack.setImageResource(backIconRes);
                    ivBack.setOnClickListener(backClickListener);
                }
                break;
            case TYPE_BACK:
            default:
                ivBack.setOnClickListener(backClickListener);
                break;
        }
        // A title stored earlier by setTitle wins. A null or empty one falls back to the KEY_TITLE
        // argument.
        if (TextUtils.isEmpty(title)) {
            title = getArguments().getString(KEY_TITLE);
        }
        if (titleColor != -1) {
            titleView.setTextColor(titleColor);
        }
        setTitle(title);
        // menuRes stays 0 unless setMenuRes is called, so by default no menu is inflated.
        if (menuRes > 0) {
            toolbar.inflateMenu(menuRes);
            toolbar.setOnMenuItemClickListener(menuItemListener);
        }
        if (titleClickListener != null) {
            titleView.setOnClickListener(titleClickListener);
        }
        rootView.setVisibility(visibility);
    }

    public AppBarFragment setBackClickListener(final View.OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
        return this;
    }

    public AppBarFragment setTitle(String title) {
        // titleView is null until the views are bound, and in that case applyConfig later shows
        // the stored title. Once bound, the text is set directly and the field is not updated.
        if (titleView != null) {
            titleView.setText(title);
        } else {
            this.title = title;
        }
        return this;
    }

    public AppBarFragment setTitleColor(int titleColor) {
        if (titleView != null) {
            titleView.setTextColor(titleColor);
        } else {
            this.titleColor = titleColor;
        }
        return this;
    }

    public AppBarFragment setVisibility(int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        } else {
            this.visibility = visibility;
        }
        return this;
    }

    public AppBarFragment setNavigationIcon(Drawable drawable) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(drawable);
        }
        return this;
    }

    public AppBarFragment setBackIcon(int resId) {
        this.backIconRes = resId;
        if (ivBack != null) {
            ivBack.setImageResource(resId);
        }
        return this;
    }

    public AppBarFragment setTitleClickListener(final View.OnClickListener listener) {
        this.titleClickListener = listener;
        return this;
    }

    public AppBarFragment setMenuRes(int menuRes) {
        this.menuRes = menuRes;
        return this;
    }

    public AppBarFragment setMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        this.menuItemListener = listener;
        return this;
    }

    public AppBarFragment setBackground(int resId) {
        this.backgroundRes = resId;
        if (toolbar != null) {
            this.toolbar.setBackgroundResource(backgroundRes);
        }
        return this;
    }

}
