/*
 * Holds player, logging and share flags plus the app id, key, comment flag and five ad space ids.
 * InitBySettingObject is the only method here that writes fields; the rest are read through
 * getters.
 */
package com.dalvavex.video;

public class VideoSetting {

	/**
	 * 是否输出日志文件
	 */
	public boolean UseFileLog;

	/**
	 * 是否使用nbplayer
	 */
	public boolean UseNbPlayer;

	/**
	 * 是否使用logcat输出日志
	 */
	public boolean UseLogCatLog;

	/**
	 * 是否使用分享面板
	 */
	public Boolean UseShareLayout;

	/**
	 * debug模式
	 */
	public boolean Debugmodel;

	protected String mAppid;
	protected String mSeckey;
	protected boolean mshowComment;
	public static final int AD_INDEX_VEDIO_LIST = 0;
	public static final int AD_INDEX_BEFOR_VIDEO = 1;
	public static final int AD_INDEX_AFTER_VIDEO = 2;
	public static final int AD_INDEX_BIGIMAGE = 3;
	public static final int AD_INDEX_DETAIL_LIST = 4;
	public static final int AD_SPACEID_COUNT = 5;

	/**
	 * 广告的所有位置id，一共5个，0为列表页ad空间id，1为片前广告，2为片尾广告，3为大图推荐位id，4为详情页列表
	 */
	protected String[] AdSpaceId = new String[AD_SPACEID_COUNT];
	
	/**
	 * 列表页是否进行播放
	 */
    protected boolean mListplay = true;

	/**
	 * Ignores a null source and copies only the five public flags; the app id, key, comment flag,
	 * ad ids and list-play value keep their current values.
	 */
	public void InitBySettingObject(VideoSetting setobj) {
		if (null != setobj) {
			UseFileLog = setobj.UseFileLog;
			UseNbPlayer = setobj.UseNbPlayer;
			UseLogCatLog = setobj.UseLogCatLog;
			UseShareLayout = setobj.UseShareLayout;
			Debugmodel = setobj.Debugmodel;
		}
	}

	public String GetAppid()
	{
	    return mAppid;
	}
	
	public String getSeckey()
	{
	    return mSeckey;
	}
	
	public boolean isListplay()
	{
	    return mListplay;
	}
	
	public boolean isShowComment() {
	    return mshowComment;
	}
	
	public String getAdSpaceId(int index) {
	    // An index outside 0 to 4 returns an empty string instead of throwing.
	    return (index >= 0 && index <= 4) ? AdSpaceId[index] : "";
	}

}
