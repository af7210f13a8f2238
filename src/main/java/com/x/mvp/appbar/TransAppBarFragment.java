/*
 * Hosts an app bar configured by an AppBarBuilder. setBuilder keeps the builder and saves its type
 * in the arguments, so getLayoutId can pick the centered or the standard layout even without a
 * builder. initViews then lets the builder fill the bound toolbar and slot layouts.
 */
package com.x.mvp.appbar;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.x.mvp.R;
import com.x.mvp.base.view.fragment.BaseFragment2;

public class TransAppBarFragment extends BaseFragment2<AppBarPresenter> {
    @BindView(R.id.toolbar_actionbar)
    protected Toolbar toolbar;
    @BindView(R.id.center_space)
    protected LinearLayout centerSpace;
    @BindView(R.id.right_space)
    protected LinearLayout rightSpace;
    @BindView(R.id.left_space)
    protected LinearLayout leftSpace;


    AppBarBuilder builder;

    public void setBuilder(AppBarBuilder builder) {
        this.builder = builder;
        Bundle arg = new Bundle();
        // The arguments are replaced as a whole, so any earlier arguments are dropped.
        arg.putInt("type", builder.getType());
        setArguments(arg);
    }

    public int getType() {
        // Without a builder, the saved type is used; if there are no arguments either, 0
        // (TYPE_DEFAULT) is assumed.
        if (builder == null) {
            Bundle bundle = getArguments();
            return bundle != null ? bundle.getInt("type") : 0;
        } else return builder.getType();
    }


    @Override
    protected void initComponent() {
        getFragmentComponent().injectTransAppBarFragment(this);
    }

    @Override
    protected int getLayoutId() {
        if (getType() == AppBarBuilder.TYPE_CENTER)
            return R.layout.toolbar_appbar_center;
        else
            return R.layout.toolbar_appbar;
    }

    int navigationIcon = R.drawable.ic_back;

    /**
     * The icon is stored and applied only to a toolbar that is already bound; initViews does not
     * read the stored value.
     */
    public TransAppBarFragment setNavigationIcon(int icon) {
        this.navigationIcon = icon;
        if (toolbar != null)
            toolbar.setNavigationIcon(navigationIcon);
        return this;
    }

    @Override
    protected void initViews() {
        // Skipped when no builder was set, which leaves the slots as the layout defines them.
        if (builder != null)
            builder.applyTo(toolbar, centerSpace, rightSpace, leftSpace);
        // Runs after the builder, so the toolbar ends up with no navigation icon whichever type
        // was applied.
        toolbar.setNavigationIcon(null);
    }

    public LinearLayout getRightSpace() {
        return rightSpace;
    }

    public LinearLayout getLeftSpace() {
        return leftSpace;
    }
}
