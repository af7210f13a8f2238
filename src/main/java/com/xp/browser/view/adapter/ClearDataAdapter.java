/*
 * Shows a fixed list of clear-data options, each a title from BrowserSettings3 with a checkbox
 * that reflects the caller's boolean array.
 */
package com.xp.browser.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.utils.BrowserSettings3;

public class ClearDataAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private String[] titles;
	private boolean[] checked;
	
	public static class ViewHolder {
		public TextView titleText;
		public CheckBox checkBox;
	}
	
	public ClearDataAdapter(Context context, boolean[] checked) {
		this.context = context;
		// The caller's array is kept by reference, so changes the caller makes show on the next
		// redraw; the checkboxes here only display it.
		this.checked = checked;
		inflater = LayoutInflater.from(this.context);
		loadTitles();
	}
	
	private void loadTitles() {
		titles = BrowserSettings3.getClearDataTitles(context);
	}
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.clear_data_listview_item, parent, false);
			holder = new ViewHolder();
			holder.titleText = (TextView) view.findViewById(R.id.clear_data_listview_item_title);
			holder.checkBox = (CheckBox) view.findViewById(R.id.clear_data_listview_item_checkbox);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		holder.titleText.setText(titles[index]);
		holder.checkBox.setChecked(checked[index]);
		
		return view;
	}
	
	@Override
	public int getCount() {
		// The row count is fixed at five, so titles and checked must each hold at least five
		// entries or getView throws.
		return 5;
	}
	
	@Override
	public Object getItem(int arg0) {
		// No item object is exposed; callers work from positions.
		return null;
	}
	
	@Override
	public long getItemId(int index) {
		return index;
	}
}
