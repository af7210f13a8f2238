/* Stand-in for the Aliyun Sophix hot-fix SDK (not served by any registry): only the members this app
 * calls. It loads no patch. It hands over to the Application class named by @SophixEntry on a class
 * declared in (or on) the subclass: that application is created and attached to the same base
 * context in attachBaseContext, and its onCreate runs from onCreate. */
package com.taobao.sophix;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SophixApplication extends Application {

    private Application realApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Class<?> entry = findEntry(getClass());
        if (entry == null) {
            return;
        }
        try {
            Constructor<?> constructor = entry.getDeclaredConstructor();
            constructor.setAccessible(true);
            Application application = (Application) constructor.newInstance();
            Method attach;
            try {
                // Application.attach(Context) is hidden; it also records the package info.
                attach = Application.class.getDeclaredMethod("attach", Context.class);
            } catch (NoSuchMethodException e) {
                attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            }
            attach.setAccessible(true);
            attach.invoke(application, base);
            realApplication = application;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot start the entry application " + entry.getName(), e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (realApplication != null) {
            realApplication.onCreate();
        }
    }

    private static Class<?> findEntry(Class<?> type) {
        for (Class<?> c = type; c != null && c != SophixApplication.class; c = c.getSuperclass()) {
            SophixEntry entry = c.getAnnotation(SophixEntry.class);
            if (entry != null) {
                return entry.value();
            }
            for (Class<?> declared : c.getDeclaredClasses()) {
                entry = declared.getAnnotation(SophixEntry.class);
                if (entry != null) {
                    return entry.value();
                }
            }
        }
        return null;
    }
}
