/* Stand-in for the TinkerPatch SDK (not served by any registry): only the members this app calls.
 * There is no patch server: nothing is fetched, and no patch version is loaded. */
package com.tinkerpatch.sdk;

import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerPatch {

    private static final TinkerPatch INSTANCE = new TinkerPatch();

    private TinkerPatch() {
    }

    public static TinkerPatch init(ApplicationLike applicationLike) {
        return INSTANCE;
    }

    public static TinkerPatch with() {
        return INSTANCE;
    }

    public TinkerPatch reflectPatchLibrary() {
        return this;
    }

    public TinkerPatch setPatchRollbackOnScreenOff(boolean enable) {
        return this;
    }

    public TinkerPatch setPatchRestartOnSrceenOff(boolean enable) {
        return this;
    }

    public TinkerPatch setFetchPatchIntervalByHours(int hours) {
        return this;
    }

    /** Null: no patch is loaded. */
    public Integer getPatchVersion() {
        return null;
    }

    public void fetchPatchUpdateAndPollWithInterval() {
    }
}
