/*
 * A drag-reorderable grid of online app shortcuts built on BaseDragAdapter, whose mDatas list
 * holds the items. bindItem sets each tile's title and icon, trying the icon URL first, then the
 * stored bitmap, then a default. The delete badge is shown only in edit mode and only for
 * deletable items, and the last item gets the add icon when not in edit mode. Delete clicks remove
 * the item from the database and from mDatas. onItemMove treats adapter positions as one ahead of
 * mDatas indexes, moves the item and reassigns the stored order numbers so they follow the new
 * order. The remaining methods read or change mDatas, and the ones that change it redraw the grid.
 */
package com.xp.browser.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.db.DaoManager;
import com.xp.browser.extended.drag.BaseDragAdapter;
import com.xp.browser.extended.recycler.DragStartListener;
import com.xp.browser.model.data.OnlineAppItem;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.view.OnlineAppIconWithDeleteBtn;

import java.util.ArrayList;

public class OnlineAppAdapter2 extends BaseDragAdapter<OnlineAppItem> {
    private static final String TAG = "OnlineAppAdapter";

    private Context context;

    public class OnlineAppViewHolder extends BaseDragAdapter.ExtendedViewHolder {
        public TextView titleView;
        public OnlineAppIconWithDeleteBtn iconView;

        public OnlineAppViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            iconView = (OnlineAppIconWithDeleteBtn) itemView.findViewById(R.id.item_img);
        }

    }

    /**
     * Holds the index captured at bind time, so it is only correct until the list changes and the
     * row is rebound.
     */
    private class DeleteClickListener implements View.OnClickListener {

        int position;


        public DeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            Log.d(TAG, "notifyItemRemoved: " + position + " mDatas size = " + mDatas.size());
            // A stale index at or past the current size makes the click do nothing.
            if (position < mDatas.size()) {
                // The database row is deleted first, using the item still at that index, before it
                // leaves mDatas.
                deleteFromDb(mDatas.get(position));

                notifyItemRemoved(position);
                mDatas.remove(position);
                // A full redraw rebinds every row so each DeleteClickListener gets its new index;
                // otherwise rows after the removed one would keep indexes one too high.
                notifyDataSetChanged();
                Statistics2.onEvent(context, "onlineapp_delete");
            }
        }
    }

    private void deleteFromDb(OnlineAppItem item) {
        // A null item is ignored and nothing is deleted.
        if (item == null) {
            return;
        }

        DaoManager.getInstance(this.context).getSearchHistoryDao()
                .delete(item);
    }


    public OnlineAppAdapter2(RecyclerView recycleView, Context context, DragStartListener dragStartListener) {
        this.context = context;
        this.mDragStartListener = dragStartListener;
        mRecyclerView = recycleView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header row gets a plain holder around headerView; bindItem then skips it because
            // it is not an OnlineAppViewHolder.
            return new ExtendedViewHolder(headerView);
        }
        View viewXml = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
        return new OnlineAppViewHolder(viewXml);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int realPosition, OnlineAppItem item) {
        if (!(holder instanceof OnlineAppViewHolder)) {
            return;
        }
        OnlineAppViewHolder onlineAppViewHolder = (OnlineAppViewHolder) holder;

        onlineAppViewHolder.titleView.setText(item.getTitle());
        bindIcon(onlineAppViewHolder, item);

        // A new listener on every bind makes the delete button carry the tile's current index.
        onlineAppViewHolder.iconView.setDeleteBtnListener(new DeleteClickListener(realPosition));
        Log.v(TAG, "realPosition = " + realPosition
                + "mDatas.size()" + mDatas.size()
                + " isEditMode() =" + isEditMode());

        if (isEditMode() && item.isDeletable()) {
            onlineAppViewHolder.iconView.showDeleteButton();
        } else {
            onlineAppViewHolder.iconView.hideDeleteButton();
        }
        applyAlpha(onlineAppViewHolder, realPosition);
        updateAddButtonIcon(onlineAppViewHolder, realPosition);
    }
    private void applyAlpha(OnlineAppViewHolder holder,
                            int realPosition) {

        // The last item's alpha is left unchanged; every other icon is set to 0.5 in night mode
        // and to 1.0 otherwise.
        if (mDatas != null && realPosition == mDatas.size() - 1) {
            return;
        }
        float alpha = isNightMode() ?
                0.5f : 1.0f;
        holder.iconView.setAlpha(alpha);
    }
    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    private boolean isNotLastPosition(int realPosition) {
        return realPosition != mDatas.size() - 1;
    }
    private void updateAddButtonIcon(OnlineAppViewHolder holder,
                                     int realPosition) {
        // Only the last item gets the add icon, and only outside edit mode, replacing the icon
        // bindIcon just set; with 5 items, only realPosition 4 passes.
        if (mDatas != null && realPosition != mDatas.size() - 1) {
            return;
        }

        if (isEditMode()) {
            return;
        }

        // The light bitmap is decoded first and replaced by the dark one in night mode.
        Bitmap bitmap = loadBitmap(this.context,
                R.drawable.add_onlineapp_icon);
        if (isNightMode()) {
            bitmap = loadBitmap(this.context,
                    R.drawable.add_onlineapp_icon_dark);
        }
        holder.iconView.setIconImageBitmap(bitmap);
    }

    public static Bitmap loadBitmap(Context context, int resId) {
        // Decodes a new bitmap from resources on every call, with no caching.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Log.v(TAG, "fromPosition" + fromPosition + "toPosition = " + toPosition);
        try {
            // Adapter positions are one ahead of mDatas indexes, so fromPosition 3 reads mDatas
            // index 2.
            OnlineAppItem remove = mDatas.get(fromPosition - 1);
            mDatas.remove(remove);
            mDatas.add(toPosition - 1, remove);
            notifyItemMoved(fromPosition, toPosition);


            //处理数据
            int change_from = fromPosition - 1;
            int change_to = toPosition - 1;
            // the moved item now sits at change_to and still carries its old order number
            int tmpNo = mDatas.get(change_to).getPosition();
            if (change_from < change_to) { // start is less than end

                // Worked example: with order numbers A0, B1, C2, D3, moving index 0 to 2 gives B,
                // C, A, D with tmpNo 0; the loop gives A 2 and C 1, and the last step gives B 0,
                // so the numbers read 0, 1, 2, 3 in the new order.
                for (int i = change_to; i > change_from; i--) {
                    mDatas.get(i).setPosition(mDatas.get(i - 1).getPosition());
                }

            } else { // start is greater than or equal to end

                // Reverse example: moving C from index 2 to 0 gives C, A, B, D with tmpNo 2; the
                // loop gives C 0 and A 1, and the last step gives B 2.
                for (int i = change_to; i < change_from; i++) {
                    mDatas.get(i).setPosition(mDatas.get(i + 1).getPosition());
                }
            }
            // The moved item's old number goes to the item now at change_from, which completes the
            // shift.
            mDatas.get(change_from).setPosition(tmpNo);

        } catch (Exception e) {
            // Any exception, such as an index out of range, is only logged, and the method still
            // returns true.
            Log.v(TAG, "onItemMove e" + e.toString());
        }

        return true;
    }

    @Override
    public void onItemDismiss(int realPosition) {
        // Removes the item from the list only; unlike the delete button, nothing is deleted from
        // the database.
        mDatas.remove(realPosition);
        notifyItemRemoved(realPosition);
    }

    private void bindIcon(OnlineAppViewHolder holder, OnlineAppItem item) {
        String iconUrl = item.getIconUrl();
        // A null or empty URL falls through to the stored bitmap and then to the default icon.
        if (!TextUtils.isEmpty(iconUrl)) {
            holder.iconView.setIconByUrl(iconUrl);
            return;
        }
        bindFallbackIcon(holder, item);
    }

    private void bindFallbackIcon(OnlineAppViewHolder holder,
                                  OnlineAppItem item) {
        Bitmap iconBitmap = item.getIcon();
        if (iconBitmap != null) {
            holder.iconView.setIconImageBitmap(iconBitmap);
        } else {
            bindDefaultIcon(holder);
        }
    }

    private void bindDefaultIcon(OnlineAppViewHolder holder) {
        Bitmap bitmap = loadBitmap(this.context,
                R.drawable.onlineapp_default_icon);
        holder.iconView.setIconImageBitmap(bitmap);
    }

    public OnlineAppItem getItemAt(int realPosition) {
        // Indexes mDatas directly with no header offset, as getAppAt does.
        return mDatas.get(realPosition);
    }

    public ArrayList<OnlineAppItem> getItems() {
        // Returns the adapter's own list rather than a copy, so changes made through it trigger no
        // redraw.
        return mDatas;
    }

    public int size() {
        return mDatas.size();
    }

    public void addItem(OnlineAppItem item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void insertItem(int index, OnlineAppItem item) {
        // A negative index is ignored, while an index above the size is left to ArrayList.add to
        // reject.
        if (index < 0) {
            return;
        }

        mDatas.add(index, item);
        notifyDataSetChanged();
    }

    public OnlineAppItem getAppAt(int id) {
        return mDatas.get(id);
    }

    public void removeItemAt(int id) {
        mDatas.remove(id);
        notifyDataSetChanged();
    }

    public void removeItem(OnlineAppItem item) {
        // Removes the first equal item; if none matches, the grid is still redrawn.
        mDatas.remove(item);
        notifyDataSetChanged();
    }

}
