/*
 * Builds the full-screen tab switcher: a PullRecyclerView of tab cards, a dot indicator, and a
 * toolbar for going back, opening a tab, closing all tabs and toggling incognito mode. The
 * constructor's order matters: the recycler and adapter come first because indicator and toolbar
 * setup read the adapter, and the theme is applied once the toolbar views exist. Scroll remainders
 * from the layout manager feed the recycler's edge drag, selections move the indicator, and user
 * actions go out through the TabViewCallback. While a new tab is pending, toolbar clicks are
 * ignored and the list swallows touches until resetScrollState clears the flag.
 */
package com.xp.browser.multitab.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.TabController2;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.multitab.TabViewCallback;
import com.xp.browser.multitab.ThumbTab;
import com.xp.browser.multitab.ThumbnailCaptureListener;
import com.xp.browser.multitab.widget.swipe.SwipeCallback;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.ToastUtils2;
import com.xp.browser.view.Tab;

import java.util.List;

/**
 * 多窗口界面
 */

public class MultiTabScreen extends RelativeLayout implements ThumbnailCaptureListener {
    private Context context;
    private PullRecyclerView recyclerView;
    private MultiTabAdapter adapter;
    private ItemTouchHelper touchHelper;
    private GNGalleryLayoutManager layoutManager;
    private FrameLayout recyclerContainer;
    private ViewGroup toolbarWrapper;
    private TextView backButton, tabTipsView, closeAllButton, incognitoButton;
    private ImageView newTabButton;
    private TabViewCallback operatorCallback;
    private boolean incognito;
    private boolean isNewTabPending; // 记录当前是否正在新建tab页面
    private int lastPosition; // 记录上一个被选中的page
    
    private MultiTabIndicator indicator;

    
    public MultiTabScreen(Context context, List<ThumbTab> list, int currentPos) {
        super(context);
        this.context = context;
        setupRecycler(list, currentPos);
        setupIndicator(list, currentPos);
        setupToolbar();
        resetScrollState();
        applyTheme();
        incognito = BrowserSettings2.getBoolean("key_incognito");
    }
    
