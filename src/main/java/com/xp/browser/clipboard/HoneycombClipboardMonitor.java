/*
 * Watches the clipboard through the system ClipboardManager's primary-clip callback and forwards
 * each change to notifyListeners. The system callback is registered when the first listener is
 * added and removed when the list becomes empty, so it stays attached only while there are
 * subscribers.
 */
package com.xp.browser.clipboard;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;

/**
 *
 * android 3.0 以上监听剪切板类
 *
 */

@TargetApi(11)
public final class HoneycombClipboardMonitor extends ClipboardMonitor {

    private ClipboardManager clipboardManager;

    ClipboardManager.OnPrimaryClipChangedListener clipListener =
            new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    notifyListeners();
                }
            };

    public HoneycombClipboardMonitor(Context context) {
        clipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void addListener(ClipboardMonitor.ChangeListener listener) {
        super.addListener(listener);
        synchronized (listeners) {
            // A size of 1 means this add was the first. Adding the same listener again raises the
            // size without registering the system callback twice.
            if (listeners.size() == 1) {
                clipboardManager.addPrimaryClipChangedListener(clipListener);
            }
        }
    }

    @Override
    public void removeListener(ChangeListener listener) {
        super.removeListener(listener);
        synchronized (listeners) {
            if (listeners.size() == 0) {
                clipboardManager.removePrimaryClipChangedListener(clipListener);
            }
        }
    }

    @Override
    public CharSequence getText() {
        return clipboardManager.getText();
    }
}
