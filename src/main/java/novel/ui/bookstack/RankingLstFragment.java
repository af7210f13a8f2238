/*
 * Shows ranking categories as a vertical RecyclerView of tabs beside a ViewPager that holds one
 * BookLstFragment per category. The category list arrives in the fragment arguments; loadRanges
 * fills the fragment list, the tab adapter and the pager from it. The shared position field ties
 * them together: the pager's page changes and tab clicks both move it, and each tab row is drawn
 * as checked when its index equals it. position survives recreation through the saved state, and
 * leftCurrent can preselect a category by id once.
 */
package novel.ui.bookstack;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;
import com.x.mvp.base.view.fragment.BaseFragment2;

import java.util.ArrayList;
import java.util.List;

import novel.component.FragmentComponent;
import novel.ui.book.BookLstFragment;
import novel.ui.main.UserView;

import service.entity.RangeList;

public class RankingLstFragment extends BaseFragment2<RankingPresenter> implements UserView {

    @BindView(R.id.tablayout)
    RecyclerView tabLayout;
    @BindView(R.id.tabpager)
    ViewPager tabPager;
    RangeAdapter adapter;
    /**
     * Index of the selected category, shared by the pager listener, the tab rows and the saved
     * state.
     */
    private int position = 0;
    public static final String KEY_POSITION = "key_position";
    /**
     * Category id to select on the first load; 0 means no preselection.
     */
    int leftCurrent;

