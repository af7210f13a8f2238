/*
 * An editable search and address field that drives a suggestion dropdown through a presenter and a
 * SuggestAdapter. Each text change goes to the watcher. The watcher tells the presenter, stores
 * the typed keyword, and schedules a suggestion request after a 700 ms pause; when that request
 * succeeds or fails, the adapter's filter reruns. Focus changes open or dismiss the dropdown and
 * report an operation status through an overridable hook. Subclasses supply performSearch and
 * onSuggestSelected, and handleSuggest routes a picked item by its type. bindSuggestAdapter must
 * run before any path that touches the adapter.
 */
package com.lorlenix.browser.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlenix.browser.controller.BrowserController;
import com.lorlenix.browser.controller.AppConfig;
import com.lorlenix.browser.db.DatabaseManager;
import com.lorlenix.browser.model.EOperationStatus;
import com.lorlenix.browser.model.SuggestResult;
import com.lorlenix.browser.model.data.SuggestBean;
import com.lorlenix.browser.model.data.SearchHistoryRecord;
import com.lorlenix.browser.netinterface.WeatherRequestManager;
import com.lorlenix.browser.utils.EventTracker;
import com.lorlenix.browser.utils.PreferenceUtil;
import com.lorlenix.browser.utils.UrlUtils;
import com.lorlenix.browser.view.adapter.SuggestAdapter;

import java.util.List;

/**
 * 搜索输入框
 */
public abstract class UrlInputView extends EditText implements SearchContract.SearchView {
    /**
     * Set only by bindSuggestAdapter; getFilter, showSearchHistory and setOperationImgLevel
     * dereference it without a check, so it must be bound first.
     */
    protected SuggestAdapter adapter;
    /**
     * Dropdown presenter; most uses check it for null, so the view still works for focus and key
     * handling before it is bound.
     */
    private SearchContract.SearchDropDown suggestPresenter;
    private InputMethodManager inputMethodManager;
    private static final int MSG_FETCH_SUGGESTIONS = 0;
    /**
     * Debounce window: a fetch fires only after this many milliseconds without a further
     * qualifying keystroke.
     */
    private static final int SUGGEST_DELAY_MS = 700;
    private Context context;

    public UrlInputView(Context context) {
        super(context);
        init(context);
    }

