/* Stand-in for futuremind recycler-fast-scroll's section-title interface under the obfuscated name
 * the app uses (not served by any registry). */
package com.futuremind.recyclerviewfastscroll;

public interface c {

    /** The section title for the item at position. */
    String a(int position);
}
