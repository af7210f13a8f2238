/*
 * The bottom toolbar view: it registers with the app config manager, connects the bottom menu
 * listener, and restyles its divider, background, window-count text and five buttons when the
 * theme is applied. Each styling step picks a dark or light resource through isDarkTheme, which
 * returns false, so the light resources are used. Showing and hiding go through the main
 * controller's bottom bar, and the menu key toggles the bottom menu.
 */
package com.xp.browser.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import com.xp.browser.R;
import com.xp.browser.controller.AppConfigManager;
import com.xp.browser.controller.MainController;
import com.xp.browser.locale.LocaleHelper;

/**
 * 底部的 ToolBar 底部控制器 （包含首页、加载的标签页数量等）
 */
public class ToolBarView extends BaseTopView {
    public ToolBarView(Context context, View anchorView){
        super(context);
        AppConfigManager.getInstance().registerListener(this);
        setupView(anchorView);
    }

    @Override
    protected void setupView(View anchorView){
        // The listener is attached after the base setup, so bottomMenu must already exist by then.
        super.setupView(anchorView);
        bottomMenu.setOnBottomMenuChangeListener(bottomMenuChangeListener);
    }

    @Override
    public View getView(){ return rootView;}

    @Override
    public void setVisible(boolean visible){
        // rootView visibility is not changed here. The controller shows or hides the whole bottom
        // bar.
        if (visible) {
            MainController.getInstance().getController().showBottomBar();
        } else {
            MainController.getInstance().getController().hideBottomBar();
        }
    }

    @Override
    public void applyTheme(){
        // Each step checks isDarkTheme on its own, so the steps do not depend on their order.
        applyDividerTheme();
        applyBackground();
        applyWindowCountColor();
        applyButtonBackgrounds();
        applyButtonImages();
    }

    /**
     * 应用底部栏分割线的主题
     */
    private void applyDividerTheme(){
        int dividerResId = isDarkTheme() ? R.color.browser_bottom_divider_dark : R.color.setting_item_divider;
        rootView.findViewById(R.id.tool_bar_top_divider).setBackgroundResource(dividerResId);
    }

    /**
     * 应用底部栏的背景
     */
    private void applyBackground(){
        int bgResId = isDarkTheme() ? R.color.navigation_menu_bg_dark : R.color.top_bar_bg;
        rootView.setBackgroundResource(bgResId);
    }

    /**
     * 应用窗口计数颜色
     */
    private void applyWindowCountColor(){
        // The light list loads first and is replaced only for the dark theme. A null result leaves
        // the current text colour unchanged.
        ColorStateList csl = loadColorStateList(R.color.bottom_bar_windows_count_text);
        if (isDarkTheme()) {
            csl = loadColorStateList(R.color.bottom_bar_windows_count_text_dark);
        }
        if(csl != null){
            windowsCountText.setTextColor(csl);
        }

    }

    /**
     * 应用按钮的背景
     */
    private void applyButtonBackgrounds(){
        // All five buttons share one selector background.
        int backgroundResId = isDarkTheme() ? R.drawable.app_bar_selector_dark_less : R.drawable.app_bar_selector;
        backButton.setBackgroundResource(backgroundResId);
        forwardButton.setBackgroundResource(backgroundResId);
        menuButton.setBackgroundResource(backgroundResId);
        homeButton.setBackgroundResource(backgroundResId);
        windowsButton.setBackgroundResource(backgroundResId);
    }

    /**
     * 应用主题的时候，应用按钮的图标
     */
    private void applyButtonImages(){
        int backButtonResId;
        int forwardButtonResId;
        int menuBtnResId;
        int homeButtonResId;
        int windowsResId;
        if (isDarkTheme()) {
            backButtonResId = R.drawable.tool_bar_back_selector_dark;
            forwardButtonResId = R.drawable.tool_bar_forward_selector_dark;
            // The menu button uses a level-list drawable, so its image can change with the
            // drawable level.
            menuBtnResId = R.drawable.tool_bar_menu_bg_level_list_dark;
            homeButtonResId = R.drawable.tool_bar_home_dark;
            windowsResId = R.drawable.tool_bar_windows_selector_dark;
        }else {
            backButtonResId = R.drawable.tool_bar_back_selector;
            forwardButtonResId = R.drawable.tool_bar_forward_selector;
            menuBtnResId = R.drawable.tool_bar_menu_bg_level_list;
            homeButtonResId = R.drawable.tool_bar_home;
            windowsResId = R.drawable.tool_bar_windows_selector;
        }
        backButton.setImageResource(backButtonResId);
        forwardButton.setImageResource(forwardButtonResId);
        menuButton.setImageResource(menuBtnResId);
        homeButton.setImageResource(homeButtonResId);
        windowsButton.setImageResource(windowsResId);
    }

    @Override
    public void onHide(){

    }

    @Override
    public void onShow(){

    }

    @Override
    protected void inflateView(){
        // With a null parent, the layout's root layout parameters are not applied until the view
        // is added to a container.
        rootView = (RelativeLayout) inflater.inflate(R.layout.tool_bar, null);
    }

    @Override
    public void applyConfiguration(Configuration newConfig){
        super.applyConfiguration(newConfig);
        updateResources(newConfig);
    }

    private void updateResources(Configuration newConfig){
        // Compares the locale of the context's current configuration with newConfig through
        // LocaleHelper.
        Resources oldRes = context.getResources();
        Configuration oldConf = oldRes.getConfiguration();
        LocaleHelper.getInstance().isSameLocale(oldConf, newConfig);
    }

    private ColorStateList loadColorStateList(int resId){
        // Uses the Resources overload without a theme, so theme attributes in the colour list are
        // not resolved.
        return context.getResources().getColorStateList(resId);
    }

    private boolean isDarkTheme(){
        // Returns false, so every apply step chooses the light resources.
        return false;
    }

    @Override
    public void onMenuPressed(){ toggleBottomMenu();}

    public final View getToolBarView(){return rootView;}
}
