/*
 * FragmentActivity base for the SDK's screens. setContentView also paints the status bar white and
 * creates a back-gesture detector. Touch dispatch routes events through that detector only when a
 * subclass sets canSlipFinish. The fragment helpers wrap single-operation transactions on the
 * support fragment manager and ignore a null fragment.
 */
package com.hp.news.sdk.activity;

import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.hp.news.sdk.fragment.BaseFragment;
import com.hp.news.sdk.utils.StatusBarUtil;
import com.hp.news.sdk.view.BackGestureListener;

public class BaseActivity extends FragmentActivity {
    public static final String ACTIVITY_RESULT = "result";
    public FragmentManager fragmentManager;
    /**
     * Read on every touch; subclasses set it after setContentView, as ChannelActivity does, to
     * turn on swipe-to-finish.
     */
    protected boolean canSlipFinish;
    protected static BaseFragment baseFragment;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        StatusBarUtil.setWindowStatusBarColor(this, Color.WHITE);
        initGestureDetector();
    }

    public Fragment findFragmentById(@IdRes int resId) {
        return getSupportFragmentManager().findFragmentById(resId);
    }

    public void replaceFragment(@IdRes int resId, Fragment fragment) {
        // Uses commit(), so the change is applied asynchronously and throws if the activity's
        // state has already been saved.
        if (fragment != null)
            getSupportFragmentManager().beginTransaction()
                    .replace(resId, fragment)
                    .commit();
    }

    public void addFragment(@IdRes int resId, Fragment fragment) {
        if (fragment != null)
            getSupportFragmentManager().beginTransaction()
                    .add(resId, fragment)
                    .commit();
    }

    public void showFragment(Fragment fragment) {
        if (fragment != null)
            getSupportFragmentManager().beginTransaction()
                    .show(fragment)
                    .commit();
    }

    public void hideFragment(Fragment fragment) {
        if (fragment != null)
            getSupportFragmentManager().beginTransaction()
                    .hide(fragment)
                    .commit();
    }

    protected GestureDetector mGestureDetector;

    private void initGestureDetector() {
        // Created once, so calling setContentView again keeps the first detector.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(getApplicationContext(), new BackGestureListener(this));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!canSlipFinish) {
            return super.dispatchTouchEvent(ev);
        }
        // A gesture the detector consumes stops the event here, so child views never receive it.
        if (mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
