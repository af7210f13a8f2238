/*
 * Feeds the mobile image dialog's list with one row per entry from
 * SettingUtil.getMobileImageTypes, each row holding a title and a radio button. The checked row
 * starts at the stored mobile image position. It moves when AdapterDialog calls setCurrentPosition
 * and then notifyDataSetChanged. The stored setting is the row index itself, so a chosen position
 * can be saved unchanged with SettingUtil.saveMobileImagePosition.
 */
package com.news.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.news.sdk.R;
import com.news.sdk.bean.MobileImageBean;

import java.util.List;

public class MobileImageAdapter extends BaseDialogAdapter {

    private Context mContext;
    private List<MobileImageBean> mList;
    private LayoutInflater layoutInflater;
    /**
     * Index of the checked row. A stored value outside 0 to 2 leaves every row unchecked until a
     * tap.
     */
    private int mCurrentEnginePosition;

    public MobileImageAdapter(Context ctx) {
        this.mContext = ctx;
        layoutInflater = LayoutInflater.from(this.mContext);
        mList = SettingUtil.getMobileImageTypes(this.mContext);
        mCurrentEnginePosition = SettingUtil.getMobileImagePosition();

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
        // Ids are row indices, because the list does not change after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Recycled rows reuse the ViewHolder stored in their tag instead of finding their views
        // again.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.dialog_listview_item, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.listview_item_name);
            holder.radioBtn = (RadioButton) convertView.findViewById(R.id.listview_item_radio_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MobileImageBean bean = mList.get(position);
        holder.textView.setText(bean.getTitle());
        // Only the row whose index equals mCurrentEnginePosition is checked.
        holder.radioBtn.setChecked(mCurrentEnginePosition == position ? true : false);

        // Colors are applied on each bind, so recycled rows pick them up too.
        changeBtnTheme(convertView);
        changeTextTheme(holder);

        return convertView;
    }

    @Override
    public void setCurrentPosition(int position) {
        mCurrentEnginePosition = position;
    }

    static class ViewHolder {
        TextView textView;
        RadioButton radioBtn;
    }


    /** Change theme start */

    private void changeBtnTheme(View bg_view) {
        int resB = R.drawable.dialog_btn_bg_selector;
        if (isNightModeOn()) ;
        bg_view.setBackgroundResource(resB);
    }

    private void changeTextTheme(ViewHolder holder) {
        int resT = getResColorById(R.color.content_textcolor);
        if (isNightModeOn()) ;
        holder.textView.setTextColor(resT);
    }

    private int getResColorById(int res) {
        return mContext.getResources().getColor(res);
    }
}
