/*
 * Runs the settings screen for push messages, made of a title bar and one checkbox row. The
 * checkbox starts from BrowserSettings2.isMessageSwitch. Tapping the row flips it, stores the new
 * value, enables or disables push through PushAgent, and logs a "settings_push_switch" event
 * labelled "1" for on and "0" for off. Tapping the title bar closes the screen.
 */
package com.xp.browser.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.Statistics2;

/**
 * 消息开关设置页面
 *
 */
public class MessageSettingActivity extends LYActivity {

    private View statusBarView;//状态栏占位符
    private View titleBar;//导航栏
    private TextView titleText;
    private View messageItem;
    private TextView pushTitleText;
    private CheckBox pushCheckBox;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.app_bar_title_parent) {//标题
                finish();
            }
            else if(id == com.xp.browser.R.id.setting_message) {//推送消息开关
                // checked holds the state from before the tap, so every branch below acts on its
                // opposite.
                boolean checked = pushCheckBox.isChecked();
                pushCheckBox.setChecked(!checked);
                BrowserSettings2.setMessageSwitch(!checked);
                if(checked){
                    //禁用推送
                    PushAgent.getInstance(MessageSettingActivity.this).disable(umengCallback);
                } else {
                    //开启推送
                    PushAgent.getInstance(MessageSettingActivity.this).enable(umengCallback);
                }

                //统计,表示原值为打开状态，现在要关闭推送
                if(checked){
                    Statistics2.onEventWithLabel("settings_push_switch", "0");
                }
                //统计,表示原值为关闭状态，现在要打开推送
                else {
                    Statistics2.onEventWithLabel("settings_push_switch", "1");
                }
            }
        }
    };

    /**
     * Both callbacks are empty, so the checkbox and the stored setting change whatever result the
     * push service reports.
     */
    private IUmengCallback umengCallback = new IUmengCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(String s, String s1) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager themeManager = ThemeManager.getInstance();
        themeManager.applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);

        // Despite its name, this method does all view setup. It must run after super.onCreate,
        // which has set the content view and computed statusBarHeight.
        initStatusBarHeight();
    }

    private void initStatusBarHeight() {
        statusBarView = findViewById(R.id.status_bar_view_layout);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        statusBarView.setLayoutParams(layoutParams);

        messageItem = findViewById(R.id.setting_message);
        titleBar = findViewById(R.id.app_bar_title_parent);
        titleText = (TextView) titleBar.findViewById(R.id.app_bar_title);
        pushTitleText = (TextView) findViewById(R.id.webeye_title);
        pushCheckBox = (CheckBox) findViewById(R.id.webeye_checkbox);

        //隐藏消息部分的分割线
        View itemDivide = findViewById(R.id.setting_item_divide);
        // The divider inside the single message row is hidden because no item follows it.
        itemDivide.setVisibility(View.GONE);

        titleText.setText(R.string.setting_message);
        pushTitleText.setText(getResources().getString(R.string.push_message));
        pushCheckBox.setChecked(BrowserSettings2.isMessageSwitch());

        titleBar.setOnClickListener(clickListener);
        messageItem.setOnClickListener(clickListener);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_setting;
    }
}
