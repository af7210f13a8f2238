/*
 * Settings screen for downloads with two options: picking the download folder in
 * DownloadPathSelectActivity and toggling automatic download over WLAN. The WLAN flag is stored in
 * preferences under "key_wlan_auto_download", and the checkbox is always set from that stored
 * value. The folder picker is started for a result, with the saved path attached only when it
 * still exists and is writable. lastConfig keeps a copy of the last configuration seen so
 * onConfigurationChanged can tell real changes apart and reload the labels.
 */
package com.lorlenix.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlenix.browser.R;
import com.lorlenix.browser.common.ConfigChangeChecker;
import com.lorlenix.browser.common.DeviceInfo;
import com.lorlenix.browser.controller.ThemeManager;
import com.lorlenix.browser.downloadtrace.DownloadPathSelectActivity;
import com.lorlenix.browser.utils.PreferenceUtil;

import java.io.File;

public class DownloadSettingActivity extends LYActivity {
    /**
     * Request code passed to startActivityForResult when opening the folder picker, so the result
     * can be matched to it.
     */
    public static final int REQUEST_PATH_SELECT = 1;

    private Context context;
    private View titleBar;
    private TextView titleView;

    private View wlanAutoDownloadView;
    private TextView wlanAutoDownloadTitle;
    private CheckBox wlanAutoDownloadSwitch;

    private TextView downloadPathView;
    /**
     * A copy, not a reference, so later updates to the resources' configuration cannot change the
     * value being compared.
     */
    private Configuration lastConfig;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.app_bar_title_parent:
                finish();
                break;

            case R.id.download_path:
                chooseDownloadPath();
                break;

            // The row and the checkbox share one handler; because toggleWlanAutoDownload works
            // from the stored preference, the result is the same whichever is tapped.
            case R.id.wlan_auto_download:
            case R.id.wlan_auto_download_switch:
                toggleWlanAutoDownload();
                break;

            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be requested before setContentView, which is why it precedes both super.onCreate
        // and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        setContentView(R.layout.download_setting);
        lastConfig = new Configuration(getResources().getConfiguration());
        initViews();
    }

    public void initViews() {
        context = this;
        titleBar = findViewById(R.id.app_bar_title_parent);
        titleView = (TextView) findViewById(R.id.app_bar_title);
        titleView.setText(R.string.download_setting);
        downloadPathView = (TextView) findViewById(R.id.download_path);

        wlanAutoDownloadView = findViewById(R.id.wlan_auto_download);
        wlanAutoDownloadTitle = (TextView) findViewById(R.id.wlan_auto_download_title);
        wlanAutoDownloadSwitch = (CheckBox) findViewById(R.id.wlan_auto_download_switch);

        // The switch starts from the saved preference, not from any layout default.
        boolean autoDownload = isWlanAutoDownload();
        wlanAutoDownloadSwitch.setChecked(autoDownload);

        titleBar.setOnClickListener(clickListener);
        downloadPathView.setOnClickListener(clickListener);
        wlanAutoDownloadView.setOnClickListener(clickListener);
        wlanAutoDownloadSwitch.setOnClickListener(clickListener);
    }

    private boolean isWlanAutoDownload() {
        return PreferenceUtil.getBoolean("key_wlan_auto_download");
    }

    private void chooseDownloadPath() {
        // Without external storage there is nowhere to choose, so only a toast is shown.
        if (!DeviceInfo.hasSdcard()) {
            Toast.makeText(context, R.string.no_sdcard_exit, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, DownloadPathSelectActivity.class);
            String currentPath = PreferenceUtil.getDownloadPath();
            // A saved path that is empty, missing or not writable is dropped, so the picker
            // receives null data instead of a stale location.
            if (!isValidPath(currentPath)) {
                currentPath = null;
            }
            if (TextUtils.isEmpty(currentPath)) {
                intent.setData(null);
            } else {
                intent.setData(Uri.parse(currentPath));
            }
            startActivityForResult(intent, REQUEST_PATH_SELECT);
        }
    }

    /**
     * True only for a non-empty path whose file exists and is writable; a null or empty string
     * never builds a File.
     */
    private boolean isValidPath(String path) {
        File file = null;
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
        }
        return (null != file) && file.exists() && file.canWrite();
    }

    /**
     * Flips the stored value rather than reading the checkbox, which a direct tap may already have
     * toggled, and then sets the switch and the preference to match.
     */
    private void toggleWlanAutoDownload() {
        boolean autoDownload = isWlanAutoDownload();
        boolean enabled = !autoDownload;
        wlanAutoDownloadSwitch.setChecked(enabled);
        saveWlanAutoDownload(enabled);
    }

    private void saveWlanAutoDownload(boolean enabled) {
        PreferenceUtil.putBoolean("key_wlan_auto_download", enabled);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Resources currentResources = getResources();
        ConfigChangeChecker checker = ConfigChangeChecker.getInstance();
        // The resources already hold newConfig here, so the last configuration seen is compared.
        Configuration oldConfig = lastConfig != null ? lastConfig : currentResources.getConfiguration();
        boolean changed = checker.isChanged(oldConfig, newConfig);
        // Updated on every call, changed or not, so the next comparison starts from this
        // configuration.
        lastConfig = new Configuration(newConfig);
        if (changed) {
            updateTexts();
        }
    }

    /**
     * Reloads the three fixed labels from resources so they follow the new configuration; the path
     * view is reset to the default-path string.
     */
    private void updateTexts() {
        titleView.setText(R.string.download_setting);
        downloadPathView.setText(R.string.default_download_path);
        wlanAutoDownloadTitle.setText(R.string.wlan_auto_download);
    }
}
