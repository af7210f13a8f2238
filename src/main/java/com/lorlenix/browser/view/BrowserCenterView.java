/*
 * Layout for the browser's central content area. It passes every touch to a shared tracker, lets
 * that tracker take over gestures from the children, and drives full-screen bar visibility. On a
 * finger lift with the full-screen preference on, handleTouchUp hides the bars for a full-screen
 * page. Otherwise it shows them and then either reveals the top bars or leaves full-screen mode.
 * onMeasure chooses the compact or expanded layout from this view's height against the screen, the
 * page's full-screen state and the preference. All of this goes through the BrowserController
 * singleton, whose activity must exist before any constructor runs.
 */
package com.lorlenix.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorlenix.browser.R;
import com.lorlenix.browser.controller.BrowserController;
import com.lorlenix.browser.controller.ui.BrowserPresenter;
import com.lorlenix.browser.controller.ui.ContentPanelHost;
import com.lorlenix.browser.utils.PreferenceUtil;
import com.lorlenix.browser.utils.TouchTracker;

public class BrowserCenterView extends LinearLayout{
	/**
	 * Top bar height in pixels, read from R.dimen.top_view_height by every constructor; a tap
	 * whose y is below this value counts as a tap on the top bar.
	 */
	private int topViewHeight = 0;
	
	public BrowserCenterView(Context context) {
		super(context);
		loadTopViewHeight();
	}

	public BrowserCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadTopViewHeight();
	}
	
	public BrowserCenterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadTopViewHeight();
	}
	
	private void loadTopViewHeight(){
		topViewHeight =  BrowserController.getInstance().getActivity().getResources().getDimensionPixelOffset(R.dimen.top_view_height); 
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true makes Android send the children a cancel and route the rest of the
		// gesture to this view's own onTouchEvent.
		boolean handled = TouchTracker.getInstance().shouldIntercept();
		return handled ? true : super.onInterceptTouchEvent(ev);
	}
 
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event is tracked before dispatch, so the tracker's intercept decision can see the
		// whole gesture, including the down event.
		TouchTracker.getInstance().track(ev); 
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			handleTouchUp(ev);
			break;
		}
		boolean handle = false;
		// An exception thrown by a child during dispatch is printed, and the event is then
		// reported as unhandled.
		try {
			handle = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		return handle;
	}
	
	private void handleTouchUp(MotionEvent ev) {
		BrowserPresenter presenter =  BrowserController.getInstance().getPresenter();
		 
		// With the full-screen preference off, a finger lift changes nothing here.
		if(PreferenceUtil.isFullscreenMode()) {
			if(BrowserController.getInstance().isPageFullscreen()) {
				presenter.setBarsVisibility(View.GONE);
				PreferenceUtil.setFullscreenActive(true);
				presenter.updateLayout();
				presenter.relayoutCompact();
			} else {
				presenter.setBarsVisibility(View.VISIBLE);
				// getY is relative to this view, so the top-bar test uses this view's coordinates,
				// not the screen's.
				int clickY = (int) ev.getY();
				// a tap inside the top bar area
				if(PreferenceUtil.isFullscreenActive() && clickY < topViewHeight) {
					BrowserController.getInstance().showTopBars();
				} else {
					// Any other tap leaves full-screen: the active flag is cleared, the controller
					// relays out, and the bars are restored in the expanded layout.
					PreferenceUtil.setFullscreenActive(false);
					BrowserController.getInstance().relayout();
					presenter.restoreBars();
					presenter.relayoutExpanded();
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			BrowserController.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			ContentPanelHost presenter = (ContentPanelHost) BrowserController.getInstance().getPresenter();
			// Example: on a 1920-pixel screen the threshold is 1280, so a measured height of 1000
			// selects the expanded layout. The height read is the one from the previous measure
			// pass.
			int sizeHeight = dm.heightPixels;
			if(presenter != null){
				// less than two thirds of the screen height: the soft keyboard is showing
				if ( this.getMeasuredHeight() < sizeHeight * 2 / 3) {
					presenter.relayoutExpanded();
				}else {
					// A full-screen page always uses the compact layout. Without the preference,
					// compact is also the default; with it, the controller's compact flag decides.
					if(BrowserController.getInstance().isPageFullscreen()) {
						presenter.relayoutCompact();
					} else if(PreferenceUtil.isFullscreenMode()){
						if(BrowserController.getInstance().isCompactLayout()){
							presenter.relayoutCompact();
						}else{
							presenter.relayoutExpanded();
						}
					}else{
						presenter.relayoutCompact();
					}
				}
			}
			// super.onMeasure runs afterwards and sets the final measured size, replacing the raw
			// spec values stored here.
			setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (Exception e) {
		}
	}
}
