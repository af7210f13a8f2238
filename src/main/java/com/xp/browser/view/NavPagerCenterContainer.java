/*
 * Runs the center block of the navigation page: six fixed site labels, a hot-site layout, divider
 * styling and a novel shortcut icon that can be dismissed once. The constructor finds the views,
 * registers two observers that move, scale and fade the block, records the block's height once it
 * is laid out, and fills the labels from the offline site table. A label click opens the stored
 * site in that slot, or a fixed address when the table does not hold exactly six rows. The
 * measured height is static, is read by both observers together with the top container's heights,
 * and is shared by every instance.
 */
package com.xp.browser.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.HomeSiteModel;
import com.xp.browser.model.data.HotSiteItem;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.viewobserver.MainViewPagerChangedObservable;
import com.xp.browser.viewobserver.ProcessViewChangedObserver;
import com.xp.browser.viewobserver.StreamViewChangedObservable;
import com.xp.browser.viewobserver.ViewChangedObservableManager;

import java.util.List;

public class NavPagerCenterContainer implements View.OnClickListener{
    
    private Context context;
    private View rootView;
    
    private TextView renmingText;
    private TextView xinhuaText;
    private TextView yangshiText;
    private TextView wangxinText;
    private TextView guangmingText;
    private TextView zhongguoText;
    private ViewGroup centerLayout;
    private ImageView novelQuickIcon;
    private HotSiteLayout hotSiteLayout;
    /**
     * Written by the pre-draw listener and 0 until the block is measured, so any observer position
     * computed before that uses a height of zero.
     */
    public static int centerHeight;
    
