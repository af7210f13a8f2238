/*
 * Lists the search engines from BrowserSettings3, one row each with a name and a radio button, and
 * checks the row whose position equals the selected index. The engine list and the first index are
 * read once in the constructor. Background and text color follow ThemeManager's night mode on
 * every getView call.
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
import com.xp.browser.model.data.RecordModel;
import com.xp.browser.utils.BrowserSettings3;

import java.util.List;

/**
 * 自定义搜索引擎适配器类
 *
 */
public class SearchEngineAdapter extends BaseSelectAdapter {
    private LayoutInflater inflater;
    private List<RecordModel> engines;
    private int selectedIndex;

    public SearchEngineAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Read once, so settings changed later are not seen by this adapter.
        engines = BrowserSettings3.getSearchEngines();
        selectedIndex = BrowserSettings3.getSearchEngineIndex();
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
        SearchEngineViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_engine_item, parent, false);
            holder = new SearchEngineViewHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.search_engine_name);
            holder.radioButton = (RadioButton)convertView.findViewById(R.id.search_engine_radio_btn);
            convertView.setTag(holder);
        }
        else {
            holder = (SearchEngineViewHolder)convertView.getTag();
        }

        RecordModel engin = engines.get(position);
        holder.nameText.setText(engin.getName());
        // Every row sets its checked state, so a recycled row drops an old check. An index outside
        // the list leaves every row unchecked.
        holder.radioButton.setChecked(selectedIndex == position);
        applyItemBackground(convertView);
        applyTextColor(holder);
        return convertView;
    }

    @Override
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    private void applyItemBackground(View view) {
        int backgroundId = isNightMode() ? R.drawable.dialog_btn_bg_selector_dark : R.drawable.dialog_btn_bg_selector;
        view.setBackgroundResource(backgroundId);
    }

    private void applyTextColor(SearchEngineViewHolder holder) {
        // Starts with the day color and replaces it with the dark secondary color in night mode.
        int textColor = getColor(R.color.content_textcolor);
        if (isNightMode()) {
            textColor = getColor(R.color.secondry_text_color_dark);
        }
        holder.nameText.setTextColor(textColor);
    }

    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    private int getColor(int r) {
        // Resolves colors through the context held by MainController, not the one passed to the
        // constructor.
        return MainController.getInstance().getContext().getResources().getColor(r);
    }

    static class SearchEngineViewHolder {
        TextView nameText;
        RadioButton radioButton;
    }
}
