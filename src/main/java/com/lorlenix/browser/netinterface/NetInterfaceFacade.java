/*
 * Single entry point that the rest of the browser calls for network work. Each method forwards its
 * arguments unchanged, in the same order, to the NetInterfaceManager singleton, which builds the
 * requests and puts them on its Volley queue. The facade holds no state of its own, so its methods
 * can be called in any order.
 */
package com.lorlenix.browser.netinterface;

import com.android.volley.Response;
import com.lorlenix.browser.model.AssociateWordsBean;
import com.lorlenix.browser.model.WeatherBean;
import com.lorlenix.browser.model.data.AppUpItem;
import com.lorlenix.browser.model.data.HotWordsBean;
import com.lorlenix.browser.netinterface.request.SplashADDownloadImageRequest;
import com.lorlenix.browser.upgrade.UpgradeCallBack;

import java.util.List;

/**
 * 门面，给外界提供一些统一的接口
 * 
 * NetInterfaceFacade
 * 
 */
public class NetInterfaceFacade {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static NetInterfaceFacade sFacade = new NetInterfaceFacade();

	private NetInterfaceFacade() {
	}

	public static NetInterfaceFacade getInstance() {
		return sFacade;
	}

	/**
	 * 获取启动页广告
	 */
	public void requestSplashAD() {
		NetInterfaceManager.getInstance().requestSplashAD();
	}

	/**
	 * 获取启动页广告图片
	 * @param isLYAd 是否是自有广告,如果不是,第一个参数isLYAd传值false
	 * @param imageUrl 图片地址
	 * @param filePath	图片路径
	 * @param listener 监听器
	 */
	public void requestDownloadImgFile(boolean isLYAd, String imageUrl, String filePath,
			SplashADDownloadImageRequest.DownloadImageListener listener) {
		// The splash ad download thread calls this with isLYAd false and a null listener.
		NetInterfaceManager.getInstance().requestSplashADDownloadImage(isLYAd, imageUrl, filePath, listener);
	}

	/**
	 * 热站获取
	 */
	public void requestHotSite() {
		NetInterfaceManager.getInstance().requestHotSite();
	}

	/**
	 * 收藏主页获取
	 */
	public void requestWebSite() {
		NetInterfaceManager.getInstance().requestWebSite();
	}

	/**
	 * 请求天气
	 * @param listener listener
	 * @param errorListener errorListener
	 * @param province 省
	 * @param city 城市
	 * @param street 街道
	 * @param cityId 城市id
	 */
	public void requestWeather(Response.Listener<WeatherBean> listener, Response.ErrorListener errorListener,
			String province, String city, String street, String cityId) {
		// The four location strings become the province, city, street and cityid values, added
		// after the common request parameters.
		NetInterfaceManager.getInstance().requestWeather(listener, errorListener, province, city, street, cityId);
	}

	/**
	 * 请求开关
	 */
	public void requestSwitch() {
		NetInterfaceManager.getInstance().requestSwitch();
	}

	/**
	 * 获取频道列表
	 */
	public void requestChannelList() {
		NetInterfaceManager.getInstance().requestChannelList();
	}

	/**
	 * The upgrade callback is attached to the request separately from the Volley listeners, which
	 * receive the parsed AppUpItem or the error.
	 */
	public void requestAppUP(UpgradeCallBack upgradeCallBack, Response.Listener<AppUpItem> listener,
			Response.ErrorListener errorListener) {
		NetInterfaceManager.getInstance().requestAppUP(upgradeCallBack, listener, errorListener);
	}

	/**
	 * 请求在线应用
	 */
	public void requestOnlineApps() {
		NetInterfaceManager.getInstance().requestOnlineApps();
	}

	/**
	 * 
	 *  请求收藏中主页推荐站点
	 */
	public void requestRecommondUrlSet() {
		NetInterfaceManager.getInstance().requestRecommondUrlSet();
	}
	
	/**
	 * 请求搜索引擎地址
	 */
	public void requestSearchEngine(){
		NetInterfaceManager.getInstance().requestSearchEngine();
	}
	
	/**
	 * 
	 * 请求热搜词
	 */
	public void requestSearchHotWords(Response.Listener<List<HotWordsBean>> listener,
			Response.ErrorListener errorListener){
		NetInterfaceManager.getInstance().requestSearchHotWords(listener, errorListener);
	}
	
	/**
	 * 
	 * 请求联想词
	 * @param listener
	 * @param errorListener
	 */
	public void requestAssociateWords(String keyword,Response.Listener<List<AssociateWordsBean>> listener,
			Response.ErrorListener errorListener){
		// A new associate-words request is built on each call; the keyword reaches the request
		// parameters through NetInterfaceManager.
		NetInterfaceManager.getInstance().requestAssociateWords(keyword,listener, errorListener);
	}
}
