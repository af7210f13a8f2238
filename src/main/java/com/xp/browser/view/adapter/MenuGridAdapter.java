package com.xp.browser.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.model.MenuItemModel;

import java.util.List;

/**
 * Cells of the main menu grid. Each cell shows the item's icon and label for its state:
 * checked → selected icon and text, otherwise the default ones (the model's enabled flag is
 * action state, not drawn); night
 * mode picks the dark icon variants. The icon view's tag is the item's {@link MenuItemModel},
 * the cell's tag its {@link MenuItemHolder}.
 */
public class MenuGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<MenuItemModel> items;

    public MenuGridAdapter(Context context, List<MenuItemModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public MenuItemModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_menu_grid_item, parent, false);
            holder = new MenuItemHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.menu_item_icon);
            holder.text = (TextView) convertView.findViewById(R.id.menu_item_text);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }
        MenuItemModel item = items.get(position);
        holder.icon.setTag(item);
        holder.icon.setImageResource(iconFor(item));
        holder.text.setText(item.isChecked() && item.getSelectedText() != null
                ? item.getSelectedText() : item.getText());
        return convertView;
    }

    static int iconFor(MenuItemModel item) {
        boolean night = ThemeManager.getInstance().isNightMode();
        if (item.isChecked()) {
            return night && item.getSelectedDarkIcon() != 0 ? item.getSelectedDarkIcon() : item.getSelectedIcon();
        }
        return night && item.getDefaultDarkIcon() != 0 ? item.getDefaultDarkIcon() : item.getDefaultIcon();
    }

    public static class MenuItemHolder {
        public ImageView icon;
        public TextView text;
    }
}
