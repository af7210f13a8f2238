/*
 * Builds the browser's settings screen and keeps each row in step with the stored preferences in
 * BrowserSettings2 and BrowserSettings3. onCreate first sets `context` to this activity, which the
 * listeners use later. It then wires the app bar, binds every row's title, value, checkbox and
 * divider views, and finally fills labels and current values. That order matters, because
 * applyLabels writes into views that only bindViews assigns. One click listener maps each row id
 * to a handler. The handler flips a boolean preference, opens a choice dialog whose callback
 * stores the pick and refreshes the row, or starts another activity whose result returns through
 * onActivityResult. Reset clears preferences, rewrites defaults, leaves night mode and recolours
 * the views after a delay.
 */
package com.xp.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.ly.abp.AbpConfig;
import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.db.BrowserProvider;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.extended.download.DownloadTaskManager;
import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.locale.LocaleHelper;
import com.xp.browser.upgrade.UpgradeChecker;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.BrowserSettings3;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.ToastUtils2;
import com.hunter.lib.DotTextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Description : Activity for Browser Setting
 */

public class SettingActivity extends LYActivity {

    /**
     * Set to this activity in onCreate and used afterwards by the click listeners, dialogs,
     * intents and colour lookups.
     */
    private Context context;

    /**
     * Delay in milliseconds between switching night mode off during a reset and re-applying the
     * day colours to the bound views.
     */
    public static final int RESET_DELAY_MS = 500;

    private View statusBarView;
    /**
     * Page root whose background applyPageBackground swaps between the day and night colours.
     */
    private View rootView;
    private View appBarRoot;
    private View appBarTitleParent;
    private ImageView appBarImage;
    private TextView appBarTitle;

    // 功能部分
    private View webeyeItem;
    private TextView webeyeTitle;
    private CheckBox webeyeCheck;

    /**
     * Most rows share one row layout with the generic ids setting_item_title,
     * setting_item_content, setting_item_arrow and setting_item_divide. Each lookup is therefore
     * scoped to its own row view rather than the whole activity.
     */
    private View searchEngineItem;
    private TextView searchEngineTitle;
    private TextView searchEngineContent;

    private View fontSizeItem;
    private TextView fontSizeTitle;
    private TextView fontSizeContent;

    private View crashRecoveryItem;
    /**
     * A DotTextView, so besides its text it can show a dot; refreshCrashBadge drives that dot
     * through setIsShow.
     */
    private DotTextView crashRecoveryTitle;
    private TextView crashRecoverySub;
    private CheckBox crashRecoveryCheck;

    private View clearDataItem;
    private TextView clearDataTitle;

    private View uaItem;
    private TextView uaTitle;
    private TextView uaContent;

    private View scaleItem;
    private TextView scaleTitle;
    private TextView scaleSub;
    private CheckBox scaleCheck;

    private View downloadFolderItem;
    private TextView downloadFolderTitle;
    private TextView downloadFolderContent;

    private View messageItem;
    private TextView messageTitle;

    private View quitPromptItem;
    private TextView quitPromptTitle;
    private CheckBox quitPromptCheck;

    private View syncItem;
    private TextView syncTitle;

    // 帮助部分
    private View feedbackItem;
    private TextView feedbackTitle;

    private View updateItem;
    /**
     * Also a DotTextView; refreshUpdateBadge shows its dot when BrowserSettings2 reports the
     * upgrade flag.
     */
    private DotTextView updateTitle;

    private View aboutItem;
    private TextView aboutTitle;

    /**
     * The button found inside the setting_reset container. Its own id, setting_button_title, is
     * the one the click switch matches for reset.
     */
    private Button resetButton;

    /**
     * Divider views kept as fields so applyDividerColor can recolour them when the theme changes.
     */
    private View webeyeDivider;
    private View searchEngineDivider;
    private View fontSizeDivider;
    private View crashRecoveryDivider;
    private View uaDivider;
    private View scaleDivider;
    private View downloadFolderDivider;
    private View messageDivider;
    private View feedbackDivider;
    private View updateDivider;

    /**
     * Finishes the activity when the app bar's title area is tapped; clicks on any other view id
     * are ignored.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.app_bar_title_parent) {
                ((Activity) context).finish();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        // Supplies the settings layout resource for this activity.
        return R.layout.setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);

        initStatusBarHeight();
        bindViews();
        applyLabels();
    }

    /**
     * Despite its name, this only finds the app bar views, attaches the back listener to the title
     * area and sets the screen title. The status bar height is applied in bindViews.
     */
    public void initStatusBarHeight() {
        appBarRoot = findViewById(R.id.app_bar_root);
        // 标题部分
        appBarTitleParent = findViewById(R.id.app_bar_title_parent);
        appBarImage = findViewById(R.id.app_bar_image);
        appBarTitle = findViewById(R.id.app_bar_title);

        appBarTitleParent.setOnClickListener(backClickListener);
        appBarTitle.setText(R.string.setting_title);
    }

