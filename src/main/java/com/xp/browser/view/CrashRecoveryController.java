/*
 * Shows a banner that reopens a saved list of tabs and hides itself after DISMISS_DELAY_MS. show()
 * stores the CrashRecoveryTabInfo, makes the layout visible and starts the auto-hide timer. A tap
 * on the title reopens each saved URL, and a tap on the close icon only hides the banner. show(),
 * both tap paths and nothing else call MainController.stopMonitor(). updateTheme() swaps the close
 * icon and the background and divider colours by night mode.
 */
package com.xp.browser.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.utils.Statistics2;

import java.util.List;

public class CrashRecoveryController {

	private TextView titleView;
	private ImageView closeButton;
	private ViewGroup layout;
	private View divider;
	private CrashRecoveryTabInfo tabInfo;
	private Runnable hideRunnable;

	private static int DISMISS_DELAY_MS = 10000;
	public static int sVisibleCount;

	/**
	 * The passed view must contain crash_recovery_layout, and the other views are looked up inside
	 * it. The title and the close icon share one listener, which picks the action by view id.
	 */
	public CrashRecoveryController(View v) {
		layout = (ViewGroup)v.findViewById(R.id.crash_recovery_layout);
		titleView = (TextView)layout.findViewById(R.id.crash_recovery_title);
		closeButton = (ImageView)layout.findViewById(R.id.crash_recovery_close);
		divider = layout.findViewById(R.id.top_view_divider);
		titleView.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);
	}

	public View getLayout() {
		return layout;
	}

	public void show(CrashRecoveryTabInfo info) {
		this.tabInfo = info;
		layout.setVisibility(View.VISIBLE);
		// Each call replaces any earlier pending hide, so the banner stays for the full 10 s.
		scheduleHide();
		MainController.getInstance().stopMonitor();
	}

	public void hide() {
		layout.setVisibility(View.GONE);
	}

	public void scheduleHide() {
		// Removing the previously posted runnable before posting a new one leaves at most one hide
		// pending, so a later call restarts the timer instead of adding a second hide.
		layout.removeCallbacks(hideRunnable);
		hideRunnable = new Runnable() {
			@Override
			public void run() {
				hide();
			}
		};
		layout.postDelayed(hideRunnable, DISMISS_DELAY_MS);
	}

	public void updateTheme() {
		// The close drawable starts as the day variant and only night mode replaces it, while the
		// background and divider colours are chosen in both branches.
		int closeRes = R.drawable.recovery_close;
		int layoutBgRes;
		int dividerColorRes;
		if (isNightMode()) {
			closeRes = R.drawable.recovery_close_dark;
			layoutBgRes = R.color.navigation_menu_bg_dark;
			dividerColorRes = R.color.browser_bottom_divider_dark;
		} else {
			layoutBgRes = R.color.white;
			dividerColorRes = R.color.setting_item_divider;
		}
		closeButton.setImageResource(closeRes);
		layout.setBackgroundResource(layoutBgRes);
		divider.setBackgroundResource(dividerColorRes);
	}

	private boolean isNightMode() {
		return ThemeManager.getInstance().isNightMode();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
				case R.id.crash_recovery_title:
					// Hiding comes first, so the banner disappears even when there is no tab info
					// or the list is empty and nothing is opened.
					hide();
					if (null == tabInfo) {
						return;
					}
					List<CrashRecoveryTabInfo.CrashRecoveryTab> tabs = tabInfo.getCrashRecoveryTabs();
					int size = tabs.size();
					if (size <= 0) {
						return;
					}
					String url;
					for (CrashRecoveryTabInfo.CrashRecoveryTab tab : tabs) {
						url = tab.getUrl();
						// An empty URL is skipped, and the tabs after it are still opened.
						if (TextUtils.isEmpty(url)) {
							continue;
						}
						// A tab flagged active is opened in a new tab, and every other tab goes
						// through openUrl.
						if (tab.getActive()) {
							MainController.getInstance().openUrlInNewTab(url);
						} else {
							MainController.getInstance().openUrl(url);
						}
					}
					MainController.getInstance().stopMonitor();
					Statistics2.onEvent("crash_recovery_website");
					break;
				case R.id.crash_recovery_close:
					MainController.getInstance().stopMonitor();
					hide();
					break;
				default:
					break;
			}
		}
	};
}
