/*
 * One ad creative: a type, a text and a title, a banner object, and lists of image,
 * click-tracking, event, tracking and native-ad entries. Every object and list field is created at
 * construction, so callers can fill them without null checks; index starts at -1.
 */
package com.lorlenix.browser.model.data.adbean;

import com.xp.browser.model.data.adbean.AdNative;
import com.xp.browser.model.data.adbean.Tracking;

import java.io.Serializable;
import java.util.ArrayList;

public class Creative implements Serializable {
    public int type;  //物料类型
    public String text;				//文本内容
    public String title;		// 文本标题
    public int index = -1;
    public Banner banner = new Banner();	//大卡片对象
    public ArrayList<String> imageUrls = new ArrayList<String>();
    public ArrayList<String> clickTrackUrls = new ArrayList<String>();

    public ArrayList<Event> events = new ArrayList<Event>();
    public ArrayList<Tracking> trackings = new ArrayList<Tracking>();
    public ArrayList<AdNative> nativeAds = new ArrayList<AdNative>();
}
