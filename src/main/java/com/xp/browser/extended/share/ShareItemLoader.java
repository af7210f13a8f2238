/*
 * Builds the entries shown in the share dialog. addBuiltinItems appends seven fixed entries.
 * loadItems asks PackageManager for activities that accept ACTION_SEND for the chosen content type
 * and converts each match into a ShareItem. The share_item_sort string array is read once in the
 * constructor and used twice. A resolved app is dropped when its package name contains any entry,
 * and each item's index is the position of the first entry its activity name contains. shareItems
 * is a reused buffer: loadItems clears it, fills it and copies it into the caller's list.
 */
package com.xp.browser.extended.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.xp.browser.R;

import java.util.ArrayList;
import java.util.List;

public class ShareItemLoader {
	private Context context;
	/**
	 * Set by loadItems and read by queryShareTargets: 0 means text, 1 means image. It stays -1
	 * until the first load, and any value other than 1 queries text/plain.
	 */
	private int contentType = -1;

	private String[] sortOrder;
	private List<ShareItem> shareItems = new ArrayList<ShareItem>();
	private List<ShareItem> resolvedItems = new ArrayList<ShareItem>();

	public ShareItemLoader(Context context) {
		this.context = context;
		int arrayId = R.array.share_item_sort;
		this.sortOrder = this.context.getResources()
				.getStringArray(arrayId);
	}

	/**
	 * Appends to the caller's list without clearing it, in this fixed order: moments, WeChat,
	 * QZone, QQ, Sina, copy, more. Only the first five carry an appName. Copy and more are told
	 * apart only by their action type.
	 */
	public void addBuiltinItems(List<ShareItem> items) {
		String label = null;
		ShareItem item = null;
		Drawable drawable = null;
		{
			item = new ShareItem();
			label = getString(R.string.wechatmoments);
			drawable = getDrawable(R.drawable.share_pengyouquan);
			item.setIcon(drawable);
			item.setLabel(label);
			item.setAction(AcitonType.SHARE);
			item.setAppName(ShareManager.ShareAppName.WechatMoments);
		}
		ShareItem weChatItem = null;
		{
			weChatItem = new ShareItem();
			label = getString(R.string.wechat);
			drawable = getDrawable(R.drawable.share_weixin);
			weChatItem.setIcon(drawable);
			weChatItem.setLabel(label);
			weChatItem.setAction(AcitonType.SHARE);
			weChatItem.setAppName(ShareManager.ShareAppName.Wechat);
		}
		ShareItem itemQZone = null;
		{
			itemQZone = new ShareItem();
			label = getString(R.string.qzone);
			drawable = getDrawable(R.drawable.share_qqkongjian);
			itemQZone.setIcon(drawable);
			itemQZone.setLabel(label);
			itemQZone.setAction(AcitonType.SHARE);
			itemQZone.setAppName(ShareManager.ShareAppName.QZONE);
		}
		ShareItem itemQQ = null;
		{
			itemQQ = new ShareItem();
			label = getString(R.string.qq);
			drawable = getDrawable(R.drawable.share_qqhaoyou);
			itemQQ.setIcon(drawable);
			itemQQ.setLabel(label);
			itemQQ.setAction(AcitonType.SHARE);
			itemQQ.setAppName(ShareManager.ShareAppName.QQ);
		}
		ShareItem itemSina = null;
		{
			itemSina = new ShareItem();
			label = getString(R.string.sina);
			drawable = getDrawable(R.drawable.share_xinlang);
			itemSina.setIcon(drawable);
			itemSina.setLabel(label);
			itemSina.setAction(AcitonType.SHARE);
			itemSina.setAppName(ShareManager.ShareAppName.SINA);
		}
		ShareItem copyItem = null;
		{
			copyItem = new ShareItem();
			label = getString(R.string.copy);
			drawable = getDrawable(R.drawable.share_fuzhi);
			copyItem.setIcon(drawable);
			copyItem.setLabel(label);
			copyItem.setAction(AcitonType.COPY);
		}
		ShareItem moreItem = null;
		{
			moreItem = new ShareItem();
			label = getString(R.string.more);
			drawable = getDrawable(R.drawable.share_gengduo);
			moreItem.setIcon(drawable);
			moreItem.setLabel(label);
			moreItem.setAction(AcitonType.MORE);
		}
		items.add(item);
		items.add(weChatItem);
		items.add(itemQZone);
		items.add(itemQQ);
		items.add(itemSina);
		items.add(copyItem);
		items.add(moreItem);

	}

