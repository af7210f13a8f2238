/*
 * Base class for data access objects that work through a ContentResolver. It keeps one resolver,
 * gives default results for the Dao operations, and builds SQL WHERE strings for resolver calls.
 * save and saveAll send each item to insert or update based on the subclass's getAction.
 * insertAll, updateAll and deleteAll loop over the single-item methods. The selection builders
 * wrap each value in single quotes and pass text through escapeQuotes, so a quote inside the value
 * cannot end the literal.
 */
package com.xp.browser.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.xp.browser.BrowserApplication;
import com.xp.browser.model.data.SuggestBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractDao<T> implements Dao<T> {
    /**
     * These are the values getAction may return. save treats ACTION_NEW and ACTION_INSERT the same
     * way.
     */
    public static final int ACTION_NEW = 0; // 新增
    public static final int ACTION_UPDATE = 1; // 更新
    public static final int ACTION_INSERT = 2; // 插入
    /**
     * Set once in the constructor and read by deleteByUri. It is protected so subclasses can issue
     * their own resolver calls.
     */
    protected ContentResolver resolver = null;

    /**
     * 获取插入或者更新的action
     * 
     * @param t
     * @return 0或2表示插入新记录，1表示更新
     */
    public abstract int getAction(T t);

    /**
     * The defaults here and below return -1 or null, meaning no row or no data, for subclasses
     * that do not override them.
     */
    @Override
    public int findId(String title) {
        return -1;
    }

    public boolean isValidKey(String key) {
        return false;
    }

    /**
     * A null context falls back to the application instance, so a caller without a Context still
     * gets a resolver.
     */
    public AbstractDao(Context context) {
        if (context == null) {
            context = BrowserApplication.getInstance();
        }
        resolver = context.getContentResolver();
    }

    @Override
    public List<T> getAll() {
        return null;
    }

    public List<T> queryByKeyword(String keyword) {
        return null;
    }

    /**
     * Unlike saveAll, these three loops need a non-null list.
     */
    public void updateAll(List<T> list) {
        for (T t : list) {
            update(t);
        }
    }

    public void insertAll(List<T> list) {
        for (T t : list) {
            insert(t);
        }
    }

    public void deleteAll(List<T> list) {
        for (T t : list) {
            delete(t);
        }
    }

    @Override
    public boolean deleteByUri(Uri uri) {
        // Returns true only when at least one row was deleted. Any exception thrown by the
        // resolver call yields false.
        try {
            int result = resolver.delete(uri, null, null);
            return (result > 0) ? true : false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Walks every row and keeps the _id of the last row read. It returns -1 when the cursor is
     * empty or has no _id column, because getColumnIndex gives -1 and isValidId rejects it. The
     * cursor is not closed here.
     */
    protected int queryId(Cursor cursor) {
        int id = -1;
        while (cursor.moveToNext()) {
            int index = cursor.getColumnIndex(BrowserContract.COLUMN_ID);
            if (isValidId(index)) {
                id = cursor.getInt(index);
            }
        }
        return id;
    }

    public ContentValues toContentValues(T t) {
        return null;
    }

    public T fromCursor(Cursor cursor) {
        return null;
    }

    @Override
    public int delete(T t) {
        return -1;
    }

    @Override
    public Uri insert(T t) {
        return null;
    }

    @Override
    public int update(T t) {
        return -1;
    }

    /**
     * Numbers are quoted too: id 7 gives _id='7'.
     */
    public String idSelection(int id) {
        return new StringBuffer().append(BrowserContract.COLUMN_ID).append("=").append("'")
                .append(id).append("'").toString();
    }

    public String dataIdSelection(int dataId) {
        return new StringBuffer().append(BrowserContract.COLUMN_DATA_ID).append("=").append("'")
                .append(dataId).append("'").toString();
    }

    public String lastModifySelection(long lastModefyTime) {
        return new StringBuffer().append(BrowserContract.COLUMN_LAST_MODIFY_TIME).append("=")
                .append("'").append(lastModefyTime).append("'").toString();
    }

    /**
     * Text values are escaped first: a url of a'b gives url='a''b'.
     */
    public String urlSelection(String url) {
        return new StringBuffer().append(BrowserContract.COLUMN_URL).append("=").append("'")
                .append(escapeQuotes(url)).append("'").toString();
    }

    public String finalUrlSelection(String finalUrl) {
        return new StringBuffer().append(BrowserContract.COLUMN_FINAL_URL).append("=").append("'")
                .append(escapeQuotes(finalUrl)).append("'").toString();
    }

    public String titleSelection(String title) {
        return new StringBuffer().append(BrowserContract.COLUMN_TITLE).append("=").append("'")
                .append(escapeQuotes(title)).append("'").toString();
    }

    public String titleEqualsSelection(String title) {
        return new StringBuffer().append(BrowserContract.COLUMN_TITLE).append("=").append("'")
                .append(escapeQuotes(title)).append("'").toString();
    }

    /**
     * 获取转义单引号之后的字符串
     * 
     * @param str
     * @return
     */
    protected String escapeQuotes(String str) {
        // Empty or null input comes back unchanged.
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        // Doubles every single quote, which is the SQL escape inside a literal: it's becomes
        // it''s.
        Pattern p = Pattern.compile("'");
        Matcher m = p.matcher(str);
        String result = m.replaceAll("''");
        return result;
    }

    public String titleOrUrlSelection(String words) {
        // Empty input gives null, meaning no filter. For abc the result is (title LIKE '%abc%') OR
        // (url LIKE '%abc%'). A % or _ inside words keeps its LIKE wildcard meaning.
        if (TextUtils.isEmpty(words)) {
            return null;
        }
        return new StringBuffer().append("(").append(titleLikeSelection(words)).append(") OR (")
                .append(urlLikeSelection(words)).append(")").toString();
    }

    public String titleLikeSelection(String words) {
        return !TextUtils.isEmpty(words) ? new StringBuffer()
                .append(BrowserContract.COLUMN_TITLE).append(" LIKE ").append("'%").append(escapeQuotes(words))
                .append("%'").toString() : null;
    }

    public String urlLikeSelection(String words) {
        return !TextUtils.isEmpty(words) ? new StringBuffer()
                .append(BrowserContract.COLUMN_URL).append(" LIKE ").append("'%").append(escapeQuotes(words))
                .append("%'").toString() : null;
    }

    public void saveAll(List<T> data) {
        // A null or empty list returns at once. Otherwise each item goes through save in list
        // order.
        if (data == null || data.size() == 0) {
            return;
        }

        for (T t : data) {
            save(t);
        }
    }

    protected void save(T t) {
        int action = getAction(t);
        // Any other action value leaves the item unsaved.
        if (action == ACTION_NEW || action == ACTION_INSERT) {
            insert(t);
        } else if (action == ACTION_UPDATE) {
            update(t);
        }
    }

    /**
     * -1 is the not-found value used by findId and queryId. queryId also passes column indexes
     * here, since getColumnIndex uses the same -1.
     */
    public boolean isValidId(int id) {
        return id != -1;
    }

    public List<SuggestBean> toSuggestBeans(List<T> list) {
        return null;
    }
}
