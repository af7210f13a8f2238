package com.news.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The news list: a vertical RecyclerView (its own linear layout manager until the page sets
 * another), with the list-view calls the history and search pages make on it.
 */
public class NewNewsListView extends RecyclerView {
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public NewNewsListView(Context context) {
        this(context, null);
    }

    public NewNewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (mOnItemClickListener != null) {
                    view.setOnClickListener(mRowClickListener);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    private final OnClickListener mRowClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = getChildAdapterPosition(view);
            if (mOnItemClickListener != null && position != NO_POSITION) {
                mOnItemClickListener.onItemClick(null, view, position, getChildItemId(view));
            }
        }
    };

    /**
     * Clicks on rows go to the listener with the row's adapter position (the AdapterView argument is
     * null). Rows attached from now on take the listener; so do the rows already shown.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(listener == null ? null : mRowClickListener);
        }
    }

    /**
     * True keeps the scroll bar shown; false lets it fade as usual.
     */
    public void setFastScrollAlwaysVisible(boolean alwaysVisible) {
        setVerticalScrollBarEnabled(true);
        setScrollbarFadingEnabled(!alwaysVisible);
    }
}
