package com.xp.browser.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.TabController2;
import com.xp.browser.controller.ThemeListener;
import com.xp.browser.model.EOperationStatus;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.widget.MenuParentLayout;
import com.xp.browser.widget.UrlInputView;

/**
 * Base of the two bars PhoneUi shows: the address bar at the top (TopViewController) and the tool
 * bar at the bottom (ToolBarView). It holds what both share: the inflater, the menu container
 * (menu_parent_layout) the bars open their panels in, and the tool bar's buttons, whose clicks go
 * to MainController and TabController2. Every bar operation does nothing here; each bar overrides
 * the ones it has.
 */
public abstract class BaseTopView implements ThemeListener {
    /** menu sign of the main menu, shown above the tool bar */
    public static final int SIGN_MAIN_MENU = MenuParentLayout.SIGN_BOTTOM;
    /** menu sign of a panel opened from the address bar */
    public static final int SIGN_TOP_MENU = MenuParentLayout.SIGN_TOP;

    /** image level of the menu button while its panel is open, and while it is closed */
    protected static final int LEVEL_MENU_SHOWN = 1;
    protected static final int LEVEL_MENU_HIDDEN = 0;

    protected Context context;
    protected LayoutInflater layoutInflater;
    /** the same inflater; the tool bar knows it under this name */
    protected LayoutInflater inflater;

    /** the address bar's view, made by createView */
    protected RelativeLayout topView;
    /** the tool bar's view, made by inflateView */
    protected RelativeLayout rootView;

    protected MenuParentLayout topMenu;
    protected MenuParentLayout bottomMenu;

    /** whether the address bar shows a page being loaded */
    private boolean inLoad;

    protected ImageView backButton;
    protected ImageView forwardButton;
    protected ImageView homeButton;
    protected ImageView windowsButton;
    protected ImageView menuButton;
    protected TextView windowsCountText;

    /** keeps the address bar in step with the panel opened from it */
    protected MenuParentLayout.OnMenuChangeListener topMenuChangeListener =
            new MenuParentLayout.OnMenuChangeListener() {
                @Override
                public void onMenuChanged(int id, boolean shown) {
                    if (id == SIGN_TOP_MENU && !shown) {
                        dismissInputPrompt();
                    }
                }
            };

    /** keeps the menu button's highlight in step with the main menu */
    protected MenuParentLayout.OnMenuChangeListener bottomMenuChangeListener =
            new MenuParentLayout.OnMenuChangeListener() {
                @Override
                public void onMenuChanged(int id, boolean shown) {
                    if (id == SIGN_MAIN_MENU && menuButton != null) {
                        menuButton.setImageLevel(shown ? LEVEL_MENU_SHOWN : LEVEL_MENU_HIDDEN);
                    }
                }
            };

