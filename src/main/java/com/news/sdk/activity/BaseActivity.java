package com.news.sdk.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the news SDK's own pages.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Set by pages opened from within the news feed (history, search), which close back to it.
     */
    protected boolean isSubPage = false;
}
