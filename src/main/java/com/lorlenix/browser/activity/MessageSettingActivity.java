/*
 * Settings screen with a single push-message switch. Tapping the row flips the checkbox, stores
 * the new value in preferences, asks the push manager to apply it and records the choice as an
 * event; tapping the title bar closes the screen.
 */
package com.lorlenix.browser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorlenix.browser.R;
import com.lorlenix.browser.controller.ThemeManager;
import com.lorlenix.browser.utils.EventTracker;
import com.lorlenix.browser.utils.PreferenceUtil;
import com.umeng.message.PushAgent;

public class MessageSettingActivity extends LYActivity {

	private View messageItem;
	private TextView webeyeTitle;
	private TextView titleText;
	private CheckBox pushCheckBox;
	private View titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);

		setContentView(R.layout.activity_message_setting);
		initViews();
	}

	private void initViews() {
		messageItem = findViewById(R.id.setting_message);
		titleBar = findViewById(R.id.app_bar_title_parent);
		titleText = (TextView) titleBar.findViewById(R.id.app_bar_title);

		webeyeTitle = (TextView) findViewById(R.id.webeye_title);
		pushCheckBox = (CheckBox) findViewById(R.id.webeye_checkbox);
		findViewById(R.id.setting_item_divide).setVisibility(View.GONE);
		titleText.setText(R.string.setting_message);

		webeyeTitle.setText(getResources().getString(R.string.push_message));
		// The checkbox starts from the stored preference.
		pushCheckBox.setChecked(PreferenceUtil.isPushEnabled());
		// clickListener is a field initializer, so it already exists when onCreate calls
		// initViews, even though it is declared below.
		titleBar.setOnClickListener(clickListener);
		messageItem.setOnClickListener(clickListener);
	}

	// title点击和某一webeye选项的点击事件
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean isChecked;
			switch (v.getId()) {
			case R.id.app_bar_title_parent:
				finish();
				break;
			case R.id.setting_message:
				// isChecked holds the state before the tap, and the stored value is its inverse.
				// An unchecked box becomes enabled and logs "1"; a checked box becomes disabled
				// and logs "0". updatePushState runs after the preference is written.
				isChecked = pushCheckBox.isChecked();
				pushCheckBox.setChecked(!isChecked);
				PreferenceUtil
						.setPushEnabled(isChecked ? false : true);
				com.lorlenix.browser.extended.push.PushManager
						.getInstance().updatePushState(PushAgent.getInstance(MessageSettingActivity.this));
				if (isChecked) {
					EventTracker.onEvent("settings_push_switch", "0");
				} else {
					EventTracker.onEvent("settings_push_switch", "1");

				}
				break;

			default:
				break;
			}
		}
	};

}