    private final View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onToolButtonClicked(v.getId());
        }
    };

    /**
     * createView runs here, so a subclass's view exists when its own constructor body starts.
     */
    public BaseTopView(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.inflater = layoutInflater;
        createView();
    }

    /** Makes the address bar's view (topView). */
    protected void createView() {
    }

    /** Makes the tool bar's view (rootView). */
    protected void inflateView() {
    }

    /** The bar's own view. */
    public abstract View getView();

    /**
     * Takes the menu container from the UI's root view; the address bar opens its panels there.
     */
    protected void setView(View contentView) {
        topMenu = findMenuContainer(contentView);
    }

    /**
     * Builds the tool bar under the UI's root view: inflates it, binds its buttons and takes the
     * menu container the main menu opens in.
     */
    protected void setupView(View anchorView) {
        inflateView();
        if (rootView != null) {
            backButton = rootView.findViewById(R.id.tool_bar_back);
            forwardButton = rootView.findViewById(R.id.tool_bar_forward);
            homeButton = rootView.findViewById(R.id.tool_bar_home);
            windowsButton = rootView.findViewById(R.id.tool_bar_windows);
            windowsCountText = rootView.findViewById(R.id.toot_lbar_windows_count);
            menuButton = rootView.findViewById(R.id.tool_bar_menu);
            setClickListener(backButton);
            setClickListener(forwardButton);
            setClickListener(homeButton);
            setClickListener(windowsButton);
            setClickListener(menuButton);
        }
        bottomMenu = findMenuContainer(anchorView);
    }

    private void setClickListener(View button) {
        if (button != null) {
            button.setOnClickListener(buttonListener);
        }
    }

    private static MenuParentLayout findMenuContainer(View root) {
        if (root == null) {
            return null;
        }
        View view = root.findViewById(R.id.menu_parent_layout);
        return view instanceof MenuParentLayout ? (MenuParentLayout) view : null;
    }

    /**
     * Back, forward and home act on the tabs and close an open menu; the windows button opens the
     * tab switcher; the menu button opens or closes the main menu.
     */
    protected void onToolButtonClicked(int id) {
        MainController controller = MainController.getInstance();
        if (id == R.id.tool_bar_back) {
            Statistics2.onEvent(context, "toolbar_back");
            controller.canGoBack();
            dismissMenu();
        } else if (id == R.id.tool_bar_forward) {
            Statistics2.onEvent(context, "toolbar_forward");
            TabController2 tabs = TabController2.getInstance(controller);
            if (!tabs.goForward()) {
                tabs.goForwardToChildTab();
            }
            dismissMenu();
        } else if (id == R.id.tool_bar_home) {
            Statistics2.onEvent(context, "toolbar_home");
            TabController2.getInstance(controller).closeCurrentTab();
            dismissMenu();
        } else if (id == R.id.tool_bar_windows) {
            Statistics2.onEvent(context, "toolbar_windows");
            dismissMenu();
            controller.restoreState();
        } else if (id == R.id.tool_bar_menu) {
            Statistics2.onEvent(context, "toolbar_menu");
            onMenuPressed();
        }
    }

    /** The menu key or the menu button was pressed. */
    public void onMenuPressed() {
    }

    /**
     * Opens the main menu above the tool bar, or closes it when it is open.
     */
    public void toggleBottomMenu() {
        if (bottomMenu == null) {
            return;
        }
        if (bottomMenu.isCurrentSign(SIGN_MAIN_MENU)) {
            bottomMenu.dismiss();
            return;
        }
        MainMenuView menuView = new MainMenuView(context);
        MenuParentLayout.MenuHolder holder = new MenuParentLayout.MenuHolder(menuView.getMenuView());
        holder.setSign(SIGN_MAIN_MENU);
        bottomMenu.show(holder);
    }

    public void dismissMenu() {
        if (bottomMenu != null) {
            bottomMenu.dismiss();
        }
    }

    // ---- tool bar state -----------------------------------------------------------------------

    public void setBackEnabled(boolean enabled) {
        if (backButton != null) {
            backButton.setEnabled(enabled);
        }
    }

    public void setForwardEnabled(boolean enabled) {
        if (forwardButton != null) {
            forwardButton.setEnabled(enabled);
        }
    }

    /** Shows the number of open tabs on the windows button, e.g. 3 as "3". */
    public void setTabCount(int count) {
        if (windowsCountText != null) {
            windowsCountText.setText(Integer.toString(count));
        }
    }

    /** The view the tab switcher animates the tool bar in. */
    public View getContentLayout() {
        return rootView;
    }

    // ---- address bar --------------------------------------------------------------------------

    /** The bar's view that is shown or hidden as a whole. */
    public View getBarView() {
        return getView();
    }

    /** The view holding the bar's content. */
    public View getContainerView() {
        return getView();
    }

    /** The view a web page's title bar helper moves with the page. */
    public View getTitleView() {
        return getView();
    }

    public View getTopView() {
        return getView();
    }

    /** Puts the bar back into its state for the current tab. */
    public void init() {
        reset();
    }

    /** Closes the bar's input prompt and menus. */
    public void reset() {
        dismissInputPrompt();
        if (topMenu != null) {
            topMenu.dismiss();
        }
    }

    /**
     * Inserts text picked on the shortcut keyboard row at the address bar's cursor.
     */
    public void setShortcutText(String text) {
        View view = getView();
        View input = view != null ? view.findViewById(R.id.top_view_inputview) : null;
        if (input instanceof UrlInputView) {
            ((UrlInputView) input).setShortcutInputText(text);
        }
    }

    public boolean isInLoad() {
        return inLoad;
    }

    public void setInLoad(boolean inLoad) {
        this.inLoad = inLoad;
    }

    public void updateOperatorState(boolean isShowSearch) {
    }

    public void updateStatus(EOperationStatus status, PageState state) {
    }

    public void refreshBookmark() {
    }

    public void clearInput() {
    }

    public boolean isInputFocused() {
        return false;
    }

    public void showInputPrompt() {
    }

    public void dismissInputPrompt() {
    }

    public boolean isPromptShowing() {
        return false;
    }

    public void hideBookmark(boolean isHide) {
    }

    public void setSecurityState(PageState.SecurityState securityState) {
    }

    // ---- life cycle ---------------------------------------------------------------------------

    public void setVisible(boolean visible) {
        View view = getView();
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        dismissMenu();
    }

    public void onDestroyView() {
    }

    public void setFullscreen(boolean isFullscreen) {
    }

    public void applyConfiguration(Configuration newConfig) {
        dismissMenu();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        applyConfiguration(newConfig);
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }
}
