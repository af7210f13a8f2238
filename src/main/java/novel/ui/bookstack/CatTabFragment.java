/*
 * Hosts category tabs inside a fragment. A TabAppBarBuilder makes an app bar that holds the tab
 * strip and a search menu, and a ViewPager below shows three TagsFragment pages ("male", "female",
 * "press") through the child fragment manager. Selecting or reselecting a tab moves the pager, and
 * swiping moves the builder's current tab. refresh2 passes a refresh to every page.
 */
package novel.ui.bookstack;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.appbar.TabAppBarBuilder;
import com.x.mvp.appbar.TransAppBarFragment;
import com.x.mvp.base.view.fragment.BaseFragment2;

import java.util.ArrayList;
import java.util.List;

import novel.component.FragmentComponent;
import novel.data.BusEvents;
import novel.ui.main.UserView;
import novel.ui.search.SearchActivity;

public class CatTabFragment extends BaseFragment2<CatTabFragmentPresenter> implements UserView {

    @BindView(R.id.tabpager)
    ViewPager viewPager;
    TransAppBarFragment appBarFragment;
    /**
     * Kept after createFragment so that onPageSelected can move its tab.
     */
    TabAppBarBuilder appBarBuilder;
    /**
     * Must hold only TagsFragment instances, because refresh2 casts each entry.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initComponent() {
        ((FragmentComponent) getFragmentComponent()).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cat_tab;
    }

    @Override
    public void refresh2() {
        // Does nothing when the view is inactive or the presenter is not injected. An empty list
        // loops zero times.
        if (!isViewActive() || presenter == null || fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            ((TagsFragment) fragment).refresh2();
        }
    }

    @Override
    protected void initViews() {
        appBarBuilder = new TabAppBarBuilder();

        // Missing arguments or a missing key both leave the back control hidden.
        boolean showNavigationIcon = false;
        if (getArguments() != null) {
            showNavigationIcon = getArguments().getBoolean("TitleShowNavigationIcon", false);
        }

        if (showNavigationIcon) {
            // The back layout is added only when requested, and its click calls navigateBack.
            appBarBuilder.setRightLayoutRes(R.layout.toolbar_left_back)
                    .setRightClickListener(this::onNavigationClick);
        }

        appBarFragment = appBarBuilder
                .setTabs(presenter.getTabEntities())
                .setTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int position) {
                        viewPager.setCurrentItem(position);
                    }

                    // Reselecting also sets the page; this has no effect when that page is already
                    // showing.
                    @Override
                    public void onTabReselect(int position) {
                        viewPager.setCurrentItem(position);
                    }
                })
                .setMenuLayoutRes(R.layout.toolbar_menu_search)
                .setLeftClickListener(this::onSearchClick)
                .createFragment();

        // Arguments are set before commit so the app bar fragment has them when it is created.
        appBarFragment.setArguments(AppBarFragment.buildArguments(1, ""));
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.appbar_container, appBarFragment)
                .commit();

        fragments.add(TagsFragment.newInstance("male"));
        fragments.add(TagsFragment.newInstance("female"));
        fragments.add(TagsFragment.newInstance("press"));
        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPager.setAdapter(new CatTabFragmentPagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                appBarBuilder.setCurrentTab(i);
                viewPager.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void onNavigationClick(View view) {
        navigateBack();
    }

    private void onSearchClick(View view) {
        SearchActivity.start(getContext(), null);
    }

    /**
     * Only posts the refresh-token event through BusEvents.
     */
    private void navigateBack() {
        BusEvents.postRefreshToken();
    }

    private class CatTabFragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public CatTabFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
