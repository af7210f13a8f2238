/*
 * Text helpers: joining values with hyphens, indenting paragraphs, showing counts in units of
 * 10,000 and formatting dates.
 */
package novel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TextFormatUtils {
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * For example, join(1, "a", null) builds "-1-a-null", and replaceFirst drops only the leading
     * hyphen to give "1-a-null". With no arguments the result is "".
     */
    public static String join(Object... args) {
        String result = "";
        for (Object arg : args) {
            result += "-" + arg;
        }
        return result.replaceFirst("-", "");
    }


    public static String formatText(String text){

        // Removes every non-breaking space and ASCII space and collapses each "\n\n" pair to one
        // newline, so "\n\n\n" becomes "\n\n". It then indents the first line and each line after
        // a newline with two ideographic spaces.
        text = text.replaceAll("[\u00a0]*","")
                .replaceAll("[ ]*","")
                .replace("\n\n", "\n")
                .replace("\n", "\n" + getIndent());
        return getIndent() + text;
    }

    /**
     * Divides by 10000 and truncates, so 25000 gives "2". A quotient of 0 (for example 9999) or a
     * number of 0 or less gives "30".
     */
    public static String formatWan(int number) {
        String wan = "";
        if (number > 0) {
            int fenzi = number /10000;
            wan = "" + fenzi;
            wan = (wan == null || wan.equals("0")) ? "30" : wan;
        } else {
            wan = "30";
        }

        return wan + "";
    }

    public static String formatWan(String cnt) {
        // Integer.valueOf throws NumberFormatException for text that is not an integer, and null
        // is not handled.
        int count = Integer.valueOf(cnt);
        return formatWan(count);
    }


    /**
     * Works like formatWan, except that a count of 0 or less gives "" instead of "30".
     */
    public static String formatWanOrEmpty(int count) {
        String wan = "";
        if (count > 0) {
            wan = count / 10000 + "";
            wan = (wan == null || wan.equals("0")) ? "30" : wan;
        }
        return wan + "";
    }

    public static String formatDate(long timeInMillis, String pattern) {
        Date date = new Date(timeInMillis);
        // A new SimpleDateFormat is made on each call, using the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        String dateString = dateFormat.format(date);

        return dateString;
    }

    public static String formatCountWithUnit(String text) {
        // Only text longer than four characters is divided by 10000 through ArithUtils.divide with
        // 1 as its last argument, and 万 is appended. Shorter text or null comes back unchanged.
        if (text != null && text.length() > 4) {
            return ArithUtils.divide(text, "10000", 1) + "万";
        }
        return text;

    }

    /**
     * Returns two U+3000 ideographic spaces, the indent used by formatText.
     */
    public static String getIndent() {
        return "\u3000\u3000";
    }
}
