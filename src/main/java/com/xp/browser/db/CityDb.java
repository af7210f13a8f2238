/*
 * Reads city lists from a separate SQLite file in the weather directory, kept apart from the main
 * browser database. openDatabase copies the bundled asset of the same name into that directory on
 * first use and then opens it. query opens the file directly on each call, maps every row to a
 * CityBean with name, number and upper-case initial, and closes both cursor and database before
 * returning. getCitys reads the main table ordered by its stored pinyin, and searchSubCitys
 * filters the sub-city table by a name fragment.
 */
package com.xp.browser.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xp.browser.R;
import com.xp.browser.model.CityBean;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.PinyinUtils;
import com.xp.browser.utils.ToastUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库操作类
 */
public class CityDb {

    /**
     * 保存数据库的目录
     */
    public static final String DB_DIR = BrowserSettings2.getWeatherDbDirectory();

    /**
     * 数据库名
     */
    public static final String DB_NAME = ToastUtils2.getString(R.string.weather_db_name);
    private static final String CITY_TABLE = "citys";
    private static final String SUB_CITY_TABLE = "sub_citys";

    private static final String PINYIN_COLUMN = "pinyin";

    /**
     * 打开数据库
     * 
     * @param context
     * @return SQLiteDatabase
     */
    public static SQLiteDatabase openDatabase(Context context) {
        System.out.println("filePath:" + DB_DIR);
        File file = new File(DB_DIR + File.separator + DB_NAME);

        // An existing file is opened as it is, so the asset is copied at most once per file.
        if (file.exists()) {
            return SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        // mkdirs also returns false when the directory already exists; the copy is attempted
        // either way.
        if (new File(DB_DIR).mkdirs()) {
            System.out.println("创建成功");
        } else {
            System.out.println("创建失败");
        }
        // 需要去读assets目录下的db文件,已经存在就不拷贝了
        try {
            InputStream is = context.getAssets().open(DB_NAME);
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            fos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy returns null instead of a database, so callers must check the result.
            return null;
        }
        // 拷贝完成后递归调用打开数据库
        return openDatabase(context);
    }

    /**
     * 获取所有城市，按拼音排序
     * 
     * @return
     */
    public static List<CityBean> getCitys() {
        return query(CITY_TABLE, null, PINYIN_COLUMN + " ASC");
    }

    public static List<CityBean> searchSubCitys(String name) {
        // Single quotes are doubled so a name like a'b stays inside the literal: name like
        // '%a''b%'.
        String safeName = name == null ? null : name.replace("'", "''");
        String where = "name like '%" + safeName + "%'";
        return query(SUB_CITY_TABLE, where, null);
    }

    /**
     * Opens the file path directly, not through openDatabase, so the asset copy must already have
     * happened. Without it the table is absent, the exception is caught, and an empty list comes
     * back.
     */
    public static List<CityBean> query(String citysTable, String where, String orderBy) {
        List<CityBean> citys = new ArrayList<CityBean>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(
                    new File(DB_DIR + File.separator + DB_NAME), null);
            c = db.query(citysTable, null, where, null, null, null, orderBy);
            while (c.moveToNext()) {
                CityBean city = new CityBean();
                String name = c.getString(c.getColumnIndexOrThrow("name"));
                String num = c.getString(c.getColumnIndexOrThrow("city_num"));
                city.setName(name);
                city.setCityNum(num);
                // For a dotted name, only the part after the last dot is used for pinyin: A.B
                // gives B. The bean still keeps the full name.
                if(name.contains(".")){
                    name = name.substring(name.lastIndexOf(".")+1, name.length());
                }
                String pinyin = "";

                // The main table stores its own pinyin; sub-city names are converted on the fly.
                if (CITY_TABLE.equals(citysTable)) {
                    pinyin = c.getString(c.getColumnIndexOrThrow(PINYIN_COLUMN));
                } else {
                    pinyin = PinyinUtils.toFullPinyin(name);
                }

                String initials = pinyin.substring(0, 1).toUpperCase();

                // The initial is set only when the first pinyin letter is A to Z; otherwise the
                // bean keeps no initial.
                if (initials.matches("[A-Z]")) {
                    city.setInitial(initials.toUpperCase());
                }
                citys.add(city);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return citys;
    }
   
}