    private void bindViews() {
        // Resizes the status bar placeholder to the inherited statusBarHeight value before any
        // other view is looked up.
        statusBarView = findViewById(R.id.status_bar_view_layout);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        statusBarView.setLayoutParams(layoutParams);
        rootView = findViewById(R.id.setting_root);

        // 设置项
        webeyeItem = findViewById(R.id.setting_webeye);
        // The web-eye row has its own ids (webeye_title, webeye_checkbox); the quit-prompt row
        // below reuses the same ids.
        webeyeTitle = webeyeItem.findViewById(R.id.webeye_title);
        webeyeCheck = webeyeItem.findViewById(R.id.webeye_checkbox);
        webeyeDivider = webeyeItem.findViewById(R.id.setting_item_divide);

        searchEngineItem = findViewById(R.id.setting_search_engine);
        searchEngineTitle = searchEngineItem.findViewById(R.id.setting_item_title);
        searchEngineContent = searchEngineItem.findViewById(R.id.setting_item_content);
        // The arrows are kept in locals because they are only made visible here and never touched
        // again.
        ImageView searchEngineArrow = searchEngineItem.findViewById(R.id.setting_item_arrow);
        searchEngineDivider = searchEngineItem.findViewById(R.id.setting_item_divide);

        fontSizeItem = findViewById(R.id.setting_font_size);
        fontSizeTitle = fontSizeItem.findViewById(R.id.setting_item_title);
        fontSizeContent = fontSizeItem.findViewById(R.id.setting_item_content);
        ImageView fontSizeArrow = fontSizeItem.findViewById(R.id.setting_item_arrow);
        fontSizeDivider = fontSizeItem.findViewById(R.id.setting_item_divide);

        crashRecoveryItem = findViewById(R.id.setting_crash_recovery);
        crashRecoveryTitle = crashRecoveryItem.findViewById(R.id.crash_recovery_title);
        crashRecoverySub = crashRecoveryItem.findViewById(R.id.crash_recovery_sub);
        crashRecoveryCheck = crashRecoveryItem.findViewById(R.id.crash_recovery_checkbox);
        crashRecoveryDivider = crashRecoveryItem.findViewById(R.id.setting_item_divide);

        clearDataItem = findViewById(R.id.setting_clear_data);
        clearDataTitle = clearDataItem.findViewById(R.id.setting_item_title);

        uaItem = findViewById(R.id.setting_browser_ua);
        uaTitle = uaItem.findViewById(R.id.setting_item_title);
        uaContent = uaItem.findViewById(R.id.setting_item_content);
        uaDivider = uaItem.findViewById(R.id.setting_item_divide);

        scaleItem = findViewById(R.id.setting_browser_scale);
        // The scale row reuses the crash-recovery row ids, so it gets a title, a sub-text and a
        // checkbox in the same places.
        scaleTitle = scaleItem.findViewById(R.id.crash_recovery_title);
        scaleSub = scaleItem.findViewById(R.id.crash_recovery_sub);
        scaleCheck = scaleItem.findViewById(R.id.crash_recovery_checkbox);
        scaleDivider = scaleItem.findViewById(R.id.setting_item_divide);

        downloadFolderItem = findViewById(R.id.setting_download_folder);
        downloadFolderTitle = downloadFolderItem.findViewById(R.id.setting_item_title);
        downloadFolderDivider = downloadFolderItem.findViewById(R.id.setting_item_divide);
        downloadFolderContent = downloadFolderItem.findViewById(R.id.setting_item_content);

        messageItem = findViewById(R.id.setting_message);
        messageTitle = messageItem.findViewById(R.id.setting_item_title);
        messageDivider = messageItem.findViewById(R.id.setting_item_divide);

        quitPromptItem = findViewById(R.id.setting_quite_prompt);
        quitPromptTitle = quitPromptItem.findViewById(R.id.webeye_title);
        quitPromptCheck = quitPromptItem.findViewById(R.id.webeye_checkbox);

        feedbackItem = findViewById(R.id.setting_feedback);
        feedbackTitle = feedbackItem.findViewById(R.id.setting_item_title);
        feedbackDivider = feedbackItem.findViewById(R.id.setting_item_divide);

        updateItem = findViewById(R.id.setting_update);
        updateTitle = updateItem.findViewById(R.id.setting_item_title);
        updateDivider = updateItem.findViewById(R.id.setting_item_divide);

        aboutItem = findViewById(R.id.setting_about);
        aboutTitle = aboutItem.findViewById(R.id.setting_item_title);

        // 重置按钮
        View reset = findViewById(R.id.setting_reset);
        // The click listener is attached to this inner button, not to the setting_reset container.
        // That is why the switch tests setting_button_title.
        resetButton = reset.findViewById(R.id.setting_button_title);

        View sync = findViewById(R.id.setting_sync_bookmarks_history);
        syncItem = sync;
        syncTitle = sync.findViewById(R.id.setting_item_title);
        // 书签/历史数据不可用时隐藏同步项
        if (isDataProviderMissing(this)) {
            sync.setVisibility(View.GONE);
            // When the sync row is hidden, the scale row's divider is hidden with it.
            scaleDivider.setVisibility(View.GONE);
        }

        // 隐藏部分分隔线
        quitPromptItem.findViewById(R.id.setting_item_divide).setVisibility(View.GONE);
        aboutItem.findViewById(R.id.setting_item_divide).setVisibility(View.GONE);
        // The update row shows no arrow, and its divider is forced visible regardless of the
        // layout default.
        updateItem.findViewById(R.id.setting_item_arrow).setVisibility(View.GONE);
        updateItem.findViewById(R.id.setting_item_divide).setVisibility(View.VISIBLE);

        // 显示内容与箭头
        searchEngineContent.setVisibility(View.VISIBLE);
        searchEngineArrow.setVisibility(View.VISIBLE);
        fontSizeContent.setVisibility(View.VISIBLE);
        fontSizeArrow.setVisibility(View.VISIBLE);

        // 监听事件
        webeyeItem.setOnClickListener(settingsClickListener);
        searchEngineItem.setOnClickListener(settingsClickListener);
        fontSizeItem.setOnClickListener(settingsClickListener);
        crashRecoveryItem.setOnClickListener(settingsClickListener);
        clearDataItem.setOnClickListener(settingsClickListener);
        uaItem.setOnClickListener(settingsClickListener);
        scaleItem.setOnClickListener(settingsClickListener);
        messageItem.setOnClickListener(settingsClickListener);
        downloadFolderItem.setOnClickListener(settingsClickListener);
        quitPromptItem.setOnClickListener(settingsClickListener);

        sync.setOnClickListener(settingsClickListener);
        aboutItem.setOnClickListener(settingsClickListener);
        feedbackItem.setOnClickListener(settingsClickListener);
        updateItem.setOnClickListener(settingsClickListener);

        resetButton.setOnClickListener(settingsClickListener);
    }

