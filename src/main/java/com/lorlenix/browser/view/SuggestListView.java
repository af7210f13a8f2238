/*
 * A ListView that acts as the search drop-down, listing suggestion beans from a SuggestAdapter and
 * passing taps to the registered SearchHistoryCallback. Visibility is tracked by its own flag, so
 * show and hide change the view only when the flag differs. The flag starts false whatever the
 * view's initial visibility is. The URL input hooks of the contract do nothing here.
 */
package com.lorlenix.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorlenix.browser.model.data.SuggestBean;
import com.lorlenix.browser.view.adapter.SuggestAdapter;
import com.lorlenix.browser.widget.SearchContract;
import com.lorlenix.browser.widget.UrlInputView;

/***
 * Description: History Suggest Items Shown.
 **/
public class SuggestListView extends ListView implements SearchContract.SearchDropDown
{
    private SuggestAdapter adapter;
    private SearchHistoryCallback listener;
    private boolean visible = false;

    public SuggestListView(Context context)
    {
        super(context);
        init(context);
    }

    public SuggestListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public SuggestListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {

    }

    /**
     * Keeps the adapter for click lookups and refreshAdapter. A null adapter is still passed to
     * ListView, but the stored adapter and the click listener stay unchanged.
     */
    @Override
    public void setAdapter(SuggestAdapter adapter)
    {
        super.setAdapter(adapter);

        if (adapter != null)
        {
            this.adapter = adapter;

            setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public void setSearchHistoryListViewCallBack(SearchHistoryCallback callback)
    {
        this.listener = callback;
    }

    @Override
    public void hide()
    {
        // Decided by the visible flag, not by getVisibility().
        if (visible)
        {
            setVisibility(View.GONE);

            visible = false;
        }
    }

    @Override
    public void show()
    {
        if (!visible)
        {
            setVisibility(View.VISIBLE);

            visible = true;
        }
    }

    @Override
    public boolean isShowing()
    {
        return visible;
    }

    /**
     * 刷新自身
     */
    @Override
    public void refreshAdapter()
    {
        // Needs setAdapter to have been called with a non-null adapter first.
        adapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
        {
            // The clicked position is used directly as the adapter index. Without a callback the
            // click is dropped.
            SuggestBean bean = (SuggestBean) adapter.getItem(position);

            if (listener != null)
            {
                listener.onSuggestClick(bean);
            }

        }
    };

    @Override
    public void setUrlInputView(UrlInputView inputView)
    {

    }

    @Override
    public void onInputChanged(String url, boolean requestFocus)
    {
    }
}
