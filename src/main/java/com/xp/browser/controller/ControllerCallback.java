/*
 * Declares the hooks a host forwards to the controller: the life cycle and state restore, a page
 * starting to load, configuration and night mode, activity results, keys, options and context
 * menus, action modes, and touch, generic and hover motion. Lifecycle, configuration and
 * action-mode hooks return nothing. All key and motion hooks, and most menu hooks, return a
 * boolean, as the Android callbacks they match do, so a host can hand that result back to the
 * framework.
 */
package com.xp.browser.controller;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * What the hosting fragment and activity hand on to the browser controller (MainController): its
 * life cycle, keys, menus, touches and activity results.
 */
public interface ControllerCallback {

    void initialize(Intent intent);

    void onRestoreState(Bundle state);

    void onNewIntent(Intent intent);

    /**
     * Gets the web view and address of a page that began loading, with the isFavicon flag as the
     * caller gives it.
     */
    void onPageStarted(WebView view, String url, boolean isFavicon);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onDetachView();

    void onConfigurationChanged(Configuration config);

    void setNightMode(boolean isNightMode);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean onKeyPreIme(KeyEvent event);

    boolean onKeyShortcut(int keyCode, KeyEvent event);

    boolean onKeyLongPress(KeyEvent event);

    boolean onBackPressedHandled();

    boolean onMenuOpened(int featureId, Menu menu);

    boolean onMenuItemSelected(MenuItem item);

    boolean onMenuItemClicked(MenuItem item);

    void onCreatePanel(Menu menu);

    void onDestroyMenu(Menu menu);

    boolean onPrepareMenu(Menu menu);

    boolean onCreateMenu(Menu menu);

    void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);

    void onActionModeStarted(ActionMode mode);

    void onActionModeFinished(ActionMode mode);

    boolean onTouchEvent(MotionEvent event);

    boolean onGenericMotionEvent(MotionEvent event);

    boolean onHoverEvent(MotionEvent event);
}
