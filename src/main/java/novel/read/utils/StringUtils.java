/*
 * String helpers: a resource lookup through the application object, and convertCC, which turns
 * simplified Chinese into traditional for traditional-Chinese locales using one ICU transliterator
 * that is built on first use and then reused.
 */
package novel.read.utils;

import android.content.Context;
import android.icu.text.Transliterator;
import android.os.Build;

import com.x.mvp.BaseApplication2;

import java.util.Locale;

public final class StringUtils {
    /**
     * Shared static state, created on the first conversion and reused by later calls.
     */
    private static Transliterator toTraditional;

    private StringUtils() {
    }

    public static String getString(int resId) {
        return BaseApplication2.getApplication().getString(resId);
    }

    /**
     * The text in the script the reader expects: traditional characters when the app runs in
     * traditional Chinese (Taiwan, Hong Kong, Macau), else unchanged.
     */
    public static String convertCC(String text, Context context) {
        // The android.icu Transliterator needs API 29 (Q), so older systems get the text back
        // unchanged, as do null text or a null context.
        if (text == null || context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return text;
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String country = locale.getCountry();
        // Only the first locale counts. For example, zh-TW, zh-HK, zh-MO or a zh locale with the
        // Hant script are converted, while zh-CN and en-US are returned as they are.
        boolean traditional = "zh".equals(locale.getLanguage())
                && ("TW".equals(country) || "HK".equals(country) || "MO".equals(country) || "Hant".equals(locale.getScript()));
        if (!traditional) return text;
        if (toTraditional == null) {
            toTraditional = Transliterator.getInstance("Simplified-Traditional");
        }
        return toTraditional.transliterate(text);
    }
}
