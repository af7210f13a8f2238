package com.xp.browser.netinterface;

import com.xp.browser.BrowserApplication;
import com.xp.browser.upgrade.UpgradeChecker;

/**
 * The periodic refreshes UpdateService runs: the device and update checks every three hours, the
 * home page's sites when their stored copy is old, and the weather every half hour.
 */
public class NetRequestManager {
    private static NetRequestManager instance;

    public static synchronized NetRequestManager getInstance() {
        if (instance == null) {
            instance = new NetRequestManager();
        }
        return instance;
    }

    /** The daily-active record sent before the update check. */
    public void stopAppUpdate() {
        NetInterfaceManager2.getInstance().requestAudit();
    }

    /** A silent check for a new version of the app. */
    public void fetchAppUpdate() {
        UpgradeChecker.getInstance().checkUpgradeSilently(BrowserApplication.getInstance());
    }

    /** The home page's hot sites. */
    public void checkHotFix() {
        NetworkApi.getInstance().checkHotFix();
    }

    /** The site list and shortcuts. */
    public void fetchHotFix() {
        NetworkApi.getInstance().fetchHotFix();
    }

    /** The weather for the located place. */
    public void stopWeather() {
        NetworkApi.getInstance().stopWeather();
    }
}
