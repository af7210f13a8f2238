package novel.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.List;

import novel.data.BusEvents;
import novel.ui.bookshelf.HomeBookshelfFragment;
import novel.ui.recommend.BookCityFragment;

/**
 * The novel section as one view for a host page: a pager of three tabs, the bookshelf
 * (TAB_SHELF), the book city (TAB_ONE) and the user's page (TAB_USER), over a bar that switches
 * between them. The host must be a FragmentActivity; it makes the view, adds it to its page and
 * calls create, then onShow/onResume when its page shows. A BusEvents position event, or the
 * bookshelf's add tile, switches the tab.
 */
public class NovelSDKView extends FrameLayout implements HomeBookshelfFragment.TabSelectionListener {
    public static final int TAB_SHELF = 0;
    /** The book city. */
    public static final int TAB_ONE = 1;
    public static final int TAB_USER = 2;

    public static final int SOURCE_NORMAL = 0;
    /** Opened through the bsbrowser://novel/tabs link. */
    public static final int SOURCE_DEEP_LINK = 1;

    /**
     * The tab to show the next time the view is shown; it follows the user's choice.
     */
    public static int currentTab = TAB_SHELF;
    /**
     * How the novel section was last opened (SOURCE_NORMAL or SOURCE_DEEP_LINK).
     */
    public static int launchSource = SOURCE_NORMAL;
    /**
     * Set by a host that embeds the view in its own pages.
     */
    public static boolean embedded;
    /**
     * Whether a swipe right on the first page may leave the novel section (ScrollLeftEdgeViewpager).
     */
    public static boolean leftEdgeSwipeEnabled;
    /**
     * Whether the download notifications may be swiped away.
     */
    public static boolean cancelableNotify;
    /**
     * Whether the reader's title page leaves out the app's branding.
     */
    public static boolean hideBranding;

    private static final String[] TAB_TITLES = {"书架", "书城", "我的"};

    /**
     * Told when the user swipes right on the first tab (ScrollLeftEdgeViewpager.leftEdgeReached,
     * while leftEdgeSwipeEnabled): the host leaves the novel section.
     */
    public interface OnLoadedListener {
        void onLoaded();
    }

    private boolean showNavigationIcon;
    private OnLoadedListener onLoadedListener;
    private ScrollLeftEdgeViewpager viewPager;
    private final List<TextView> tabViews = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    public NovelSDKView(Context context) {
        super(context);
    }

    public NovelSDKView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the shelf and book city bars show a back button; read by create.
     */
    public NovelSDKView setShowNavigationIcon(boolean show) {
        this.showNavigationIcon = show;
        return this;
    }

    public NovelSDKView setLeftEdgeSwipeEnabled(boolean enabled) {
        leftEdgeSwipeEnabled = enabled;
        return this;
    }

    public NovelSDKView setOnLoadedListener(OnLoadedListener listener) {
        this.onLoadedListener = listener;
        return this;
    }

    /**
     * Makes the pages and the tab bar and shows currentTab. Call once, after the view is added.
     */
    public NovelSDKView create(Bundle savedInstanceState) {
        if (viewPager != null) return this;
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        viewPager = new ScrollLeftEdgeViewpager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setOffscreenPageLimit(TAB_TITLES.length);
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout tabBar = new LinearLayout(context);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(TAB_TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            final int position = i;
            tab.setOnClickListener(v -> selectTab(position));
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tabViews.add(tab);
        }
        root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Bundle args = new Bundle();
        args.putBoolean("TitleShowNavigationIcon", showNavigationIcon);
        HomeBookshelfFragment shelf = new HomeBookshelfFragment();
        shelf.setArguments(new Bundle(args));
        shelf.setSelectionListener(this);
        BookCityFragment bookCity = new BookCityFragment();
        bookCity.setArguments(new Bundle(args));
        fragments.add(shelf);
        fragments.add(bookCity);
        fragments.add(new UserFragment());

        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        viewPager.setAdapter(new FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabs(position);
            }
        });
        selectTab(currentTab);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (ScrollLeftEdgeViewpager.leftEdgeReached) {
            ScrollLeftEdgeViewpager.leftEdgeReached = false;
            if (onLoadedListener != null) onLoadedListener.onLoaded();
        }
        return handled;
    }

    public int getSelectedTab() {
        return viewPager != null ? viewPager.getCurrentItem() : currentTab;
    }

    /**
     * Shows the tab (TAB_SHELF, TAB_ONE, TAB_USER); other values are ignored.
     */
    public void selectTab(int position) {
        if (position < 0 || position >= TAB_TITLES.length) return;
        currentTab = position;
        if (viewPager == null) return;
        viewPager.setCurrentItem(position, false);
        updateTabs(position);
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == selected);
            tabViews.get(i).setTextColor(i == selected ? Color.rgb(0xE1, 0x54, 0x4D) : Color.DKGRAY);
        }
    }

    /**
     * The host page came to the front: the view shows currentTab, which a link may have changed.
     */
    public void onShow() {
        selectTab(currentTab);
    }

    /**
     * The host resumed: the user's page loads its data again.
     */
    public void onResume() {
        if (fragments.size() > TAB_USER && fragments.get(TAB_USER) instanceof UserView
                && fragments.get(TAB_USER).isAdded()) {
            ((UserView) fragments.get(TAB_USER)).refresh2();
        }
    }

    @Override
    public void onTabSelected(int position) {
        selectTab(position);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onPositionSelected(BusEvents.PositionEvent event) {
        selectTab(event.position);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RxBus.get().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        RxBus.get().unregister(this);
        super.onDetachedFromWindow();
    }
}
