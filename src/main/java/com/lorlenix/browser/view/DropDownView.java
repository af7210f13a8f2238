/*
 * Drop-down panel under the URL input. It switches between a hot-words grid, search suggestions, a
 * clear-history row and a clipboard quick-search row. Hot words come from the HotWordManager
 * singleton: getHotWords shows the cached words or asks for a load, and hotWordsCallback displays
 * the results once they arrive. The input callback set through setUrlInputViewCallBack supplies
 * the current text, and onSearchTextChanged picks between the hot-words and suggestion views. The
 * constructor registers two listeners with singletons, so release must be called to remove them;
 * setActivity must be called before applyTheme.
 */
package com.lorlenix.browser.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.lorlenix.browser.R;
import com.lorlenix.browser.common.ConfigChangeChecker;
import com.lorlenix.browser.common.DeviceInfo;
import com.lorlenix.browser.controller.BrowserController;
import com.lorlenix.browser.controller.EventBus;
import com.lorlenix.browser.controller.HotWordsListener;
import com.lorlenix.browser.controller.PopupManager;
import com.lorlenix.browser.controller.ThemeManager;
import com.lorlenix.browser.controller.ui.BrowserPresenter;
import com.lorlenix.browser.db.DatabaseManager;
import com.lorlenix.browser.model.EOperationStatus;
import com.lorlenix.browser.model.data.HotWord;
import com.lorlenix.browser.utils.EventTracker;
import com.lorlenix.browser.utils.HotWordManager;
import com.lorlenix.browser.utils.UrlUtils;
import com.lorlenix.browser.view.adapter.SuggestAdapter;
import com.lorlenix.browser.widget.UrlInputView;
import com.lorlenix.browser.widget.SearchDropDown;

import java.util.List;

public class DropDownView extends FrameLayout implements SearchDropDown {
    /**
     * Number of hot words per page; the refresh button moves the start position forward by this
     * much.
     */
    private static final int HOT_WORDS_PAGE_SIZE = 4;

    private Context context;
    private Activity activity;
    private LinearLayout contentLayout;
    private RelativeLayout hotWordsParent;
    private TextView hotWordsText;
    private TextView hotWordsRefresh;
    private HotWordsGridView hotWordsGrid;
    private SuggestListView suggestListView;
    private View deleteHistoryParent;
    private TextView deleteHistoryText;
    private ShortcutInputView shortcutInputView;
    private View deleteHistoryDividerTop;
    private View deleteHistoryDividerBottom;
    private View fastItemDivider;
    private TextView fastSearchText;
    private View fastSearchLayout;
    private TextView searchButton;

    private SuggestAdapter suggestAdapter;
    private UrlInputView.InputCallback urlInputCallBack;

