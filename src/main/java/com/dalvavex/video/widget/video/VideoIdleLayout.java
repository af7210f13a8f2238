/*
 * Overlay for a video that is not playing: it shows title, tag, description and duration for some
 * controller UI styles, switches between a delayed spinner, a play icon and an error panel, and
 * sends clicks to the controller, analytics or the host activity. onFinishInflate finds the child
 * views, then bindPlayer supplies the controller and player. bindPlayer must run before
 * setCurrentVideo, since updateInfo reads the controller's UI style with no null check.
 * showLoading and hideLoading share the main-thread handler and showLoadingRunnable so a pending
 * spinner can be cancelled.
 */
package com.dalvavex.video.widget.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavex.analytics.Analytics;
import com.dalvavex.utils.AppContext;
import com.dalvavex.utils.Logger;
import com.dalvavex.video.PlayerManager;
import com.dalvavex.video.R;
import com.dalvavex.video.datamanager.VideoResInfo;
import com.dalvavex.video.video.bean.VideoDescFormatter;
import com.dalvavex.video.video.tag.TagStyle;
import com.dalvavex.video.video.tag.TagStyleManager;

public class VideoIdleLayout extends RelativeLayout implements View.OnClickListener {
    public static final int STATE_LOADING = 1;
    public static final int STATE_PLAY = 2;
    public static final int STATE_ERROR = 3;
    private static final String TAG = "VideoIdleLayout";
    /**
     * The spinner appears only if loading lasts this long: setState(STATE_LOADING) followed by
     * STATE_PLAY 500 ms later cancels the pending post, so nothing flashes.
     */
    private static final long LOADING_DELAY_MS = 800;
    protected VideoController controller;
    protected tv.danmaku.ijk.media.d mediaPlayer;
    protected VideoResInfo currentVideo;

    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView titleView;
    private TextView tagView;
    private FrameLayout tagLayout;
    private TextView descView;
    private TextView durationView;
    private View finishButton;
    private View loadingView;
    private View playIcon;
    private View errorContainer;
    private View retryButton;
    private TextView errorText;
    private Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if(loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    };

    public VideoIdleLayout(Context context) {
        super(context);
    }

    public VideoIdleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoIdleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void bindPlayer(VideoController controller, tv.danmaku.ijk.media.d player) {
        this.controller = controller;
        this.mediaPlayer = player;
    }

    public void setCurrentVideo(VideoResInfo video) {
        currentVideo = video;
        updateInfo(video);
    }

    /**
     * Each known state sets the spinner, play icon and error panel together so at most one of them
     * is visible; an unknown value leaves them as they were but still recomputes the finish
     * button.
     */
    public void setState(int s) {
        if(STATE_LOADING == s) {
            showLoading();
            playIcon.setVisibility(View.GONE);
            errorContainer.setVisibility(View.GONE);
        } else if(STATE_PLAY == s) {
            hideLoading();
            errorContainer.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
        }else if(STATE_ERROR == s) {
            hideLoading();
            playIcon.setVisibility(View.GONE);
            errorContainer.setVisibility(View.VISIBLE);
        }
        if(shouldShowFinishButton()) {
            finishButton.setVisibility(VISIBLE);
        } else {
            finishButton.setVisibility(GONE);
        }
    }

    private void showLoading() {
        handler.postDelayed(showLoadingRunnable, LOADING_DELAY_MS);
    }

    /**
     * Cancels the pending post before hiding, otherwise a spinner queued by an earlier loading
     * state could appear over the play icon or error panel.
     */
    private void hideLoading() {
        handler.removeCallbacks(showLoadingRunnable);
        loadingView.setVisibility(View.GONE);
    }

    public void setErrorText(String errorText) {
        this.errorText.setText(errorText);
    }

    /**
     * && binds tighter than ||, so this is true when no controller is bound or the style is none
     * of 0, 1, 5, 6, 7; for example style 2 shows the button and style 5 hides it.
     */
    private boolean shouldShowFinishButton () {
        return controller == null || controller.getUiStyle() != 0
                && controller.getUiStyle() != 1
                && controller.getUiStyle() != 5
                && controller.getUiStyle() != 6
                && controller.getUiStyle() != 7;
    }


