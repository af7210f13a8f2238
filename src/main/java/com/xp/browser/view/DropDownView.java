/*
 * Shows the search drop-down under the URL input: a hot-words area filled from HotWordsManager
 * four words at a time, a history and suggestion list driven by a SuggestionAdapter, a clipboard
 * quick-search row, and a shortcut bar that follows the soft keyboard. init inflates the layout
 * and registers with both HotWordsManager and ListenerRegistry, and detachListeners removes both
 * registrations. showPrompt and hidePrompt toggle the shared visible flag, and each time this view
 * becomes visible the hot words are read again. Typed text arrives through updateInput, which
 * switches between the hot-words page and suggestions and forwards the text to the
 * UrlInputCallback. setUrlInputViewCallBack and setAdapter must be called for that forwarding to
 * happen, and setActivity must be called before any theme refresh.
 */
package com.xp.browser.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.xp.browser.R;
import com.xp.browser.controller.HotWordsChangedListener;
import com.xp.browser.controller.ListenerRegistry;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.SearchManager;
import com.xp.browser.controller.SoftKeyboardWatcher;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.db.DaoManager;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.locale.LocaleHelper;
import com.xp.browser.model.EOperationStatus;
import com.xp.browser.model.data.HotWord;
import com.xp.browser.model.data.SuggestBean;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.CacheManager;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.HotWordsManager;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.NavigationBarUtils;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.UrlUtils;
import com.xp.browser.view.adapter.SuggestionAdapter;
import com.xp.browser.widget.PromptContract;
import com.xp.browser.widget.UrlInputView;

import java.util.List;

/**
 * 搜索记录弹窗（搜索历史&热词页面）
 */

public class DropDownView extends FrameLayout implements PromptContract.PromptView {
    /**
     * Number of hot words on one page; the page starts at hotWordsPosition and ends this many
     * words later.
     */
    private static final int HOT_WORDS_PAGE_SIZE = 4;
    private View rootView;
    /**
     * True between showPrompt and hidePrompt; both return early when already in the requested
     * state, so repeated calls do not run updateWebViewScroll again.
     */
    private boolean visible = false;
    private Context context;
    private LinearLayout dropDownContainer;
    private RelativeLayout hotWordsParent;
    private TextView hotWordsText;
    private TextView hotWordsRefresh;
    private FlowLayout hotFlowView;
    private SuggestListView suggestListView;
    private View hotsiteBottomDividerRight;
    private View deleteHistoryParent;
    private TextView deleteHistoryText;

    private View deleteHistoryDividerBottom;

    private View suggestListBottomLine;
    private View deleteHistoryDividerAlt;
    private Activity activity;
    /**
     * Start index of the current hot-word page in the cached list; new loads set it to 0, the
     * refresh button adds four, and onCountChanged sets it directly.
     */
    private int hotWordsPosition = 0;
    private UrlInputView.UrlInputCallback urlInputCallback;
    private SuggestionAdapter suggestAdapter;

    //fast search
    private View fastSearchLayout;
    private View fastItemDivider;
    private TextView fastSearchText;
    private TextView searchButton;
    //常驻键盘上方的模块
    private ShortcutInputView shortcutInputView;

