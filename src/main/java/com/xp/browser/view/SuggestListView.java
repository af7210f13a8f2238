/*
 * List of search suggestions shown under the URL input. Touching it hides the soft keyboard, and
 * tapping a row passes that row's SuggestBean from the adapter to the registered click callback.
 * showPrompt and hidePrompt switch the visibility and keep the isShown flag in step, which
 * isPromptShowing reports.
 */
package com.xp.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.xp.browser.model.data.SuggestBean;
import com.xp.browser.utils.AndroidUtils;
import com.xp.browser.view.adapter.SuggestionAdapter;
import com.xp.browser.widget.PromptContract;
import com.xp.browser.widget.UrlInputView;

public class SuggestListView extends ListView implements PromptContract.PromptView {

    /**
     * Starts false whatever the real visibility is, and is changed only by showPrompt and
     * hidePrompt.
     */
    private boolean isShown = false;

    private PromptContract.PromptView.SuggestionClickListener callback;

    private SuggestionAdapter adapter;

    public SuggestListView(Context context) {
        super(context);

        init(context);
    }

    public SuggestListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public SuggestListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Returning false lets the list still handle the touch for scrolling and item clicks after the
     * keyboard is hidden.
     */
    private void init(Context context) {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AndroidUtils.hideSoftInput(v.getContext(), v);
                return false;
            }
        });
    }

    /**
     * The list always gets the new adapter, but a null one leaves the previous adapter in the
     * field and the click listener untouched.
     */
    @Override
    public void setAdapter(SuggestionAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter == null) return;
        this.adapter = adapter;

        setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position is used directly as the adapter index; a null callback drops the
            // click.
            SuggestBean bean = (SuggestBean) adapter.getItem(position);
            if(callback != null) callback.onSuggestionClick(bean);
        }
    };

    @Override
    public void setSearchHistoryListViewCallBack(PromptContract.PromptView.SuggestionClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void hidePrompt() {
        // Repeated calls do nothing while already hidden, and likewise showPrompt while shown.
        if (isShown) {
            setVisibility(View.GONE);
            isShown = false;
        }
    }

    @Override
    public void showPrompt() {
        if(isShown) return;

        setVisibility(View.VISIBLE);
        isShown = true;
    }

    @Override
    public boolean isPromptShowing() {
        return isShown;
    }

    /**
     * Only redraws from the adapter's current data; it does not remove any items itself.
     */
    @Override
    public void clearSuggestions() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateInput(String url, boolean forceQuery) {
    }

    @Override
    public void setUrlInputView(UrlInputView view) {
        // do nothing
    }
}
