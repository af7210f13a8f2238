/*
 * Lists search engines as rows with a radio button, marking the row whose position equals the
 * stored engine index. The engine list and the starting index are both read from BrowserSettings3
 * once, in the constructor. setSelectedIndex only stores a new index; rows show it the next time
 * getView runs. Each row is restyled for night or day mode on every bind.
 */
package com.xp.browser.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.model.data.SearchEngine2;
import com.xp.browser.utils.BrowserSettings3;

import java.util.List;

public class SearchEngineAdapter3 extends BaseSelectAdapter {
	
	private List<SearchEngine2> engines;
	private LayoutInflater inflater;
	private int selectedIndex;
	private Context context;
	
	public SearchEngineAdapter3(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		loadEngines();
		// Compared with row positions; an index outside the list leaves every radio button
		// unchecked.
		selectedIndex = BrowserSettings3.getSearchEngineIndex();
	}
	
	private void loadEngines() {
		engines = BrowserSettings3.getFontSizes(context);
	}
	
	@Override
	public int getCount() {
		return engines.size();
	}
	
	@Override
	public Object getItem(int position) {
		return engines.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EngineViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_engine_item, parent, false);
			holder = new EngineViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.search_engine_name);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.search_engine_radio_btn);
			convertView.setTag(holder);
		} else {
			holder = (EngineViewHolder) convertView.getTag();
		}
		
		SearchEngine2 engine = engines.get(position);
		holder.nameView.setText(engine.getName());
		// With selectedIndex 2, only row 2 is checked and every other row is unchecked.
		boolean toggled = (selectedIndex == position);
		holder.radioButton.setChecked(toggled);
		
		// Background and text color are set on every bind, so a reused row never keeps the other
		// theme's style.
		applyBackground(convertView);
		applyTextColor(holder);
		return convertView;
	}
	
	@Override
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}
	
	private void applyBackground(View convertView) {
		int bgRes;
		if (isNightMode()) {
			bgRes = R.drawable.dialog_btn_bg_selector_dark;
		} else {
			bgRes = R.drawable.dialog_btn_bg_selector;
		}
		convertView.setBackgroundResource(bgRes);
	}
	
	private void applyTextColor(EngineViewHolder holder) {
		// The day color is the default and is replaced only in night mode.
		int color = getColor(R.color.content_textcolor);
		if (isNightMode()) {
			color = getColor(R.color.secondry_text_color_dark);
		}
		holder.nameView.setTextColor(color);
	}
	
	private boolean isNightMode() {
		return ThemeManager.getInstance().isNightMode();
	}
	
	private int getColor(int color) {
		return BrowserApplication.getInstance().getApplicationContext().getResources().getColor(color);
	}
	
	static class EngineViewHolder {
		TextView nameView;
		RadioButton radioButton;
	}
}
