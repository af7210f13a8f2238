/*
 * Shows the product description in a WebView, and tapping the title bar closes it. The online
 * about page is loaded when the network is connected, and the bundled asset copy when it is not.
 * After each page finishes loading, night or day page styling is applied according to the current
 * theme.
 */
package com.lorlenix.browser.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorlenix.browser.R;
import com.lorlenix.browser.controller.ThemeManager;
import com.lorlenix.browser.controller.settings.WebSettingsManager;
import com.lorlenix.browser.netinterface.page.NetworkPageLoader;
import com.lorlenix.browser.utils.NetworkManager;

/**
 * 
 * 功能描述:产品描述
 */
public class ProductDescriptionActivity extends LYActivity{

	/**
	 * Offline fallback that is loaded when the network check fails.
	 */
	private String assetAboutUrl="file:///android_asset/about/about_browser.html";
	private String onlineAboutUrl="http://www.vendor.example/about/index.html";

	private TextView titleTextView;
	private View titleParentView;
	private View.OnClickListener titleClickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v){
			if(v.getId() == R.id.app_bar_title_parent){
				finish();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
		setContentView(R.layout.activity_product_description);
		initTitleBar();
		initWebView();
	}

	private void initTitleBar(){
		titleParentView=findViewById(R.id.app_bar_title_parent);
		titleTextView=(TextView)titleParentView.findViewById(R.id.app_bar_title);
		titleTextView.setText(R.string.product_description);
		titleParentView.setOnClickListener(titleClickListener);
	}
	
	private void initWebView(){
		WebView aboutWebView=(WebView)findViewById(R.id.about_webview);
		aboutWebView.setWebViewClient(new WebViewClient(){
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// Runs for every finished page, so styling follows the theme even after navigating
				// to another page.
				if(ThemeManager.getInstance().isNightMode()){
					NetworkPageLoader.loadNightPage(view);
				}else{
					NetworkPageLoader.loadDayPage(view);
				}
			};
		});
		// Shared web settings are applied before loadUrl so the first page uses them.
		WebSettingsManager.getInstance().applySettings(aboutWebView.getSettings());
		if(NetworkManager.getInstance().isConnected(this)){
			aboutWebView.loadUrl(onlineAboutUrl);
		}else{
			aboutWebView.loadUrl(assetAboutUrl);
		}
	}
}
