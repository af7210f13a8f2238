/*
 * Hosts the main browser screen by wiring the shared MainController singleton to the activity and
 * a PhoneUi, then forwarding lifecycle, menu, result and configuration events to them. onCreate
 * must build the controller and UI before onCreateView, which returns the PhoneUi root view. New
 * intents arrive through handleIntent, which wires the controller again, or through
 * handleIntentData, which routes a URI to a novel tab or loads it as a URL. BrowserActivity.mode
 * is set to 2 whenever this screen resumes or takes an intent.
 */
package com.xp.browser.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.xp.browser.BrowserActivity;
import com.xp.browser.R;
import com.xp.browser.controller.ActivityHelper;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.controller.ui.PhoneUi;
import com.xp.browser.controller.ui.Ui;
import com.xp.browser.db.SnapshotDatabase;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.HotWordsManager;
import com.xp.browser.utils.ThreadUtils;
import com.xp.browser.view.NavigationPageManager;

import java.io.File;

import novel.data.BusEvents;
import novel.ui.main.NovelSDKView;

public class BrowserFragment extends BaseFragment2 {

    private static final String TAG = "LYBrowserActivity";
    private MainController browserController;

    private Ui contentView;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Clears any fullscreen flag left on the window before the browser UI is built.
        exitFullscreen(getActivity());

        initController();
        maintainStore();

        // The launch intent reaches the controller only after the controller, theme and UI are set
        // up.
        Intent intent = browserActivity.getIntent();

        browserController.initialize(intent);

        checkSnapshotDatabase();
    }

    public void enterFullscreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void exitFullscreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return contentView.getRootView();
    }

    private void initController() {
        browserController = createController();
    }

    /**
     * Reuses the singleton, points it at the current activity and this fragment, and creates the
     * PhoneUi only once, so repeated handleIntent calls keep the same view. If onAttach did not
     * set browserActivity, it is filled from getActivity by cast, after setActivity has already
     * been called.
     */
    private MainController createController() {
        MainController ctlr = MainController.getInstance();
        ctlr.setActivity(browserActivity);

        if (browserActivity == null) {
            browserActivity = (BrowserActivity) getActivity();
        }

        if (contentView == null) {
            contentView = new PhoneUi(browserActivity);
        }
        ctlr.setController(contentView);

        ctlr.setDownloadObserver(this);
        return ctlr;
    }


    /**
     * Determine if the current UI is a tablet or not
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    private void maintainStore() {
        ThemeManager themeManager = ThemeManager.getInstance();
        if (themeManager.needsRefresh()) {
            themeManager.refresh();
        }
    }

    /**
     * Constructs a SnapshotDatabase only when snapshots.db exists in the app's database directory;
     * the instance is not kept here.
     */
    private void checkSnapshotDatabase() {
        File oldSnapshotDatabasePath = browserActivity.getDatabasePath("snapshots.db");
        if (oldSnapshotDatabasePath.exists()) {
            new SnapshotDatabase(browserActivity);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Resumes the controller, then shows the bottom bar only in multi-window mode and only outside
     * fullscreen, where it returns early.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (browserController != null) {
            browserController.onResumeActivity();
            if (browserController.getActivity() != null) {
                if (BrowserSettings2.isFullScreen()) {
                    return;
                }
                if (MainController.getInstance().isInMultiWindow(getContext())) {
                    contentView.showBottomBar();
                }
            }
        }

    }

    /**
     * Rebuilding the controller first replaces a null browserController, as left by the finishing
     * path in onPause, before onNewIntent runs.
     */
    @Override
    public void handleIntent(Intent intent) {
        BrowserActivity.mode = 2;
        initController();
        maintainStore();
        browserController.onNewIntent(intent);
    }


    public void handleIntentData(Intent intent) {
        BrowserActivity.mode = 2;
        if (browserController == null) {
            return;
        }
        if (intent == null) {
            return;
        }
        //Intents with an empty URL are ignored
        Uri data = intent.getData();
        if (data != null && !TextUtils.isEmpty(data.toString())) {
            if (data != null && data.toString().startsWith("bsbrowser://novel/tabs?i=1")) {
                NovelSDKView.currentTab = NovelSDKView.TAB_ONE;
                BusEvents.postPosition(1);
                if (MainController.getInstance().isTabMenuShowing()) {
                    return;
                }
                // With a current tab, one page-finished notification is sent; without one, it is
                // sent now and again 200 ms later through a Handler on the calling thread.
                if (MainController.getInstance().hasCurrentTab()) {
                    MainController.getInstance().onPageFinishedNotify();
                } else {
                    MainController.getInstance().onPageFinishedNotify();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainController.getInstance().onPageFinishedNotify();
                        }
                    }, 200);
                }
                return;
            }

            browserController.onUrlLoaded(data.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (browserController != null) {
            browserController.onActivityResult(requestCode, resultCode, data);
        }

        // The navigation page also receives every activity result, after the controller.
        if (browserController != null && browserController.getActivity() != null) {
            NavigationPageManager.getInstance(browserController.getActivity()).getNavigationPage().onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Configuration changes go to the UI first, then to the controller.
        contentView.onConfigurationChanged(config);
        browserController.onConfigurationChanged(config);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (contentView != null) {
            contentView.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return browserController.onMenuItemClicked(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        browserController.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return browserController.onMenuItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        browserController.onDestroyMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        browserController.onPause();
        ActivityHelper.getInstance(getActivity()).onPause();
        // When the activity is finishing, teardown waits 200 ms and then runs on the UI thread. It
        // saves the quit time, destroys the controller, clears hot-word listeners and drops both
        // references, after which the null checks in onStart and onResume skip controller work.
        if (browserActivity.isFinishing()) {
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    if (browserActivity != null) {
                        browserActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BrowserSettings2.saveLastQuitTime();
                                browserController.onDestroy();
                                HotWordsManager.getInstance().clearListeners();
                                browserController = null;
                                browserActivity = null;
                            }
                        });
                    }
                }
            }, 200);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MainController.onRestoreState is its save hook: it records that the browser was paused.
        browserController.onRestoreState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        BrowserActivity.mode = 2;
        if (browserController != null) {
            browserController.onResume();
            if (browserController != null) {
                ActivityHelper.getInstance(browserController.getActivity()).onResume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
