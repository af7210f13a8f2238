/*
 * Maps the seven reading theme codes to background and text colors and turns them into view
 * backgrounds, bitmaps and list entries for a theme picker. The colors live in two static maps
 * that are filled once when the class loads; applyTheme uses drawable resources instead of the
 * maps. Codes above MAX_CUSTOM_RES_ID are treated as image backgrounds whose map value is a
 * resource id, while lower codes use the map value as a color, both in loadThemeBitmap and in
 * buildThemeItems.
 */
package novel.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.x.mvp.R;
import com.x.mvp.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import novel.XApplication;

public class ThemeManager {
    public static final int THEME_WHITE = 0;
    public static final int THEME_YELLOW = 1;
    public static final int THEME_GREEN = 2;
    public static final int THEME_LEATHER = 3;
    public static final int THEME_GRAY = 4;
    public static final int THEME_BLUE = 5;
    public static final int THEME_NIGHT = 6;

    /**
     * Threshold separating color themes from resource-image themes; all seven built-in codes fall
     * below it.
     */
    public static final int MAX_CUSTOM_RES_ID = 1000;
    public static final HashMap<Integer, Integer> backgroundColors = new HashMap<>();
    public static final HashMap<Integer, Integer> textColors = new HashMap<>();

    /**
     * 背景颜色与文本颜色
     */
    static {
        backgroundColors.put(THEME_WHITE, Color.parseColor("#ffffff"));
        backgroundColors.put(THEME_YELLOW, Color.parseColor("#D2C4A8"));
        backgroundColors.put(THEME_GREEN, Color.parseColor("#D4E7D2"));
        backgroundColors.put(THEME_LEATHER, Color.parseColor("#E0C2CA"));
        backgroundColors.put(THEME_GRAY, Color.parseColor("#C4CEE0"));
        backgroundColors.put(THEME_BLUE, Color.parseColor("#C4CEE0"));
        backgroundColors.put(THEME_NIGHT, Color.parseColor("#040404"));
        textColors.put(THEME_WHITE, Color.parseColor("#4a4c4b"));
        textColors.put(THEME_YELLOW, Color.parseColor("#4a4c4b"));
        textColors.put(THEME_GREEN, Color.parseColor("#4a4c4b"));
        textColors.put(THEME_LEATHER, Color.parseColor("#4a4c4b"));
        textColors.put(THEME_GRAY, Color.parseColor("#4a4c4b"));
        textColors.put(THEME_BLUE, Color.parseColor("#4a4c4b"));
        textColors.put(THEME_NIGHT, Color.parseColor("#787878"));
    }

    /**
     * 应用主题
     *
     * @param theme 主题
     */
    public static void applyTheme(int theme, View view) {
        // Drawable resources are used here rather than the color maps; a code with no case, such
        // as THEME_BLUE, leaves the view's background as it was.
        switch (theme) {
            case THEME_WHITE:
                view.setBackgroundResource(R.drawable.theme_white_bg);
                break;
            case THEME_YELLOW:
                view.setBackgroundResource(R.drawable.theme_yellow_bg);
                break;
            case THEME_GREEN:
                view.setBackgroundResource(R.drawable.theme_green_bg);
                break;
            case THEME_LEATHER:
                view.setBackgroundResource(R.drawable.theme_leather_bg);
                break;
            case THEME_GRAY:
                view.setBackgroundResource(R.drawable.theme_gray_bg);
                break;
            case THEME_NIGHT:
                view.setBackgroundResource(R.drawable.theme_night_bg);
                break;
        }
    }


    /**
     * 文本颜色
     * @param theme 主题
     */
    public static int textColor(int theme){
        // A theme missing from the map gives null, and unboxing it to int throws
        // NullPointerException.
        return textColors.get(theme);
    }


    /**
     * 背景颜色
     * @param theme 主题
     */
    public static int backgroundColor(int theme){
        return backgroundColors.get(theme);
    }


    /**
     * 加载背景
     */
    public static Bitmap loadThemeBitmap(int theme) {
        Bitmap bitmap;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Sampling by 8 keeps one pixel from each 8 by 8 block of the source image, and RGB_565
        // stores two bytes per pixel, so the decoded image stays small.
        opt.inSampleSize = 8;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.outHeight = DensityUtils.getScreenHeight();
        opt.outWidth = DensityUtils.getScreenWidth();

        if (theme > MAX_CUSTOM_RES_ID) {
            bitmap = BitmapFactory.decodeResource(
                    XApplication.getContext().getResources(),
                    backgroundColors.get(theme), opt);
        } else {
            // 尺寸除以8
            bitmap = Bitmap.createBitmap(
                    DensityUtils.getScreenWidth() / 8,
                    DensityUtils.getScreenHeight() / 8,
                    Bitmap.Config.RGB_565
            );
            bitmap.eraseColor(backgroundColors.get(theme));
        }
        return bitmap;
    }


    /**
     * 主题
     */
    public static List<novel.entity.Margins> buildThemeItems(int theme) {
        // The order of this array fixes the order of the returned items.
        int[] themes = new int[]{
                THEME_WHITE,
                THEME_YELLOW,
                THEME_GREEN,
                THEME_LEATHER,
                THEME_GRAY,
                THEME_BLUE,
                THEME_NIGHT
        };
        List<novel.entity.Margins> items = new ArrayList<>();
        for (int i = 0; i < themes.length; i++) {
            novel.entity.Margins margins = new novel.entity.Margins();
            margins.themeId = themes[i];
            // bgType records which field was filled: 1000 with bgResId for image themes, 0 with
            // bgColor for color themes.
            if (themes[i] > MAX_CUSTOM_RES_ID) {
                margins.bgResId = backgroundColors
                        .get(themes[i]);
                margins.bgType = 1000;
            } else {
                margins.bgColor = backgroundColors
                        .get(themes[i]);
                margins.bgType = 0;
            }
            margins.textColor = textColors
                    .get(themes[i]);
            items.add(margins);
        }
        return items;
    }
}
