/* Stand-in for the Aliyun Sophix hot-fix SDK (not served by any registry): the status codes this app
 * compares against. No status is ever reported. */
package com.taobao.sophix;

public final class PatchStatus {

    public static final int CODE_LOAD_SUCCESS = 1;
    public static final int CODE_LOAD_RELAUNCH = 2;

    private PatchStatus() {
    }
}
