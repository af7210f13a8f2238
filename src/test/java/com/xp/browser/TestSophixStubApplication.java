package com.xp.browser;

import com.hwangjr.rxbus.RxBus;

import novel.XApplication;

/**
 * The manifest's application as the tests start it. Robolectric creates a new application for every test in one
 * process, so the novel reader's singleton is still registered on RxBus from the test before; a real process runs
 * onCreate once. Before the application is created, the stub server is up and the app's base URLs point at it, as
 * the start has them. Everything else is SophixStubApplication's.
 */
public class TestSophixStubApplication extends SophixStubApplication {

    public TestSophixStubApplication() throws Exception {
        SettingsJobsSupport.serveApp();
    }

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
