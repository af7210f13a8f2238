/*
 * Base activity for the app's screens. onCreate runs in a fixed order: it records the
 * configuration, requests no title when needed, computes the status bar height, inflates the
 * subclass's layout and tints the status bar. It then notifies the push agent. Subclasses supply
 * getLayoutId and can look up views and read statusBarHeight once super.onCreate returns.
 * Analytics sessions follow onResume and onPause. Web-search Intents started for a result are sent
 * to this app's BrowserActivity.
 */
package com.xp.browser.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.xp.browser.BrowserActivity;
import com.xp.browser.R;
import com.xp.browser.barlibrary.ImmersionBar2;
import com.xp.browser.locale.LocaleHelper;

/**
 * activity基类，实现状态栏变色
 *
 */
public abstract class LYActivity extends FragmentActivity {

    /**
     * 如果activity要自行扩展状态栏，请重写此方法
     *
     * @return
     */
    protected boolean isStatusBarEnabled() {
        // When this returns false, initImmersionBar is skipped and so is its teardown in onPause.
        return true;
    }

    /**
     * Activities that show the window's action bar (OfflineWebActivity) return false.
     */
    protected boolean isTitleBarHidden() {
        // Checked in onCreate before setContentView, since a window feature must be requested
        // before content is added.
        return true;
    }

    /**
     * 状态栏高度
     */
    protected int statusBarHeight;

    /**
     * Return the layoutId for the Activity
     */
    protected abstract int getLayoutId();

    public androidx.fragment.app.FragmentManager fragmentManager;

    /**
     * The configuration seen last, for isLocaleChanged.
     */
    private Configuration lastConfig;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy is taken, so later changes to the live configuration cannot alter the baseline
        // that isLocaleChanged compares against.
        lastConfig = new Configuration(getResources().getConfiguration());
        if (isTitleBarHidden()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);//必须放在setContentView之前
        }
        // Runs before setContentView, so subclasses can size their placeholder views right after
        // super.onCreate.
        initStatusBarHeight();
        setContentView(getLayoutId());
        if (isStatusBarEnabled()) {
            initImmersionBar();
        }
        //推送相关
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * Whether newConfig has another locale than the configuration seen last, which it then replaces.
     * In onConfigurationChanged the resources already hold newConfig, so they cannot tell.
     */
    protected boolean isLocaleChanged(Configuration newConfig) {
        Configuration oldConfig = lastConfig;
        lastConfig = new Configuration(newConfig);
        return !LocaleHelper.getInstance().isSameLocale(oldConfig, newConfig);
    }

    private void initStatusBarHeight(){
        // 63 px is kept when the platform has no status_bar_height dimen, because getIdentifier
        // returns 0 when nothing is found.
        statusBarHeight = 63;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
    }

    protected void onLayoutReady() {}

    /**
     * 状态栏变色
     */
    protected void initImmersionBar() {

        ImmersionBar2.with(LYActivity.this)
                .darkFont(true)
                .statusBarColor(R.color.colorPrimary)
                .init();
    }

    /**
     * 退出activity时销毁immersionbar
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The bar is torn down only when the activity is actually leaving, not on every pause.
        if (isFinishing() && isStatusBarEnabled()) {
            ImmersionBar2.with(LYActivity.this).destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if( intent != null ){
            // Pins web-search Intents to this package's BrowserActivity. The three-argument
            // overload below does the same.
            if(Intent.ACTION_WEB_SEARCH.equals(intent.getAction())){
                intent.setClassName(getPackageName(), BrowserActivity.class.getName());
            }
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if( intent != null ){
            if(Intent.ACTION_WEB_SEARCH.equals(intent.getAction())){
                intent.setClassName(getPackageName(), BrowserActivity.class.getName());
            }
        }
        super.startActivityForResult(intent, requestCode, options);
    }
}
