/*
 * ThumbTab placeholder with no title and no thumbnail. It reports capture as unavailable and
 * returns a null bitmap, so callers must handle null.
 */
package com.xp.browser.multitab;

import android.graphics.Bitmap;

import com.xp.browser.controller.TabController2;

public class EmptyTab extends ThumbTab{
    public EmptyTab(TabController2 controller) {
        super(controller);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean isThumbnailEnabled() {
        return false;
    }

    @Override
    public Bitmap getCaptureBitmap() {
        return null;
    }

    @Override
    public boolean canCapture() {
        return false;
    }
}
