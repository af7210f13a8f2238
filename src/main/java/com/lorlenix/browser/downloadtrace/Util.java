/*
 * Static helpers for the file browser. They split and join path strings, build FileInfo entries
 * from java.io.File, and format sizes and dates for rows. They also classify storage volumes. That
 * part combines two system properties (card support type and swap) with the StorageVolumeManager
 * volume list and per-volume states to decide which list entry is the internal card, the external
 * card or the OTG drive. Nothing is cached: the resolvers and mounted checks re-read the volume
 * list on every call. The internal and external resolvers also count mounted volumes and check the
 * OTG volume, so one call triggers several list reads.
 */
package com.lorlenix.browser.downloadtrace;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorlenix.browser.R;
import com.xp.browser.BrowserApplication;
import com.xp.browser.locale.SystemPropertyReader;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.StorageVolumeManager;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.util.Date;

public class Util {
    private static final boolean DEBUG = true;
    private static final String TAG = "FileManager_Util";

    public static class StorageSpace {
        public long freeSize;
        public long totalSize;

        @Override
        public String toString() {
            return "total size: " + totalSize + "free size: " + freeSize
                    ;
        }
    }

    private static StorageManager storageManager;

    /**
     * Only MEDIA_MOUNTED counts; a read-only mount returns false.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Avoids a doubled separator: "/a/" with "b" and "/a" with "b" both give "/a/b". A leading
     * separator on fileName is not removed, and a null folder throws.
     */
    public static String joinPath(String folder, String fileName) {
        if (folder.endsWith(File.separator)) {
            return folder + fileName;
        }

        return folder + File.separator + fileName;
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Takes the first path segment: "/storage/emulated/0" splits into "", "storage", … and gives
     * "/storage". A path with no segment after the root throws ArrayIndexOutOfBoundsException.
     */
    public static String getExternalStorageRoot() {
        return "/" + Environment.getExternalStorageDirectory().getPath().split("/")[1];
    }

    private static String sdcardSecurePath = "/mnt/sdcard/.android_secure";
    private static String sdcard2SecurePath = "/mnt/sdcard2/.android_secure";

    /**
     * Exact string comparison against the two fixed secure folders, so a trailing slash or a
     * different mount prefix is not excluded.
     */
    public static boolean isNotAndroidSecure(String newPath ){
        if(newPath.equals(sdcardSecurePath) || newPath.equals(sdcard2SecurePath)){
            return false;
        }
        return true;
    }

    /**
     * Returns null when the path does not exist. childCount stays 0 here, unlike
     * getFileInfoFiltered, and fileSize is File.length even for directories. fileName comes from
     * the text after the last '/', so a path without a slash gets an empty name.
     */
    public static FileInfo getFileInfo(final String filePath) {
        File file = new File(filePath);
        if (!file.exists())
            return null;

        FileInfo entry = new FileInfo();
        entry.canRead = file.canRead();
        entry.canWrite = file.canWrite();
        entry.fileName = getFileName(filePath);
        entry.lastModified = file.lastModified();
        entry.isDir = file.isDirectory();
        entry.filePath = filePath;
        entry.fileSize = file.length();

        // File.lastModified reports 0 when the time is unknown or cannot be read, and a fixed
        // default replaces it so rows never show the epoch.
        if (0 == entry.lastModified)
            entry.lastModified = DEFAULT_MODIFIED_TIME;

        return entry;
    }

    /**
     * Builds an entry whose directory childCount counts only visible children. Hidden children are
     * skipped unless showHiddenFile is true, and the two secure folders are skipped always.
     * Returns null when a directory cannot be listed. Example: with children "a", ".b" and "c" and
     * showHiddenFile false, childCount is 2.
     */
    public static FileInfo getFileInfoFiltered(File file, FilenameFilter filter, boolean showHiddenFile) {
        FileInfo fileInfo = new FileInfo();

        String path = file.getPath();
        File currentFile = new File(path);
        fileInfo.canRead = currentFile.canRead();
        fileInfo.canWrite = currentFile.canWrite();
        fileInfo.fileName = file.getName();
        fileInfo.lastModified = currentFile.lastModified();
        fileInfo.isDir = currentFile.isDirectory();
        fileInfo.filePath = path;

        if (fileInfo.isDir) {
            int count = 0;
            File[] files = currentFile.listFiles();
            if (files == null) {
                return null;
            }
            for (File child : files) {
                // The hidden check runs first. With showHiddenFile true, a hidden child is still
                // dropped if it is one of the secure folders.
                if (child.isHidden() && !showHiddenFile)
                	continue;
                if(isNotAndroidSecure(child.getAbsolutePath())) 
                	count ++;	
            } 	    
            fileInfo.childCount = count;
        } else {
            fileInfo.fileSize = currentFile.length();
        }

        if (0 == fileInfo.lastModified)
            fileInfo.lastModified = DEFAULT_MODIFIED_TIME;

        return fileInfo;
    }

    /**
     * Searches the whole path, not just the last name, so "/a.b/c" gives "b/c". With no dot the
     * result is "".
     */
    public static String getFileExtension(String filePath) {
        int index = filePath.lastIndexOf('.');
        if (index != -1)
            return filePath.substring(index + 1, filePath.length());
        else
            return "";
    }

    /**
     * With no dot this returns "", not the original path.
     */
    public static String getPathWithoutExtension(String filePath) {
        int index = filePath.lastIndexOf('.');
        if (index != -1)
            return filePath.substring(0, index);
        else
            return "";
    }

    /**
     * "/sdcard/a.txt" gives "/sdcard", "/a" gives "" and a name without '/' also gives "".
     */
    public static String getParentPath(String filePath) {
        int index = filePath.lastIndexOf('/');
        if (index != -1)
            return filePath.substring(0, index);
        else
            return "";
    }

    /**
     * "/a/b" gives "b", a trailing slash as in "/a/" gives "", and input without any '/' gives "".
     */
    public static String getFileName(String filePath) {
        int index = filePath.lastIndexOf('/');
        if (index != -1)
            return filePath.substring(index + 1);
        else
            return "";
    }

    public static boolean isAllowedPath(String path) {
        File file = new File(path);
        return isAllowedFile(file);
    }

    /**
     * Rejects dot-prefixed names and anything whose path starts with one of the cache folders
     * placed under the external storage path, using a plain string prefix test.
     */
    public static boolean isAllowedFile(File file) {
        if (file.getName().startsWith("."))
            return false;

        String root = getExternalStoragePath();
        for (String hiddenPath : IMAGE_CACHE_DIRS) {
            if (file.getPath().startsWith(joinPath(root, hiddenPath))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Relative to getExternalStoragePath; checked by prefix in isAllowedFile.
     */
    private static String[] IMAGE_CACHE_DIRS = {
            "miren_browser/imagecaches" };

    /**
     * Substituted by both FileInfo builders when the file reports a modification time of 0.
     */
    private static final long DEFAULT_MODIFIED_TIME = 1325347217000L;

    /**
     * Returns false when the id is absent from the view. A found view that is not a TextView makes
     * the cast throw.
     */
    public static boolean setTextViewText(View view, int id, String text) {
        TextView textView = (TextView) view.findViewById(id);
        if (textView == null)
            return false;
        textView.setText(text);
        return true;
    }

    public static boolean setTextViewResource(View view, int id, int rid) {
        TextView textView = (TextView) view.findViewById(id);
        if (textView == null)
            return false;
        textView.setText(rid);
        return true;
    }

    /**
     * Groups digits with the default locale's separator, for example 1234567 becomes "1,234,567"
     * in an English locale.
     */
    public static String formatNumber(long value) {
        return String.format("%,d", value);
    }

    /**
     * Binary thresholds with one decimal, dropping the decimal once the value passes 100. 1536
     * gives "1.5 KB". 153600 gives "150 KB". Exactly 102400 gives num 100, which is not above 100,
     * so "100.0 KB". 500 gives "500 B". A negative size falls through to bytes. The default locale
     * decides the decimal separator.
     */
    public static String formatFileSize(long size) {
        if (size >= 1024 * 1024 * 1024) {
            return String.format("%.1f GB", (float) size / (1024 * 1024 * 1024));
        }

        if (size >= 1024 * 1024) {
            float num = (float) size / (1024 * 1024);
            String formatStr = (num > 100) ? "%.0f MB" : "%.1f MB";
            return String.format(formatStr, num);
        }

        if (size >= 1024) {
            float num = (float) size / 1024;
            String formatStr = (num > 100) ? "%.0f KB" : "%.1f KB";
            return String.format(formatStr, num);
        }

        return String.format("%d B", size);
    }

    /**
     * Uses the device's configured date and time formats for the given context, joined with a
     * single space.
     */
    public static String formatDateTime(Context context, long dateTimeValue) {
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(dateTimeValue);
        return dateFormat.format(date) + " " + timeFormat.format(date);
    }

    
    /**
     * Compared by exact string equality against volume list entries.
     */
    private static final String USB_OTG_PATH = "/storage/usbotg";

    
    /**
     * @return abspath to deal with symblic
     */
    public static final String getAbsolutePath2(final String path) {
        // Null input returns null. Otherwise the result is File.getAbsolutePath, which returns an
        // absolute path unchanged and resolves a relative one against the working directory.
        String sRes = null;
        
        if (null == path) {
            LogUtils.error(TAG, "getAbsolutePath: invalid param");
            return null;
        }
        
        File file = new File (path);
        sRes = file.getAbsolutePath();
        LogUtils.debug(TAG, "getAbsolutePath: path = " + path + ", sRes = " + sRes );
        
        return sRes;
    }
    
    
    /**
     * @return the mounted storage count, or zero if the storage volume list is unavailable
     */
    public static int getMountedStorageCount() {
        // Counts every list entry whose state is exactly MEDIA_MOUNTED, including the OTG volume.
        // The card resolvers subtract that volume for this reason. A null list gives 0.
        int iCount = 0;
        String sVolListTemp[] = StorageVolumeManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeList();
        
        if (null == sVolListTemp ) {
            LogUtils.error(TAG, "getMountedStorgeCount: storage vol list is invalid null");
            return 0;
            
        } 
        
        String sState = null;
        for (int i = 0; i < sVolListTemp.length; i ++) {
            String sVol = sVolListTemp[i];
            sState = StorageVolumeManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeState(sVol);
            LogUtils.debug(TAG, "getMountedStorgeCount: sVol = " + sVol + ", state = " + sState );
            
            if (null != sState && Environment.MEDIA_MOUNTED.equals(sState)) {
                iCount ++;
            } 
        }
        
        return iCount;
    }
    
    
    /**
     * Returns the first entry, in volume-list order, whose state is MEDIA_MOUNTED, passed through
     * getAbsolutePath2. A null or empty list, or no mounted entry, gives null.
     */
    public static String getFirstMountedStoragePoint() {
     String sRes = null;
        
        String sVolListTemp[] = StorageVolumeManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeList();
        
        if ((null != sVolListTemp ) && (sVolListTemp.length >= 1)) {
            String sState = null;
            for (int i = 0; i < sVolListTemp.length; i ++) {
                String sVol = sVolListTemp[i];
                sState = StorageVolumeManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeState(sVol);
                LogUtils.debug(TAG, "getFirstMountedStoragePoint: sVol = " + sVol + ", state = " + sState );
                
                if (null != sState) {
                    if (Environment.MEDIA_MOUNTED.equals(sState)) {
                        sRes = sVol;
                        sRes = getAbsolutePath2(sRes);
                        break;
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
                
            }
            
        } else {
            LogUtils.error(TAG, "getFirstMountedStoragePoint: storage vol list is invalid");
        }
        
        return sRes;
    }
    
    
    /**
     * Read from a system property by getSdCardSupportType and used to decide which of the card
     * resolvers can return a path.
     */
    public static enum SDCardSupportType {
        BOTH,           /* support both external and internal sd */
        INTERNAL,       /* support internal sd only */
        EXTERNAL,       /* support external sd only */
    }
    
    /**
     * @return SDCardSupportType enumeration
     */
    public static SDCardSupportType getSdCardSupportType() {
        // The property defaults to "internal", so a device without it is treated as INTERNAL. Any
        // value other than "internal" or "external" means BOTH.
        SDCardSupportType res = SDCardSupportType.BOTH;
        
        String supportType = SystemPropertyReader.getProperty("ro.gn.sdcard.type", "internal");
        if (supportType.equals("internal")) {
            res = SDCardSupportType.INTERNAL;
        } else if (supportType.equals("external")) {
            res = SDCardSupportType.EXTERNAL;
        } else {
            res = SDCardSupportType.BOTH;
        }
        
        LogUtils.debug(TAG, "sd support type = " + res);
        return res;
    }
    
    
    
    private static final String INVALID = "invalid";

    /**
     * @return the mount point of the internal sd card
     */
    public static String getInternalSdCardMountPoint() {
        String sRes = INVALID;

        SDCardSupportType sdSupportType = getSdCardSupportType();
        if (SDCardSupportType.EXTERNAL == sdSupportType) {
            // only external supported, so no internal sd here
            LogUtils.debug(TAG, "getInternalSDCardMountPoint: only external sd supported!");
            return null;
        } else {
            // only internal supported, or both supported
            String volListTemp[] = StorageVolumeManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeList();
            if ((volListTemp != null) && (volListTemp.length >= 1)) {
                String toRemoveMountPoint = null;
                if (SDCardSupportType.INTERNAL == sdSupportType) {
                    // only internal supported, so internal sd at first location
                    toRemoveMountPoint = volListTemp[0];
                } else if (SDCardSupportType.BOTH == sdSupportType) {
                    // both internal and external supported, so internal sd may be at second,
                    // if sd swap supported

                    int mountSum = getMountedStorageCount();

                    // if otg supported and mount at the moment,seems like
                    // that it takes a place in volume list.
                    // so otg need to be removed
                    int mountSum2 = mountSum;
                    // The OTG volume is included in getMountedStorageCount, so it is taken out
                    // before deciding whether two cards are present.
                    if (isOtgStorageMounted()) {
                        mountSum2--;
                    }

                    if (isSdSwapEnabled()) {
                        if (mountSum2 >= 2) {
                            // sd swap supported
                            toRemoveMountPoint = volListTemp[1];
                        } else {
                            // only one, always internal sd
                            toRemoveMountPoint = volListTemp[0];
                        }
                    } else {
                        toRemoveMountPoint = volListTemp[0];
                    }
                } else {
                    toRemoveMountPoint = volListTemp[0];
                }

                sRes = toRemoveMountPoint;
                sRes = getAbsolutePath2(sRes);
            } else {
                LogUtils.error(TAG, "getInternalSDCardMountPoint: storage vol list is invalid");
                return null;
            }
        }

        LogUtils.debug(TAG, "getInternalSDCardMountPoint: sRes = " + sRes);

        return sRes;
    }
    
    
    /**
     * @return the mount point of the external sd card
     */
    public static String getExternalSdCardMountPoint() {
        String sRes = null;
        
        SDCardSupportType sdSupportType = getSdCardSupportType();
        if (SDCardSupportType.INTERNAL == sdSupportType) {
            // only internal supported, so no external sd here
            LogUtils.debug(TAG, "getExternalSDCardMountPoint: only internal sd supported!");
            return null;
        } else {
            // only external and both are supported
            String volListTemp[] = StorageVolumeManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeList();
            if ((volListTemp != null) && (volListTemp.length >= 1)) {
                String toRemoveMountPoint = null;
                if (SDCardSupportType.EXTERNAL == sdSupportType) {
                    // only external supported, so external sd at first location
                    toRemoveMountPoint = volListTemp[0];
                } else if (SDCardSupportType.BOTH == sdSupportType) {
                    // both internal and external supported, so external sd may be at second,
                    // if sd swap supported
                    int mountSum = getMountedStorageCount();

                    // if otg supported and mount at the moment,seems like
                    // that it takes a place in volume list.
                    // so otg need to be removed
                    int mountSum2 = mountSum;
                    if (isOtgStorageMounted()) {
                        mountSum2--;
                    }

                    if (isSdSwapEnabled()) {
                        // sd swap supported: with two or more storages mounted,
                        // the first one is the external sd
                        if ((mountSum2 >= 2)) {
                            toRemoveMountPoint = volListTemp[0];
                        } else {
                            // only one, always external sd
                            toRemoveMountPoint = (volListTemp.length >= 2) ? volListTemp[1] : null;
                        }
                    } else {
                        toRemoveMountPoint = (volListTemp.length >= 2) ? volListTemp[1] : null;
                    }
                } else {
                    toRemoveMountPoint = volListTemp[0];
                }

                sRes = toRemoveMountPoint;
                sRes = getAbsolutePath2(sRes);
            } else {
                LogUtils.error(TAG, "getExternalSDCardMountPoint: storage vol list is invalid or not support external");
                return null;
            }
        }
        
        LogUtils.debug(TAG, "getExternalSDCardMountPoint: sRes = " + sRes);
        
        return sRes;
    }
    
   
    
    /**
     * Scans for an entry equal to the fixed OTG path and returns its absolute form. Returns null
     * when no entry matches or the list is null or empty.
     */
    public static String getOtgStorageMountPoint() {
        String sRes = null;
        
        String sVolListTemp[] = StorageVolumeManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeList();
        
        if ((sVolListTemp != null) && (sVolListTemp.length >= 1)) {
            for (int i = 0; i < sVolListTemp.length; i ++) {
                if ((null != sVolListTemp[i]) && (sVolListTemp[i].equals(USB_OTG_PATH))) {
                    sRes = sVolListTemp[i];
                    break;
                }
            }
            
            if (sRes != null) {
                sRes = getAbsolutePath2(sRes);
            }
            LogUtils.debug("OtgStorage", "getOTGStorageMountPoint: sRes = " + sRes);
            return sRes;
        } else {
            LogUtils.error(TAG, "getOTGStorageMountPoint: storage vol list is invalid or not support OTG");
            return null;
        }
    }
    
    public static boolean isSdSwapEnabled() {
        boolean bRes = false;
        
        // Defaults to "yes", so swap counts as enabled when the property is unset. The match is
        // exact and case-sensitive, so "YES" means disabled.
        String sSDSwapEnabled = SystemPropertyReader.getProperty("ro.gn.gn2sdcardswap", "yes");
        LogUtils.debug(TAG, "sSDSwapEnabled = " + sSDSwapEnabled);
        
        
        if (sSDSwapEnabled.equals("yes")) {
            bRes = true;
        } else {
            bRes = false;
        }
        
        return bRes;
    }
    
    /**
     * False for a null point, for an unknown state and for any state other than MEDIA_MOUNTED,
     * including read-only.
     */
    public static boolean isMountPointMounted(String sMountPoint) {
        boolean bRes = false;
        
        if (null == sMountPoint) {
            LogUtils.error(TAG, "invalid mountPoint: null");
            return bRes;
        }
        
        
        String sState = null;
        sState = StorageVolumeManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeState(sMountPoint);
        if (null == sState) {
            LogUtils.error(TAG, "get volume state error, mountPoint = " + sMountPoint);
            bRes = false;
            return bRes;
        } else {
            LogUtils.debug(TAG, "mountPoint = " + sMountPoint + ", state = " + sState);
        }
        
        if (null != sState) {
            if (Environment.MEDIA_MOUNTED.equals(sState)) {
                bRes = true;
            } else {
                bRes = false;
            }
        } else {
            bRes = false;
        }
        
        return bRes;
    }
    
    /**
     * Returns false for any of the three known storage roots. Any other point is reported by its
     * own mounted state. The three resolvers run on every call, and a null mountPoint throws. The
     * third test is a separate if, but since every branch returns it behaves like the else-if
     * chain.
     */
    public static boolean isUnknownStorageMounted(String mountPoint){
        boolean bRes = false;
        
        String internalMountPoint = getInternalSdCardMountPoint();
        String externalMountPoint = getExternalSdCardMountPoint();
        String otgMountPoint = getOtgStorageMountPoint();
        if(mountPoint.equals(internalMountPoint)){
            return false;
        }else if(mountPoint.equals(externalMountPoint)){
            return false;
        } if(mountPoint.equals(otgMountPoint)){
            return false;
        }
        
        String sMountPoint = mountPoint;
        String sState = null;
        
        sState = StorageVolumeManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeState(sMountPoint);
        if (null == sState) {
            LogUtils.error(TAG, "isInternalSDCardMounted : get volume state error, sMountPoint = " + sMountPoint);
            bRes = false;
            return bRes;
        } else {
            LogUtils.debug(TAG, "isInternalSDCardMounted: sMountPoint = " + sMountPoint + ", state = " + sState);
        }
        
        if (null != sState) {
            if (Environment.MEDIA_MOUNTED.equals(sState)) {
                bRes = true;
            } else {
                bRes = false;
            }
        } else {
            bRes = false;
        }
        
        return bRes;
    }
    
    public static boolean isOtgSupported() {
        boolean bRes = false;
        
        String sVolListTemp[] = StorageVolumeManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeList();
        
        // Needs at least two list entries before looking, so a list holding only the OTG path
        // reports false.
        if ((sVolListTemp != null) && (sVolListTemp.length >= 2)) {
            for (int i = 0; i < sVolListTemp.length; i ++) {
                if ((null != sVolListTemp[i]) && (sVolListTemp[i].equals(USB_OTG_PATH))) {
                    bRes = true;
                    break;
                }
            }
            LogUtils.debug(TAG, "isOTGSupport = " + bRes);
            return bRes;
        } else {
            LogUtils.error(TAG, "storage vol list is invalid: ");
            return false;
        }
    }
    
    /**
     * EXTERNAL-only devices return false before resolving anything. Otherwise the resolved
     * internal mount point must report exactly MEDIA_MOUNTED.
     */
    public static boolean isInternalSdCardMounted(){
        boolean bRes = false;
        
        SDCardSupportType sdSupportType = getSdCardSupportType();
        if (SDCardSupportType.EXTERNAL == sdSupportType) {
            // only external supported, so no internal sd here
            LogUtils.debug(TAG, "isInternalSDCardMounted: only external sd supported!");
            bRes = false;
            return bRes;
        } 
        
        String sMountPoint = getInternalSdCardMountPoint();
        if (null == sMountPoint) {
            LogUtils.error(TAG, "isInternalSDCardMounted: get mount point error!");
            bRes = false;
            return bRes;
        } 
        
        String sState = null;
        
        sState = StorageVolumeManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeState(sMountPoint);
        if (null == sState) {
            LogUtils.error(TAG, "isInternalSDCardMounted : get volume state error, sMountPoint = " + sMountPoint);
            bRes = false;
            return bRes;
        } else {
            LogUtils.debug(TAG, "isInternalSDCardMounted: sMountPoint = " + sMountPoint + ", state = " + sState);
        }
        
        if (null != sState) {
            if (Environment.MEDIA_MOUNTED.equals(sState)) {
                bRes = true;
            } else {
                bRes = false;
            }
        } else {
            bRes = false;
        }
        
        return bRes;
    }/* ** isInternalSDCardMounted */
    
    
    /**
     * @return TRUE/FALSE means that the external sdcard if mounted or not.
     */
    public static boolean isExternalSdCardMounted(){
        boolean bRes = false;
        
        SDCardSupportType sdSupportType = getSdCardSupportType();
        if (SDCardSupportType.INTERNAL == sdSupportType) {
            // only internal supported, so no external sd here
            LogUtils.debug(TAG, "isExternalSDCardMounted: only internal sd supported!");
            bRes = false;
            return bRes;
        } 
        
        String sMountPoint = getExternalSdCardMountPoint();
        if (null == sMountPoint) {
            LogUtils.error(TAG, "isExternalSDCardMounted: get mount point error!");
            bRes = false;
            return bRes;
        } 
        
        String sState = null;
        
        sState = StorageVolumeManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeState(sMountPoint);
        if (null == sState) {
            LogUtils.error(TAG, "isExternalSDCardMounted : get volume state error, sMountPoint = " + sMountPoint);
            bRes = false;
            return bRes;
        } else {
            LogUtils.debug(TAG, "isExternalSDCardMounted: sMountPoint = " + sMountPoint + ", state = " + sState);
        }
        
        if (null != sState) {
            if (Environment.MEDIA_MOUNTED.equals(sState)) {
                bRes = true;
            } else {
                bRes = false;
            }
        } else {
            bRes = false;
        }
        
        return bRes;
    }
    
    
    /**
     * False when no OTG entry is in the volume list, when its state is unknown, or when the state
     * is anything other than MEDIA_MOUNTED.
     */
    public static boolean isOtgStorageMounted(){
        boolean bRes = false;
        
        String sMountPoint = getOtgStorageMountPoint();
        if (null == sMountPoint) {
            LogUtils.error(TAG, "isOTGStorageMounted: get mount point error!");
            bRes = false;
            return bRes;
        } 
        
        String sState = null;
        
        sState = StorageVolumeManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumeState(sMountPoint);
        if (null == sState) {
            LogUtils.error(TAG, "isOTGStorageMounted : get volume state error, sMountPoint = " + sMountPoint);
            bRes = false;
            return bRes;
        } else {
            LogUtils.debug(TAG, "isOTGStorageMounted: sMountPoint = " + sMountPoint + ", state = " + sState);
        }
        
        if (null != sState) {
            if (Environment.MEDIA_MOUNTED.equals(sState)) {
                bRes = true;
            } else {
                bRes = false;
            }
        } else {
            bRes = false;
        }
        
        return bRes;
    }
    
    /**
     * Uses getVolumePaths rather than getVolumeList. A path matches when it equals a volume path
     * as returned or its absolute form. Null or empty input gives false.
     */
    public static boolean isMountPoint(String path) {
        boolean bRes = false;
        
        if ((null == path) || ("".equals(path))) {
            LogUtils.error(TAG, "isMountPoint: invalid param!");
            bRes = false;
            return bRes;
        }
        
        String volumePaths[] = StorageVolumeManager.getInstance(BrowserApplication.getInstance().getApplicationContext()).getVolumePaths();
        if (null == volumePaths) {
            LogUtils.error(TAG, "isMountPoint: get volume paths error!");
            bRes = false;
            return bRes;
        }
        
        for (int i = 0; i < volumePaths.length; i ++) {
            String sAbs = getAbsolutePath2(volumePaths[i]);
            
            if ( path.equals(volumePaths[i]) || 
                 ((null != sAbs) && (path.equals(sAbs))) ) {

                bRes = true;
                break;
            }
        }
        
        return bRes;
    }
 
    
    /**
     * Returns null when there is no dot or the dot is the last character. "A.TXT" gives "txt",
     * ".bashrc" gives "bashrc" and "a." gives null. Lowercasing uses the default locale.
     */
    public static String getFileExtensionLower(String fileName) {
        int extPosition = fileName.lastIndexOf('.');
        String ext = null;
        if (extPosition >= 0 && extPosition < (fileName.length() - 1)) {
            ext = fileName.substring(extPosition + 1).toLowerCase();
        }
        return ext;
    }

    /**
     * "a.txt" gives "a" and "a" is returned unchanged. A name starting with its only dot, such as
     * ".hidden", gives null. The search covers the whole string, so a dot inside a directory part
     * cuts there.
     */
    public static String stripExtension(String fileName) {
        int pos = fileName.lastIndexOf('.');
        if (pos > 0) {
            fileName = fileName.substring(0, pos);
        } else if (-1 != pos) {
            fileName = null;
        }
        return fileName;
    }

    /**
     * Replaces a recognised storage prefix with the localized root and storage label. Example:
     * with inner "/storage/sdcard0", the path "/storage/sdcard0/Download" becomes the root string,
     * "/", the internal label, then "/Download". Matching is a plain string prefix test, and
     * internal is tried before external. A path under neither prefix is returned as given.
     */
    public static String getDisplayPath(Context context, String path) {
        String displayPath = "";
        if ( TextUtils.isEmpty(path) ) {
            return displayPath;
        }
        String inner = getInternalSdCardMountPoint();
        if ( inner == null ) {

            // String.startsWith throws on null, so an unresolved mount point is replaced with a
            // placeholder string that is then used as an ordinary prefix.
            inner = "invalid";
        }
        String outer = getExternalSdCardMountPoint();
        if ( outer == null ) {

            outer = "invalid";
        }
        if ( path.startsWith( inner ) ) {
            displayPath = path.substring( inner.length() ) ;
            displayPath = context.getString( R.string.storage_root ) + "/" + context.getString(R.string.storage_internall) + displayPath;
        } else if ( path.startsWith( outer ) ) {
            displayPath = path.substring( outer.length() ) ;
            displayPath = context.getString( R.string.storage_root ) + "/" + context.getString(R.string.storage_external) + displayPath;
        } else {
            displayPath = path;
        }
        return displayPath;
    }
}
