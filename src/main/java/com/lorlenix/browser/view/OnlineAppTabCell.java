/*
 * Builds the online-app tab page. It shows a grid of OnlineAppItem shortcuts that always ends with
 * an "add" tile. A long press enters a choose mode, and dropping a dragged item on the header
 * sends it to the launcher. Items are read from OnlineAppFactory on a worker thread, then the
 * INIT_DATA message attaches the adapter and header on the handler's thread. Later changes arrive
 * through notifyInsert, notifyUpdate and notifyDelete, which reach this cell because the
 * constructor registers it with OnlineAppTabCellObserver and onDestroy removes it. Leaving choose
 * mode writes the adapter's order to the database on a worker thread and puts the add tile back.
 */
package com.lorlenix.browser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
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

import com.lorlenix.browser.BrowserApplication;
import com.lorlenix.browser.R;
import com.lorlenix.browser.activity.AddOnlineAppActivity;
import com.lorlenix.browser.activity.FavoritesActivity;
import com.lorlenix.browser.controller.Controller;
import com.lorlenix.browser.controller.NightModeHolder;
import com.lorlenix.browser.controller.OperationFacade;
import com.lorlenix.browser.controller.TabController;
import com.lorlenix.browser.db.DBFacade;
import com.lorlenix.browser.extended.onlineapp.BaseRecyclerAdapter;
import com.lorlenix.browser.extended.onlineapp.GridItemDecoration;
import com.lorlenix.browser.extended.onlineapp.ItemInHeaderCallback;
import com.lorlenix.browser.extended.onlineapp.OnStartDragListener;
import com.lorlenix.browser.extended.onlineapp.SimpleItemTouchHelperCallback;
import com.lorlenix.browser.model.data.OnlineAppItem;
import com.lorlenix.browser.netinterface.HttpUtils;
import com.lorlenix.browser.utils.AddOnlineAppUtil;
import com.lorlenix.browser.utils.AndroidUtils;
import com.lorlenix.browser.utils.LYImageLoader;
import com.lorlenix.browser.utils.LYStatistics;
import com.lorlenix.browser.utils.Log;
import com.lorlenix.browser.utils.Tools;
import com.lorlenix.browser.view.adapter.NewOnlineAppAdapter;
import com.lorlenix.browser.widget.MainViewPager;

import java.util.ArrayList;
import java.util.List;

public class OnlineAppTabCell implements TabCell {
	private static final String TAG = "OnlineAppTabCell";
	
	/**
	 * Message codes for mHandler. The AUTO insert goes to the front of the grid, and the MANUAL
	 * insert goes just before the trailing add tile.
	 */
	private static final int ADD_INSERT_DATA_AUTO = 202;
	private static final int ADD_INSERT_DATA_MANUAL = 203;
	private static final int DELETE_DATA = 204;
	private static final int INIT_DATA = 201;

	public static final String FROM_ONLINE_ADD = "from_online_add";
	/**
	 * Length of the shrink animation played on the overlay image after an item is sent to the
	 * launcher.
	 */
	public static final int DURATION_MILLIS = 500;
	
	private final static int PORTRAIT_SCREEN_LINE_NUM = 4 ;  
    private final static int LANDSCAPE_SCREEN_LINE_NUM = 6 ; 
	
	private View mView;
	private View mHeader;
	private Context mContext;
	private TabController mTabController;
	private MainViewPager mViewPager;
	private ImageView mCurrentImage;
	private NewOnlineAppAdapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	private RecyclerView mRecyclerView;
	private ItemTouchHelper mItemTouchHelper;
	/**
	 * Read once from the column_count resource when the field is initialised, so it follows the
	 * resource qualifiers active when the cell is built and is not recomputed by
	 * onConfigurationChanged.
	 */
	private int mColumnCount = BrowserApplication.getInstance().getResources().getInteger(R.integer.column_count);
	private TextView  mCompleteText;
	private View mCompleteBg;
	
	/**
	 * True while no send animation runs. onAnimationStart clears it and onAnimationEnd sets it
	 * again, so a drop during a running animation gets no second animation.
	 */
	private boolean showAnimationTag = true;
	
