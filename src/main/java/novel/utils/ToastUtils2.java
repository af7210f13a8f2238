/*
 * Shows toasts with the application context. The make and show variants reuse one cached Toast,
 * centred on screen, and only change its text. The plain variants create a new Toast at the
 * default position every time.
 */
package novel.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import novel.XApplication;

public class ToastUtils2 {
    /**
     * The context is read once when the class loads, so the application context must already exist
     * on first use.
     */
    private static Context context = XApplication.getContext();
    private static Toast toast;

    public static void showShort(int resId) {
        makeToast(resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String text) {
        makeToast(text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int resId) {
        makeToast(resId, Toast.LENGTH_LONG).show();
    }

    public static void showLong(String text) {
        makeToast(text, Toast.LENGTH_LONG).show();
    }

    public static void showPlainShort(int resId) {
        makePlainToast(resId, Toast.LENGTH_SHORT).show();
    }

    public static void showPlainShort(String text) {
        makePlainToast(text, Toast.LENGTH_SHORT).show();
    }

    public static void showPlainLong(int resId) {
        makePlainToast(resId, Toast.LENGTH_LONG).show();
    }

    public static void showPlainLong(String text) {
        makePlainToast(text, Toast.LENGTH_LONG).show();
    }

    public static Toast makeToast(int resId, int duration) {
        return makeToast(context.getResources().getText(resId).toString(), duration);
    }


    /**
     * Because the cached Toast is reused, a new message replaces the one on screen instead of
     * queueing. Only the text changes, so later calls keep the duration from the first call.
     */
    public static Toast makeToast(String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {//复用同一个 Toast
            toast.setText(text);
        }
        // Centre gravity is set again on each call.
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

public static Toast makePlainToast(int resId, int duration) {
        return makePlainToast(context.getResources().getText(resId).toString(), duration);
        }

/**
 * A new Toast with default placement is made each call, so these can queue behind each other.
 */
public static Toast makePlainToast(String text, int duration) {
        return Toast.makeText(context, text, duration);
        }
        }
