/*
 * Drives the browser's top bar: URL and search input, search-engine icon, bookmark toggle,
 * operator button with its text label, URL action icon, security icon and a page-load progress
 * bar. The constructor adds the progress bar to topView, which comes from the base class, then
 * binds the views, wires the drop-down prompt and registers for theme changes. updateStatus() is
 * the main entry point, and each EOperationStatus decides which icons show and which drawable
 * level the operator and URL icons take. The click handlers later read those same drawable levels
 * back to choose an action, so the levels set in one place must match the cases handled in the
 * other. Bookmarks are read and written through the online app DAO. applyConfiguration()
 * re-inflates the bar and repeats the binding steps.
 */
package com.xp.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zxing.activity.CaptureActivity;
import com.xp.browser.R;
import com.xp.browser.controller.AppConfigManager;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.controller.ui.PhoneUi;
import com.xp.browser.controller.ui.Ui;
import com.xp.browser.db.DaoManager;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.locale.LocaleHelper;
import com.xp.browser.model.EOperationStatus;
import com.xp.browser.model.data.BookMarkBean;
import com.xp.browser.utils.AndroidUtils;
import com.xp.browser.utils.BrowserSettings3;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.StatusBarUtil2;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.ToastUtils2;
import com.xp.browser.widget.BrowserUrlInputView;

public class TopViewController extends BaseTopView {

    private LinearLayout inputParent;
    private ImageView searchEngineIcon;
    private ImageView bookmarkIcon;
    private BrowserUrlInputView urlInputView; // 输入框
    private ImageView operatorIcon;
    private TextView operatorText;
    private ImageView operatorDivider;
    private ProgressBar progressBar;
    private ImageView urlOperatorIcon;
    private ImageView secureIcon;
    private View contentView;

    /**
     * The LEVEL_ZERO_ALT and LEVEL_ONE_ALT levels are used for the secure icon, and LEVEL_ONE is
     * the bookmark level set when the fade-out ends.
     */
    private static final int LEVEL_ONE = 1;
    private static final int LEVEL_ZERO_ALT = 0;
    private static final int LEVEL_ONE_ALT = 1;
    private static final int ANIMATION_DURATION_MS = 300;
    /**
     * These are operatorIcon levels, and updateOperatorText() maps each one to a label: 0 none, 1
     * goto_search, 2 cancel, 3 search.
     */
    private static final int OPERATOR_LEVEL_EMPTY = 0;
    private static final int OPERATOR_LEVEL_GOTO_SEARCH = 1;
    private static final int OPERATOR_LEVEL_CANCEL = 2;
    /**
     * These are urlOperatorIcon levels, and onUrlOperatorClick() maps them to actions: 0 stops
     * loading, 1 clears the input, 2 reloads.
     */
    private static final int URL_LEVEL_CLEAR_OFF = 0;
    private static final int URL_LEVEL_CLEAR = 1;
    private static final int URL_LEVEL_STOP = 2;
    private static final int OPERATOR_LEVEL_SEARCH = 3;
    /**
     * NO_LEVEL (-1) makes updateSecureIcon() hide the secure icon instead of setting a level.
     */
    private static final int NO_LEVEL = -1;
    private static final int LEVEL_NONE = 0;

    /**
     * The order matters here. bindViews() must run before setupDropDown(), which uses
     * urlInputView, and setView() must run before anything uses topMenu.
     */
    public TopViewController(Context context, View uiController) {
        super(context);

        // 初始化进度条
        initProgressBar();

        // 绑定重要控件
        bindViews();

        // 设置下拉历史View
        setupDropDown(uiController);

        // 添加主题切换对象
        AppConfigManager.getInstance().addThemeListener(this);
        setView(uiController);

        updateSearchEngineIcon();
    }

    private void initProgressBar() {
        // The progress bar is inflated from its own layout with no parent and is then attached by
        // addProgressBarToTop().
        View view = layoutInflater.inflate(R.layout.webpage_load_progress, null);
        progressBar = view.findViewById(R.id.progressbar);
        addProgressBarToTop();
    }

