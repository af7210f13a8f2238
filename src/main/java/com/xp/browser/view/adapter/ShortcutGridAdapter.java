/*
 * Binds shortcut items to cells of a draggable grid. Each cell gets a title, an icon (URL first,
 * then the item's bitmap, then a default resource) and a night-mode alpha. While the grid is in
 * edit mode, the cell at the grid's drop position is made invisible, and custom items show a
 * delete button whose click removes the item through a DAO. setGridView must be called before the
 * first getView, because the edit-mode check reads the grid view.
 */
package com.xp.browser.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.OnlineAppItem;
import com.xp.browser.view.DragGridView;
import com.xp.browser.view.OnlineAppIconWithDeleteBtn;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShortcutGridAdapter extends BaseDynamicGridAdapter {

    private Context context;
    /**
     * isEditing uses this without a null check, while updateDeleteButton returns early when it is
     * null.
     */
    private DragGridView gridView;


    public ShortcutGridAdapter(Context context, List<OnlineAppItem> items, int columnCount) {
        super(context, items, columnCount);
        this.context = context;
    }

    public void setGridView(DragGridView gridView) {
        this.gridView = gridView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OnlineAppItem item = (OnlineAppItem)getItem(position);

        ShortcutViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid,null);
            // The holder argument is null here and is ignored; a new holder is built and stored as
            // the view's tag.
            holder = createViewHolder(convertView, holder);
        } else {
            holder = (ShortcutViewHolder)convertView.getTag();
        }

        // In edit mode only the cell at the grid's drop position is made invisible. Outside edit
        // mode, the cell is made visible again.
        if (isEditing()) {
            // With a drop position of 3, only cell 3 is made invisible and every other cell is
            // visible.
            updateItemVisibility(convertView, position, gridView.getNewPostion());
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        // Content is bound before alpha and the delete button, and all three run on every call,
        // new or reused view alike.
        bindItem(holder, item);
        setIconAlpha(holder);
        updateDeleteButton(item, holder);

        return convertView;
    }

    private ShortcutViewHolder createViewHolder(View convertView, ShortcutViewHolder holder) {
        holder = new ShortcutViewHolder();
        attachViewHolder(convertView, holder);
        return holder;
    }

    private void bindViewHolder(View convertView, ShortcutViewHolder holder) {
        holder = new ShortcutViewHolder();
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid,null);
        attachViewHolder(convertView, holder);
    }

    /**
     * 隐藏放下位置的View
     * @param view
     * @param position
     * @param newPostion
     */
    private void updateItemVisibility(View view, int position, int newPostion) {
        if (position == newPostion) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void attachViewHolder(View convertView, ShortcutViewHolder holder){
        holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
        holder.iconView = (OnlineAppIconWithDeleteBtn) convertView.findViewById(R.id.item_img);
        convertView.setTag(holder);
    }

    private void bindItem(ShortcutViewHolder holder, OnlineAppItem item) {
        bindIcon(holder, item);
        String title = getItemTitle(item);
        holder.titleView.setText(title);
        holder.titleView.setTextColor(getTitleColor());
        // The item is stored with the icon view; deleteClickListener casts the clicked view's tag
        // back to OnlineAppItem.
        holder.iconView.setDelteIconTag(item);
    }

    private String getItemTitle(OnlineAppItem item) {
        String title = item.getTitle();
        Resources resources = context.getResources();
        // An empty or null title becomes the "untitled" string unless the item allows no title; in
        // that case it stays as it is.
        boolean isInvalidName = TextUtils.isEmpty(title) && !item.isUntitledAllowed();
        if (isInvalidName) {
            title = resources.getString(R.string.bookmark_title_empty);
        }
        return title;
    }

    private int getTitleColor() {
        int color = getColor(R.color.online_app_item_text);
        if (isNightMode()) {
            color = getColor(R.color.primary_text_color_dark);
        }
        return color;
    }

    private void setIconAlpha(ShortcutViewHolder holder) {
        // 255 is fully opaque; night mode uses 125, a little under half.
        int alpha = 255;
        if (isNightMode()) {
            alpha = 125;
        }
        holder.iconView.setImageAlaph(alpha);
    }

    private int getColor(int resId) {
        return context.getResources().getColor(resId);
    }

    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    private boolean isEditing() {
        return gridView.isEditMode();
    }

    private void bindIcon(ShortcutViewHolder holder, OnlineAppItem item) {
        String imgUrl = item.getIconUrl();
        // A non-empty URL wins, and the bitmap and default are not used even if present.
        if (!TextUtils.isEmpty(imgUrl)) {
            holder.iconView.setIconByUrl(imgUrl);
            return;
        }
        bindBitmapIcon(holder, item);
    }

    private void bindBitmapIcon(ShortcutViewHolder holder, OnlineAppItem item) {
        Bitmap iconBitmap = item.getIconBitmap();
        if (iconBitmap != null) {
            holder.iconView.setIconImageBitmap(iconBitmap);
        } else {
            setDefaultIcon(holder);
        }
    }

    private void setDefaultIcon(ShortcutViewHolder holder) {
        int resId = R.drawable.onlineapp_default_icon;
        // The default resource is decoded again on each call, with nothing cached.
        Bitmap bitmap = loadBitmap(context, resId);
        holder.iconView.setIconImageBitmap(bitmap);
    }

    public static Bitmap loadBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OnlineAppItem item = (OnlineAppItem) view.getTag();
            // Only the stored row is deleted; this adapter's items and the grid are not updated
            // here.
            deleteItem(item);
        }
    };

    /**
     * 设置删除按钮监听器
     * @param holder
     */
    private void setDeleteListener(ShortcutViewHolder holder) {
        holder.iconView.setDeleteBtnListener(deleteClickListener);
    }

    private void updateDeleteButton(OnlineAppItem item, ShortcutViewHolder holder) {
        // Without a grid view the delete button is left as it was.
        if (gridView == null) {
            return;
        }
        // 编辑状态且是自定义item时显示删除按钮
        if (gridView.isEditMode()) {
            boolean isCustom = item.isCustom();
            if (isCustom) {
                holder.iconView.showDeleteButton();
                // The listener is attached only where the button is shown.
                setDeleteListener(holder);
            } else {
                holder.iconView.hideDeleteButton();
            }
        } else {
            holder.iconView.hideDeleteButton();
        }
    }

    private static class ShortcutViewHolder {
        private OnlineAppIconWithDeleteBtn iconView;
        private TextView titleView;
    }

    public OnlineAppItem getItemAt(int posiiton) {
        OnlineAppItem item = (OnlineAppItem) getItem(posiiton);
        return item;
    }

    public List<OnlineAppItem> getAllItems() {
        List<OnlineAppItem> items = new ArrayList<>();
        // Builds a new list in grid order by reading each position through getItem.
        for (int i = 0; i < getCount(); i++) {
            OnlineAppItem item = getItemAt(i);
            items.add(item);
        }
        return items;
    }

    private void deleteItem(OnlineAppItem item) {
        if (item == null) {
            return;
        }
        DaoManager.getInstance(context).getSearchHistoryDao().delete(item);
    }
}
