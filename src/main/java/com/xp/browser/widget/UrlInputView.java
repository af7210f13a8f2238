/*
 * Abstract address-bar EditText that turns typing into search suggestions and turns picked
 * suggestions into searches. Each edit made while focused that is not blank updates the PromptView
 * and records the text, with spaces removed, in AppConfigManager. It then schedules a suggestion
 * request 700 ms later, dropping any request still pending. Recommended-site and URL-set replies,
 * or errors, re-run the SuggestionAdapter filter. setPromptView(adapter, view) must be called
 * before prompts or suggestions appear, because promptView and adapter start null and every use
 * checks them. Subclasses supply search and onSuggestionPicked.
 */
package com.xp.browser.widget;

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
import com.xp.browser.BrowserApplication;
import com.xp.browser.controller.AppConfigManager;
import com.xp.browser.controller.MainController;
import com.xp.browser.model.EOperationStatus;
import com.xp.browser.model.SearchRecommendation;
import com.xp.browser.model.SearchUtils;
import com.xp.browser.model.data.SearchHistoryData;
import com.xp.browser.model.data.SuggestBean;
import com.xp.browser.netinterface.NetworkApi;
import com.xp.browser.db.DaoManager;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.UrlUtils;
import com.xp.browser.view.adapter.SuggestionAdapter;

import java.util.List;

public abstract class UrlInputView extends EditText implements PromptContract.PromptHost {
    private static final int MSG_REQUEST_SUGGEST = 0;
    /**
     * Debounce window. Typing "abc" quickly leaves only one request, for "abc", sent 700 ms after
     * the last key.
     */
    private static final int SUGGEST_DELAY_MS = 700;

    /**
     * Mode last passed to setInputMode; it is reused by onFocusChanged when focus is lost and the
     * prompt is closed.
     */
    int searchType;
    private Context context;

    private InputMethodManager inputMethodManager;
    protected SuggestionAdapter adapter;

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

    private void init(Context context) {
        this.context = context;
        inputMethodManager = obtainInputMethodManager(context);
        // Focusing the field selects the whole URL, which is why onFocusChanged usually sees a
        // selection and reports HIGHLIGHTED.
        setSelectAllOnFocus(true);
        setOnEditorActionListener(editorActionListener);
        addTextChangedListener(textWatcher);
    }

    private InputMethodManager obtainInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public abstract boolean search(String url, boolean isCheckUrl);

    protected abstract void onSuggestionPicked(SuggestBean suggest);

    @Override
    public void setPromptView(PromptContract.PromptView promptView) {

    }

    /**
     * Stores the adapter before handing it to the view, then registers the click listener and a
     * back reference to this field.
     */
    public void setPromptView(SuggestionAdapter suggestionAdapter, PromptContract.PromptView promptView) {
        this.adapter = suggestionAdapter;
        this.promptView = promptView;
        this.promptView.setAdapter(adapter);
        this.promptView.setSearchHistoryListViewCallBack(historyClickListener);
        this.promptView.setUrlInputView(this);
    }

    public interface UrlInputCallback {
        String getCurrentText();

        void setCurrentText(String text);

        void showSuggestions(String input);

    }

    private Response.Listener<List<SearchRecommendation>> recommendSitesListener = new Response.Listener<List<SearchRecommendation>>() {
        @Override
        public void onResponse(List<SearchRecommendation> response) {
            // The response list itself is not read; each reply only re-runs the adapter filter on
            // the current text.
            refreshFilter();
        }
    };

    private Response.Listener<List<SearchUtils>> urlSetListener = new Response.Listener<List<SearchUtils>>() {
        @Override
        public void onResponse(List<SearchUtils> response) {
            refreshFilter();
        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Errors also refilter, so the popup still updates when a request fails.
            refreshFilter();
        }
    };

    private void requestSuggestions() {
        // Sends the untrimmed text to both the recommended-sites request and the search suggestion
        // request.
        String input = getText().toString();
        NetworkApi.getInstance().requestRecommendSites(input, recommendSitesListener, errorListener);
        BrowserApplication.getInstance().getSearch().requestSuggestions(input, 2, urlSetListener, errorListener);
    }

