/*
 * Shows toasts through static, reused Toast instances rather than a new one per call, and adds
 * small helpers for resource strings, the external storage state, color parsing and file copying.
 * showShortToast and showLongToast share one instance, so the duration fixed by whichever creates
 * it applies to later calls, which only change its text. The centered gravity set by the
 * resource-id overload also stays on that shared instance.
 */
package com.hp.news.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.hp.news.sdk.NewsApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Tools {

	private static Toast		toast;
	private static String	oldMsg;
	private static Toast		sToastShort;
	private static long	oneTime	= 0;
	private static long	twoTime	= 0;

	/**
	 * Uses its own long toast. A changed message is always shown. A repeat of the previous message
	 * is shown only when the milliseconds since the last recorded time exceed the value of
	 * Toast.LENGTH_LONG.
	 */
	public final static void showToast(Context context, String msg) {
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
			toast.show();
			oneTime = System.currentTimeMillis();
		} else {
			twoTime = System.currentTimeMillis();
			if (msg.equals(oldMsg)) {
				if (twoTime - oneTime > Toast.LENGTH_LONG) {
					toast.show();
				}
			} else {
				// Remembers the message so an identical next call goes through the time check
				// instead.
				oldMsg = msg;
				toast.setText(msg);
				toast.show();

			}
		}
		oneTime = twoTime;
	}

	/**
	 * 显示短的toast.
	 */
	public static void showShortToast(Context context, String toast) {
		if (sToastShort == null) {
			sToastShort = Toast.makeText(context, toast, Toast.LENGTH_SHORT);
		}
		else
			sToastShort.setText(toast);
		sToastShort.show();
	}

	public static void showShortToast(Context context, final int resourceId) {
		if (sToastShort == null) {
			sToastShort = Toast.makeText(context, resourceId, Toast.LENGTH_SHORT);
		} else {
			sToastShort.setText(resourceId);
		}
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// 设置toast显示位置
		int height = windowManager.getDefaultDisplay().getHeight();
		// Moves the toast below center by a quarter of the screen height; on a 1920-pixel-high
		// display that is 480 pixels.
		sToastShort.setGravity(Gravity.CENTER, 0, height / 4);
		sToastShort.show();
	}

	public static void showLongToast(Context context, String toast) {
		if (sToastShort == null) {
			sToastShort = Toast.makeText(context, toast, Toast.LENGTH_LONG);
		}
		else
			sToastShort.setText(toast);
		sToastShort.show();
	}

	public static final int		INVALID_COLOR	= -1;

	public static String getResourceString(int strRes) {
		return NewsApplication.getInstance().getResources().getString(strRes);
	}

	/**
	 * 判断是否有SD卡
	 */
	public static boolean isExistSDCard() {
		// Returns true only for the exact MEDIA_MOUNTED state, so read-only or absent storage
		// gives false.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}

	/**
	 * Returns INVALID_COLOR for null or empty input, or when Color.parseColor throws on an unknown
	 * name or bad format. For example, "#FF0000" gives 0xFFFF0000.
	 */
	public static int parseColor(String color) {
		if (TextUtils.isEmpty(color))
			return INVALID_COLOR;
		int c = INVALID_COLOR;
		try {
			c = android.graphics.Color.parseColor(color);
		} catch (Exception e) {
		}
		return c;
	}

	/**
	 *************************************************
	 * 
	 * 功能:复制文件 参数:源文件路径，目标文件路径
	 * 
	 *************************************************
	 */
	public static void copyFile(String oldPath, String newPath) {
		// Copies in 1444-byte chunks and overwrites the destination. If the source is missing it
		// does nothing. Any exception is printed and swallowed, so the caller gets no signal that
		// the copy failed.
		try {
			int bytesum = 0;
			// 读取字节数
			int byteread = 0;
			File oldfile = new File(oldPath);
			// 文件存在时
			if (oldfile.exists()) {
				InputStream inStream = new FileInputStream(oldPath);

				FileOutputStream fs = new FileOutputStream(newPath);

				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					// 字节数 文件大小
					bytesum += byteread;
					// Prints the running byte total to standard output after each chunk.
					System.out.println(bytesum);
					// 写入到输出流
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
