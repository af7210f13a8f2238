/*
 * Serves calls from web pages that manage locally saved online apps, answering each with a result
 * string from toJsonResult, where 0 marks success and 1 failure. handle dispatches by method name:
 * select returns the saved apps, frombookmark opens the favorites screen, insert fetches an app
 * description from a URL and stores it, and tips shows a toast. Inserting runs in two stages. The
 * call checks its input and the network and returns at once, while a background thread fetches the
 * response, parses its data object into an OnlineAppItem with a Base64 icon, and inserts it
 * through DaoManager.
 */
package com.xp.browser.netinterface.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.xp.browser.activity.FavoritesActivity;
import com.xp.browser.controller.MainController;
import com.xp.browser.db.DaoManager;
import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.model.data.OnlineAppItem;
import com.xp.browser.netinterface.HttpUtils;
import com.xp.browser.utils.BitmapLoader;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用
 *
 */

public class OnlineAppJsHandler extends BaseJsHandler {
    private final static String TAG = "OnlineappJSHandler";

    public OnlineAppJsHandler(Context con) {
        super(con);
    }

    @Override
    public String handle(String method, String content) {
        if ("select".equals(method)) {
            return selectApps();
        } else if ("frombookmark".equals(method)) {
            return openFavorites();
        } else if ("insert".equals(method)) {
            return insertApp(content);
        } else if ("tips".equals(method)) {
            // 展示提示信息
            return showTips(content);
        } else {
            // Unknown method names, including null, get failure code 1.
            return toJsonResult(1);
        }
    }

    private String showTips(String content) {
        String ret;
        if (TextUtils.isEmpty(content)) {
            ret = toJsonResult(1);
        } else {
            // Shows the raw content as the toast text; empty or null content returns 1 instead.
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
            ret = toJsonResult(0);
        }
        return ret;
    }

    private String openFavorites() {
        Bundle bundleExtra = new Bundle();
        bundleExtra.putSerializable("enter_favorites_type", FavoritesActivity.EnterType.FROM_WEBJS);
        MainController.getInstance().openFavoritesWithBundle(bundleExtra);
        return toJsonResult(0, "start bookmark");
    }

    private String selectApps() {
        String ret;
        List<OnlineAppItem> items = DaoManager.getInstance(context).getSearchHistoryDao().queryAll();
        // With no saved items, the result is success without a payload.
        if (items.size() <= 0) {
            return toJsonResult(0);
        }
        ret = buildAppsJson(items);
        return toJsonResult(0, ret);
    }

    private String buildAppsJson(List<OnlineAppItem> items) {
        JSONArray data = new JSONArray();
        for (OnlineAppItem item : items) {
            String url = item.getUrl();
            String appid = getQueryParam(url, "appid");
            if (appid != null) {
                data.put(url);
                data.put(appid);
            }
        }
        return data.toString();
    }

    public String getQueryParam(String urlString, String key) {
        if (urlString == null || urlString.length() < key.length())
            return null;
        if (!urlString.contains(key))
            return null;
        int start = urlString.indexOf(key);
        String substring = urlString.substring(start + key.length() + 1);
        if(substring.contains("&")){
            substring=substring.substring(0,substring.indexOf("&"));
        }
        return substring;
    }

    private String insertApp(String url) {
        if (TextUtils.isEmpty(url)) {
            return toJsonResult(1, "url is null ! ");
        }

        if (!HttpUtils.getInstance().isNetworkAvailable(context)) {
            return toJsonResult(1, "off net");
        }

        if (!hasRoom()) {
            return toJsonResult(1, "onlineapp is full");
        }

        // The fetch and the insert happen off the calling thread; JSON errors there are only
        // logged.
        new Thread() {
            @Override
            public void run() {
                String content = fetchContent(url);
                try {
                    OnlineAppItem item = parseResponse(content);
                    DaoManager.getInstance(context).getSearchHistoryDao().insert(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Success here only means the request was accepted, not that the item was stored.
        return toJsonResult(0);
    }

    /**
     * Returns the body as one string with line breaks dropped. It returns "" for an empty URL or a
     * non-200 status, and whatever was read so far if an exception occurs.
     */
    public String fetchContent(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        String requestUrl = buildRequestUrl(url);
        LogUtils.debug(TAG, "requestUrl = " + requestUrl);
        StringBuilder sb = new StringBuilder();
        InputStream ent = null;
        BufferedReader reader = null;
        try {
            HttpResponse response = HttpUtils.getInstance().getHttpGetResponse(context, requestUrl);
            int code = response.getStatusLine().getStatusCode();
            if (code != HttpStatus.SC_OK) {
                return "";
            }
            ent = response.getEntity().getContent();
            reader = new BufferedReader(new InputStreamReader(ent, "utf-8"));
            String line = reader.readLine();
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (reader != null)
                try {
                    reader.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
        } finally {
            if (ent != null)
                try {
                    ent.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return sb.toString();
    }

    private String buildRequestUrl(String url) {
        StringBuilder builder = new StringBuilder();
        builder.append(url).append(url.contains("?") ? "&" : "?").append("app_ver").append("=").append(DeviceInfo2.getAppVersionName());
        return builder.toString();
    }

    private OnlineAppItem parseResponse(String response) throws JSONException {
        if (TextUtils.isEmpty(response))
            return null;
        JSONObject obj = new JSONObject(response);
        // getJSONObject and getString throw JSONException when data or its url is missing; an
        // empty url returns null instead.
        JSONObject dataObj = obj.getJSONObject("data");
        String baseUrl = dataObj.getString("url");
        if (TextUtils.isEmpty(baseUrl))
            return null;
        return parseAppItem(dataObj, baseUrl);
    }

    private OnlineAppItem parseAppItem(JSONObject dataObj, String baseUrl) throws JSONException {
        // appid, title and icon are all required; a missing one throws JSONException before any
        // item is built.
        String appid = dataObj.getString("appid");
        String title = dataObj.getString("title");
        String iconStr = dataObj.getString("icon");
        String url = buildAppUrl(baseUrl, appid);
        OnlineAppItem item = new OnlineAppItem();
        item.setUrl(url);
        item.setTitle(title);
        // The priority comes from the stored manual display cardinal, and that same value is
        // written back.
        final int currentCardinal = BrowserSettings2.getManualDisplayPriorityCardinal();
        item.setPriority(currentCardinal);
        BrowserSettings2.setManualDisplayPriorityCardinal(currentCardinal);
        try {
            // A bad Base64 string or an undecodable image is caught and only leaves the item
            // without an icon.
            byte[] bytes = Base64.decode(iconStr, Base64.DEFAULT);
            BitmapLoader bitmapLoader = BitmapLoader.getInstance();
            Bitmap icon = bitmapLoader.bytesToBitmap(bytes);
            if (icon != null)
                item.setIcon(icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    private String buildAppUrl(String baseUrl, String appid) {
        StringBuilder builder = new StringBuilder();
        builder.append(baseUrl.trim());
        if (baseUrl.contains("?"))
            builder.append("&");
        else
            builder.append("?");
        builder.append("appid").append("=").append(appid);
        return builder.toString();
    }

    private boolean hasRoom() {
        return true;
    }
}
