package com.xp.browser;

import com.hwangjr.rxbus.RxBus;

import novel.XApplication;

/**
 * The manifest's application as the tests start it. Robolectric creates a new application for every test in one
 * process, so the novel reader's singleton is still registered on RxBus from the test before; a real process runs
 * onCreate once. Everything else is SophixStubApplication's.
 */
public class TestSophixStubApplication extends SophixStubApplication {

    @Override
    public void onCreate() {
        try {
            RxBus.get().unregister(XApplication.getInstance());
        } catch (IllegalArgumentException notRegistered) {
            // the first test of this process
        }
        super.onCreate();
    }
}
