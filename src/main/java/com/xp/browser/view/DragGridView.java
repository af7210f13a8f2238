package com.xp.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * A GridView with an edit mode in which a cell can be dragged to another place. A long press
 * enters edit mode and picks the cell up; while the finger moves, {@link #getNewPostion()} is the
 * cell under it (the adapter hides that cell to show the gap); lifting the finger reports the
 * move to the {@link OnDropListener}. {@link #stopEditMode()} leaves edit mode.
 */
public class DragGridView extends GridView {

    private boolean editMode;
    private int dragPosition = INVALID_POSITION;
    private int newPosition = INVALID_POSITION;
    private OnDropListener dropListener;
    private OnEditModeChangeListener editModeListener;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                startEditMode(position);
                return true;
            }
        });
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Enters edit mode, picking up the cell at the position (or none for INVALID_POSITION). */
    public void startEditMode(int position) {
        boolean changed = !editMode;
        editMode = true;
        dragPosition = position;
        newPosition = position;
        refresh();
        if (changed && editModeListener != null) {
            editModeListener.onEditModeChanged(true);
        }
    }

    public void stopEditMode() {
        boolean changed = editMode;
        editMode = false;
        dragPosition = INVALID_POSITION;
        newPosition = INVALID_POSITION;
        refresh();
        if (changed && editModeListener != null) {
            editModeListener.onEditModeChanged(false);
        }
    }

    /** The cell the dragged item would land on; INVALID_POSITION when nothing is dragged. */
    public int getNewPostion() {
        return newPosition;
    }

    public void setOnDropListener(OnDropListener listener) {
        this.dropListener = listener;
    }

    public void setOnEditModeChangeListener(OnEditModeChangeListener listener) {
        this.editModeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (editMode && dragPosition != INVALID_POSITION) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE: {
                    int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (position != INVALID_POSITION && position != newPosition) {
                        newPosition = position;
                        refresh();
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    int from = dragPosition;
                    int to = newPosition;
                    dragPosition = INVALID_POSITION;
                    newPosition = INVALID_POSITION;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dropListener != null
                            && to != INVALID_POSITION && from != to) {
                        dropListener.onDrop(from, to);
                    }
                    refresh();
                    return true;
                }
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void refresh() {
        if (getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    public interface OnDropListener {
        void onDrop(int fromPosition, int toPosition);
    }

    public interface OnEditModeChangeListener {
        void onEditModeChanged(boolean editing);
    }
}
