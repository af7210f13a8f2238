/*
 * Keeps the reader's display settings in their own SharedPreferences file, apart from the
 * "read_config" file ReadConfig uses, through one lazily built shared instance. Each getter reads
 * its key with a fixed default, so nothing has to be saved before the first read. Each setter
 * writes through apply(), which updates the in-memory values at once and saves to disk in the
 * background. The page style is stored as its enum ordinal and turned back into a PageStyle on
 * read.
 */
package novel.read.model.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.x.mvp.BaseApplication2;

import novel.read.widget.page.PageStyle;

/**
 * The reader's display settings: brightness, text size, page colours, night mode, full screen and
 * turning pages with the volume keys.
 */
public class ReadSettingManager {
    public static final String PREFS_NAME = "read_setting";
    private static final String KEY_BRIGHTNESS = "brightness";
    private static final String KEY_BRIGHTNESS_AUTO = "brightness_auto";
    private static final String KEY_TEXT_SIZE = "text_size";
    private static final String KEY_PAGE_STYLE = "page_style";
    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final String KEY_FULL_SCREEN = "full_screen";
    private static final String KEY_VOLUME_TURN_PAGE = "volume_turn_page";

    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile ReadSettingManager instance;

    private final SharedPreferences prefs;

    private ReadSettingManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both saw null from building two instances.
     */
    public static ReadSettingManager getInstance() {
        if (instance == null) {
            synchronized (ReadSettingManager.class) {
                if (instance == null) {
                    instance = new ReadSettingManager(BaseApplication2.getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * 0 to 255; 40 until set.
     */
    public int getBrightness() {
        return prefs.getInt(KEY_BRIGHTNESS, 40);
    }

    public void setBrightness(int brightness) {
        prefs.edit().putInt(KEY_BRIGHTNESS, brightness).apply();
    }

    /**
     * Whether the reader follows the system's brightness; true until set.
     */
    public boolean isBrightnessAuto() {
        return prefs.getBoolean(KEY_BRIGHTNESS_AUTO, true);
    }

    public void setAutoBrightness(boolean auto) {
        prefs.edit().putBoolean(KEY_BRIGHTNESS_AUTO, auto).apply();
    }

    /**
     * Text size in pixels; 0 until set (the page then picks its own).
     */
    public int getTextSize() {
        return prefs.getInt(KEY_TEXT_SIZE, 0);
    }

    public void setTextSize(int textSize) {
        prefs.edit().putInt(KEY_TEXT_SIZE, textSize).apply();
    }

    /**
     * The day page style; BG_0 until set.
     */
    public PageStyle getPageStyle() {
        // A stored ordinal outside the current constants falls back to BG_0. For example, with 5
        // constants a stored 7 gives BG_0. Reordering PageStyle's constants changes which style a
        // saved number means.
        int ordinal = prefs.getInt(KEY_PAGE_STYLE, PageStyle.BG_0.ordinal());
        PageStyle[] styles = PageStyle.values();
        return ordinal >= 0 && ordinal < styles.length ? styles[ordinal] : PageStyle.BG_0;
    }

    /**
     * style must not be null, since calling ordinal() on null throws a NullPointerException.
     */
    public void setPageStyle(PageStyle style) {
        prefs.edit().putInt(KEY_PAGE_STYLE, style.ordinal()).apply();
    }

    public boolean isNightMode() {
        return prefs.getBoolean(KEY_NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        prefs.edit().putBoolean(KEY_NIGHT_MODE, nightMode).apply();
    }

    public boolean isFullScreen() {
        return prefs.getBoolean(KEY_FULL_SCREEN, false);
    }

    public void setFullScreen(boolean fullScreen) {
        prefs.edit().putBoolean(KEY_FULL_SCREEN, fullScreen).apply();
    }

    public boolean isVolumeTurnPage() {
        return prefs.getBoolean(KEY_VOLUME_TURN_PAGE, false);
    }

    public void setVolumeTurnPage(boolean volumeTurnPage) {
        prefs.edit().putBoolean(KEY_VOLUME_TURN_PAGE, volumeTurnPage).apply();
    }
}
