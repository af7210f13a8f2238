/*
 * Serves panel views to a ViewPager. Each page's view comes from the panel at its position, is
 * detached from any earlier parent and added to the container. The view itself is returned as the
 * page key, so isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.xp.browser.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.xp.browser.activity.BasePanel;

import java.util.List;

/**
 * Pages of a ViewPager, one per {@link BasePanel}; the page title is the panel's title.
 */
public class PanelPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<BasePanel> panels;

    public PanelPagerAdapter(Context context, List<BasePanel> panels) {
        this.context = context;
        this.panels = panels;
    }

    @Override
    public int getCount() {
        return panels == null ? 0 : panels.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = panels.get(position).getView();
        // A panel's view may still sit in a container it was added to before. Adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return panels.get(position).getTitle();
    }
}
