/*
 * Address bar input that adds suggestion handling, search dispatch and tab history recording to
 * the UrlInputView base. setPromptView attaches a SuggestionAdapter and drop-down view, and it
 * must run before the drop-down callbacks, because onEmptyChanged uses the stored view without a
 * null check. A suggestion action either fills the input and logs a statistic, or it opens,
 * installs or launches a game or app through the application's search object and then hides the
 * keyboard. search builds a URL from the text, hands it to MainController and, outside incognito,
 * adds a temporary history entry to the current web tab.
 */
package com.xp.browser.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.xp.browser.BrowserApplication;
import com.xp.browser.controller.AppConfigManager;
import com.xp.browser.controller.MainController;
import com.xp.browser.model.BrowserUtils;
import com.xp.browser.model.EOperationStatus;
import com.xp.browser.model.data.SuggestBean;
import com.xp.browser.utils.AndroidUtils;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.UrlUtils;
import com.xp.browser.view.DropDownView;
import com.xp.browser.view.LYWebView;
import com.xp.browser.view.PageTempHistory;
import com.xp.browser.view.adapter.SuggestionAdapter;

/**
 * <p>浏览器地址输入框</p>
 */
public class BrowserUrlInputView extends UrlInputView {
    /**
     * Saved by init, then used to build the adapter, hide the keyboard and open games or apps.
     */
    private Context mContext;
    /**
     * Null until setPromptView runs. The action handlers check for null here, but onEmptyChanged
     * does not.
     */
    private DropDownView mPromptView;

