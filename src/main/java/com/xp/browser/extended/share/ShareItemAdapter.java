/*
 * Turns a list of ShareItem objects into views for the share dialog. getView inflates one of two
 * layouts, chosen by the showDivider flag, or reuses a recycled view through the ViewHolder kept
 * in its tag. It then binds the icon and label and reapplies the day or night styling. The theme
 * is read from ThemeManager on every bind, so a theme change shows up the next time rows are
 * rebound. Call setShowDivider before the first rows are created, because recycled views keep the
 * layout they were first inflated with.
 */
package com.xp.browser.extended.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.view.adapter.BaseSelectAdapter;

import java.util.List;

/**
 * 对话框内分享模块,item适配器
 * 
 */
public class ShareItemAdapter extends BaseSelectAdapter {
	private Context context;
	private List<ShareItem> items;
	/**
	 * True selects the list-row layout with a divider; false, the default, selects the plain item
	 * layout that has no divider view.
	 */
	private boolean showDivider = false;

	public ShareItemAdapter(Context context, List<ShareItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = null;
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Only the divider layout looks up the divider view. With the plain layout
			// holder.dividerView stays null, and applyDividerBackground returns early for it.
			if (showDivider) {
				LayoutInflater inflater = LayoutInflater.from(this.context);
				contentView = inflater.inflate(R.layout.share_listview_item,
						null);
				holder.dividerView = contentView
						.findViewById(R.id.setting_item_divide);
			} else {
				LayoutInflater inflater = LayoutInflater.from(this.context);
				contentView = inflater.inflate(R.layout.share_item,
						null);
			}
			holder.iconView = (ImageView) contentView
					.findViewById(R.id.share_item_icon);
			holder.nameView = (TextView) contentView
					.findViewById(R.id.share_item_name);
			// Keeping the holder as the tag lets the recycled branch below skip every findViewById
			// lookup.
			contentView.setTag(holder);
		} else {
			contentView = convertView;
			holder = (ViewHolder) contentView.getTag();
		}

		ShareItem item = this.items.get(position);
		ImageView iconView = holder.iconView;
		TextView nameView = holder.nameView;
		iconView.setImageDrawable(item.getIcon());
		nameView.setText(item.getLabel());
		// The icon view's tag carries the bound ShareItem, so code that receives the icon view can
		// find out which item it shows.
		iconView.setTag(item);
		// Styling runs on both new and recycled rows, so a reused row never keeps the colours of
		// an earlier theme.
		bindViews(holder, contentView);
		return contentView;
	}

	private void bindViews(ViewHolder holder, View contentView) {
		applyIconAlpha(holder.iconView);
		applyTextColor(holder.nameView);
		applyDividerBackground(holder.dividerView);
		applyItemBackground(contentView);
	}

	private void applyIconAlpha(ImageView icon) {
		// In night mode icons are drawn at half opacity (0.5); in day mode at full opacity (1.0).
		float alpha = isNightMode() ? 0.5f : 1.0f;
		icon.setAlpha(alpha);
	}

	private void applyTextColor(TextView label) {
		int nameColor = getColor(R.color.content_textcolor);
		if (isNightMode()) {
			nameColor = getColor(R.color.app_bar_text_color_dark);
		} else {
			nameColor = getColor(R.color.content_textcolor);
		}
		label.setTextColor(nameColor);
	}

	private void applyDividerBackground(View dividerView) {
		// A null divider means the row came from the plain share_item layout.
		if (dividerView == null) {
			return;
		}
		int background = 0;
		if (isNightMode()) {
			background = R.color.listview_divider_dark;
		} else {
			background = R.color.setting_item_divider;
		}
		dividerView.setBackgroundResource(background);

	}

	private void applyItemBackground(View item) {
		int background = 0;
		if (isNightMode()) {
			background = R.drawable.dialog_btn_bg_selector_dark;
		} else {
			background = R.drawable.dialog_btn_bg_selector;
		}
		item.setBackgroundResource(background);

	}

	private boolean isNightMode() {
		return ThemeManager.getInstance().isNightMode();
	}

	/** 获取颜色色值 **/
	private int getColor(int colorId) {
		// Resolved through the adapter's context each time, so the colour matches the resources
		// current at bind time.
		int color = context.getResources().getColor(colorId);
		return color;
	}

	/**
	 * 是否显示分割线(组件控制)
	 * 
	 * @param showDivider
	 */
	public void setShowDivider(boolean showDivider) {
		this.showDivider = showDivider;
	}

	/** 持有者 **/
	public static final class ViewHolder {
		public TextView nameView;
		public ImageView iconView;
		public View dividerView;
	}

}
