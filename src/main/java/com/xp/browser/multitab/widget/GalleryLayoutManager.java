package com.xp.browser.multitab.widget;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gallery of cards in a row: the card in the middle is the selected one, a fling or drag ends
 * with a card snapped to the middle, and the first and last cards can reach the middle too. The
 * selection listener hears of the card that comes to rest in the middle (also while a fling is
 * still running when callbackInFling is set).
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    /** Told which card is in the middle. */
    public interface ItemSelectionListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position, boolean isSelected);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private ItemSelectionListener selectionListener;
    private boolean callbackInFling;
    private int selectedPosition;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    || (callbackInFling && newState == RecyclerView.SCROLL_STATE_SETTLING)) {
                notifySelection();
            }
        }
    };

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    /** Lays the recycler view out as a gallery starting with the card at the position. */
    public void attach(RecyclerView view, int position) {
        this.recyclerView = view;
        this.selectedPosition = Math.max(position, 0);
        view.setLayoutManager(this);
        snapHelper.attachToRecyclerView(view);
        view.addOnScrollListener(scrollListener);
        view.setClipToPadding(false);
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                centreEnds();
            }
        });
        scrollToPosition(selectedPosition);
    }

    /** Pads the row so the first and last cards can sit in the middle. */
    private void centreEnds() {
        if (recyclerView == null || recyclerView.getChildCount() == 0) {
            return;
        }
        int cardWidth = recyclerView.getChildAt(0).getWidth();
        int side = Math.max((recyclerView.getWidth() - cardWidth) / 2, 0);
        if (recyclerView.getPaddingLeft() != side) {
            recyclerView.setPadding(side, recyclerView.getPaddingTop(), side, recyclerView.getPaddingBottom());
            scrollToPositionWithOffset(selectedPosition, 0);
        }
    }

    public void setItemSelectionListener(ItemSelectionListener listener) {
        this.selectionListener = listener;
    }

    /** Whether the listener also hears of the middle card while a fling settles. */
    public void setCallbackInFling(boolean callbackInFling) {
        this.callbackInFling = callbackInFling;
    }

    /** The position of the card in the middle. */
    public int getCurSelectedPosition() {
        return selectedPosition;
    }

    private void notifySelection() {
        View snap = snapHelper.findSnapView(this);
        if (snap == null) {
            return;
        }
        selectedPosition = getPosition(snap);
        if (selectionListener != null) {
            selectionListener.onItemSelected(recyclerView, snap, selectedPosition, true);
        }
    }
}
