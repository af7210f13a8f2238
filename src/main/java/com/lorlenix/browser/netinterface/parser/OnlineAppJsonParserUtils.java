/*
 * Parses the online-app list response into OnlineAppItem objects. parse walks the JSON array from
 * last to first and calls creatBean on each element's text. creatBean fills the item and, for a
 * new item whose operation is 0 or 2, assigns a display priority taken from PreferanceUtil.
 * Whether an item is new is checked against the online-app database through DBFacade, using the
 * application context. saveVersion stores the response version under "timestamp_onlineapp".
 */
package com.lorlenix.browser.netinterface.parser;

import android.content.Context;

import com.lorlenix.browser.BrowserApplication;
import com.lorlenix.browser.db.DBFacade;
import com.lorlenix.browser.model.data.OnlineAppItem;
import com.lorlenix.browser.utils.Log;
import com.lorlenix.browser.utils.PreferanceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析module--在线应用返回的Json,得到ArrayList<OnlineAppItem>
 * 
 */
public class OnlineAppJsonParserUtils extends LYBaseJsonParserUtils<OnlineAppItem>{
	
	private static final String TAG="OnlineAppParse";
	
	private static OnlineAppJsonParserUtils sInstance = new OnlineAppJsonParserUtils();
	
	public static OnlineAppJsonParserUtils getInstance() {
        return sInstance;
    }
	
	@Override
	public List<OnlineAppItem> parseJson(String json) throws JSONException {
		// Logs the whole raw response before parsing.
		Log.d(TAG, "content:"+json);
		return super.parseJson(json);
	}
	
	/**
	 * 倒序解析在线应用列表
	 */
    @Override
    protected List<OnlineAppItem> parse(JSONArray array) throws JSONException {
        List<OnlineAppItem> list = new ArrayList<OnlineAppItem>();
        if (array != null && array.length() > 0) {
        	int len = array.length();
            for (int i = len - 1; i >= 0; i--) {
                // Each element is passed as text and parsed again by creatBean. A malformed
                // element throws JSONException, which ends the whole parse.
                OnlineAppItem item = creatBean(array.getString(i));
                list.add(item);
            }
        }
        return list;
	}
	
	@Override
	public OnlineAppItem creatBean(String jsonString) throws JSONException {
		JSONObject mJsonObject=new JSONObject(jsonString);
		OnlineAppItem item = new OnlineAppItem();
        // optInt and optString give 0 and "" for missing fields, so an item is always returned
        // with defaults filled in instead of failing.
        item.setItemId(mJsonObject.optInt(JsonConstants.ITEMID));
        item.setTitle(mJsonObject.optString(JsonConstants.NAME));
        item.setUrl(mJsonObject.optString(JsonConstants.URL));
        item.setFinalUrl(mJsonObject.optString(JsonConstants.FINAL_URL));
        item.setIconUrl(mJsonObject.optString(JsonConstants.ICON_URL));
        item.setDeleteble(mJsonObject.optInt(JsonConstants.DELETABLE));
        item.setOperation(mJsonObject.optInt(JsonConstants.OPERATION));
        int operation = mJsonObject.optInt(JsonConstants.OPERATION);

        // Items already stored with the same id keep their default priority, and only operations 0
        // and 2 are considered.
        if ((operation == 0 || operation == 2) && !inDB(item)) {
            // 设置优先级
            int displayPriority = PreferanceUtil.getAutoDisplayPriority();
            item.setDisplayPriority(displayPriority);
            // 记录当前优先级
            PreferanceUtil.saveAutoDisplayPriority(displayPriority);
        }
		return item;
	}
	
	/**
     * 是否存在于数据库中
     * @param fromdb 待检查的在线应用
     * @return 如果存在，则返回true
     */
    private boolean inDB(OnlineAppItem fromdb) {
        // Uses the application singleton as the Context, so this check needs no Context from the
        // caller.
        Context context = BrowserApplication.getInstance();
        return DBFacade.getInstance(context).getOnlineAppDBHelper().isExitById(fromdb.getId());
    }

	@Override
	public void saveVersion(long curVersion) {
		PreferanceUtil.saveNoRecoveryLong("timestamp_onlineapp", curVersion);
	}

}
