/*
 * Converts Chinese text to pinyin with the pinyin4j library, tone marks removed.
 * toPinyinHeadLetters and toPinyinHeadLettersVariant run the same steps and keep only the
 * uppercase first letter of each character's first reading; toFullPinyin sets up a lowercase
 * format that writes ü as v.
 */
package com.xp.browser.utils;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * <p>
 * 拼音转换工具类
 * <p>
 */

public class PinyinUtils {

    /**
     * 汉字转为拼音首字母
     * @param chinese 汉字
     * @return 拼音首字母
     */
    public static String toPinyinHeadLetters(String chinese) {
        // chinese must not be null, since toCharArray is called on it without a check.
        String pinyinName = "";
        char[] nameChar = chinese.toCharArray();
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            // Only chars above 128 go to pinyin4j; ASCII and char 128 itself are copied unchanged,
            // so 北京abc gives BJabc.
            if (nameChar[i] > 128) {
                try {
                    // Characters without a reading (full-width punctuation) give no array, or an
                    // empty one, and stay as they are.
                    String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                    pinyinName += pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : nameChar[i];
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // If the format is rejected, nothing is appended for this character and the
                    // loop goes on.
                    e.printStackTrace();
                }
            } else {
                pinyinName += nameChar[i];
            }
        }
        return pinyinName;
    }

    /**
     * 转化为拼音，全拼
     * @param inputString
     * @return 返回拼音
     */
    public static String toFullPinyin(String inputString) {
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);

        // null, an empty string or the literal text null all return *.
        if (inputString == null || inputString.length() <= 0 || "null".equals(inputString)) {
            return "*";
        }
        // Trimming happens after the checks above, so a blank input such as two spaces returns an
        // empty string rather than *.
        char[] input = inputString.trim().toCharArray();
        String output = "";
        // Any exception ends the loop early and returns whatever was built so far.
        try {
            for (int i = 0; i < input.length; i++) {
                if (java.lang.Character.toString(input[i]).matches("")) {
                    String[] temp = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(input[i], format);
                    output += temp[0];
                } else
                    output += java.lang.Character.toString(input[i]);
            }
        } catch (Exception e) {
        }
        return output;
    }

    /**
     * 汉字转为拼音首字母
     * @param chinese 汉字
     * @return 拼音首字母
     */
    public static String toPinyinHeadLettersVariant(String chinese) {
        // Same steps and result as toPinyinHeadLetters; a change to one does not reach the other.
        String pinyinName = "";
        char[] nameChar = chinese.toCharArray();
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            if (nameChar[i] > 128) {
                try {
                    // Characters without a reading (full-width punctuation) give no array, or an
                    // empty one, and stay as they are.
                    String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                    pinyinName += pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : nameChar[i];
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // A rejected format drops that character from the result.
                    e.printStackTrace();
                }
            } else {
                pinyinName += nameChar[i];
            }
        }
        return pinyinName;
    }

}
