/*
 * Hosts the main screen as a translucent window with no title bar, built from activity_main. A
 * back press is logged as a stat event and then closes the app unless the object c.a().a(this)
 * returns reports true from r(). Closing runs the app-exit helper, clears the global mute flag on
 * d and finishes. On destruction the activity passes itself to c.a().b before the base teardown.
 */
package com.dalvavex.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalvavex.stat.StatHelper;
import com.dalvavex.video.base.BaseActivity;
import com.dalvavex.video.common.AppExitHelper;

import tv.danmaku.ijk.media.c;
import tv.danmaku.ijk.media.d;

public class MainActivity extends BaseActivity
{
    private static final String TAG = "MainActivity";

    @Override
    protected boolean isTranslucent() {
        return true;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent pixel format matches isTranslucent returning true, so whatever lies
        // beneath the window can show through.
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        setTitleBarVisible(false);
        setContentView(R.layout.activity_main);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {

        initListeners();
    }

    private void initListeners() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch, not the one
        // that created the activity.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        c.a().b(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        StatHelper.onEvent(this, "scream_home_back", "click_home_back");
        d player = c.a().a(this);
        // When c.a().a(this) returns null the app exits at once; otherwise it exits only when r()
        // returns false.
        if(player != null) {
            if (!player.r()) {
                exitActivity();
            }
        } else {
            exitActivity();
        }
    }

    private void exitActivity() {
        AppExitHelper.onAppExit();
        d.setGlobalMute(false);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
