/*
 * Base for an app-level holder that builds the dependency component and sets up logging.
 * Subclasses create the AppComponent in initComponent and supply per-activity and per-fragment
 * components. It is not itself an Application: the static instance and application fields are read
 * through getInstance, getApplication and getComponent, and only subclasses assign them. setup
 * calls initComponent first and then chooses logging by build type.
 */
package com.x.mvp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.x.mvp.di.component.ActivityComponent;
import com.x.mvp.di.component.AppComponent;
import com.x.mvp.di.component.FragmentComponent;
import com.x.mvp.utils.LoggerUtils;

import timber.log.Timber;

public abstract class BaseApplication2 {

    protected static BaseApplication2 instance;
    protected AppComponent component;
    protected static Application application;

    public void setup() {
        initComponent();
        if (BuildConfig.DEBUG) {
            Timber.plant(new Timber.DebugTree());
            // Debug builds log every StrictMode VM and thread violation. Network access on the
            // main thread also kills the process.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy
                    .Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy
                    .Builder()
                    .detectAll()
                    .penaltyLog()
                    .penaltyDeathOnNetwork()
                    .build());
        } else {
            Timber.plant(new CrashLogTree());
        }
    }

    public static BaseApplication2 getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return application;
    }

    protected abstract void initComponent();

    // Release tree: only errors with a throwable are written to the crash log and logged.
    private static class CrashLogTree extends Timber.DebugTree {

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (priority != Log.ERROR) {
                return;
            }
            if (t != null) {
                String errorLog = Log.getStackTraceString(t);
                // The crash log entry is the message, a newline, then the stack trace text. The
                // same combined text is passed on to DebugTree, so the trace also follows the
                // message in logcat.
                StringBuilder sb = new StringBuilder(message + "\n");
                sb.append(errorLog);
                LoggerUtils.writeCrashLog(sb.toString());
                super.log(priority, tag, sb.toString(), t);
            }
        }
    }

    public static AppComponent getComponent() {
        // Throws NullPointerException until a subclass has assigned instance.
        return instance.component;
    }

    public void clearCache(Context context, long cleanSize) {
    }

    public abstract ActivityComponent getActivityDelegate(Activity activity);

    public abstract FragmentComponent getFragmentDelegate(Fragment fragment);

}
