/*
 * Edits the title of a saved offline page. It reads the title, URL, save time and list position
 * from the launching Intent and shows the title and URL. Save returns RESULT_SAVED with the edited
 * title and the unchanged position, so the caller knows which entry to rename. An empty title
 * shows a toast and keeps the screen open, and drop finishes without setting a result.
 */
package com.xp.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;

public class OffLineEditActivity extends LYActivity implements View.OnClickListener{

	public static final String EXTRA_SAVE_TIME = "SaveTime";
	public static final String EXTRA_TITLE = "mTitle";
	public static final String EXTRA_URL = "mUrl";
	/**
	 * The same key is read from the launching Intent and written back into the result.
	 */
	public static final String EXTRA_POSITION = "POSTION";

	/**
	 * A custom result code, so callers must compare against it rather than against RESULT_OK.
	 */
	public static final int RESULT_SAVED = 1024;
	private EditText titleEdit;
	private EditText urlEdit;
	private String title;
	private String url;
	private long saveTime;
	private TextView saveButton;
	private TextView dropButton;
	private int position = 0;
	private View statusBarView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_offlineweb_edit;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeManager themeManager = ThemeManager.getInstance();
		themeManager.applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);

		Intent intent = getIntent();
		saveTime = intent.getLongExtra(EXTRA_SAVE_TIME, 0);
		title = intent.getStringExtra(EXTRA_TITLE);
		url = intent.getStringExtra(EXTRA_URL);
		// Defaults to -1 when the caller passed no position, and that value is returned as is on
		// save.
		position = intent.getIntExtra(EXTRA_POSITION, -1);

		initStatusBar();
		// Must follow initStatusBar, which calls initViews. Before that, the EditText fields are
		// still null.
		fillFields();
	}
	private void initViews(){

		saveButton = (TextView) findViewById(R.id.save);
		saveButton.setOnClickListener(this);
		saveButton.setText(R.string.add_bookmark_titlebar_save);
		dropButton = (TextView) findViewById(R.id.drop);
		dropButton.setOnClickListener(this);
		dropButton.setText(R.string.add_bookmark_titlebar_drop);
		titleEdit = (EditText) findViewById(R.id.offline_title_ed);
		urlEdit = (EditText) findViewById(R.id.offline_url_ed);
	}
	private void initStatusBar() {
		statusBarView = findViewById(R.id.status_bar_view_layout);
		ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
		layoutParams.height = statusBarHeight;
		statusBarView.setLayoutParams(layoutParams);

		initViews();
	}

	private void fillFields() {
		titleEdit.setText(title);
		urlEdit.setText(url);
	}

	private void saveResult() {
		String titleNow = titleEdit.getText().toString();
		// An empty title is rejected with a toast and no result, so the caller never receives a
		// blank name.
		if (TextUtils.isEmpty(titleNow)){
			Toast.makeText(this, getString(R.string.offline_web_tx), Toast.LENGTH_SHORT).show();
			return;
		}
		final Intent intent = new Intent();
		intent.putExtra(EXTRA_TITLE, titleNow);
		// The URL field is shown but not returned. Only the title and the position go back to the
		// caller.
		intent.putExtra(EXTRA_POSITION, position);
		setResult(RESULT_SAVED, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			save();
			break;
		case R.id.drop:
			// Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
			finish();
			break;
		default:
			return;
		}
	}

	void save() {
		saveResult();
	}

}
