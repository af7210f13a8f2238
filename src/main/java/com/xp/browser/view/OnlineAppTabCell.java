/*
 * Home-pager page showing the online app shortcuts as a draggable RecyclerView grid. The
 * constructor builds the grid, then starts a load that waits 500 ms, reads OnlineAppStore on a
 * worker thread, and lets the main-thread handler attach the adapter and header. Inserts, bulk
 * updates and deletes arrive through onItemInserted, onItemsUpdated and onItemDeleted; inserts and
 * deletes are applied to the adapter through the same handler. A long press enters edit mode,
 * which removes the trailing add-button item, hides the search bar and locks the pager.
 * finishEditing saves the order to the database and undoes those steps.
 */
package com.xp.browser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.activity.AddOnlineAppActivity;
import com.xp.browser.activity.FavoritesActivity;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.SearchManager;
import com.xp.browser.controller.TabController2;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.db.DaoManager;
import com.xp.browser.extended.recycler.DragStartListener;
import com.xp.browser.extended.recycler.DragStateListener;
import com.xp.browser.extended.recycler.ExtendedBaseAdapter;
import com.xp.browser.extended.recycler.GridSpacingDecoration;
import com.xp.browser.extended.recycler.ItemTouchCallback;
import com.xp.browser.model.data.OnlineAppItem;
import com.xp.browser.utils.AndroidUtils;
import com.xp.browser.utils.BookmarkUtils;
import com.xp.browser.utils.ImageLoader2;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.ToastUtils2;
import com.xp.browser.view.adapter.OnlineAppAdapter2;
import com.xp.browser.widget.MainViewPager;

import java.util.ArrayList;
import java.util.List;

public class OnlineAppTabCell implements BrowserView {
	public static final String EXTRA_FROM_ONLINE_ADD = "from_online_add";
	private static final String TAG = "OnlineAppTabCell";
	private static final int INVALID_POSITION = -1;
	private static final int COLUMN_COUNT_LARGE = 6;
	private static final int COLUMN_COUNT_SMALL = 4;
	/**
	 * Message codes handled by the handler below: initial load, insert at front, insert before the
	 * add button, and delete.
	 */
	private static final int MSG_LOAD_DATA = 201;
	private static final int MSG_INSERT_FIRST = 202;
	private static final int MSG_INSERT_LAST = 203;
	private static final int MSG_DELETE = 204;
	/**
	 * Milliseconds the initial load waits after construction before its worker thread starts.
	 */
	public static final int DELAY_MILLIS = 500;
	private View rootView;
	private Context context;
	private int columnCount = BrowserApplication.getInstance().getResources().getInteger(R.integer.column_count);
	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private OnlineAppAdapter2 adapter;
	private View headerView;
	private ImageView sendImageView;
	private View completeBgView;
	private TextView completeText;
	/**
	 * Add-button entry kept at the end of the list outside edit mode; it is created once and
	 * reused so contains and remove find the same object.
	 */
	private OnlineAppItem addButtonItem;
	private ItemTouchHelper itemTouchHelper;
	private TabController2 tabController;
	private MainViewPager viewPager;
	/**
	 * False while the drop animation runs; handleItemDrop ignores drops until it ends.
	 */
	private boolean animationDone = true;
	/**
	 * Created with no explicit Looper, so it binds to the constructing thread's looper; insert and
	 * delete notifications are routed through it so the adapter changes run on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_LOAD_DATA:
				// The adapter and header are attached only once data is in place, then the grid is
				// shown and redrawn.
				recyclerView.setAdapter(adapter);
				addHeaderView(recyclerView);
				recyclerView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				break;
			case MSG_INSERT_FIRST:
				handleInsert(MSG_INSERT_FIRST, msg);
				break;
			case MSG_INSERT_LAST:
				handleInsert(MSG_INSERT_LAST, msg);
				break;
			case MSG_DELETE:
				handleDelete(msg);
				break;
			}
		}
	};

	/**
	 * Order matters: initView creates rootView and the adapter that loadItemsAsync and
	 * initSendImage use.
	 */
	public OnlineAppTabCell(TabController2 controller, MainViewPager viewPager) {
		this.tabController = controller;
		this.context = tabController.getContext3();
		this.viewPager = viewPager;
		initView(controller);
		loadItemsAsync();
		initSendImage();
		registerObserver();
	}

