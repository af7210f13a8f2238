/* Stand-in for futuremind recycler-fast-scroll's default scroller view provider (not served by any
 * registry). FastScroller calls provideBubbleView(...) first, then provideBubbleTextView(). */
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class DefaultScrollerViewProvider {

    private TextView bubble;

    /** The text view showing section titles: the bubble built by provideBubbleView(...). */
    public TextView provideBubbleTextView() {
        return bubble;
    }

    /** Builds the bubble view for the scroller container. */
    public View provideBubbleView(ViewGroup container) {
        bubble = new TextView(container.getContext());
        return bubble;
    }
}
