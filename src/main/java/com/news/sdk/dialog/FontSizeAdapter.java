/*
 * Feeds the font size dialog's list with one row per size from SettingUtil.getFontSizeList, each
 * row holding a title and a radio button. The checked row starts at the stored font size position.
 * It moves when AdapterDialog calls setCurrentPosition and then notifyDataSetChanged. Row
 * positions match SettingUtil's SMALL to X_BIG indices, so a chosen position can go straight to
 * SettingUtil.saveFontSize.
 */
package com.news.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.news.sdk.R;
import com.news.sdk.bean.FontSizeBean;

import java.util.List;

public class FontSizeAdapter extends BaseDialogAdapter {

    private Context mContext;
    private List<FontSizeBean> mList;
    private LayoutInflater layoutInflater;
    /**
     * Index of the checked row, in the range 0 to 3 for the four sizes.
     */
    private int mCurrentPosition;

    public FontSizeAdapter(Context ctx) {
        this.mContext = ctx;
        layoutInflater = LayoutInflater.from(this.mContext);
        initList();
        mCurrentPosition = SettingUtil.getFontSizePosition();
    }

    private void initList() {
        mList = SettingUtil.getFontSizeList(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row indices, since the list is fixed after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already holds its ViewHolder in its tag, so view lookups happen once per
        // inflated row.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.dialog_listview_item, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.listview_item_name);
            holder.radioBtn = (RadioButton) convertView.findViewById(R.id.listview_item_radio_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FontSizeBean bean = mList.get(position);
        holder.textView.setText(bean.getTitle());
        // Only the row whose index equals mCurrentPosition is checked.
        holder.radioBtn.setChecked(mCurrentPosition == position ? true : false);

        // Theme colors are reapplied on every bind, so recycled rows get them too.
        changeBtnTheme(convertView);
        changeTextTheme(holder);
        return convertView;
    }

    @Override
    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    static class ViewHolder {
        TextView textView;
        RadioButton radioBtn;
    }


    /** Change theme start */

    private void changeBtnTheme(View bg_view) {
        int resB = R.drawable.dialog_btn_bg_selector;
        if (isNightModeOn()) {}
        bg_view.setBackgroundResource(resB);
    }

    private void changeTextTheme(ViewHolder holder) {
        int resT = getResColorById(R.color.content_textcolor);
        if (isNightModeOn()) {}
        holder.textView.setTextColor(resT);
    }

    private int getResColorById(int res) {
        return mContext.getResources().getColor(res);
    }
}
