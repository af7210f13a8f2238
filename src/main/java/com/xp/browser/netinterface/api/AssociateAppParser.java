/*
 * Parses search-suggested app entries into SearchUtils items, with one shared instance, on top of
 * BaseParser's list handling. parseItem copies the fields and turns the byte count in size into a
 * readable string through convertFileSize. The timestamp is stored under timestamp_associate_app.
 */
package com.xp.browser.netinterface.api;

import com.xp.browser.model.SearchUtils;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssociateAppParser extends BaseParser {
    private final static String TAG = "AssociateWordsParser";
    private static AssociateAppParser instance;
    private DecimalFormat sizeFormat = new DecimalFormat("#,##0.#");

    private AssociateAppParser() {
        super();
    }

    public static AssociateAppParser getInstance() {
        if (instance == null) {
            instance = new AssociateAppParser();
        }
        return instance;
    }

    @Override
    public void saveTimestamp(long timestamp) {
        // 保存时间戳
        BrowserSettings2.saveRecoveryLong("timestamp_associate_app", timestamp);
    }

    @Override
    public List<SearchUtils> parse(String content) throws JSONException {
        LogUtils.info(TAG, "content:" + content);
        return super.parse(content);
    }

    @Override
    public SearchUtils parseItem(String content) throws JSONException {
        final JSONObject object = new JSONObject(content);
        final SearchUtils item = new SearchUtils();
        item.setAppIcon(object.optString("appIcon"));
        String size = object.optString("size");
        // optString gives "" rather than null for a missing key, so a missing size reaches the
        // parse below, throws, and stays "" through the catch. Only the literal "0" is cleared
        // here.
        if (size == null || (size != null && "0".equals(size))) {
            size = "";
        } else {
            // 转换失败时保留原始的size字符串
            try {
                // A non-numeric size, or one of 1024^5 bytes or more (unit index 5, past the
                // list), throws and leaves the raw string.
                size = convertFileSize(Long.parseLong(size));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        item.setSize(size);
        item.setStatus(object.optInt("status"));
        item.setAppName(object.optString("appName"));
        item.setPackageName(object.optString("pkgName"));
        item.setUpdatedAt(object.optLong("updatedAt"));

        return item;
    }

    private String convertFileSize(long size) {
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        List<String> units_list = Arrays.asList(units);
        final int i;
        // The unit index is the floor of log base 1024. For 1536 that is 1.06, so i is 1 and the
        // result is 1536/1024 = "1.5KB"; for 500, i is 0 and the result is "500B". The format
        // keeps one decimal and groups thousands.
        i = (int) (Math.log10(size) / Math.log10(1024));
        return sizeFormat.format(size / Math.pow(1024, i)) + units_list.get(i);
    }
}
