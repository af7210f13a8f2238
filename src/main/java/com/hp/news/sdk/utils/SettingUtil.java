/*
 * Converts a font-size choice between three forms: a list position from 0 to 3, a stored value of
 * 75, 100, 125 or 150, and a localized title. The stored value lives in PreferanceUtil's
 * no-recovery file under KEY_SETTING_FONT_SIZE. The image mode is kept as a position into the
 * three-entry list that getMobileImageTypes builds from resources, and it is reset to 0 when it
 * falls out of range. The push flag is a boolean in the same file that defaults to on.
 */
package com.hp.news.sdk.utils;

import android.content.Context;

import com.hp.news.R;
import com.hp.news.sdk.bean.FontSizeBean;
import com.hp.news.sdk.bean.MobileImageBean;

import java.util.ArrayList;
import java.util.List;

public class SettingUtil {

	// 0，小，1，正常，2，大，3，超大

	public static final int SMALL = 0;

	/**
	 * The positions SMALL through X_BIG match the order getFontSizeList adds entries, so a list
	 * index can be passed straight to saveFontSize.
	 */
	public static final int NORMAL = 1;

	public static final int BIG = 2;

	public static final int X_BIG = 3;

	/** 各字体档位对应的保存值 */
	public static final int SMALL_VALUE = 75;
	/**
	 * These are the stored numbers. getFontSize falls back to NORMAL_VALUE when nothing is saved.
	 */
	public static final int NORMAL_VALUE = 100;
	public static final int BIG_VALUE = 125;
	public static final int X_BIG_VALUE = 150;


	public static final int TITLE_SIZE_X_BIG = 18;
	public static final int TITLE_SIZE_BIG = 17;
	public static final int TITLE_SIZE_NORMAL = 16;
	public static final int TITLE_SIZE_SMALL = 15;

	/**
	 * Builds a new list on every call, in the order small, normal, big, extra big, so that index 0
	 * through 3 lines up with SMALL through X_BIG.
	 */
	public static List<FontSizeBean> getFontSizeList(Context context) {
		List<FontSizeBean> list = new ArrayList<FontSizeBean>();
		FontSizeBean font_size_small = new FontSizeBean();
		FontSizeBean font_size_normal = new FontSizeBean();
		FontSizeBean font_size_big = new FontSizeBean();
		FontSizeBean font_size_xbig = new FontSizeBean();
		font_size_small.setTitle(context.getResources().getString(R.string.news_font_size_small_type));
		font_size_small.setValue(SMALL_VALUE);
		list.add(font_size_small);

		font_size_normal.setTitle(context.getResources().getString(R.string.newsdk_font_size_normal_type));
		font_size_normal.setValue(NORMAL_VALUE);
		list.add(font_size_normal);

		font_size_big.setTitle(context.getResources().getString(R.string.newsdk_font_size_big_type));
		font_size_big.setValue(BIG_VALUE);
		list.add(font_size_big);

		font_size_xbig.setTitle(context.getResources().getString(R.string.newsdk_font_size_x_big_type));
		font_size_xbig.setValue(X_BIG_VALUE);
		list.add(font_size_xbig);

		return list;
	}

	public static int getFontSizePosition() {
		int font_position = 0;
		// An unsaved setting reads as 0, which matches no case and so falls through to NORMAL.
		int fontSize = PreferanceUtil.getNoRecoveryInt(PreferanceUtil.KEY_SETTING_FONT_SIZE);

		switch (fontSize) {
		case SMALL_VALUE:
			font_position = SMALL;
			break;
		case NORMAL_VALUE:
			font_position = NORMAL;
			break;
		case BIG_VALUE:
			font_position = BIG;
			break;
		case X_BIG_VALUE:
			font_position = X_BIG;
			break;
		// Also catches any stored value other than the four, for example 0 on first run or 110,
		// and maps it to position 1.
		default:
			font_position = NORMAL;
			break;
		}
		return font_position;

	}

	/**
	 * 获取字体大小的国际化文字
	 */
	public static String getFontSizeStringId(Context context) {
		String textSize = "";
		// As in getFontSizePosition, an unsaved value of 0 or any unknown value gives the normal
		// title.
		int fontSize = PreferanceUtil.getNoRecoveryInt(PreferanceUtil.KEY_SETTING_FONT_SIZE);
		switch (fontSize) {
		case SMALL_VALUE:
			textSize = context.getResources().getString(R.string.news_font_size_small_type);
			break;
		case NORMAL_VALUE:
			textSize = context.getResources().getString(R.string.newsdk_font_size_normal_type);
			break;
		case BIG_VALUE:
			textSize = context.getResources().getString(R.string.newsdk_font_size_big_type);
			break;
		case X_BIG_VALUE:
			textSize = context.getResources().getString(R.string.newsdk_font_size_x_big_type);
			break;
		default:
			textSize = context.getResources().getString(R.string.newsdk_font_size_normal_type);
			break;

		}
		return textSize;
	}

