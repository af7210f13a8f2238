/*
 * Builds a high-priority POST request that sends the form fields from RequestParams to its URL and
 * turns the response text into a list of AdItem through GDTAdJsonParserUtils. When the response
 * arrives, the first non-null item is stored through BeanUtil and passed to a background thread
 * that downloads its splash image.
 */
package com.lorlenix.browser.netinterface.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.lorlenix.browser.model.data.adbean.AdItem;
import com.lorlenix.browser.netinterface.GDTSplashAdImageDownloadThread;
import com.lorlenix.browser.netinterface.RequestParams;
import com.lorlenix.browser.netinterface.parser.GDTAdJsonParserUtils;
import com.lorlenix.browser.utils.BeanUtil;

import java.util.List;
import java.util.Map;

public class GDTAdRequest extends LYBaseRequest<List<AdItem>> {

    /**
     * Only the first element is used; a null list, an empty list or a null first element skips
     * both the save and the download.
     */
    private Response.Listener mListener = new Response.Listener<List<AdItem>>() {

        @Override
        public void onResponse(List<AdItem> response) {
            if (response != null && !response.isEmpty() && response.get(0) != null) {

                // The item is stored under the key "ad", and the same object is then handed to the
                // download thread.
                BeanUtil.getInstance().saveObject(response.get(0), "ad");

                GDTSplashAdImageDownloadThread gdt = new GDTSplashAdImageDownloadThread(response.get(0));
                gdt.start();
            }
        }
    };

    private RequestParams mParams;

    public GDTAdRequest(RequestParams params, Response.Listener<List<AdItem>> listener) {
        super(Request.Method.POST, params.getUrl(), LYBaseRequest.mDefaultErrorListener);

        mParams = params;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected List<AdItem> parse(String response) {
        List<AdItem> response2 = null;
        try {
            // Any exception from parsing is caught and swallowed, so malformed text yields a null
            // list instead of a thrown error.
            response2 = GDTAdJsonParserUtils.getInstance().parseJson(response);
        } catch (Exception e) {
        }
        return response2;
    }

    @Override
    protected void saveTimeStamp() {
        // A fixed version of 0 is saved here rather than a value taken from the response.
        GDTAdJsonParserUtils.getInstance().saveVersion(0L);
    }

    @Override
    protected Response.Listener<List<AdItem>> getListener() {
        return mListener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The POST body is the post-parameter map of RequestParams; the base-class map is used
        // only when mParams is null.
        return mParams == null ? super.getParams() : mParams.getPostParams();
    }
}
