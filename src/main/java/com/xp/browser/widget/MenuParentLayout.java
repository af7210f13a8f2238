/*
 * Hosts one pop-up menu at a time inside a full-screen overlay and switches between menus
 * identified by an integer sign. show first runs dismiss. It then refuses to continue while
 * MenuStateHelper reports an animation, or when the holder's sign equals the current one.
 * Otherwise it records the holder, notifies a listener and adds the holder's view as the only
 * child. currentSign always mirrors curHolder and is reset to NO_SIGN when no holder is set.
 * Touches outside the child arrive through onScreenTouch and hide the menu after a short delay,
 * and a getCoreCount result of 1 or 2 selects the placement, hit test and listener.
 */
package com.xp.browser.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ui.Ui;
import com.xp.browser.utils.AndroidUtils;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.view.MultiWindowView;
import com.xp.browser.widget.TouchDispatcher.ScreenTouchCallback;
import com.xp.browser.widget.TouchDispatcher.TouchPoint;

public class MenuParentLayout extends RelativeLayout implements ScreenTouchCallback{
    /**无标志*/
    public static final int NO_SIGN = -1;
    /**底部标志*/
    public static final int SIGN_BOTTOM = 1;
    /**顶部标志,*/
    public static final int SIGN_TOP = 2;
    /**点击屏幕延迟设置隐藏菜单*/
    private static final int HIDE_DELAY_MS = 100;
    // 当前显示菜单的标志
    private int currentSign = NO_SIGN;
    private Context context;
    private MenuStateHelper menuHelper;
    private OnMenuChangeListener bottomListener;
    /**
     * Top margin, in pixels, that applyLayoutParams gives this overlay wherever it uses a top
     * margin.
     */
    private int topOffset = 0 ;//顶部偏移量
    private OnMenuChangeListener topListener;
    /**
     * Menu currently shown, or null when none; updateSign derives currentSign from it.
     */
    private MenuHolder curHolder;
    /**
     * Reused params for this overlay itself, not its child, built for a FrameLayout parent: full
     * size, with only the top margin varying.
     */
    private FrameLayout.LayoutParams layoutParams=null;

