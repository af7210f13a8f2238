/* Stand-in for the TinkerPatch SDK (not served by any registry): only the members this app calls.
 * No Tinker loader runs, so there is no ApplicationLike: the getter returns null, which
 * TinkerPatch.init accepts. */
package com.tinkerpatch.sdk.loader;

import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerPatchApplicationLike extends ApplicationLike {

    public static ApplicationLike getTinkerPatchApplicationLike() {
        return null;
    }
}
