/*
 * Shows the browser's settings screen: it builds the rows from the layout, labels them, and shows
 * stored preferences in their switches, value texts and badge dots. One click listener sends each
 * row to one of three things: a toggle that flips the stored value and the checkbox together, a
 * picker dialog whose callback stores the choice and refreshes the row text, or another screen.
 * Reset restores defaults through the preference helpers and leaves night mode if it is on. It
 * then repaints the theme-dependent colours half a second later. onCreate must run initAppBar and
 * initItems before applyTexts, because applyTexts writes into the views they look up.
 */
package com.lorlenix.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.hunter.lib.DotTextView;
import com.lorlenix.browser.R;
import com.lorlenix.browser.config.ConfigChangeChecker;
import com.lorlenix.browser.controller.ThemeManager;
import com.lorlenix.browser.extended.dialog.ShortcutCallback;
import com.lorlenix.browser.upgrade.UpgradeManager;
import com.lorlenix.browser.utils.DialogUtil;
import com.lorlenix.browser.utils.EventTracker;
import com.lorlenix.browser.utils.PreferenceUtil;
import com.lorlenix.browser.utils.SettingsHelper;
import com.lorlenix.browser.utils.StorageUtil;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends LYActivity {
    /**
     * Milliseconds between turning night mode off during a reset and repainting this screen's
     * colours in applyTheme.
     */
    public final static int RESET_DELAY_MS = 500;
    private View appBarRoot, settingRoot;
    private ImageView appBarImage;
    private TextView appBarTitle;
    private TextView webeyeTitle, searchEngineTitle,fontSizeTitle, crashRecoverySub, clearDataTitle, messageTitle,
            quitePromptTitle, aboutTitle, feedbackTitle, searchEngineContent, fontSizeContent;
    private DotTextView crashRecoveryTitle;
    private DotTextView updateTitle;
    private Button resetButton;
    private CheckBox webeyeCheckBox, crashRecoveryCheckBox, quitePromptCheckBox;
    private TextView defaultBrowserTitle;
    private View webeyeItem, clearDataItem, messageItem, quitePromptItem, aboutItem, searchEngineItem,fontSizeItem, crashRecoveryItem;
    private View feedbackItem, updateItem;
    private View webeyeDivider, searchEngineDivider, fontSizeDivider, crashRecoveryDivider, messageDivider, feedbackDivider, updateDivider;
    private View appBarTitleParent;
    /**
     * Holds this activity once onCreate has run; the click listeners, dialogs and event tracking
     * all use it, so it is null before then.
     */
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        // Runs before setContentView, so whatever this does to the activity's theme is already in
        // place when the layout is inflated.
        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        setContentView(R.layout.setting);
        initAppBar();
        initItems();
        // Depends on every view field that initItems filled in; calling it earlier would
        // dereference nulls.
        applyTexts();
    }

    /**
     * Only the title area gets a listener, and tapping it finishes the activity, so it acts as the
     * back control.
     */
    public void initAppBar() {
        appBarRoot = findViewById(R.id.app_bar_root);
        appBarTitleParent = findViewById(R.id.app_bar_title_parent);
        appBarImage = (ImageView)findViewById(R.id.app_bar_image);
        appBarTitle = (TextView)findViewById(R.id.app_bar_title);
        appBarTitleParent.setOnClickListener(appBarClickListener);
        appBarTitle.setText(R.string.setting_title);
    }
    /**
     * Several rows reuse one row layout, so ids such as setting_item_title occur many times. Each
     * child is looked up inside its own row view, because a search over the whole activity would
     * only return the first match. The webeye and quit-prompt rows share the switch layout and its
     * webeye_title and webeye_checkbox ids.
     */
    private void initItems() {
        settingRoot = findViewById(R.id.setting_root);
        webeyeItem = findViewById(R.id.setting_webeye);
        webeyeTitle = (TextView) webeyeItem.findViewById(R.id.webeye_title);
        webeyeCheckBox = (CheckBox) webeyeItem.findViewById(R.id.webeye_checkbox);
        webeyeDivider = webeyeItem.findViewById(R.id.setting_item_divide);

        searchEngineItem = findViewById(R.id.setting_search_engine);
        searchEngineTitle = (TextView) searchEngineItem.findViewById(R.id.setting_item_title);
        searchEngineContent = (TextView) searchEngineItem.findViewById(R.id.setting_item_content);
        // Kept local because it is only needed once below, to make the arrow visible.
        ImageView searchEngineArraw = (ImageView)searchEngineItem.findViewById(R.id.setting_item_arrow);
        searchEngineDivider = searchEngineItem.findViewById(R.id.setting_item_divide);

        fontSizeItem = findViewById(R.id.setting_font_size);
        fontSizeTitle = (TextView) fontSizeItem.findViewById(R.id.setting_item_title);
        fontSizeContent = (TextView) fontSizeItem.findViewById(R.id.setting_item_content);
        ImageView fontSizeArraw = (ImageView)fontSizeItem.findViewById(R.id.setting_item_arrow);
        fontSizeDivider = fontSizeItem.findViewById(R.id.setting_item_divide);

        crashRecoveryItem = findViewById(R.id.setting_crash_recovery);
        crashRecoveryTitle = (DotTextView) crashRecoveryItem.findViewById(R.id.crash_recovery_title);
        crashRecoverySub = (TextView)crashRecoveryItem.findViewById(R.id.crash_recovery_sub);
        crashRecoveryCheckBox = (CheckBox) crashRecoveryItem.findViewById(R.id.crash_recovery_checkbox);
        crashRecoveryDivider = crashRecoveryItem.findViewById(R.id.setting_item_divide);

        clearDataItem = findViewById(R.id.setting_clear_data);
        clearDataTitle = (TextView) clearDataItem.findViewById(R.id.setting_item_title);

        messageItem = findViewById(R.id.setting_message);
        messageTitle = (TextView)messageItem.findViewById(R.id.setting_item_title);
        messageDivider = messageItem.findViewById(R.id.setting_item_divide);

        quitePromptItem = findViewById(R.id.setting_quite_prompt);
        quitePromptTitle = (TextView) quitePromptItem.findViewById(R.id.webeye_title);
        quitePromptCheckBox = (CheckBox) quitePromptItem.findViewById(R.id.webeye_checkbox);

        feedbackItem = findViewById(R.id.setting_feedback);
        feedbackTitle = (TextView)feedbackItem.findViewById(R.id.setting_item_title);
        feedbackDivider = feedbackItem.findViewById(R.id.setting_item_divide);

        updateItem = findViewById(R.id.setting_update);
        // Cast to DotTextView so refreshUpdateBadge can show a dot next to the title when a newer
        // version is recorded.
        updateTitle = (DotTextView) updateItem.findViewById(R.id.setting_item_title);
        updateDivider = updateItem.findViewById(R.id.setting_item_divide);

        aboutItem = findViewById(R.id.setting_about);
        aboutTitle = (TextView) aboutItem.findViewById(R.id.setting_item_title);

        View defaultBrowserItem = findViewById(R.id.setting_default_browser);
        defaultBrowserTitle = (TextView) defaultBrowserItem.findViewById(R.id.setting_item_title);
        // The listener goes on the inner button, not on this parent, so reset clicks arrive with
        // the id setting_button_title.
        final View resetButtonParent = findViewById(R.id.setting_reset);
        resetButton = (Button)resetButtonParent.findViewById(R.id.setting_button_title);

        // Divider views that have no field are hidden here. The ones kept in fields are recoloured
        // later by applyDividerColors.
        quitePromptItem.findViewById(R.id.setting_item_divide).setVisibility(View.GONE);
        clearDataItem.findViewById(R.id.setting_item_divide).setVisibility(View.GONE);

        aboutItem.findViewById(R.id.setting_item_divide).setVisibility(View.GONE);


        // The update row shows no arrow, and its divider is forced visible whatever the shared
        // layout sets.
        updateItem.findViewById(R.id.setting_item_arrow).setVisibility(View.GONE);
        updateItem.findViewById(R.id.setting_item_divide).setVisibility(View.VISIBLE);

        searchEngineContent.setVisibility(View.VISIBLE);
        searchEngineArraw.setVisibility(View.VISIBLE);
        fontSizeContent.setVisibility(View.VISIBLE);
        fontSizeArraw.setVisibility(View.VISIBLE);

        // Every row shares settingsClickListener, which switches on the clicked view's id, so each
        // row's root id must match a case there or the click does nothing.
        webeyeItem.setOnClickListener(settingsClickListener);
        searchEngineItem.setOnClickListener(settingsClickListener);
        fontSizeItem.setOnClickListener(settingsClickListener);
        crashRecoveryItem.setOnClickListener(settingsClickListener);
        clearDataItem.setOnClickListener(settingsClickListener);
        messageItem.setOnClickListener(settingsClickListener);
        quitePromptItem.setOnClickListener(settingsClickListener);
        defaultBrowserItem.setOnClickListener(settingsClickListener);
        aboutItem.setOnClickListener(settingsClickListener);
        feedbackItem.setOnClickListener(settingsClickListener);
        updateItem.setOnClickListener(settingsClickListener);
        resetButton.setOnClickListener(settingsClickListener);
    }

    /**
     * Brings the quit-prompt switch back in line with the stored flag; resetSettings calls it
     * after defaults are written.
     */
    private void refreshQuitePromptCheck() {
        boolean b = PreferenceUtil.isQuitPromptEnabled();
        quitePromptCheckBox.setChecked(b);
    }
    /**
     * Started for a result so that onActivityResult can close this screen too when About returns
     * RESULT_OK.
     */
    private void openAbout() {
        EventTracker.onEvent(context, "settings_about");
        Intent intent = new Intent(this, AboutActivity.class);
        startActivityForResult(intent, 0);
    }

    private void openMessageSettings() {
        EventTracker.onEvent(context, "settings_message");
        Intent intent = new Intent(this, MessageSettingActivity.class);
        startActivity(intent);
    }
    /**
     * Static labels are set first, then each refresh call reads the current stored state into its
     * row.
     */
    private void applyTexts() {
        webeyeTitle.setText(R.string.setting_webeye);
        searchEngineTitle.setText(R.string.setting_search_engine);
        fontSizeTitle.setText(R.string.setting_font_size);
        crashRecoveryTitle.setText(R.string.setting_crash_recovery_title);
        crashRecoverySub.setText(R.string.setting_crash_recovery_sub);
        quitePromptTitle.setText(R.string.setting_quite_prompt);
        clearDataTitle.setText(R.string.setting_clear_data);
        messageTitle.setText(R.string.setting_message);
        defaultBrowserTitle.setText(R.string.setting_default_browser);
        aboutTitle.setText(R.string.setting_about);
        feedbackTitle.setText(R.string.setting_feedback);
        updateTitle.setText(R.string.setting_update);
        resetButton.setText(R.string.setting_reset);

        refreshWebeyeCheck();
        refreshSearchEngineText();
        refreshFontSizeText();
        refreshCrashRecoveryCheck();
        refreshCrashRecoveryTip();
        refreshQuitePromptCheckState();
        refreshUpdateBadge();
    }

    /**
     * Shows the update row's dot only while the preferences record that a newer version exists.
     */
    private void refreshUpdateBadge() {
        boolean b = PreferenceUtil.hasNewVersion();
        updateTitle.setIsShow(b);
    }
    private void refreshWebeyeCheck() {
        boolean enable = isWebeyeEnabled();
        webeyeCheckBox.setChecked(enable);
    }

    private boolean isWebeyeEnabled() {
        // Defaults to true, so webeye counts as on when the key has never been written.
        return PreferenceUtil.getBoolean("key_setting_webeye", true);
    }
    private void refreshSearchEngineText() {
        searchEngineContent.setText(SettingsHelper.getSearchEngineName());
    }

    private void refreshFontSizeText() {
        fontSizeContent.setText(SettingsHelper.getFontSizeName());
    }
    private void refreshCrashRecoveryCheck() {
        boolean enable = isCrashRecoveryEnabled();
        crashRecoveryCheckBox.setChecked(enable);
    }

    private void refreshQuitePromptCheckState() {
        boolean b = PreferenceUtil.isQuitPromptEnabled();
        quitePromptCheckBox.setChecked(b);
    }
    private boolean isCrashRecoveryEnabled() {
        return PreferenceUtil.isCrashRecoveryEnabled();
    }

    /**
     * The dot marks crash recovery as new until the user first toggles it; toggleCrashRecovery
     * clears the stored flag.
     */
    private void refreshCrashRecoveryTip() {
        boolean flag = PreferenceUtil.isCrashRecoveryNew();
        crashRecoveryTitle.setIsShow(flag);
    }
    private void onFontSizeChanged(int fontSize) {

    }

    /**
     * Night mode is handled first; its repaint is posted and runs 500 ms later, after all the
     * synchronous writes below. Each refresh call reads stored values, so it has to follow its
     * write. For example, refreshSearchEngineText comes after setSearchEngine(0), and
     * refreshFontSizeText comes after setFontSize(1).
     */
    private void resetSettings() {
        resetThemeIfDark();
        PreferenceUtil.resetSettings();
        SettingsHelper.setSearchEngine(0);
        refreshWebeyeCheck();
        refreshSearchEngineText();
        SettingsHelper.setFontSize(1);
        refreshCrashRecoveryCheck();
        onFontSizeChanged(1);
        refreshFontSizeText();
        resetReadFlags();
        refreshQuitePromptCheck();
        StorageUtil.showToast(this, R.string.reset_default_setting_msg);
    }

    /**
     * Only acts in night mode, where toggling returns the app to light mode. Colours here are
     * repainted later rather than at once.
     */
    private void resetThemeIfDark() {
        final boolean dark = isDarkTheme();
        if (dark) {
            ThemeManager.getInstance().toggleNightMode(context);
            refreshThemeDelayed();
        }
    }

    private void refreshThemeDelayed() {
        // A Handler created without arguments posts to the current thread's looper; this is
        // reached from a click callback, so applyTheme runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyTheme();
            }
        }, RESET_DELAY_MS);
    }
    /**
     * Sets every index of the array returned by getReadFlags to true. The array's length alone
     * decides how many indices are set, and an empty array changes nothing.
     */
    private void resetReadFlags() {
        final boolean[] flags = SettingsHelper.getReadFlags();
        for (int i = 0; i < flags.length; i++) {
            SettingsHelper.setReadFlag(i, true);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // hasChanged compares the configuration still held by the resources with the incoming one.
        boolean themeChanged = ConfigChangeChecker.getInstance().hasChanged(getResources().getConfiguration(), newConfig);
        if (themeChanged) {
            onThemeChanged();
        }
    }

    private void onThemeChanged() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child result of RESULT_OK closes settings as well; requestCode is not checked, and
        // About is the only screen started for a result here.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each apply method reads isDarkTheme itself, so all of them follow the night-mode state
     * current when this runs.
     */
    private void applyTheme() {
        applyBackground();
        applyItemBackgrounds();
        applyAppBarImage();
        applySwitchStyle();
        applyDividerColors();
        applyTitleColors();
        applyContentColors();
        applyDescribeColors();
    }
    /**
     * The page root gets the page background, while the app bar takes the row colour, which is
     * white in light mode.
     */
    private void applyBackground() {
        int rootBgColor = R.color.setting_bgcolor;
        int itemBgColor = R.color.white;
        boolean dark = isDarkTheme();
        if (dark) {
            rootBgColor = R.color.nomal_page_bg_dark;
            itemBgColor = R.color.nomal_page_btn_nomal_dark;
        }
        settingRoot.setBackgroundResource(rootBgColor);
        appBarRoot.setBackgroundResource(itemBgColor);
    }
    private void applyItemBackgrounds() {
        boolean dark = isDarkTheme();
        int appPress = dark ? R.drawable.app_bar_selector_dark : R.drawable.app_bar_selector;
        appBarTitleParent.setBackgroundResource(appPress);
        int settingItemId = R.drawable.setting_item_selector;
        if (dark) {
            settingItemId = R.drawable.setting_item_selector_dark;
        }
        // The selector goes on each row's inner setting_item_layout view, so every listed row's
        // layout must contain that id or this line throws.
        webeyeItem.findViewById(R.id.setting_item_layout).setBackgroundResource(settingItemId);
        searchEngineItem.findViewById(R.id.setting_item_layout).setBackgroundResource(settingItemId);
        fontSizeItem.findViewById(R.id.setting_item_layout).setBackgroundResource(settingItemId);
        crashRecoveryItem.findViewById(R.id.setting_item_layout).setBackgroundResource(settingItemId);
        clearDataItem.findViewById(R.id.setting_item_layout).setBackgroundResource(settingItemId);
        messageItem.findViewById(R.id.setting_item_layout).setBackgroundResource(settingItemId);
        quitePromptItem.findViewById(R.id.setting_item_layout).setBackgroundResource(settingItemId);
        feedbackItem.findViewById(R.id.setting_item_layout).setBackgroundResource(settingItemId);
        updateItem.findViewById(R.id.setting_item_layout).setBackgroundResource(settingItemId);
        aboutItem.findViewById(R.id.setting_item_layout).setBackgroundResource(settingItemId);
        resetButton.setBackgroundResource(settingItemId);
    }
    /*根据主题设置返回按钮为深色或者浅色*/
    private void applyAppBarImage() {
        final boolean en = isDarkTheme();
        int backId = en ? R.drawable.app_bar_back_dark : R.drawable.app_bar_back;
        appBarImage.setImageResource(backId);
    }

    private void applySwitchStyle() {
        int switchId = R.drawable.switch_selector;
        final boolean dark = isDarkTheme();
        if (dark) {
            switchId = R.drawable.switch_selector_dark;
        }
        webeyeCheckBox.setButtonDrawable(switchId);
        crashRecoveryCheckBox.setButtonDrawable(switchId);
        quitePromptCheckBox.setButtonDrawable(switchId);
        /*夜间模式下开关半透明*/
        float pressAlpha = 1.0f;
        if (isDarkTheme()) {
            pressAlpha = 0.5f;
        }
        // At 0.5 the switches draw half transparent in night mode and fully opaque otherwise.
        webeyeCheckBox.setAlpha(pressAlpha);
        crashRecoveryCheckBox.setAlpha(pressAlpha);
        quitePromptCheckBox.setAlpha(pressAlpha);
    }

    /**
     * Colours the seven dividers kept in fields; the dividers hidden in initItems are not touched.
     */
    private void applyDividerColors() {
        final boolean nightEn = isDarkTheme();
        int dividerId = R.color.setting_item_divider;
        if (nightEn) {
            dividerId = R.color.listview_divider_dark;
        }
        webeyeDivider.setBackgroundResource(dividerId);
        searchEngineDivider.setBackgroundResource(dividerId);
        fontSizeDivider.setBackgroundResource(dividerId);
        crashRecoveryDivider.setBackgroundResource(dividerId);
        messageDivider.setBackgroundResource(dividerId);
        feedbackDivider.setBackgroundResource(dividerId);
        updateDivider.setBackgroundResource(dividerId);
    }

    /**
     * The title colour also goes to the crash-recovery subtitle, not only the app bar title.
     */
    private void applyTitleColors() {
        int textColor = R.color.title_textcolor;
        final boolean nightEn = isDarkTheme();
        if (nightEn) {
            textColor = R.color.app_bar_text_color_dark;
        }
        appBarTitle.setTextColor(resolveColor(textColor));
        crashRecoverySub.setTextColor(resolveColor(textColor));
    }

    /**
     * Row titles and the reset button text all share one colour, switched between the light and
     * dark resources.
     */
    private void applyContentColors() {
        int textColor = R.color.content_textcolor;
        final boolean nightEn = isDarkTheme();
        if (nightEn) {
            textColor = R.color.content_text_color_dark;
        }
        webeyeTitle.setTextColor(resolveColor(textColor));
        searchEngineTitle.setTextColor(resolveColor(textColor));
        fontSizeTitle.setTextColor(resolveColor(textColor));
        crashRecoveryTitle.setTextColor(resolveColor(textColor));
        clearDataTitle.setTextColor(resolveColor(textColor));
        messageTitle.setTextColor(resolveColor(textColor));
        quitePromptTitle.setTextColor(resolveColor(textColor));
        feedbackTitle.setTextColor(resolveColor(textColor));
        updateTitle.setTextColor(resolveColor(textColor));
        aboutTitle.setTextColor(resolveColor(textColor));
        resetButton.setTextColor(resolveColor(textColor));
    }

    /**
     * Sets the value text shown on the right of the search-engine and font-size rows; in night
     * mode it uses the same dark colour as the row titles.
     */
    private void applyDescribeColors() {
        int textColor = R.color.discribe_textcolor;
        final boolean nightEn = isDarkTheme();
        if (nightEn) {
            textColor = R.color.content_text_color_dark;
        }
        searchEngineContent.setTextColor(resolveColor(textColor));
        fontSizeContent.setTextColor(resolveColor(textColor));
    }


    private boolean isDarkTheme() {
        return ThemeManager.getInstance().isNightMode();
    }

    /**
     * Converts a colour resource id into a colour value, because setTextColor(int) expects the
     * value, not the id.
     */
    private int resolveColor(int colorId) {
        return context.getResources().getColor(colorId);
    }
    /*返回按键的点击事件*/
    private View.OnClickListener appBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           // Only the title area is given this listener, so the check passes for every click it
           // receives; the cast works because context is this activity.
           int vId = v.getId();
            if (vId == R.id.app_bar_title_parent) {
                ((Activity)context).finish();
            }
        }
    };
    /*设置项的监听事件*/
    private View.OnClickListener settingsClickListener = new View.OnClickListener() {
        // The dialog callbacks are created once with the listener and reused each time a dialog
        // opens.
        private ShortcutCallback searchEngineCallback = new ShortcutCallback() {
            @Override
            public void onSelected(int i) {
                // i is the index picked in the dialog; it is stored first so that the refresh
                // reads the new engine name.
                SettingsHelper.setSearchEngine(i);
                refreshSearchEngineText();
            }
        };
        private ShortcutCallback fontSizeCallback = new ShortcutCallback() {
            @Override
            public void onSelected(int index) {
                // The chosen index goes to tracking as text; for example, index 2 is sent as "2".
                EventTracker.onEvent(context, "settings_wordsize_change", String.valueOf(index));
                SettingsHelper.setFontSize(index);
                refreshFontSizeText();
                onFontSizeChanged(index);
            }
        };
        // Reset overrides ShortcutCallback's onClick(View) rather than onSelected; the view
        // argument is ignored and resetSettings runs directly.
        public ShortcutCallback resetCallback = new ShortcutCallback() {
            @Override
            public void onClick(View paramAnonymousView) {
                resetSettings();
            }
        };
        @Override
        public void onClick(View v) {
            // The reset case matches setting_button_title because the listener sits on the button
            // inside setting_reset, not on the row.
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
                case R.id.setting_clear_data:
                    clearData();
                    break;
                case R.id.setting_default_browser:
                    setDefaultBrowser();
                    break;
                case R.id.setting_quite_prompt:
                    toggleQuitePrompt();
                    break;
                case R.id.setting_feedback:
                    openFeedback();
                    break;
                case R.id.setting_message:
                    openMessageSettings();
                    break;
                case R.id.setting_update:
                    checkUpdate();
                    break;
                case R.id.setting_about:
                    openAbout();
                    break;
                case R.id.setting_button_title:
                    openRecovery();
                    break;
                default:
                    break;
            }
        }
        private void toggleWebeye() {
            // The new value is taken from the stored preference rather than the checkbox, so the
            // two are resynced on every toggle.
            boolean enable = !isWebeyeEnabled();
            webeyeCheckBox.setChecked(enable);
            PreferenceUtil.putBoolean("key_setting_webeye", enable);
            if (enable) {
                EventTracker.onEvent(context, "adblock_on");
            } else {
                EventTracker.onEvent(context, "adblock_off");
            }
        }

        private void openSearchEngine() {
            EventTracker.onEvent(context, "settings_searchengine_show");
            DialogUtil.showSearchEngineDialog(context, searchEngineCallback);
        }

        private void openFontSize() {
            EventTracker.onEvent(context, "settings_wordsize_show");
            DialogUtil.showFontSizeDialog(context, fontSizeCallback);
        }

        // The first toggle also clears the "new" flag and hides the dot, so the dot does not come
        // back. The new enabled value is the opposite of what isCrashRecoveryEnabled reports.
        private void toggleCrashRecovery() {
            boolean b = PreferenceUtil.isCrashRecoveryNew();
            if (b) {
                PreferenceUtil.setCrashRecoveryNew(false);
                crashRecoveryTitle.setIsShow(false);
            }
            boolean e = !isCrashRecoveryEnabled();
            crashRecoveryCheckBox.setChecked(e);
            PreferenceUtil.putBoolean("key_setting_crash_recovery_value", e);
        }
        private void toggleQuitePrompt() {
            // b holds the old value, so the event sends "0" when the prompt is turned off and "1"
            // when it is turned on.
            boolean b = PreferenceUtil.isQuitPromptEnabled();
            quitePromptCheckBox.setChecked(!b);
            PreferenceUtil.setQuitPromptEnabled(!b);
            /*埋点事件*/
            if (b) {
                EventTracker.onEvent("settings_quite_switch", "0");
            } else {
                EventTracker.onEvent("settings_quite_switch", "1");
            }
        }
        private void clearData() {
            EventTracker.onEvent(context, "settings_cleardata_show");
            Intent intent = new Intent(context,ClearDataActivity.class);
            // context is this activity, so the clear-data screen opens on top of settings.
            context.startActivity(intent);
        }

        private void setDefaultBrowser() {
            EventTracker.onEvent(context, "settings_default_browser");
        }
        private void checkUpdate() {
            UpgradeManager.getInstance().checkUpdate(context);
        }
        private void openFeedback() {
            Map<String,String> map = new HashMap<>();
            // The feedback screen's UI options are filled in and set first, then the screen is
            // opened. themeColor is the resolved colour value written as a decimal string.
            map.put("themeColor",String.valueOf(getResources().getColor(R.color.search_bg)));
            map.put("pageTitle", getResources().getString(R.string.setting_feedback));
            map.put("hideLoginSuccess","true");

            map.put("avatar","http://cdn.example/user/user.png");
            map.put("toAvatar","http://cdn.example/user/customer_service.png");
            FeedbackAPI.setUICustomInfo(map);
            FeedbackAPI.openFeedbackActivity(context);
            EventTracker.onEvent(context, "settings_feedback");

        }

        // Reset goes through a confirmation dialog, and resetSettings runs only from that dialog's
        // callback.
        private void openRecovery() {
            EventTracker.onEvent(context, "settings_recovery");
            DialogUtil.showResetDialog(context, resetCallback);
        }
    };
}