	/**
	 * 返回带分享动作的item
	 * 
	 * @param items
	 * @param type
	 */
	public void loadItems(List<ShareItem> items, int type) {
		// Stored before the query, because queryShareTargets reads the field and not a parameter.
		contentType = type;
		List<ResolveInfo> infos = queryShareTargets();
		// Cleared so that calling loadItems again does not add the previous results a second time.
		shareItems.clear();
		addResolvedItems(infos);
		items.addAll(shareItems);
	}

	private void addResolvedItems(List<ResolveInfo> infos) {
		// With no matching activities nothing is added, and the caller's list is left as it was.
		if (infos.isEmpty()) {
			return;
		}
		int size = infos.size();
		for (int i = 0; i < size; i++) {
			ShareItem item = toShareItem(infos.get(i));
			// 过滤项
			boolean exclude = isExcluded(item);
			if (!exclude) {
				shareItems.add(item);
			}
		}

	}

	// 排除指定分享项
	private boolean isExcluded(ShareItem item) {
		for (int i = 0; i < sortOrder.length; i++) {
			String packageName = item.getPackageName();
			String tag = sortOrder[i];
			// Matching is by substring, so one entry excludes every package whose name contains
			// it, not only an exact match.
			if (packageName.contains(tag)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取分享项(不响应分享动作)
	 * 
	 * @param info
	 * @return
	 */
	private ShareItem toShareItem(ResolveInfo info) {
		ShareItem item = new ShareItem();
		ActivityInfo activityInfo = info.activityInfo;// 分享信息
		Drawable drawable = loadIcon(activityInfo);
		String label = loadLabel(info);
		String activityName = activityInfo.name;
		// The sort index comes from the activity class name, while exclusion above uses the
		// package name.
		int index = indexOfSortKey(activityName);// 排序索引

		item.setPackageName(activityInfo.packageName);
		item.setActivityName(activityName);
		item.setIcon(drawable);
		item.setLabel(label);
		item.setIndex(index);
		return item;
	}

	private Drawable loadIcon(ActivityInfo activityInfo) {
		Drawable drawable = null;
		PackageManager packageManager = this.context.getPackageManager();
		Resources resources = this.context.getResources();
		drawable = activityInfo.loadIcon(packageManager);
		// Falls back to the browser's launcher icon when the activity yields none.
		if (drawable == null) {
			drawable = resources.getDrawable(R.mipmap.ic_launcher_browser);
		}
		return drawable;
	}

	private String loadLabel(ResolveInfo info) {
		String label = null;// 主标签
		String packageName = null;// 包名
		PackageManager pm = this.context.getPackageManager();
		// The package's own resources are used only when the activity declares a label resource
		// (labelRes not 0). Any lookup failure sets the label to null, which leads to the
		// loadLabel fallback below.
		if (info.activityInfo.packageName != null
				&& info.labelRes != 0) {
			packageName = info.activityInfo.packageName;
		}
		if (packageName != null) {// 字符串标签
			try {
				label = pm.getResourcesForApplication(packageName).getString(
						info.labelRes);
			} catch (Exception e) {
				label = null;
			}
		}
		// An empty or missing resource label falls back to the label PackageManager reports for
		// the activity.
		if (TextUtils.isEmpty(label)) {
			CharSequence chars = info.activityInfo.loadLabel(pm);
			label = chars.toString();
		}
		return label;
	}

	/**
	 * Example with three entries: if the name contains only entry 1, the i=0 pass sets index to 3,
	 * then i=1 matches and breaks, giving 1. With no match the result is 3, the count, which sorts
	 * last. An empty array leaves -1.
	 */
	private int indexOfSortKey(String field) {
		int index = -1;// 索引
		int count = sortOrder.length;
		for (int i = 0; i < count; i++) {
			if (field.contains(sortOrder[i])) {
				index = i;
				break;
			}
			index = count;// 未匹配时为末位索引
		}
		return index;
	}

	private List<ResolveInfo> queryShareTargets() {
		// 初始化分享意图
		Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
		shareIntent.setType("text/plain");// 分享文本
		if (contentType == 0) {
			shareIntent.setType("text/plain");// 分享文本
		} else if (1 == contentType) {
			shareIntent.setType("image/*");// 分享图片
		}
		// Only activities in the default category that accept ACTION_SEND for this MIME type are
		// returned, queried with flags 0.
		shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
		PackageManager packageManager = this.context.getPackageManager();
		// 查询分享数据
		List<ResolveInfo> resolvedInfos = packageManager
				.queryIntentActivities(shareIntent, 0);

		return resolvedInfos;
	}

	private String getString(int strId) {
		String style = this.context.getResources().getString(strId);
		return style;
	}

	private Drawable getDrawable(int strId) {
		Drawable style = this.context.getResources().getDrawable(strId);
		return style;
	}

	
}
