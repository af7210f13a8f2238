/*
 * findViews looks up the title, the list and two buttons, and attaches the button listener built
 * in createListeners. setAdapter installs the row listener. Each row tap goes through
 * setSelectedPosition, which records selectedIndex and highlights the row through the adapter, and
 * then reaches the item callback. The positive button passes selectedIndex to onChoice, and the
 * negative button passes its view to onClick. Both then dismiss the dialog. The setters and
 * setAdapter need findViews to have run, and setAdapter also needs createListeners.
 */
package com.xp.browser.extended.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.view.adapter.BaseSelectAdapter;

/**
 * A dialog with a title, a list and up to two buttons, the list counterpart of GridDialog: a tap
 * on a row marks it and tells the item callback; the positive button hands the marked row to its
 * callback's onChoice. Either button closes the dialog.
 */
public class ListDialog extends BaseDialog {

    private View titleDivider;
    private View bottomDivider;
    private TextView titleView;
    private ListView listView;
    private TextView positiveButton;
    private TextView negativeButton;

    private View.OnClickListener buttonListener;
    private AdapterView.OnItemClickListener itemListener;
    private BaseSelectAdapter adapter;
    private ItemClickCallback itemCallback;
    /**
     * Defaults to 0, so tapping positive without any row tap or setSelectedPosition call reports
     * row 0.
     */
    private int selectedIndex;

    public ListDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setPositiveButton(int textId, ButtonCallback callback) {
        positiveButton.setText(textId);
        // The button becomes visible only here; without this call it keeps its layout visibility.
        positiveButton.setVisibility(View.VISIBLE);
        positiveCallback = callback;
    }

    public void setNegativeButton(int textId, ButtonCallback callback) {
        negativeButton.setText(textId);
        negativeButton.setVisibility(View.VISIBLE);
        negativeCallback = callback;
    }

    /**
     * The only button of a list whose rows act by themselves (e.g. the "more" share list).
     */
    public void setNegativeAction(int textId, ButtonCallback callback) {
        setNegativeButton(textId, callback);
        // Hides positive after showing negative. A later setPositiveButton call would show it
        // again.
        positiveButton.setVisibility(View.GONE);
    }

    public void setAdapter(BaseSelectAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        // Rows respond only once an adapter is set. itemListener must already exist, or row taps
        // do nothing.
        listView.setOnItemClickListener(itemListener);
    }

    public void setSelectedPosition(int position) {
        selectedIndex = position;
        // The index is stored even without an adapter, but the highlight is applied only when one
        // exists. setAdapter does not apply it again, so call this after setAdapter.
        if (adapter != null) {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        }
    }

    public void setItemClickCallback(ItemClickCallback callback) {
        this.itemCallback = callback;
    }

    @Override
    public void createListeners() {
        buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.positive) {
                    if (positiveCallback != null) {
                        // Passes the last tapped or set index unchecked; it is not compared with
                        // the adapter's row count.
                        positiveCallback.onChoice(selectedIndex);
                    }
                } else if (negativeCallback != null) {
                    negativeCallback.onClick(v);
                }
                dismiss();
            }
        };
        itemListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is updated before the callback, so the callback sees the new
                // highlight already in place.
                setSelectedPosition(position);
                if (itemCallback != null) {
                    itemCallback.onItemClicked(parent, view, position, id);
                }
            }
        };
    }

    @Override
    public void findViews() {
        titleDivider = contentView.findViewById(R.id.dialog_title_divider);
        titleView = contentView.findViewById(R.id.dialog_title);
        listView = contentView.findViewById(R.id.dialog_center_listview);
        positiveButton = contentView.findViewById(R.id.positive);
        negativeButton = contentView.findViewById(R.id.negative);
        bottomDivider = contentView.findViewById(R.id.dialog_bottom_divider);
        positiveButton.setOnClickListener(buttonListener);
        negativeButton.setOnClickListener(buttonListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_listview;
    }

    /**
     * Colours the title, list and dividers for day or night mode.
     */
    public void applyBackgrounds() {
        boolean night = ThemeManager.getInstance().isNightMode();
        titleView.setBackgroundResource(night ? R.color.navigation_page_bg_dark : R.color.dialog_title_bgcolor);
        listView.setBackgroundResource(night ? R.color.navigation_page_bg_dark : R.color.white);
        // Both dividers share one colour per mode.
        int divider = night ? R.color.listview_divider_dark : R.color.dialog_divider;
        titleDivider.setBackgroundResource(divider);
        bottomDivider.setBackgroundResource(divider);
    }

    @Override
    public void onShown() {
        // Adds nothing to BaseDialog's behaviour.
        super.onShown();
    }

    /**
     * Implemented by callers that act on a row as soon as it is tapped.
     */
    public interface ItemClickCallback {
        void onItemClicked(AdapterView<?> parent, View view, int position, long id);
    }
}