    /**
     * Stores only range_type, so leftcurrent reads back as its default 0 in onCreate.
     */
    public static RankingLstFragment newInstance(String title) {
        RankingLstFragment fragment = new RankingLstFragment();
        Bundle args = new Bundle();
        args.putString("range_type", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like newInstance, but also stores the category id that loadRanges should select first.
     */
    public static RankingLstFragment newInstanceAt(String title, int leftCurrent) {
        RankingLstFragment fragment = new RankingLstFragment();
        Bundle args = new Bundle();
        args.putString("range_type", title);
        args.putInt("leftcurrent", leftCurrent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initComponent() {
        ((FragmentComponent) getFragmentComponent()).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_range;
    }

    /**
     * The recycler gets its layout manager before loadRanges calls scrollToPosition; RecyclerView
     * ignores scroll requests while no layout manager is set.
     */
    @Override
    protected void initViews() {
        setupRecycler();
        loadRanges();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored instance resumes at the saved tab; a fresh one starts at 0.
        position = savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_POSITION, 0);
        // Assumes arguments were set, as both factory methods do; a fragment built without them
        // would throw here.
        leftCurrent = getArguments().getInt("leftcurrent", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the presenter to reload the list on every resume, not only on the first one.
        presenter.loadRankingList();
    }

    @Override
    public void refresh2() {
        // Reloads only while the view exists, the fragment is visible to the user and the
        // presenter is injected.
        if (isViewActive() && isUserVisible() && presenter != null) {
            presenter.loadRankingList();
        }
    }

    public void setupRecycler() {
        tabLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        tabLayout.setAdapter(getAdapter());
    }

    /**
     * Creates the adapter lazily and keeps it, so setupRecycler, loadRanges and the page listener
     * all share one instance.
     */
    protected BaseRecyclerAdapter getAdapter() {
        if (adapter == null) {
            adapter = new RangeAdapter(tabLayout);


            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<RangeList.Range>() {
                @Override
                public void onItemClick(View view, RangeList.Range item, int position) {
                    selectTab(view, item, position);
                }

                public void selectTab(View v, RangeList.Range range, int position) {
                    // Moving the pager lets the page listener in loadRanges update position and
                    // redraw the tab highlight.
                    tabPager.setCurrentItem(position);
                }
            });

        }
        return adapter;
    }


    public void loadRanges() {
        // When no RangeList is stored under this key, nothing below runs and the pager stays
        // without an adapter.
        RangeList rangeList = (RangeList) getArguments().getSerializable("range_tAB");
        if (rangeList == null ) return ;
        List<RangeList.Range> ranges = rangeList.ranges;
        this.ranges = ranges;
        // Clearing first keeps the list from growing with duplicates if loadRanges runs again, for
        // example when the view is recreated.
        fragments.clear();
        addFragments(ranges);
        // Keeps up to five pages on each side of the current one alive instead of destroying and
        // rebuilding them while the user swipes.
        tabPager.setOffscreenPageLimit(5);
        // Tab rows and pager pages come from the same ranges list, so row i and page i refer to
        // the same category.
        getAdapter().setItems(ranges);
        tabPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                RankingLstFragment.this.position = position;
                tabLayout.scrollToPosition(position);
                // All rows are rebound so the old tab loses its check and red marker and the new
                // one gains them.
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The pager adapter reads fragments and ranges, so it is set only after both are filled.
        tabPager.setAdapter(new RangePagerAdapter(getChildFragmentManager()));

        // Preselect the tab whose id matches the requested one, only once
        if (leftCurrent != 0) {
            // The last matching id wins. Example: leftCurrent 12 with ids "3", "12", "7" gives
            // position 1. With no match, position keeps its earlier value.
            for (int i = 0; i < ranges.size(); i++) {
                if (ranges.get(i)._id.equals(String.valueOf(leftCurrent))) {
                    position = i;
                }
            }
            leftCurrent = 0;
        }

        // Both views move to the chosen index, which is either the restored, the preselected or
        // the default position.
        tabLayout.scrollToPosition(position);
        tabPager.setCurrentItem(position);
    }

    /**
     * Pages in category order; addFragments appends one per range and RangePagerAdapter serves
     * them by index.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<RangeList.Range> ranges;

    void addFragments(List<RangeList.Range> ranges) {
        for (int i = 0; i < ranges.size(); i++) {
            // Each page receives its category's _id and is_show_hot value.
            fragments.add(BookLstFragment.newInstanceByRange(ranges.get(i)._id, ranges.get(i).is_show_hot));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, so the selected tab survives recreation.
        outState.putInt(KEY_POSITION, position);
    }

    /**
     * Single-type adapter for the category tabs; every row uses item_renge and a RangeHolder.
     */
    class RangeAdapter extends BaseRecyclerAdapter {
        public RangeAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected int getItemType(int position) {
            return 0;
        }

        @Override
        protected int getLayoutId(int type) {
            return R.layout.item_renge;
        }

        @Override
        protected BaseViewHolder inflateViewHolder(View root, int type) {
            return createHolder(root, type);
        }

        protected RangeHolder createHolder(View root, int type) {
            return new RangeHolder(root);
        }

        @Override
        protected void bindViewHolder(BaseViewHolder holder, int position, int type, boolean payloads) {
            // Casts to RangeHolder and calls the overload below so the row also learns its index,
            // which it needs for the selection state.
            bindViewHolder((RangeHolder) holder, position, type, payloads);
        }

        protected void bindViewHolder(RangeHolder vh, int position, int type, boolean payloads) {
            // Uses bindWithPosition rather than bind because the checked state depends on the
            // row's index.
            vh.bindWithPosition((RangeList.Range) getItems().get(position), position);
        }
    }


    /**
     * One tab row: a CheckBox showing the shortened title and a red marker shown only for the
     * selected category.
     */
    class RangeHolder extends BaseViewHolder<RangeList.Range> {

        @BindView(R.id.name)
        CheckBox name;
        @BindView(R.id.viewRed)
        ImageView viewRed;

        public RangeHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(RangeList.Range item) {
            // This path sets the full title and leaves the checked state and marker unchanged; the
            // adapter uses bindWithPosition instead.
            name.setText(item.title);
        }

        @Override
        public void bindWithPosition(RangeList.Range item, int position) {
            // Titles longer than five characters are cut to their first five. Example: "ABCDEFG"
            // becomes "ABCDE"; "ABC" stays as is.
            String str = item.title.length() > 5 ? item.title.substring(0, 5) : item.title;

            name.setText(str);
            // Compares against the fragment's shared position, so only one row at a time shows as
            // checked with a visible marker.
            if (position == RankingLstFragment.this.position) {
                name.setChecked(true);
                viewRed.setVisibility(View.VISIBLE);
            } else {
                name.setChecked(false);
                viewRed.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pager adapter over the prebuilt fragments list; page titles come from ranges, which
     * loadRanges fills in the same order.
     */
    private class RangePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public RangePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ranges.get(position).title;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in addFragments rather than a new one.
            // FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
            // page.
            Fragment fragment = fragments.get(position);
            return fragment;
        }

        @Override
        public int getCount() {
            // The count follows fragments, so the pager shows nothing until loadRanges has filled
            // it.
            return fragments.size();
        }
    }
}
