/*
 * Holds app-wide constants (preference keys, intent extra names, file extensions, flag and status
 * values, code tables) and lazily computed storage directory paths. initDirs fills every path at
 * once from a Context, while each getter fills only its own path on first use, taking the context
 * from XApplication. The epub, book and chm paths sit under the cache path, which sits under
 * FileSizeFormatter.getStorageDir. cacheDirPath is instead the context's own cache directory.
 */
package novel;

import android.content.Context;
import android.text.TextUtils;

import novel.utils.FileSizeFormatter;

public class AppConfig {
    /**
     * An empty string marks a path that has not been computed yet. initDirs and the getters test
     * for emptiness, so setting one of these to an empty value forces it to be recomputed on the
     * next call.
     */
    private static String bookDir = "";
    private static String epubDir = "";
    private static String chmDir = "";
    private static String cacheDirPath = "";

    public static String modulesTypeKey = "modulesType";
    public static String modulesTypeIdKey = "modulesTypeId";
    /**
     * 性别
     */
    public static String userSexKey = "user_sex";
    /**
     * 评论
     */
    public static String bookCommentKey = "book_comment";
    /**
     * 去广告
     */
    public static String bookNoAdKey = "book_no_ad";
    /**
     * 精选
     */
    public static String bookPickKey = "book_pick";
    /**
     * 专题
     */
    public static String bookTopicKey = "book_topic";

    public static String popularTitle = "大家正在看";

    /**
     * Intent extras of the reader naming the ad (or promotion) a book was opened from.
     */
    public static final String AD_NAME = "ad_name";
    public static final String AD_WEBPAGE = "ad_webpage";
    public static int maxCount = 200;

    /**
     * Extensions include the leading dot, so they can be appended to or matched against a file
     * name directly.
     */
    public static final String txtExt = ".txt";
    public static final String pdfExt = ".pdf";
    public static final String epubExt = ".epub";
    public static final String zipExt = ".zip";
    public static final String chmExt = ".chm";

    public static final String isNightKey = "isNight";//是否是夜间模式
    public static final String isByUpdateSortKey = "isByUpdateSort";//是否按最后更新时间排序
    public static final String alarmAdKey = "intent_alarm_ad";

    public static final int flagEnabled = 1;
    public static final int flagDisabled = 0;

    public static final int stateZero = 0;
    public static final int stateOne = 1;

    public static final String flipStyleKey = "flipStyle";
    /**
     * 来源
     */
    public static final String waibaoSourceKey = "waibaozssqmixsouce";
    /**
     * VIP显示日期
     */
    public static final String vipShowDateKey = "vipshowdate";

    /**
     * Category codes are kept as strings, while the module ids below are ints, so compare each
     * with a value of the same type.
     */
    public static class CategoryCode {
        public static final String categoryTwenty = "20";
        public static final String categoryEighteen = "18";
        public static final String categoryNineteen = "19";
        public static final String categoryTwelve = "12";
        public static final String categoryEleven = "11";
        public static final String categoryNine = "9";
        public static final String categoryEight = "8";
    }

    public static class ModuleId {
        public static final int idTwo = 2;
        public static final int idThree = 3;
        public static final int idSix = 6;
        public static final int idSeven = 7;
        public static final int idEight = 8;
        public static final int idTen = 10;
        public static final int idEleven = 11;
        public static final int idFourteen = 14;
        public static final int idFifteen = 15;
        public static final int idSixteen = 16;
        public static final int idSeventeen = 17;
        public static final int idEighteen = 18;
        public static final int idNineteen = 19;
        public static final int idTwenty = 20;
    }

    public static class Status {
        public static final int stateZero = 0;
        public static final int stateOne = 1;
        public static final int stateTwo = 2;
        public static final int stateThree = 3;
    }

    public static class TabType {
        public static final int tabOne = 1;
        public static final int tabTwo = 2;
    }

    public static class ViewMode {
        public static final int modeOne = 1;
        public static final int modeTwo = 2;
    }

    public static class GenderType {
        public static final int typeOne = 1;
        public static final int typeTwo = 2;
    }

    public static class SortType {
        public static final int typeOne = 1;
        public static final int typeTwo = 2;
        public static final int typeThree = 3;
    }

    public static class AppKeys {
        public static final String appId = "YOUR_APP_ID";
    }

    /**
     * Unlike cacheDirPath, this lives under the storage directory from FileSizeFormatter; for
     * example, storage dir "/s" gives "/s/cache".
     */
    private static String cacheDir = "";
    private static String collectDir = "";

    public static void initDirs(Context context) {
        // Returns early only when all six paths are already set. If even one is empty, the paths
        // are all recomputed, overwriting any value a getter may already have filled.
        if (!TextUtils.isEmpty(cacheDir) && !TextUtils.isEmpty(collectDir) && !TextUtils.isEmpty(bookDir) && !TextUtils.isEmpty(epubDir)
                && !TextUtils.isEmpty(chmDir) && !TextUtils.isEmpty(cacheDirPath)) return;
        // getCacheDir may return null, and cacheDirPath then keeps whatever value it had.
        if (context.getCacheDir() != null)
            cacheDirPath = context.getCacheDir().getPath();
        cacheDir = FileSizeFormatter.getStorageDir(context) + "/cache";
        collectDir = FileSizeFormatter.getStorageDir(context) + "/collect";
        epubDir = cacheDir + "/epub";
        // Only bookDir ends with a slash: storage dir "/s" gives "/s/cache/book/" but
        // "/s/cache/epub", so a file name can be appended here without a separator.
        bookDir = cacheDir + "/book/";
        chmDir = cacheDir + "/chm";
    }

    public static String getCacheDirPath() {
        if (TextUtils.isEmpty(cacheDirPath)) {
            // Fallback for when initDirs has not run. It uses the application context held by
            // XApplication, so it works only once that context has been set.
            Context context = XApplication.getApplication();
            cacheDirPath = context.getCacheDir().getPath();
        }
        return cacheDirPath;
    }

    public static String getCacheDir2() {
        if (TextUtils.isEmpty(cacheDir)) {
            Context context = XApplication.getApplication();
            cacheDir = FileSizeFormatter.getStorageDir(context) + "/cache";
        }
        return cacheDir;
    }

    public static String getCollectDir() {
        if (TextUtils.isEmpty(collectDir)) {
            Context context = XApplication.getApplication();
            collectDir = FileSizeFormatter.getStorageDir(context) + "/collect";
        }
        return collectDir;
    }

    public static String getEpubDir() {
        if (TextUtils.isEmpty(epubDir)) {
            // Goes through getCacheDir2 so the cache path is filled first if it is still empty,
            // keeping the epub, book and chm paths under the same root.
            epubDir = getCacheDir2() + "/epub";
        }
        return epubDir;
    }

    public static String getBookDir() {
        if (TextUtils.isEmpty(bookDir)) {
            bookDir = getCacheDir2() + "/book/";
        }
        return bookDir;
    }

    public static String getChmDir() {
        if (TextUtils.isEmpty(chmDir)) {
            chmDir = getCacheDir2() + "/chm";
        }
        return chmDir;
    }
}