    private void addProgressBarToTop() {
        if (null == progressBar) {
            return;
        }
        // The bar spans the full width at the dimen top_view_progress_height and is pinned to the
        // bottom of topView.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelOffset(
                        R.dimen.top_view_progress_height));
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        topView.addView(progressBar, p);
    }

    private void bindViews() {
        contentView = topView.findViewById(R.id.top_view_content);

        // The content view gets a top margin equal to the status bar height, so the bar content
        // starts below the status bar.
        int top = StatusBarUtil2.getStatusBarHeight(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentView.getLayoutParams());
        params.setMargins(0, top, 0, 0);
        contentView.setLayoutParams(params);

        // bindViews() also runs from applyConfiguration() after topView is re-inflated, so all
        // these fields then point at the new views.
        inputParent = topView.findViewById(R.id.top_view_input_parent);
        searchEngineIcon = topView.findViewById(R.id.top_view_search_engine);
        bookmarkIcon = topView.findViewById(R.id.top_view_bookmark);
        urlInputView = topView.findViewById(R.id.top_view_inputview);
        operatorIcon = topView.findViewById(R.id.top_view_operator);
        operatorText = topView.findViewById(R.id.top_view_operator_text);
        operatorDivider = topView.findViewById(R.id.top_view_operator_divi);
        urlOperatorIcon = topView.findViewById(R.id.top_view_url_operator);
        secureIcon = topView.findViewById(R.id.top_view_url_secure);

        searchEngineIcon.setOnClickListener(clickListener);
        bookmarkIcon.setOnClickListener(clickListener);
        operatorIcon.setOnClickListener(clickListener);
        urlOperatorIcon.setOnClickListener(clickListener);
        operatorText.setOnClickListener(clickListener);
    }

    // =================================
    // 下拉历史View
    // =================================
    public void setupDropDown(View uiController) {
        DropDownView promptView = uiController.findViewById(R.id.drop_down_view);
        promptView.setActivity(MainController.getInstance().getActivity());
        promptView.setUrlInputViewCallBack(urlInputView.getUrlInputViewCallBack());
        urlInputView.setPromptView(promptView);
    }

    @Override
    protected void setView(View contentView) {
        super.setView(contentView);
        // topMenu is set up by the base setView(), so the listener is attached only after the
        // super call.
        this.topMenu.setOnTopMenuChangeListener(this.topMenuChangeListener);
    }

    @Override
    public View getTopView() {
        return topView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public void updateOperatorState(boolean isShowSearch) {
        // The icon level and the label always change together here: true selects level 3 (search)
        // and false selects level 1 (goto_search).
        if (isShowSearch) {
            operatorIcon.setImageLevel(OPERATOR_LEVEL_SEARCH);
            updateOperatorText(OPERATOR_LEVEL_SEARCH);
        } else {
            operatorIcon.setImageLevel(OPERATOR_LEVEL_GOTO_SEARCH);
            updateOperatorText(OPERATOR_LEVEL_GOTO_SEARCH);
        }
    }

    private void updateOperatorText(int level) {
        if (null == operatorText) {
            return;
        }
        // A level outside 0 to 3 leaves the label as it was.
        switch (level) {
            case OPERATOR_LEVEL_EMPTY:
                setOperatorText("", R.color.color_cancel);
                break;
            case OPERATOR_LEVEL_GOTO_SEARCH:
                setOperatorText(context.getResources().getString(
                        R.string.goto_search),
                        R.color.color_search);
                break;
            case OPERATOR_LEVEL_CANCEL:
                setOperatorText(context.getResources().getString(R.string.cancel),
                        R.color.color_cancel);
                break;
            case OPERATOR_LEVEL_SEARCH:
                setOperatorText(context.getResources().getString(R.string.search),
                        R.color.color_search);
                break;
        }
    }

    private void setOperatorText(String text, int colorRes) {
        // Empty text hides both the label and its divider, and the colour is then ignored. Level 0
        // passes "" together with color_cancel, so that colour never shows.
        if (TextUtils.isEmpty(text)) {
            operatorDivider.setVisibility(View.GONE);
            operatorText.setVisibility(View.GONE);
        } else {
            operatorDivider.setVisibility(View.VISIBLE);
            operatorText.setVisibility(View.VISIBLE);
            operatorText.setText(text);
            operatorText.setTextColor(getColor(colorRes));
        }
    }

    @Override
    public void updateStatus(EOperationStatus status, PageState state) {
        // NORMAL and ON_LOAD hide the search-engine icon and refresh the bookmark icon, while
        // HIGHLIGHTED, EDIT_EMPTY and EDIT show the search-engine icon.
        switch (status) {
            case NORMAL:
                updateInputForState(state);
                resetToNormal();
                updateBookmarkIcon();
                searchEngineIcon.setVisibility(View.GONE);
                break;
            case HIGHLIGHTED:
                updateForHighlight(state);
                showHighlightButtons();
                searchEngineIcon.setVisibility(View.VISIBLE);
                break;
            case EDIT_EMPTY:
                showEditEmpty();
                searchEngineIcon.setVisibility(View.VISIBLE);
                break;
            case EDIT:
                showEdit();
                searchEngineIcon.setVisibility(View.VISIBLE);
                break;
            case ON_LOAD:
                updateOnLoad(state);
                resetOnLoadFinish();
                updateBookmarkIcon();
                searchEngineIcon.setVisibility(View.GONE);
                break;
            default:
        }
        // Every status, including any not listed above, is forwarded to the drop-down view.
        updateDropDownStatus(status);
    }

    private void updateDropDownStatus(EOperationStatus status) {
        // The drop-down view is looked up in the activity on each call, and nothing is done when
        // there is no activity or no such view.
        Activity activity = MainController.getInstance().getActivity();
        if (null == activity) {
            return;
        }
        DropDownView dropDownView = activity.findViewById(R.id.drop_down_view);
        if (dropDownView != null) {
            dropDownView.onOperationStatus(status);
        }
    }

    private void updateInputForState(PageState state) {
        // A navigation tab gets an empty input with the hint. Otherwise the page title is shown,
        // and only when it is non-empty, because hasUrl() tests the title.
        if (isNavigationTab()) {
            urlInputView.setHint(R.string.top_view_inputview_hint);
            urlInputView.setText("");
        } else {
            if (hasUrl(state)) {
                urlInputView.setText(state.getTitle());
            }
        }
    }

    private void resetToNormal() {
        // When getCoreCount returns 2 and the input text is blank, the icons are left exactly as
        // they were.
        if ((AndroidUtils.getCoreCount(context) == 2) && urlInputView.isBlankText(urlInputView.getText().toString())) {
            return;
        }
        if (isNavigationTab()) {
            secureIcon.setVisibility(View.GONE);
            bookmarkIcon.setVisibility(View.GONE);
            urlOperatorIcon.setVisibility(View.GONE);
            // The operator goes to level 0, so tapping it starts the QR scan.
            operatorIcon.setImageLevel(0);
            updateOperatorText(0);
        } else {
            MainController.getInstance().hideNewsTab();
            // The first argument goes straight to setVisibility, where 0 is View.VISIBLE. URL
            // level 2 makes a tap reload the page.
            setOperatorState(0, URL_LEVEL_STOP);
            operatorIcon.setImageLevel(0);
            updateOperatorText(0);
        }
    }

    private void updateForHighlight(PageState state) {
        // This trace shows how the input text is chosen. text starts as the original URL, and a
        // temp history entry with the same URL replaces it with that entry's title, the last match
        // winning. If the result then differs from the original URL and getUrl() is non-null, it
        // becomes getUrl(). So with original "a" and a history title "T", "T" differs from "a" and
        // the input shows getUrl(). With no matching entry it shows "a".
        String text = state.getOriginalUrl();
        if (MainController.getInstance().getCurrentTab() != null) {
            if (MainController.getInstance().getCurrentTab().getWebView() != null &&
                    (MainController.getInstance().getCurrentTab().getWebView() instanceof LYWebView)) {
                for (PageTempHistory history : ((LYWebView) MainController.getInstance().getCurrentTab().getWebView()).getTempHistorys()) {
                    if (state.getOriginalUrl() != null && state.getOriginalUrl().equals(history.getUrl())) {
                        text = history.getTitle();
                    }
                }
            }
        }
        if (text !=  null && state.getUrl() != null && !text.equals(state.getOriginalUrl())) {
            text = state.getUrl();
        }
        urlInputView.setText(text);
        // Selecting all makes the first keystroke replace the shown address.
        urlInputView.selectAll();
        Statistics2.onEventWithLabel("search_bar_click", "1");
        if (MainController.getInstance().isNavigationTab()) {
            Statistics2.onEvent(context, "onlineapp_website");
        }
    }

    private void showHighlightButtons() {
        secureIcon.setVisibility(View.GONE);
        bookmarkIcon.setVisibility(View.GONE);
        AndroidUtils.getCoreCount(context);
        // The URL icon is made visible at level 1, which onUrlOperatorClick() treats as clearing
        // the input.
        setOperatorState(0, URL_LEVEL_CLEAR);
    }

    private void showEditEmpty() {
        urlInputView.setHint(R.string.top_view_inputview_hint);
        secureIcon.setVisibility(View.GONE);
        bookmarkIcon.setVisibility(View.GONE);
        AndroidUtils.getCoreCount(context);
        urlOperatorIcon.setVisibility(View.GONE);
        // Operator level 2 with the cancel label is set, and tapping either one submits the input
        // with isSearch false.
        operatorIcon.setImageLevel(OPERATOR_LEVEL_CANCEL);
        updateOperatorText(OPERATOR_LEVEL_CANCEL);
    }

    private void showEdit() {
        secureIcon.setVisibility(View.GONE);
        bookmarkIcon.setVisibility(View.GONE);
        // The clear icon is shown and the operator goes to level 3, so tapping the icon or the
        // label submits the text as a search.
        setOperatorState(0, URL_LEVEL_CLEAR);
        operatorIcon.setImageLevel(OPERATOR_LEVEL_SEARCH);
        updateOperatorText(OPERATOR_LEVEL_SEARCH);
    }

    private void updateOnLoad(PageState state) {
        // The URL is written only when the title is empty, and otherwise the input keeps its text.
        if (!hasUrl(state)) {
            urlInputView.setHint("");
            urlInputView.setText(state.getUrl());
        }
    }

    private void resetOnLoadFinish() {
        MainController.getInstance().hideNewsTab();
        // During loading the URL icon sits at level 0, so a tap stops loading. The operator is at
        // level 0 with its label hidden, so a tap starts the scan.
        setOperatorState(0, URL_LEVEL_CLEAR_OFF);
        operatorIcon.setImageLevel(OPERATOR_LEVEL_EMPTY);
        updateOperatorText(OPERATOR_LEVEL_EMPTY);
    }

    private boolean hasUrl(PageState state) {
        // Despite the name, this checks the page title and returns true only for a non-null,
        // non-empty title.
        String url = state.getTitle();
        return (null != url) && !TextUtils.isEmpty(url);
    }

    private void setOperatorState(int show, int urlLevel) {
        // show must be a View visibility constant.
        urlOperatorIcon.setVisibility(show);
        urlOperatorIcon.setImageLevel(urlLevel);
    }

    @Override
    public void refreshBookmark() {
        updateBookmarkIcon();
    }

    public void updateSearchEngineIcon() {
        BrowserSettings3.setSearchEngineIcon(context, searchEngineIcon);
    }

    private void clearInputIfNavigation() {
        if (MainController.getInstance().isNavigationTab()) {
            clearInput();
        }
    }

    /**
     * 更新书签图标状态
     */
    private void updateBookmarkIcon() {
        // The global operation status is read here rather than the argument of updateStatus().
        // ON_LOAD disables the icon. NORMAL enables it with level 0 for a bookmarked URL and level
        // 1 otherwise, and a navigation tab always gets level 1. Any other status leaves the icon
        // unchanged.
        EOperationStatus status = AppConfigManager.getInstance().getOperationStatus();
        if (EOperationStatus.ON_LOAD == status) {
            bookmarkIcon.setEnabled(false);
            return;
        }
        if (EOperationStatus.NORMAL == status) {
            bookmarkIcon.setEnabled(true);
            if (isNavigationTab()) {
                bookmarkIcon.setImageLevel(1);
                return;
            }
            if (isBookmarked(getCurrentState().getUrl())) {
                bookmarkIcon.setImageLevel(0);
            } else {
                bookmarkIcon.setImageLevel(1);
            }
        }
    }

    private void animateBookmarkIcon() {
        // This runs after toggleBookmark(), so the check sees the new state: a page just added
        // fades in, and a page just removed fades out.
        if (isBookmarked(getCurrentState().getUrl())) {
            fadeInBookmarkIcon();
        } else {
            fadeOutBookmarkIcon();
        }
    }

    private void fadeInBookmarkIcon() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(ANIMATION_DURATION_MS);
        // Level 0 is set before the fade-in starts, so the bookmarked image is the one that
        // appears.
        bookmarkIcon.setImageLevel(0);
        bookmarkIcon.startAnimation(animation);
    }

    private void fadeOutBookmarkIcon() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(ANIMATION_DURATION_MS);
        // The level is switched to 1 only when the fade-out ends, so the old image is the one that
        // fades. Without fillAfter, the view returns to full opacity afterwards.
        animation.setAnimationListener(fadeOutListener);
        bookmarkIcon.startAnimation(animation);
    }

    private void onBookmarkClick() {
        toggleBookmark();
        animateBookmarkIcon();
    }

    private boolean isNavigationTab() {
        return MainController.getInstance().isNavigationTab();
    }

    private void toggleBookmark() {
        PageState state = getCurrentState();
        String url = state.getUrl();
        String title = state.getTitle();
        Bitmap icon = state.getFavicon();
        // Bookmark state is keyed by URL in the online app DAO. A present URL is deleted, with a
        // toast and an event, and a missing URL is added.
        if (isBookmarked(url)) {
            DaoManager.getInstance(context).getOnlineAppDao().deleteByUrl(url);
            ToastUtils2.show(context, context.getString(R.string.bookmark_delete));
            Statistics2.onEvent(context, "changtab_remove");
            return;
        }
        addBookmark(url, title, icon);
    }

    private PageState getCurrentState() {
        return AppConfigManager.getInstance().getCurrentState();
    }

    private boolean isBookmarked(String url) {
        return DaoManager.getInstance(context).getOnlineAppDao().containsUrl(url);
    }

    private void addBookmark(String url, String title, Bitmap icon) {
        BookMarkBean bean = new BookMarkBean();
        bean.setTitle(title);
        bean.setUrl(url);
        bean.setIcon(icon);
        // A null result from insert() is treated as a failed add.
        if (DaoManager.getInstance(context).getOnlineAppDao().insert(bean) != null) {
            ToastUtils2.show(context, context.getString(R.string.bookmark_add_success));
            Statistics2.onEvent(context, "changtab_add");
        } else {
            ToastUtils2.show(context, context.getString(R.string.bookmark_add_failed));
        }
    }

    private void onUrlOperatorClick() {
        // The action comes from the drawable's current level, so it follows whatever the last
        // setOperatorState() call chose.
        int level = urlOperatorIcon.getDrawable().getLevel();
        switch (level) {
            case 0:
                MainController.getInstance().stopLoading();
                break;
            case 1:
                urlInputView.setText("");
                Statistics2.onEvent(context, "search_clear_words");
                break;
            case 2:
                MainController.getInstance().reload();
                break;
            default:
                break;
        }
    }

    private void onOperatorClick() {
        // Level 0 starts a scan, levels 1 and 2 submit with isSearch false, and level 3 submits
        // with isSearch true. Each level logs its own event label where one is sent.
        int level = operatorIcon.getDrawable().getLevel();
        switch (level) {
            case OPERATOR_LEVEL_EMPTY:
                startScan();
                break;
            case OPERATOR_LEVEL_GOTO_SEARCH:
                submitInput(false);
                Statistics2.onEventWithLabel(context, "search_click", "10");
                break;
            case OPERATOR_LEVEL_CANCEL:
                submitInput(false);
                break;
            case OPERATOR_LEVEL_SEARCH:
                submitInput(true);
                Statistics2.onEventWithLabel(context, "search_click", "00");
                break;
            default:
                break;
        }
    }

    private void onOperatorTextClick() {
        // The action is chosen by comparing the shown label with the localized strings, not by the
        // icon level. cancel submits with false, while goto_search and search both submit with
        // true. An empty label matches none of them and does nothing.
        String text = operatorText.getText().toString().trim();
        String cancel = context.getResources().getString(R.string.cancel);
        String gotoSearch = context.getResources().getString(R.string.goto_search);
        String search = context.getResources().getString(R.string.search);
        if (TextUtils.equals(text, cancel)) {
            submitInput(false);
        } else if (TextUtils.equals(text, gotoSearch) || TextUtils.equals(text, search)) {
            submitInput(true);
            Statistics2.onEventWithLabel(context, "search_click", "00");
        }
    }

    private void startScan() {
        Activity activity = MainController.getInstance().getActivity();
        Intent intent = new Intent();
        intent.setClass(activity, CaptureActivity.class);
        // The scan screen is started for a result with request code 201, so its result comes back
        // through the activity's onActivityResult.
        activity.startActivityForResult(intent, 201);
        Statistics2.onEventWithLabel("scan_click", "1");
    }

    private void submitInput(boolean isSearch) {
        urlInputView.searchCurrentText(isSearch);
    }

    public void setShortcutInputText(String url) {
        urlInputView.setShortcutInputText(url);
    }

    @Override
    public void clearInput() {
        // Besides emptying the text, the URL icon and the secure icon are hidden as well.
        urlInputView.clearText();
        urlOperatorIcon.setVisibility(View.GONE);
        secureIcon.setVisibility(View.GONE);
    }

    @Override
    public boolean isInputFocused() {
        return urlInputView.isInputFocused();
    }

    @Override
    public void showInputPrompt() {
        // UrlInputView.dismissPrompt opens the prompt (it shows it when it is not showing).
        urlInputView.dismissPrompt();
    }

    @Override
    public void dismissInputPrompt() {
        // Mode 0 clears the focus and closes the prompt.
        urlInputView.setInputMode(0);
    }

    @Override
    public boolean isPromptShowing() {
        return urlInputView.isPromptShowing();
    }

    @Override
    public void hideBookmark(boolean isHide) {
        if (isHide) {
            bookmarkIcon.setVisibility(View.GONE);
        } else {
            bookmarkIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void applyConfiguration(Configuration config) {
        // The progress bar is detached from the old topView first, because a view that still has a
        // parent cannot be added to the new one. createView() then replaces topView, and
        // bindViews() and setupDropDown() rebind everything to the new views.
        topView.removeView(progressBar);
        createView();
        addProgressBarToTop();
        onThemeChanged();
        bindViews();
        Activity activity = MainController.getInstance().getActivity();
        if (null != activity) {
            setupDropDown(activity.getWindow().getDecorView());
        }
        updateSearchEngineIcon();
        super.applyConfiguration(config);
        AppConfigManager.getInstance().refreshConfig();
        Resources resources = context.getResources();
        LocaleHelper localeHelper = LocaleHelper.getInstance();
        Configuration configuration = resources.getConfiguration();
        // When the incoming locale differs from the current resources' locale, the method returns
        // before the hint is reset and applyTheme() runs.
        if (!localeHelper.isSameLocale(configuration, config)) {
            return;
        }
        urlInputView.setHint(R.string.top_view_inputview_hint);
        applyTheme();
    }

    @Override
    public void setFullscreen(boolean isFullscreen) {
    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void setSecurityState(PageState.SecurityState securityState) {
        // SECURE maps to level 0, and MIXED or BAD_CERTIFICATE map to level 1. Any other state,
        // including null, stays at NO_LEVEL and hides the icon.
        int level = NO_LEVEL;
        if (securityState == PageState.SecurityState.SECURITY_STATE_SECURE) {
            level = LEVEL_ZERO_ALT;
        } else if ((securityState == PageState.SecurityState.SECURITY_STATE_MIXED)
                || (securityState == PageState.SecurityState.SECURITY_STATE_BAD_CERTIFICATE)) {
            level = LEVEL_ONE_ALT;
        }
        updateSecureIcon(level);
    }

    private void updateSecureIcon(int level) {
        if (null == secureIcon) {
            return;
        }
        if (NO_LEVEL == level) {
            secureIcon.setVisibility(View.GONE);
        } else {
            secureIcon.setImageLevel(level);
            secureIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 屏幕切换时,重新创建view
     */
    @Override
    protected void createView() {
        // Every field bound in bindViews() points at the old views until bindViews() runs again.
        topView = (RelativeLayout) layoutInflater.inflate(R.layout.top_view, null);
    }

    public final View getView() {
        return topView;
    }

    @Override
    public void onThemeChanged() {
        if (AndroidUtils.getCoreCount(context) == 2) {
        }
    }

    @Override
    public void applyTheme() {
    }

    private ColorStateList getColorStateList(int colorRes) {
        return context.getResources().getColorStateList(colorRes);
    }

    private void updateTopViewBackground() {
        // Each of the update helpers below starts from the day resource and swaps in the dark
        // variant only when ThemeManager reports night mode.
        int colorBg = getColor(R.color.white);
        if (isNightMode()) {
            colorBg = getColor(R.color.navigation_page_bg_dark);
        }
        topView.setBackgroundColor(colorBg);
    }

    private void updateInputBackground() {
        int backgroundRes = R.drawable.search_input_bg;
        if (isNightMode()) {
            backgroundRes = R.color.navigation_menu_bg_dark;
        }
        inputParent.setBackgroundResource(backgroundRes);
    }

    private void updateTextColor() {
        int textColor = getColor(R.color.view_look_item_press);
        if (isNightMode()) {
            textColor = getColor(R.color.secondry_text_color_dark);
        }
        urlInputView.setTextColor(textColor);
    }

    private void updateHintColor() {
        String text = urlInputView.getText().toString();
        // 清空文本后设置hint颜色,再恢复文本
        urlInputView.setText("");
        int hintTextColor = getColor(R.color.url_inputview_hint_color);
        if (isNightMode()) {
            hintTextColor = getColor(R.color.secondry_text_color_dark);
        }
        urlInputView.setHintTextColor(hintTextColor);
        urlInputView.setText(text);
    }

    /**
     * 更新书签图标
     */
    private void updateBookmarkImage() {
        int imgBookmark = R.drawable.bookmark_switcher_level_list;
        if (isNightMode()) {
            imgBookmark = R.drawable.bookmark_switcher_level_list_dark;
        }
        bookmarkIcon.setImageResource(imgBookmark);
    }

    /**
     * 更新操作
     */
    private void updateOperatorImage() {
        int imgDrawable = R.drawable.top_view_operator_level_list;
        if (isNightMode()) {
            imgDrawable = R.drawable.top_view_operator_level_list_dark;
        }
        operatorIcon.setImageResource(imgDrawable);
    }

    /**
     * 更新安全图标
     */
    private void updateSecureImage() {
        int imgSecure = R.drawable.top_view_secure;
        if (isNightMode()) {
            imgSecure = R.drawable.top_view_secure_dark;
        }
        secureIcon.setImageResource(imgSecure);
    }

    /**
     * 更新地址选项图标
     */
    private void updateUrlOperatorImage() {
        int imgUrlOperator = R.drawable.top_view_url_operator_level_list;
        if (isNightMode()) {
            imgUrlOperator = R.drawable.top_view_url_operator_level_list_dark;
        }
        urlOperatorIcon.setImageResource(imgUrlOperator);
    }

    /**
     * 更新书签背景
     */
    private void updateBookmarkBackground(View bookmarkView) {
        int bookmarkBg = R.drawable.top_view_bookmark_bg_selector;
        if (isNightMode()) {
            bookmarkBg = R.drawable.top_view_bookmark_bg_selector_dark;
        }
        bookmarkView.setBackgroundResource(bookmarkBg);
    }

    /**
     * 更新搜索按钮
     */
    private void updateSearchAlpha() {
        float searchAlpha = 1.0f;
        // In night mode the search-engine icon is drawn at half opacity.
        if (isNightMode()) {
            searchAlpha = 0.5f;
        }
        searchEngineIcon.setAlpha(searchAlpha);
    }

    private void updateProgressDrawable() {
        Drawable progressDrawable = getDrawable(R.drawable.webview_progress_bg);
        if (isNightMode()) {
            progressDrawable = getDrawable(R.drawable.webview_progress_bg_dark);
        }
        progressBar.setProgressDrawable(progressDrawable);
    }

    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    private int getColor(int resId) {
        return context.getResources().getColor(resId);
    }

    private Drawable getDrawable(int resId) {
        return context.getResources().getDrawable(resId);
    }

    public void setContainerVisibility(int visibility) {
        // topView is null-checked before use, and after the visibility change only a PhoneUi
        // controller restores its center layout.
        if (topView != null) {
            topView.setVisibility(visibility);
        }
        Ui uiController = MainController.getInstance().getController();
        if (uiController instanceof PhoneUi) {
            ((PhoneUi) uiController).restoreCenterLayout();
        }
    }

    public String getInputText() {
        BrowserUrlInputView inputView = urlInputView;
        // An empty string is returned while the input view is not bound.
        if (inputView != null) {
            return inputView.getText().toString();
        }
        return "";
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The five views registered in bindViews() share this listener, which dispatches on
            // the view id.
            switch (id) {
                case R.id.top_view_search_engine:
                    Statistics2.onEvent("changtab_search_engine_click");
                    DialogUtil2.showSearchEngineDialog(context, searchEngineListener);
                    break;
                case R.id.top_view_bookmark:
                    onBookmarkClick();
                    break;
                case R.id.top_view_operator:
                    onOperatorClick();
                    break;
                case R.id.top_view_url_operator:
                    onUrlOperatorClick();
                    break;
                case R.id.top_view_operator_text:
                    onOperatorTextClick();
                    break;
                default:
                    break;
            }
        }
    };

    private ButtonCallback searchEngineListener = new ButtonCallback() {
        @Override
        public void onChoice(int position) {
            // The chosen list position is logged and stored as the search engine index.
            Statistics2.onEventWithLabel(context, "settings_searchengine_change", String.valueOf(position));
            BrowserSettings3.setSearchEngineIndex(position);
        }
    };

    private Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Level 1 is the "not bookmarked" image, set once the old image has faded away.
            bookmarkIcon.setImageLevel(LEVEL_ONE);
        }
    };

}
