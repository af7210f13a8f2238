/*
 * Stub application that loads hot patches before the real application starts; the @SophixEntry
 * annotation names BrowserApplication as the application that runs afterwards. attachBaseContext
 * configures the patch manager with the installed version name and a load listener. When a patch
 * is preloaded but needs a relaunch, the listener flags BrowserApplication for restart and, if a
 * stored HotFixBean has a newer hotfix version than settings, copies its limit times, hotfix
 * version and new version code and name into settings.
 */
package com.xp.browser;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.taobao.sophix.PatchStatus;
import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.xp.browser.model.HotFixBean;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.ObjectFileStore;

public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";

    public static final String ZNHOTFIX = "ZNHOTFIX";
    /**
     * Version passed to the patch manager when the package's version name cannot be read.
     */
    public static final String BASE_VERSION_VALUE ="4.0.0";
    public static final int  LIMIT_TIMES_VALUE=20;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        initSophix(base);
    }

    private void initSophix(Context base) {
        Log.d(ZNHOTFIX, " ----->> application 1");
        String appVersion = BASE_VERSION_VALUE;
        try {
            // Any exception while reading the package info leaves the fallback version in place.
            appVersion = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0)
                    .versionName;
        } catch (Exception e) {

        }
        Log.d(ZNHOTFIX, " ----->> application appVersion:" + appVersion);

        final SophixManager instance = SophixManager.getInstance();
        instance.setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(null, null,
                        null)
                .setEnableDebug(true)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(int mode, int code, String info, int handlePatchVersion) {
                        Log.d(ZNHOTFIX, " ----->> application 2 code:" + code);

                        // Only the success and relaunch codes lead to action; every other code is
                        // just logged.
                        if (code == PatchStatus.CODE_LOAD_SUCCESS) {
                            Log.d(ZNHOTFIX, "CODE_LOAD_SUCCESS sophix load patch success!");
                        } else if (code == PatchStatus.CODE_LOAD_RELAUNCH) {
                            // 如果需要在后台重启，建议此处用SharePreferences保存状态。
                            Log.d(ZNHOTFIX, "CODE_LOAD_RELAUNCH sophix preload patch success. restart app to make effect.");
                            // Raising the flag makes a later killAllProcess call end every process
                            // of this app, so the relaunch the patch needs can happen.
                            BrowserApplication.needRestart();
                            // The bean is loaded by key from the object store with the base
                            // context captured in attachBaseContext.
                            HotFixBean bean = (HotFixBean) ObjectFileStore.getInstance().loadObject("hotfixbean",base);
                            Log.d(ZNHOTFIX, " CODE_LOAD_RELAUNCH bean1 " + ((bean == null) ? true : false));
                            Log.d(ZNHOTFIX, " CODE_LOAD_RELAUNCH bean2 " + (bean != null ? bean.getHotFixVersion() : null));
                            Log.d(ZNHOTFIX, " CODE_LOAD_RELAUNCH bean3 " +  BrowserSettings2.getHotfixVersion());
                            // Settings change only for a strictly newer hotfix version: a bean at
                            // version 3 against a stored 2 is copied, while a bean at 2, or no
                            // bean, leaves settings as they are.
                            if (bean != null && bean.getHotFixVersion() > BrowserSettings2.getHotfixVersion()){
                                Log.d(ZNHOTFIX, " cache111 times:" + bean.getLimitTimes()+" "+ bean.getHotFixVersion() +" "+bean.getNewVersionCode() +" "+bean.getNewVersionName());
                                BrowserSettings2.setLimitTimes(bean.getLimitTimes());
                                BrowserSettings2.setHotfixVersion(bean.getHotFixVersion());
                                BrowserSettings2.setNewVersionCode(bean.getNewVersionCode());
                                BrowserSettings2.setNewVersionName(bean.getNewVersionName());
                                Log.d(ZNHOTFIX, " saves222 times:" + BrowserSettings2.getLimitTimes()+" "+ BrowserSettings2.getHotfixVersion() +" "+BrowserSettings2.getNewVersionCode() +" "+BrowserSettings2.getNewVersionName());

                            }
                        }
                    }
                }).initialize();
    }

    @Keep
    @SophixEntry(BrowserApplication.class)
    static class RealApplicationStub {
    }
}
