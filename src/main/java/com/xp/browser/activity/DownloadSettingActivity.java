/*
 * Download settings screen that toggles WLAN automatic download and lets the user pick a download
 * folder. initStatusBarHeight binds the views, loads the saved switch state and attaches one click
 * listener that routes by view id. The toggle writes the preference and also passes it to
 * DownloadManager2.Settings; path selection launches DownloadPathSelectActivity and stores the
 * returned data string in onActivityResult.
 */
package com.xp.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlenix.browser.downloadtrace.DownloadPathSelectActivity;
import com.lorlenix.download.manager.DownloadManager2;
import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.utils.BrowserSettings2;

import java.io.File;

public class DownloadSettingActivity extends LYActivity {

  /**
   * Request code that onActivityResult matches before saving the returned path.
   */
  public static final int REQUEST_CODE_PATH = 1;

  private View statusBarView;
  private View backView;
  private TextView titleText;
  private TextView pathText;
  private View wlanAutoRow;
  private TextView wlanTitleText;
  private CheckBox wlanSwitch;
  /**
   * Holds this activity and is used for the no-storage toast.
   */
  private Context context;

  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.app_bar_title_parent:
          finish();
          break;
        // The row and its checkbox share one handler, so tapping either toggles the setting.
        case R.id.wlan_auto_download:
        case R.id.wlan_auto_download_switch:
          toggleWlanAutoDownload();
          break;
        case R.id.download_path:
          chooseDownloadPath();
          break;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
    initStatusBarHeight();
  }

  /**
   * Sizes the status-bar spacer, binds every view and sets the switch from the stored preference;
   * the fields stay null until this runs, so clicks and refreshTexts depend on it.
   */
  private void initStatusBarHeight() {
    statusBarView = findViewById(R.id.status_bar_view_layout);
    ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
    layoutParams.height = statusBarHeight;
    statusBarView.setLayoutParams(layoutParams);
    context = this;
    backView = findViewById(R.id.app_bar_title_parent);
    titleText = (TextView) findViewById(R.id.app_bar_title);
    titleText.setText(R.string.download_setting);
    pathText = (TextView) findViewById(R.id.download_path);

    wlanAutoRow = findViewById(R.id.wlan_auto_download);
    wlanTitleText = (TextView) findViewById(R.id.wlan_auto_download_title);
    wlanSwitch = (CheckBox) findViewById(R.id.wlan_auto_download_switch);
    boolean isWlan = isWlanAutoDownload();
    wlanSwitch.setChecked(isWlan);
    backView.setOnClickListener(clickListener);

    pathText.setOnClickListener(clickListener);
    wlanAutoRow.setOnClickListener(clickListener);
    wlanSwitch.setOnClickListener(clickListener);
  }

  private boolean isWlanAutoDownload() {
    return BrowserSettings2.getBoolean("key_wlan_auto_download");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.download_setting;
  }

  /**
   * Without external storage only a toast appears. The saved path is handed over only if it is an
   * existing writable folder; otherwise the intent carries null data.
   */
  private void chooseDownloadPath() {
    boolean sdcardExist = DeviceInfo2.isExternalStorageMounted();
    if (!sdcardExist) {
      Toast.makeText(context, R.string.no_sdcard_exit, Toast.LENGTH_SHORT).show();
      return;
    }
    Intent intent = new Intent();
    intent.setClass(DownloadSettingActivity.this, DownloadPathSelectActivity.class);
    String path = BrowserSettings2.getDownloadPath();
    if (!isWritableDir(path)) {
      path = null;
    }
    if (TextUtils.isEmpty(path)) {
      intent.setData(null);
    } else {
      intent.setData(Uri.parse(path));
    }
    startActivityForResult(intent, REQUEST_CODE_PATH);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // the folder DownloadPathSelectActivity returns, saved as SettingActivity saves its pick
    if (requestCode == REQUEST_CODE_PATH && resultCode == RESULT_OK && data != null) {
      BrowserSettings2.setDownloadPath(data.getDataString());
    }
  }

  /**
   * Returns false for an empty path, or for a folder that does not exist or cannot be written.
   */
  private boolean isWritableDir(String path) {
    File file = null;
    if(!TextUtils.isEmpty(path)){
      file = new File(path);
    }
    if (file == null || !file.exists() || !file.canWrite()) {
      return false;
    }
    return true;
  }

  /**
   * The new value is the inverse of the stored flag, not of the checkbox, so the switch and
   * preference stay in step even when the CheckBox has already flipped itself on click.
   */
  private void toggleWlanAutoDownload() {
    boolean isCurrentChecked = !isWlanAutoDownload();
    wlanSwitch.setChecked(isCurrentChecked);
    saveWlanAutoDownload(isCurrentChecked);
  }

  /**
   * Saves under the same key isWlanAutoDownload reads, and also passes the value to
   * DownloadManager2.Settings.setWlanOnly.
   */
  private void saveWlanAutoDownload(boolean isChecked) {
    BrowserSettings2.saveBoolean2("key_wlan_auto_download", isChecked);
    DownloadManager2.Settings.setWlanOnly(isChecked);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Only locale changes reach refreshTexts; a same-locale change returns here.
    if (!isLocaleChanged(newConfig)) {
      return;
    }
    refreshTexts();
  }

  /**
   * Reapplies string resources after a locale change; the path row shows the default path text
   * rather than the saved path.
   */
  private void refreshTexts() {
    titleText.setText(R.string.download_setting);
    pathText.setText(R.string.default_download_path);
    wlanTitleText.setText(R.string.wlan_auto_download);
  }
}
