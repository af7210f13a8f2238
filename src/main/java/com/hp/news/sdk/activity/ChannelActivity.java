/*
 * Channel-management screen with two grids, both loaded from ChannleManager: the user's chosen
 * channels in a DragGrid and the remaining ones in an OtherGridView. Tapping an item snapshots it
 * as a bitmap and appends the channel to the other grid's adapter with visibility off. After 50 ms
 * it animates the snapshot toward that grid's last visible cell; the animation's end reveals the
 * item and completes removal from the source. isMove blocks taps meanwhile. On back, a changed
 * user list is saved on a worker thread and returned as the result.
 */
package com.hp.news.sdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hp.news.R;
import com.hp.news.sdk.adapter.DragAdapter;
import com.hp.news.sdk.adapter.OtherAdapter;
import com.hp.news.sdk.db.manager.ChannleManager;
import com.hp.news.sdk.net.bean.ChannelItem;
import com.hp.news.sdk.view.DragGrid;
import com.news.sdk.dialog.INightModeView;
import com.hp.news.sdk.view.OtherGridView;
import com.hp.news.sdk.view.SdkNewsView;

import java.util.ArrayList;

public class ChannelActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, INightModeView {

    public static String TAG = "ChannelActivity";

    /** 用户没有选择的数据 */
    ArrayList<ChannelItem> otherChannelList = new ArrayList<>();
    /** 用户选择的数据 */
    ArrayList<ChannelItem> userChannelList = new ArrayList<>();
    /**
     * True while a move is pending or its animation runs; taps are ignored then so two moves never overlap.
     */
    boolean isMove = false;
    private DragGrid userGridView;
    private OtherGridView otherGridView;
    private TextView mTitleBarBackText;

