/* Stand-in for the MSA OAID SDK (not served by any registry): only the members this app calls; it does nothing. */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    private JLibrary() {
    }

    public static void InitEntry(Context context) {
    }
}
