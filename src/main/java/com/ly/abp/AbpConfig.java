/*
 * Prepares the ad-blocking engine once per process and lets other code wait a short, bounded time
 * for it. init installs the database-backed filter manager as AbpAPI's resource register and
 * starts a background thread. That thread sets the filter list paths, deletes stale rule
 * databases, unpacks the bundled rule database from assets if missing, and loads the resources. It
 * then releases the engineCreated latch and starts the server sync. waitForReady blocks on that
 * latch and on the optional serverSync latch. syncServerRule and syncServerRuleComplete create and
 * release serverSync.
 */
package com.ly.abp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.ly.abp.adsync.AdSync;
import com.ly.abp.db.DbFilterManager;
import com.ly.abplib.AbpAPI;
import com.ly.abplib.log.LogConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AbpConfig {


    /**
     * Switch values for blocking off (0) and on (1).
     */
    public static final int SWITCH_DISABLE_BLOCK = 0;
    public static final int SWITCH_ENABLE_BLOCK = 1;

    /**
     * Created by init and released by the background thread whether preparation succeeded or
     * threw, so waiters are never held by a failed setup.
     */
    private static CountDownLatch engineCreated;
    /**
     * Stays null until syncServerRule runs; waitForReady skips it while null.
     */
    private static CountDownLatch serverSync;

    public static void init(final Context context, boolean enableBlock) {
        init(context, enableBlock, null);
    }

    /**
     * envServerURL is handed to AdSync unchanged; the two-argument overload passes null.
     */
    public static void init(final Context context, boolean enableBlock, String envServerURL) {

        enableBlockAd(enableBlock);

        // setWebContentsDebuggingEnabled needs API 19 and is only turned on for debuggable builds;
        // it is posted to the main looper because it is a static WebView call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            public void run() {
                                WebView.setWebContentsDebuggingEnabled(true);
                            }
                        });
            }
        }

        AbpAPI.getInstance().setResourceRegister(DbFilterManager.getInstance(context));

        // Replaced on every init call, so a waiter that already holds the previous latch is not
        // released by a later init.
        engineCreated = new CountDownLatch(1);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {


                    // These paths only name files in the app's files directory; this thread does
                    // not create them.
                    AbpAPI.domainFile = context.getFilesDir() + "/" + "publicSuffixList.properties";
                    AbpAPI.easylistchina_easylist = context.getFilesDir() + "/" + "easylistchina_easylist.txt";
                    AbpAPI.easylist = context.getFilesDir() + "/" + "easylist.txt";
                    //清除过时的ab数据库
                    File[] files = context.getDatabasePath("abp201905090931"
                            + ".db").getParentFile().listFiles(
                                    new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String name) {
                                    return name.startsWith("abp") && (name.endsWith(".db") || name.endsWith(".db-journal"));
                                }
                            });
                    // listFiles returns null when the directory is missing or unreadable, in which
                    // case no cleanup is done.
                    if(files!=null){
                        for(int i=0;i<files.length;i++){
                            // Only files sharing the current database prefix survive, so the
                            // current database and its -journal stay, while any other abp*.db or
                            // abp*.db-journal is deleted.
                            if(!files[i].getName().startsWith("abp201905090931"))
                                files[i].delete();
                        }
                    }

                    // The zip is unpacked into the databases directory only when the current
                    // database file is absent, so a present database is never overwritten by the
                    // asset copy.
                    if (!context.getDatabasePath("abp201905090931" + ".db").exists()) {
                        String rulePath = context.getDatabasePath("abp201905090931" + ".db").getParent();
                        upAbpZip(context.getAssets(), "abp201905090931" + ".zip", rulePath);
                    }

                    // The helper must be initialised before the resources are loaded from it.
                    AbpAPI.getInstance().getResourceRegister().initDbHelper();
                    AbpAPI.getInstance().getResourceRegister().initResource();

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                LogConfig.logInfo("准备完成");
                // Released after the catch, so a failed unpack or load still lets waitForReady
                // return at once.
                engineCreated.countDown();

                // Server sync runs on this same background thread, after readiness is signalled,
                // so requests do not wait for the network.
                new AdSync(envServerURL).getServerAdFilter();
            }
        });

        thread.start();

    }

    public static void enableBlockAd(boolean isEnable) {
        AbpAPI.getInstance().enableBlockAd(isEnable);
    }


    /**
     * Extracts every zip entry to dbpath under its entry name, writing to a ".tmp" sibling first
     * and renaming it into place. A partly written file therefore never carries the final name. A
     * failed rename throws IOException, which stops extraction; init catches it and the latch is
     * still released.
     */
    private static void upAbpZip(AssetManager assets, String dbName, String dbpath) throws Exception {
        InputStream open = assets.open(dbName);
        ZipInputStream zipInputStream = new ZipInputStream(open);
        try {
            ZipEntry nextEntry = null;
            while ((nextEntry = zipInputStream.getNextEntry()) != null) {
                String name = nextEntry.getName();
                File file = new File(dbpath + File.separator + name);
                File tmp = new File(file.getPath() + ".tmp");
                if (!tmp.exists()) {
                    // Creates any subdirectories named in the entry path before the temp file is
                    // opened.
                    tmp.getParentFile().mkdirs();
                    tmp.createNewFile();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(tmp);
                try {
                    byte[] bytes = new byte[8196];
                    int len = 0;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // each loop copies exactly one entry.
                    while ((len = zipInputStream.read(bytes)) != -1) {
                        fileOutputStream.write(bytes, 0, len);
                        fileOutputStream.flush();
                    }
                } finally {
                    fileOutputStream.close();
                }
                // renameTo reports failure by returning false rather than throwing, hence the
                // explicit check.
                if (!tmp.renameTo(file)) {
                    throw new IOException("rename failed: " + tmp.getPath());
                }
            }
        } finally {
            zipInputStream.close();
        }
    }

    /**
     * Blocks the caller for at most about 10 ms on engine readiness and then at most about 100 ms
     * on a pending server sync, then returns whether or not either finished. Any exception is
     * printed and swallowed, so callers always proceed.
     */
    public static void waitForReady() {
        long start = System.nanoTime();
        try {
            engineCreated.await(10, TimeUnit.MILLISECONDS);
            LogConfig.logInfo("waitForReady engineCreated.await() " + (System.nanoTime() - start));
            if (serverSync != null)
                serverSync.await(100, TimeUnit.MILLISECONDS);

            LogConfig.logInfo("waitForReady serverSync.await() "+ (System.nanoTime() - start));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Arms a fresh sync latch; waitForReady waits on it until syncServerRuleComplete releases it
     * or the 100 ms timeout passes.
     */
    public static void syncServerRule() {
        try {
            AbpConfig.serverSync = new CountDownLatch(1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Does nothing when no sync latch has been armed, so calling it before syncServerRule is
     * harmless.
     */
    public static void syncServerRuleComplete() {
        try {
            if (AbpConfig.serverSync != null)
                AbpConfig.serverSync.countDown();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static void destory(){
        AbpAPI.getInstance().onDestory();
    }
}
