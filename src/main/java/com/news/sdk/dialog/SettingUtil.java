/*
 * Reads and writes the user's font size, mobile image and push settings through PreferanceUtil,
 * and builds the option lists the dialogs show. Font size is stored as its value (75, 100, 125 or
 * 150) and mapped to and from list positions 0 to 3. Mobile image is stored as the list position
 * itself. The list builders fix the row order that the adapters and the position mappings rely on.
 * It also formats a user agent string from platform details.
 */
package com.news.sdk.dialog;

import android.content.Context;

import com.news.sdk.R;
import com.news.sdk.bean.FontSizeBean;
import com.news.sdk.bean.MobileImageBean;
import com.news.sdk.utils.PreferanceUtil;
import com.news.sdk.utils.support.PlatformUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingUtil {

    /**
     * Each size level pairs a list position with its stored value, for example NORMAL at position
     * 1 storing 100. getFontSizeList adds its rows in the same order.
     */
    public static final int SMALL = 0;
    public static final int SMALL_VALUE = 75;
    public static final int NORMAL = 1;
    public static final int NORMAL_VALUE = 100;
    public static final int BIG = 2;
    public static final int BIG_VALUE = 125;
    public static final int X_BIG = 3;
    public static final int X_BIG_VALUE = 150;

    public static final int TITLE_SIZE_SMALL = 15;
    public static final int TITLE_SIZE_NORMAL = 16;
    public static final int TITLE_SIZE_BIG = 17;
    public static final int TITLE_SIZE_X_BIG = 18;



    /**
     * Format string with three %s slots, filled in order by getUAAndroid with the release, the
     * model and the browser version.
     */
    private static final String UA_ANDROID = "Mozilla/5.0 (Linux; Android %s; %s Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/46.0.2490.76 Mobile Safari/537.36 BlackShark/SharkBrowser/%s";

    public static List<FontSizeBean> getFontSizeList(Context context) {
        // Row order must match SMALL through X_BIG, because positions chosen in the dialog go to
        // saveFontSize as indices.
        List<FontSizeBean> list = new ArrayList<FontSizeBean>();
        FontSizeBean bean1 = new FontSizeBean();
        bean1.setTitle(context.getResources().getString(
                R.string.font_size_small_type));
        bean1.setValue(SMALL_VALUE);
        list.add(bean1);
        FontSizeBean bean2 = new FontSizeBean();
        bean2.setTitle(context.getResources().getString(
                R.string.font_size_normal_type));
        bean2.setValue(NORMAL_VALUE);
        list.add(bean2);
        FontSizeBean bean3 = new FontSizeBean();
        bean3.setTitle(context.getResources().getString(
                R.string.font_size_big_type));
        bean3.setValue(BIG_VALUE);
        list.add(bean3);
        FontSizeBean bean4 = new FontSizeBean();
        bean4.setTitle(context.getResources().getString(
                R.string.font_size_x_big_type));
        bean4.setValue(X_BIG_VALUE);
        list.add(bean4);
        return list;
    }

    public static int getFontSizePosition() {
        int pos = NORMAL;
        // Maps the stored value back to a position. Any value not among the four gives NORMAL.
        // Example: 150 gives 3, and 90 gives 1.
        switch (PreferanceUtil.getNoRecoveryInt("setting_font_size")) {
            case SMALL_VALUE:
                pos = SMALL;
                break;
            case NORMAL_VALUE:
                pos = NORMAL;
                break;
            case BIG_VALUE:
                pos = BIG;
                break;
            case X_BIG_VALUE:
                pos = X_BIG;
                break;
            default:
        }
        return pos;
    }

    /**
     * Returns the display title, not a resource id, for the stored size. Unknown values fall back
     * to the normal title, matching getFontSizePosition.
     */
    public static String getFontSizeStringId(Context context) {
        String title = null;
        switch (PreferanceUtil.getNoRecoveryInt("setting_font_size")) {
            case SMALL_VALUE:
                title = context.getResources().getString(
                        R.string.font_size_small_type);
                break;
            case NORMAL_VALUE:
                title = context.getResources().getString(
                        R.string.font_size_normal_type);
                break;
            case BIG_VALUE:
                title = context.getResources().getString(
                        R.string.font_size_big_type);
                break;
            case X_BIG_VALUE:
                title = context.getResources().getString(
                        R.string.font_size_x_big_type);
                break;
            default:
                title = context.getResources().getString(
                        R.string.font_size_normal_type);
        }
        return title;
    }

    public static int getFontSize() {
        // Unlike the position lookup, this passes NORMAL_VALUE as the fallback value.
        return PreferanceUtil.getNoRecoveryInt("setting_font_size",
                NORMAL_VALUE);
    }

    public static void saveFontSize(int pos) {
        // Positions outside 0 to 3 store 100. Example: position 2 stores 125.
        int size = NORMAL_VALUE;
        switch (pos) {
            case SMALL:
                size = SMALL_VALUE;
                break;
            case NORMAL:
                size = NORMAL_VALUE;
                break;
            case BIG:
                size = BIG_VALUE;
                break;
            case X_BIG:
                size = X_BIG_VALUE;
                break;
            default:
        }
        PreferanceUtil.setNoRecoveryInt("setting_font_size", size);
    }


    public static List<MobileImageBean> getMobileImageTypes(Context context) {
        // Types come from integer resources, but the stored setting is the row index, so the rows
        // must stay in this order: big, normal, none.
        List<MobileImageBean> list = new ArrayList<MobileImageBean>();
        MobileImageBean bean = new MobileImageBean();
        bean.setTitle(context.getResources().getString(
                R.string.mobile_big_image));
        bean.setType(context.getResources().getInteger(
                R.integer.mobile_big_image));
        list.add(bean);
        MobileImageBean bean1 = new MobileImageBean();
        bean1.setTitle(context.getResources().getString(
                R.string.mobile_normal_image));
        bean1.setType(context.getResources().getInteger(
                R.integer.mobile_normal_image));
        list.add(bean1);
        MobileImageBean bean2 = new MobileImageBean();
        bean2.setTitle(context.getResources().getString(
                R.string.mobile_no_image));
        bean2.setType(context.getResources()
                .getInteger(R.integer.mobile_no_image));
        list.add(bean2);
        return list;
    }

    public static int getMobileImagePosition() {
        // Returns the raw stored index without range checks. getMobileImageTitle is the path that
        // resets an out-of-range value.
        return PreferanceUtil.getNoRecoveryInt("setting_mobile_image");
    }

    public static void saveMobileImagePosition(int position) {
        PreferanceUtil.setNoRecoveryInt("setting_mobile_image", position);
    }

    public static String getMobileImageTitle(Context context, int pos) {
        String title = null;
        List<MobileImageBean> mList;
        mList = SettingUtil.getMobileImageTypes(context);
        int size = mList.size();
        // An index at or past the list size is reset to 0 in storage, and the big image title is
        // returned. Example: pos 4 with three rows stores 0.
        if (size > 0 && pos < size) {
            MobileImageBean bean = mList.get(pos);
            title = bean.getTitle();
        } else {
            pos = 0;
            // This writes storage even though pos came from the caller, so a bad argument also
            // resets the saved setting.
            PreferanceUtil.setNoRecoveryInt("setting_mobile_image", pos);
            title = context.getResources().getString(
                    R.string.mobile_big_image);
        }
        return title;
    }

    public static String getMobileImageTitle(Context context) {
        String title;
        // Works like the overload above, but reads the index from storage first.
        int pos = PreferanceUtil.getNoRecoveryInt("setting_mobile_image");
        List<MobileImageBean> mList;
        mList = SettingUtil.getMobileImageTypes(context);
        int size = mList.size();
        if (size > 0 && pos < size) {
            MobileImageBean bean = mList.get(pos);
            title = bean.getTitle();
        } else {
            pos = 0;
            PreferanceUtil.setNoRecoveryInt("setting_mobile_image", pos);
            title = context.getResources().getString(
                    R.string.mobile_big_image);
        }
        return title;
    }

    public static boolean getPushSetting() {
        // Passes true as the default, so push counts as on until a value is saved.
        return PreferanceUtil.getNoRecoveryBoolean("setting_push", true);
    }

    public static void setPushSetting(boolean value) {
        PreferanceUtil.setNoRecoveryBoolean("setting_push", value);
    }

    public static String getUAAndroid() {
        // Builds a new string on every call from the current platform values.
        return String.format(UA_ANDROID, PlatformUtils.getRELEASE(), PlatformUtils.getModel(), PlatformUtils.getBrowserVersion());
    }
}
