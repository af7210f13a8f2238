/*
 * Builds an app bar whose center is a tab strip and whose left and right slots come from optional
 * layout resources. createCenterView inflates the tab layout, gives it the stored tabs and routes
 * selection events to the listener set here. The left and right factories return null when no
 * layout was given, which makes applyTo leave those slots alone.
 */
package com.x.mvp.appbar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.x.mvp.R;

import java.util.ArrayList;

public class TabAppBarBuilder extends AppBarBuilder {
    /**
     * Starts empty. setTabs replaces this list rather than adding to it.
     */
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    /**
     * Refers to the tab layout from the latest createCenterView call. applyTo calls that factory
     * twice, so this field ends up pointing at the copy that is actually added.
     */
    CommonTabLayout tabLayout;
    private int rightLayoutRes;
    private int menuLayoutRes;
    private OnTabSelectListener tabSelectListener;


    @Override
    protected View createCenterView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.tab_layout, null);
        tabLayout = (CommonTabLayout) view.findViewById(R.id.tablayout);
        tabLayout.setTabData(tabs);
        // The wrapper reads tabSelectListener at event time, so a missing listener is tolerated
        // and a listener set after the view is built is still used.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (tabSelectListener != null)
                    tabSelectListener.onTabSelect(position);
            }

            @Override
            public void onTabReselect(int position) {
                if (tabSelectListener != null)
                    tabSelectListener.onTabReselect(position);
            }
        });
        return view;
    }

    /**
     * applyTo must have run first, because tabLayout is null before then.
     */
    public void setCurrentTab(int currentTab) {
        tabLayout.setCurrentTab(currentTab);
    }

    @Override
    protected View createLeftView(LayoutInflater inflater) {
        // 0 means no left view. Icons are set only on the ids that the layout actually contains.
        if (menuLayoutRes != 0) {
            View view = inflater.inflate(menuLayoutRes, null);
            ImageView icon = (ImageView) view.findViewById(R.id.toolbar_menu_icon);
            if (icon != null) icon.setImageResource(R.drawable.ic_nav_btn_menu);
            ImageView search = (ImageView) view.findViewById(R.id.toolbar_menu_search);
            if (search != null) search.setImageResource(R.drawable.btn_serch);
            return view;
        }
        return null;
    }

    @Override
    protected View createRightView(LayoutInflater inflater) {
        // 0 means no right view.
        if (rightLayoutRes != 0) {
            View view = inflater.inflate(rightLayoutRes, null);
            return view;
        }
        return null;
    }


    /**
     * The list is stored by reference and read when the center view is created, so set it before
     * applyTo.
     */
    public TabAppBarBuilder setTabs(ArrayList<CustomTabEntity> tabs) {
        this.tabs = tabs;
        return this;
    }

    /**
     * Stores the tab listener. The toolbar menu listener set through the parent's
     * setMenuItemClickListener is separate.
     */
    public TabAppBarBuilder setTabSelectListener(OnTabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;

        return this;
    }

    public TabAppBarBuilder setMenuLayoutRes(int res) {
        this.menuLayoutRes = res;
        return this;
    }

    public TabAppBarBuilder setRightLayoutRes(int res) {
        this.rightLayoutRes = res;
        return this;
    }
}
