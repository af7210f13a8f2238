/*
 * Runs as a foreground service that watches the clipboard and shows a ClipboardPopup for text that
 * is not a URL. onCreate starts foreground mode, creates the monitor and subscribes. Each change
 * is read, filtered and passed to showPopup, which reuses the current popup or creates one with
 * the application context. The popup's dismiss resets lastText and popup, and onDestroy
 * unsubscribes and clears the same state.
 */
package com.xp.browser.clipboard;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.xp.browser.NotificationHelper;
import com.xp.browser.utils.UrlUtils;

/**
 *
 * 前台服务监听剪切板
 *
 */

public final class ListenClipboardService extends Service implements ClipboardPopup.DismissListener {

    private static final String TAG = "ListenClipboardService";

    NotificationHelper foregroundHelper;
    private ClipboardPopup popup;
    private ClipboardMonitor monitor;

    /**
     * Static, so it outlives a single service instance. It blocks repeat popups for the same text
     * until a dismiss or onDestroy clears it.
     */
    private static CharSequence lastText;

    private ClipboardMonitor.ChangeListener monitorListener = new ClipboardMonitor.ChangeListener() {
        @Override
        public void onChanged() {
            checkClipboard();
        }
    };

    {
        // Created in an instance initializer, so it exists before onCreate uses it.
        foregroundHelper = new NotificationHelper();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ListenClipboardService.class);
        NotificationHelper.startForegroundService(context, intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, ListenClipboardService.class);
        context.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        foregroundHelper.startForegroundWithChannel(this, "_channel_02", "ListenClipboardService");
        monitor = ClipboardMonitor.create(this);
        monitor.addListener(monitorListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        monitor.removeListener(monitorListener);
        lastText = null;
        if (popup != null) {
            popup.setDismissListener(null);
            popup = null;
        }
        if (foregroundHelper != null) {
            foregroundHelper.stopForegroundDelayed(ListenClipboardService.this);
        }
    }

    private void checkClipboard() {
        CharSequence clipboardText = monitor.getText();
        if (TextUtils.isEmpty(clipboardText)) {
            return;
        }
        // Text that UrlUtils.isUrl accepts gets no popup, and neither does empty text.
        if (!UrlUtils.isUrl(clipboardText.toString())) {
            showPopup(clipboardText);
        }
    }

    private void showPopup(CharSequence clipboardText) {
        // Example: copying "foo" twice shows the popup once; after that popup is dismissed,
        // copying "foo" again shows it again.
        if (!(lastText != null && lastText.equals(clipboardText))) {
            if (clipboardText != null) {
                lastText = clipboardText;
                if (popup != null) {
                    popup.setText(clipboardText);
                    popup.show();
                } else {
                    popup = new ClipboardPopup(getApplication(), clipboardText);
                    popup.setDismissListener(this);
                    popup.show();
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        lastText = null;
        popup = null;
    }
}
