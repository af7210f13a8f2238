/*
 * Shows a mixed list of news items and ads in a RecyclerView, choosing one of four row layouts per
 * item from its content type and image count. getItemViewType picks the type, and NewsViewManager
 * inflates the matching layout and builds a NewsViewHolder for it. onBindViewHolder hands the item
 * to the holder and wires row clicks to an optional listener. The item list is shared with the
 * caller and changed in place by the add methods, which leave change notification to the caller.
 */
package com.news.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.news.sdk.R;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.dialog.INightModeView;
import com.news.sdk.utils.Log;
import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.contentad.ContentData;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<BaseViewHolder> implements INightModeView {

    private Context mContext; //上下文
    /**
     * The caller's own list, cast from the wildcard type, so items appended through the add
     * methods show up in the caller's list too.
     */
    private List<ContentAdData> mNewsList;
    private BGARefreshLayout mRefreshLayout;//刷新控件
    private OnItemClickListener mListener;
    private List<String> mTtrackings;

    @SuppressWarnings("unchecked")
    public NewsListAdapter(Context context, List<? extends ContentAdData> newsList, List<String> ttrackings) {
        this.mContext = context;
        this.mNewsList = (List<ContentAdData>) newsList;
        this.mTtrackings = ttrackings;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type from getItemViewType selects both the layout and which child views the
        // holder looks up, so a view and its holder always come from the same type.
        View view = NewsViewManager.getInstance(mContext).createView(viewType);
        BaseViewHolder holder = NewsViewManager.getInstance(mContext).createHolder(view, viewType);
        holder.changeTheme();

        // isNightModOn returns false, so the day press selector is the one applied.
        if (isNightModOn()) {
            view.setBackgroundResource(R.drawable.press_selector_night);
        } else {
            view.setBackgroundResource(R.drawable.press_selector);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int index) {
        holder.bindHolder(mNewsList.get(index));
        holder.changeTheme();

        // The listener reports the holder's current adapter position, so it stays correct after
        // insertions even before the row has been bound again.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the list get the superclass's default type, so the method
        // never indexes outside the list.
        if (position >= mNewsList.size()) {
            return super.getItemViewType(position);
        }

        int type = 0;
        ContentAdData bean = mNewsList.get(position);
        // Ads get the big-picture ad type. Any other item is cast to ContentData, so it must be
        // one, and its image list must be non-null. The big-picture flag wins; otherwise exactly
        // three images gives the three-picture row, and anything else gives a small single
        // picture. A non-big item with 2 or 4 images is shown small.
        if (mNewsList.get(position).getType() == ContentAdType.AD) {
            Log.v("getItemViewType", "getItemViewType AD 1" + ((NativeMediaADData) bean).getTitle());
            type = NewsItem.NEWS_TYPE_AD_BIG_PIC;
        } else {
            boolean isBigPic = ((ContentData) bean).isBigPic();
            int imgs = ((ContentData) bean).getImages().size();//目前接口有返回imgs數(shù)組，我們將限制數(shù)組的大小用來判斷顯示幾張圖片
            if (isBigPic) {
                Log.v("getItemViewType", "getItemViewType INFORMATION 2" + ((ContentData) bean).getTitle());
                type = NewsItem.NEWS_TYPE_PIC_ONE_BIG;
            } else if (imgs == 3) {
                Log.v("getItemViewType", "getItemViewType INFORMATION3" + ((ContentData) bean).getTitle());
                type = NewsItem.NEWS_TYPE_PIC_THREE;
            } else {
                Log.v("getItemViewType", "getItemViewType INFORMATION 4" + ((ContentData) bean).getTitle());
                type = NewsItem.NEWS_TYPE_PIC_ONE_SMALL;
            }
        }

        // NewsViewHolder.bindHolder repeats this decision with its own constants, so both must
        // change together to keep the views found and the data bound in step.
        return type;
    }

    @Override
    public int getItemCount() {
        return mNewsList == null ? 0 : mNewsList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so every id shifts when items are inserted at the front.
        return position;
    }

    public void setRefreshLayout(BGARefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    /**
     * Appends at the end without notifying the RecyclerView; the caller must send the matching
     * change notification.
     */
    public void addNewsItem(ContentAdData newsItem) {
        mNewsList.add(newsItem);
    }

    public void addNewsItem(List<ContentAdData> newsItem) {
        // Inserts the whole batch at the front in its given order and pushes existing items down
        // by the batch size. Adding 5 items to a list of 10 moves the old first item to position
        // 5. No notification is sent here.
        mNewsList.addAll(0, newsItem);
    }

    @Override
    public void changeTheme() {

    }

    private boolean isNightModOn() {
        return false;
    }

    /**
     * RecyclerView 監(jiān)聽事件
     */
    public interface OnItemClickListener {
        /**
         * position is the holder's adapter position at click time and is never NO_POSITION.
         */
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