	private void initSendImage() {
		sendImageView = (ImageView) rootView.findViewById(R.id.send_image);
	}

	private void registerObserver() {
		FavoritesDataManager.getInstance().addObserver(this);
	}

	private void initView(TabController2 controller) {
			rootView = LayoutInflater.from(controller.getContext3()).inflate(R.layout.layout_onlineapps, null);
			completeBgView = rootView.findViewById(R.id.complete_bg);
			completeText = (TextView) rootView.findViewById(R.id.complete_text);
			completeText.setOnClickListener(completeClickListener);
			recyclerView = (RecyclerView) rootView.findViewById(R.id.dynamic_grid);
			layoutManager = new SafeGridLayoutManager(context, columnCount);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.addItemDecoration(new GridSpacingDecoration(context, true));
			// dragStarter is a field initializer, so it already exists here even though it is
			// declared below; it reads itemTouchHelper only when a drag starts, after that helper
			// is assigned.
			adapter = new OnlineAppAdapter2(recyclerView, context, dragStarter);
			ItemTouchCallback callback = new ItemTouchCallback(adapter);
			callback.setDragStateListener(new DragStateListener() {

				@Override
				public void onDragStateChanged(boolean enter, RecyclerView.ViewHolder viewHolder) {
					// Keeps the adapter's drag flag and dragged holder in step with the touch
					// helper's drag state.
					adapter.setDragging(enter);
					adapter.setDragViewHolder(viewHolder);
				}

			});
			itemTouchHelper = new ItemTouchHelper(callback);
			itemTouchHelper.attachToRecyclerView(recyclerView);
			initListeners();
	}

	private DragStartListener dragStarter = new DragStartListener() {

		@Override
		public void onStartDrag(RecyclerView.ViewHolder holder) {
			itemTouchHelper.startDrag(holder);
		}
	};

