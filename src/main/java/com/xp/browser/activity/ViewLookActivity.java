/*
 * Full-screen viewer for one image whose address comes from the launching intent's data URI. Local
 * addresses are read and decoded in place; other addresses go to ImageLoader2 with a callback that
 * sets the bitmap. One click listener serves every control: save queues a download of the address,
 * the wallpaper button tries to apply it, back finishes, and taps on the image or background show
 * or hide the toolbar.
 */
package com.xp.browser.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.extended.download.DownloadController;
import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.utils.ImageDownloader;
import com.xp.browser.utils.ImageLoader2;
import com.xp.browser.view.WallpaperSetter;
import com.xp.browser.view.ZoomImageView;

import java.net.MalformedURLException;

public class ViewLookActivity extends LYActivity {
    private ZoomImageView imageView;
    private Context context;
    private String imageUrl;
    private ImageView backButton,saveButton,wallpaperButton;
    private View statusBarView, toolbarView, parentLayout;
    /**
     * Starts false, so the first toggle sets the toolbar VISIBLE.
     */
    private boolean toolbarVisible = false;
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.save:
                    // Saving queues a download of the image's address, not of the decoded bitmap.
                    DownloadController.getInstance().enqueueDownload(imageUrl);
                    break;
                case R.id.set_wallpaper:
                    setAsWallpaper();
                    break;
                case R.id.goback:
                    finish();
                    break;
                case R.id.parent_layout:
                    toggleToolbar();
                    break;
                case R.id.view_look_imageview:
                    toggleToolbar();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Only a successful load changes the view; start and failure leave it as it is.
     */
    ImageLoader2.ImageLoadCallback imageLoadCallback = new ImageLoader2.ImageLoadCallback() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap) {

            imageView.setImageBitmap(bitmap);
        }

        @Override
        public void onLoadStarted(Drawable drawable) {

        }

        @Override
        public void onLoadFailed(Drawable drawable) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().applyTheme(this,R.style.Theme_Browser_Dark_NoTitle);
        this.context = this;
        // Binds views and listeners; it must run before loadImage, which uses imageView.
        initStatusBarHeight();
        loadImage();
    }

    private void initStatusBarHeight() {
        statusBarView = findViewById(R.id.status_bar_view_layout);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        statusBarView.setLayoutParams(layoutParams);

        parentLayout = findViewById(R.id.parent_layout);
        imageView = (ZoomImageView) findViewById(R.id.view_look_imageview);
        toolbarView = findViewById(R.id.view_look_toolbar);

        backButton = (ImageView) toolbarView.findViewById(R.id.goback);
        saveButton = (ImageView) toolbarView.findViewById(R.id.save);
        wallpaperButton = (ImageView) toolbarView.findViewById(R.id.set_wallpaper);


        parentLayout.setOnClickListener(clickListener);
        imageView.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        wallpaperButton.setOnClickListener(clickListener);
    }

    private void loadImage() {
        // Requires intent data; this string is also used by save and by setAsWallpaper.
        imageUrl = getIntent().getData().toString();
        if (ImageDownloader.isLocal(imageUrl)) {
            loadLocalImage();
        } else {
            ImageLoader2.getInstance().load(this, imageUrl, imageView, imageLoadCallback);
        }
    }

    private void loadLocalImage() {
        ImageDownloader downloader = null;
        try {
            downloader = new ImageDownloader(imageUrl);
            byte[] imageData = downloader.getBytes();
            // decodeByteArray returns null for undecodable bytes, which is why the null check
            // leaves the view empty.
            Bitmap image = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            if(image!=null){
                imageView.setImageBitmap(image);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    private void toggleToolbar(){
        // Flips visibility and then the flag, e.g. false shows the toolbar and the flag becomes
        // true; the next tap hides it again.
        if(toolbarVisible){
            toolbarView.setVisibility(View.GONE);
        }else{
            toolbarView.setVisibility(View.VISIBLE);
        }
        toolbarVisible = !toolbarVisible;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_look_layout;
    }


    /*壁纸设置*/
    private void setAsWallpaper() {
        String tipErrorText = context.getResources().getString(R.string.view_look_set_error);
        try {
            // Applied only when DeviceInfo2.isSupported() returns true; otherwise, or on any
            // thrown exception, the error toast shows.
            if (DeviceInfo2.isSupported()) {
                WallpaperSetter wallpaperSetter = new WallpaperSetter(context, imageUrl);
                wallpaperSetter.setCallback(new WallpaperSetter.WallpaperCallback() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(context, getResources().getString(R.string.view_look_set_wallparer_success),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                wallpaperSetter.apply();

            } else {
                Toast.makeText(ViewLookActivity.this.context, tipErrorText, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(ViewLookActivity.this.context, tipErrorText, Toast.LENGTH_SHORT).show();
        }

    }
}
