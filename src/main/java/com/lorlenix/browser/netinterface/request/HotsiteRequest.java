/*
 * Fetches the hot-site list with a normal-priority GET, parses it with HotSiteJsonParserUtils and
 * overrides the base request's hooks to store it and show it. updateDB replaces the stored
 * hot-site list with any non-empty result, saveTimeStamp records the parser's version, and the
 * listener sorts the list and pushes the top six entries to NavigationPageManager.
 */
package com.lorlenix.browser.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorlenix.browser.BrowserApplication;
import com.lorlenix.browser.controller.Controller;
import com.lorlenix.browser.db.DBFacade;
import com.lorlenix.browser.model.data.HotSiteBean;
import com.lorlenix.browser.netinterface.RequestParams;
import com.lorlenix.browser.netinterface.parser.HotSiteJsonParserUtils;
import com.lorlenix.browser.utils.PreferanceUtil;
import com.lorlenix.browser.view.NavigationPageManager;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class HotsiteRequest extends LYBaseRequest<List<HotSiteBean>>{

	/**
	 * The list is sorted in place by HotSiteBean's natural ordering. The page is updated only
	 * while the Controller has an activity and at least six beans arrived: with 10 beans, items 0
	 * to 5 are shown; with 5 beans, nothing is updated.
	 */
	private Response.Listener<List<HotSiteBean>> mListener = new Response.Listener<List<HotSiteBean>>() {
		
		@Override
		public void onResponse(List<HotSiteBean> response) {
			if (null != response && response.size() > 0) {
				Collections.sort(response);
				if (Controller.getInstance().getActivity() != null) {
					if (response.size() >= 6) {
						// subList returns a view backed by the sorted response list, not a copy.
						List<HotSiteBean> hotSites = response.subList(0, 6);
						NavigationPageManager.getInstance(BrowserApplication.getInstance()).updateHotSite(hotSites);
					}
				}
			}
		}
	};
	
	public HotsiteRequest(RequestParams params) {
		super(Request.Method.GET, params.getUrl(), mDefaultErrorListener);
		
		// The time is recorded when the request object is built, not when a response arrives,
		// under the key "key_timestamp_hotsite_duplicate".
		PreferanceUtil.saveNoRecoveryLong("key_timestamp_hotsite_duplicate", System.currentTimeMillis());
	}
	
	@Override
	public Priority getPriority() {
		return Priority.NORMAL;
	}

	@Override
	protected List<HotSiteBean> parse(String response) {
		List<HotSiteBean> response2 = null;
        try {
            // Only JSONException is caught and logged, after which null is returned; other
            // exceptions from the parser propagate.
            response2 = HotSiteJsonParserUtils.getInstance().parseJson(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response2;
	}

	@Override
	protected void updateDB(List<HotSiteBean> response2) {
		// A null or empty result is skipped, so the stored list is never replaced by nothing.
		if (null != response2 && response2.size() > 0) {
			DBFacade.getInstance(BrowserApplication.getInstance()).getHotSiteDBHelper().refreshList(response2);
		}
	}
	
	@Override
	protected void saveTimeStamp() {
		HotSiteJsonParserUtils.getInstance().saveVersion();
	}

	@Override
	public Response.Listener<List<HotSiteBean>> getListener() {
		return mListener;
	}
}
