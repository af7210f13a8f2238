/*
 * Extends the basic player interface with advanced controls: render, decode and play mode values,
 * stop reasons, option keys with typed values, and recorder formats. It adds callbacks for network
 * statistics, raw PCM audio, recording, user data and resolution switching. Extra setDataSource
 * overloads take a schedule URL, and one of them also takes arrays of primary and backup URLs with
 * a slice index. Constants are grouped under source-retained IntDef and StringDef annotations, so
 * lint alone checks their allowed values.
 */
package com.qihoo.videocloud;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.qihoo.livecloud.play.RecordConfig;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.util.Map;

public interface IQHVCPlayerAdvanced extends IQHVCPlayer {
    /**
     * Render modes 0 to 2 share numeric values with the play modes and stop reasons, so only the
     * RenderMode annotation keeps them apart, and only at lint time.
     */
    int RENDER_MODE_IN = 0;
    int RENDER_MODE_OUT = 1;
    int RENDER_MODE_FULL = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RENDER_MODE_IN, RENDER_MODE_OUT, RENDER_MODE_FULL})
    @interface RenderMode {
    }

    /**
     * Decode modes start at 10 rather than 0, so a decode value never equals a render mode or play
     * mode value.
     */
    int LIVECLOUD_SOFT_DECODE_MODE = 10;
    int LIVECLOUD_SMART_DECODE_MODE = 11;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LIVECLOUD_SOFT_DECODE_MODE, LIVECLOUD_SMART_DECODE_MODE})
    @interface DecodeMode {
    }

    int PLAYMODE_FLUENCY = 0;
    int PLAYMODE_LOWLATENCY = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PLAYMODE_FLUENCY, PLAYMODE_LOWLATENCY})
    @interface PlayMode {
    }

    /**
     * Stop reasons 0 to 4 are for stop(int). The stop() inherited from IQHVCPlayer takes no reason
     * at all.
     */
    int USER_CLOSE = 0;
    int PLAY_OVER = 1;            //已经被结束
    int PLAY_ERROR = 2;            //播放出现错误
    int PLAY_INCOMING_CALL = 3;        //电话、微信视频等打断
    int PLAY_OTHER = 4;            //其他原因

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({USER_CLOSE, PLAY_OVER, PLAY_ERROR, PLAY_INCOMING_CALL, PLAY_OTHER})
    @interface StopReason {
    }

    /**
     * These keys carry values of mixed types, which suits a Map<String, Object> such as the
     * playParam arguments. Each value must be boxed as the type noted beside its key, whether
     * Integer, Boolean, int or String.
     */
    String KEY_OPTION_POSITION = "position";                      //参数类型为Integer
    String KEY_OPTION_POSITION_ACCURATE = "positionAccurate";            //参数类型为Boolean
    String KEY_OPTION_MUTE = "mute";                          //参数类型为Boolean
    String KEY_OPTION_PREVIEW_DURATION = "previewDuration";              //非必填值，数值应该大于0，参数类型为int
    String KEY_OPTION_RENDER_MODE = "renderMode";               //填值之一为{@link IQHVCPlayerAdvanced#RENDER_MODE_IN},参数类型为int
    String KEY_OPTION_SCHEDULE_URL = "scheduleUrl";              //公有云需要使用固定调度保证同一个视频CDN播放，需要传值，否则播放失败,参数类型为String
    String KEY_OPTION_PLAY_MODE = "playMode";                  //参数之一为{@link IQHVCPlayerAdvanced#PLAYMODE_FLUENCY}或{@link IQHVCPlayerAdvanced#PLAYMODE_LOWLATENCY},参数类型为int
    String KEY_OPTION_DECODE_MODE = "decodeMode";               //参数之一为{@link IQHVCPlayerAdvanced#LIVECLOUD_SOFT_DECODE_MODE}或{@link IQHVCPlayerAdvanced#LIVECLOUD_SMART_DECODE_MODE},参数类型为int
    String KEY_OPTION_STREAM_TYPE = "streamType";               //分辨率值，参数类型为int

    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {KEY_OPTION_POSITION, KEY_OPTION_POSITION_ACCURATE, KEY_OPTION_MUTE, KEY_OPTION_PREVIEW_DURATION,
            KEY_OPTION_RENDER_MODE, KEY_OPTION_SCHEDULE_URL, KEY_OPTION_PLAY_MODE, KEY_OPTION_DECODE_MODE,
            KEY_OPTION_STREAM_TYPE})
    @interface OptionKey {
    }

    /**
     * Recorder formats are plain extension strings, passed as extType to startRecorder.
     */
    String RECORDER_FORMAT_GIF = "gif";
    String RECORDER_FORMAT_MOV = "mov";
    String RECORDER_FORMAT_MP4 = "mp4";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {RECORDER_FORMAT_GIF, RECORDER_FORMAT_MOV, RECORDER_FORMAT_MP4})
    @interface RecorderFormat {
    }

    interface OnPlayerNetStatsListener {
        /**
         * Delivers every statistic as a long, alongside an int player id.
         */
        void onPlayerNetStats(int id, final long A, final long RA, final long V, final long RV, final long lost,
                              final long downRate, final long jitter, final long fps, final long audioFree);
    }

    //外网固定调度使用的方法需特殊调用，该调用必须使用
    void setDataSource(@PlayType int type, @NonNull String url, @NonNull String sn, @NonNull String scheduleUrl, @Nullable Map<String, Object> playParam) throws IOException;

    /**
     * This is the array form of the schedule-URL overload. urls and backUrls are both non-null
     * arrays, and an extra int sliceIndex comes with them.
     */
    void setDataSource(@PlayType int type, @NonNull String[] urls, @NonNull String[] backUrls, int sliceIndex, @NonNull String sn, @NonNull String scheduleUrl, @Nullable Map<String, Object> playParam) throws IOException;

    void setOnAudioPCMListener(OnAudioPCMListener listener);

    void setOnPlayerNetStatsListener(OnPlayerNetStatsListener listener);

    void stop(@StopReason int reason);

    /**
     * Returns an int status and signals completion through OnRecordListener, which declares only a
     * success callback.
     */
    int startRecorder(final String path, @RecorderFormat String extType, RecordConfig config, OnRecordListener listener);

    int stopRecorder();

    void disableRender(final boolean disable);

    /**
     * Reports progress through QHVCSwitchResolutionListener. Its callbacks cover prepare, start,
     * success with an id and URL, and error with a code and message.
     */
    void switchResolution(int resolution, QHVCSwitchResolutionListener listener);

    boolean snapshot(String filePath);

    int getDecoderMode();

    boolean isSystemMediaPlayer();

    int addToGroup(int groupId);

    void setPlayBackRate(float rate);

    interface OnAudioPCMListener {
        /**
         * @param channels    通道数
         * @param sampleRate  采样率
         * @param pcmData     pcm数据，注意一定不能写操作
         * @param timeStampUs 单位微秒 pts
         * @param size        pcm数据大小
         * @param streamId    当前id
         * @param sampleFmt   当前采样格式
         */
        void onAudioPCM(int channels, int sampleRate, ByteBuffer pcmData, long timeStampUs, int size, int streamId, int sampleFmt);
    }

    interface OnRecordListener {
        void onRecordSuccess();
    }

    interface OnUserDefinedDataListener {
        void onUserDefinedData(int userId, byte[] data);
    }

    /**
     * Overload of seekTo with an accurate flag, matching the KEY_OPTION_POSITION_ACCURATE option
     * in name.
     */
    void seekTo(final int ms, boolean accurate);

    int setResolutionAdapt(boolean ignore, QHVCSwitchResolutionListener listener);

    int switchResolutionStop(String url);

    /**
     * Holds the negative codes -1 and -2 in a plain nested interface with no IntDef, so lint does
     * not check their use.
     */
    interface QHVCSwitchResolutionError {
        int NOT_SUPPORT_STATUS = -1;
        int FAILED = -2;
    }

    interface QHVCSwitchResolutionListener {
        void onPrepare();

        void onStart();

        void onSuccess(int id, String url);

        void onError(int errorCode, String errorMsg);
    }
}
