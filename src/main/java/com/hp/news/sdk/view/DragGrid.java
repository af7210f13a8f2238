package com.hp.news.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.hp.news.sdk.adapter.DragAdapter;

/**
 * The grid of the user's channels. A long press picks a channel up and releasing it over another
 * cell moves it there. The first channel stays first: it can neither be picked up nor displaced.
 * Like OtherGridView it measures to its full height inside the editor's scroll view.
 */
public class DragGrid extends GridView {
    private int mDragPosition = INVALID_POSITION;

    public DragGrid(Context context) {
        this(context, null);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position <= 0) {
                    return false;
                }
                mDragPosition = position;
                DragGrid.this.getParent().requestDisallowInterceptTouchEvent(true);
                view.setAlpha(0.5f);
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void setAdapter(DragAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition != INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                int from = mDragPosition;
                mDragPosition = INVALID_POSITION;
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setAlpha(1f);
                }
                if (action == MotionEvent.ACTION_UP && target > 0 && getAdapter() instanceof DragAdapter) {
                    ((DragAdapter) getAdapter()).exchange(from, target);
                }
                return true;
            }
            if (action == MotionEvent.ACTION_MOVE) {
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
