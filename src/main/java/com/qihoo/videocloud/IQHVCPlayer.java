/*
 * Declares the contract of a video player for live and on-demand streams. Nine listener interfaces
 * let an implementation report preparation, size changes, completion, errors, info events, seeks,
 * buffering and progress. Methods attach a display or surface, load a source, control playback and
 * read state. Errors and info events arrive as a primary code plus an extra code, and each family
 * of codes is grouped under a source-retained IntDef. Media details come back as a String-keyed
 * map. To load and play a source, the interface offers setDataSource, prepareAsync and start.
 */
package com.qihoo.videocloud;

import android.graphics.SurfaceTexture;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface IQHVCPlayer {
    /**
     * Live is 0 and on-demand is 1. setDataSource takes one of these as its type argument, and
     * only lint checks it, through PlayType.
     */
    int PLAYTYPE_LIVE = 0;
    int PLAYTYPE_VOD = 1;

    /**
     * SOURCE retention drops this annotation at compile time, so the allowed-value check exists
     * only in lint and the IDE. At run time any int passes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PLAYTYPE_LIVE, PLAYTYPE_VOD})
    @interface PlayType {
    }

    /******************* listener for player avtivity      */
    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnVideoSizeChangedListener {
        /**
         * Besides the new dimensions, reports a session int, the same trailing parameter that
         * onError and onInfo carry.
         */
        void onVideoSizeChanged(final int width, final int height, final int session);
    }

    interface OnCompletionListener {
        void onCompletion(final int id);
    }

    interface OnErrorListener {
        boolean onError(final int what, final int extra, final int session);
    }

    interface OnInfoListener {
        void onInfo(final int what, final int extra, final int session);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(final int id);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(final int percent, final int bufferedPosition);
    }

    interface onProgressChangeListener {
        void onProgressChange(final int currentPosition, final int duration, final int bufferedPosition);
    }

    /**
     * Splits a buffering episode into start, progress and stop callbacks.
     * OnBufferingUpdateListener, by contrast, reports only a percentage and a buffered position.
     */
    interface OnBufferingEventListener {
        void onBufferingStart(final int type);

        void onBufferingProgress(final int reason, final int progress);

        void onBufferingStop(final int reason);
    }

    /**
     * Primary error codes sit in 1001 to 1005, apart from the 10000-range error extras and the
     * 2000-range info codes, so a what value alone shows its family.
     */
    int ERROR_PREPARE_FAILED = 1001;
    int ERROR_START_PLAY_FAILED = 1002;
    int ERROR_FORMATNOTSUPPORT = 1003;
    int ERROR_FILE_NOT_OPEN = 1004;
    int ERROR_PLAYER_PLUGIN_LOAD_FAILED = 1005;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ERROR_PREPARE_FAILED,
            ERROR_START_PLAY_FAILED, ERROR_FORMATNOTSUPPORT, ERROR_PLAYER_PLUGIN_LOAD_FAILED})
    @interface Error {
    }

    /**
     * Error extras are offsets from this 10000 base: EMPTY is 10000 + 1 = 10001 and
     * FORMAT_NOT_SUPPORT is 10000 + 12 = 10012. Changing the base therefore shifts every extra
     * code with it.
     */
    int ERROR_EXTRA_UNKNOW = 10000;
    int ERROR_EXTRA_EMPTY = (ERROR_EXTRA_UNKNOW + 1);

    int ERROR_EXTRA_PREPARE_DISPATCH_FAILED = (ERROR_EXTRA_UNKNOW + 2);
    int ERROR_EXTRA_PLAY_SET_SESSION_FAILED = (ERROR_EXTRA_UNKNOW + 3);
    int ERROR_EXTRA_PLAY_OPEN_URL_FAILED = (ERROR_EXTRA_UNKNOW + 4);
    int ERROR_EXTRA_PLAY_JPLAYER_OPEN_FAILED = (ERROR_EXTRA_UNKNOW + 5);
    int ERROR_EXTRA_PLAY_SN_FAILED = (ERROR_EXTRA_UNKNOW + 6);
    int ERROR_EXTRA_PLAY_SUBSCRIBE_FAILED = (ERROR_EXTRA_UNKNOW + 7);
    int ERROR_EXTRA_PLAY_UNSUPPORT_HARDWARE_DECODE = (ERROR_EXTRA_UNKNOW + 8);
    int ERROR_EXTRA_PLAY_CONNECT_FAILED = (ERROR_EXTRA_UNKNOW + 9);
    int ERROR_EXTRA_RECORD_ERROR = (ERROR_EXTRA_UNKNOW + 10);
    int ERROR_EXTRA_RECORD_FILE_ERROR = (ERROR_EXTRA_UNKNOW + 11);
    int ERROR_EXTRA_FORMAT_NOT_SUPPORT = (ERROR_EXTRA_UNKNOW + 12);

    /**
     * A new extra code must be listed here as well, or lint will flag it wherever ErrorExtra is
     * applied.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ERROR_EXTRA_UNKNOW, ERROR_EXTRA_EMPTY,
            ERROR_EXTRA_PREPARE_DISPATCH_FAILED, ERROR_EXTRA_PLAY_SET_SESSION_FAILED,
            ERROR_EXTRA_PLAY_OPEN_URL_FAILED, ERROR_EXTRA_PLAY_JPLAYER_OPEN_FAILED,
            ERROR_EXTRA_PLAY_SN_FAILED, ERROR_EXTRA_PLAY_SUBSCRIBE_FAILED,
            ERROR_EXTRA_PLAY_UNSUPPORT_HARDWARE_DECODE, ERROR_EXTRA_PLAY_CONNECT_FAILED,
            ERROR_EXTRA_RECORD_ERROR, ERROR_EXTRA_RECORD_FILE_ERROR,
            ERROR_EXTRA_FORMAT_NOT_SUPPORT
    })
    @interface ErrorExtra {
    }

    /**
     * Info codes run from 2000 to 2015. The values 2006 and 2007 are declared further down but
     * still fit into this sequence.
     */
    int INFO_PLAYER_OPEN_SUCCESS = 2000;
    int INFO_LIVE_PLAY_START = 2001;
    int INFO_LIVE_PLAY_SPEED = 2002;
    int INFO_LIVE_PLAY_FPS = 2003;
    int INFO_SESSION_CLOSED = 2004;
    int INFO_CONNECT_INBACKGOURND = 2005;
    int INFO_PLAYER_CLOSE = 2008;
    int INFO_DEVICE_RENDER_QUERY_SURFACE = 2009;
    int INFO_DEVICE_RENDER_SURFACE_CHANGE = 2010;
    int INFO_DEVICE_RENDER_FIRST_FRAME = 2011;
    int INFO_DEVICE_RENDER_ERR = 2012;
    int INFO_RENDER_RESET_SURFACE = 2013;
    int INFO_PLAYER_PLUGIN_START_DOWNLOAD = 2014;
    int INFO_PLAYER_PLUGIN_DOWNLOAD_SUCCESS = 2015;

    /**
     * Refers to INFO_VIDEO_CACHE and INFO_PLAY_H265 before their declarations. This compiles
     * because the annotation names interface constants, which are compile-time values rather than
     * fields read in textual order.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({INFO_PLAYER_OPEN_SUCCESS, INFO_LIVE_PLAY_START, INFO_LIVE_PLAY_SPEED,
            INFO_LIVE_PLAY_FPS, INFO_SESSION_CLOSED, INFO_CONNECT_INBACKGOURND,
            INFO_PLAYER_CLOSE, INFO_DEVICE_RENDER_QUERY_SURFACE, INFO_VIDEO_CACHE,
            INFO_DEVICE_RENDER_SURFACE_CHANGE, INFO_PLAY_H265, INFO_DEVICE_RENDER_FIRST_FRAME,
            INFO_DEVICE_RENDER_ERR, INFO_RENDER_RESET_SURFACE,
            INFO_PLAYER_PLUGIN_START_DOWNLOAD, INFO_PLAYER_PLUGIN_DOWNLOAD_SUCCESS})
    @interface Info {
    }


    int INFO_VIDEO_CACHE = 2006;
    int INFO_PLAY_H265 = 2007;

    /**
     * Info extras start at 20001 rather than at a round base as the error extras do. So
     * INFO_EXTRA_VIDEO_CACHE_SUCCESS is 20002 and INFO_EXTRA_H265_PLAY_FAILED is 20001 + 4 =
     * 20005.
     */
    int INFO_EXTRA_EMPTY = 20001;
    int INFO_EXTRA_VIDEO_CACHE_SUCCESS = INFO_EXTRA_EMPTY + 1;
    int INFO_EXTRA_VIDEO_CACHE_FAILED = INFO_EXTRA_EMPTY + 2;
    int INFO_EXTRA_H265_START_PLAY = INFO_EXTRA_EMPTY + 3;
    int INFO_EXTRA_H265_PLAY_FAILED = INFO_EXTRA_EMPTY + 4;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({INFO_EXTRA_EMPTY,
            INFO_EXTRA_VIDEO_CACHE_SUCCESS, INFO_EXTRA_VIDEO_CACHE_FAILED,
            INFO_EXTRA_H265_START_PLAY, INFO_EXTRA_H265_PLAY_FAILED,
    })
    @interface InfoExtra {
    }

    /**
     * These are String keys for media details. A Map<String, Object>, such as the one
     * getMediaInformation returns, holds every value as Object, so the INT or STRING suffix in
     * each constant's name is the only type hint the caller gets for casting.
     */
    String KEY_MEDIA_INFO_VIDEO_WIDTH_INT = "video_width";
    String KEY_MEDIA_INFO_VIDEO_HEIGHT_INT = "video_height";
    String KEY_MEDIA_INFO_VIDEO_FORMAT_STRING = "video_format";
    String KEY_MEDIA_INFO_VIDEO_FPS_INT = "video_fps";
    String KEY_MEDIA_INFO_AUDIO_SAMPLE_RATE_INT = "audio_sample_rate";
    String KEY_MEDIA_INFO_AUDIO_CHANNEL_INT = "audio_channel";
    String KEY_MEDIA_INFO_AUDIO_FORMAT_STRING = "audio_format";
    String KEY_MEDIA_INFO_BITRATE_INT = "bitrate";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({KEY_MEDIA_INFO_VIDEO_WIDTH_INT, KEY_MEDIA_INFO_VIDEO_HEIGHT_INT, KEY_MEDIA_INFO_VIDEO_FORMAT_STRING,
            KEY_MEDIA_INFO_VIDEO_FPS_INT, KEY_MEDIA_INFO_AUDIO_SAMPLE_RATE_INT, KEY_MEDIA_INFO_AUDIO_CHANNEL_INT,
            KEY_MEDIA_INFO_AUDIO_FORMAT_STRING, KEY_MEDIA_INFO_BITRATE_INT
    })
    @interface MediaInfoKey {
    }

    /******************* listener for player avtivity  end   */


    void setOnCompletionListener(final OnCompletionListener listener);

    void setOnErrorListener(final OnErrorListener listener);

    void setOnInfoListener(final OnInfoListener listener);

    void setOnPreparedListener(final OnPreparedListener listener);

    void setOnSeekCompleteListener(final OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener);

    void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener);

    void setOnProgressChangeListener(final onProgressChangeListener listener);

    void setOnBufferingEventListener(final OnBufferingEventListener listener);

    void setDisplay(final ILiveCloudDisplay display);

    void setSurface(final String tag, final SurfaceTexture videoSurface);

    /**
     * Unlike the other setters, this one returns an int status rather than void.
     */
    int setSurfaceViewport(final int x, final int y, final int width, final int height);

    int getRenderMode();

    /**
     * The three-argument form carries no play parameters, while the four-argument form adds a
     * nullable Map<String, Object> of options. Both forms require non-null url and sn and may
     * throw IOException.
     */
    void setDataSource(@PlayType int type, @NonNull String url, @NonNull String sn) throws IOException;

    void setDataSource(@PlayType int type, @NonNull String url, @NonNull String sn, @Nullable Map<String, Object> playParam) throws IOException;

    /**
     * Returns void, so an OnPreparedListener registered beforehand is the only declared way to
     * learn that preparation finished.
     */
    void prepareAsync();

    void start();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    void pause();

    boolean isPaused();

    void stop();

    void release();

    /**
     * Takes the target position as an int in milliseconds. IQHVCPlayerAdvanced adds an overload
     * with an accuracy flag.
     */
    void seekTo(final int ms);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setMute(boolean mute);

    boolean isMute();

    void setVolume(float gain);

    float getVolume();

    Map<String, Object> getMediaInformation();

    int getPlayerId();


}
