/*
 * Shows the splash layout while a SplashAdLoader loads an ad, then navigates once to the ad's
 * target and hands an intent to BrowserActivity.showNewsFragment. Both the loader's refresh
 * callback and handleIntent lead to openAdIntent. Its synchronized check of navigationPending lets
 * only the first call navigate, and onDestroy sets the flag again.
 */
package com.xp.browser.fragment;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.xp.browser.BrowserActivity;
import com.xp.browser.R;
import com.xp.browser.activity.AdLoader;
import com.xp.browser.activity.SplashAdLoader;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.view.Refreshable;

import java.net.URISyntaxException;

import novel.ui.book.BookDetialActivity;

public class AdFragment extends BaseFragment2 {

    private AdLoader adLoader;
    private boolean navigationPending = true;
    private String	TAG = "ADFragment";
    private Refreshable adListener = new Refreshable() {
        @Override
        public void onDataChanged() {
            openAdIntent();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogUtils.verbose(TAG, "ADFragment onCreate ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.splash, null);
        return view;

    }
    @Override
    public void onResume() {

        super.onResume();
        LogUtils.verbose(TAG, "ADFragment onResume ");
        // Mode 0 marks the splash as current; BrowserFragment sets 2 when it resumes or takes an
        // intent.
        BrowserActivity.mode = 0;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // The loader reports through adListener, which calls openAdIntent.
        adLoader = new SplashAdLoader(getActivity(), adListener);
        super.onActivityCreated(savedInstanceState);

    }
    @Override
    public void onPause() {

        super.onPause();
        LogUtils.verbose(TAG, "ADFragment onPause ");

    }
    @Override
    public void onStop() {

        super.onStop();
        LogUtils.verbose(TAG, "ADFragment onStop ");

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        LogUtils.verbose(TAG, "ADFragment onDestroy ");
        navigationPending = true;
    }

    /**
     * Opens the ad's target once and then hands the intent to the activity.
     */
    private synchronized void openAdIntent() {
        if (!navigationPending) {
            return;
        }

        // Returns without clearing navigationPending, so a later call can still navigate once the
        // fragment has a BrowserActivity host.
        if (browserActivity == null) {
            return;
        }

        navigationPending = false;
        // Link type 1 treats linkUri as an intent URI to launch. Any other type passes linkUri as
        // data on the activity's own intent, or on a new one when detached, to the news screen.
        if (adLoader.linkType == 1) {
            if (null != adLoader && null != adLoader.linkUri) {
                try {
                    Intent intent = Intent.parseUri(adLoader.linkUri.toString(), 0);
                    // Clearing component and selector and adding the browsable category leaves
                    // resolution to the URI's action and data. The intent is started only if some
                    // activity resolves it, but the news screen is shown either way.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ResolveInfo r = browserActivity.getPackageManager().resolveActivity(intent, 0);
                    if (r != null) {
                        startActivity(intent);
                    }
                    if (intent.getData() != null && intent.getData().toString().contains("bsbrowser://novel/detail")) {
                        BookDetialActivity.start(browserActivity, intent.getData().toString().replace("bsbrowser://novel/detail?id=", ""));
                    }
                    browserActivity.showNewsFragment(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    browserActivity.showNewsFragment(new Intent());
                }
            }
        } else {
            Intent intent = null;
            if (getActivity() == null) {
                intent = new Intent();
            } else {
                intent = getActivity().getIntent();
            }
            if (null != adLoader && null != adLoader.linkUri) {
                intent.setData(adLoader.linkUri);
            }
            browserActivity.showNewsFragment(intent);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        openAdIntent();
    }
}
