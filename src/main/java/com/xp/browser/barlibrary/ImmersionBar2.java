package com.xp.browser.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Immersive status bar for an activity: its colour and transparency, dark or light icons, hiding
 * the system bars, and padding the title bar view below the status bar. Settings are collected on
 * the instance with(activity) returns and applied by init(); there is one instance per activity
 * until destroy().
 */
public class ImmersionBar2 {
    private static final Map<Activity, ImmersionBar2> INSTANCES = new WeakHashMap<>();

    private final Activity activity;
    private int statusBarColorRes = -1;
    private boolean darkFont;
    private int titleBarViewId = -1;
    private boolean fitsSystemWindows;
    private float barAlpha;
    private BarHide barHide = BarHide.FLAG_SHOW_BAR;
    private final List<BarVisibilityListener> visibilityListeners = new ArrayList<>();

    private ImmersionBar2(Activity activity) {
        this.activity = activity;
    }

    public static synchronized ImmersionBar2 with(Activity activity) {
        ImmersionBar2 bar = INSTANCES.get(activity);
        if (bar == null) {
            bar = new ImmersionBar2(activity);
            INSTANCES.put(activity, bar);
        }
        return bar;
    }

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public ImmersionBar2 statusBarColor(int colorRes) {
        this.statusBarColorRes = colorRes;
        return this;
    }

    /** Dark status bar icons, for a light bar colour. */
    public ImmersionBar2 darkFont(boolean dark) {
        this.darkFont = dark;
        return this;
    }

    public ImmersionBar2 statusBarDarkFont(boolean dark) {
        return darkFont(dark);
    }

    /** A view at the top of the layout that gets the status bar height as top padding. */
    public ImmersionBar2 titleBarView(int viewId) {
        this.titleBarViewId = viewId;
        return this;
    }

    public ImmersionBar2 fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    /**
     * How much the status bar colour is darkened, from 0 (not at all) to 1 (black); values above
     * 1 are taken as percent.
     */
    public ImmersionBar2 barAlpha(float alpha) {
        float value = alpha > 1f ? alpha / 100f : alpha;
        this.barAlpha = Math.max(0f, Math.min(1f, value));
        return this;
    }

    public ImmersionBar2 hideBar(BarHide hide) {
        this.barHide = hide;
        return this;
    }

    /** Told when the navigation bar is shown or hidden, with its height. */
    public ImmersionBar2 addBarVisibilityListener(BarVisibilityListener listener) {
        if (listener != null && !visibilityListeners.contains(listener)) {
            visibilityListeners.add(listener);
        }
        return this;
    }

    /** Applies the collected settings to the activity's window. */
    public void init() {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int color = statusBarColorRes == -1 ? Color.TRANSPARENT
                : activity.getResources().getColor(statusBarColorRes);
        window.setStatusBarColor(blend(color, barAlpha));

        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        switch (barHide) {
            case FLAG_HIDE_STATUS_BAR:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                break;
            case FLAG_HIDE_NAVIGATION_BAR:
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case FLAG_HIDE_BAR:
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            default:
                break;
        }
        decor.setSystemUiVisibility(flags);

        View content = ((ViewGroup) decor.findViewById(android.R.id.content)).getChildAt(0);
        if (content != null) {
            content.setFitsSystemWindows(fitsSystemWindows);
        }
        if (titleBarViewId != -1 && !fitsSystemWindows) {
            View titleBar = activity.findViewById(titleBarViewId);
            if (titleBar != null) {
                titleBar.setPadding(titleBar.getPaddingLeft(), getStatusBarHeight(activity),
                        titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            }
        }
        if (!visibilityListeners.isEmpty()) {
            decor.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    int navigationBarHeight = insets.getSystemWindowInsetBottom();
                    for (BarVisibilityListener listener : visibilityListeners) {
                        listener.onBarVisibilityChanged(navigationBarHeight > 0, navigationBarHeight);
                    }
                    return v.onApplyWindowInsets(insets);
                }
            });
        }
    }

    /** Forgets this activity's settings. */
    public void destroy() {
        synchronized (ImmersionBar2.class) {
            INSTANCES.remove(activity);
        }
        visibilityListeners.clear();
    }

    private static int blend(int color, float darken) {
        if (darken <= 0f) {
            return color;
        }
        int a = Color.alpha(color);
        int r = (int) (Color.red(color) * (1 - darken));
        int g = (int) (Color.green(color) * (1 - darken));
        int b = (int) (Color.blue(color) * (1 - darken));
        return Color.argb(a, r, g, b);
    }
}
