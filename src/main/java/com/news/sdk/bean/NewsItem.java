/*
 * Carries one news entry in two roles. It is a Serializable bean whose fields share names with the
 * tb_news_list and tb_news_history columns, and it is ContentData for the list adapter. The
 * ContentData methods map onto those fields: getType is fixed to INFORMATION, getImages never
 * returns null, isBigPic and getElapseTime derive from ntype and ctime, and getFrom and
 * getPostTime return source and ctime. onClick wraps the item in a one-element list and starts
 * DetailsActivity on it.
 */
package com.news.sdk.bean;

import android.content.Intent;
import android.view.View;

import com.news.sdk.activity.DetailsActivity;
import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.contentad.ContentData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A news item of the news server. It is also an information item of the news list
 * (NewsListAdapter binds ContentData), so history and search results show in the same rows as
 * the feed.
 */
public class NewsItem implements Serializable, ContentData {
	/**
	 * Value of the isRead field for an item that has been read; isRead() returns it as an int, not
	 * a boolean.
	 */
	public static final int IS_READED = 1;
	public static final String PROVIDER_QIDIAN = "qidian";
	public static final String PROVIDER_KAIJIA = "kaijia";
	public static final String PROVIDER_CHAMU等 = "chamu";
	
	public static final int RECOMMEND_CHANNEL = 0x01;
	// 一张大图
	public static final int NEWS_TYPE_PIC_ONE_BIG = 0;
	// 一张小图
	public static final int NEWS_TYPE_PIC_ONE_SMALL = 1;
	// 三张图的新闻
	public static final int NEWS_TYPE_PIC_THREE = 2;
	// 广告大图
	public static final int NEWS_TYPE_AD_BIG_PIC = 3;
	// 无图
	public static final int NEWS_TYPE_NO_PIC_POSITION = 0;
	// 一张大图
	public static final int NEWS_TYPE_PIC_ONE_BIG_POSITION = 4;
	// 一张小图
	public static final int NEWS_TYPE_PIC_ONE_SMALL_POSITION = 5;
	// 两张图的新闻
	public static final int NEWS_TYPE_PIC_TWO_POSITION = 6;
	// 三张图的新闻
	public static final int NEWS_TYPE_PIC_THREE_POSITION = 7;
	// 广告大图
	public static final int NEWS_TYPE_AD_BIG_PIC_POSITION = 30;
	// 广告小图
	public static final int NEWS_TYPE_AD_SMALL_PIC_POSITION = 31;
	/**
	 * Equals the number of the non-_POSITION type codes above, 0 through 3.
	 */
	public static final int TYPE_COUNT = 4;

	/**
	 * getElapseTime subtracts this from System.currentTimeMillis(), so the elapsed time is in
	 * milliseconds only when ctime holds epoch milliseconds.
	 */
	private long ctime;
	private String url;
	private long nid;
	private int comment;
	private String source;
	private String title;
	/**
	 * Starts empty, but setImgs can replace it with null, which is why getImages guards against
	 * null.
	 */
	private ArrayList<String> imgs = new ArrayList<String>();
	private int imgcount;
	private int cid;
	private int isRead;
	private int ntype;
	private String provider;

	@Override
	public String toString() {
		// Debug text only; source and provider are left out.
		return "NewsFeed{" + "pubtime='" + "ctime=" + "'" + ctime + "', nid='" + nid + "', channel=" + cid
				+ "', ntype=" + ntype + "', title='" + title + "', url='" + url + "', comment=" + comment
				+ "', imgs=" + imgs + "', imgcount=" + imgcount + "', isRead=" + isRead + "}";
	}

	public int getNtype() {
		return ntype;
	}

	public void setNtype(int ntype) {
		this.ntype = ntype;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getNid() {
		return nid;
	}

	public void setNid(long nid) {
		this.nid = nid;
	}

	/**
	 * The news id under the name the search paging uses; the same value as getNid.
	 */
	public long getNewsId() {
		return nid;
	}

	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String stitle) {
		this.title = stitle;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	public void setImgs(ArrayList<String> imgs) {
		this.imgs = imgs;
	}

	public int getImgcount() {
		return imgcount;
	}

	public void setImgcount(int imgcount) {
		this.imgcount = imgcount;
	}

	public int getChannel() {
		return cid;
	}

	public void setChannel(int cid) {
		this.cid = cid;
	}

	public int isRead() {
		return isRead;
	}

	public void setRead(int isRead) {
		this.isRead = isRead;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}


	@Override
	public ContentAdType getType() {
		return ContentAdType.INFORMATION;
	}

	@Override
	public List<String> getImages() {
		// A null imgs yields a new empty list; otherwise the live field comes back, so changing
		// the result changes this item.
		return imgs == null ? new ArrayList<String>() : imgs;
	}

	@Override
	public boolean isBigPic() {
		// Only code 0 counts: for example, ntype 4 (NEWS_TYPE_PIC_ONE_BIG_POSITION) or 3
		// (NEWS_TYPE_AD_BIG_PIC) returns false.
		return ntype == NEWS_TYPE_PIC_ONE_BIG;
	}

	@Override
	public String getFrom() {
		return source;
	}

	@Override
	public long getPostTime() {
		return ctime;
	}

	@Override
	public long getElapseTime() {
		// Recomputed from the clock on each call; a ctime set 60000 ms ago yields 60000.
		return System.currentTimeMillis() - ctime;
	}

	/**
	 * Opens this item alone in the news details page.
	 */
	@Override
	public void onClick(View view) {
		// The details page takes a list and a position, so this item becomes a one-entry list and
		// position 0 selects it.
		ArrayList<NewsItem> list = new ArrayList<NewsItem>();
		list.add(this);
		Intent intent = new Intent(view.getContext(), DetailsActivity.class);
		intent.putExtra(DetailsActivity.NEWS_LIST, list);
		intent.putExtra(DetailsActivity.NEWS_POSITION, 0);
		view.getContext().startActivity(intent);
	}

	/**
	 * The news server counts no exposures.
	 */
	@Override
	public void onExpouse(View view) {
	}
}
