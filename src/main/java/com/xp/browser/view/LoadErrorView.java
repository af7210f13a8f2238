/*
 * Shows a full-size error page with an image, a message, a refresh button and a network-settings
 * button, all inflated from one layout into this FrameLayout. Refresh calls the OnReloadListener
 * if one is set, and the other button opens the Wi-Fi settings screen. Night-mode colours, image
 * alpha and button backgrounds are applied only when updateTheme is called, not during
 * construction.
 */
package com.xp.browser.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;

public class LoadErrorView extends FrameLayout {

	/**
	 * Same string as the platform's Wi-Fi settings action.
	 */
	private static final String WIFI_SETTINGS_ACTION = "android.settings.WIFI_SETTINGS";
	private View contentView;
	private View errorLayout;
	private ImageView errorImage;
	private TextView errorText;
	private Button refreshButton;
	private Button checkNetworkButton;
	private OnReloadListener reloadListener;
	private Context context;

	/**
	 * LYWebView accepts this through setOnLoadErrorListener, and its retryLoad and showErrorPage
	 * call these two methods.
	 */
	public interface OnLoadErrorListener {

		public void onRetry();

		public void onErrorShown();
	}

	public interface OnReloadListener {
		public void onReload();
	}

	public LoadErrorView(Context ctx) {
		super(ctx);
		context = ctx;
		contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_loaderror, null);
		errorLayout = contentView.findViewById(R.id.loaderror_layout);

		errorImage = (ImageView) contentView.findViewById(R.id.loaderror_image);
		errorText = (TextView) contentView.findViewById(R.id.loaderror_text);
		refreshButton = (Button) contentView.findViewById(R.id.btn_refresh);
		checkNetworkButton = (Button) contentView.findViewById(R.id.btn_check_network);

		refreshButton.setOnClickListener(clickListener);
		checkNetworkButton.setOnClickListener(clickListener);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

	}

	public OnReloadListener getReloadListener() {
		return reloadListener;
	}

	public void setOnReloadListener(OnReloadListener listener) {
		reloadListener = listener;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_check_network) {
				openWifiSettings();
			} else if (id == R.id.btn_refresh) {
				// Refresh clicks are ignored while no reload listener is set.
				if (reloadListener != null) {
					reloadListener.onReload();
				}
			}
		}

		private void openWifiSettings() {
			Intent intent = new Intent(WIFI_SETTINGS_ACTION);
			context.startActivity(intent);
		}

	};

	/**
	 * Never intercepts, so touches always reach the two buttons.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * Reads the night-mode flag once per helper, so it must be called again after a theme switch.
	 */
	public void updateTheme() {
		updateBackground();
		updateImageAlpha();
		updateTextColor();
		updateButtonColors();
		updateButtonBackgrounds();
	}

	private void updateBackground() {
		int bg = R.color.page_background;
		if (isNightMode()) {
			bg = R.color.navigation_page_bg_dark;
		}
		errorLayout.setBackgroundResource(bg);
	}

	private void updateImageAlpha() {
		float alpha = 1.0f;
		// Night mode halves the image opacity, from 1.0 to 0.5.
		if (isNightMode()) {
			alpha = 0.5f;
		}
		errorImage.setAlpha(alpha);
	}

	private void updateTextColor() {
		int color = R.color.load_error_text_color;
		if (isNightMode()) {
			color = R.color.content_text_color_dark;
		}
		errorText.setTextColor(getColor(color));
	}

	private void updateButtonColors() {
		int refreshTextColor = R.color.view_look_item_press;
		if (isNightMode()) {
			refreshTextColor = R.color.title_textcolor;
		}
		refreshButton.setTextColor(getColor(refreshTextColor));
		// The network button's text stays white in both themes.
		checkNetworkButton.setTextColor(getColor(R.color.white));
	}

	private void updateButtonBackgrounds() {
		int refreshBackground = R.drawable.btn_loaderror_refresh;
		int networkBackground = R.drawable.btn_loaderror;
		// Night mode uses the same dark drawable for both buttons.
		if (isNightMode()) {
			refreshBackground = R.drawable.btn_loaderror_dark;
			networkBackground = R.drawable.btn_loaderror_dark;
		}
		refreshButton.setBackgroundResource(refreshBackground);
		checkNetworkButton.setBackgroundResource(networkBackground);
	}

	private boolean isNightMode() {
		return ThemeManager.getInstance().isNightMode();
	}

	private int getColor(int resId) {
		return context.getResources().getColor(resId);
	}

}
