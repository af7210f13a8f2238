/* Stand-in for futuremind recycler-fast-scroll's scroller view provider under the obfuscated name the
 * app uses (not served by any registry). FastScroller calls b(...) first, then a(). */
package com.futuremind.recyclerviewfastscroll.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class b {

    private TextView bubble;

    /** The text view showing section titles: the bubble built by b(...). */
    public TextView a() {
        return bubble;
    }

    /** Builds the bubble view for the scroller container. */
    public View b(ViewGroup container) {
        bubble = new TextView(container.getContext());
        return bubble;
    }
}