    public MenuParentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    public MenuParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public MenuParentLayout(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * Starts hidden, so dismiss, which acts only on a visible overlay, does nothing until a menu
     * is shown; focusability lets showHolderView take focus.
     */
    private void initLayout(Context context) {
        this.context = context;
        menuHelper = new MenuStateHelper(this);
        setVisibility(GONE);
        setFocusable(true);
        setFocusableInTouchMode(true);
        layoutParams =new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * A holder whose sign is still NO_SIGN makes canShow throw, so setSign must be called first.
     * Because dismiss runs before the checks, a visible menu is closed even when the new one is
     * then rejected, for example during an animation.
     */
    public void show(MenuHolder holder) {
        dismiss();
        if(menuHelper.isAnimating()){
            //动画执行期间不做显示操作
            return;
        }
        if (!canShow(holder)) {
            return;
        }
       setCurHolder(holder);
       menuHelper.setMenuView(holder.view);
        showHolderView();
    }

    /**
     * 是否能显示
     * @return 能显示时为true
     */
    private boolean canShow(MenuHolder holder){
        if(holder == null)
            return false;
        // Throws for NO_SIGN before comparing, so an unsigned holder fails loudly instead of
        // counting as a different menu.
        checkSign(holder.getSign());
        return holder.getSign() != currentSign;
    }
    /**
     * 设置要显示的MenuHolder
     * @param holder
     */
    private final void setCurHolder(MenuHolder holder) {
        // The same holder, or a holder with the sign already shown, changes nothing and calls no
        // listener.
        if (curHolder == holder)
            return;
        if (holder != null) {
            if (holder.getSign() == currentSign)
                return;
        }
        // The old sign is captured before updateSign so that both sides are notified. Going from
        // SIGN_BOTTOM to SIGN_TOP calls notifyListener(1), which reports hidden, then
        // notifyListener(2), which reports shown. Clearing to null reports only the old sign,
        // because NO_SIGN is skipped.
        int old = currentSign;
        curHolder = holder;
        updateSign();
        notifyListener(old);
        notifyListener(currentSign);
        refreshHolder();// 刷新holder to display,如内容等
    }

    /**
     * call out when old or current can be occurred.
     * @param target
     */
    private void notifyListener(int target) {
        if (NO_SIGN == target)
            return;
        // A target counts as shown only when it is the new current sign. The listener is chosen by
        // getCoreCount, not by target: 2 uses topListener, 1 uses bottomListener, and any other
        // value or a null listener notifies no one.
        boolean isShow = target == currentSign;
        if (topListener != null && 2 == AndroidUtils.getCoreCount(BrowserApplication.getInstance())) {
            topListener.onMenuChanged(target, isShow);
        } else if (bottomListener != null && 1 == AndroidUtils.getCoreCount(BrowserApplication.getInstance())) {
            bottomListener.onMenuChanged(target, isShow);
        }
    }


    /**
     * 更新current sign
     */
    private void updateSign() {
        if(curHolder == null)
            currentSign = NO_SIGN;
        else
            currentSign = curHolder.getSign();
        
    }

    /**刷新*/
    private void refreshHolder() {
        if (curHolder != null)
            curHolder.syncSelection();
    }

    /**
     * Needs a curHolder with a view. The overlay's own params are applied and it is made visible
     * and focused before the old child is removed and the holder view added, so the overlay holds
     * exactly one child, which getContentViewLocalRect reads as child 0.
     */
    protected final void showHolderView() {
        if (curHolder == null)
            return;
        if (curHolder.view == null)
            return;
        //根据显示内容来更新布局父容器参数
        applyLayoutParams();

        menuHelper.show();
        this.setVisibility(View.VISIBLE);
        requestFocus();
        removeAllViews();
        RelativeLayout.LayoutParams layoutParams = null;
        // With getCoreCount 1 the menu spans the full width at the bottom; otherwise it wraps its
        // content in the top-right corner, matching the hit test in isTouchInContent.
        if(1==AndroidUtils.getCoreCount(BrowserApplication.getInstance())){
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //预留出titleBar地址栏高度显示，地址栏输入框会显示在这上用
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
            layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.title_bar_height));
        }else{
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
        }
        addView(curHolder.view, layoutParams);
        // 首先判断当前是否是全屏模式。
        Ui ui = MainController.getInstance().getController();
        // In full-screen mode the title bar is hidden and the bottom bar shown while a menu is
        // open.
        if (BrowserSettings2.isFullScreen()) {
            BrowserSettings2.setTitleBarShow(false);
            ui.showBottomBar();
        }
    }

    /**
     * apply params to layout
     */
    private void applyLayoutParams() {
        // On the navigation tab the top margin depends on getCoreCount; on any other page
        // topOffset is used.
        if(MainController.getInstance().isNavigationTab()){
            updateMargins();
        }else{
            layoutParams.setMargins(0, topOffset, 0, 0);
        }
        setLayoutParams(layoutParams);
    }


