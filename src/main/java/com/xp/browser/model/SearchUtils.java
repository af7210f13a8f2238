package com.xp.browser.model;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import com.xp.browser.BrowserApplication;

/**
 * An app the server suggests for what is typed in the address bar (ServerApi.ASSOCIATEAPP).
 * status is the server's install state; InstalledAppListRequest negates it once the app is found on
 * the device, which is why it is also readable as the install state.
 */
public class SearchUtils {
    private String appName;
    private String appIcon;
    private String packageName;
    private String size;
    private int status;
    private long updatedAt;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getInstallState() {
        return status;
    }

    public void setInstallState(int installState) {
        this.status = installState;
    }

    /**
     * Whether a package of this name is installed on the device.
     */
    public static boolean isAppInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName) || BrowserApplication.getInstance() == null) {
            return false;
        }
        try {
            BrowserApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
