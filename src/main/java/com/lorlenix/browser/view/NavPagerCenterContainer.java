/*
 * Places and styles the hot-site block that sits between the top title area and the news stream.
 * Two observers react to progress values from shared observables: one slides the block up as the
 * main pager collapses its title, and the other slides, narrows and finally hides it as the news
 * stream expands. The block's height is measured once at first layout into a static field that
 * both formulas read. Observers are registered in the constructor and must be unregistered with
 * removeObserver; theme and data calls are forwarded to the inner HotSiteLayout.
 */
package com.lorlenix.browser.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lorlenix.browser.R;
import com.lorlenix.browser.controller.Controller;
import com.lorlenix.browser.controller.NightModeHolder;
import com.lorlenix.browser.model.data.HotSiteBean;
import com.lorlenix.browser.viewobserver.MainViewPagerChangedObservable;
import com.lorlenix.browser.viewobserver.ProcessViewChangedObserver;
import com.lorlenix.browser.viewobserver.StreamViewChangedObservable;
import com.lorlenix.browser.viewobserver.ViewChangedObservableManager;

import java.util.List;

public class NavPagerCenterContainer {
	
	private ViewGroup mView;
    private HotSiteLayout mHotSiteLayout;
    /**
     * Shared measured height of the center block, 0 until the first layout; both observers
     * subtract it, so a notification before layout places the block lower by its full height.
     */
    public static int sStreamPagerCenterHeight;
    private View mGuideView;
    private Context context;
    
//主页stream，折叠的内容
	private ProcessViewChangedObserver mMainPagerChangedObserver = new ProcessViewChangedObserver() {
		
		@Override
		public void doProcess(float process) {
			// Y moves from the title height minus the block height at progress 0, up by the two
			// blue title heights at progress 1. Example: title 300, block 200 and blue parts 40
			// and 20 give y 100 at 0 and y 40 at 1.
			mView.setY(NavPagerTopContainer.sTitleLayoutHeight - sStreamPagerCenterHeight - (NavPagerTopContainer.sTitleBuleTopHeight + NavPagerTopContainer.sTitleBuleBottomHeight ) * process);
		}
	};
	//资讯查看内容种类列表,展开内容
	
	private ProcessViewChangedObserver mStreamViewChangedObserver = new ProcessViewChangedObserver() {
		
		@Override
		public void doProcess(float process) {
			// Progress outside 0 to 1 is ignored, and the block keeps its last position.
			if(process < 0 || process > 1){
				return ;
			}
			
			// At exactly 1 the block is hidden instead of moved; any other value shows it again.
			if(process == 1){
				mView.setVisibility(View.GONE);
			}else{
				mView.setVisibility(View.VISIBLE);
				// The block travels a third of the gap between the full title and the news title.
				// Example: title 300, news title 120, block 200 and progress 0.5 give moveY 180, y
				// = 300 - 200 - 30 = 70, and scaleX 0.975.
				float moveY = NavPagerTopContainer.sTitleLayoutHeight - NavPagerTopContainer.sNewsTitleLayoutHeight ;
				mView.setY(NavPagerTopContainer.sTitleLayoutHeight - sStreamPagerCenterHeight - process * moveY/3);
				float scale = 1 - 0.05f * process;
				mView.setScaleX(scale);
				
			}
		}
	};
	
	public NavPagerCenterContainer(ViewGroup viewGroup,Context context){
		mView = (ViewGroup) viewGroup.findViewById(R.id.LayoutCenter);
		// Observers are registered before the height is measured, so they may run while
		// sStreamPagerCenterHeight is still 0.
		initObserver();
		mView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The height is read on pre-draw because it is 0 before layout. The listener stays
                // until a non-zero height is seen, and returning true lets that frame draw.
                sStreamPagerCenterHeight = mView.getHeight();
                if (sStreamPagerCenterHeight > 0) {
                	mView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
		mHotSiteLayout = (HotSiteLayout) mView.findViewById(R.id.hotsite_layout);
	}
	
	
    //添加监听隐藏指示器的影响
    public void initObserver() {
		MainViewPagerChangedObservable mainChanged = ViewChangedObservableManager.getInstance(MainViewPagerChangedObservable.class);
		mainChanged.addObserver(mMainPagerChangedObserver);
		
		StreamViewChangedObservable streamChanged = ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class);
		streamChanged.addObserver(mStreamViewChangedObserver);
    }

    public void removeObserver() {
		ViewChangedObservableManager.getInstance(MainViewPagerChangedObservable.class).removeObserver(mMainPagerChangedObserver);
		ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class).removeObserver(mStreamViewChangedObserver);
    }
    
    public View getView(){
    	return mView;
    }
    
    public void needRefreshHotSite(){
    	mHotSiteLayout.needRefreshHotSite();
    }
    
    public void updataData(List<HotSiteBean> beans){
    	mHotSiteLayout.updataData(beans);
    }
	
    public void changeTheme() {
    	mHotSiteLayout.changeTheme();
    	changeDividerTheme();
	}
    
    private void changeDividerTheme() {
    	int bgId = R.color.white;
    	if (isNightModeOn()) {
			bgId = R.color.navigation_page_bg_dark;
		}
    	// Day mode uses white for the divider block; the side lines and their label get their own
    	// day and night colors below.
    	mView.findViewById(R.id.hotsite_bottom_divider).setBackgroundResource(bgId);
    	
    	View viewLeft = mView.findViewById(R.id.hotsite_bottom_divider_left);
    	View viewRight = mView.findViewById(R.id.hotsite_bottom_divider_right);
    	int lineBgId = R.color.navigation_divider_color;
    	if (isNightModeOn()) {
    		lineBgId = R.color.listview_divider_dark;
    	}
    	viewLeft.setBackgroundResource(lineBgId);
    	viewRight.setBackgroundResource(lineBgId);
    	
    	int textColor = getResColorById(R.color.navigation_divider_text_color);
    	if (isNightModeOn()) {
    		textColor = getResColorById(R.color.secondry_text_color_dark);
    	}
    	TextView textView = (TextView) mView.findViewById(R.id.hotsite_bottom_divider_text);
    	textView.setTextColor(textColor);
	}


	protected boolean isNightModeOn() {
		return NightModeHolder.getInstance().isNightModeOn();
	}

	protected int getResColorById(int resId) {
		// Colors come from the Controller's context, not from a context passed into this class.
		return Controller.getInstance().getContext().getResources().getColor(resId);
	}
}