    /**
     * 更新顶部偏移量
     */
    private void updateMargins() {
        if (2 == AndroidUtils.getCoreCount(context)) {
            layoutParams.setMargins(0, topOffset, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * 如果当前有显示的菜单，则隐藏
     */
    public void hideIfCurrent(){
        // Passing currentSign only checks that some menu is shown, since isCurrentSign rejects
        // NO_SIGN; the hiding itself is left to menuHelper.
        if (isCurrentSign(currentSign)) {
            menuHelper.hide();
        }
    }

    public boolean isCurrentSign(int sign) {
        // NO_SIGN never matches, even when currentSign is also NO_SIGN.
        return NO_SIGN==sign ? false : sign == currentSign;
    }

    /**
     * dismiss menu immediately.
     */
    public void dismiss() {
        LogUtils.verbose("devuser", "dismiss");
        // Returns early when not visible, so listeners and onClearTabs run only when a menu was
        // up. setCurHolder(null) resets currentSign and tells the listener that the old menu is
        // hidden.
        if(getVisibility()!=View.VISIBLE) return;
        menuHelper.cancel();
        setVisibility(View.GONE);
        setCurHolder(null);
        removeAllViews();
        Ui controller = MainController.getInstance().getController();
        controller.onClearTabs();
    }
    /**设置底部菜单栏显示监听*/
    public void setOnBottomMenuChangeListener(OnMenuChangeListener listener){
        this.bottomListener=listener;
    }
    /**设置顶部菜单栏显示监听*/
    public void setOnTopMenuChangeListener(OnMenuChangeListener listener){
        this.topListener=listener;
    }

    /**
     * Rejects NO_SIGN with a RuntimeException; used both when a holder's sign is assigned and when
     * a holder is shown.
     */
    private static void checkSign(int sign) {
        if (NO_SIGN == sign)
            throw new RuntimeException("sign = -1  is invalid!");
    }

    public static interface OnMenuChangeListener {
        /**当要显示目标和当前显示不一致时才call out
         * @param id 标识当前要显示的目标id
         * @param jdugeShow 用于标识id所标志的目标是否显示;true为显示,false为隐藏
         * */
        void onMenuChanged(int id, boolean jdugeShow);
    }

    /**
     * Pairs a menu view with its sign; the sign starts as NO_SIGN and must be set through setSign
     * before show accepts the holder.
     */
    public static class MenuHolder {
        private int sign = NO_SIGN;
        private View view = null;

        public MenuHolder(View view) {
            this.view = view;
        }

        public int getSign() {
            return sign;
        }

        public void setSign(int sign) {
            checkSign(sign);
            this.sign = sign;
        }
        /**同步选择*/
        public void syncSelection() {
            if(view == null)
                return;
            if(view instanceof MultiWindowView){
                // Passes the tab count as the selection index, for example 3 when three tabs are
                // open.
                int curIndex = MainController.getInstance().getTabCount();
                ((MultiWindowView) view).setSelection(curIndex);
            }
        }

    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs normal dispatch but reports every event as handled, so the parent does not offer
        // the gesture to views beneath the overlay even where no child consumed it.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void onScreenTouch(TouchPoint point) {
        // Ignores touches when there is no menu child or when the touch falls inside it; any other
        // touch hides the menu after HIDE_DELAY_MS.
        if(getChildCount()==0) return;
        if(isTouchInContent(point)) return;
        scheduleHide();
    }
    private void scheduleHide(){
        // The check runs when the delay ends: if the menu was dismissed in the meantime,
        // currentSign is NO_SIGN by then and nothing happens.
        postDelayed(new Runnable(){
            @Override
            public void run() {
                hideIfCurrent();
            }
        }, HIDE_DELAY_MS);
    }
    private boolean isTouchInContent(TouchPoint point){
        // With getCoreCount 2, the top-right menu counts as hit for any point right of its left
        // edge and above its bottom. Otherwise the bottom menu counts as hit for any point at or
        // below its top; with its top at y 1500, a touch at y 1600 keeps it open and a touch at y
        // 800 schedules a hide.
        if(2 == AndroidUtils.getCoreCount(BrowserApplication.getInstance())){
            return point.getX() >= getContentViewLocalRect().left && point.getY() <= getContentViewLocalRect().bottom ;
        }
        return point.getY() >= getContentViewLocalRect().top ;
    }
    private Rect getContentViewLocalRect(){
        // Builds a screen-space rect from the child's on-screen origin and its visible size; a
        // child must exist, which onScreenTouch checks first.
        View v=getChildAt(0);
        Rect vr=new Rect();
        v.getLocalVisibleRect(vr);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right=left + vr.width();
        int bottom=top + vr.height();
        return new Rect(left,top,right,bottom);
    }
}
