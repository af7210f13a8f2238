/*
 * Hosts the bookshelf as two pager pages: the shelf at index 0 and the reading record at index 1.
 * A tab app bar built from presenter.buildTabs() sits above them. Tab taps, page swipes, IntValue
 * bus events and selectTab() each set both the app bar tab and the pager item, which keeps the two
 * in step. While attached, the fragment listens on RxBus, and a BookEvent refreshes both pages. As
 * the shelf's ShelfChangeListener, it forwards tab requests to its own TabSelectionListener.
 */
package novel.ui.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.appbar.TabAppBarBuilder;
import com.x.mvp.appbar.TransAppBarFragment;
import com.x.mvp.base.view.fragment.BaseFragment2;

import java.util.ArrayList;
import java.util.List;

import novel.component.FragmentComponent;
import novel.data.BusEvents;
import novel.entity.IntValue;
import novel.ui.book.ReadRecordFragment;
import novel.ui.dialog.ShelfMenu;
import novel.ui.main.UserView;

public class HomeBookshelfFragment extends BaseFragment2<HomeBookshelfPresenter>
        implements BookshelfFragment.ShelfChangeListener, UserView {
    @BindView(R.id.tabpager)
    ViewPager viewPager;
    TabAppBarBuilder appBarBuilder;
    TransAppBarFragment appBar;

    @Override
    protected void initComponent() {
        ((FragmentComponent) getFragmentComponent()).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_bookshelf;
    }

    /**
     * Receives tab requests coming up from the shelf page, and is cleared in onDetach().
     */
    TabSelectionListener selectionListener;

    public void setSelectionListener(TabSelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        RxBus.get().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        selectionListener = null;
        RxBus.get().unregister(this);
    }


    public interface TabSelectionListener {
        void onTabSelected(int position);
    }

    /**
     * Passes the refresh to each page, and only while this view is active and the presenter is
     * set.
     */
    @Override
    public void refresh2() {
        if (isViewActive() && presenter != null) {
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof BookshelfFragment)
                        ((BookshelfFragment) fragment).refresh2();
                    else if (fragment instanceof ReadRecordFragment) {
                        ((ReadRecordFragment) fragment).refresh2();
                    }
                }
            }
        }
    }

    @Override
    protected void initViews() {
        appBarBuilder = new TabAppBarBuilder();
        // With the TitleShowNavigationIcon argument set, a back control is added to the app bar,
        // and its click posts a refresh-token event.
        if (getArguments() != null && getArguments().getBoolean("TitleShowNavigationIcon", false)) {
            appBarBuilder.setRightLayoutRes(R.layout.toolbar_left_back)
                    .setRightClickListener(this::onBackClick);
        }
        appBar = appBarBuilder
                .setTabs(presenter.buildTabs())
                .setTabSelectListener(new OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int pos) {
                        viewPager.setCurrentItem(pos);
                    }

                    @Override
                    public void onTabReselect(int pos) {
                        viewPager.setCurrentItem(pos);
                    }
                })
                .setMenuLayoutRes(R.layout.toolbar_menu_icon)
                .setLeftClickListener(this::onMenuClick)
                .createFragment();
        appBar.setArguments(AppBarFragment.buildArguments(1, ""));
        // replace() swaps out any app bar already in the container instead of stacking a second
        // one.
        getChildFragmentManager().beginTransaction().replace(R.id.appbar_container, appBar).commit();
        BookshelfFragment fragment = BookshelfFragment.newInstance();
        // 我的书架
        fragment.setShelfListener(this);
        fragments.add(fragment);
        fragments.add(ReadRecordFragment.newInstance());
        // The fragments list already holds both pages, so the adapter sees two items as soon as it
        // is attached.
        viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Swiping pages moves the app bar tab, so the bar stays in sync without a tap.
                appBarBuilder.setCurrentTab(pos);
                viewPager.setCurrentItem(pos);
                checkActivityAlive(pos);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void onBackClick(View v) {
        exitPage();
    }

    private void onMenuClick(View v) {
        showTabTips();
    }

    private void exitPage() {
        BusEvents.postRefreshToken();
    }

    List<Fragment> fragments = new ArrayList<>();

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onShelfChangeSelected(IntValue n) {
        // The value is a page index. For example, the reading record posts 1 after a clear, which
        // keeps that page shown.
        int pos = n.value;
        appBarBuilder.setCurrentTab(pos);
        viewPager.setCurrentItem(pos);
        checkActivityAlive(pos);
    }

    /**
     * A new sort order (SortPopup) re-orders the shelf at once.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onSortChanged(BusEvents.BookEvent event) {
        // A sort change reloads both pages at once through refresh2().
        refresh2();
    }

    private void checkActivityAlive(int pos) {
        Activity activity = getActivity();
        if (activity == null) return;
        if (activity.isFinishing()) {
        }
    }

    @Override
    public void onSwitchTab(int tabPos) {
        // The shelf's add tile passes 1 here, and the request goes out to the outer listener if
        // one is set.
        if (selectionListener != null)
            selectionListener.onTabSelected(tabPos);
    }

    public void selectTab(boolean selected, int pos) {
        // A call with selected false changes nothing.
        if (!selected) {
            return;
        }
        appBarBuilder.setCurrentTab(pos);
        viewPager.setCurrentItem(pos);
        checkActivityAlive(pos);
    }

    private class HomePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The same fragment instances are returned each time; FragmentPagerAdapter asks for an
            // item only when no fragment exists for that position yet.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles, because the tab labels live in the app bar.
            return "";
        }
    }

    public void showTabTips() {
        // The shelf menu is shown anchored to the pager.
        ShelfMenu.show(viewPager);
    }

    private void initEmptyTabs() {
    }
}
