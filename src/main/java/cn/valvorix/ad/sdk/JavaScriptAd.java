/*
 * Bridges ad loading and event reporting for scripts in a WebView page. Each static method works
 * through AdRequest or Bid and answers by sending the given Handler a message with what 100 whose
 * object is a JavaScript snippet. Each snippet looks up a callback object on window under the
 * given name prefixed with an underscore, and calls its named function only if that function
 * exists.
 */
package cn.valvorix.ad.sdk;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import cn.valvorix.ad.sdk.net.AdRequest;
import cn.valvorix.ad.sdk.net.bean.AdResponse;
import cn.valvorix.ad.sdk.net.bean.Bid;
import cn.valvorix.ad.sdk.util.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JavaScriptAd {

    private static final String TAG = JavaScriptAd.class.getSimpleName();

    /**
     * JSONObject.quote escapes the name into a string literal; for the name ab this yields
     * window["_ab"], and a quote inside the name cannot end the literal.
     */
    private static String callbackObject(String name) {
        return "window[" + JSONObject.quote("_" + name) + "]";
    }

    /**
     * url is parsed as JSON ad data, not fetched; a parse error or any exception from
     * Bid.onExposure reports failure with code 1001.
     */
    public static void exposure(final String jsName, String url, final Handler handler) {
        final AdRequest.Callback callback = new AdRequest.Callback(){

            @Override
            public void onSuccess(Object response) {
                handler.obtainMessage(100, String.format("var cb=%s.exposure_success; if(cb) cb();", callbackObject(jsName))).sendToTarget();
            }

            @Override
            public void onFail(int code) {
                handler.obtainMessage(100, String.format("var cb=%s.exposure_fail; if(cb) cb();", callbackObject(jsName))).sendToTarget();
            }
        };
        try {
            JSONObject obj = new JSONObject(url);
            Bid.onExposure(obj, callback);
        } catch (Exception e) {
            callback.onFail(1001);
        }
    }

    public static void handleClick(final String jsName, String url, final Handler handler) {
        final AdRequest.Callback callback = new AdRequest.Callback(){

            @Override
            public void onSuccess(Object response) {
                handler.obtainMessage(100, String.format("var cb=%s.handle_click_success; if(cb) cb();", callbackObject(jsName))).sendToTarget();
            }

            @Override
            public void onFail(int code) {
                // Unlike the exposure failure snippet, the click failure snippet passes the error
                // code to the page callback.
                handler.obtainMessage(100, String.format("var cb=%s.handle_click_fail; if(cb) cb(%d)", callbackObject(jsName), code)).sendToTarget();
            }
        };
        try {
            JSONObject obj = new JSONObject(url);
            Bid.handleClick(obj, callback);
        } catch (Exception e) {
            callback.onFail(1001);
        }
    }



    /**
     * id names the page's callback object and is echoed back in the ad JSON; only the first ad in
     * the response is used.
     */
    public static void reqAd(final String id, WebView view, Context context, final Handler handler,
                             final String pid) {
        AdRequest.load(context, pid, new AdRequest.Callback(){
            @Override
            public void onSuccess(Object result) {
                AdResponse response = (AdResponse)result;
                List<AdItem> items = response.getItems();
                AdItem item = null;
                if (items != null && items.size() > 0) {
                    item = items.get(0);
                }
                if (item != null) {

                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("id", id);
                        obj.put("pid", pid);
                        obj.put("downX", -1);
                        obj.put("downY", -1);
                        obj.put("upX", -1);
                        obj.put("upY", -1);

                        JSONArray cmurl = new JSONArray();

                        String[] items_cmurl = item.getCmurl();
                        // A null or empty cmurl array leaves the JSON array empty rather than
                        // omitting the key.
                        if (items_cmurl != null && items_cmurl.length > 0) {
                            for (int i = 0; i < items_cmurl.length; i++) {
                                cmurl.put(items_cmurl[i]);
                            }
                        }
                        obj.put("murl", Utils.parseStringArray(item.getMurl()));
                        obj.put("cmurl", cmurl);

                        obj.put("aurl", Utils.parseStringArray(item.getAurl()));
                        obj.put("curl", item.getcUrl());
                        obj.put("h", item.getH());
                        obj.put("w", item.getW());
                        obj.put("stype", item.getStype());
                        obj.put("text", item.getText());
                        obj.put("title", item.getTitle());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.toString());
                    }
                    // obj.toString() is placed as a JavaScript object literal argument, so the
                    // page gets a ready object and not a string.
                    handler.obtainMessage(100, String.format("var cb=%s.on_loaded; if(cb) cb(%s);", callbackObject(id), obj.toString())).sendToTarget();
                } else {
                    handler.obtainMessage(100, String.format("var cb=%s.on_no_ad; if(cb)cb()", callbackObject(id))).sendToTarget();
                }
            }

            @Override
            public void onFail(int code) {
                // A network failure passes its code to on_error; an empty result goes to on_no_ad
                // instead.
                handler.obtainMessage(100, String.format("var cb=%s.on_error; if(cb)cb(%d)", callbackObject(id), code)).sendToTarget();
            }
        }, 0l);
    }
}
