/*
 * Shows three ranking lists ("male", "female", "press") in a ViewPager paired with a three-tab
 * CommonTabLayout, and styles the selected tab title bold, larger and shaded. onCreate calls
 * saveBackgroundTime, which builds the tabs, fragments, adapter and both listeners, and then picks
 * the start page from the stored "SEX" value. The page listener records each selection in
 * currentPage, and onResume reapplies it through getBackgroundDuration. The Intent extras
 * "topcurrent" and "leftcurrent" choose which list receives a starting sub-position. RxBus
 * registration lasts from onCreate to onDestroy.
 */
package novel.ui.bookstack;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.hwangjr.rxbus.RxBus;
import com.x.mvp.R;
import com.x.mvp.base.view.activity.ActivityView;
import com.x.mvp.utils.PhoneScJudge;

import java.util.ArrayList;
import java.util.List;

import novel.component.ActivityComponent;
import novel.utils.ScreenUtils;
import novel.utils.SharedPrefsHelper;

public class BillActivity extends ActivityView<BillPresenter> {

    @BindView(R.id.tabpager)
    ViewPager viewPager;
    @BindView(R.id.tablayout)
    CommonTabLayout tablayout;
    /**
     * Index i of this list is page i and tab i, so its order must match the presenter's tab
     * entities and the three cases in updateTabStyles.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Page to show; set in onCreate and in onPageSelected, and reapplied each time onResume runs.
     */
    int currentPage;

    /**
     * Starts the activity with no extras, so both extras read as 0 and every list gets start
     * position 0.
     */
    public static void clearInputMethodLeak(Context context) {
        context.startActivity(new Intent(context, BillActivity.class));
    }

    /**
     * top selects which list (0 "male", 1 "female", 2 "press") receives left as its start
     * position, and the other two get 0. Example: startAt(ctx, 2, 3) gives "press" 3. The page
     * shown still comes from "SEX", not from top.
     */
    public static void startAt(Context context, int top, int left) {
        context.startActivity(new Intent(context, BillActivity.class)
                .putExtra("topcurrent", top)
                .putExtra("leftcurrent", left));
    }


    @Override
    protected void initHook() {
        ((ActivityComponent) getActivityComponent()).injectBillActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.get().register(this);
        // Runs after super.onCreate so the bound views exist. currentPage is still 0 while this
        // runs, so the value chosen below takes effect when onResume calls getBackgroundDuration.
        saveBackgroundTime();

        // A stored "SEX" of 1 opens page 0. Any other value, including the default 0 for a missing
        // key, opens page 1.
        if (SharedPrefsHelper
                .getInstance()
                .getInt(
                        "SEX",
                        0)
                == 1
                ) {
            currentPage = 0;
        } else {
            currentPage = 1;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate so the bus holds no reference to the finished
        // activity.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    void saveBackgroundTime() {

        // Tab data must be set before updateTabStyles, because getTitleView(0..2) needs the title
        // views that setTabData creates.
        setTabs(presenter.getTabEntities());
        updateTabStyles(0);

        // The tab strip is 40% of the screen width and 48dp tall; for example, a 1080 px wide
        // screen gives 432 px.
        PhoneScJudge.SetViewWH(tablayout, (int) (ScreenUtils.getScreenWidth() * 0.4), ScreenUtils.dpToPx(48f));
        int top = getIntent().getIntExtra("topcurrent", 0);

        // Only the list whose index equals top receives the "leftcurrent" extra. Each of the other
        // lists starts at 0.
        fragments.add(RankingLstFragment.newInstanceAt("male", top == 0 ? getIntent().getIntExtra("leftcurrent", 0) : 0));
        fragments.add(RankingLstFragment.newInstanceAt("female", top == 1 ? getIntent().getIntExtra("leftcurrent", 0) : 0));
        fragments.add(RankingLstFragment.newInstanceAt("press", top == 2 ? getIntent().getIntExtra("leftcurrent", 0) : 0));

        viewPager.setAdapter(new BillPagerAdapter(getSupportFragmentManager()));
        // Swipes update currentPage, the highlighted tab and the title styles together.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int i) {
                updateTabStyles(i);
                currentPage = i;
                tablayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        viewPager.setCurrentItem(currentPage);
        getBackgroundDuration();

        // Tab taps move the pager and restyle at once. onPageSelected then repeats the styling
        // when the page changes.
        tablayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                updateTabStyles(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Makes the selected title bold, 18sp and shadow-backed, and the other two normal, 16sp and
     * white. Assumes exactly three title views; any other position matches no case and changes
     * nothing.
     */
    private void updateTabStyles(int position) {
        switch (position) {
            case 1:
                tablayout.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tablayout.getTitleView(1).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tablayout.getTitleView(2).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                tablayout.getTitleView(0).setTextSize(16);
                tablayout.getTitleView(1).setTextSize(18);
                tablayout.getTitleView(2).setTextSize(16);

                tablayout.getTitleView(0).setBackgroundResource(R.color.white);
                tablayout.getTitleView(1).setBackgroundResource(R.drawable.shadow_bill_scroll_bg);
                tablayout.getTitleView(2).setBackgroundResource(R.color.white);
                break;
            case 0:
                tablayout.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tablayout.getTitleView(1).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tablayout.getTitleView(2).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                tablayout.getTitleView(0).setTextSize(18);
                tablayout.getTitleView(1).setTextSize(16);
                tablayout.getTitleView(2).setTextSize(16);

                tablayout.getTitleView(0).setBackgroundResource(R.drawable.shadow_bill_scroll_bg);
                tablayout.getTitleView(1).setBackgroundResource(R.color.white);
                tablayout.getTitleView(2).setBackgroundResource(R.color.white);
                break;

            case 2:
                tablayout.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tablayout.getTitleView(1).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tablayout.getTitleView(2).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                tablayout.getTitleView(0).setTextSize(16);
                tablayout.getTitleView(1).setTextSize(16);
                tablayout.getTitleView(2).setTextSize(18);

                tablayout.getTitleView(0).setBackgroundResource(R.color.white);
                tablayout.getTitleView(1).setBackgroundResource(R.color.white);
                tablayout.getTitleView(2).setBackgroundResource(R.drawable.shadow_bill_scroll_bg);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplies currentPage on every resume, so the page chosen in onCreate or last swiped to
        // is restored.
        getBackgroundDuration();
    }

    /**
     * Moves the pager to currentPage; called from saveBackgroundTime and onResume.
     */
    public void getBackgroundDuration() {
        viewPager.setCurrentItem(currentPage);
    }


    /**
     * The number of entries must be three, to match the fragments and updateTabStyles.
     */
    public void setTabs(ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities) {
        tablayout.setTabData(tabEntities);
    }

    /**
     * Serves pages straight from fragments. Titles are empty; the tab labels come from setTabs.
     */
    private class BillPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public BillPagerAdapter(FragmentManager fm) {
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


    @OnClick(R.id.rlBackIcon)
    public void onClick(View v) {
        // Only the back icon finishes the activity.
        if (v.getId() == R.id.rlBackIcon) {
            finish();
        }
    }
}
