package com.xp.browser.utils;

import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.TabController2;

/**
 * No-image mode: when on, web pages do not load images. The state is the "load images"
 * preference (BrowserSettings2.isLoadImageAble, on by default); toggling stores the new value,
 * applies it to every open WebView and tells the user.
 */
public final class NoImageModeManager {

    private static final NoImageModeManager INSTANCE = new NoImageModeManager();

    private NoImageModeManager() {
    }

    public static NoImageModeManager getInstance() {
        return INSTANCE;
    }

    public boolean isNoImageMode() {
        return !BrowserSettings2.isLoadImageAble();
    }

    /** Flips the mode; returns true when no-image mode is now on. */
    public boolean toggleNoImageMode() {
        boolean loadImages = !BrowserSettings2.isLoadImageAble();
        BrowserSettings2.setLoadImageAble(loadImages);
        MainController controller = MainController.getInstance();
        if (controller != null) {
            TabController2.getInstance(controller).setLoadImages(loadImages);
            if (controller.getContext2() != null) {
                ToastUtils2.showToast(controller.getContext2(),
                        controller.getContext2().getString(loadImages
                                ? R.string.menu_no_image_mode_off : R.string.menu_no_image_mode_on));
            }
        }
        return !loadImages;
    }
}