    private void setupRecycler(List<ThumbTab> list, int currentPos) {
        // Inflating into this view attaches the layout directly, so the findViewById calls below
        // search it.
        LayoutInflater.from(context).inflate(R.layout.mutitab_screen_layout, this);
        recyclerContainer = (FrameLayout) findViewById(R.id.recycler_container);
        recyclerView = new PullRecyclerView(context);
        // The recycler is created in code and placed inside the layout's container.
        recyclerContainer.addView(recyclerView);
        
        layoutManager = new GNGalleryLayoutManager();

        // The layout manager is attached with the starting position before the adapter is set;
        // lastPosition is set to the same value below.
        layoutManager.attach(recyclerView, currentPos);
        layoutManager.setScrollListener(scrollListener);
        layoutManager.setItemSelectListener(selectListener);
        layoutManager.setCallbackInFling(true);

        adapter = new MultiTabAdapter(context, list);
        recyclerView.setAdapter(adapter);
        // Swipe gestures are handled by an ItemTouchHelper whose callback wraps the adapter, which
        // implements SwipeListener.
        SwipeCallback swipeCallback = new SwipeCallback(adapter);
        touchHelper = new ItemTouchHelper(swipeCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        
        lastPosition = currentPos;
    }

    private void setupIndicator(List<ThumbTab> list, int pos) {
        indicator = (MultiTabIndicator) findViewById(R.id.multi_tab_indicator);
        indicator.setTabCount(list.size(), pos);
    }
    
    private void setupToolbar() {
        toolbarWrapper = (ViewGroup) findViewById(R.id.toolbar_wrapper);

        newTabButton = (ImageView) findViewById(R.id.new_tab_btn);
        backButton = (TextView) findViewById(R.id.back_btn);
        closeAllButton = (TextView) findViewById(R.id.close_all);
        incognitoButton = (TextView) findViewById(R.id.in_incognito);
        // Reads the saved incognito flag and colors the button before the click listeners are
        // attached.
        updateIncognitoState();
        tabTipsView = (TextView) findViewById(R.id.tab_tips);
        
        newTabButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        incognitoButton.setOnClickListener(clickListener);
        closeAllButton.setOnClickListener(clickListener);
        updateButtons();
    }
    
    public void resetScrollState() {
        isNewTabPending = false;
        // The recycler's animation flag mirrors isNewTabPending; while it is true, the recycler
        // swallows every touch event.
        recyclerView.setIsScrollAniming(isNewTabPending);
    }
    
    private GNGalleryLayoutManager.OnScrollDeltaListener scrollListener = new GNGalleryLayoutManager.OnScrollDeltaListener() {
        @Override
        public void onScrollDelta(int delta) {
            // Forwards the part of a horizontal scroll that the layout manager could not consume,
            // which starts the recycler's edge drag.
            recyclerView.onScrollDelta(delta);
        }
    };
    
    private GNGalleryLayoutManager.OnItemSelectedListener selectListener = new GNGalleryLayoutManager.OnItemSelectedListener() {
        @Override
        public void onItemSelected(RecyclerView recyclerView, View item, int position,
                                           boolean isSelected) {
            // Every selection callback, selected or not, reports the position to the callback and
            // moves the indicator dot; only a selected item updates lastPosition.
            if (operatorCallback!= null) operatorCallback.onTabClosed(position);
            indicator.setSelectedDot(position);

            if (isSelected) {
                onPageChanged(position);
            }
        }
    };

    private void onPageChanged(int position) {
        canSwitchPage(position);
        lastPosition = position;
    }
    
    private void onPageIdle(int position) {
        // do nothing now
    }
    
    private boolean canSwitchPage(int position) {
        // A switch is refused when it targets the page already recorded or while a new tab is
        // being created.
        if (position == lastPosition || isNewTabPending) {
            return false;
        }
        return true;
    }
    
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dropped while a new tab is pending or a finger is still down on the list,
            // so toolbar actions cannot overlap a gesture.
            if (isNewTabPending || recyclerView.isTouchActive()) {
                return;
            }
            switch (v.getId()) {
                case R.id.back_btn:
                    dismiss();
                    break;
                case R.id.new_tab_btn:
                    addNewTab();
                    break;
                case R.id.close_all:
                    List<Tab> list = TabController2.getInstance(MainController.getInstance()).getTabs();
                    if (list != null && list.size() > 1) {//多页面浏览，点击“关闭全部”按钮，当窗口数量大于1时，弹出提示框
                        DialogUtil2.showCloseAllTabsDialog(context, new ButtonCallback() {
                            @Override
                            public void onClick(View view) {
                                super.onClick(view);
                                // Tabs are closed before the screen is left, both after confirming
                                // here and on the direct path below.
                                closeAllTabs();
                                dismiss();
                            }
                        });
                    } else {
                        closeAllTabs();
                        dismiss();
                    }
                    break;
                case R.id.in_incognito:
                    // The screen is left first; the flag is then flipped, logged as "1" for on or
                    // "0" for off, announced by a toast and saved.
                    dismiss();
                    incognito = !incognito;
                    if (incognito) {
                        Statistics2.onEventWithLabel("mainmenu_invisiblemode", "1");
                        ToastUtils2.showToast(context,
                                R.string.open_incognito);
                    } else {
                        Statistics2.onEventWithLabel("mainmenu_invisiblemode", "0");
                        ToastUtils2.showToast(context,
                                R.string.close_incognito);
                    }

                    BrowserSettings2.saveBoolean2("key_incognito", incognito);
                    // updateIncognitoState reads the flag back from settings, so the button color
                    // follows the saved value.
                    updateIncognitoState();
                    break;
                default:
                    break;
            }
        }
    };
    
    private void closeAllTabs() {
        TabController2 controller = TabController2.getInstance(MainController.getInstance());
        List<Tab> list = controller.getTabs();
        if (list != null) {
            int count = list.size();
            for (int i=0; i<count; i++) {
                // Closing from the last index down keeps each remaining index valid in both the
                // controller and the adapter; with 3 tabs the order is 2, 1, 0.
                int index = count - 1 - i;
                controller.closeTab(controller.getTab(index));
                adapter.removeItem(index);
                // The indicator and buttons are refreshed after each removal, not only at the end.
                onTabChanged(index);
            }
            controller.refreshTabCount();
            // A final full rebind follows the per-item removal notices.
            adapter.notifyDataSetChanged();
        }
    }

    private void updateIncognitoState() {
        incognito = BrowserSettings2.getBoolean("key_incognito");
        // With incognito on, the button uses button_selected; with it off, it uses the incognito
        // color.
        int colorRes = incognito ? R.color.button_selected
                : R.color.incognito;
        int textColor = BrowserApplication.getInstance().getResources().getColor(colorRes);
        incognitoButton.setTextColor(textColor);
    }
    
    private void dismiss() {
        if (operatorCallback != null) {
            // Leaving the screen is left entirely to the callback; with no callback set, these
            // actions do not leave it.
            operatorCallback.canGoBack();
        }
    }
    
    private void addNewTab() {
        // The pending flag blocks clicks and list touches, and it is cleared only by
        // resetScrollState.
        isNewTabPending = true;
        recyclerView.setIsScrollAniming(isNewTabPending);
        // At or above maxTabs no new tab is requested, but the buttons are still refreshed.
        if (isBelowTabLimit()) {
            if (operatorCallback != null) {
                operatorCallback.onTabsChanged();
            }
        }
        updateButtons();
    }
    
    private void updateButtons() {
        // At exactly maxTabs, the new-tab button is replaced by the limit tip.
        if (isTabLimitReached()) {
            tabTipsView.setVisibility(View.VISIBLE);
            newTabButton.setVisibility(View.GONE);
        } else {
            tabTipsView.setVisibility(View.GONE);
            newTabButton.setVisibility(VISIBLE);
        }
        adapter.getItemCount();
        
        // The incognito button is hidden while the app runs in multi-window mode.
        incognitoButton.setVisibility(MainController.getInstance().isInMultiWindow(context) ? GONE : VISIBLE);
    }
    
    private boolean isTabLimitReached() {
        return adapter.getItemCount() == TabController2.maxTabs;
    }
    
    private boolean isBelowTabLimit() {
        return adapter.getItemCount() < TabController2.maxTabs;
    }

    
    public void scrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }
    
    public void addTab(ThumbTab tab) {
        adapter.addTab(tab);
        // After appending, the list scrolls smoothly to the new last card.
        scrollToPosition(adapter.getItemCount() - 1);
    }
    
    public ThumbTab getTabAt(int position) {
        return adapter.getTab(position);
    }
    
    @Override
    public void onCaptured(ThumbTab tab) {
        // A finished capture rebinds the whole list through the adapter.
        adapter.onTabUpdated(tab);
    }
    
    public void setMultiTabOperatorCallBack(TabViewCallback operatorCallback) {
        this.operatorCallback = operatorCallback;
        // The adapter gets the same callback, so its selections and removals reach it too.
        adapter.setOperatorCallback(operatorCallback);

    }

    public int getDisplayPosition() {
        return layoutManager.getCurSelectedPosition();
    }

    public void onTabChanged(int position) {
        refreshIndicator();
        updateButtons();
    }

    public void refreshIndicator() {
        int pos = getDisplayPosition();
        // The dot row is rebuilt from the adapter's current count, with the layout manager's
        // selection highlighted.
        indicator.setTabCount(adapter.getItemCount(), pos);
    }

    public void updateTabs(List<ThumbTab> list) {
        // list must be non-null, because its size is read for the log before the adapter copies
        // it.
        Log.d("MultiTabWindow", "MultiTabScreen refreshAdpater data: " + list.size());
        adapter.updateTabs(list);
    }
    
    private void applyTheme() {
        applyToolbarColor();
        applyButtonAlpha();
    }

    private void applyToolbarColor() {
        int multi_tab_toolbar_bg_day = ToastUtils2.getColor(R.color.multi_tab_toolbar_bg);
        int color = isNightMode() ? ToastUtils2.getColor(R.color.multi_tab_toolbar_bg_dark) : multi_tab_toolbar_bg_day;
        toolbarWrapper.setBackgroundColor(color);
    }

    private void applyButtonAlpha() {
        float alpha = isNightMode() ? 0.4f : 1f;
        backButton.setAlpha(alpha);
        newTabButton.setAlpha(alpha);
        tabTipsView.setAlpha(alpha);
    }

    private boolean isNightMode() {
        // Fixed at false, so applyToolbarColor always picks multi_tab_toolbar_bg and
        // applyButtonAlpha always uses alpha 1.
        return false;
    }
    
    /**
     * 设置无痕模式开关是否隐藏
     * @param visibility 为 true 时隐藏无痕模式开关
     */
    public void setIncognitoVisible(boolean visibility) {
        incognitoButton.setVisibility(visibility?GONE:VISIBLE);
    }
}
