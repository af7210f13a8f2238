package com.hp.news.sdk.adapter;

/**
 * Callbacks of BaseRealVisibleUtil.
 */
public class RealVisibleInterface {

    public interface OnRealVisibleListener {
        /**
         * The row at this adapter position is now at least half on screen, for the first time
         * since the list was registered or its marks were cleared.
         */
        void onRealVisible(int position);
    }
}
