/*
 * Edit form for a saved offline page. It reads the save time, title, URL and list position from
 * the launching intent and fills the title and URL fields. On save it returns the edited title and
 * the position under RESULT_SAVE_OK; drop closes without a result. Only the title and the position
 * are put in the result.
 */
package com.lorlenix.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlenix.browser.R;
import com.lorlenix.browser.controller.ThemeManager;

public class OffLineEditActivity extends LYActivity implements View.OnClickListener {

	private EditText titleEdit;
	private EditText urlEdit;
	private TextView saveButton;
	private TextView dropButton;

	public static final String EXTRA_SAVE_TIME = "SaveTime";
	public static final String EXTRA_TITLE = "mTitle";
	public static final String EXTRA_URL = "mUrl";
	public static final String EXTRA_POSITION = "POSTION";
	/**
	 * FavoritesActivity closes itself when it receives this result code.
	 */
	public static final int RESULT_SAVE_OK = 1024;

	private long saveTime;
	private int position = 0;
	private String title;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
		setContentView(R.layout.activity_offlineweb_edit);

		Intent intent = getIntent();
		saveTime = intent.getLongExtra(EXTRA_SAVE_TIME, 0);
		title = intent.getStringExtra(EXTRA_TITLE);
		url = intent.getStringExtra(EXTRA_URL);
		// The position defaults to -1 when the caller sent none, and it is passed back unchanged
		// in the result.
		position = intent.getIntExtra(EXTRA_POSITION, -1);

		setupViews();
		fillFields();
	}

	private void bindViews() {
		saveButton = (TextView) findViewById(R.id.save);
		saveButton.setOnClickListener(this);
		saveButton.setText(R.string.add_bookmark_titlebar_save);

		dropButton = (TextView) findViewById(R.id.drop);
		dropButton.setOnClickListener(this);
		dropButton.setText(R.string.add_bookmark_titlebar_drop);

		titleEdit = (EditText) findViewById(R.id.offline_title_ed);
		urlEdit = (EditText) findViewById(R.id.offline_url_ed);
	}

	private void setupViews() {
		bindViews();
	}

	private void fillFields() {
		titleEdit.setText(title);
		urlEdit.setText(url);
	}

	private void saveAndFinish() {
		// An empty title blocks saving with a toast and keeps the screen open; any non-empty text,
		// even spaces only, is accepted.
		String text = titleEdit.getText().toString();
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(this, getString(R.string.offline_web_tx),
					Toast.LENGTH_SHORT).show();
		} else {
			Intent result = new Intent();
			result.putExtra(EXTRA_TITLE, text);
			result.putExtra(EXTRA_POSITION, position);
			setResult(RESULT_SAVE_OK, result);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			saveEdits();
			break;
		case R.id.drop:
			finish();
			break;
		}
	}

	void saveEdits() {
		saveAndFinish();
	}
}
