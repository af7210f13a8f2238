/*
 * Collects app bar settings through chained setters and later applies them to a toolbar and three
 * slot layouts in one pass. Subclasses supply the center, left and right views, and applyTo fills
 * a slot only when its factory returns a view, attaching the matching click listener. It then sets
 * the navigation icon by type, inflates the menu and sets the background. createFragment wraps the
 * builder in a TransAppBarFragment, which calls applyTo once its views are bound, so setters take
 * effect only if called before that point.
 */
package com.x.mvp.appbar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.x.mvp.R;

public abstract class AppBarBuilder {
    /**
     * TYPE_DEFAULT and TYPE_NAVIGATION both get a navigation icon in applyTo. TYPE_CENTER gets
     * none there; instead it selects the centered layout in TransAppBarFragment.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_NAVIGATION = 1;
    public static final int TYPE_CENTER = 2;
    /**
     * 0, the unset default, means applyTo falls back to the built-in back icon.
     */
    private int navigationIcon;
    protected View.OnClickListener navigationClickListener;
    protected View.OnClickListener leftClickListener;
    protected View.OnClickListener rightClickListener;
    private Toolbar.OnMenuItemClickListener menuItemClickListener;
    private int menuRes;
    private int type;
    /**
     * -1 means no background was set, so the toolbar keeps the background from its layout.
     */
    private int backgroundRes = -1;

    /**
     * centerView must be non-null because its context creates the inflater. A slot whose factory
     * returns null keeps its existing children and listener.
     */
    protected void applyTo(Toolbar toolbar, LinearLayout centerView, LinearLayout leftView, LinearLayout rightView) {
        LayoutInflater inflater = LayoutInflater.from(centerView.getContext());
        // each view factory is called once for the check and again for the view that is added
        if (createCenterView(inflater) != null) {
            // Old children are cleared so that a repeated call replaces the views instead of
            // stacking them.
            centerView.removeAllViews();
            centerView.addView(createCenterView(inflater));
        }
        if (createLeftView(inflater) != null) {
            leftView.removeAllViews();
            leftView.addView(createLeftView(inflater));
            if (leftClickListener != null)
                leftView.setOnClickListener(leftClickListener);
        }
        if (createRightView(inflater) != null) {
            rightView.removeAllViews();
            rightView.addView(createRightView(inflater));
            if (rightClickListener != null)
                rightView.setOnClickListener(rightClickListener);
        }

        // Any other type, including TYPE_CENTER, leaves the navigation icon and listener
        // untouched.
        switch (type) {
            case TYPE_NAVIGATION: {
                // Only a positive id counts as a custom icon. 0 or a negative value falls back to
                // ic_back.
                if (navigationIcon > 0)
                    toolbar.setNavigationIcon(navigationIcon);
                else toolbar.setNavigationIcon(R.drawable.ic_back);
                toolbar.setNavigationOnClickListener(navigationClickListener);
                break;
            }
            case TYPE_DEFAULT: {
                if (navigationIcon > 0)
                    toolbar.setNavigationIcon(navigationIcon);
                else toolbar.setNavigationIcon(R.drawable.ic_back);
                toolbar.setNavigationOnClickListener(navigationClickListener);

            }
        }
        // 0 means no menu. The menu listener is attached only when a menu is inflated.
        if (menuRes > 0) {
            toolbar.inflateMenu(menuRes);
            toolbar.setOnMenuItemClickListener(menuItemClickListener);
        }
        if (backgroundRes != -1)
            toolbar.setBackgroundResource(backgroundRes);
    }


    public AppBarBuilder setMenu(int menuRes) {
        this.menuRes = menuRes;
        return this;
    }

    public AppBarBuilder setNavigationIcon(int navigationIcon) {
        this.navigationIcon = navigationIcon;
        return this;
    }

    public AppBarBuilder setMenuItemClickListener(Toolbar.OnMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
        return this;
    }

    /**
     * Set this before createFragment, because the fragment copies the type into its arguments at
     * that moment.
     */
    public AppBarBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public AppBarBuilder setNavigationClickListener(View.OnClickListener navigationClickListener) {
        this.navigationClickListener = navigationClickListener;
        return this;
    }

    public AppBarBuilder setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public AppBarBuilder setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public AppBarBuilder setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    protected abstract View createCenterView(LayoutInflater inflater);

    protected abstract View createLeftView(LayoutInflater inflater);

    protected abstract View createRightView(LayoutInflater inflater);

    /**
     * The fragment keeps a reference to this builder, so setter calls made before the fragment's
     * views are initialised still reach applyTo.
     */
    public TransAppBarFragment createFragment() {
        TransAppBarFragment fragment = new TransAppBarFragment();
        fragment.setBuilder(this);
        return fragment;
    }
}