    /**
     * Only styles 0, 5, 6 and 7 show the metadata; any other style, including 1, hides the text
     * views with INVISIBLE so they keep their space, while the tag box is removed with GONE.
     */
    private void updateInfo(VideoResInfo video) {
        if(controller.getUiStyle() == 0
                || controller.getUiStyle() == 5
                || controller.getUiStyle() == 6
                || controller.getUiStyle() == 7){
            titleView.setText(video.title);
            updateTag(video);
            descView.setText(VideoDescFormatter.format(getContext(), video));
            durationView.setText(video.duration);
            titleView.setVisibility(VISIBLE);
            descView.setVisibility(VISIBLE);
            durationView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(INVISIBLE);
            tagLayout.setVisibility(GONE);
            descView.setVisibility(INVISIBLE);
            durationView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Looks up a style for the video's tag and hides the box when there is none; the box's
     * background must be a GradientDrawable and style.color a string Color.parseColor accepts, or
     * the cast or parse throws.
     */
    private void updateTag(VideoResInfo video) {
        if(video == null) {
            tagLayout.setVisibility(GONE);
            return;
        }
        TagStyle style = TagStyleManager.getInstance().getStyle(video.tag);
        if(style == null) {
            tagLayout.setVisibility(GONE);
            return;
        }
        tagView.setText(style.text);
        ((GradientDrawable)tagLayout.getBackground()).setColor(Color.parseColor(style.color));
        tagLayout.setVisibility(VISIBLE);
    }

    /**
     * Makes this view the one listener for the play icon, finish button, retry button and the
     * layout itself; a tap on the layout reaches onClick with this view's id, which matches the
     * play branch only if it is video_idle.
     */
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.video_title);
        tagLayout = (FrameLayout) findViewById(R.id.video_tag_layout);
        tagView = (TextView) this.findViewById(R.id.video_tag);
        descView = (TextView) findViewById(R.id.video_desc);
        durationView = (TextView) findViewById(R.id.video_duration);
        loadingView = findViewById(R.id.img_ic_loding);
        playIcon = findViewById(R.id.img_ic_play);
        playIcon.setOnClickListener(this);
        finishButton = findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(this);
        errorContainer = findViewById(R.id.error_tip_container);
        retryButton = findViewById(R.id.error_btn_continue);
        retryButton.setOnClickListener(this);
        errorText = (TextView) (findViewById(R.id.error_tip_text));
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btn_finish) {
            closeActivity();
        } else if (vid == R.id.img_ic_play || vid == R.id.video_idle) {
            // Outside list play the controller decides what an idle tap does; in list play the
            // video is stopped and a click event is logged instead.
            if(!PlayerManager.getInstance().getConfig().isListplay()) {
                if(controller != null) {
                    controller.handleIdleClick();
                }
            } else {
                stopVideo();
                if(currentVideo != null) {
                    String referrer[] = VideoClickTracker.buildReferrer(currentVideo, controller.getUiStyle(), false);
                    // Logging needs exactly a referrer and an extra value; a null or differently
                    // sized result skips the event.
                    if (referrer == null || referrer.length != 2) {
                        return;
                    }
                    Logger.debug(TAG, "click_video:" + currentVideo.id + ",refer:" + referrer[0] + ",ext:" + referrer[1]);
                    Analytics.onEvent(AppContext.getContext(), "scream_click", currentVideo.id,
                            "click_video", "timeline_" + currentVideo.channel,
                            referrer[0], referrer[1]);
                }
            }
        } else if(vid == R.id.error_btn_continue) {
            stopVideo();
            // Unlike the play branch, this reads controller and currentVideo with no null check,
            // so retry needs both to be set.
            VideoClickTracker.report(controller.getUiStyle(), "retryvideo", currentVideo.getSource(), currentVideo.id, currentVideo.type, currentVideo.channel, "", currentVideo.extra);
        }
    }

    private void stopVideo() {
        if(controller != null) {
            controller.stop();
        }
    }


    /**
     * Finishes the host only when no player is bound or its r() call returns false; the cast needs
     * the view's context to be an Activity.
     */
    protected void closeActivity() {
        if (mediaPlayer == null || !mediaPlayer.r()) {
            ((Activity) getContext()).finish();
        }
    }
}
