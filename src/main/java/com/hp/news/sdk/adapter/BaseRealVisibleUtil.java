package com.hp.news.sdk.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells when feed rows are really seen: a row counts once at least half of its height is visible,
 * and each position is reported once until the marks are cleared.
 */
public class BaseRealVisibleUtil {
    private RecyclerView mParent;
    private RealVisibleInterface.OnRealVisibleListener mListener;
    private final Set<Integer> mReported = new HashSet<Integer>();
    private final Rect mRect = new Rect();

    public void registerParentView(RecyclerView parent, RealVisibleInterface.OnRealVisibleListener listener) {
        mParent = parent;
        mListener = listener;
    }

    /**
     * Checks the rows on screen now; call after layout and on scroll.
     */
    public void calculateRealVisible() {
        if (mParent == null || mListener == null) {
            return;
        }
        for (int i = 0; i < mParent.getChildCount(); i++) {
            View child = mParent.getChildAt(i);
            int position = mParent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || mReported.contains(position)) {
                continue;
            }
            if (child.getHeight() > 0 && child.getLocalVisibleRect(mRect)
                    && mRect.height() * 2 >= child.getHeight()) {
                mReported.add(position);
                mListener.onRealVisible(position);
            }
        }
    }

    public void clearRealVisibleTag() {
        mReported.clear();
    }

    public void release() {
        mParent = null;
        mListener = null;
    }
}
