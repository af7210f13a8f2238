/*
 * Shows the about screen: a themed page with a title bar that goes back, a version row filled from
 * the installed package, and two rows that open the terms and privacy pages in WebViewActivity.
 * onCreate applies the theme, then initStatusBarHeight finds every view, hides the row parts that
 * do not apply, fills the texts and attaches one shared click listener that dispatches on view id.
 */
package com.xp.browser.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.utils.Statistics2;

public class AboutActivity extends LYActivity{

    private View statusBarView;
    private View appBarTitleParent;
    private TextView appBarTitle;

    private View versionItem;
    private View protocolItem;
    private View privacyItem;


    private TextView versionTitle;
    private TextView protocolTitle;
    private TextView privacyTitle;

    private ImageView versionArrow;
    private ImageView privacyArrow;

    private TextView versionText;

    private View divider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        initStatusBarHeight();
    }

    /**
     * Sets up the whole screen. It sizes the status bar spacer to statusBarHeight from the base
     * activity, then looks up each row and the views inside it. The three rows share child ids, so
     * each title, arrow and content view is found through its own row view rather than through the
     * activity.
     */
    private void initStatusBarHeight() {
        statusBarView = findViewById(R.id.status_bar_view_layout);
        ViewGroup.LayoutParams headLayoutParams = statusBarView.getLayoutParams();
        headLayoutParams.height = statusBarHeight;
        statusBarView.setLayoutParams(headLayoutParams);

        appBarTitleParent = findViewById(R.id.app_bar_title_parent);
        appBarTitle = (TextView) appBarTitleParent.findViewById(R.id.app_bar_title);

        versionItem = findViewById(R.id.about_version);
        protocolItem = findViewById(R.id.about_produce);
        privacyItem = findViewById(R.id.about_url);

        versionTitle = (TextView) versionItem.findViewById(R.id.setting_item_title);
        protocolTitle = (TextView) protocolItem.findViewById(R.id.setting_item_title);
        privacyTitle = (TextView) privacyItem.findViewById(R.id.setting_item_title);

        versionArrow = (ImageView) versionItem.findViewById(R.id.setting_item_arrow);
        privacyArrow = (ImageView) privacyItem.findViewById(R.id.setting_item_arrow);

        versionText = (TextView) versionItem.findViewById(R.id.setting_item_content);

        divider = privacyItem.findViewById(R.id.setting_item_divide);
        divider.setVisibility(View.GONE);
        // The version row keeps its arrow INVISIBLE rather than GONE, so it still takes its space.
        // The row gets no click listener below.
        versionArrow.setVisibility(View.INVISIBLE);
        // Texts are bound only after every view reference above is assigned, since bindTexts
        // writes to them.
        bindTexts();

        appBarTitleParent.setOnClickListener(clickListener);
        protocolItem.setOnClickListener(clickListener);
        privacyItem.setOnClickListener(clickListener);

    }

    private void bindTexts() {
        appBarTitle.setText(R.string.setting_about);

        versionTitle.setText(getString(R.string.version));
        protocolTitle.setText(getString(R.string.yhxy));
        privacyTitle.setText(getString(R.string.yszc));
        showVersionName();
    }

    /**
     * Reads versionName of this app's own package. If the lookup fails, the exception is only
     * printed and the row keeps whatever text the layout gave it.
     */
    private void showVersionName() {
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName;
            versionText.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the title bar, the terms row and the privacy row are registered, so the version row
     * never reaches this listener. Each link row logs its own statistics event before starting
     * WebViewActivity with the page address as the intent data.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.app_bar_title_parent) {
                finish();
            } else if (v.getId() == R.id.about_produce) {
                Statistics2.onEvent("settings_about_info");
                Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                intent.setData(Uri.parse("http://portal.example/static/protocol/terms.html"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (v.getId() == R.id.about_url) {
                Statistics2.onEvent("settings_about_website");
                Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                intent.setData(Uri.parse("http://portal.example/static/protocol/privacy.html"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_lybrowser;
    }
}