    /**
     * Tracks the shown state, so a repeated show or hide returns at once without another relayout.
     */
    private boolean visible = false;
    /**
     * Starts false, so the first show in day mode does not call applyTheme; a later switch to
     * night mode makes the next show apply the theme.
     */
    private boolean lastNightMode;
    /**
     * Start index of the current hot-words page in the manager's list. It is reset to 0 when new
     * words arrive, and adjustPosition wraps it back to 0.
     */
    private int hotWordsPosition = 0;
    /**
     * Last clipboard text offered in the quick-search row. It starts empty, so any non-empty
     * clipboard is offered on the first EDIT_EMPTY status, and the same text is not offered twice
     * in a row.
     */
    private String clipboardText = "";
    private FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delete_history_parent:
                    clearHistory();
                    EventTracker.onEvent(context, "search_cliear_history");
                    break;
                case R.id.hot_words_refresh:
                    // Moves forward one page, for example from 0 to 4; showHotWordsPage wraps the
                    // position to 0 when the next full page would run past the list.
                    setPosition(hotWordsPosition + HOT_WORDS_PAGE_SIZE);
                    getHotWords();
                    EventTracker.onEvent(context, "search_hotwords_change");
                    break;
                case R.id.fast_search_layout:
                    searchClipboard();
                    EventTracker.onEvent("search_clipboard");
                    break;
            }
        }
    };

    private HotWordsListener refreshListener = new HotWordsListener() {

        @Override
        public void onHotWordsChanged() {
            // Shows the manager's cached words again, or requests a load if there are none, then
            // hides the section if the grid holds no words.
            getHotWords();
            hideHotWordsIfEmpty();
        }
    };

    private HotWordManager.HotWordListener hotWordsCallback = new HotWordManager.HotWordListener() {

        @Override
        public void onHotWordsLoaded(List<HotWord> hotWords) {
            handleHotWords(hotWords);
        }

        @Override
        public void onError(VolleyError error) {
            showError(error);
        }

        @Override
        public void onHotWordsUpdated(List<HotWord> hotWords) {
            handleHotWords(hotWords);
        }

        private void handleHotWords(List<HotWord> hotWords) {
            // A null or empty result changes nothing, so the page already on screen stays in
            // place.
            if (hotWords != null && hotWords.size() > 0) {
                setPosition(0);
                showHotWords(hotWords);
            }
        }

    };

    public DropDownView(Context context) {
        super(context);
        initView(context);
    }

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DropDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated without a parent and then added with match-parent params, so this
        // FrameLayout simply wraps it.
        View rootView = inflater.inflate(R.layout.drop_down, null);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.drop_down_view);
        hotWordsParent = (RelativeLayout) rootView.findViewById(R.id.hot_words_parent);
        hotWordsText = (TextView) rootView.findViewById(R.id.hot_words_text);
        hotWordsRefresh = (TextView) rootView.findViewById(R.id.hot_words_refresh);
        hotWordsGrid = (HotWordsGridView) rootView.findViewById(R.id.hot_flow_view);
        suggestListView = (SuggestListView) rootView.findViewById(R.id.suggestion_listview);
        deleteHistoryParent = rootView.findViewById(R.id.delete_history_parent);
        deleteHistoryText = (TextView) rootView.findViewById(R.id.delete_history_text);
        shortcutInputView = (ShortcutInputView) rootView.findViewById(R.id.shortcut_input_view);
        deleteHistoryDividerTop = rootView.findViewById(R.id.delete_history_divider_top);
        deleteHistoryDividerBottom = rootView.findViewById(R.id.delete_history_divider_bottom);
        fastSearchLayout = rootView.findViewById(R.id.fast_search_layout);
        fastItemDivider = fastSearchLayout.findViewById(R.id.fast_item_divide);
        fastSearchText = (TextView) fastSearchLayout.findViewById(R.id.fast_search_text);
        searchButton = (TextView) fastSearchLayout.findViewById(R.id.search);

        // Hot words start hidden; showHotWordsPage makes them visible once there is data to show.
        hotWordsParent.setVisibility(View.GONE);
        deleteHistoryParent.setOnClickListener(clickListener);
        hotWordsRefresh.setOnClickListener(clickListener);
        fastSearchLayout.setOnClickListener(clickListener);

        addView(rootView, layoutParams);
        // Both listeners are registered before the first getHotWords call, so a load that call
        // starts is delivered to hotWordsCallback.
        HotWordManager.getInstance().addListener(hotWordsCallback);
        registerListener();
        getHotWords();
    }

    private void searchClipboard() {
        // Runs only after some clipboard text has been offered. The trimmed text goes through
        // UrlUtils.toUrl before it is opened, and then the popup is dismissed.
        if (!TextUtils.isEmpty(clipboardText)) {
            EventTracker.onEvent(context, "search_fast_word");
            String url = UrlUtils.toUrl(clipboardText.toString().trim());
            BrowserController.getInstance().openUrl(url);
            PopupManager.getInstance().dismiss();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int screenHeight = DeviceInfo.getDisplayMetrics().heightPixels;

        // Skips the first layout, where the old size is 0. After that, a height under two thirds
        // of the screen shows and refreshes the shortcut row: a 1920-pixel screen gives a
        // threshold of 1280, so a height of 900 shows the row and 1500 hides it.
        if (oldw != 0 && oldh != 0) {
            if (h < (screenHeight * 2 / 3)) {
                shortcutInputView.setVisibility(View.VISIBLE);
                shortcutInputView.refresh();
            } else {
                shortcutInputView.setVisibility(View.GONE);
            }
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void registerListener() {
        EventBus.getInstance().register(refreshListener);
    }

    private void unregisterListener() {
        EventBus.getInstance().unregister(refreshListener);
    }

    /**
     * Cached words are shown at once. With none cached, the method only requests them, and the
     * result arrives later through hotWordsCallback. The returned list must not be null, because
     * its size is read directly.
     */
    public void getHotWords() {
        List<HotWord> hotWords = HotWordManager.getInstance().getHotWords();
        if (hotWords.size() > 0) {
            showHotWords(hotWords);
        } else {
            HotWordManager.getInstance().requestHotWords();
        }
    }

    public void hideHotWordsIfEmpty() {
        // Checks the words the grid actually displays, not the manager's list.
        if (hotWordsGrid.getDisplayHotDataCount() == 0) {
            hotWordsParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAdapter(SuggestAdapter adapter) {
        suggestAdapter = adapter;
        suggestListView.setAdapter(suggestAdapter);
        // The adapter is set on the list view and also bound back to it.
        adapter.bindListView(suggestListView);
    }

    @Override
    public void setSearchHistoryListViewCallBack(SearchDropDown.SearchHistoryCallback callback) {
        suggestListView.setSearchHistoryListViewCallBack(callback);
    }

    @Override
    public void hide() {
        // Relayout happens only on a real change. The presenter can be null, in which case the
        // visibility changes without a relayout.
        if (visible) {
            visible = false;
            setVisibility(GONE);
            BrowserPresenter presenter = BrowserController.getInstance().getPresenter();
            if (null != presenter) {
                presenter.updateLayout();
            }
        }
    }

    @Override
    public void show() {
        if (!visible) {
            visible = true;
            setVisibility(VISIBLE);
            // The theme is checked before relayout, so the colours already match night mode when
            // the panel appears.
            updateThemeIfChanged();
            BrowserPresenter presenter = BrowserController.getInstance().getPresenter();
            if (null != presenter) {
                presenter.updateLayout();
            }
        }
    }

    @Override
    public boolean isShowing() {
        return visible;
    }

    // search model begin
    private void clearHistory() {
        // Runs on a new thread, so the database write happens off the UI thread; replaceAll with
        // null is the call that clears the search history.
        new Thread(new Runnable() {

            @Override
            public void run() {
                DatabaseManager.getInstance(context).getSearchHistoryDao().replaceAll((List) null);
                // when clear history, the text in inputview edit should be
                // empty
                if (urlInputCallBack != null) {
                    // Called from the background thread, after the history has been replaced.
                    urlInputCallBack.onTextConfirmed("");
                }
            }
        }).start();
    }

    private void showHotWords(List<HotWord> hotWords) {
        boolean isShow = true;
        // Hot words stay hidden while the input holds text: with "ab" typed, newly arrived words
        // only hide the section.
        if (urlInputCallBack != null && !TextUtils.isEmpty(urlInputCallBack.getInputText())) {
            isShow = false;
        }

        if (isShow) {
            showHotWordsPage(hotWords);
        } else {
            hotWordsParent.setVisibility(GONE);
        }
    }

    private void showHotWordsPage(List<HotWord> hotWords) {
        // Makes the section visible even when the list is empty, in which case the grid receives
        // an empty list.
        hotWordsParent.setVisibility(View.VISIBLE);
        int dataSize = hotWords.size();
        // With four words or fewer the grid shows them all. With 10 words, pages start at 0 and
        // 4; position 8 fails 8 + 4 <= 10 and wraps to 0, so words 8 and 9 do not appear.
        if (dataSize > HOT_WORDS_PAGE_SIZE) {
            adjustPosition(dataSize);
            hotWords = hotWords.subList(hotWordsPosition, hotWordsPosition + HOT_WORDS_PAGE_SIZE);
        }
        hotWordsGrid.setHotWords(hotWords);
    }

    private void adjustPosition(int size) {
        // Wraps to 0 when a full page no longer fits. For example, with position 4 and 7 words, 4
        // + 4 > 7, so the position goes back to 0 and words 4 to 6 are never shown.
        if (hotWordsPosition + HOT_WORDS_PAGE_SIZE > size) {
            setPosition(0);
        }
    }

    private void setPosition(int position) {
        hotWordsPosition = position;
    }

    private void showError(VolleyError error) {
        // Network and no-connection errors show the network-unavailable message and every other
        // error shows the generic one, so the initial value is always overwritten.
        int msg = R.string.http_errmsg_network_unavailable;
        if (error instanceof NetworkError || error instanceof NoConnectionError) {
            msg = R.string.http_errmsg_network_unavailable;
        } else {
            msg = R.string.network_error;
        }
        Toast.makeText(context, getResources().getString(msg), Toast.LENGTH_SHORT).show();
    }

    public void setSearchHistoryTopVisibility(final boolean forceHide) {
        // The clear-history row appears only when it is not forced hidden and the input text is
        // blank after trimming; without an input callback, isSearchHistoryEmpty returns false and
        // the row stays hidden.
        if (forceHide || !isSearchHistoryEmpty()) {
            deleteHistoryParent.setVisibility(View.GONE);
        } else {
            deleteHistoryParent.setVisibility(View.VISIBLE);
        }
    }

    private boolean isSearchHistoryEmpty() {
        if (urlInputCallBack == null) {
            return false;
        }
        // getInputText must not return null here, because trim is called on its result directly.
        return TextUtils.isEmpty(urlInputCallBack.getInputText().trim());
    }

    // search model end

    @Override
    public void onSearchTextChanged(String text, boolean forceUpdateVisibility) {
        // When forceUpdateVisibility is true, the call changes nothing. Otherwise empty text
        // brings back the hot-words panel, and any other text shows suggestions.
        if (!forceUpdateVisibility) {
            if (TextUtils.isEmpty(text)) {
                showHotWordsPanel();
            } else {
                showSuggestions(text);
            }
        }
    }

    private void showSuggestions(String text) {
        // Suggestions take the whole panel: the history row, the hot-words header and the grid are
        // all hidden first.
        deleteHistoryParent.setVisibility(GONE);
        hotWordsParent.setVisibility(GONE);
        hotWordsGrid.setVisibility(GONE);
        // Without an input callback, only the hiding above takes effect; the adapter is refreshed
        // only after the text has been stored.
        if (urlInputCallBack != null) {
            urlInputCallBack.setInputText(text);
            if (suggestAdapter != null) {
                suggestAdapter.refresh();
            }
        }
    }

    private void showHotWordsPanel() {
        // The hot words come back only if the grid already holds words, so an empty grid keeps the
        // section hidden.
        if (hotWordsGrid.getDisplayHotDataCount() > 0) {
            hotWordsGrid.setVisibility(VISIBLE);
            hotWordsParent.setVisibility(VISIBLE);
        }
        if (urlInputCallBack != null) {
            // Clears the stored input text with null, not with an empty string.
            urlInputCallBack.setInputText(null);
        }
    }

    @Override
    public void setUrlInputView(UrlInputView urlInputView) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Resources resources = context.getResources();
        // Compares the configuration of the current resources with the new one; only a change of
        // language rewrites the header texts.
        if (ConfigChangeChecker.getInstance().isLanguageChanged(resources.getConfiguration(), newConfig)) {
            refreshHeaderTexts();
        }
    }

    private void refreshHeaderTexts() {
        Activity act = BrowserController.getInstance().getActivity();
        if (act != null) {
            // The three header views are fetched again from the activity's view tree and replace
            // the fields before their strings are reset; a null activity skips the whole step.
            deleteHistoryText = (TextView) act.findViewById(R.id.delete_history_text);
            hotWordsText = (TextView) act.findViewById(R.id.hot_words_text);
            hotWordsRefresh = (TextView) act.findViewById(R.id.hot_words_refresh);
            deleteHistoryText.setText(R.string.delete_history_text);
            hotWordsText.setText(R.string.hot_words_text);
            hotWordsRefresh.setText(R.string.hot_words_refresh);
        }
    }

    private void reportEvant(String eventName) {
        EventTracker.onEvent(eventName);
    }

    private void updateThemeIfChanged() {
        // Applies the theme only when night mode differs from the last applied state, then records
        // the new state.
        if (lastNightMode != isNightMode()) {
            applyTheme();
            lastNightMode = isNightMode();
        }
    }

    @Override
    public void applyTheme() {
        // Each part picks a night or day resource from ThemeManager. applyListDivider reads
        // resources through the activity field, so setActivity must come first.
        applyListBackground();
        applyRefreshBackground();
        applyTextColor(hotWordsRefresh);
        applyTextColor(hotWordsText);
        applyTextColor(searchButton);
        applyTextColor(fastSearchText);
        applyHotWordsTheme();
        applyListTheme();
        applyDeleteHistoryBackground();
        applyDividerColors();
        applyFastSearchBackground();
        shortcutInputView.applyTheme();
    }

    private void applyListBackground() {
        // In night mode the dark colour replaces the default list background.
        int bgColor = getThemeColor(R.color.list_page_bg);
        if (isNightMode()) {
            bgColor = getThemeColor(R.color.nomal_page_btn_nomal_dark);
        }
        contentLayout.setBackgroundColor(bgColor);
    }

    private void applyRefreshBackground() {
        int background = isNightMode() ? R.drawable.app_bar_selector_dark : R.drawable.app_bar_selector;
        hotWordsRefresh.setBackgroundResource(background);
    }

    private void applyTextColor(TextView textView) {
        int textColor = getThemeColor(R.color.text_press);
        if (isNightMode()) {
            textColor = getThemeColor(R.color.text_press_dark);
        }
        textView.setTextColor(textColor);
    }

    private void applyHotWordsTheme() {
        hotWordsGrid.applyTheme();
    }

    private void applyListTheme() {
        // set listview divider color
        suggestListView.applyTheme();
        applyListDivider();
    }

    private void applyListDivider() {
        // A colour resource loaded as a drawable serves as the suggestion list divider; the dark
        // variant is used at night.
        Drawable drawable = activity.getResources().getDrawable(R.color.setting_item_divider);
        if (isNightMode()) {
            drawable = activity.getResources().getDrawable(R.color.listview_divider_dark);
        }
        suggestListView.setDivider(drawable);
    }

    private void applyDeleteHistoryBackground() {
        int delBackground = R.drawable.app_bar_selector;
        if (isNightMode()) {
            delBackground = R.drawable.app_bar_selector_dark;
        }
        deleteHistoryParent.setBackgroundResource(delBackground);
    }

    private void applyDividerColors() {
        int default_divider_color = R.color.setting_item_divider;
        if (isNightMode()) {
            default_divider_color = R.color.listview_divider_dark;
        }
        deleteHistoryDividerBottom.setBackgroundResource(default_divider_color);
        deleteHistoryDividerTop.setBackgroundResource(default_divider_color);
        fastItemDivider.setBackgroundResource(default_divider_color);
    }

    private void applyFastSearchBackground() {
        int background = R.drawable.app_bar_selector;
        if (isNightMode()) {
            background = R.drawable.app_bar_selector_dark;
        }
        fastSearchLayout.setBackgroundResource(background);
    }

    private int getThemeColor(int color) {
        return context.getResources().getColor(color);
    }

    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    public void setUrlInputViewCallBack(UrlInputView.InputCallback urlInputCallBack) {
        this.urlInputCallBack = urlInputCallBack;
    }

    /**
     * Removes both listeners added in initView; until it runs, the singletons keep this view
     * reachable through the listener objects.
     */
    public void release() {
        HotWordManager.getInstance().removeListener(hotWordsCallback);
        unregisterListener();
    }

    public void onOperationStatusChanged(EOperationStatus status) {
        // Only EDIT_EMPTY can show the clipboard row; every other status hides it.
        if (status == EOperationStatus.EDIT_EMPTY) {
            BrowserController controller = BrowserController.getInstance();
            if (controller != null) {
                showClipboardSearch(controller);
            }
        } else {
            fastSearchLayout.setVisibility(View.GONE);
        }
    }

    private void showClipboardSearch(BrowserController controller) {
        ClipboardManager clipboardManager = (ClipboardManager) controller.getActivity().getSystemService(
                Context.CLIPBOARD_SERVICE);
        // An empty clipboard changes nothing here, so a row that is already showing keeps its old
        // text.
        if (!TextUtils.isEmpty(clipboardManager.getText())) {
            String clipboard = clipboardManager.getText().toString();
            // Text equal to the last offer hides the row: after copying "abc", the first
            // EDIT_EMPTY shows it, and the next one, with the clipboard still "abc", hides it.
            if (!TextUtils.isEmpty(clipboard) && !clipboard.equals(clipboardText)) {
                fastSearchLayout.setVisibility(View.VISIBLE);
                fastSearchText.setText(clipboard);
                clipboardText = clipboard;
            } else {
                fastSearchLayout.setVisibility(View.GONE);
            }
        }
    }

}
