package novel.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Identity of the app and device sent with tracking events.
 */
public final class AppLauncher {
    /**
     * The device's advertising id (OAID), set by the application once it is known.
     */
    public static String oaidValue = "";

    private AppLauncher() {
    }

    /**
     * The app's version name, "" when unknown.
     */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The device id the app may read: apps cannot read the IMEI, so this is the OAID when known,
     * else "".
     */
    public static String getImei(Context context) {
        return oaidValue != null ? oaidValue : "";
    }

    /**
     * The Wi-Fi interface's hardware address, "" when the system hides it.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interfaces readable
        }
        return "";
    }
}
