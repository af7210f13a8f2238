/*
 * Shows clipboard text in a top-aligned overlay window that opens a search for the text when
 * tapped. show() inflates a fresh ViewContainer, makes this object its click, touch and key
 * handler, adds it to the WindowManager and schedules an automatic dismiss after 2000 ms. A tap
 * outside the content, the back key and the timer all go through dismiss(), which detaches the
 * window, tells the DismissListener and unhooks the handlers. show() must run before setText,
 * because show() creates the text view.
 */
package com.xp.browser.clipboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.ThreadUtils;
import com.xp.browser.utils.UrlUtils;

/**
 *
 * 剪切板弹窗
 *
 */
final class ClipboardPopup implements View.OnClickListener, View.OnTouchListener, ViewContainer.KeyEventListener {

    private CharSequence text;
    private TextView textView;
    private View content;

    private WindowManager windowManager;
    private ViewContainer container;
    private Context context;

    private DismissListener dismissListener;
    /**
     * Holds only the most recently scheduled timer, so older timers can tell they were superseded.
     */
    private Runnable dismissRunnable;

    public ClipboardPopup(Context context, CharSequence text) {
        this.context = context;
        this.text = text;
        windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Needs a prior show(), which creates textView, and records a show event on each call.
     */
    public void setText(CharSequence text) {
        this.text = text;
        textView.setText(this.text);
        Statistics2.onEvent("smart_search_show");
    }

    public void show() {
        // 已显示的旧视图先移除，避免留在窗口中
        if (this.container != null && this.container.getWindowToken() != null) {
            windowManager.removeView(this.container);
        }
        ViewContainer container = (ViewContainer) View.inflate(context,
                R.layout.clipboard_pop_view, null);
        textView = (TextView) container.findViewById(R.id.pop_view_text);
        textView.setText(text);
        this.container = container;
        content = container.findViewById(R.id.pop_view_content_view);
        content.setOnClickListener(this);
        this.container.setOnTouchListener(this);
        this.container.setKeyEventHandler(this);
        int height = context.getResources().getDimensionPixelOffset(R.dimen.clipboard_layout_height);
        // Picks the overlay window type by SDK: TYPE_TOAST from KitKat and TYPE_PHONE below it;
        // the check below replaces either with TYPE_APPLICATION_OVERLAY from O.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                WindowManager.LayoutParams.TYPE_TOAST :
                WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams attrs = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height,
                type,
                0,
                PixelFormat.TRANSLUCENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            attrs.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        attrs.gravity = Gravity.TOP;
        // Only an unattached container is added. From M on, without overlay permission the
        // settings screen opens instead and nothing is shown, but the dismiss timer below is still
        // posted.
        if (container != null && container.getWindowToken() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(context)) {
                    //若没有权限，跳去开启悬浮窗权限
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (BrowserApplication.getInstance() != null) {
                        BrowserApplication.getInstance().startActivity(intent);
                    }
                } else {
                    windowManager.addView(this.container, attrs);
                    Statistics2.onEvent("smart_search_show");
                }
            } else {
                windowManager.addView(this.container, attrs);
                Statistics2.onEvent("smart_search_show");
            }
        }

        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                // Example: show at 0 ms and again at 1500 ms. The first timer fires at 2000 ms,
                // but dismissRunnable now points to the second timer, so only the second
                // dismisses, at 3500 ms.
                if (dismissRunnable == this) {
                    dismiss();
                }
            }
        };
        ThreadUtils.postDelayed(dismissRunnable, 2000);
    }

    private void updateBackground() {
        int resId;
        if (isNightMode()) {
            resId = R.color.nomal_page_btn_nomal_dark;
        } else {
            resId = R.color.white;
        }

        container.setBackgroundResource(resId);
    }

    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the empty check, so a tap always closes the popup. Non-empty text is
        // then trimmed, formatted by UrlUtils.formatQuery and opened.
        dismiss();
        if (TextUtils.isEmpty(text)) return;
        String url = UrlUtils.formatQuery(text.toString().trim());
        openSearch(url);
        Statistics2.onEvent("smart_search_click");
    }

    private void openSearch(String url) {
        Intent intent = new Intent();
        intent.putExtra("query", url);
        intent.setClassName("com.xp.browser", "com.xp.browser.BrowserActivity");
        intent.putExtra("back_to_navigation", true);
        // NEW_TASK is needed because the context can be a non-Activity context, such as the
        // application context the service passes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * removeView runs only while the container is attached, so a repeated call does not remove it
     * twice. Clearing the handlers afterwards stops further clicks, touches and keys from reaching
     * this popup.
     */
    private synchronized void dismiss() {
        if (windowManager != null && container != null) {
            if (container.getWindowToken() != null) {
                windowManager.removeView(container);
            }
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        content.setOnClickListener(null);
        container.setOnTouchListener(null);
        container.setKeyEventHandler(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The coordinates come from the container's event and are tested against the content's
        // global visible rectangle. Returning false leaves the event unconsumed.
        int x = (int) event.getX();
        int y = (int) event.getY();
        Rect rect = new Rect();
        content.getGlobalVisibleRect(rect);
        if (!rect.contains(x, y)) {
            dismiss();
        }
        return false;
    }

    @Override
    public void onKeyEvent(KeyEvent event) {
        // Acting only on ACTION_UP makes one press dismiss once, not on both down and up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
        }
    }

    /**
     * Called once per dismiss(), before the handlers are cleared.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
