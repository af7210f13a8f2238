/*
 * Detects clipboard changes by polling on the main thread. Polling starts with the first listener:
 * the first poll runs after 10000 ms, then one every 1000 ms, and it stops when the last listener
 * is removed. Each poll notifies only when the text differs from the last text seen.
 */
package com.xp.browser.clipboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * 旧版系统上轮询剪切板
 */

@SuppressWarnings("deprecation")
public class LegacyClipboardMonitor extends ClipboardMonitor implements Runnable {

    /**
     * Static and bound to the main looper, so every poll runs on the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    ClipboardManager clipboardManager;
    private boolean polling = false;
    private CharSequence lastText;

    public LegacyClipboardMonitor(Context context) {
        clipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void addListener(ChangeListener listener) {
        super.addListener(listener);
        synchronized (listeners) {
            if (listeners.size() == 1) {
                startPolling();
            }
        }
    }

    private void startPolling() {
        polling = true;
        handler.postDelayed(this, 10000);
    }

    private void stopPolling() {
        polling = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void removeListener(ChangeListener listener) {
        super.removeListener(listener);
        synchronized (listeners) {
            if (listeners.size() == 0) {
                stopPolling();
            }
        }
    }

    @Override
    public CharSequence getText() {
        return clipboardManager.getText();
    }

    @Override
    public void run() {
        // Once polling is false, the loop ends without posting itself again.
        if (polling) {
            CharSequence text = getText();
            Log.d("uc-toast", "run: " + text);
            updateText(text);
            handler.postDelayed(this, 1000);
        }
    }

    private void updateText(CharSequence text) {
        // Example: with lastText "abc", a text of "abc" is skipped, while null notifies and stores
        // null; when both are empty, nothing happens.
        if (TextUtils.isEmpty(lastText) && TextUtils.isEmpty(text)) return;
        if (!TextUtils.isEmpty(lastText) && lastText.equals(text)) return;
        lastText = text;
        notifyListeners();
    }
}
