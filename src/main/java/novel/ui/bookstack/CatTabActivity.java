/*
 * Shows three tag lists ("male", "female", "press") in a ViewPager paired with a three-tab
 * CommonTabLayout under an AppBarFragment with back and search actions. onCreate calls
 * saveBackgroundTime, which installs the app bar, builds the pages and adapter, and links page
 * swipes and tab taps to each other. It then picks the start page from the stored "SEX" value. The
 * selected title is bold at 18sp; the others are normal at 14sp. RxBus registration lasts from
 * onCreate to onDestroy.
 */
package novel.ui.bookstack;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.hwangjr.rxbus.RxBus;
import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.base.view.activity.ActivityView;
import com.x.mvp.utils.PhoneScJudge;

import java.util.ArrayList;
import java.util.List;

import novel.component.ActivityComponent;
import novel.ui.search.SearchActivity;
import novel.utils.ScreenUtils;
import novel.utils.SharedPrefsHelper;

public class CatTabActivity extends ActivityView<CatTabPresenter> {

    @BindView(R.id.tabpager)
    ViewPager viewPager;
    @BindView(R.id.tablayout)
    CommonTabLayout tablayout;
    /**
     * Placed into R.id.appbar_container. It supplies the back icon, the white background and the
     * search menu.
     */
    AppBarFragment appBarFragment;
    /**
     * Index i is page i and tab i, so the order must match the presenter's tab entities and
     * updateTabStyles.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Starts the activity with no extras.
     */
    public static void clearInputMethodLeak(Context context) {
        context.startActivity(new Intent(context, CatTabActivity.class));
    }

    @Override
    protected void initHook() {
        ((ActivityComponent) getActivityComponent()).injectCatTabActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.get().register(this);
        saveBackgroundTime();
    }

    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    protected void saveBackgroundTime() {
        tablayout.setVisibility(View.VISIBLE);

        // Back clicks finish the activity; menu item clicks open search.
        appBarFragment = new AppBarFragment()
                .setBackClickListener(this::onBackClick)
                .setBackIcon(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitle("")
                .setMenuRes(R.menu.menu_found)
                .setMenuItemClickListener(this::onSearchMenuClick);


        // Arguments are set before the transaction commits, so the fragment has them when it is
        // created.
        appBarFragment.setArguments(AppBarFragment.buildArguments(1, ""));
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.appbar_container, appBarFragment)
                .commit();

        fragments.add(TagsFragment.newInstance("male"));
        fragments.add(TagsFragment.newInstance("female"));
        fragments.add(TagsFragment.newInstance("press"));

        viewPager.setAdapter(new CatTabPagerAdapter(getSupportFragmentManager()));
        // Swipes move the highlighted tab and restyle the titles.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int i) {
                viewPager.setCurrentItem(i);
                tablayout.setCurrentTab(i);
                updateTabStyles(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Tab data must exist before updateTabStyles reads title views 0 to 2.
        setTabs(presenter.getTabEntities());
        updateTabStyles(0);

        // 40% of the screen width by 48dp; for example, a 720 px wide screen gives 288 px.
        PhoneScJudge.SetViewWH(tablayout, (int) (ScreenUtils.getScreenWidth() * 0.4), ScreenUtils.dpToPx(48f));


        // A stored "SEX" of 1 opens page 0. Any other value, including the default 0 for a missing
        // key, opens page 1.
        if (SharedPrefsHelper.getInstance().getInt("SEX", 0) == 1) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }

        // Tab taps move the pager and restyle directly.
        tablayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                viewPager.setCurrentItem(i);
                updateTabStyles(i);
            }

            @Override
            public void onTabReselect(int i) {
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Returning false reports the menu click as not consumed.
     */
    private boolean onSearchMenuClick(MenuItem item) {
        SearchActivity.start(this, null);
        return false;
    }

    /**
     * Assumes three title views. Positions outside 0 to 2 match no case and leave the styles
     * unchanged.
     */
    private void updateTabStyles(int position) {
        switch (position) {
            case 0:
                tablayout.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tablayout.getTitleView(1).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tablayout.getTitleView(2).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                tablayout.getTitleView(0).setTextSize(18);
                tablayout.getTitleView(1).setTextSize(14);
                tablayout.getTitleView(2).setTextSize(14);
                break;

            case 1:
                tablayout.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tablayout.getTitleView(1).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tablayout.getTitleView(2).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                tablayout.getTitleView(0).setTextSize(14);
                tablayout.getTitleView(1).setTextSize(18);
                tablayout.getTitleView(2).setTextSize(14);
                break;
            case 2:
                tablayout.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tablayout.getTitleView(1).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tablayout.getTitleView(2).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                tablayout.getTitleView(0).setTextSize(14);
                tablayout.getTitleView(1).setTextSize(14);
                tablayout.getTitleView(2).setTextSize(18);
                break;
        }

    }

    public void setTabs(ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities) {
        tablayout.setTabData(tabEntities);
    }

    /**
     * Serves pages straight from fragments. Titles are empty because the labels come from setTabs.
     */
    private class CatTabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public CatTabPagerAdapter(FragmentManager fm) {
            super(fm);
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