	/**
	 * Unlike the two methods above, this returns the stored number unchanged, and only an absent
	 * key becomes NORMAL_VALUE.
	 */
	public static int getFontSize() {
		return PreferanceUtil.getNoRecoveryInt(PreferanceUtil.KEY_SETTING_FONT_SIZE, NORMAL_VALUE);
	}

	/**
	 * Maps a position to its stored value. Position 1 and any unknown position both store 100. For
	 * example, 2 stores 125 and 7 stores 100.
	 */
	public static void saveFontSize(int selectPosition) {
		int fontSize = NORMAL_VALUE;
		switch (selectPosition) {
		case SMALL:
			fontSize = SMALL_VALUE;
			break;
		case BIG:
			fontSize = BIG_VALUE;
			break;
		case X_BIG:
			fontSize = X_BIG_VALUE;
			break;
		default:
			fontSize = NORMAL_VALUE;
			break;
		}

		PreferanceUtil.setNoRecoveryInt(PreferanceUtil.KEY_SETTING_FONT_SIZE, fontSize);
	}

	/**
	 * 获取图片的种类显示对象
	 */
	public static List<MobileImageBean> getMobileImageTypes(Context context) {
		List<MobileImageBean> objs = new ArrayList<MobileImageBean>();
		MobileImageBean mobile_big_image = new MobileImageBean();
		MobileImageBean mobile_normal_image = new MobileImageBean();
		MobileImageBean mobile_no_image = new MobileImageBean();
		mobile_big_image.setTitle(context.getResources().getString(R.string.newsdk_mobile_big_image));
		// The type numbers come from integer resources, not from the list position.
		mobile_big_image.setType(context.getResources().getInteger(R.integer.newsdk_mobile_big_image));
		objs.add(mobile_big_image);
		mobile_normal_image.setTitle(context.getResources().getString(R.string.newsdk_mobile_normal_image));
		mobile_normal_image.setType(context.getResources().getInteger(R.integer.newsdk_mobile_normal_image));
		objs.add(mobile_normal_image);
		mobile_no_image.setTitle(context.getResources().getString(R.string.newsdk_mobile_no_image));
		mobile_no_image.setType(context.getResources().getInteger(R.integer.news_mobile_no_image));
		objs.add(mobile_no_image);
		return objs;
	}

	/**
	 * 获取图片的position
	 */
	public static int getMobileImagePosition() {
		// Returns the raw stored position, 0 if never saved. The range is checked only by
		// getMobileImageTitle.
		int icon = PreferanceUtil.getNoRecoveryInt(PreferanceUtil.KEY_SETTING_MOBILE_IMAGE);
		return icon;
	}

	/**
	 * 保存图片位置
	 */
	public static void saveMobileImagePosition(int selectPosition) {
		PreferanceUtil.setNoRecoveryInt(PreferanceUtil.KEY_SETTING_MOBILE_IMAGE, selectPosition);
	}

	/**
	 * Looks up the title at the given position among the three image modes. A position of 3 or
	 * more resets the stored setting to 0 and returns the big-image title, which is also the title
	 * at index 0.
	 */
	public static String getMobileImageTitle(Context context, int selectPosition) {
		String text = "";
		List<MobileImageBean> objs = getMobileImageTypes(context);
		int positionInt = selectPosition;
		int objCount = objs.size();
		if (objCount > 0 && positionInt < objCount) {
			text = objs.get(positionInt).getTitle();
		} else {
			// The getter writes here so that the next read gets a position that is in range.
			PreferanceUtil.setNoRecoveryInt(PreferanceUtil.KEY_SETTING_MOBILE_IMAGE, 0);
			text = context.getResources().getString(R.string.newsdk_mobile_big_image);
		}
		return text;
	}

	/**
	 * 获取图片模式的标题
	 */
	public static String getMobileImageTitle(Context context) {
		// Same as the overload above, but it reads the stored position itself, and an out-of-range
		// stored value is reset to 0 in the same way.
		String text = "";
		int selectPosition = PreferanceUtil.getNoRecoveryInt(PreferanceUtil.KEY_SETTING_MOBILE_IMAGE);
		List<MobileImageBean> objs = getMobileImageTypes(context);
		int positionInt = selectPosition;
		int objCount = objs.size();
		if (objCount > 0 && positionInt < objCount) {
			text = objs.get(positionInt).getTitle();
		} else {
			PreferanceUtil.setNoRecoveryInt(PreferanceUtil.KEY_SETTING_MOBILE_IMAGE, 0);
			text = context.getResources().getString(R.string.newsdk_mobile_big_image);
		}
		return text;
	}

	/**
	 * 获取push的设置
	 */
	public static boolean getPushSetting() {
		// Defaults to true, so push stays on until the user turns it off.
		return PreferanceUtil.getNoRecoveryBoolean(PreferanceUtil.KEY_SETTING_PUSH, true);
	}

	/**
	 * 保存push动作
	 */
	public static void setPushSetting(boolean isCheck) {
		PreferanceUtil.setNoRecoveryBoolean(PreferanceUtil.KEY_SETTING_PUSH, isCheck);
	}
}
