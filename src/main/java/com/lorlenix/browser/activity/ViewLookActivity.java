/*
 * Shows one image, taken from the URI in the launching intent's data, in a zoomable view, with a
 * toolbar that is shown or hidden by tapping the image or the background around it. onCreate
 * applies the dark theme, binds the views and one shared click listener, then passes the URL, the
 * view and loadingListener to ae. The completion callback puts the bitmap into the view. The
 * toolbar buttons close the screen, pass the same stored URL to d, or try to set it as the
 * wallpaper, so imageUrl is the state that loading, saving and the wallpaper share.
 */
package com.lorlenix.browser.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorlenix.browser.R;
import com.lorlenix.browser.base.DeviceInfo;
import com.lorlenix.browser.controller.ThemeManager;
import com.lorlenix.browser.extended.download.d;
import com.lorlenix.browser.utils.ae;
import com.lorlenix.browser.view.WallpaperSetter;
import com.lorlenix.browser.view.ZoomImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片查看Activity
 *
 */
public class ViewLookActivity extends LYActivity {

	private Context context;
	private ZoomImageView imageView;
	private View parentLayout;
	private ImageView backButton, saveButton;
	private ImageView wallpaperButton;
	private View toolbar;
	private String imageUrl;
	/**
	 * toggleToolbar flips this after each call, so it records the last visibility this class set
	 * rather than reading the view's own state.
	 */
	private boolean toolbarVisible = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        // Runs before setContentView, because a theme only affects views that are inflated after
        // it is applied.
        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        setContentView(R.layout.view_look_layout);
        context = this;
        initViews();
        // Must follow initViews, since it needs both imageView and loadingListener.
        loadImage();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
		this.parentLayout = findViewById(R.id.parent_layout);
		this.imageView = (ZoomImageView) findViewById(R.id.view_look_imageview);
		this.toolbar = findViewById(R.id.view_look_toolbar);
		this.backButton = (ImageView)this.toolbar.findViewById(R.id.goback);
		this.saveButton = (ImageView)this.toolbar.findViewById(R.id.save);
		this.wallpaperButton = (ImageView)this.toolbar.findViewById(R.id.set_wallpaper);

		// The background and the image both toggle the toolbar, so a tap anywhere outside the
		// buttons shows or hides it.
		this.parentLayout.setOnClickListener(this.clickListener);
		this.imageView.setOnClickListener(this.clickListener);
		this.backButton.setOnClickListener(this.clickListener);
		this.saveButton.setOnClickListener(this.clickListener);
		this.wallpaperButton.setOnClickListener(this.clickListener);
    }
    
    private void loadImage() {
    	// The launching intent must carry a data URI, because the string form of getData() is
    	// taken without a check.
    	this.imageUrl = this.getIntent().getData().toString();
    	// The URL is kept in a field so that the save and wallpaper buttons later act on the same
    	// address that was loaded.
    	ae.getInstance(this).loadImage(this.imageUrl, this.imageView, this.loadingListener); 
    }
  
    /**
     * 点击事件监听
     */
	View.OnClickListener clickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View view) {	
			// Dispatches on the view id; an id not in the switch does nothing.
			int id = view.getId();
			switch(id) {
			case R.id.goback:
				//返回
				finish();
				break;
			case R.id.save:
				//保存图片
				d.getInstance().download(imageUrl);
				break;
			case R.id.set_wallpaper:
				//设置壁纸
				setWallpaper();
				break;
			case R.id.view_look_imageview:
				//切换工具栏显示是否
				toggleToolbar();
				break;
			case R.id.parent_layout:
				toggleToolbar();
				break;
			}
		}
	};
    
    ImageLoadingListener loadingListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {	
			
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {	
			
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {	
			// Only a completed load changes the view; the failed, started and cancelled callbacks
			// leave it as it was.
			imageView.setImageBitmap(loadedImage);
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {	
			
		}
	};
	
	/**
	 * 切换工具栏显示与否
	 */
	private void toggleToolbar() {
		if(this.toolbarVisible) {
			this.toolbar.setVisibility(View.GONE);
		} else {			
			this.toolbar.setVisibility(View.VISIBLE);
		}
		// Flipped after the visibility is set, so the next call takes the other branch.
		this.toolbarVisible = !this.toolbarVisible;
	}
	
	/**
	 * 设置图片为壁纸
	 */
	private void setWallpaper() {
		//壁纸设置错误时
		String wallpaperSetError = context.getResources().getString(R.string.view_look_set_error);

		// An unsupported device and any exception thrown while setting the wallpaper both end in
		// the same error toast.
		try {
			if(DeviceInfo.isWallpaperSupported()) {
				new WallpaperSetter(context, imageUrl).apply();
			}else {		
				Toast.makeText(context, wallpaperSetError, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(context, wallpaperSetError, Toast.LENGTH_SHORT).show();
		}	
	}
}
