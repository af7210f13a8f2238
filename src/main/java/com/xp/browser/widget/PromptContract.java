/*
 * Contract between the address-bar input and its suggestion popup. The host, which UrlInputView
 * implements, takes typed or picked text through handleInput. The PromptView receives the adapter,
 * a click listener and a back reference to the input field. It is told of every input change along
 * with a focus flag, and it can be shown, hidden or asked whether it is showing.
 */
package com.xp.browser.widget;

import com.xp.browser.controller.ThemeListener;
import com.xp.browser.model.data.SuggestBean;
import com.xp.browser.view.adapter.SuggestionAdapter;

/**
 * 搜索联想框
 */

public interface PromptContract {
    interface PromptHost {

        boolean handleInput(String input);

        void setPromptView(PromptView prompt);
    }

    interface PromptView extends ThemeListener {

        void updateInput(String input, boolean isOnFocus);

        void setUrlInputView(UrlInputView view);

        boolean isPromptShowing();

        void hidePrompt();

        void showPrompt();


        void setSearchHistoryListViewCallBack(SuggestionClickListener historyListViewCallBack);

        void setAdapter(SuggestionAdapter adapter);

        @Override
        void clearSuggestions();

        public interface SuggestionClickListener {
            void onSuggestionClick(SuggestBean suggest);
        }
    }
}
