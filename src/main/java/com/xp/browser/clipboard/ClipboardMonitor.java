/*
 * Keeps a list of clipboard change listeners and lets a subclass, chosen by SDK level, detect
 * changes and call notifyListeners. Subclasses check the list size under the same lock to start
 * watching when the first listener arrives and to stop when the last one leaves.
 */
package com.xp.browser.clipboard;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

/**
 *
 * 剪切板监听类
 *
 */

public abstract class ClipboardMonitor {

    /**
     * Guarded by synchronizing on the list itself, and subclasses use the same lock.
     */
    protected final ArrayList<ChangeListener> listeners = new ArrayList<>();

    public static ClipboardMonitor create(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new HoneycombClipboardMonitor(context);
        }
        return new LegacyClipboardMonitor(context);
    }

    public void addListener(ChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    protected final void notifyListeners() {
        synchronized (listeners) {
            // Listeners run on the caller's thread while the lock is held.
            for (int i = 0; i < listeners.size(); i++) {
                ChangeListener listener = listeners.get(i);
                listener.onChanged();
            }
        }
    }

    public void removeListener(ChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public abstract CharSequence getText();

    public interface ChangeListener {
        void onChanged();
    }
}
