/*
 * Builds the headerVPInfo value from the system release and the app's version name and code.
 */
package zssqservice.vp.header;

import android.app.Application;
import android.os.Build;

import com.x.mvp.BaseApplication2;
import com.x.mvp.utils.DeviceUtils;

/**
 * The headerVPInfo header: platform, system version and the app's version, e.g.
 * "platform=android;os=14;version=1.0.0;build=10".
 */
public final class VpInfo {

    private VpInfo() {
    }

    public static String build() {
        Application application = BaseApplication2.getApplication();
        // With no application, the version is empty and build is 0, as in
        // "platform=android;os=14;version=;build=0".
        String versionName = application != null ? DeviceUtils.getVersionName(application) : "";
        int versionCode = application != null ? DeviceUtils.getVersionCode(application) : 0;
        return "platform=android;os=" + Build.VERSION.RELEASE + ";version=" + versionName + ";build=" + versionCode;
    }
}
