/*
 * Detail screen that hosts a DetailFragment, built from the launching intent, inside
 * R.id.content_root. It applies a theme looked up by name before onCreate and turns off
 * BaseActivity's swipe-to-finish. It also defines public constants for intent extra keys and
 * links.
 */
package com.hp.news.sdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.hp.news.R;
import com.hp.news.sdk.fragment.DetailFragment;

@SuppressLint("JavascriptInterface")
public class DetailsActivity extends BaseActivity{

    public static final String VIDEO = "video";


    public static final String CONSTANT_OPENAPP = "openapp";
    public static final String CONSTANT_JDMOBILE = "jdmobile";
    public static final String CONSTANT_STARTAPP = "startapp";

    public static final String CONSTANT_JD_SITE = "https://m.jd.com/";
    public static final String HONGBAO_URL = "https://engine.tuia.cn/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID";

        public static final String EXTRA_VALUE_URL = "extra_value_url";
    public static final String FROM_WIDGET = "from_widget";
    public static final String FROM_NOTIFICATION = "from_notification";
    public static final String NEWS_LIST = "news_list";
    public static final String NEW_ITEM = "new_item";
    public static final String NEWS_POSITION = "news_position";
    public static final String AD_URL = "adUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before any view is inflated.
        // getIdentifier resolves the style by name in the application's package at run time.
        super.setTheme(getApplication().getResources().getIdentifier("Theme.Browser.Light", "style", getApplication().getPackageName()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsdk__detail_fragment_layout);

        canSlipFinish = false;
        // A new fragment is built on every create but added only on a fresh start. After
        // recreation the fragment manager restores the earlier one into content_root.
        detailFragment = DetailFragment.newInstance(getIntent());
        if (savedInstanceState == null && !detailFragment.isAdded()) {
            addFragment(R.id.content_root, detailFragment);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    private DetailFragment detailFragment;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
