package com.x.mvp.di.component;

import androidx.fragment.app.Fragment;

import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.appbar.AppBarWithMenuFragment;
import com.x.mvp.appbar.LAppBarFragment;
import com.x.mvp.appbar.TransAppBarFragment;
import com.x.mvp.appbrowser.AppBrowserFragment;

/**
 * Fragment graph of the MVP base: the fragment itself and the base library's own fragments.
 */
public interface FragmentComponent {
    Fragment getFragment();

    void injectTransAppBarFragment(TransAppBarFragment transAppBarFragment);

    void injectAppBarFragment(AppBarFragment appBarFragment);

    void injectLAppBarFragment(LAppBarFragment lAppBarFragment);

    void injectAppBarWithMenuFragment(AppBarWithMenuFragment appBarWithMenuFragment);

    void injectAppBrowserFragment(AppBrowserFragment appBrowserFragment);
}
