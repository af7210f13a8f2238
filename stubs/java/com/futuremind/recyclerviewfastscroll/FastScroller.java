/* Stand-in for futuremind recycler-fast-scroll (not served by any registry): only the members this app
 * calls. A horizontal LinearLayout holding the provider's bubble and a plain handle. Touching it
 * scrolls the RecyclerView to the matching item and puts the adapter's section title in the bubble. */
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.futuremind.recyclerviewfastscroll.viewprovider.DefaultScrollerViewProvider;

/**
 * Tracks the RecyclerView's vertical scroll fraction to move the handle, and on touch down or move
 * maps the touch height to an item index (y 150 of 300 with 10 items gives item 5), scrolls there
 * and shows that item's section title.
 */
public class FastScroller extends LinearLayout {

    private RecyclerView recyclerView;
    private View handle;
    private TextView bubbleText;

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int range = view.computeVerticalScrollRange() - view.computeVerticalScrollExtent();
                if (range > 0) {
                    moveHandle(view.computeVerticalScrollOffset() / (float) range);
                }
            }
        });
    }

    public void setViewProvider(DefaultScrollerViewProvider viewProvider) {
        removeAllViews();
        View bubble = viewProvider.provideBubbleView(this);
        bubbleText = viewProvider.provideBubbleTextView();
        if (bubble != null) {
            addView(bubble);
        }
        float density = getResources().getDisplayMetrics().density;
        // Unlike the library, where the view provider also supplies the handle, this stub always
        // builds a plain gray handle.
        handle = new View(getContext());
        handle.setBackgroundColor(Color.GRAY);
        addView(handle, new LayoutParams((int) (6 * density), (int) (40 * density)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (recyclerView == null || recyclerView.getAdapter() == null || getHeight() == 0
                || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)) {
            return super.onTouchEvent(event);
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int count = adapter.getItemCount();
        if (count > 0) {
            float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
            int position = Math.min(count - 1, (int) (fraction * count));
            recyclerView.scrollToPosition(position);
            moveHandle(fraction);
            String title = null;
            if (adapter instanceof SectionTitleProvider) {
                title = ((SectionTitleProvider) adapter).getSectionTitle(position);
            }
            if (bubbleText != null) {
                bubbleText.setText(title);
            }
        }
        return true;
    }

    private void moveHandle(float fraction) {
        if (handle != null) {
            handle.setTranslationY(fraction * Math.max(0, getHeight() - handle.getHeight()));
        }
    }
}
