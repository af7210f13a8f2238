package com.news.sdk.dialog;

import android.view.View;

/**
 * Every method is empty, so callers override only the ones they need. AdapterDialog calls
 * onItemClick with the chosen position.
 */
public class LYDialogListener {
    public void onClick(View v) {
        // override it in derive class
    }

    public void onClick(View v, boolean b) {

    }

    public void onItemClick(int i) {

    }
}