    public BrowserUrlInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BrowserUrlInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
	}

    public BrowserUrlInputView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        mContext = context;
    }

    public void setPromptView(DropDownView dropDownView) {
        super.setPromptView(new SuggestionAdapter(mContext), dropDownView);
        mPromptView = dropDownView;
        // 建议点击监听
        adapter.setActionListener(mSuggestListener);
        // Called with null so the operation icon is set as though no text had been typed.
        setOperationImgLevel(null);
    }

    @Override
    protected void onSuggestionPicked(SuggestBean wb) {
        handleSuggestion(wb);
    }

    /**
     * 建议点击监听
     */
    private SuggestionAdapter.OnSuggestActionListener mSuggestListener = new SuggestionAdapter.OnSuggestActionListener() {
        @Override
        public void onSuggestAction(SuggestBean wb, int action) {
            if (null == wb) {
                return;
            }

            // Only action codes 4, 5 and 6 are handled. Any other code is ignored.
            switch (action) {
                // 4：将建议填入输入框
                case 4:
                    setInputText(wb);
                    getUrlFrom(wb);
                    break;
                // With a search flag, the suggestion opens as a game and gets its drop-down
                // position (or -1 without a drop-down) and the current text. Without a flag, its
                // target is launched as an app. Any exception is printed and swallowed.
                case 6:
                    if (!BrowserUtils.isEmpty(wb.getSearchFlag())) {
                        try {
                            Integer index = -1;
                            if (null != mPromptView) {
                                index = mPromptView.getSuggestionPosition(wb);
                            }
                            BrowserApplication.getInstance().getSearch().openGame(mContext, wb, index, getText() != null ? getText().toString() : "");
                            if (null != mPromptView) {
                                AndroidUtils.hideSoftInput(mContext, mPromptView);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        try {
                            // A missing application or target launches nothing and leaves the
                            // keyboard shown.
                            if (BrowserApplication.getInstance() != null && wb.getTarget() != null) {
                                BrowserApplication.getInstance().getSearch().launchApp(mContext, wb.getTarget());

                                if (null != mPromptView) {
                                    AndroidUtils.hideSoftInput(mContext, mPromptView);
                                }
                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    break;
                // Same as action 6, except that a search flag equal to 1 opens and installs the
                // game. A flag that is not an integer makes Integer.valueOf throw
                // NumberFormatException, which is caught below, so nothing opens.
                case 5:
                    if (!BrowserUtils.isEmpty(wb.getSearchFlag())) {
                        try {
                            if (1 == Integer.valueOf(wb.getSearchFlag())) {
                                Integer index = -1;
                                if (null != mPromptView) {
                                    index = mPromptView.getSuggestionPosition(wb);
                                }
                                BrowserApplication.getInstance().getSearch().openGameAndInstall(mContext, wb, index, getText() != null ? getText().toString() : "");
                            } else {
                                Integer index = -1;
                                if (null != mPromptView) {
                                    index = mPromptView.getSuggestionPosition(wb);
                                }
                                BrowserApplication.getInstance().getSearch().openGame(mContext, wb, index, getText() != null ? getText().toString() : "");
                            }

                            if(null != mPromptView) {
                                AndroidUtils.hideSoftInput(mContext, mPromptView);
                            }
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                    } else {
                        try {
                            if(BrowserApplication.getInstance() != null && wb.getTarget() != null) {
                                BrowserApplication.getInstance().getSearch().launchApp(mContext, wb.getTarget());

                                if(null != mPromptView) {
                                    AndroidUtils.hideSoftInput(mContext, mPromptView);
                                }
                            }

                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

        // Assumes setPromptView has already set mPromptView.
        @Override
        public void onEmptyChanged(boolean empty) {
            // Passes the empty flag straight through as the visibility of the search-history
            // header.
            mPromptView.setSearchHistoryTopVisibility(empty);
        }

    };

    /**
     * 地址输入框回调
     */
    private UrlInputCallback inputViewCallback = new UrlInputCallback() {

        // Handed out through getUrlInputViewCallBack so other components can push text and request
        // suggestions.
        @Override
        public void setCurrentText(String value) {
            // Each text update refreshes the operation icon for that value.
            setOperationImgLevel(value);
        }

        @Override
        public String getCurrentText() {
            return getText().toString();
        }

        @Override
        public void showSuggestions(String text) {
            // Suggestions are filtered only when the base view supplies a filter. Otherwise the
            // request is dropped.
            if(getFilter() != null)
                getFilter().filter(text);
        }
    };

    /**
     * 按建议类型记录统计事件
     *
     * @param wb 建议
     */
    private void getUrlFrom(SuggestBean wb) {
        if (null == wb || null == wb.getType()) {
            return;
        }
        // Switching on a null enum would throw, which is why null is checked above. Types not
        // listed here log nothing.
        switch (wb.getType()) {
            case TYPE_RECOMMEND_URL:
                Statistics2.onEventWithLabel("search_recommendsites", "1");
                break;
            case TYPE_SEARCH_HISTORY:
                Statistics2.onEventWithLabel("search_history", "1");
                break;
            case TYPE_KEY_WORD:
                Statistics2.onEventWithLabel("search_match", "1");
                break;
        }
    }
    
    @Override
    public boolean search(String keyWord, boolean needSaveHistory) {
        String currentText = keyWord;
        if(!isNewUrl(currentText)){
            return false;
        }
        if(needSaveHistory) {
            saveToHistory(currentText);
        }
        // Turns the typed keyword or address into the URL to load. An empty result skips loading.
        String urlStr = UrlUtils.buildUrl(currentText);
        if(!TextUtils.isEmpty(urlStr)) {
            MainController.getInstance().onUrlLoaded(urlStr);
        }

        // 仅在不处于隐私浏览的模式下进行记录
        updateWebViewSearch(currentText, urlStr);
        MainController.getInstance().getController().hasCurrentTab();

        return true;
    }

    private void updateWebViewSearch(String currentText, String urlStr) {
        // Incognito is read from the key_incognito setting. Only tabs whose view is an LYWebView
        // get an entry.
        if(!BrowserSettings2.getBoolean("key_incognito") && MainController.getInstance().getCurrentTab() != null) {
            if(MainController.getInstance().getCurrentTab().getView() != null) {
                if(MainController.getInstance().getCurrentTab().getView() instanceof LYWebView) {
                    LYWebView lyWebView = (LYWebView) MainController.getInstance().getCurrentTab().getView();
                    // addTempHistory takes no argument, so the entry made here gets the typed text
                    // as title and the built URL before that call.
                    PageTempHistory pageBackForwardHistory = lyWebView.createTempHistory();
                    pageBackForwardHistory.setTitle(currentText);
                    pageBackForwardHistory.setUrl(urlStr);

                    lyWebView.addTempHistory();
                }
            }
        }
    }

    @Override
    public boolean searchCurrentText(boolean needSaveHistory) {
        return super.searchCurrentText(needSaveHistory);
    }

    @Override
    protected boolean onSearchClicked(boolean saveInHistory) {
        return super.onSearchClicked(saveInHistory);
    }

    @Override
    protected void setOperationStatus(EOperationStatus operationStatus) {
        // The status is stored in the app-wide AppConfigManager, not in this view.
        AppConfigManager.getInstance().setOperationStatus(operationStatus);
    }

    public UrlInputCallback getUrlInputViewCallBack() {
        return inputViewCallback;
    }
}
