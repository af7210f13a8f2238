/*
 * Dialog that shows a grid of choices from a BaseSelectAdapter, with one confirm button that
 * reports the chosen position. Tapping a cell marks it in the adapter, redraws the grid, stores
 * the position and forwards the tap to an optional ItemClickCallback. Confirm then passes the
 * stored position to the positive callback and closes. createListeners must run before findViews
 * and setAdapter, because both attach listeners built there.
 */
package com.xp.browser.extended.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.view.adapter.BaseSelectAdapter;

/**
 * Gridview Dialog
 */
public class GridDialog extends BaseDialog {
	
	protected View titleDivider; //上方分割线
	
	protected View centerView; //内容布局

    protected View bottomDivider; //下方分割线
    
    private View.OnClickListener positiveListener;
    
    private AdapterView.OnItemClickListener itemListener;
    
    private TextView titleView;
    
    private TextView positiveButton;
    
    private GridView gridView;
    
    /**
     * Starts at 0, so confirming without tapping any cell reports position 0.
     */
    private int selectedIndex;
    
    private ItemClickCallback itemCallback;
    
    private BaseSelectAdapter adapter;

	public GridDialog(Context context) {
		super(context);
	}
	
	/**
	 * 设置标题
	 * @param resId
	 */
	@Override
	public void setTitle(int resId) {
	    titleView.setText(resId);
	}
	
	/**
	 * 设置positiveBtn
	 * 
	 * @param stringId
	 * @param callback
	 */
	public void setPositiveAction(int stringId, ButtonCallback callback) {
	    // Needs findViews to have run. The callback goes into the base class field read by the
	    // positive listener.
	    positiveButton.setText(stringId);
	    positiveCallback = callback;
	}
	
	@Override
	public void createListeners() {
	    positiveListener = new View.OnClickListener() {
	        
	         @Override
	         public void onClick(View view) {
	        	// Without a callback, confirm only closes the dialog.
	        	if(positiveCallback != null){
					positiveCallback.onChoice(selectedIndex);
				}
	             self.dismiss();
	         }
	     };
	    
	    itemListener = new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				// The adapter is told which position to highlight and then refreshed, so the
				// highlight moves at once.
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				selectedIndex = position;
				if(itemCallback != null){
					itemCallback.onItemClicked(parent, view, position, id);
				}
			}
		};
	}

	@Override
	public void findViews() {
		titleDivider = contentView.findViewById(R.id.dialog_title_divider);
		// centerView and gridView are looked up by the same id, so both refer to the grid view.
		centerView = contentView.findViewById(R.id.dialog_center_gridview);
		titleView = (TextView) contentView.findViewById(R.id.dialog_title);
		positiveButton = (TextView) contentView.findViewById(R.id.positive);
		gridView = (GridView) contentView.findViewById(R.id.dialog_center_gridview);
        bottomDivider = contentView.findViewById(R.id.dialog_bottom_divider);
        positiveButton.setOnClickListener(positiveListener);
	}
	
	public void setAdapter(BaseSelectAdapter adapter) {
		// Needs findViews and createListeners first, since gridView must exist and itemListener
		// must be built for taps to be tracked.
		this.adapter = adapter;
		gridView.setAdapter(this.adapter);
		// 条目点击事件
        gridView.setOnItemClickListener(itemListener);
	}
	
	public void setItemClickCallback(ItemClickCallback callback){
		// Optional. A null callback only skips forwarding, and selection still works.
		this.itemCallback = callback;
	}
	
	@Override
	public void onShown() {
	    super.onShown();
	}
	
	/**
	 * 设置背景
	 */
	private void applyBackgrounds() {
	    int titleBg = R.color.navigation_page_bg_dark;
	    int centerBg = R.color.navigation_page_bg_dark;
	    if (!isNightMode()) {
	        titleBg = R.color.dialog_title_bgcolor;
	        centerBg = R.color.white;
	    }
	    titleView.setBackgroundResource(titleBg);
	    centerView.setBackgroundResource(centerBg);
	}
	
	/**
	 * 设置自定义Button背景图片
	 */
	private void applyButtonBackground() {
	    int res = R.drawable.dialog_btn_bg_selector;
	    if (isNightMode()) {
	        res = R.drawable.dialog_btn_bg_selector_dark;
	    }
        positiveButton.setBackgroundResource(res);
	}
	
	/**
	 * 设置分割线颜色
	 */
	private void applyDividerColor() {
	    int color = R.color.dialog_divider;
	    if (isNightMode()) {
	        color = R.color.listview_divider_dark;
	    }
	    titleDivider.setBackgroundResource(color);
	    bottomDivider.setBackgroundResource(color);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.dialog_gridview;
	}
	
	/**
	 * 设置各部分字体颜色
	 */
	private void applyTextColors() {
	    int titleColor = getColor(R.color.content_textcolor);
	    int buttonColor = getColor(R.color.text_press);
	    
	    if (isNightMode()) {
	        titleColor = getColor(R.color.primary_text_color_dark);
	        buttonColor = getColor(R.color.text_press_dark);
	    }
	    titleView.setTextColor(titleColor);
	    positiveButton.setTextColor(buttonColor);
	}
	
	private void refreshAdapter(){
		adapter.notifyDataSetChanged();
	}
	
    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }
    
    private int getColor(int resid) {
        return context.getResources().getColor(resid);
    }
    
    /**
     * Receives the same arguments as the grid's own item click, after the selection has been
     * stored.
     */
    public interface ItemClickCallback{
		public void onItemClicked(AdapterView<?> parent, View view, int position,
        long id);
    }

}
