/*
 * Feeds a grid of site tiles from a list of WebSiteBean: each cell shows an icon and a name, opens
 * the site on tap and shows a popup menu on long press. Icons with a network address load through
 * LYImageLoader. On completion, the bitmap is put on the matching bean, saved through the web-site
 * DB helper and the grid is redrawn. updataData and needRefreshHotSite set and clear the same
 * LYCache refresh flag that HotSiteAdapter uses, so a call on either adapter changes what the
 * other sees.
 */
package com.lorlenix.browser.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.browser.R;
import com.lorlenix.browser.controller.Controller;
import com.lorlenix.browser.controller.NightModeHolder;
import com.lorlenix.browser.db.DBFacade;
import com.lorlenix.browser.model.MenuItem;
import com.lorlenix.browser.model.data.WebSiteBean;
import com.lorlenix.browser.utils.LYCache;
import com.lorlenix.browser.utils.LYImageLoader;
import com.lorlenix.browser.utils.LYStatistics;
import com.lorlenix.browser.utils.Tools;
import com.lorlenix.browser.widget.PopupMenu;
import com.lorlenix.browser.widget.PopupMenuHepler;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebSiteAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	//热点数据
	private List<WebSiteBean> mHotSiteData=new ArrayList<WebSiteBean>();
	
	//保存有网络地址的图片，网络地址作为key
	private HashMap<String,WebSiteBean> mMap=new HashMap<String, WebSiteBean>();

	//加载图片监听
	private ImageLoadingListener mLoadSiteImgListener=new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {}
		
		@Override
		public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}
		
		@Override
		public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
			// Runs for every completed load, including reloads caused by the redraw in
			// setSiteIconByUrl; failed or cancelled loads are ignored here.
			setSiteIconByUrl(imageUri, loadedImage);
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {}
	};
	
	//PopupMenu位置
	private PopupMenuHepler mMenuHepler;
	
	//PopupMenu点击监听
	private PopupMenu.OnItemSelectedListener mOnItemSelectedListener=new PopupMenu.OnItemSelectedListener() {
		@Override
		public void onItemSelected(MenuItem t,int position,Object[] extra) {
			// extra[0] is the url that handlePopupMenuItemClick passes to showPopupMenu; id 1
			// opens it in a new window, 2 in the background, and any other id does nothing.
			String url = (String) extra[0];
			int itemId = t.getItemId();
			switch (itemId) {
			case 1:
				Controller.getInstance().openTabInNewWindow(url);
				break;
			case 2:
				Controller.getInstance().openTabInBackground(url);
				break;
			default:
				break;
			}
		}
	};
	
	//构造函数
	public WebSiteAdapter(Context context,PopupMenuHepler menuHelper){
		this.mContext=context;
		this.mInflater=LayoutInflater.from(mContext);
		this.mMenuHepler=menuHelper;
	}
	
	@Override
	public int getCount() {
		return mHotSiteData.size();
	}

	@Override
	public Object getItem(int position) {
		return mHotSiteData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when updataData reorders the data.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			// Uses its own cell layout but looks up the hotsite_img and hotsite_name ids, so
			// website_grid_item must define views with those ids.
			convertView=mInflater.inflate(R.layout.website_grid_item, null);
			initViewHolder(convertView,viewHolder);
		}else{
			// The tag set in initViewHolder lets recycled cells skip findViewById.
			viewHolder=(ViewHolder) convertView.getTag();
		}
		//从列表中读取数据
		final WebSiteBean item = (WebSiteBean) getItem(position);
		//设置控件内容
		setViewHoler(viewHolder, item);
		//设置主题
		setConverViewTheme(convertView, viewHolder);
		//响应按钮点击
		setOnClickListener(convertView,position);
		//响应长按
		setOnLongClickListener(convertView,position);
		
		return convertView;
	}
	
	private void initViewHolder(View convertView, ViewHolder viewHolder) {
		viewHolder.mWebsiteImg=(ImageView) convertView.findViewById(R.id.hotsite_img);
		viewHolder.mWebsiteName=(TextView) convertView.findViewById(R.id.hotsite_name);
		convertView.setTag(viewHolder);
	}
	
	private void setViewHoler(ViewHolder viewHolder, final WebSiteBean item) {
		setSiteIcon(viewHolder, item);
		
		String name = getSiteName(item);
		viewHolder.mWebsiteName.setText(name);
		
		int color= getSiteNameColor(item);
		viewHolder.mWebsiteName.setTextColor(color);
	}
	
	private void setSiteIcon(ViewHolder viewHolder, final WebSiteBean item) {
		String url = item.getIconUrl();
		// A non-empty icon address wins over a stored bitmap; otherwise the bean's bitmap is used,
		// or the default drawable when that is null.
		if(!TextUtils.isEmpty(url)){
			LYImageLoader.getInstance(mContext).
				loadBitmap(url, viewHolder.mWebsiteImg, mLoadSiteImgListener);
		}else{
			setIconByBitmap(viewHolder, item);
		}
	}

	private void setIconByBitmap(ViewHolder viewHolder, final WebSiteBean item) {
		Bitmap image = item.getIcon();
		if(image!=null){
			viewHolder.mWebsiteImg.setImageBitmap(image);
		}else{
			setDefaultIcon(viewHolder);
		}
	}

	/**
	 * 通过图片的网络地址设置图片，并将图片地址，网络地址保存至数据库
	 * @param url
	 * @param loadedImage
	 */
	private void setSiteIconByUrl(String url,Bitmap loadedImage) {
		// mMap records icon urls already saved. A url found there ends the loop at once, so each
		// url causes at most one DB update and one notifyDataSetChanged. Without this, each redraw
		// would reload the url, fire the callback again and repeat the update endlessly.
		int count = getCount();
		for(int i=0;i<count;i++){
			WebSiteBean item = (WebSiteBean) getItem(i);
			
			//如果当前网址已短暂地保存过了
			if(mMap.containsKey(url)){
				break;
			}
			
			// Only the first bean with a matching icon url is updated; another bean with the same
			// url is then blocked by the mMap check.
			if(url.equals(item.getIconUrl())){
				item.setIcon(loadedImage);
				
				DBFacade.getInstance(mContext).getWebSiteDBHelper().update(item);
				mMap.put(item.getIconUrl(), item);
				notifyDataSetChanged();
				break;
			}
		}
	}

	private void setDefaultIcon(ViewHolder viewHolder) {
		Drawable drawable = Tools.getDefaultDrawable(mContext);
		viewHolder.mWebsiteImg.setImageDrawable(drawable);
	}
	
	private String getSiteName(WebSiteBean item) {
		String name = item.getName();
		if(TextUtils.isEmpty(name)){
			name=mContext.getResources().getString(R.string.bookmark_title_empty);
		}
		return name;
	}

	private int getSiteNameColor(WebSiteBean item) {
		int color= item.getNameColorValue();
		// -1 means the bean has no stored color, so the local color from resources is used
		// instead.
		if(color == -1){
			color=getSiteNameLocalColor();
		}
		return color;
	}

	private int getSiteNameLocalColor() {
		int color=getResColorById(R.color.white);
        if(isNightModeOn()){
			//TODO 文字颜色
		}
		return color;
	}
	
	private void setConverViewTheme(View convertView, ViewHolder viewHolder) {
		setConvertViewBgTheme(convertView);
		setImageTheme(viewHolder);
	}
	
	private void setConvertViewBgTheme(View convertView) {
		int drawableId = R.drawable.app_website_selector;
		if(isNightModeOn()){
			//TODO 显示样式
		}
		convertView.setBackgroundResource(drawableId);
	}

	private void setImageTheme(ViewHolder viewHolder) {
        float f=1f;
		if(isNightModeOn()){
			// Icons are drawn at half opacity at night; 1 is set by day so a recycled view does
			// not keep the dimmed alpha.
			f=0.5f;
		}
		viewHolder.mWebsiteImg.setAlpha(f);
	}
	
	private boolean isNightModeOn(){
		return NightModeHolder.getInstance().isNightModeOn();
	}
	
	private int getResColorById(int resId){
		return mContext.getResources().getColor(resId);
	}
	
	/**
	 * 更新数据
	 * @param data
	 */
	public void updataData(List<WebSiteBean> data){
        // Null input keeps the existing list; otherwise the adapter copies the items into its own
        // list.
        if(data!=null){
			mHotSiteData.clear();
			mHotSiteData.addAll(data);
			// The LYCache flag becomes true only when the current tab is not the navigation tab;
			// needRefreshHotSite redraws once for it.
			notifyDataSetChanged();
			//如果打开的页是主页，则不需要再次刷新
			boolean needRefreshData = !Controller.getInstance().isNavigationTab();
			//打开非navigation标签页时，需要刷新热点数据
			LYCache.getInstance().setHotsiteDataNeedRefresh(needRefreshData);
		}
	}
	
	/**
	 * 需要刷新热点数据的情况
	 */
	public void needRefreshHotSite(){
		 // Clears the flag after redrawing, so only the first call after a flagged update redraws.
		 if(LYCache.getInstance().needRefreshHotsiteData()){
			 notifyDataSetChanged();
			 LYCache.getInstance().setHotsiteDataNeedRefresh(false);
		 }
	}
	
	/**
	 * 设置点击响应
	 * @param convertView
	 * @param position
	 */
	private void setOnClickListener(View convertView, final int position) {
		// Rebound on every getView so a recycled cell uses the position it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipTo(position);	
			}
		});
	}
	
	/**
	 * 打开相应页面
	 * @param position
	 */
	private void skipTo(int position) {
		WebSiteBean item = (WebSiteBean) getItem(position);
		// Empty urls are ignored; others go to Controller.loadUrl and are counted under the same
		// "hotsite_click" event name that HotSiteAdapter uses.
		if(item!=null){
			String url = item.getUrl();
			if(!TextUtils.isEmpty(url)){
				Controller.getInstance().loadUrl(url);
				LYStatistics.onEvent("hotsite_click", String.valueOf(position));
			}
		}
	}
	
	/**
	 * 长按响应
	 * @param convertView
	 * @param position
	 */
	private void setOnLongClickListener(View convertView, final int position) {
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the click listener does not also
				// fire; the url returns as extra[0] in mOnItemSelectedListener.
				WebSiteBean item = (WebSiteBean) getItem(position);
				String url = item.getUrl();
				handlePopupMenuItemClick(url);
				return true;
			}
		});
	}
	
	private void handlePopupMenuItemClick(String url) {
		mMenuHepler.showPopupMenu(13,
				mOnItemSelectedListener,null,url);
	}
	
	/**
	 * Stores a cell's icon and name views as the cell's tag, so they are looked up only once per
	 * inflated cell.
	 */
	private static class ViewHolder{
		private ImageView mWebsiteImg;
		private TextView mWebsiteName;
	}
	
}
