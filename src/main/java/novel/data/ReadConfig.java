package novel.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.x.mvp.BaseApplication2;

import service.entity.Version;

/**
 * The reader's settings and per-book reading progress, and the few user values the novel side
 * keeps between starts (the phone number last used to log in, the version last offered).
 */
public class ReadConfig {
    public static final String PREFS_NAME = "read_config";
    private static final String KEY_PROGRESS = "progress_";
    private static final String KEY_CHAPTER_TITLE = "chapter_title_";
    private static final String KEY_FONT_SIZE = "font_size";
    private static final String KEY_THEME = "read_theme";
    private static final String KEY_PAGE_MODE = "page_mode";
    private static final String KEY_PHONE = "phone_number";
    private static final String KEY_PROMPTED_VERSION = "prompted_version_code";
    private static final String KEY_VERSION_CODE = "new_version_code";
    private static final String KEY_VERSION_NAME = "new_version_name";

    private static volatile ReadConfig instance;

    private final SharedPreferences prefs;

    private ReadConfig(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ReadConfig getInstance() {
        if (instance == null) {
            synchronized (ReadConfig.class) {
                if (instance == null) {
                    instance = new ReadConfig(BaseApplication2.getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * {chapter, begin, end} where the book was left; {0, 0, 0} for a book never read. Chapters
     * count from 1.
     */
    public int[] getReadProgress(String bookId) {
        String value = prefs.getString(KEY_PROGRESS + bookId, null);
        int[] progress = new int[]{0, 0, 0};
        if (value != null) {
            String[] parts = value.split(",");
            for (int i = 0; i < parts.length && i < progress.length; i++) {
                try {
                    progress[i] = Integer.parseInt(parts[i]);
                } catch (NumberFormatException e) {
                    progress[i] = 0;
                }
            }
        }
        return progress;
    }

    public void saveReadProgress(String bookId, int chapter, int begin, int end, String chapterTitle) {
        prefs.edit()
                .putString(KEY_PROGRESS + bookId, chapter + "," + begin + "," + end)
                .putString(KEY_CHAPTER_TITLE + bookId, chapterTitle)
                .apply();
    }

    /**
     * Forgets everything kept for the book.
     */
    public void removeBookConfig(String bookId) {
        prefs.edit().remove(KEY_PROGRESS + bookId).remove(KEY_CHAPTER_TITLE + bookId).apply();
    }

    /**
     * The reader's font size in pixels; 0 until one is saved.
     */
    public int getFontSize() {
        return prefs.getInt(KEY_FONT_SIZE, 0);
    }

    public void saveFontSize(int fontSizePx) {
        prefs.edit().putInt(KEY_FONT_SIZE, fontSizePx).apply();
    }

    public int getTheme() {
        return prefs.getInt(KEY_THEME, 0);
    }

    public void setReadTheme(int theme) {
        prefs.edit().putInt(KEY_THEME, theme).apply();
    }

    /**
     * How pages turn; 0 until chosen.
     */
    public int getPageMode() {
        return prefs.getInt(KEY_PAGE_MODE, 0);
    }

    public void savePageMode(int pageMode) {
        prefs.edit().putInt(KEY_PAGE_MODE, pageMode).apply();
    }

    public void savePhoneNumber(String phoneNumber) {
        prefs.edit().putString(KEY_PHONE, phoneNumber).apply();
    }

    public String getPhoneNumber() {
        return prefs.getString(KEY_PHONE, "");
    }

    /**
     * The version code the user was last offered, 0 when none.
     */
    public int getPromptedVersionCode() {
        return prefs.getInt(KEY_PROMPTED_VERSION, 0);
    }

    public void setPromptedVersionCode(int versionCode) {
        prefs.edit().putInt(KEY_PROMPTED_VERSION, versionCode).apply();
    }

    /**
     * Remembers the newest version the server named.
     */
    public void saveVersion(Version version) {
        if (version == null) return;
        prefs.edit()
                .putInt(KEY_VERSION_CODE, version.code != null ? version.code : 0)
                .putString(KEY_VERSION_NAME, version.name)
                .apply();
    }
}