	private void initListeners() {
		adapter.setOnItemClickListener(new ExtendedBaseAdapter.ItemClickListener<OnlineAppItem>() {

			@Override
			public void onItemClick(int position, OnlineAppItem item) {
				// Taps do nothing while editing; outside edit mode they open the item or the add
				// screen.
				if (adapter.isEditMode()) {
				} else {
					// 点击跳转
					OnlineAppTabCell.this.onItemClick(position);
				}
			}

			@Override
			public void onItemLongClick(int position) {
				// 长按进入编辑模式
				enterEditMode(position);
			}
		});
		recyclerView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// In edit mode every finger lift redraws the grid; returning false lets the
				// RecyclerView still handle the touch.
				if (event.getAction() == MotionEvent.ACTION_UP && adapter.isEditMode()) {
					adapter.notifyDataSetChanged();
				}
				return false;
			}
		});
	}

	private void handleDropToDesktop() {
		// Acts only when the adapter's isDropToDesktop is true and the dragged item is still in
		// its list; the header background is reset either way.
		if (adapter.isDropToDesktop()) {
			OnlineAppItem item = adapter.getDragItem();
			if (item != null && adapter.dataList.contains(item)) {
				// Adds a home-screen shortcut with the item's title and URL, shows a toast, plays
				// the send animation and logs the event.
				BookmarkUtils.addShortcut(MainController.getInstance().getActivity(), item.getTitle(), item.getUrl());
				ToastUtils2.show(MainController.getInstance().getActivity(),
						context.getResources().getString(R.string.add_to_desktop_success));
				handleItemDrop(item);
				Statistics2.onEvent(context, "onlineapp_drag_desktop");
			}
		}
		headerView.setBackgroundColor(
				BrowserApplication.getInstance().getResources().getColor(R.color.search_bg));
	}

	private void handleItemDrop(OnlineAppItem item) {
		// A drop while the previous animation is still running gets no icon or animation.
		if (animationDone) {
			loadItemIcon(item);
			playIconAnimation(item);
		}
	}

	private void loadItemIcon(OnlineAppItem item) {
		String imageUrl = item.getIconUrl();
		// With no icon URL, the bundled default icon is decoded; otherwise ImageLoader2 fills the
		// view from the URL.
		if (TextUtils.isEmpty(imageUrl)) {
			Bitmap bitmap = loadBitmapResource(context, R.drawable.onlineapp_default_icon);
			sendImageView.setImageBitmap(bitmap);
		} else {
			ImageLoader2.getInstance().displayImage(imageUrl, sendImageView);
		}
	}

	private void playIconAnimation(OnlineAppItem item) {
		LogUtils.verbose(TAG, "setAnimation " + item.getTitle());
		sendImageView.setVisibility(View.VISIBLE);
		AnimationSet animationSet = new AnimationSet(true);
		// Shrinks from full size to zero on both axes around the view's centre (pivots of 0.5
		// relative to itself) over 500 ms.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setAnimationListener(new IconAnimationListener(item));
		sendImageView.startAnimation(animationSet);
	}

	private void addHeaderView(RecyclerView recyclerView) {
		// Inflated against the RecyclerView without attaching, so it gets that parent's layout
		// parameters; it starts hidden.
		headerView = LayoutInflater.from(context).inflate(R.layout.onlineapp_header, recyclerView, false);
		adapter.addHeaderView(headerView);
		headerView.setVisibility(View.GONE);
	}

	private void loadItemsAsync() {
		// After DELAY_MILLIS on the UI thread, a worker thread is started, so the first
		// OnlineAppStore read, which may hit the database, stays off the UI thread. The adapter's
		// data is set there, and the handler then attaches and draws it.
		rootView.postDelayed(new Runnable() {

			@Override
			public void run() {
				new Thread(new Runnable() {

					@Override
					public void run() {
						List<OnlineAppItem> items = loadAppList();
						// The cast holds because appendAddButton always returns an ArrayList.
						adapter.setData((ArrayList<OnlineAppItem>) items);
						handler.sendEmptyMessage(MSG_LOAD_DATA);
					}
				}).start();
			}

		}, DELAY_MILLIS);
	}

	private List<OnlineAppItem> loadAppList() {
		List<OnlineAppItem> items = OnlineAppStore.getInstance().getItems(context);
		return appendAddButton(items);
	}

	private List<OnlineAppItem> appendAddButton(List<OnlineAppItem> items) {
		// Builds a new list so the add button never enters OnlineAppStore's cached list; for
		// example, three stored apps give a four-entry list ending with the add button.
		List<OnlineAppItem> newItems = new ArrayList<OnlineAppItem>();
		newItems.addAll(items);
		newItems.add(getAddButtonItem());
		return newItems;
	}

	private OnlineAppItem getAddButtonItem() {
		if (addButtonItem == null) {
			addButtonItem = createAddButtonItem();
		}
		return addButtonItem;
	}

	private void removeAddButton() {
		if (addButtonItem == null) {
			return;
		}
		if (adapter.dataList.contains(addButtonItem)) {
			adapter.dataList.remove(addButtonItem);
		}
	}

	private OnlineAppItem createAddButtonItem() {
		// A blank-titled item at position 0 with the add-button flag and the add icon.
		OnlineAppItem item = new OnlineAppItem();
		item.setIcon(loadBitmapResource(context, R.drawable.add_onlineapp_icon));
		item.setTitle("");
		item.setPosition(0);
		item.setAddButton(true);
		return item;
	}

	private void insertItemIfAbsent(OnlineAppItem item) {
		if (adapter == null) {
			return;
		}
		// Returns early when the item is already listed, so the add button is never listed twice.
		if (adapter.getItems().contains(item)) {
			return;
		}
		adapter.addItem(item);
	}

	private void handleInsert(int what, Message message) {
		if (adapter == null) {
			return;
		}
		OnlineAppItem item = getItemFromMessage(message);
		// Items with an empty URL or a URL already in the grid are dropped.
		if (isDuplicate(item)) {
			return;
		}
		int position = getInsertPosition(what);
		adapter.insertItem(position, item);
	}

	/**
	 * TYPE_DELETE_ITEM removes the item from the store and the adapter; TYPE_DELETE_MATCH scans
	 * the grid by id; any other type is only logged.
	 */
	private void handleDelete(Message message) {
		OnlineAppItem item = getItemFromMessage(message);
		int deleteType = message.arg1;
		if (deleteType == ItemOperationListener.TYPE_DELETE_ITEM) {
			OnlineAppStore.getInstance().removeItem(item);
			adapter.removeItem(item);
		} else if (ItemOperationListener.TYPE_DELETE_MATCH == deleteType) {
			deleteMatchingItems(item, deleteType);
		}
		LogUtils.debug(TAG, "deleteData--deleteType = " + deleteType + "; item = " + item.getTitle());
	}

	private void deleteMatchingItems(OnlineAppItem item, int deleteType) {
		// Every grid entry with the item's id is removed, and i is stepped back so the entry
		// shifted into slot i is checked. Edit mode is ended before the first removal.
		for (int i = 0; i < adapter.size(); i++) {
			OnlineAppItem onlineAppItem = adapter.getAppAt(i);
			if (item.getId() == onlineAppItem.getId()) {
				finishEditing();
				OnlineAppStore.getInstance().removeItem(item);
				adapter.removeItemAt(i);
				i--;
			}
		}
	}

	private boolean isDuplicate(OnlineAppItem item) {
		String url = item.getUrl();
		if (TextUtils.isEmpty(url)) {
			// 地址为空，认为是重复数据，不予添加
			return true;
		}
		List<OnlineAppItem> items = adapter.getItems();
		for (int i = 0; i < items.size(); i++) {
			OnlineAppItem tmp = items.get(i);
			if (url.equals(tmp.getUrl())) {
				return true;
			}
		}
		return false;
	}

	private Message createMessage(OnlineAppItem item) {
		Message message = new Message();
		// Non-negative positions append before the add button and negative ones go to the front;
		// for example, position -1 gives MSG_INSERT_FIRST and index 0.
		if (item.getPosition() >= 0) {
			message.what = MSG_INSERT_LAST;
		} else {
			message.what = MSG_INSERT_FIRST;
		}
		message.obj = item;
		return message;
	}

	private OnlineAppItem getItemFromMessage(Message message) {
		return (OnlineAppItem) message.obj;
	}

	private int getInsertPosition(int what) {
		// For MSG_INSERT_LAST the slot is size - 1, just before the final add button: five entries
		// (four apps plus the button) give 4, pushing the button to 5. An empty adapter gives 0.
		int position = 0;
		if (what == MSG_INSERT_LAST) {
			int size = adapter.size() - 1;
			position = size >= 0 ? size : 0;
		}
		return position;
	}

	private void ensureAdapter() {
	}

	@Override
	public void applyConfiguration(Configuration newConfig) {
		AndroidUtils.getCoreCount(context);
		// 是否编辑模式
		if (isEditMode()) {
			setCompleteBarVisible(true);
		} else {
			setCompleteBarVisible(false);
		}
	}

	@Override
	public void setFullscreen(boolean enable) {

	}

	@Override
	public void applyTheme() {
		// Redraws the grid, then recolors the complete text and the divider for the current
		// night-mode setting.
		refreshAdapter();
		applyFooterTheme();
		applyCompleteTextColor();
		applyHeaderTheme();
		applyDividerColor();
	}

	private void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void applyCompleteTextColor() {
		int color = getColor(R.color.search_bg);
		if (isNightMode()) {
			color = getColor(R.color.primary_text_color_dark);
		}
		completeText.setTextColor(color);
	}

	private void applyDividerColor() {
		// Night mode uses the dark page background for the divider line; otherwise the normal
		// divider color is used.
		int layoutLine = isNightMode() ? R.color.nomal_page_bg_dark : R.color.setting_item_divider;
		View line = rootView.findViewById(R.id.layout_line);
		line.setBackgroundResource(layoutLine);
	}

	private boolean isNightMode() {
		return ThemeManager.getInstance().isNightMode();
	}

	private void applyHeaderTheme() {

	}

	private void applyFooterTheme() {

	}

	private int getColor(int colorId) {
		return context.getResources().getColor(colorId);
	}

	@Override
	public WebView getWebView() {
		return null;
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onDestroyView() {
		FavoritesDataManager.getInstance().removeObserver(this);
	}

	@Override
	public void onShow() {
	}

	@Override
	public boolean isWebViewReady() {
		return false;
	}

	@Override
	public boolean isLoading() {
		return finishEditing();
	}

	private boolean isEditMode() {
		// A missing adapter, or any exception from it, counts as not editing.
		try {
			if (adapter == null) {
				return false;
			}
			return adapter.isEditMode();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void enterEditMode(int position) {
		// Hides the home view, shows the complete bar in place of the search bar, turns on night
		// mode and locks pager swiping. It then shows the delete marks and takes the add button
		// out before redrawing.
		tabController.hideHomeView();
		setCompleteBarVisible(true);
		MainController.getInstance().enableNightMode();
		viewPager.disableScroll();
		adapter.setEditMode(true);
		adapter.setDeleteVisibility(View.VISIBLE);
		removeAddButton();
		adapter.notifyDataSetChanged();
	}

	public boolean finishEditing() {
		// When not editing, nothing happens and false is returned.
		if (!isEditMode()) {
			return false;
		}
		tabController.refreshHomeView();
		// saveItems copies the list before the add button is re-added, so the button is not
		// written to the database.
		saveItems();
		insertItemIfAbsent(getAddButtonItem());
		setCompleteBarVisible(false);
		MainController.getInstance().disableNightMode();
		viewPager.enableScroll();
		adapter.setEditMode(false);
		adapter.setDeleteVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		return true;
	}

	private void setCompleteBarVisible(boolean visible) {
		if (visible) {
			completeBgView.setVisibility(View.VISIBLE);
			SearchManager.getInstance().setSearchBarVisible(false);
		} else {
			completeBgView.setVisibility(View.GONE);
			// The search bar comes back only outside multi-window mode.
			if (!MainController.getInstance().isInMultiWindow(context)) {
				SearchManager.getInstance().setSearchBarVisible(true);
			}
		}
	}

	/**
	 * The list is copied on the calling thread and written back with updateAll on a worker thread.
	 */
	private void saveItems() {
		final List<OnlineAppItem> items = new ArrayList<OnlineAppItem>();
		items.addAll(adapter.getItems());
		new Thread() {
			@Override
			public void run() {
				DaoManager.getInstance(context).getSearchHistoryDao().updateAll(items);
			}
		}.start();
	}

	public static Bitmap loadBitmapResource(Context context, int resourceId) {
		return BitmapFactory.decodeResource(context.getResources(), resourceId);
	}

	private void onItemClick(final int position) {
		// The last position is the add button: with four apps and the button, size is 5, so
		// position 4 opens AddOnlineAppActivity.
		if (position == adapter.size() - 1) {
			// 添加应用
			Intent intent = new Intent();
			intent.setClass(context, AddOnlineAppActivity.class);
			context.startActivity(intent);
			Statistics2.onEvent(context, "onlineapp_addbutton");
		} else {
			OnlineAppItem item = adapter.getItemAt(position);
			if (null == item) {
				return;
			}
			String url = item.getUrl();
			// Items without a URL do nothing when tapped; others are loaded through
			// MainController.
			if (TextUtils.isEmpty(url)) {
				return;
			}
			MainController.getInstance().onUrlLoaded(url);
			Statistics2.onEvent(context, "onlineapp_click");
		}
	}

	private void openFavorites() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("enter_favorites_type", FavoritesActivity.EnterType.FROM_ONLINEAPP);
		MainController.getInstance().openFavoritesWithBundle(bundle);
	}

	public void onItemInserted(OnlineAppItem item) {
		// Ends edit mode and caches the item in OnlineAppStore right away; the grid insert happens
		// later on the handler, where an empty or already listed URL is dropped.
		LogUtils.debug(TAG, "notifyInsert---item title = " + item.getTitle());
		finishEditing();
		OnlineAppStore.getInstance().addItem(item);
		Message message = createMessage(item);
		handler.sendMessage(message);
	}

	public void onItemsUpdated(List<OnlineAppItem> items) {
		LogUtils.debug(TAG, "notifyUpdate---");
		finishEditing();
		// The data is replaced on the calling thread, the listeners are set again, and
		// MSG_LOAD_DATA attaches the adapter and a new header.
		List<OnlineAppItem> data = appendAddButton(items);
		adapter.setData((ArrayList<OnlineAppItem>) data);
		// 重新初始化一下监听器
		initListeners();
		handler.sendEmptyMessage(MSG_LOAD_DATA);
	}

	public void onItemDeleted(OnlineAppItem obj, int deleteType) {
		// Only posts MSG_DELETE with the delete type in arg1; the removal itself runs in
		// handleDelete.
		try {
			if (adapter == null) {
				return;
			}
			Message message = new Message();
			message.what = MSG_DELETE;
			message.obj = obj;
			message.arg1 = deleteType;
			handler.sendMessage(message);
		} catch (Exception e) {
			LogUtils.debug(TAG, "notifyDelete---e = " + e);
		}

	}

	class SafeGridLayoutManager extends GridLayoutManager {

		public SafeGridLayoutManager(Context context, int spanCount) {
			super(context, spanCount);
		}

		@Override
		public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
			// An IndexOutOfBoundsException from a layout pass is printed and the pass is abandoned
			// rather than thrown.
			try {
				super.onLayoutChildren(recycler, state);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}

	private View.OnClickListener completeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the complete text closes edit mode.
			if (v.getId() == R.id.complete_text) {
				finishEditing();
			}
		}
	};

	private class IconAnimationListener implements Animation.AnimationListener {
		private OnlineAppItem item;

		public IconAnimationListener(OnlineAppItem item) {
			this.item = item;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			// The dragged item leaves the grid while its icon shrinks.
			animationDone = false;
			sendImageView.setVisibility(View.VISIBLE);
			LogUtils.verbose(TAG, "onAnimationStart ");
			if (adapter.dataList.contains(item)) {
				adapter.dataList.remove(item);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			animationDone = true;
			// If the item is still missing, it is put back at the adapter's drag position; the
			// drag state is then cleared and the image hidden.
			if (!adapter.dataList.contains(item)) {
				adapter.dataList.add(adapter.getDragPosition(), item);
				adapter.notifyDataSetChanged();
				headerView.setBackgroundColor(
						BrowserApplication.getInstance().getResources().getColor(R.color.search_bg));
			}
			LogUtils.verbose(TAG, "onAnimationEnd 2 ");
			adapter.setDragging(false);
			adapter.setDragViewHolder((RecyclerView.ViewHolder) null);
			sendImageView.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

	}

}
