/*
 * Variant of ListDialog that only swaps in its own layout; the other overrides just defer to
 * ListDialog.
 */
package com.xp.browser.extended.dialog;

import android.content.Context;

import com.xp.browser.R;

public class ListDialog2 extends ListDialog{

    public ListDialog2(Context context) {
        super(context);
    }

    @Override
    public void findViews() {
        super.findViews();

    }

    @Override
    public void onShown() {
        super.onShown();
    }

    @Override
    public int getLayoutId() {
        // Used by BaseDialog.inflateView during construction.
        return R.layout.dialog_listview_max_height;
    }
}