    private Handler suggestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REQUEST_SUGGEST:
                    requestSuggestions();
                    break;
            }
        }
    };

    public boolean isBlankText(String text) {
        // True only for non-empty, space-only text: "" gives false, "  " gives true, " a " gives
        // false.
        return (!TextUtils.isEmpty(text)) && TextUtils.isEmpty(text.replace(" ", ""));
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The checkInput result only selects the statistics label. Returning true consumes
            // every editor action, whatever the actionId.
            boolean isTextEmpty = UrlUtils.checkInput(getSearchText());
            onSearchClicked(isTextEmpty);
            return true;
        }
    };

    protected boolean onSearchClicked(boolean isTextEmpty) {
        if (isTextEmpty) {
            Statistics2.onEventWithLabel(context, "search_click", "01");

        } else {
            Statistics2.onEventWithLabel(context, "search_click", "11");
        }
        // Searches the trimmed text with URL checking on, after logging label "01" or "11".
        return search(getSearchText(), true);
    }

    private void recordSearch(String searchText) {
        AppConfigManager.getInstance().updateSearchText(searchText);
    }

    protected void setOperationStatus(EOperationStatus barStatus) {
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // True when the view does NOT have focus.
            boolean isOnFocus = !hasFocus();
            if (!isBlankText(s.toString())) {
                // Empty text also reaches the prompt here, since isBlankText("") is false; only
                // space-only text skips it.
                notifyPromptFocus(s.toString(), isOnFocus);
            }

            /** 失去焦点或输入全为空格时不再继续处理 **/
            if (isOnFocus) return;
            if (isBlankText(s.toString())) return;
            // Clearing all text sets EDIT_EMPTY and calls dismissPrompt without scheduling a
            // request.
            if (TextUtils.isEmpty(s)) {
                setOperationStatus(EOperationStatus.EDIT_EMPTY);
                dismissPrompt();
                return;
            }
            setOperationStatus(EOperationStatus.EDIT);

            // Spaces are stripped before recording, so "a b" is stored as "ab".
            recordSearch(s.toString().replace(" ", ""));

            // Removing the pending message before posting a new one is what makes the delay a
            // debounce and not one request per key.
            suggestHandler.removeMessages(MSG_REQUEST_SUGGEST);
            Message message = suggestHandler.obtainMessage();
            message.what = MSG_REQUEST_SUGGEST;
            suggestHandler.sendMessageDelayed(message, SUGGEST_DELAY_MS);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    private void refreshFilter() {
        // Replies that arrive after focus has left are dropped, as is any refresh made before the
        // adapter is set.
        if (hasFocus() && getFilter() != null) {
            getFilter().filter(UrlInputView.this.getText());
        }
    }

    public Filter getFilter() {
        if (adapter != null) {
            return adapter.getFilter();
        }
        return null;
    }

    private PromptContract.PromptView promptView;

    protected void notifyPromptFocus(String input, boolean isOnFocus) {
        if (promptView != null) {
            promptView.updateInput(input, isOnFocus);
        }
    }

    /**
     * The url argument is not read; whenever an adapter is present the display mode is set to 4.
     */
    public void setOperationImgLevel(String url) {
        if (adapter == null) {
            return;
        }
        adapter.setDisplayMode(4);
    }

    /**
     * TYPE_SEARCH searches the field's current text, not the suggestion. History items open by
     * title, while URL and keyword types use the target, then url, then title fallback. Any type
     * not listed does nothing.
     */
    protected void handleSuggestion(SuggestBean suggest) {
        SuggestBean.SuggestType type = suggest.getType();
        switch (type) {
            case TYPE_SEARCH_HISTORY:
                openHistoryItem(suggest.getTitle());
                break;
            case TYPE_RECOMMEND_URL:
                openRecommendSite(getUrlFrom(suggest));
                break;
            case TYPE_URL_SET:
                openUrlSet(getUrlFrom(suggest));
                break;
            case TYPE_SEARCH:
                searchText(getSearchText());
                break;
            case TYPE_KEY_WORD:
                openKeyword(getKeywordFrom(suggest));
                break;
        }
    }

    private PromptContract.PromptView.SuggestionClickListener historyClickListener = new PromptContract.PromptView.SuggestionClickListener() {
        @Override
        public void onSuggestionClick(SuggestBean suggest) {
            // Clicks go to the subclass's onSuggestionPicked, which decides whether
            // handleSuggestion runs.
            onSuggestionPicked(suggest);
        }
    };

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // True when focus was lost. That path hides the keyboard, closes a showing prompt with
        // searchType and sets NORMAL; gaining focus sets HIGHLIGHTED or EDIT_EMPTY and then calls
        // dismissPrompt.
        boolean isOnFocus = !focused;
        notifyPromptFocus(getText().toString(), isOnFocus);
        if (isOnFocus) {
            hideKeyboard();
            if (isPromptShowing()) {
                closePrompt(searchType);
            }
            setOperationStatus(EOperationStatus.NORMAL);
        } else {
            if (hasSelection()) {
                setOperationStatus(EOperationStatus.HIGHLIGHTED);
            } else {
                setOperationStatus(EOperationStatus.EDIT_EMPTY);
            }
            dismissPrompt();
        }
    }

    public void hideKeyboard() {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }

    }

    /**
     * Re-runs the filter, shows the prompt view if it is hidden, and clears the URL bar's in-load
     * flag when the controller and URL bar exist.
     */
    public void dismissPrompt() {
        refreshFilter();
        if (promptView != null && !promptView.isPromptShowing()) {
            promptView.showPrompt();
        }

        if (MainController.getInstance().getController() != null && MainController.getInstance().getController().getUrlBar() != null) {
            MainController.getInstance().getController().getUrlBar().setInLoad(false);
        }
    }

    /**
     * Clears the adapter's suggestion history on every call. Only when the prompt was showing is
     * it hidden, and then closeSearch(type) runs if the navigation tab is current.
     */
    private void closePrompt(int type) {
        if (adapter != null) {
            adapter.clearSuggestHistory();
        }

        if (promptView != null && promptView.isPromptShowing()) {
            promptView.hidePrompt();
            if (MainController.getInstance().isNavigationTab()) {
                MainController.getInstance().closeSearch(type);
            }
        }

        if (MainController.getInstance().getController() != null && MainController.getInstance().getController().getUrlBar() != null) {
            MainController.getInstance().getController().getUrlBar().setInLoad(MainController.getInstance().getController().getUrlBar().isInLoad());
        }
    }

    public boolean isPromptShowing() {
        return promptView != null ? promptView.isPromptShowing() : false;
    }


    protected void cancelEditing() {
        // Goes through setInputMode, which clears focus and closes the prompt.
        setInputMode(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // BACK leaves editing and is consumed; MENU is consumed with no action; other keys
            // reach EditText.
            case KeyEvent.KEYCODE_BACK:
                UrlInputView.this.cancelEditing();
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Whether the input field holds the focus (the user is typing). */
    public boolean isInputFocused() {
        return hasFocus();
    }

    public boolean searchCurrentText(boolean isFromKeyboard) {
        // Same search path as the keyboard action, but without recording statistics.
        return search(getSearchText(), true);
    }

    public void setInputMode(int mode) {
        // searchType is set before clearFocus, so if the field had focus the resulting
        // onFocusChanged already closes the prompt with the new mode; closePrompt then runs again
        // regardless.
        searchType = mode;
        clearFocus();
        closePrompt(mode);
    }

    @Override
    public boolean handleInput(String text) {
        // Searches without the URL check used for keyboard searches.
        return search(text, false);
    }

    /**
     * Has side effects before comparing: it hides the keyboard and leaves editing with mode 0. For
     * example, " a.com " against a current tab URL of "a.com" returns false, and blank text also
     * returns false.
     */
    protected boolean isNewUrl(String text) {
        hideKeyboard();
        setInputMode(0);
        String text_trim = text.trim();
        if (TextUtils.isEmpty(text_trim)) {
            return false;
        }
        // 与当前地址相同时不算新地址
        return !text_trim.equals(AppConfigManager.getInstance().getCurrentTab().getUrl());
    }

    public String getSearchText() {
        return getText().toString().trim();
    }

    public void saveToHistory(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SearchHistoryData historyItem = new SearchHistoryData();
        historyItem.setUrl(url);
        historyItem.setTime(System.currentTimeMillis());
        // An empty url returns early; the entry is stamped with the current time and inserted
        // through DaoManager unless the key_incognito setting is true.
        if (!BrowserSettings2.getBoolean("key_incognito")) {
            DaoManager.getInstance(context).getBannerDao().insert(historyItem);
        }
    }


    protected void setInputText(SuggestBean suggest) {
        String input = suggest.getTitle();

        if (TextUtils.isEmpty(input)) {
            return;
        }
        setUrlInputText(input);
    }

    private void setUrlInputText(String input) {
        setText(input);
        try {
            // Puts the cursor after the inserted text; any exception here is caught and printed.
            setSelection(input.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShortcutInputText(String text) {
        int selection = getSelectionStart();
        // Inserts at the cursor only when it lies inside the text. With "ab", a cursor at 1 and
        // "x" gives "axb"; a cursor at 2 or -1 appends, giving "abx".
        if (selection >= 0 && selection < getText().toString().length()) {
            getEditableText().insert(selection, text);
        } else {
            append(text);
        }
    }

    private String getUrlFrom(SuggestBean suggest) {
        // Falls back from target to url to title. An empty target with url "u" returns "u"; if all
        // three are empty, the title is returned as is.
        String urlFrom = suggest.getTarget();
        if (TextUtils.isEmpty(urlFrom)) {
            urlFrom = suggest.getUrl();
        }
        if (TextUtils.isEmpty(urlFrom)) {
            urlFrom = suggest.getTitle();
        }
        return urlFrom;
    }

    private String getKeywordFrom(SuggestBean suggest) {
        String keyWord = suggest.getTarget();
        if (TextUtils.isEmpty(keyWord)) {
            keyWord = suggest.getUrl();
        }
        if (TextUtils.isEmpty(keyWord)) {
            keyWord = suggest.getTitle();
        }
        return keyWord;
    }


    private void openHistoryItem(String url) {
        Statistics2.onEventWithLabel(context, "search_history", "0");
        search(url, false);
    }

    private void openUrlSet(String url) {
        handleInput(url);
    }


    private void openRecommendSite(String url) {
        // 统计推荐网址打开事件
        if (handleInput(url)) {
            Statistics2.onEventWithLabel(context, "search_recommendsites", "0");
        }
    }

    private void openKeyword(String url) {
        if (search(url, false)) {
            Statistics2.onEventWithLabel(context, "search_match", "0");
        }

    }

    protected void searchText(String url) {
        search(url, true);
    }


    public void clearText() {
        setText("");
    }

    public boolean requestInputFocus() {
        final boolean b = requestFocus();
        // The soft keyboard is shown only when the focus request succeeds.
        if (b) {
            inputMethodManager.showSoftInput(this, 0);
        }
        return b;
    }

}