	private static final int INVALID_ID = -1; 
    /**
     * Created lazily and reused, so the same instance removed on entering choose mode is found
     * again by contains() when it is re-added on exit.
     */
    private OnlineAppItem mAddItem;
    
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_DATA:
				mRecyclerView.setAdapter(mAdapter);
				setHeaderView(mRecyclerView);
				mRecyclerView.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
				break;
			case ADD_INSERT_DATA_AUTO:
				addData(ADD_INSERT_DATA_AUTO, msg);
				break;
			case ADD_INSERT_DATA_MANUAL:
				addData(ADD_INSERT_DATA_MANUAL, msg);
				break;
			case DELETE_DATA:
				deleteData(msg);
				break;

			default:
				break;
			}
		}
	};
	
	private OnStartDragListener mOnStartDragListener = new OnStartDragListener() {
		@Override
		public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
			mItemTouchHelper.startDrag(viewHolder);
		}
	};

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.complete_text:
				 Controller.getInstance().restoreState();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * The order matters. initView must create mAdapter before initData's worker thread calls
	 * addDatas on it, and initCurrentItemPop needs mView from initView.
	 */
	public OnlineAppTabCell(TabController tabController,MainViewPager viewPager) {
		mTabController = tabController;
		mContext = mTabController.getContext();
		mViewPager = viewPager;
		addOnlineAppObserver();
		initView(tabController);
		initData();
		initCurrentItemPop();
	}
	
	private void initCurrentItemPop() {
		// Overlay image that plays the shrink animation when an item is sent to the launcher.
		mCurrentImage = (ImageView) mView.findViewById(R.id.send_image);
	}

	private void addOnlineAppObserver() {
		OnlineAppTabCellObserver.getInstance().addOnlineAppTabCell(this);
	}

	@SuppressLint("InflateParams")
	private void initView(TabController tabController) {
		// Inflated without a parent, and returned to the host through getView.
		mView = LayoutInflater.from(tabController.getContext()).inflate(R.layout.layout_onlineapps, null);
		mCompleteBg = mView.findViewById(R.id.complete_bg);
		mCompleteText = (TextView) mView.findViewById(R.id.complete_text);	
		mCompleteText.setOnClickListener(mClickListener);
		mRecyclerView = (RecyclerView) mView.findViewById(R.id.dynamic_grid);
		mLayoutManager = new GridLayoutManager(mContext, mColumnCount);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new GridItemDecoration(mContext, true));
		mAdapter = new NewOnlineAppAdapter(mRecyclerView, mContext,mOnStartDragListener);
		// The callback reports whether the dragged holder is over the header. The adapter keeps
		// that flag and the holder, and sendOnlineAppToLauncher reads them when the finger lifts.
		SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
		
		callback.setItemInHeaderCallback(new ItemInHeaderCallback() {
			@Override
			public void onResult(boolean isItemInHead,RecyclerView.ViewHolder viewHolder) {
				mAdapter.setItemInHeader(isItemInHead);
				mAdapter.setViewHolder(viewHolder);
			}
		});
		mItemTouchHelper = new ItemTouchHelper(callback);
		mItemTouchHelper.attachToRecyclerView(mRecyclerView);
		setListener();
	}

	private void setListener() {
		mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OnlineAppItem>() {
			@Override
			public void onItemClick(int position, OnlineAppItem data) {
				// Taps do nothing in choose mode. Outside it they open the item or the add screen.
				if(!mAdapter.isEditMode()){
					skipTo(position);
				}
			}

			@Override
			public void onItemLongClick(int position) {
				enterChooseMode(position);
			}
		});
		
		// Returns false, so the RecyclerView still gets every event for dragging and scrolling.
		// Only ACTION_UP in choose mode is used, to check whether the drop landed on the header.
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if(motionEvent.getAction() == MotionEvent.ACTION_UP){
					if(mAdapter.isEditMode()){
						sendOnlineAppToLauncher();
						mAdapter.notifyDataSetChanged();
					}
				}
				return false;
			}
		});
	}

	/**
	 * Sends the bookmark only if the drop ended on the header and the current item is still in the
	 * adapter's list. The header background goes back to search_bg in every case, undoing any
	 * highlight shown during the drag.
	 */
	private void sendOnlineAppToLauncher() {
		if(mAdapter.isItemInHeader()) {
			OnlineAppItem currentItem = mAdapter.getCurrentItem();
			if(currentItem != null && mAdapter.mDatas.contains(currentItem)){
				AddOnlineAppUtil.sendBookmarkToLauncher(Controller.getInstance().getActivity(), currentItem.getTitle(), currentItem.getUrl());
				Tools.showShortToast(Controller.getInstance().getActivity(), mContext.getResources().getString(R.string.add_to_desktop_success));
				showSendItem(currentItem);
				LYStatistics.onEvent(mContext, "onlineapp_drag_desktop");
			}
		}
		mHeader.setBackgroundColor(BrowserApplication.getInstance().getResources().getColor(R.color.search_bg));
	}
	
	private void showSendItem(OnlineAppItem currentItem) {
		// A drop during a running animation still sends the bookmark and shows the toast but
		// starts no new animation.
		if(showAnimationTag){
			setPopImageIcon(currentItem);
			setAnimation(currentItem);
		}
	}
	
	private void setPopImageIcon(OnlineAppItem currentItem) {
		String iconUrl = currentItem.getIconUrl();
		// A null or empty icon URL uses the bundled default bitmap. Otherwise the image loader
		// fills the overlay from the URL.
		if(TextUtils.isEmpty(iconUrl)){
			Bitmap bitmap = getBitmapFromResources(mContext,R.drawable.onlineapp_default_icon);
			mCurrentImage.setImageBitmap(bitmap);
		}else {
			LYImageLoader.getInstance(mContext).loadBitmap(iconUrl, mCurrentImage);
		}
	}

	private void setAnimation(OnlineAppItem currentItem) {
		Log.v(TAG, "setAnimation "+currentItem.getTitle());
		mCurrentImage.setVisibility(View.VISIBLE);
		// Scales from full size to zero around the image centre (0.5 relative to itself) over
		// DURATION_MILLIS. The listener hides the item from the grid while this runs.
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, (float)0.5, Animation.RELATIVE_TO_SELF, (float)0.5);
		scaleAnimation.setDuration(DURATION_MILLIS);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setAnimationListener(new disMissListener(currentItem));
		mCurrentImage.startAnimation(animationSet);
	}
	
	private void setHeaderView(RecyclerView view) {
		// The RecyclerView is passed as parent only for layout params, with attachToRoot false,
		// because the adapter places the header itself. It starts GONE and is shown only in choose
		// mode.
		mHeader = LayoutInflater.from(mContext).inflate(R.layout.onlineapp_header, view, false);
		mAdapter.setHeaderView(mHeader);
		mHeader.setVisibility(View.GONE);
	}

	/**
	 * The factory read and addDatas run on a new thread. The adapter refresh waits for INIT_DATA
	 * on the handler.
	 */
	private void initData() {
		new Thread(new Runnable() {
			public void run() {			
				List<OnlineAppItem> mList = getOnlineAppItems();
				mAdapter.addDatas((ArrayList<OnlineAppItem>) mList);		
				mHandler.sendEmptyMessage(INIT_DATA);
			}
		}).start();
	}
	
	private List<OnlineAppItem> getOnlineAppItems() {  	
		List<OnlineAppItem> mDBItems = OnlineAppFactory.getInstance().initOnlineApp(mContext);	
		List<OnlineAppItem> mList = joinData(mDBItems);		
		return mList;
	}
	
	/**
	 * Copies the stored items and appends the add tile, so after any load the add tile is last.
	 * For example, 5 stored apps give a list of 6 with the add tile at index 5. skipTo and
	 * getInsertIndex rely on that position.
	 */
	private List<OnlineAppItem> joinData(List<OnlineAppItem> mDBItems) {
		List<OnlineAppItem> mList = new ArrayList<OnlineAppItem>();
		mList.addAll(mDBItems);
		OnlineAppItem addItem = getAddItem();
		mList.add(addItem);
		return mList;
	}
	
	private OnlineAppItem getAddItem(){
		if(mAddItem == null){
			mAddItem = createAddData();
		}
		return mAddItem;
	}
	
	/**
	 * Changes mDatas directly with no notify call. enterChooseMode refreshes the adapter right
	 * after calling this.
	 */
	private void removeAddItem() {
		if(mAddItem != null && mAdapter.mDatas.contains(mAddItem)){
			mAdapter.mDatas.remove(mAddItem);
		}
	}

	/**
	 * The add tile has no title, is marked not deletable, is hidden in choose mode, and carries
	 * the online-app URL from HttpUtils.
	 */
	private OnlineAppItem createAddData() {
		OnlineAppItem item = new OnlineAppItem();
		Bitmap bitmap = getBitmapFromResources(mContext, R.drawable.add_onlineapp_icon);
		String url = HttpUtils.getInstance().getOnlineAppUrl();
		item.setIcon(bitmap);
		item.setUrl(url);
		item.setDeleteble(0);
		item.setHideInChoose(true);
		return item;
	}
	
	/**
	 * Appends only when the item is not already present, so exitChooseMode cannot add a second add
	 * tile.
	 */
	private void addData(OnlineAppItem item) {
		if(mAdapter != null && !mAdapter.getAllItem().contains(item)) {
			mAdapter.add(item);
		}
	}

	/**
	 * Items whose URL is empty or already in the grid are dropped.
	 */
	private void addData(int insertType, Message message) {
		if(mAdapter != null) {
			OnlineAppItem insetItem = getItemFromMessage(message);			
			if(!checkExitItem(insetItem)){
				int index = getInsertIndex(insertType);
				mAdapter.add(index, insetItem);	
			}			
		}
	}
	
	/**
	 * arg1 0 removes this exact item from the factory and the adapter. arg1 1 removes every
	 * adapter entry with the same itemId. Any other value is only logged.
	 */
	private void deleteData(Message message){
		OnlineAppItem item = getItemFromMessage(message);
		int deleteType = message.arg1;
		if(deleteType == 0){
			OnlineAppFactory.getInstance().remove(item);
			mAdapter.remove(item);
		}else if(1 == deleteType){
			deleteByItemId(item, deleteType);
		}
		Log.d(TAG, "deleteData--deleteType = "+deleteType+"; item = "+item.getTitle());
	}

	private void deleteByItemId(OnlineAppItem item, int deleteType) {
		// getCount is re-read on every pass, and j-- revisits the index the next item shifted
		// into. For example, with ids [3,7,7] and id 7 to remove: index 1 is removed, j returns to
		// 1, the next 7 is removed there, and the loop ends at count 1.
		for(int j = 0; j < mAdapter.getCount() ; j++){
			OnlineAppItem tempItem = mAdapter.getItem(j);
			if(item.getItemId() == tempItem.getItemId()){
				exitChooseMode();
				OnlineAppFactory.getInstance().remove(item);
				mAdapter.remove(j);
				j--;
			}
		}
	}
	
	/**
	 * Returns true for an empty or null URL, and for a URL exactly equal to one already in the
	 * adapter. Otherwise it returns false.
	 */
	private boolean checkExitItem(OnlineAppItem item){
		String url = item.getUrl();
		boolean isExit = true;
		if(!TextUtils.isEmpty(url)){
			List<OnlineAppItem> allItems = mAdapter.getAllItem();
			isExit = false;
			for(int i = 0; i < allItems.size() ; i++){
				OnlineAppItem targetItem = allItems.get(i);
				if(url.equals(targetItem.getUrl())){
					isExit = true;
					return isExit;
				}
			}
		}
		return isExit;
	}
	
	private OnlineAppItem getItemFromMessage(Message message) {
		OnlineAppItem insetItem = (OnlineAppItem) message.obj;
		return insetItem;
	}

	/**
	 * MANUAL uses count-1, the add tile's index, so the new item lands just before it. For
	 * example, a count of 6 gives index 5 and the add tile moves to 6. AUTO uses 0.
	 */
	private int getInsertIndex(int insertType) {
		int index = 0;
		if(insertType == ADD_INSERT_DATA_AUTO) {
			index = 0;
		}
		if(insertType == ADD_INSERT_DATA_MANUAL){
			index = mAdapter.getCount() - 1;
		}
		return index;
	}
	
	private void deleteAddData() {
		if(mAdapter == null){
		}
	}

	@Override
	public boolean restoreState() {
		return  exitChooseMode();
	}
	
	/**
	 * Any exception from the adapter is printed and counts as not being in choose mode.
	 */
	private boolean isChooseMode()
	{
		boolean isChooseMode = false;
		try
		{
			isChooseMode = mAdapter.isEditMode();
		} catch (Exception e){
			e.printStackTrace();
		}
		return isChooseMode;
	}
	
	/**
	 * Blocks pager scrolling, hides the indicator and bottom bar, shows the header as a drop
	 * target, and takes the add tile out of the grid during editing.
	 */
	private void enterChooseMode(int position){
		mTabController.enterChooseMode();
		setBottomBarChooseState(true);
		Controller.getInstance().hideIndicator();
		mViewPager.notAllowScorll();
		mAdapter.setEditMode(true);
		mAdapter.setHeadVisibily(View.VISIBLE);
		removeAddItem();
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns true only when choose mode was actually left, and restoreState passes this back to
	 * its caller. The order is saved before the add tile is re-added, so the tile is left out of
	 * the saved list.
	 */
	public boolean exitChooseMode(){
		boolean exitChooseMode = false;
		if(isChooseMode())
		{
			mTabController.exitChooseMode();
			updateOnlineAppDB();
			addData(getAddItem());
			
			setBottomBarChooseState(false);
			Controller.getInstance().showIndicator();
			mViewPager.allowScorll();
			mAdapter.setEditMode(false);
			mAdapter.setHeadVisibily(View.GONE);
			mAdapter.notifyDataSetChanged();
			exitChooseMode = true;
		}
		return exitChooseMode;
	}
	
	private void setBottomBarChooseState(boolean isChooseMode){
		if(isChooseMode){
			mCompleteBg.setVisibility(View.VISIBLE);
			OperationFacade.getInstance().setBottomBarVisible(false);
		}else {
			mCompleteBg.setVisibility(View.GONE);
			OperationFacade.getInstance().setBottomBarVisible(true);
		}
	}
	
	private void updateOnlineAppDB()
	{
		// The list is copied on the calling thread, so adapter changes made after this call do not
		// alter what the worker thread writes.
		final List<OnlineAppItem> items = new ArrayList<OnlineAppItem>();
		items.addAll( mAdapter.getAllItem());
		new Thread()
		{
			public void run()
			{
				DBFacade.getInstance(mContext).getOnlineAppDBHelper().updateList(items);
			}
		}.start();
	}
	
	/**
	 * Decodes the resource into a new bitmap on each call.
	 */
	public static Bitmap getBitmapFromResources(Context context,int Resources_id){  
        Resources res = context.getResources();  
        Bitmap  bmp=BitmapFactory.decodeResource(res, Resources_id);  
        return bmp;  
	}  
	
	private void skipTo(int position) {
		// The last position is the add tile, which opens AddOnlineAppActivity. Any other item
		// loads its URL in the browser, and an empty URL does nothing.
		if(position == mAdapter.getCount() - 1){
			Intent intent = new Intent();
			intent.setClass(mContext, AddOnlineAppActivity.class);
			mContext.startActivity(intent);
			LYStatistics.onEvent(mContext, "onlineapp_addbutton");
		}else{
			OnlineAppItem item = mAdapter.getItemInPosition(position);
			if (item != null){
	            String url = item.getUrl();  
	            if (!TextUtils.isEmpty(url)){  
	                Controller.getInstance().loadUrl(url);  
	            } 
			}
		}
	}
	
	private void goFavoritesActivity(){
		Bundle bundle = new Bundle();
		bundle.putSerializable("enter_favorites_type",FavoritesActivity.EnterType.FROM_ONLINEAPP);
		Controller.getInstance().goFavoritesPage(bundle);
	}
	
	@Override
	public View getView() {
		return mView;
	}

	@Override
	public void onDestroy() {
		OnlineAppTabCellObserver.getInstance().removeOnlineAppTabCell(this);
	}

	@Override
	public void onLowMemory() {
	}

	/**
	 * Leaves choose mode first so the add tile is back before getInsertIndex counts positions. The
	 * factory is updated at once on the calling thread, while the adapter insert is posted to the
	 * handler.
	 */
	public void notifyInsert(OnlineAppItem item) {
		Log.d(TAG, "notifyInsert---item title = "+item.getTitle());
		exitChooseMode();
		OnlineAppFactory.getInstance().add(item);
		Message message = initMessage(item);
		mHandler.sendMessage(message);
	}
	
	/**
	 * Joins the new list with the add tile and gives it to the adapter on the calling thread.
	 * setListener registers the click and touch listeners again, and INIT_DATA re-attaches the
	 * adapter and inflates a new header.
	 */
	public void notifyUpdate(List<OnlineAppItem> list) {
		Log.d(TAG, "notifyUpdate---");
		exitChooseMode();
		List<OnlineAppItem> mList = joinData(list);
		mAdapter.addDatas((ArrayList<OnlineAppItem>) mList);
		setListener();
		mHandler.sendEmptyMessage(INIT_DATA);
	}

	/**
	 * Only posts a message. The deletion itself happens in deleteData on the handler's thread, and
	 * errors while posting are logged.
	 */
	public void notifyDelete(OnlineAppItem item, int deleteType) {
		try {
			if(mAdapter != null) {
				Message message = new Message();
				message.what = DELETE_DATA;
				message.obj =  item;
				message.arg1 =  deleteType;
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			Log.d(TAG, "notifyDelete---e = "+e);
		}
	}

	/**
	 * A priority of 0 or more gives a MANUAL insert, before the add tile. A negative priority
	 * gives an AUTO insert at the front. For example, 0 gives MANUAL and -1 gives AUTO.
	 */
	private Message initMessage(OnlineAppItem item) {
		Message message = new Message();
		int displayPriority = item.getDisplayPriority();
		if(displayPriority >= 0 ){
			message.what = ADD_INSERT_DATA_MANUAL;
		}else {
			message.what = ADD_INSERT_DATA_AUTO;
		}
		 message.obj = item;
		return message;
	}

	@Override
	public boolean isLoadFailed() {
		return false;
	}

	@Override
	public WebView getWebView() {
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(Configuration.ORIENTATION_LANDSCAPE == AndroidUtils.getScreenOrientation(mContext)){
		}
		// Re-applies the complete bar and bottom bar state to match choose mode after a
		// configuration change.
		if(isChooseMode()){
			setBottomBarChooseState(true);
		}else {
			setBottomBarChooseState(false);
		}
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		// In landscape, hides the main UI's bottom layout each time this cell resumes.
		if (BrowserApplication.getInstance().getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE) {
			Controller.getInstance().getUi().hideBottomLayout();
		}
	}
	
	@Override
	public void changeTheme() {
		// Each theme step reads the current night mode from NightModeHolder, so calling this again
		// after a toggle repaints the page.
		changeAppNameColorTheme();
		changeBottomBarBgTheme();
		changeChooseBarTheme();
		changeBgTheme();
		changeDividerTheme();
	}	

	private void changeAppNameColorTheme() {
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * Removing the item when the animation starts hides the dragged tile while the overlay
	 * shrinks. At the end it is re-inserted at the adapter's current position if missing. The
	 * header flag and holder are then cleared, so the next finger-up does not send the item again.
	 */
	private class disMissListener implements Animation.AnimationListener{
		private OnlineAppItem mCurrentItem;
		public disMissListener(OnlineAppItem currentItem){
			this.mCurrentItem = currentItem;
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
			showAnimationTag = false;
			mCurrentImage.setVisibility(View.VISIBLE);
			Log.v(TAG, "onAnimationStart ");
			if(mAdapter.mDatas.contains(mCurrentItem)){
				mAdapter.mDatas.remove(mCurrentItem);
				mAdapter.notifyDataSetChanged();
			}
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			showAnimationTag = true;
			if(!mAdapter.mDatas.contains(mCurrentItem)){
				mAdapter.mDatas.add(mAdapter.getCurrentPosition(), mCurrentItem);
				mAdapter.notifyDataSetChanged();
				mHeader.setBackgroundColor(BrowserApplication.getInstance().getResources().getColor(R.color.search_bg));
			}
			Log.v(TAG, "onAnimationEnd 2 ");
			mAdapter.setItemInHeader(false);
			mAdapter.setViewHolder(null);
			mCurrentImage.setVisibility(View.GONE);
		}
	}

	private void changeBottomBarBgTheme() {
		
	}
	
	private void changeChooseBarTheme() {
		// The complete text uses search_bg in day mode and primary_text_color_dark in night mode.
		int nomalColor = getResColorById(R.color.search_bg);
		if(isNightModeOn()){
			nomalColor = getResColorById(R.color.primary_text_color_dark);
		}
		mCompleteText.setTextColor(nomalColor);
	}
	
	private void changeBgTheme() {
		// The page background switches between setting_bgcolor and navigation_page_bg_dark.
		int bg = R.color.setting_bgcolor;
		if(isNightModeOn()) {
			bg = R.color.navigation_page_bg_dark;
		}
		mView.setBackgroundResource(bg);
	}

	private void changeDividerTheme() {
		// The layout_line divider switches between setting_item_divider and nomal_page_bg_dark.
		int divider = R.color.setting_item_divider;
		if(isNightModeOn()){
			divider = R.color.nomal_page_bg_dark;
		}
		mView.findViewById(R.id.layout_line).setBackgroundResource(divider);
	}
	
	private boolean isNightModeOn() {
		return NightModeHolder.getInstance().isNightModeOn();
	}
	private int getResColorById(int resColorId) {
		return mContext.getResources().getColor(resColorId);
	}
}
