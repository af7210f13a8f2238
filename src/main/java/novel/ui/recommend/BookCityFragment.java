/*
 * Hosts the book city screen: a tabbed app bar above a ViewPager with two recommendation pages,
 * the male page at index 0 and the female page at index 1. initViews builds the app bar from the
 * presenter's tab entities, places it in the appbar container, creates both page fragments with
 * their sex argument and wires up the pager. Tab selection and page swipes stay in step through
 * each other's listeners. Each page change or tab reselect stores the matching sex value in shared
 * preferences under "SEX".
 */
package novel.ui.recommend;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.appbar.TabAppBarBuilder;
import com.x.mvp.appbar.TransAppBarFragment;
import com.x.mvp.base.view.fragment.BaseFragment2;

import java.util.ArrayList;
import java.util.List;

import novel.AppConfig;
import novel.data.BusEvents;
import novel.component.FragmentComponent;
import novel.ui.search.SearchActivity;
import novel.utils.SharedPrefsHelper;

public class BookCityFragment extends BaseFragment2<BookCityPresenter> {
    @BindView(R.id.tabpager)
    ViewPager viewPager;

    TabAppBarBuilder appBarBuilder;

    TransAppBarFragment appBarFragment;

    BookRecommendFragmentNew maleFragment, femaleFragment;

    /**
     * Page order of the pager: index 0 is the male page and index 1 the female page, the same
     * mapping saveSexPreference uses.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initComponent() {
        FragmentComponent fragmentComponent = (FragmentComponent) getFragmentComponent();
        // Casts the base fragment component to FragmentComponent, so the base must supply that
        // type or the cast fails.
        fragmentComponent.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_city;
    }

    @Override
    protected void initViews() {

        appBarBuilder = new TabAppBarBuilder();
        // Defaults to false both when the fragment has no arguments and when the key is absent.
        boolean TitleShowNavigationIcon = getArguments() != null ? getArguments().getBoolean("TitleShowNavigationIcon", false) : false;
        if (TitleShowNavigationIcon) {
            // The back layout is installed as the right layout; its click only posts the
            // refresh-token event through reportBookCityVisit.
            appBarBuilder.setRightLayoutRes(R.layout.toolbar_left_back).setRightClickListener(view -> {
                onBackClick(view);
            });
        }
        appBarFragment = appBarBuilder.setTabs(presenter.getTabEntities()).setTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Changing the item makes the pager call onPageSelected, which syncs the tab and
                // saves the preference.
                viewPager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {
                // A reselect leaves the page unchanged, so onPageSelected does not fire and the
                // preference has to be saved here directly.
                viewPager.setCurrentItem(i);
                saveSexPreference(i);
            }
        }).setMenuLayoutRes(R.layout.toolbar_menu_search).setLeftClickListener(view -> {
            onSearchClick(view);
        }).createFragment();
        appBarFragment.setArguments(AppBarFragment.buildArguments(1, ""));
        getChildFragmentManager().beginTransaction().replace(R.id.appbar_container, appBarFragment).commit();

        maleFragment = new BookRecommendFragmentNew();
        femaleFragment = new BookRecommendFragmentNew();

        Bundle maleBundle = new Bundle();
        // The male page gets sex value 1, the same value saveSexPreference stores for index 0; the
        // female page below gets 2.
        maleBundle.putInt(AppConfig.userSexKey, 1);
        maleFragment.setArguments(maleBundle);

        Bundle femaleBundle = new Bundle();
        femaleBundle.putInt(AppConfig.userSexKey, 2);
        femaleFragment.setArguments(femaleBundle);

        fragments.add(maleFragment);
        fragments.add(femaleFragment);

        viewPager.setAdapter(new PageAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                viewPager.setCurrentItem(i);
                // Keeps the app bar tab in step after a swipe; e.g. swiping to page 1 selects tab
                // 1 and stores SEX as 2.
                appBarBuilder.setCurrentTab(i);
                saveSexPreference(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void onBackClick(View view) {
        reportBookCityVisit();
    }

    private void onSearchClick(View view) {
        SearchActivity.start(getContext(), null);
    }

    private void reportBookCityVisit() {
        BusEvents.postRefreshToken();

    }

    /**
     * Requires initViews to have run; until then both fragment fields are null.
     */
    public void refreshRecommendFragments() {
        maleFragment.onRefresh();
        femaleFragment.onRefresh();
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
    }

    /**
     * 保存性别偏好
     */
    private void saveSexPreference(int sex) {
        // Maps page index to sex value: index 0 gives 1 and any other index gives 2, e.g. index 1
        // gives 2.
        if (sex == 0) {
            SharedPrefsHelper.getInstance().putInt("SEX", 1);
        } else {
            SharedPrefsHelper.getInstance().putInt("SEX", 2);
        }
    }

    private class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles stay empty; the visible tab labels come from the app bar's tab entities.
            return "";
        }
    }

}