    private View.OnClickListener settingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id. Ids that are not listed fall to default and do
            // nothing.
            switch (v.getId()) {
                case R.id.setting_webeye:
                    toggleWebeye();
                    break;
                case R.id.setting_search_engine:
                    openSearchEngine();
                    break;
                case R.id.setting_font_size:
                    openFontSize();
                    break;
                case R.id.setting_crash_recovery:
                    toggleCrashRecovery();
                    break;
                case R.id.setting_quite_prompt:
                    toggleQuitPrompt();
                    break;
                case R.id.setting_clear_data:
                    openClearData();
                    break;
                case R.id.setting_browser_ua:
                    openUa();
                    break;
                case R.id.setting_browser_scale:
                    toggleScale();
                    break;
                case R.id.setting_download_folder:
                    onDownloadFolderClicked();
                    break;
                case R.id.setting_message:
                    openMessageSettings();
                    break;
                case R.id.setting_sync_bookmarks_history:
                    openSync();
                    break;
                case R.id.setting_about:
                    openAbout();
                    break;
                case R.id.setting_feedback:
                    openFeedback();
                    break;
                case R.id.setting_update:
                    // The whole update check, including any dialog, is left to UpgradeChecker with
                    // this activity as the context.
                    UpgradeChecker.getInstance().checkUpgradeWithDialog(context);
                    break;
                case R.id.setting_button_title:
                    openRecovery();
                    break;
                default:
                    break;
            }
        }

        private void toggleWebeye() {
            // Reads the stored flag, which defaults to true, and inverts it. The same value then
            // goes to the checkbox, the preference and AbpConfig's ad blocking. For example, with
            // the key absent the stored value reads true, so this turns blocking off and logs
            // adblock_off.
            boolean enabled = !isWebeyeEnabled();
            webeyeCheck.setChecked(enabled);
            BrowserSettings2.saveBoolean("key_setting_webeye", enabled);
            AbpConfig.enableBlockAd(enabled);

            if (enabled) {
                Statistics2.onEvent(context, "adblock_on");
            } else {
                Statistics2.onEvent(context, "adblock_off");
            }
        }

        private void openSearchEngine() {
            Statistics2.onEvent(context, "settings_searchengine_show");
            // The dialog reports the chosen index back through searchEngineCallback.onChoice.
            DialogUtil2.showSearchEngineDialog(context,
                    searchEngineCallback);
        }

        private void openFontSize() {
            Statistics2.onEvent(context, "settings_wordsize_show");
            DialogUtil2.showFontSizeDialog(context,
                    fontSizeCallback);
        }

        // Stores the dialog's chosen index as the search engine, then rereads the engine name so
        // the row shows the new choice.
        private ButtonCallback searchEngineCallback = new ButtonCallback() {

            @Override
            public void onChoice(int which) {
                BrowserSettings3.setSearchEngine(which);
                refreshSearchEngineText();
            }
        };

        // Logs the chosen index as a label, stores it as the font size, refreshes the row text and
        // passes the index on to onWordSizeChanged.
        private ButtonCallback fontSizeCallback = new ButtonCallback() {

            @Override
            public void onChoice(int which) {
                Statistics2.onEventWithLabel(context, "settings_wordsize_change", String.valueOf(which));

                BrowserSettings3.setFontSize(which);
                refreshFontSizeText();
                onWordSizeChanged(which);
            }
        };

        // Same inverse-and-store pattern as the web-eye toggle. Here the current value comes from
        // BrowserSettings2.isCrashRecoveryValue, and the result is written under the crash
        // recovery key.
        private void toggleCrashRecovery() {
            boolean enabled = !isCrashRecoveryEnabled();
            crashRecoveryCheck.setChecked(enabled);
            BrowserSettings2.saveBoolean("key_setting_crash_recovery_value", enabled);
        }

        private void toggleQuitPrompt() {
            // Here `enabled` holds the old value, and its inverse is shown and stored. The event
            // label is "0" when the prompt is being turned off and "1" when it is turned on. This
            // statistics call takes no context.
            boolean enabled = BrowserSettings2.isQuitPrompt();
            quitPromptCheck.setChecked(!enabled);
            BrowserSettings2.setQuitPrompt(!enabled);
            if (enabled) {
                Statistics2.onEventWithLabel("settings_quite_switch", "0");
            } else {
                Statistics2.onEventWithLabel("settings_quite_switch", "1");
            }
        }

        private void openClearData() {
            Statistics2.onEvent(context, "settings_cleardata_show");
            Intent clearDataIntent = new Intent(context, ClearDataActivity.class);
            context.startActivity(clearDataIntent);
        }

        // Logs the event and opens the user-agent dialog, whose choice comes back through
        // uaCallback.
        private void openUa() {
            Statistics2.onEvent(context, "settings_ua_show");
            DialogUtil2.showUserAgentDialog(context,
                    uaCallback);
        }

        // Logs the chosen index, stores it as the user agent and refreshes the row's user-agent
        // name.
        private ButtonCallback uaCallback = new ButtonCallback() {
            @Override
            public void onChoice(int which) {
                Statistics2.onEventWithLabel(context, "settings_ua_change", String.valueOf(which));

                BrowserSettings3.setUserAgent(which);
                refreshUaText();
            }
        };

        private void toggleScale() {
            // Inverts BrowserSettings2.isForceScaleValue, shows the result on the checkbox and
            // saves it under the force-scale key.
            boolean enabled = !isForceScaleEnabled();
            scaleCheck.setChecked(enabled);
            BrowserSettings2.saveBoolean("key_setting_browser_force_scale_value", enabled);
        }

        private void openSync() {
            Statistics2.onEvent(context, "settings_sync_bookmarks_history");
            Intent i = new Intent(context, BookmarksHistorySyncActivity.class);
            context.startActivity(i);
        }

        private void openFeedback() {
            // Builds the feedback screen's UI options, passes them to FeedbackAPI and only then
            // opens the feedback activity, so the options are in place before it starts.
            Map<String, String> uiCustomMap = new HashMap<>();
            // getColor returns a packed ARGB int, so the value is sent as a signed decimal string.
            // For example, opaque black 0xFF000000 becomes "-16777216".
            uiCustomMap.put("themeColor", String.valueOf(getResources().getColor(R.color.search_bg)));
            uiCustomMap.put("pageTitle", getResources().getString(R.string.setting_feedback));
            uiCustomMap.put("hideLoginSuccess", "true");
            uiCustomMap.put("avatar", "http://assets.example/user/user.png");
            uiCustomMap.put("toAvatar", "http://assets.example/user/customer_service.png");

            FeedbackAPI.setUICustomInfo(uiCustomMap);
            FeedbackAPI.openFeedbackActivity(context);

            Statistics2.onEvent(context, "settings_feedback");
        }

        // Logs the event and shows the reset confirmation dialog with recoveryCallback attached.
        private void openRecovery() {
            Statistics2.onEvent(context, "settings_recovery");
            DialogUtil2.showResetSettingsDialog(context,
                    recoveryCallback);
        }

        // Only the dialog's onClick path triggers the reset.
        public ButtonCallback recoveryCallback = new ButtonCallback() {

            // Runs the activity's resetSettings from inside this nested listener.
            @Override
            public void onClick(View view) {
                resetSettings();
            }
        };
    };

    /**
     * Re-syncs the quit-prompt checkbox with the stored flag; resetSettings calls it after the
     * preferences are cleared.
     */
    private void refreshQuitPrompt() {
        boolean enabled = BrowserSettings2.isQuitPrompt();
        quitPromptCheck.setChecked(enabled);
    }

    /**
     * Started with request code 0. When AboutActivity returns RESULT_OK, onActivityResult finishes
     * this screen as well.
     */
    private void openAbout() {
        Statistics2.onEvent(context, "settings_about");
        Intent intent = new Intent(this, AboutActivity.class);
        startActivityForResult(intent, 0);
    }

    private void onDownloadFolderClicked() {
        Statistics2.onEvent(context, "settings_download_folder");
        chooseDownloadFolder();
    }

    /**
     * Needs mounted external storage and otherwise only shows a toast. The picker gets the last
     * saved folder as its data URI only when that folder still exists and is writable. For
     * example, an existing writable "/sdcard/Download" is passed through Uri.parse, while a
     * deleted one sends null data. The result comes back with request code 1.
     */
    private void chooseDownloadFolder() {
        if (!DeviceInfo2.isExternalStorageMounted()) {
            Toast.makeText(context, R.string.no_sdcard_exit, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, FileExporerActivity.class);
        String lastSaveDir = BrowserSettings2.getDownloadPath();
        lastSaveDir = isWritableDir(lastSaveDir) ? lastSaveDir : null;
        // isWritableDir already turned unusable paths into null, and TextUtils.isEmpty also treats
        // null as empty, so both tests lead to null data.
        if (lastSaveDir == null || TextUtils.isEmpty(lastSaveDir)) {
            intent.setData(null);
        } else {
            intent.setData(Uri.parse(lastSaveDir));
        }
        startActivityForResult(intent, 1);
    }

    /**
     * A null or empty path yields no File and returns false; otherwise the path must exist and be
     * writable.
     */
    private boolean isWritableDir(String path) {
        File f = null;
        if (!TextUtils.isEmpty(path)) {
            f = new File(path);
        }
        return f != null && f.exists() && f.canWrite();
    }

    private void openMessageSettings() {
        Statistics2.onEvent(context, "settings_message");
        // Opens the message settings screen without waiting for a result.
        startActivity(new Intent(this, MessageSettingActivity.class));
    }

    /**
     * Sets every row's fixed label, then loads each row's current value or checkbox state from
     * storage. Colours are not set here; applyThemeToViews is only reached through
     * scheduleThemeRefresh.
     */
    private void applyLabels() {
        webeyeTitle.setText(R.string.setting_webeye);
        searchEngineTitle.setText(R.string.setting_search_engine);
        fontSizeTitle.setText(R.string.setting_font_size);
        crashRecoveryTitle.setText(R.string.setting_crash_recovery_title);
        crashRecoverySub.setText(R.string.setting_crash_recovery_sub);
        quitPromptTitle.setText(R.string.setting_quite_prompt);

        clearDataTitle.setText(R.string.setting_clear_data);
        uaTitle.setText(R.string.setting_browser_ua);
        scaleTitle.setText(R.string.setting_browser_scale);
        scaleSub.setText(R.string.setting_browser_scale_sub);
        downloadFolderTitle.setText(getString(R.string.setting_dowload_folder_modify));
        updateDownloadPathText();
        messageTitle.setText(R.string.setting_message);
        syncTitle.setText(R.string.setting_sync_bookmarks_history);

        aboutTitle.setText(R.string.setting_about);
        feedbackTitle.setText(R.string.setting_feedback);
        updateTitle.setText(R.string.setting_update);
        resetButton.setText(R.string.setting_reset);
        refreshWebeyeCheck();
        refreshSearchEngineText();
        refreshFontSizeText();
        refreshCrashRecoveryCheck();
        refreshUaText();
        refreshScaleCheck();
        refreshQuitCheck();
        refreshUpdateBadge();
    }

    // 路径过长时以 "..." 缩略显示
    private void updateDownloadPathText() {
        // Reads the path from DownloadTaskManager, not from BrowserSettings2, and returns early if
        // the content view was never bound.
        if (downloadFolderContent == null) return;
        String downloadPath = DownloadTaskManager.getInstance().getDownloadPath();
        if (downloadPath != null) {
            // Searching from index 1 skips the leading slash, so `parent` becomes the first path
            // segment, such as "/storage".
            int index = downloadPath.indexOf('/', 1);
            if (index >= 0) {
                String parent = downloadPath.substring(0, index);
                File file = new File(downloadPath);
                String name = file.getName();
                // A long folder name keeps the first segment and the name's last 12 characters.
                // For example, "/storage/emulated/0/Download/VeryLongFolderName123" has a
                // 21-character name and shows "/storage...olderName123".
                if (name.length() > 15) {
                    downloadFolderContent.setText(parent + "..." + name.substring(name.length() - 12));
                } else if (parent.length() + 3 + 12 < downloadPath.length()) {
                    downloadFolderContent.setText(parent + "..." + downloadPath.substring(downloadPath.length() - 12));
                } else {
                    downloadFolderContent.setText(downloadPath);
                }
            } else {
                // A path with no second slash, including an empty string, is shown unchanged; a
                // null path clears the text.
                downloadFolderContent.setText(downloadPath);
            }
        } else {
            downloadFolderContent.setText("");
        }
    };

    private void refreshUpdateBadge() {
        // Shows the update row's dot exactly when the stored upgrade flag is set.
        updateTitle.setIsShow(BrowserSettings2.isUpgradeFlag());
    }

    private void refreshWebeyeCheck() {
        boolean enabled = isWebeyeEnabled();
        webeyeCheck.setChecked(enabled);
    }

    private boolean isWebeyeEnabled() {
        // Web-eye blocking counts as on when the key has never been saved.
        return BrowserSettings2.getBoolean(
                "key_setting_webeye", true);
    }

    private void refreshSearchEngineText() {
        searchEngineContent.setText(BrowserSettings3.getSearchEngineName());
    }

    private void refreshFontSizeText() {
        fontSizeContent.setText(BrowserSettings3.getFontSizeName());
    }

    private void refreshUaText() {
        uaContent.setText(BrowserSettings3.getUserAgentName());
    }

    private void refreshScaleCheck() {
        boolean enabled = isForceScaleEnabled();
        scaleCheck.setChecked(enabled);
    }

    private boolean isForceScaleEnabled() {
        // The force-scale state comes only from BrowserSettings2; the toggle above writes its key
        // directly.
        return BrowserSettings2.isForceScaleValue();
    }

    private void refreshCrashRecoveryCheck() {
        boolean enabled = isCrashRecoveryEnabled();
        crashRecoveryCheck.setChecked(enabled);
    }

    private void refreshQuitCheck() {
        boolean enabled = BrowserSettings2.isQuitPrompt();
        quitPromptCheck.setChecked(enabled);
    }

    private boolean isCrashRecoveryEnabled() {
        return BrowserSettings2.isCrashRecoveryValue();
    }

    private void refreshCrashBadge() {
        // Shows a dot on the crash-recovery title while BrowserSettings2 reports first use of that
        // feature.
        boolean isFirstUse = BrowserSettings2.isCrashRecoveryFirstUse();
        crashRecoveryTitle.setIsShow(isFirstUse);
    }

    /**
     * Leaves night mode first, which may schedule the recolour, then clears BrowserSettings2 so
     * the refreshes below read defaults. The search engine index 0 and font size 1 are written
     * explicitly through BrowserSettings3. Ad blocking is re-synced with isWebeyeEnabled, which
     * reads true when the key is absent. All item flags are set back to true before the toast.
     */
    private void resetSettings() {
        restoreDayTheme();
        BrowserSettings2.clearPrefs();
        BrowserSettings3.setSearchEngine(0);
        refreshWebeyeCheck();
        AbpConfig.enableBlockAd(isWebeyeEnabled());
        refreshSearchEngineText();
        BrowserSettings3.setFontSize(1);
        refreshCrashRecoveryCheck();
        onWordSizeChanged(1);
        refreshFontSizeText();
        refreshUaText();
        refreshScaleCheck();
        updateDownloadPathText();
        resetItemFlags();

        refreshQuitPrompt();
        ToastUtils2.show(this, R.string.reset_default_setting_msg);
    }

    private void restoreDayTheme() {
        // Acts only in night mode. It toggles ThemeManager back to day and recolours the bound
        // views RESET_DELAY_MS later; in day mode no recolour is scheduled.
        if (isNightMode()) {
            ThemeManager.getInstance().toggleNightMode(context);
            scheduleThemeRefresh();
        }
    }

    private void scheduleThemeRefresh() {
        // The no-argument Handler binds to the calling thread's looper, which is the UI thread
        // when a dialog click starts the reset.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyThemeToViews();
            }
        }, RESET_DELAY_MS);
    }

    private void resetItemFlags() {
        // The array is used only for its length. Every index from 0 to length minus 1 is set to
        // true, so a length of 3 writes indices 0, 1 and 2.
        boolean[] itemFlags = BrowserSettings3.getItemFlags();
        for (int i = 0; i < itemFlags.length; i++) {
            BrowserSettings3.setItemFlag(i, true);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (LocaleHelper.getInstance().isSameLocale(getResources().getConfiguration(), newConfig)) {
            onDisplayChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            finish();
        } else if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            saveDownloadFolder(data);
            updateDownloadPathText();
            Toast.makeText(this, R.string.setting_download_folder_success,
                    Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveDownloadFolder(Intent data) {
        // A missing result intent saves nothing. Otherwise the intent's data string is stored as
        // the download path.
        if (data == null) {
            return;
        }
        BrowserSettings2.setDownloadPath(data.getDataString());
    }

    /**
     * Each step checks isNightMode on its own, so the steps can run in any order and all follow
     * the current theme state.
     */
    private void applyThemeToViews() {
        applyPageBackground();
        applyItemBackground();
        applyBackIcon();
        applySwitchStyle();
        applyDividerColor();
        applyTitleColor();
        applyContentColor();
        applyDescColor();
    }

    private void applyPageBackground() {
        // Day defaults that the night check overrides; the app bar root takes the button colour.
        int bg = R.color.setting_bgcolor;
        int buttonBg = R.color.white;
        if (isNightMode()) {
            bg = R.color.nomal_page_bg_dark;
            buttonBg = R.color.nomal_page_btn_nomal_dark;
        }
        rootView.setBackgroundResource(bg);
        appBarRoot.setBackgroundResource(buttonBg);
    }

    private void applyItemBackground() {
        // The app bar title area and each row's inner setting_item_layout get the day or night
        // selector. The reset button reuses the row selector.
        int resId = R.drawable.app_bar_selector;
        if (isNightMode()) {
            resId = R.drawable.app_bar_selector_dark;
        }
        appBarTitleParent.setBackgroundResource(resId);

        // item
        resId = R.drawable.setting_item_selector;
        if (isNightMode()) {
            resId = R.drawable.setting_item_selector_dark;
        }

        webeyeItem.findViewById(R.id.setting_item_layout).setBackgroundResource(resId);
        searchEngineItem.findViewById(R.id.setting_item_layout).setBackgroundResource(resId);
        fontSizeItem.findViewById(R.id.setting_item_layout).setBackgroundResource(resId);
        crashRecoveryItem.findViewById(R.id.setting_item_layout).setBackgroundResource(resId);
        clearDataItem.findViewById(R.id.setting_item_layout).setBackgroundResource(resId);
        uaItem.findViewById(R.id.setting_item_layout).setBackgroundResource(resId);
        scaleItem.findViewById(R.id.setting_item_layout).setBackgroundResource(resId);
        syncItem.findViewById(R.id.setting_item_layout).setBackgroundResource(resId);
        messageItem.findViewById(R.id.setting_item_layout).setBackgroundResource(resId);
        quitPromptItem.findViewById(R.id.setting_item_layout).setBackgroundResource(resId);
        feedbackItem.findViewById(R.id.setting_item_layout).setBackgroundResource(resId);
        updateItem.findViewById(R.id.setting_item_layout).setBackgroundResource(resId);
        aboutItem.findViewById(R.id.setting_item_layout).setBackgroundResource(resId);

        resetButton.setBackgroundResource(resId);
    }

    private void applyBackIcon() {
        int resId = R.drawable.app_bar_back;
        if (isNightMode()) {
            resId = R.drawable.app_bar_back_dark;
        }
        appBarImage.setImageResource(resId);
    }

    private void applySwitchStyle() {
        // Switches the checkbox drawable for the four toggle rows and dims them to half opacity at
        // night.
        int resId = R.drawable.switch_selector;
        if (isNightMode()) {
            resId = R.drawable.switch_selector_dark;
        }
        webeyeCheck.setButtonDrawable(resId);
        crashRecoveryCheck.setButtonDrawable(resId);
        scaleCheck.setButtonDrawable(resId);
        quitPromptCheck.setButtonDrawable(resId);
        float alpha = 1.0F;
        if (isNightMode()) {
            alpha = 0.5F;
        }
        webeyeCheck.setAlpha(alpha);
        crashRecoveryCheck.setAlpha(alpha);
        scaleCheck.setAlpha(alpha);
        quitPromptCheck.setAlpha(alpha);
    }

    private void applyDividerColor() {
        // Picks the day or night divider colour and applies it to every divider field.
        int resId = R.color.setting_item_divider;
        if (isNightMode()) {
            resId = R.color.listview_divider_dark;
        }
        webeyeDivider.setBackgroundResource(resId);
        searchEngineDivider.setBackgroundResource(resId);
        fontSizeDivider.setBackgroundResource(resId);
        crashRecoveryDivider.setBackgroundResource(resId);
        uaDivider.setBackgroundResource(resId);
        downloadFolderDivider.setBackgroundResource(resId);
        messageDivider.setBackgroundResource(resId);
        feedbackDivider.setBackgroundResource(resId);
        updateDivider.setBackgroundResource(resId);
    }

    private void applyTitleColor() {
        // The title colour is also used for the sub-texts of the crash-recovery and scale rows,
        // not only for the app bar title.
        int colorId = R.color.title_textcolor;
        if (isNightMode()) {
            colorId = R.color.app_bar_text_color_dark;
        }
        appBarTitle.setTextColor(colorOf(colorId));
        crashRecoverySub.setTextColor(colorOf(colorId));
        scaleSub.setTextColor(colorOf(colorId));
    }

    private void applyContentColor() {
        // The content colour goes to every row title and to the reset button's text.
        int colorId = R.color.content_textcolor;
        if (isNightMode()) {
            colorId = R.color.content_text_color_dark;
        }
        webeyeTitle.setTextColor(colorOf(colorId));
        searchEngineTitle.setTextColor(colorOf(colorId));
        fontSizeTitle.setTextColor(colorOf(colorId));
        crashRecoveryTitle.setTextColor(colorOf(colorId));
        clearDataTitle.setTextColor(colorOf(colorId));
        uaTitle.setTextColor(colorOf(colorId));
        scaleTitle.setTextColor(colorOf(colorId));
        syncTitle.setTextColor(colorOf(colorId));
        downloadFolderTitle.setTextColor(colorOf(colorId));
        messageTitle.setTextColor(colorOf(colorId));
        quitPromptTitle.setTextColor(colorOf(colorId));
        feedbackTitle.setTextColor(colorOf(colorId));
        updateTitle.setTextColor(colorOf(colorId));
        aboutTitle.setTextColor(colorOf(colorId));
        resetButton.setTextColor(colorOf(colorId));
    }

    private void applyDescColor() {
        // The description colour goes to the value texts on the right of the search engine, font
        // size, user agent and download folder rows.
        int colorId = R.color.discribe_textcolor;
        if (isNightMode()) {
            colorId = R.color.content_text_color_dark;
        }
        searchEngineContent.setTextColor(colorOf(colorId));
        fontSizeContent.setTextColor(colorOf(colorId));
        uaContent.setTextColor(colorOf(colorId));
        downloadFolderContent.setTextColor(colorOf(colorId));
    }

    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    private int colorOf(int resId) {
        // Resolves a colour resource id to its ARGB value through the stored activity context.
        return context.getResources().getColor(resId);
    }

    /**
     * Queries bookmarks and then history for the row with _id=1, closing the first cursor before
     * the second query. A null cursor or any exception counts as missing. An empty but non-null
     * cursor counts as present, because only null is checked.
     */
    public static boolean isDataProviderMissing(Context context) {
        try {
            Cursor cursor = context.getContentResolver().query(BrowserProvider.BookmarksColumns.CONTENT_URI, null, "_id=1", null, null);
            if (cursor == null) {
                return true;
            }
            cursor.close();
            cursor = context.getContentResolver().query(BrowserProvider.HistoryColumns.CONTENT_URI, null, "_id=1", null, null);
            if (cursor == null) {
                return true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    private void onDisplayChanged() {
    }

    private void onWordSizeChanged(int position) {

    }
}