    /** 用户选择的数据 */
    public static final String USER_SELECT = "user_select";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsdk_channel_manager);
        // Turns on swipe-to-finish in BaseActivity; the detector it uses was created by the
        // setContentView call above.
        canSlipFinish = true;
        initView();
        initData();
    }

    private ImageView mAppBarImage;
    private LinearLayout mGoBack;
    private TextView mMoreChannelTx;
    private TextView myChannelTx;
    private LinearLayout mDriver;
    private ScrollView mScrollView;

    private void initView() {
        mAppBarImage = (ImageView) findViewById(R.id.app_bar_image);
        mGoBack = (LinearLayout) findViewById(R.id.back);
        myChannelTx = (TextView) findViewById(R.id.my_channel_text);
        mDriver = (LinearLayout) findViewById(R.id.divider);
        mMoreChannelTx = (TextView) findViewById(R.id.more_channel_text);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mTitleBarBackText = (TextView) findViewById(R.id.title_bar_back_text);

        userGridView = (DragGrid) findViewById(R.id.my_channel);
        otherGridView = (OtherGridView) findViewById(R.id.other_channel);
        // Theme is applied here, after every view is bound, because changeTheme touches several of
        // them.
        changeTheme();
    }

    /** 初始化数据 */
    private void initData() {
        // Casts to ArrayList, so these selections must return ArrayList instances or a
        // ClassCastException is thrown here.
        userChannelList = (ArrayList<ChannelItem>) ChannleManager.getInstance().selectSelectedChannels();
        otherChannelList = (ArrayList<ChannelItem>) ChannleManager.getInstance().selectUnSelectedChannels();
        userAdapter = new DragAdapter(this, userChannelList);
        userGridView.setAdapter(userAdapter);
        otherAdapter = new OtherAdapter(this, otherChannelList);
        otherGridView.setAdapter(otherAdapter);
        //设置GridView的点击事件
        otherGridView.setOnItemClickListener(this);
        userGridView.setOnItemClickListener(this);
        mGoBack.setOnClickListener(this);

        mTitleBarBackText.setText(R.string.newsdk_channel_manager);
    }

    DragAdapter userAdapter;
    OtherAdapter otherAdapter;
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        if (isMove) {
            return;
        }
        int viewId = parent.getId();
        if (viewId == R.id.my_channel) {
            // Position 0 of the user's grid is never moved out, so the first chosen channel stays
            // fixed.
            if (position != 0) {
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    isMove = true;
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    // The start point is the label's window position, captured now while the
                    // tapped cell is still laid out.
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItem channel = ((DragAdapter) parent.getAdapter()).getItem(position);//获取点击的频道内容
                    // Switched back to true in onAnimationEnd, once the snapshot has landed.
                    otherAdapter.setVisible(false);
                    //添加到最后一个
                    otherAdapter.addItem(channel);
                    // The 50 ms delay gives the grid time to lay out the appended item before its
                    // last visible cell is looked up.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                //获取终点的坐标
                                otherGridView
                                        .getChildAt(otherGridView.getLastVisiblePosition())
                                        .getLocationInWindow(endLocation);
                                // Passing the source grid lets onAnimationEnd decide which adapter
                                // to reveal and which to finish removing from.
                                MoveAnim(moveImageView, startLocation, endLocation, channel,
                                        userGridView);
                                // Paired with userAdapter.remove() in onAnimationEnd, which takes
                                // no position, so the position is handed over here.
                                userAdapter.setRemove(position);
                            } catch (Exception localException) {
                                // Any failure in the block, such as no child at the last visible
                                // position, clears isMove so the screen does not stay locked
                                // against taps.
                                isMove = false;
                            }
                        }
                    }, 50L);
                }
            }
        } else if (viewId == R.id.other_channel) {
            // Moves from the other grid have no fixed first item, so any position can be tapped.
            final ImageView moveImageView = getView(view);
            if (moveImageView != null) {
                isMove = true;
                TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                final int[] startLocation = new int[2];
                newTextView.getLocationInWindow(startLocation);
                final ChannelItem channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
                userAdapter.setVisible(false);
                //添加到最后一个
                userAdapter.addItem(channel);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            int[] endLocation = new int[2];
                            //获取终点的坐标
                            userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                            MoveAnim(moveImageView, startLocation, endLocation, channel, otherGridView);
                            // Completed by otherAdapter.remove() when the animation ends.
                            otherAdapter.setRemove(position);
                        } catch (Exception localException) {
                            isMove = false;
                        }
                    }
                }, 50L);
            }
        }

    }

    /**
     * 点击ITEM移动动画
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation,
                          final ChannelItem moveChannel, final GridView clickGridView) {
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        // Hosts the snapshot in an overlay LinearLayout added to the decor view, so it is drawn
        // above both grids.
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        moveAnimation.setDuration(300L);//动画时间
        //动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Removes the snapshot and then its overlay from the decor view, leaving the
                // window as it was before the tap.
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
                // instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    // Completes removal of the position recorded by setRemove in onItemClick.
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                // Cleared here, so new taps are accepted again once the move finishes.
                isMove = false;
            }
        });
    }

    /**
     * 获取移动的VIEW，放入对应ViewGroup布局容器
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // viewGroup is the LinearLayout overlay from getMoveViewGroup, so
        // LinearLayout.LayoutParams match its parent.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins place the view at the given window coordinates, since the overlay fills the
        // decor view.
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        // The caller must remove the returned layout from the decor view, as onAnimationEnd does,
        // or it stays on top of the screen.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取点击的Item的对应View，
     */
    private ImageView getView(View view) {
        // Destroying first forces a fresh capture of the cell's current look, and the copy is made
        // before the cache is disabled again.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        // Returns a new, unattached ImageView on each call, never null.
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * 保存频道到本地
     */
    private void saveChannel() {
        // Runs on a plain thread so storage work stays off the UI thread. Clean then the two
        // saves, in this order, replace the stored lists, and errors are only printed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    ChannleManager.getInstance().clean();
                    ChannleManager.getInstance().saveUserChannel(userAdapter.getChannnelLst());
                    ChannleManager.getInstance().saveOtherChannel(otherAdapter.getChannnelLst());
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Whether anything is saved or returned depends on userAdapter.isListChanged alone.
        if (userAdapter.isListChanged()) {
            saveChannel();
            Intent intent = new Intent();
            ArrayList<ChannelItem> result = (ArrayList<ChannelItem>) userAdapter.getChannnelLst();
            // An empty list leaves USER_SELECT out of the intent, while the result code is still
            // RESULT_CHANNEL_CHANGED.
            if (result.size() > 0) intent.putExtra(USER_SELECT, result);
            setResult(SdkNewsView.RESULT_CHANNEL_CHANGED, intent);
            finish();
            Log.d(TAG, "数据发生改变");
        } else {
            super.onBackPressed();
        }
        // Reached on both paths, so leaving this screen always uses the slide-out-right
        // transition.
        overridePendingTransition(R.anim.newsdk_slide_in_left, R.anim.newsdk_slide_out_right);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        }

    }

    @Override
    public void changeTheme() {

        // Each step uses fixed resources, so calling changeTheme again gives the same look.
        changeBgTheme();
        changeTitleTheme();
        changeBackImageTheme();
    }

    private void changeTitleTheme() {
        int titlesColor = R.color.newsdk_news_item_title_color;
        mTitleBarBackText.setTextColor(getResources().getColor(titlesColor));
    }

    private void changeBgTheme() {
        int color = R.color.newsdk_white;
        int titlesColor = R.color.newsdk_news_item_title_color;
        mDriver.setBackgroundResource(R.color
                .newsdk_divider_color);
        isNightModeOn();
        mScrollView.setBackgroundResource(color);
        mGoBack.setBackgroundResource(color);
        myChannelTx.setTextColor(getResources().getColor(titlesColor));
        mMoreChannelTx.setTextColor(getResources().getColor(titlesColor));
    }

    private void changeBackImageTheme() {
        int black_image = R.drawable.news_app_bar_back;
        mAppBarImage.setImageResource(black_image);
    }

    private boolean isNightModeOn() {
        return false;
    }
}