    public UrlInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UrlInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs on the thread that created the view and carries only the delayed fetch message; the
     * watcher cancels pending messages before it posts a new one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FETCH_SUGGESTIONS: {
                    fetchSuggestions();
                }
                default:
                    break;
            }
        }
    };

    /**
     * Reads the text at the moment the delayed message fires, not when it was posted, so the
     * request covers the latest input.
     */
    private void fetchSuggestions() {
        String query = getText().toString();
        WeatherRequestManager.getInstance().requestSuggestions(query, suggestListener, suggestErrorListener);
    }

    /**
     * Shared by all three constructors so every instance gets select-all-on-focus, the editor
     * action and the text watcher.
     */
    private void init(Context context) {
        this.context = context;
        inputMethodManager = getInputMethodManager(context);
        setSelectAllOnFocus(true);
        setOnEditorActionListener(editorActionListener);
        addTextChangedListener(textWatcher);
    }

    private InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * The response list is not read here; the filter reruns on the current text through the
     * adapter instead.
     */
    private Response.Listener<List<SuggestResult>> suggestListener =
            new Response.Listener<List<SuggestResult>>() {
                @Override
                public void onResponse(List<SuggestResult> response) {
                    handleResponse(response);
                }

                public void handleResponse(List<SuggestResult> response) {
                    refreshFilter();
                }
            };

    /**
     * On failure the filter still reruns, so the dropdown reflects the current text even without
     * fresh server data.
     */
    private Response.ErrorListener suggestErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            refreshFilter();
        }
    };

    /**
     * Hook for subclasses; the base class does nothing with the status.
     */
    protected void setOperationStatus(EOperationStatus eOperationStatus) {
    }

    /**
     * Wires both directions: the presenter gets the adapter, the click callback that leads to
     * onSuggestSelected, and a back-reference to this view.
     */
    public void bindSuggestAdapter(SuggestAdapter adapter, SearchContract.SearchDropDown presenter) {
        this.adapter = adapter;
        this.suggestPresenter = presenter;
        suggestPresenter.setAdapter(adapter);
        suggestPresenter.setSearchHistoryListViewCallBack(suggestClickListener);
        this.suggestPresenter.setUrlInputView(this);
    }

    /**
     * Every editor action, for example the keyboard's Go or Search key, counts as a search click
     * and is always consumed by returning true.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            boolean isBlank = UrlUtils.isBlank(getSearchText());
            searchClicked(isBlank);
            return true;
        }
    };

    /**
     * True only for a non-empty string made entirely of spaces: "  " gives true, "" gives false, "
     * a" gives false.
     */
    public boolean isBlank(String query) {
        return !TextUtils.isEmpty(query) && TextUtils.isEmpty(query.replace(" ", ""));
    }

    private void saveKeyword(String query) {
        AppConfig.getInstance().setInputKeyword(query);
    }

    /**
     * The filter runs only while the field has focus, so an unfocused field never repopulates the
     * dropdown.
     */
    private void refreshFilter() {
        // Only filter if we have focus
        final boolean hasFocus = hasFocus();
        if (hasFocus) {
            getFilter().filter(getText());
        }
    }

    public Filter getFilter() {
        return adapter.getFilter();
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An unfocused field counts as an empty query, as with text set in code while the
            // dropdown is hidden.
            boolean emptyQuery = false;
            if (!hasFocus()) {
                emptyQuery = true;
            }

            // Space-only input such as "   " never reaches the presenter, but empty text does.
            if (!isBlank(s.toString())) {
                updatePrompt(s.toString(), emptyQuery);
            }

            // Both emptied and non-empty text take this path while focused; space-only text and
            // unfocused changes stop here.
            if (!emptyQuery && !isBlank(s.toString())) {
                if (TextUtils.isEmpty(s)) {
                    setOperationStatus(EOperationStatus.EDIT_EMPTY);
                    // Emptied text skips the network and refreshes and shows the dropdown at once.
                    updateSearchState();
                } else {
                    setOperationStatus(EOperationStatus.EDIT);
                    // Every space is stripped before saving, so "a b" is stored as "ab".
                    saveKeyword(s.toString().replace(" ", ""));
                    // Debounce: typing 'a' at 0 ms and 'b' at 300 ms removes the first message, so
                    // only one fetch fires, at 1000 ms.
                    handler.removeMessages(MSG_FETCH_SUGGESTIONS);
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_FETCH_SUGGESTIONS;
                    handler.sendMessageDelayed(msg, SUGGEST_DELAY_MS);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 根据内容更新搜索语
     */
    protected void updatePrompt(String content, boolean emptyQuery) {
        if (suggestPresenter != null) {
            suggestPresenter.onInputChanged(content, emptyQuery);
        }
    }

    public void setOperationImgLevel(String i) {
        adapter.setImageLevel(4);
    }

    /**
     * Declared for other classes; the methods below do not use it.
     */
    public interface InputCallback {
        String getInputText();
        void setInputText2(String s);
        void onTextConfirmed(String keyword);
    }

    private SearchContract.SearchDropDown.SearchHistoryCallback suggestClickListener = new SearchContract.SearchDropDown.SearchHistoryCallback() {
        @Override
        public void onItemClick(SuggestBean suggestBean) {
            onSuggestSelected(suggestBean);
        }
    };

    protected abstract void onSuggestSelected(SuggestBean suggestBean);

    /**
     * Maps each suggestion type to a handler. A history item passes its image url field as the
     * keyword. Recommended and url-set items use the getUrl fallback, and keyword items use
     * getKeyword. A plain search item uses the field's current text rather than the item.
     */
    protected void handleSuggest(SuggestBean suggestBean) {
        SuggestBean.SuggestType suggestType = suggestBean.getType();
        switch (suggestType) {
            case TYPE_SEARCH_HISTORY:
                onSearchHistoryClick(suggestBean.getImageUrl());
                break;
            case TYPE_RECOMMEND_URL:
                onRecommendClick(getUrl(suggestBean));
                break;
            case TYPE_KEY_WORD:
                onMatchClick(getKeyword(suggestBean));
                break;
            case TYPE_URL_SET:
                onUrlSetClick(getUrl(suggestBean));
                break;
            case TYPE_SEARCH:
                searchFor(getSearchText());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // Losing focus passes emptyQuery as true to the presenter; gaining focus passes false.
        boolean emptyQuery = false;
        if (!focused) {
            emptyQuery = true;
        }
        updatePrompt(getText().toString(), emptyQuery);
        if (emptyQuery) {
            hideKeyboard();
            // The dropdown is dismissed only if it is showing; the adapter is reset either way.
            if (isPromptShown()) {
                showSearchHistory();
            }
            setOperationStatus(EOperationStatus.NORMAL);
        } else {
            // HIGHLIGHTED when focus arrives with text selected, otherwise EDIT_EMPTY; both then
            // refresh the filter and open the dropdown.
            if (hasSelection()) {
                setOperationStatus(EOperationStatus.HIGHLIGHTED);
            } else {
                setOperationStatus(EOperationStatus.EDIT_EMPTY);
            }
            updateSearchState();
        }
    }

    public void hideKeyboard() {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * The filter runs first, so the dropdown opens with current results, and show is called only
     * when it is not already visible.
     */
    public void updateSearchState() {
        refreshFilter();
        if (suggestPresenter != null && !suggestPresenter.isShowing()) {
            suggestPresenter.show();
        }
    }

    private void showSearchHistory() {
        adapter.reset();
        if (suggestPresenter != null && suggestPresenter.isShowing()) {
            suggestPresenter.dismiss();
            // The controller refresh runs only after an open dropdown has been dismissed, and only
            // if the controller reports it is needed.
            if (BrowserController.getInstance().needsRefresh()) {
                BrowserController.getInstance().refresh();
            }
        }
    }

    public boolean isPromptShown() {
        return (suggestPresenter != null && suggestPresenter.isShowing());
    }

    protected void onBack() {
        clearFocusAndReset();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears focus and resets instead of leaving the screen; Menu is swallowed, and all
        // other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBack();
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public boolean searchFromInput(boolean safeSearch) {
        return performSearch(getSearchText(), true);
    }

    /**
     * Only the tracked label differs, "01" with no input and "11" otherwise; both search the
     * trimmed text with the safe-search flag set.
     */
    protected boolean searchClicked(boolean noInput) {
        if (noInput) {
            EventTracker.onEvent(context, "search_click", "01");
        } else {
            EventTracker.onEvent(context, "search_click", "11");
        }
        return performSearch(getSearchText(), true);
    }

    public void clearFocusAndReset() {
        clearFocus();
        showSearchHistory();
    }

    public abstract boolean performSearch(String search, boolean safeSearch);

    @Override
    public void setPromptView(SearchContract.SearchDropDown promptView) {
    }

    /**
     * Suggestion clicks reach performSearch through here with the safe-search flag false.
     */
    @Override
    public boolean searchKeyword(String keyword) {
        return performSearch(keyword, false);
    }

    /**
     * Side effects come first: the keyboard hides and focus clears even when false is returned.
     * The check trims, so "  a.com " matches a current tab url of "a.com" and returns false, while
     * empty input also returns false.
     */
    protected boolean shouldNavigate(String keyword) {
        hideKeyboard();
        clearFocusAndReset();
        keyword = keyword.trim();
        boolean search = !TextUtils.isEmpty(keyword) && !keyword.equals(AppConfig.getInstance().getCurrentTab().getUrl());
        return search;
    }

    public String getSearchText() {
        return getText().toString().trim();
    }

    /**
     * Empty keywords are dropped, and nothing is written when the "key_incognito" preference is
     * true; the timestamp is the wall-clock time in milliseconds.
     */
    public void saveHistory(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            SearchHistoryRecord history = new SearchHistoryRecord();
            history.setKeyword(keyword);
            history.setTime(System.currentTimeMillis());
            if (!PreferenceUtil.getBoolean("key_incognito")) {
                DatabaseManager.getInstance(context).getSearchHistoryDao().insert(history);
            }
        }
    }

    /**
     * Prefers the image url field and falls back to the subtitle; if both are empty the text is
     * left unchanged.
     */
    protected void setInputText(SuggestBean item) {
        String url = item.getImageUrl();
        if (TextUtils.isEmpty(url)) {
            url = item.getSubtitle();
        }
        if (!TextUtils.isEmpty(url)) {
            setUrlInputText(url);
        }
    }

    private void setUrlInputText(String query) {
        setText(query);
        try {
            int len = query.length();
            // Puts the cursor at the end of the new text so that further typing appends.
            setSelection(len);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts at the cursor only when it lies strictly inside the text. With "abc" and the cursor
     * at 1, "x" gives "axbc". A cursor at the end (3) or no cursor (-1) appends instead.
     */
    public void setShortcutInputText(String query) {
        int index = getSelectionStart();
        if (index >= 0 && index < getText().toString().length()) {
            getEditableText().insert(index, query);
        } else {
            append(query);
        }
    }

    /**
     * Fallback order is url, then keyword, then image url; the result can still be empty when all
     * three are empty.
     */
    private String getUrl(SuggestBean suggestBean) {
        String url = suggestBean.getUrl();
        if (TextUtils.isEmpty(url)) {
            url = suggestBean.getKeyword();
        }
        if (TextUtils.isEmpty(url)) {
            url = suggestBean.getImageUrl();
        }
        return url;
    }

    /**
     * Same fallback as getUrl for the first two fields, but ends with the subtitle instead of the
     * image url.
     */
    private String getKeyword(SuggestBean suggestBean) {
        String keyword = suggestBean.getUrl();
        if (TextUtils.isEmpty(keyword)) {
            keyword = suggestBean.getKeyword();
        }
        if (TextUtils.isEmpty(keyword)) {
            keyword = suggestBean.getSubtitle();
        }
        return keyword;
    }

    private void onSearchHistoryClick(String keyword) {
        EventTracker.onEvent(context, "search_history", "0");
        performSearch(keyword, false);
    }

    private void onUrlSetClick(String url) {
        if (searchKeyword(url)) {
        }
    }

    private void onRecommendClick(String url) {
        if (searchKeyword(url)) {
            EventTracker.onEvent(context, "search_recommendsites", "0");
        }
    }

    private void onMatchClick(String keyword) {
        if (performSearch(keyword, false)) {
            EventTracker.onEvent(context, "search_match", "0");
        }
    }

    protected void searchFor(String searchText) {
        if (performSearch(searchText, true)) {
        }
    }

    public void clearText() {
        setText("");
    }

    /**
     * The keyboard is requested only when focus was actually granted, and the result tells callers
     * whether that happened.
     */
    public boolean focusAndShowKeyboard() {
        final boolean needsFocus = requestFocus();
        if (needsFocus) {
            inputMethodManager.showSoftInput(this, 0);
        }
        return needsFocus;
    }
}
