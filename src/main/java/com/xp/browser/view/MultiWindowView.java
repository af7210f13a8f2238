/*
 * Shows the tab-switcher panel: a swipe-to-dismiss list of tabs plus incognito, new-tab and back
 * buttons, styled for the day or night theme. The constructor only inflates the layout and finds
 * the child views. setup attaches the adapter and listeners, so it must run before refresh or any
 * click, because refresh calls the adapter that setup creates. refresh reapplies backgrounds and
 * icons and redraws the list; it is also the ThemeListener callback. The incognito flag is read
 * from BrowserSettings2 whenever its icon is updated, and written back when the button toggles it.
 */
package com.xp.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xp.browser.R;
import com.xp.browser.controller.SearchManager;
import com.xp.browser.controller.TabController2;
import com.xp.browser.controller.ThemeListener;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.ToastUtils2;
import com.xp.browser.view.adapter.TabListAdapter;

import java.util.List;

public class MultiWindowView extends LinearLayout implements ThemeListener {
    public MultiWindowView(Context context) {
        this(context, null);
    }

    public MultiWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.multi_window, this);
        mContainer = (LinearLayout) findViewById(R.id.container);

        mIncognito = (ImageView) findViewById(R.id.multi_window_incognito);
        mCreateTab = (ImageView) findViewById(R.id.multi_window_create);
        mBack = (ImageView) findViewById(R.id.multi_window_back);
        mListView = (SwipeDismissListView) findViewById(R.id.multi_window_listview);
    }

    /**
     * Reloads mIncog from the stored setting, then picks one of four drawables from the flag and
     * the theme; for example, incognito on in night mode gives the dark "on" icon.
     */
    private void updateIncognitoIcon() {
        mIncog = BrowserSettings2.getBoolean("key_incognito");
        int id = 0;
        if (mIncog) {
            if (isNightMode()) {
                id = R.drawable.multi_window_incognito_on_dark;
            } else {
                id = R.drawable.multi_window_incognito_on;
            }
        } else {
            if (isNightMode()) {
                id = R.drawable.multi_window_incognito_off_dark;
            } else {
                id = R.drawable.multi_window_incognito_off;
            }
        }
        mIncognito.setImageResource(id);
    }

    private void updateBackIcon() {
        int id = R.drawable.multi_window_back;
        if (isNightMode()) {
            id = R.drawable.multi_window_back_dark;
        }
        mBack.setImageResource(id);
    }

    private void updateCreateIcon() {
        int id = R.drawable.multi_window_create;
        if (isNightMode()) {
            id = R.drawable.multi_window_create_dark;
        }
        mCreateTab.setImageResource(id);
    }

    /**
     * Gives the controller and tab list to a new TabListAdapter and marks the controller's current
     * tab in it. It then installs the click, row-click and swipe callbacks and ends with a first
     * refresh. Calling setup again replaces the adapter and listeners.
     */
    public void setup(TabController2 controller, List<Tab> tabs) {
        mTabController = controller;
        mTabs = tabs;
        mIncognito.setOnClickListener(mClickListener);
        mCreateTab.setOnClickListener(mClickListener);
        mBack.setOnClickListener(mClickListener);
        mAdapter = new TabListAdapter(mContext, controller, tabs);
        mAdapter.setCurrentIndex(controller.indexOfCurrentTab());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
        mListView.setOnDismissCallback(new SwipeDismissListView.OnDismissCallback() {

            @Override
            public void onDismiss(int position) {
                // A swipe closes the tab at the swiped row position through the adapter; nothing
                // happens if no adapter has been assigned.
                if (mAdapter == null) {
                    return;
                }
                mAdapter.closeTab(position);
            }
        });
        refresh();
    }

    /**
     * Order: backgrounds and icons are set first, then the rows are redrawn. notifyAdapterChanged
     * dereferences mAdapter, so this needs setup to have run.
     */
    @Override
    public void refresh() {
        updateContainerBackground();
        updateButtonBackground();
        updateIcons();
        notifyAdapterChanged();
    }

    /**
     * Unlike the buttons, the container uses the same background in both themes.
     */
    private void updateContainerBackground() {
        mContainer.setBackgroundResource(R.drawable.menu_bg);
    }

    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    /**
     * All three buttons share one selector, the dark one in night mode.
     */
    private void updateButtonBackground() {
        int id;
        if (isNightMode()) {
            id = R.drawable.app_bar_selector_dark;
        } else {
            id = R.drawable.app_bar_selector;
        }
        mIncognito.setBackgroundResource(id);
        mCreateTab.setBackgroundResource(id);
        mBack.setBackgroundResource(id);
    }

    /**
     * update three icon drawable when refresh theme
     */
    private void updateIcons() {
        updateIncognitoIcon();
        updateCreateIcon();
        updateBackIcon();
    }

    private void notifyAdapterChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The panel does not remove itself; hiding is delegated to the SearchManager singleton.
     */
    private void closeWindow() {
        SearchManager.getInstance().hideMultiWindow();
    }

    public void setSelection(int index) {
        mListView.setSelection(index);
    }

    private Context mContext;
    private ImageView mIncognito;
    private ImageView mCreateTab;
    private ImageView mBack;
    private SwipeDismissListView mListView;
    /**
     * In-memory copy of the "key_incognito" setting, flipped by the incognito button and saved
     * back after each flip.
     */
    private boolean mIncog;
    private List<Tab> mTabs;
    private TabController2 mTabController;
    private TabListAdapter mAdapter;
    private LinearLayout mContainer;

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.multi_window_incognito:
                // Flips the cached flag, logs the event with label "1" for on or "0" for off,
                // shows the matching toast, saves the setting and redraws the icon.
                mIncog = !mIncog;
                if (mIncog) {
                    Statistics2.onEventWithLabel("mainmenu_invisiblemode", /*开*/"1");
                    ToastUtils2.showToast(mContext,
                            R.string.open_incognito);
                } else {
                    Statistics2.onEventWithLabel("mainmenu_invisiblemode", /*关*/"0");
                    ToastUtils2.showToast(mContext,
                            R.string.close_incognito);
                }
                BrowserSettings2.saveBoolean2("key_incognito", mIncog);
                updateIncognitoIcon();
                break;
            case R.id.multi_window_create:
                // Without a controller, no tab is created and the panel stays open.
                if (mTabController == null) {
                    break;
                }
                // Steps run in this order: hide the panel, create a background tab, tell
                // SearchManager about the new tab, then call goBackInNavigation on the controller.
                closeWindow();
                mTabController.createBackgroundTab();
                SearchManager.getInstance().onNewTab();
                mTabController.goBackInNavigation();
                break;
            case R.id.multi_window_back:
                closeWindow();
                break;
            // Any other view id also just closes the panel.
            default:
                closeWindow();
                break;
            }
        }

    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        }

    };

}