    public NavPagerCenterContainer(ViewGroup rootView, Context context) {
        centerLayout = (ViewGroup) rootView.findViewById(R.id.LayoutCenter);
        // Registered before the labels are looked up, which works because the observers only touch
        // centerLayout and it is already set. Discarding this container without calling
        // unregisterObservers leaves both managers still notifying it.
        registerObservers();
        centerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The value is stored on every pass, zero included, so centerHeight holds the
                // latest measurement until the listener removes itself.
                centerHeight = centerLayout.getHeight();
                if (centerHeight > 0) {
                    centerLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning true lets the draw pass proceed. The listener stays until a nonzero
                // height is measured.
                return true;
            }
        });
        renmingText = (TextView) centerLayout.findViewById(R.id.tx_renming);
        xinhuaText = (TextView) centerLayout.findViewById(R.id.tx_xinhua);
        yangshiText = (TextView) centerLayout.findViewById(R.id.tx_yangshi);
        wangxinText = (TextView) centerLayout.findViewById(R.id.tx_wangxin);
        guangmingText = (TextView) centerLayout.findViewById(R.id.tx_guangming);
        zhongguoText = (TextView) centerLayout.findViewById(R.id.tx_zhongguo);
        renmingText.setOnClickListener(this);
        xinhuaText.setOnClickListener(this);
        yangshiText.setOnClickListener(this);
        wangxinText.setOnClickListener(this);
        guangmingText.setOnClickListener(this);
        zhongguoText.setOnClickListener(this);
        hotSiteLayout = (HotSiteLayout) centerLayout.findViewById(R.id.hotsite_layout);
        novelQuickIcon = (ImageView) rootView.findViewById(R.id.nav_iv_novel_quick);
        // The shortcut shows only until the first-operate flag is set; after that it stays hidden
        // and gets no click listener.
        if(BrowserSettings2.clearNovelFirstOperate()){
            novelQuickIcon.setVisibility(View.GONE);
        }else{
            novelQuickIcon.setVisibility(View.VISIBLE);
            novelQuickIcon.setOnClickListener(this);
        }
        loadHotSites();
    }
    
    
    private void loadHotSites() {
        // The labels are filled, in row order, only when the table returns exactly six rows; any
        // other count leaves the labels as inflated.
        List<HomeSiteModel> list = DaoManager.getInstance(MainController.getInstance().getContext2()).getOfflineDao().getAll();
        LogUtils.verbose("loadHomeSite", "initHomeSite 1 + " );
        if (list != null && list.size()==6) {
            LogUtils.verbose("loadHomeSite", "initHomeSite 2 + " );
            renmingText.setText(list.get(0).getName());
            xinhuaText.setText(list.get(1).getName());
            yangshiText.setText(list.get(2).getName());
            wangxinText.setText(list.get(3).getName());
            guangmingText.setText(list.get(4).getName());
            zhongguoText.setText(list.get(5).getName());
        }
    }
    
    /**
     * Follows the same six-row rule as loading, but uses a list supplied by the caller instead of
     * one read from the database.
     */
    public void updateHotSites(List<HomeSiteModel> list) {
        if (list != null && list.size() == 6) {
            LogUtils.verbose("loadHomeSite", "updateHomeSite + " );
            renmingText.setText(list.get(0).getName());
            xinhuaText.setText(list.get(1).getName());
            yangshiText.setText(list.get(2).getName());
            wangxinText.setText(list.get(3).getName());
            guangmingText.setText(list.get(4).getName());
            zhongguoText.setText(list.get(5).getName());
        }
    }
    
    private ProcessViewChangedObserver mainPagerObserver = new ProcessViewChangedObserver() {
        @Override
        public void doProcess(float progress) {
            // Ignores progress and pins the block just below the expanded top area. For example,
            // an expanded height of 300 and a centerHeight of 200 give Y 100.
            centerLayout.setY(NavPagerTopContainer.expandedHeight - centerHeight);
        }
    };
    
    private ProcessViewChangedObserver streamObserver = new ProcessViewChangedObserver() {
        @Override
        public void doProcess(float progress) {
            // Progress outside 0..1 is ignored. At 1 the block is hidden. Below 1 it rises by a
            // third of the search box travel times progress, narrows by up to 5% and fades.
            // Example: expanded 300, collapsed 100, centerHeight 200 and progress 0.5 give Y = 300
            // − 200 − 200 × 0.5 / 3 ≈ 66.7, scaleX 0.975 and alpha 0.5.
            if (progress < 0) {
                return;
            }
            if (progress > 1) {
                return;
            }
            if (progress == 1) {
                centerLayout.setVisibility(View.GONE);
                LogUtils.debug("StreamScroll", "NavPagerCenterContainer GONE");
            } else {
                centerLayout.setVisibility(View.VISIBLE);
                LogUtils.debug("StreamScroll", "NavPagerCenterContainer VISIBLE");
                float mSearchBoxOffset = NavPagerTopContainer.expandedHeight - NavPagerTopContainer.collapsedHeight;
                centerLayout.setY(NavPagerTopContainer.expandedHeight - centerHeight - (mSearchBoxOffset * progress) / 3);
                centerLayout.setScaleX(1 - 0.05f * progress);
                centerLayout.setAlpha(1 - progress);
            }
        }
    };
    
    /**
     * Both observers are field initializers, so they exist before the constructor calls this.
     * unregisterObservers removes these same objects, so that pair of calls is how updates are
     * stopped.
     */
    public void registerObservers() {
        ViewChangedObservableManager.getInstance(MainViewPagerChangedObservable.class).addObserver(mainPagerObserver);
        ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class).addObserver(streamObserver);
    }

    public void unregisterObservers() {
        ViewChangedObservableManager.getInstance(MainViewPagerChangedObservable.class).removeObserver(mainPagerObserver);
        ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class).removeObserver(streamObserver);
    }
    
    public View getCenterLayout() {
        return centerLayout;
    }
    
    public void clearHotSites() {
        hotSiteLayout.clear();
    }
    
    public void setHotSiteData(List<HotSiteItem> hotSites) {
        hotSiteLayout.setData(hotSites);
    }
    
    public void refreshHotSites() {
        // The colors are reapplied after each refresh so that the dividers follow the current day
        // or night theme.
        hotSiteLayout.refresh();
        applyThemeColors();
    }
    
    private void applyThemeColors() {
        // The divider is looked up by id and then found again by that id. In night mode its
        // background is the dark page color; otherwise it is white.
        int divider = centerLayout.findViewById(R.id.hotsite_bottom_divider).getId();
        
        centerLayout.findViewById(divider).setBackgroundResource(isNightMode() ? R.color.navigation_page_bg_dark : R.color.white);
        
        View div_left = centerLayout.findViewById(R.id.hotsite_bottom_divider_left);
        View div_right = centerLayout.findViewById(R.id.hotsite_bottom_divider_right);
        // The side dividers and the divider text switch together. Night mode picks the dark list
        // divider and the secondary dark text color; otherwise the navigation divider colors are
        // used.
        int div = R.color.navigation_divider_color;
        if (isNightMode()) {
            div = R.color.listview_divider_dark;
        }
        div_left.setBackgroundResource(div);
        div_right.setBackgroundResource(div);
        
        int div_t_color = getThemeColor(R.color.navigation_divider_text_color);
        if (isNightMode()) {
            div_t_color = getThemeColor(R.color.secondry_text_color_dark);
        }
        int div_text = centerLayout.findViewById(R.id.hotsite_bottom_divider_text).getId();
        ((TextView) centerLayout.findViewById(div_text)).setTextColor(div_t_color);
    }
    protected boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }
    
    protected int getThemeColor(int resId) {
        // Colors are resolved through the controller's context.
        return MainController.getInstance().getContext2().getResources().getColor(resId);
    }
    
    private void openSite(int position){
        // The table is read again on each click, so a click always uses the current rows. With
        // exactly six rows, the URL stored for that slot is loaded.
        List<HomeSiteModel> list = DaoManager.getInstance(MainController.getInstance().getContext2()).getOfflineDao().getAll();
        if (list != null && list.size() == 6) {
            HomeSiteModel item = list.get(position);
            LogUtils.verbose("loadHomeSite", "loadHomeSite + " + position);
            MainController.getInstance().onUrlLoaded(item.getUrl());
        } else {
            LogUtils.verbose("loadHomeSite", "loadHomeSite11111 + " + position);
            // This branch runs when the table is null or does not hold six rows. Each slot from 0
            // to 5 then loads a fixed address, and any other position loads nothing.
            if (position == 0) {
                MainController.getInstance().onUrlLoaded("http://m.people.cn");
            } else if (position == 1) {
                MainController.getInstance().onUrlLoaded("http://m.xinhuanet.com");
            } else if (position == 2) {
                MainController.getInstance().onUrlLoaded("http://m.cctv.com/index.shtml");
            } else if (position == 3) {
                MainController.getInstance().onUrlLoaded("http://wap.cac.gov.cn");
            } else if (position == 4) {
                MainController.getInstance().onUrlLoaded("http://m.gmw.cn");
            } else if (position == 5) {
                MainController.getInstance().onUrlLoaded("http://m.china.com.cn");
            }
        }
    }
    
    public void setNovelQuickVisible(boolean isOffline) {
        // Once the first-operate flag is set the shortcut never reappears. Before that, its
        // visibility follows isOffline, and true shows it.
        if(BrowserSettings2.clearNovelFirstOperate()){
            novelQuickIcon.setVisibility(View.GONE);
        }else{
            if (isOffline) {
                novelQuickIcon.setVisibility(View.VISIBLE);
            } else {
                novelQuickIcon.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // Each label maps to the slot whose index matches that label's row in the table.
        switch (v.getId()) {
            case R.id.tx_renming: {
                openSite(0);
                break;
            }
            case R.id.tx_xinhua: {
                openSite(1);
                break;
            }
            case R.id.tx_yangshi: {
                openSite(2);
                break;
            }
            case R.id.tx_wangxin: {
                openSite(3);
                break;
            }
            case R.id.tx_guangming: {
                openSite(4);
                break;
            }
            case R.id.tx_zhongguo: {
                openSite(5);
                break;
            }
            case R.id.nav_iv_novel_quick: {
                // The shortcut hides and drops its listener at once; then the controller is
                // notified and the flag is saved, so later constructions keep it hidden.
                v.setVisibility(View.GONE);
                v.setOnClickListener(null);
                MainController.getInstance().onPageFinishedNotify();
                BrowserSettings2.markNovelFirstOperate();
                break;
            }
        }
    }
}
