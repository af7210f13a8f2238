/*
 * Lists the available search engines as single-choice rows, checking the radio button of the row
 * whose position equals selectedIndex and coloring rows for night mode. The engine list and the
 * starting index are read from BrowserSettings3 once, in the constructor.
 */
package com.xp.browser.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.model.data.SearchEngine;
import com.xp.browser.utils.BrowserSettings3;

import java.util.List;

public class SearchEngineAdapter2 extends BaseSelectAdapter {
	
	private LayoutInflater inflater;
	private List<SearchEngine> engines;
	private int selectedIndex;
	private Context context;
	
	static class ViewHolder {
		TextView name;
		RadioButton radio;
	}
	
	public SearchEngineAdapter2(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		loadEngines();
		// A list position: getView checks the row whose position equals it, and no row if it is
		// out of range.
		selectedIndex = BrowserSettings3.getSearchEngineIndex();
	}
	
	private void loadEngines() {
		engines = BrowserSettings3.getUserAgents(context);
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
		ViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.search_engine_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(R.id.search_engine_name);
			holder.radio = (RadioButton) view.findViewById(R.id.search_engine_radio_btn);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		SearchEngine engine = engines.get(position);
		
		holder.name.setText(engine.getName());
		holder.radio.setChecked(selectedIndex == position);
		
		applyBackground(view);
		applyTextColor(holder);
		
		return view;
	}
	
	@Override
	public void setSelectedIndex(int index) {
		// Only stores the index; the radio buttons change when rows are next drawn.
		selectedIndex = index;
	}
	
	private void applyBackground(View view) {
		int resId = isNightMode() ? R.drawable.dialog_btn_bg_selector_dark : R.drawable.dialog_btn_bg_selector;
		view.setBackgroundResource(resId);
	}

	private void applyTextColor(ViewHolder holder) {
		// Starts from the day color and swaps in the dark one in night mode.
		int color = getThemeColor(R.color.content_textcolor);
        if (isNightMode()) {
            color = getThemeColor(R.color.secondry_text_color_dark);
        }
        holder.name.setTextColor(color);
	}
	
    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }
    
    private int getThemeColor(int colorId) {
        // Colors come from the activity held by MainController, not this adapter's context, so
        // that activity must exist whenever rows are drawn.
        return MainController.getInstance().getActivity().getResources().getColor(colorId);
    }
}
