/*
 * Base fragment that captures a BrowserActivity host and offers handleIntent, a no-op hook that
 * subclasses override to react to new intents.
 */
package com.xp.browser.fragment;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.xp.browser.BrowserActivity;

public class BaseFragment2 extends Fragment {

    /**
     * Null when the host is not a BrowserActivity.
     */
    protected BrowserActivity browserActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BrowserActivity) {
            browserActivity = (BrowserActivity) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void  handleIntent(Intent intent) {

    }
}
