/*
 * Shows an in-app web page. The static starters put the target address into the launch intent
 * under one extra key, the injected presenter reads it back when attached, and onCreate passes it
 * to a browser fragment with an app bar fragment above it. The browser fragment sends page titles
 * to the app bar and asks the activity to finish when the page requests it. The hardware back key
 * first tries the web history and only then uses the default handling.
 */
package com.x.mvp.appbrowser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.base.view.activity.ActivityView;

public class AppBrowserActivity extends ActivityView<AppBrowserActivityPresenter> {

    /**
     * The presenter reads the address back under this same key, so changing it on one side only
     * leaves the presenter with no address and the fragment on about:blank.
     */
    protected static final String extraUrlKey = "extra_url";

    public static final void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, AppBrowserActivity.class);
        intent.putExtra(extraUrlKey, url);
        context.startActivity(intent);
    }

    public static final void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, AppBrowserActivity.class);
        // Same as startWithUrl, except the Uri is converted to its string form first.
        intent.putExtra(extraUrlKey, uri.toString());
        context.startActivity(intent);
    }

    public static final void startInNewTask(Context context, Uri uri) {
        Intent intent = new Intent(context, AppBrowserActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a caller holding a non-activity context, such as an
        // application or service context, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(extraUrlKey, uri.toString());
        context.startActivity(intent);
    }

    private AppBarFragment appBarFragment;
    private AppBrowserFragment browserFragment;

    @Override
    protected void initHook() {
        // Injection fills the presenter field that onCreate later reads when it builds the browser
        // fragment.
        getActivityComponent().injectAppBrowserActivity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 stands for "not found" and keeps the padding step below from running when the system
        // dimension is missing.
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        }
        // Only heights above 100 pixels push the app bar container down. For example, a 72-pixel
        // status bar adds no padding, while a 120-pixel one adds 120 pixels of top padding.
        if (statusBarHeight > 100) {
            FrameLayout appbarLayout = findViewById(R.id.appbar_container);
            appbarLayout.setPadding(0, statusBarHeight, 0, 0);
        }
        appBarFragment = new AppBarFragment()
                .setBackClickListener(this::onBackClicked)
                .setBackIcon(R.drawable.ic_back_black);
        // The app bar starts with a fixed title, which onPageFinished later replaces with the
        // page's own title when that is not empty.
        appBarFragment.setArguments(AppBarFragment.buildArguments(1, "\u52a0\u8f7d\u4e2d"));
        getSupportFragmentManager().beginTransaction().replace(R.id.appbar_container, appBarFragment).commit();

        // initHook returns the address taken from the launch intent; an empty or null address
        // makes the fragment load about:blank.
        browserFragment = AppBrowserFragment.newInstance(presenter.initHook());
        // The listener is set before the fragment transaction is committed, so title and close
        // callbacks from the first page load reach this activity.
        browserFragment.setListener(new AppBrowserFragment.Listener() {
            @Override
            public void onTitleChanged(String title) {
                appBarFragment.setTitle(title);
            }

            @Override
            public void onClose() {
                finish();
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, browserFragment).commit();
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the activity stays open while the WebView steps
            // back through its history. With no history left, the event goes on to the superclass
            // handling.
            if(browserFragment.goBackIfPossible() ){
                //如果browserFragment处理了回退，就不向下传递
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
