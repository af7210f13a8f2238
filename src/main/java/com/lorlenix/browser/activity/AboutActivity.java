/*
 * Shows the app's about screen: a version row filled from the installed package's version name, a
 * product-description row that opens ProductDescriptionActivity, and a website row whose shown URL
 * is opened in the browser before the screen closes with RESULT_OK. onCreate applies the theme,
 * inflates the layout and calls initViews. initViews looks up the rows, adjusts their chrome,
 * fills the texts through bindTexts and attaches one shared click listener, which dispatches on
 * the clicked view's id. Tapping the title bar area just finishes the activity.
 */
package com.lorlenix.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.browser.R;
import com.lorlenix.browser.controller.BrowserController;
import com.lorlenix.browser.controller.ThemeManager;
import com.lorlenix.browser.utils.EventTracker;

/**
 * 关于
 */
public class AboutActivity extends LYActivity {

    private View appBarTitleParent;
    private TextView appBarTitle;
    private View versionItem;
    private View produceItem;
    private View websiteItem;
    private TextView versionTitle;
    private TextView produceTitle;
    private TextView websiteTitle;
    private ImageView versionArrow;
    private ImageView websiteArrow;
    private TextView versionContent;
    private TextView websiteUrl;
    private View divider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView, so the layout is inflated after it takes
        // effect.
        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);

        setContentView(R.layout.activity_about_lybrowser);
        initViews();
    }

    private void initViews() {

        appBarTitleParent = findViewById(R.id.app_bar_title_parent);
        appBarTitle = (TextView) appBarTitleParent.findViewById(R.id.app_bar_title);

        versionItem = findViewById(R.id.about_version);
        produceItem = findViewById(R.id.about_produce);
        websiteItem = findViewById(R.id.about_url);

        // The three rows reuse one item layout, so the same child ids are looked up inside each
        // row rather than on the whole window.
        versionTitle = (TextView) versionItem.findViewById(R.id.setting_item_title);
        produceTitle = (TextView) produceItem.findViewById(R.id.setting_item_title);
        websiteTitle = (TextView) websiteItem.findViewById(R.id.setting_item_title);

        versionArrow = (ImageView) versionItem.findViewById(R.id.setting_item_arrow);
        websiteArrow = (ImageView) websiteItem.findViewById(R.id.setting_item_arrow);

        versionContent = (TextView) versionItem.findViewById(R.id.setting_item_content);
        websiteUrl = (TextView) websiteItem.findViewById(R.id.setting_item_content);

        // On the website row the divider is removed, and both arrows are made INVISIBLE, which
        // hides them but keeps their space; the product row's arrow is left as the layout has it.
        divider = websiteItem.findViewById(R.id.setting_item_divide);
        divider.setVisibility(View.GONE);
        versionArrow.setVisibility(View.INVISIBLE);
        websiteArrow.setVisibility(View.INVISIBLE);

        bindTexts();

        // The version row gets no listener, so only the title bar, product and website rows react
        // to taps.
        appBarTitleParent.setOnClickListener(clickListener);
        produceItem.setOnClickListener(clickListener);
        websiteItem.setOnClickListener(clickListener);
    }

    private void bindTexts() {
        appBarTitle.setText(R.string.setting_about);

        versionTitle.setText(getString(R.string.version));
        produceTitle.setText(getString(R.string.produce));
        websiteTitle.setText(getString(R.string.official_website));
        showVersion();
        
        websiteUrl.setText(getString(R.string.official_website_url));
        websiteUrl.setTextColor(getResources().getColor(R.color.blue));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.app_bar_title_parent) {
                finish();
            } else if (v.getId() == R.id.about_produce) {
                EventTracker.trackAction("settings_about_info");
                Intent intent = new Intent(AboutActivity.this, ProductDescriptionActivity.class);
                startActivity(intent);
                EventTracker.trackEvent(AboutActivity.this, "produce_description");
            } else if (v.getId() == R.id.about_url) {
                EventTracker.trackAction("settings_about_website");
                // The URL opened is whatever text the row currently shows, which bindTexts sets
                // from official_website_url.
                BrowserController.getInstance().openUrl(websiteUrl.getText().toString());
                Intent intent = new Intent();
                // RESULT_OK with an empty intent is delivered to the caller only if it started
                // this screen for a result.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    };

    private void showVersion() {
        try {
            // Flags 0 request no extra package details; only versionName is read.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionContent.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