    /**
     * Last clipboard text offered for quick search, persisted through BrowserSettings2;
     * checkClipboard skips text equal to it, so the same clipboard content is offered only once,
     * even across restarts.
     */
    private String searchWord = "";
    private LayoutParams layoutParams = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);

    /**
     * Theme last applied by refreshThemeIfChanged; it starts false, so the first showPrompt in
     * night mode restyles everything.
     */
    private boolean nightMode;

    /**
     * Keeps the shortcut bar just above the keyboard while the prompt is open and hides it when
     * the keyboard closes.
     */
    SoftKeyboardWatcher.SoftKeyboardCallback softKeyboardListener = new SoftKeyboardWatcher.SoftKeyboardCallback() {
        /**
         * 键盘弹出时，将快捷输入栏移到键盘上方
         * @param height
         */
        @Override
        public void onKeyboardShown(int height) {
            // While the prompt is closed the bar's visibility and position are left untouched.
            if (isPromptShowing()) {
                shortcutInputView.setVisibility(VISIBLE);
                // A non-zero value of this global setting shifts the bar up by the full keyboard
                // height; otherwise the navigation bar height is added back, so an 800 px keyboard
                // with a 120 px bar gives a translation of -680.
                boolean isOpenNavigationBar = Settings.Global.getInt(shortcutInputView.getContext().getContentResolver(), "force_fsg_nav_bar", 0) != 0;
                LogUtils.verbose("tester", "onSoftKeyboardOpened 111111111 activityRootView.getNavigationBarHeight() = " + NavigationBarUtils.getNavigationBarHeight(rootView.getContext()) + " ： " + isOpenNavigationBar);
                if (isOpenNavigationBar) {
                    shortcutInputView.setTranslationY(-height);
                } else {
                    shortcutInputView.setTranslationY(-height + NavigationBarUtils.getNavigationBarHeight(rootView.getContext()));
                }
            }
        }

        @Override
        public void onKeyboardHidden() {
            // Hides the bar whether or not the prompt is open, so it never lingers without a
            // keyboard.
            if (shortcutInputView.getVisibility() == VISIBLE) {
                shortcutInputView.setVisibility(GONE);
            }
        }
    };

    /**
     * Every constructor runs the same init, so inflating from XML and creating in code give the
     * same state.
     */
    public DropDownView(Context context) {
        super(context);
        init(context);
    }

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DropDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The Activity argument is not kept; setActivity still has to be called before theming.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DropDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes, Activity mainActivity) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 动态渲染
     */
    private void init(Context context) {
        this.context = context;
        // Inflated without a parent, then added as the single match-parent child in init.
        rootView = LayoutInflater.from(context).inflate(R.layout.drop_down, null);
        dropDownContainer = rootView.findViewById(R.id.drop_down_view);
        hotWordsParent = rootView.findViewById(R.id.hot_words_parent);
        hotWordsText = rootView.findViewById(R.id.hot_words_text);
        hotWordsRefresh = rootView.findViewById(R.id.hot_words_refresh);
        hotFlowView = rootView.findViewById(R.id.hot_flow_view);
        suggestListView = rootView.findViewById(R.id.suggestion_listview);
        hotsiteBottomDividerRight = rootView.findViewById(R.id.hotsite_bottom_divider_right);
        deleteHistoryParent = rootView.findViewById(R.id.delete_history_parent);
        deleteHistoryText = rootView.findViewById(R.id.delete_history_text);
        shortcutInputView = rootView.findViewById(R.id.shortcut_input_view);

        deleteHistoryDividerBottom = rootView.findViewById(R.id.delete_history_divider_bottom);
        suggestListBottomLine = rootView.findViewById(R.id.suggest_list_bottom_line);
        deleteHistoryDividerAlt = rootView.findViewById(R.id.delete_history_divider_bottom);

        //fast search
        fastSearchLayout = rootView.findViewById(R.id.fast_search_layout);
        fastItemDivider = fastSearchLayout.findViewById(R.id.fast_item_divide);
        fastSearchText = fastSearchLayout.findViewById(R.id.fast_search_text);
        searchButton = fastSearchLayout.findViewById(R.id.search);

        // The hot-words area stays hidden until showHotWordsPage has words to show.
        hotWordsParent.setVisibility(View.GONE);

        deleteHistoryText.setOnClickListener(clickListener);
        hotWordsRefresh.setOnClickListener(clickListener);
        fastSearchLayout.setOnClickListener(clickListener);
        addView(rootView, layoutParams);

        // Listeners are registered before loadHotWordsIfEmpty so that the result of the fetch it
        // starts reaches hotWordsLoadCallback.
        HotWordsManager.getInstance().addListener(hotWordsLoadCallback);
        registerHotWordsListener();
        // 加载热词
        loadHotWordsIfEmpty();

        // The watcher observes the inflated root and reports keyboard changes to
        // softKeyboardListener.
        keyboardWatcher = new SoftKeyboardWatcher(rootView);
        keyboardWatcher.setSoftKeyboardCallback(softKeyboardListener);

        // Restores the persisted word so clipboard text offered before a restart is not offered
        // again.
        loadLastSearchWord();
    }

    private void loadLastSearchWord() {
        searchWord = BrowserSettings2.getFastSearch();
    }

    /**
     * Builds a search URL from the trimmed word, loads it through MainController and leaves search
     * mode; an empty word does nothing.
     */
    private void searchFastWord() {
        if (TextUtils.isEmpty(searchWord)) {
            return;
        }
        Statistics2.onEvent(context, "search_fast_word");
        String searchUrl = UrlUtils.getSearchUrl(searchWord.toString().trim());
        MainController.getInstance().onUrlLoaded(searchUrl);
        SearchManager.getInstance().exitSearch();
    }

    private SoftKeyboardWatcher keyboardWatcher;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 设置activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    /**
     * 注册热词监听
     */
    private void registerHotWordsListener() {
        ListenerRegistry.getInstance().addListener(hotWordsCallback);
    }

    /**
     * 取消热词监听
     */
    private void unregisterHotWordsListener() {
        ListenerRegistry.getInstance().removeListener(hotWordsCallback);
    }

    /**
     * 获取热词
     */
    public void getHotWords() {
        // With a non-empty cache the current page is drawn at once; otherwise a fetch starts and
        // its result comes back through hotWordsLoadCallback.onHotWordsLoaded.
        List<HotWord> cachedHotWords = HotWordsManager.getInstance().getCachedHotWords();
        // 有热词直接显示
        if (cachedHotWords.size() > 0) {
            showHotWords(cachedHotWords);
        } else {
            HotWordsManager.getInstance().start();
        }
    }

    /**
     * 如果没有热词，则加载热词
     */
    public void loadHotWordsIfEmpty() {
        // Starts a fetch when the cache is empty but, unlike getHotWords, never draws the cached
        // words.
        List<HotWord> cachedHotWords = HotWordsManager.getInstance().getCachedHotWords();
        if (cachedHotWords.size() <= 0) {
            // 热词没有拉取成功
            HotWordsManager.getInstance().start();
        }
    }

    /**
     * 热词都不显示则隐藏热词区域
     */
    public void hideHotWordsIfEmpty() {
        // The flow's count is its child count, which is 0 after addHotWords got an empty or null
        // list.
        if (hotFlowView.getDisplayHotDataCount() == 0) {
            hotWordsParent.setVisibility(View.GONE);
        }
    }

    /**
     * 设置适配器
     */
    @Override
    public void setAdapter(SuggestionAdapter adapter) {
        // Kept so showSuggestions can reset it and getSuggestionPosition can search it; the
        // adapter is also given the list view.
        suggestAdapter = adapter;
        suggestListView.setAdapter(adapter);
        adapter.setListView(suggestListView);
    }

    /**
     * 设置搜索历史listView回调
     *
     * @param searchHistoryListViewCallBack
     */
    @Override
    public void setSearchHistoryListViewCallBack(PromptContract.PromptView.SuggestionClickListener searchHistoryListViewCallBack) {
        suggestListView.setSearchHistoryListViewCallBack(searchHistoryListViewCallBack);
    }

    /**
     * 关闭提示框
     */
    @Override
    public void hidePrompt() {
        // Hiding changes the page layout, so MainController is asked to update the web view scroll
        // in both directions.
        if (!visible) {
            return;
        }
        visible = false;
        setVisibility(View.GONE);
        MainController.getInstance().updateWebViewScroll();
    }

    /**
     * 打开提示框
     */
    @Override
    public void showPrompt() {
        if (visible) {
            return;
        }
        visible = true;
        setVisibility(View.VISIBLE);
        // Theme is checked on each opening, because night mode may have changed while the prompt
        // was closed.
        refreshThemeIfChanged();
        MainController.getInstance().updateWebViewScroll();
    }

    /**
     * 提示框是否显示
     */
    @Override
    public boolean isPromptShowing() {
        return visible;
    }

    /**
     * 异步清除搜索历史
     */
    private void clearSearchHistoryAsync() {
        // Clears the table behind getBannerDao and the cached history, then asks the input
        // callback to show suggestions for empty text; each confirmed clear starts a new thread.
        new Thread(new Runnable() {
            public void run() {
                DaoManager.getInstance(context)
                        .getBannerDao()
                        .clear();
                CacheManager.getInstance().setHistory(null);
                if (urlInputCallback != null) {
                    urlInputCallback.showSuggestions("");
                }
            }
        }).start();
    }

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.delete_history_text: {
                    // 清缓存
                    DialogUtil2.showClearSearchCacheDialog(v.getContext(), clearHistoryCallback);
                    break;
                }
                case R.id.hot_words_refresh:
                    // Moves one page of four forward; showHotWordsPage wraps back to 0 when that
                    // page would run past the end of the list.
                    setPosition(hotWordsPosition + 4);
                    getHotWords();
                    Statistics2.onEvent(context, "search_hotwords_change");
                    break;
                case R.id.fast_search_layout:
                    searchFastWord();
                    logEvent("search_clipboard");
                    break;
            }
        }
    };

    /**
     * 清除缓存弹窗回调
     */
    private ButtonCallback clearHistoryCallback = new ButtonCallback() {

        @Override
        public void onClick(View view) {
            clearSearchHistoryAsync();
            Statistics2.onEvent(context, "search_cliear_history");
        }
    };

    /**
     * Change notifications from ListenerRegistry redraw the current page and then hide the area if
     * no words ended up in the flow.
     */
    private HotWordsChangedListener hotWordsCallback = new HotWordsChangedListener() {

        @Override
        public void onHotWordsChanged() {
            getHotWords();
            hideHotWordsIfEmpty();
        }

    };

    /**
     * 处理热词
     *
     * @param hotWords
     */
    private void showHotWords(List<HotWord> hotWords) {
        // 搜索不为空时，隐藏热词
        boolean hideHotWords = urlInputCallback != null && !TextUtils.isEmpty(urlInputCallback.getCurrentText());
        if (hideHotWords) {
            hotWordsParent.setVisibility(View.GONE);
            return;
        }
        showHotWordsPage(hotWords);
    }


    /**
     * Receives fetch results and paging updates from HotWordsManager.
     */
    private HotWordsManager.HotWordsListener hotWordsLoadCallback = new HotWordsManager.HotWordsListener() {
        @Override
        public void onHotWordsLoaded(List<HotWord> hotWords) {
            handleHotWords(hotWords);
        }

        private void handleHotWords(List<HotWord> hotWords) {
            // A null or empty result is ignored, leaving the words already shown.
            if (hotWords != null && hotWords.size() > 0) {
                // A freshly loaded list always starts from its first page.
                setPosition(0);
                showHotWords(hotWords);
            }
        }

        @Override
        public void onIndexChanged(int index) {

        }

        @Override
        public void onHotWordsUpdated(List<HotWord> hotWords) {
            handleHotWords(hotWords);
        }

        @Override
        public void onCountChanged(int count) {
            // An outside count becomes the page start index without bounds checks;
            // showHotWordsPage wraps it if needed.
            setPosition(count);
        }

        @Override
        public void onLoadError(VolleyError volleyError) {
            showError(volleyError);
        }
    };

    /**
     * 显示热词
     *
     * @param hotWords
     */
    private void showHotWordsPage(List<HotWord> hotWords) {
        // With four words or fewer the flow shows them all.
        hotWordsParent.setVisibility(View.VISIBLE);
        // With 10 words and position 4 the page is words 4 to 7 and 8 is reported; another refresh
        // gives position 8, 8 + 4 > 10, so the page wraps to words 0 to 3.
        int size = hotWords.size();
        if (size > HOT_WORDS_PAGE_SIZE) {
            resetPositionIfBeyond(size);
            List<HotWord> displayHotWords = hotWords.subList(hotWordsPosition,
                    hotWordsPosition + HOT_WORDS_PAGE_SIZE);
            hotFlowView.addHotWords(displayHotWords);
            // Reports the end index of the page just shown, i.e. the start of the next page.
            HotWordsManager.getInstance().notifyIndexChanged(hotWordsPosition + HOT_WORDS_PAGE_SIZE);
        } else {
            hotFlowView.addHotWords(hotWords);
        }
    }

    /**
     * 超出范围时重置位置
     *
     * @param sizeOfHotWords
     */
    private void resetPositionIfBeyond(int sizeOfHotWords) {
        // The page must fit entirely; a partial last page is never shown, and the view wraps to
        // the start instead.
        if (hotWordsPosition + HOT_WORDS_PAGE_SIZE > sizeOfHotWords) {
            setPosition(0);
        }
    }

    /**
     * 设置位置
     *
     * @param position
     */
    private void setPosition(int position) {
        LogUtils.debug("DropDownView", "setPosition:" + position);
        hotWordsPosition = position;
    }

    /**
     * 呈现错误
     *
     * @param volleyError
     */
    private void showError(VolleyError volleyError) {
        int res;
        // Missing or failed connections get the network-unavailable message; every other Volley
        // error gets the generic network error.
        if (volleyError instanceof NetworkError || volleyError instanceof NoConnectionError) {
            res = R.string.http_errmsg_network_unavailable;// 无网络
        } else {
            res = R.string.network_error;// 网络异常
        }
        String tip = getResources().getString(res);
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置搜索历史的隐藏还是显示
     *
     * @param value
     */
    public void setSearchHistoryTopVisibility(boolean value) {
        // True hides every part of the history header; false shows them only when the trimmed
        // input is empty.
        if (value) {
            hotsiteBottomDividerRight.setVisibility(View.GONE);
            deleteHistoryParent.setVisibility(View.GONE);
            deleteHistoryDividerBottom.setVisibility(View.GONE);
            suggestListBottomLine.setVisibility(View.GONE);
            deleteHistoryDividerAlt.setVisibility(View.GONE);
        } else {
            if (isInputEmpty()) {
                hotsiteBottomDividerRight.setVisibility(View.VISIBLE);
                deleteHistoryParent.setVisibility(View.VISIBLE);
                deleteHistoryDividerBottom.setVisibility(View.VISIBLE);
                suggestListBottomLine.setVisibility(View.VISIBLE);
                deleteHistoryDividerAlt.setVisibility(View.VISIBLE);
            } else {
                hotsiteBottomDividerRight.setVisibility(View.GONE);
                deleteHistoryParent.setVisibility(View.GONE);
                deleteHistoryDividerBottom.setVisibility(View.GONE);
                suggestListBottomLine.setVisibility(View.GONE);
                deleteHistoryDividerAlt.setVisibility(View.GONE);
            }

        }
    }

    private boolean isInputEmpty() {
        // Without a callback the input counts as non-empty, so the history header stays hidden.
        if (urlInputCallback == null) {
            return false;
        }
        return TextUtils.isEmpty(urlInputCallback.getCurrentText().trim());
    }

    @Override
    public void setUrlInputView(com.xp.browser.widget.UrlInputView inputView) {

    }

    /**
     * inputValue-输入值
     * deleteKeyDown-keyCode是否为删除键
     */
    @Override
    public void updateInput(String inputValue, boolean deleteKeyDown) {
        // Key presses that delete text are ignored entirely, so deleting never switches between
        // the two pages.
        if (deleteKeyDown) {
            return;
        }
        if (TextUtils.isEmpty(inputValue)) {
            showHotWordsView();
        } else {
            showSuggestions(inputValue);
        }
    }

    /**
     * 显示建议页面
     *
     * @param inputValue:当前输入值
     */
    private void showSuggestions(String inputValue) {
        // Hot words and the history header are hidden first, so they disappear even when no
        // callback is set.
        hotsiteBottomDividerRight.setVisibility(View.GONE);
        deleteHistoryParent.setVisibility(View.GONE);
        deleteHistoryDividerBottom.setVisibility(View.GONE);
        hotWordsParent.setVisibility(View.GONE);
        hotFlowView.setVisibility(View.GONE);
        if (urlInputCallback == null) {
            return;
        }
        urlInputCallback.setCurrentText(inputValue);
        if (suggestAdapter != null) {
            suggestAdapter.reset();
        }
    }

    /**
     * 显示热词页面
     */
    private void showHotWordsView() {
        // The hot-words area comes back only if the flow already holds words; it is never refilled
        // here.
        if (hotFlowView.getDisplayHotDataCount() > 0) {
            hotFlowView.setVisibility(View.VISIBLE);
            hotWordsParent.setVisibility(View.VISIBLE);
        }
        if (urlInputCallback == null) {
            return;
        }
        // Null tells the input callback there is no current text.
        urlInputCallback.setCurrentText(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Resources appResources = context.getResources();
        // Texts are reset only when LocaleHelper reports the locale as unchanged.
        if (LocaleHelper.getInstance().isSameLocale(appResources.getConfiguration(), newConfig)) {
            refreshTexts();
        }
    }

    /**
     * 文本刷新
     */
    private void refreshTexts() {
        // The views are looked up through the main activity and replace the field references taken
        // from the inflated layout.
        Activity mainActivity = MainController.getInstance().getActivity();
        if (mainActivity == null) {
            return;
        }
        deleteHistoryText = mainActivity.findViewById(R.id.delete_history_text);
        hotWordsText = mainActivity.findViewById(R.id.hot_words_text);
        hotWordsRefresh = mainActivity.findViewById(R.id.hot_words_refresh);
        deleteHistoryText.setText(R.string.delete_history_text);
        hotWordsText.setText(R.string.hot_words_text);
        hotWordsRefresh.setText(R.string.hot_words_refresh);
    }

    private void logEvent(String event) {
        Statistics2.onEvent(event);
    }

    private void refreshThemeIfChanged() {
        // Restyling runs only when night mode differs from the theme last applied, then the new
        // mode is remembered.
        if (nightMode != isDarkMode()) {
            clearSuggestions();
            nightMode = isDarkMode();
        }
    }

    @Override
    public void clearSuggestions() {
        applyListBackground();
        applyHotWordsBackground();
        applyTextColor(hotWordsRefresh);
        applyTextColor(hotWordsText);
        applyTextColor(searchButton);
        applyTextColor(fastSearchText);
        applyHotFlowTheme();
        applySuggestTheme();
        applyDeleteHistoryBackground();
        applyDividerBackground();
        applyFastSearchBackground();
    }

    private void applyListBackground() {
        int listPageBgColor = getThemeColor(R.color.list_page_bg);
        if (isDarkMode()) {
            listPageBgColor = getThemeColor(R.color.nomal_page_btn_nomal_dark);
        }
        dropDownContainer.setBackgroundColor(listPageBgColor);
    }

    private void applyHotWordsBackground() {
        int resId = isDarkMode() ? R.drawable.app_bar_selector_dark : R.drawable.app_bar_selector;
        hotWordsRefresh.setBackgroundResource(resId);
    }

    private void applyTextColor(TextView tv) {
        int pressColor = getThemeColor(R.color.text_press);
        if (isDarkMode()) {
            pressColor = getThemeColor(R.color.text_press_dark);
        }
        tv.setTextColor(pressColor);
    }

    private void applyHotFlowTheme() {
        hotFlowView.refreshTheme();
    }

    private void applySuggestTheme() {
        suggestListView.applyTheme();
        applySuggestDivider();
    }

    private void applySuggestDivider() {

        // Read through the activity's resources, so setActivity must have been called before any
        // theme refresh.
        Drawable divider = activity.getResources()
                .getDrawable(R.color.setting_item_divider);
        if (isDarkMode()) {
            divider = activity.getResources().getDrawable(R.color.listview_divider_dark);
        }
        suggestListView.setDivider(divider);
    }

    private void applyDeleteHistoryBackground() {
        int deleteBg = R.drawable.app_bar_selector;
        if (isDarkMode()) {
            deleteBg = R.drawable.app_bar_selector_dark;
        }
        deleteHistoryParent.setBackgroundResource(deleteBg);
    }


    private void applyDividerBackground() {
        int dividerResId = R.color.setting_item_divider;
        if (isDarkMode()) {
            dividerResId = R.color.listview_divider_dark;
        }
        // The same divider colour is used for the delete-history divider and the fast-search
        // divider.
        deleteHistoryDividerBottom.setBackgroundResource(dividerResId);
        fastItemDivider.setBackgroundResource(dividerResId);
    }

    private void applyFastSearchBackground() {
        int resId = R.drawable.app_bar_selector;
        if (isDarkMode()) {
            resId = R.drawable.app_bar_selector_dark;
        }
        fastSearchLayout.setBackgroundResource(resId);
    }

    private int getThemeColor(int id) {
        return context.getResources().getColor(id);
    }

    private boolean isDarkMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    public void setUrlInputViewCallBack(UrlInputView.UrlInputCallback urlInputCallback) {
        this.urlInputCallback = urlInputCallback;
    }

    public void detachListeners() {
        // Undoes both registrations made in init; without this the singletons keep calling into
        // this view.
        HotWordsManager.getInstance().removeListener(hotWordsLoadCallback);
        unregisterHotWordsListener();
    }


    /**
     * 当前页面的状态感知
     *
     * @param status
     */
    public void onOperationStatus(EOperationStatus status) {
        // Only an empty edit box may offer clipboard text; any other status hides the quick-search
        // row.
        if (status == EOperationStatus.EDIT_EMPTY) {
            MainController mainController = MainController.getInstance();
            if (mainController == null) {
                return;
            }
            checkClipboard(mainController);
        } else {
            fastSearchLayout.setVisibility(GONE);
        }
    }

    private void checkClipboard(MainController mainController) {
        ClipboardManager clipboard = (ClipboardManager) mainController.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // No clipboard service or empty clipboard text leaves the row as it is.
        if (clipboard == null || TextUtils.isEmpty(clipboard.getText())) {
            return;
        }
        CharSequence text = clipboard.getText();
        if (text == null) {
            return;
        }
        String fastSearch = text.toString();
        // Text equal to the last offered word returns early, so after another status hid the row,
        // the same clipboard text does not bring it back.
        if (TextUtils.isEmpty(fastSearch) || fastSearch.equals(searchWord)) {
            return;
        }
        fastSearchLayout.setVisibility(VISIBLE);
        fastSearchText.setText(fastSearch);
        searchWord = fastSearch;
        // The offered text is persisted at once, so it is skipped next time even if the user never
        // taps it.
        BrowserSettings2.setFastSearch(searchWord);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Checks this view's own visibility, so hot words are reloaded each time the drop-down
        // itself is shown, not on ancestor changes.
        if (getVisibility() == View.VISIBLE) {
            getHotWords();
        }
    }

    /**
     * 根据搜索的值,查询搜索建议的所在位置
     *
     * @param currentSearch
     */
    public int getSuggestionPosition(SuggestBean currentSearch) {
        // -1 is returned when no adapter is set, as well as whatever indexOfItem returns for a
        // missing item.
        if (suggestAdapter == null) {
            return -1;
        }
        return suggestAdapter.indexOfItem(currentSearch);
    }
}
