/*
 * Builds JSON request bodies as strings for the third-party login and token-refresh calls. The
 * login body merges device and app details read from PlatformUtils with the user fields passed in.
 * The refresh body carries a fixed grant type plus the token and open id. The singleton holds no
 * state of its own.
 */
package com.news.sdk.utils;

import com.news.sdk.utils.support.PlatformUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录获取请求参数util
 */
public class UcenterRequestParamsUtil {

    public static UcenterRequestParamsUtil mInstance;
	
	private UcenterRequestParamsUtil(){
		
	}
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static UcenterRequestParamsUtil getInstance(){
	    if(mInstance == null)
	        mInstance = new UcenterRequestParamsUtil();
		return mInstance;
	}
	
	public String  getUcenterThirdLoginParams(String thirdPlatform, String openId, String niceName, String sex, String iconUrl){
		JSONObject jsonObject =null;
		String params = null;
		try{
			jsonObject = new JSONObject();
			// With org.json, putting a null value removes that key. A null argument, or a null
			// from getHostIP or getIMEI, therefore leaves the field out of the body.
			jsonObject.put("device_name", PlatformUtils.getModel())
				   .put("os_version", PlatformUtils.getRELEASE())
				   .put("device_id", PlatformUtils.getIMEI())
				   .put("ch", PlatformUtils.getChannel())
				   .put("app_ver", PlatformUtils.getBrowserVersion())
				   .put("third_platform",thirdPlatform)
				   .put("user_id", openId)
				   .put("ip_address", PlatformUtils.getHostIP())
				   .put("nick_name", niceName)
				   .put("sex", sex)
				   .put("head_image", iconUrl);
			params = jsonObject.toString();
		}catch(JSONException e){
			e.printStackTrace();
		}
		// Null when JSON building threw; otherwise the serialized object.
		return params;
	}
	
	public String getUcenterRefreshTokenParams(String refreshToken, String openId){
		JSONObject jsonObject = null;
		String params = null;
		try{
			jsonObject = new JSONObject();
			jsonObject.put("grant_type", "refresh_token")
			          .put("refresh_token", refreshToken)
			          .put("open_id", openId);
			params = jsonObject.toString();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return params;
	}
	
}
