package zssqservice.common.util;

import zssqservice.vp.header.VpInfo;

/**
 * Version information the app sends along with its requests.
 */
public final class AppVersionUtils {

    private AppVersionUtils() {
    }

    /**
     * The value of the headerVPInfo request header.
     */
    public static String getVPInfo() {
        return VpInfo.build();
    }
}
