/*
 * Each article's style is mapped to one of three view types, each with its own row layout. A row
 * gets its title, source, publish time, and one or three thumbnails. Images go through the
 * application's shared image loader, and a view is cleared instead of loaded when it has no URL or
 * mobile pictures are turned off. A click reports the holder's current adapter position to the
 * listener.
 */
package com.hp.news.sdk.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.hp.news.R;
import com.hp.news.sdk.NewsApplication;
import com.hp.news.sdk.bean.NewsItem;
import com.hp.news.sdk.bean.model.Article;
import com.hp.news.sdk.utils.ImageLoaderWrapper;
import com.hp.news.sdk.utils.NetWorkUtils;
import com.hp.news.sdk.utils.SettingUtil;
import com.news.sdk.dialog.INightModeView;
import com.news.sdk.utils.TimeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed rows: one big picture (style 1), three pictures (style 4) or one small picture
 * (any other style). Titles follow the font size setting; pictures are not loaded on a mobile
 * network when the mobile image setting is "no image" (position 2).
 */
public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> implements INightModeView {
    static final int TYPE_BIG = 0;
    static final int TYPE_SMALL = 1;
    static final int TYPE_THREE = 2;
    /**
     * This is compared with SettingUtil.getMobileImagePosition(). When they are equal, pictures
     * are skipped only while the network state is NETWORK_MOBILE, not on other networks.
     */
    private static final int MOBILE_NO_IMAGE_POSITION = 2;

    private final Activity mActivity;
    private final ArrayList<Article> mList;
    private final List<String> mTrackings;
    private BGARefreshLayout mRefreshLayout;
    private OnItemClickListener mListener;

    /**
     * The list is kept as given: the fragment changes it and then notifies.
     */
    public NewsListAdapter(Activity activity, ArrayList<Article> list, List<String> trackings) {
        mActivity = activity;
        mList = list;
        mTrackings = trackings;
    }

    public void setRefreshLayout(BGARefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any style other than the big-picture and three-picture values falls back to TYPE_SMALL.
        int style = mList.get(position).style;
        if (style == NewsItem.NEWS_TYPE_PIC_ONE_BIG) {
            return TYPE_BIG;
        }
        return style == NewsItem.NEWS_TYPE_PIC_THREE ? TYPE_THREE : TYPE_SMALL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // onBindViewHolder works out the type again from the position, so the number of pictures
        // it binds matches the layout inflated here.
        int layout = viewType == TYPE_BIG ? R.layout.news_item_picture_one_big
                : viewType == TYPE_THREE ? R.layout.news_item_picture_three : R.layout.news_item_picture_one_small;
        View view = LayoutInflater.from(mActivity).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Article article = mList.get(position);
        holder.title.setText(article.getTitle());
        // The size is the small title size plus the setting's position. Each step of the font
        // setting therefore adds 1 sp; position 2, for example, is two sp above the small size.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, SettingUtil.TITLE_SIZE_SMALL + SettingUtil.getFontSizePosition());
        holder.title.setTextColor(mActivity.getResources().getColor(R.color.newsdk_news_item_title_color));
        // A layout may lack the source or pubtime view, so each is checked before use.
        if (holder.source != null) {
            holder.source.setText(article.source);
        }
        if (holder.pubtime != null) {
            // A publishTime of zero or less hides the time but keeps its space. The old text of a
            // recycled row stays set but unseen.
            holder.pubtime.setVisibility(article.publishTime > 0 ? View.VISIBLE : View.INVISIBLE);
            if (article.publishTime > 0) {
                holder.pubtime.setText(TimeHelper.testPassedTime(mActivity, article.publishTime));
            }
        }
        // A missing thumbnail passes null, which clears that image rather than leaving a picture
        // from an earlier row.
        int pictures = getItemViewType(position) == TYPE_THREE ? 3 : 1;
        for (int i = 0; i < pictures; i++) {
            String url = i < article.thumbnails.size() ? article.thumbnails.get(i) : null;
            loadImage(url, holder.images[i]);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at binding, since rows
                // can move after being bound. NO_POSITION is ignored.
                int index = holder.getAdapterPosition();
                if (mListener != null && index != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(v, index);
                }
            }
        });
    }

    private void loadImage(String url, ImageView view) {
        ImageLoaderWrapper loader = NewsApplication.getImageLoaderWrapper();
        // If the loader or the image view is missing, the view is left untouched.
        if (view == null || loader == null) {
            return;
        }
        if (TextUtils.isEmpty(url)
                || (SettingUtil.getMobileImagePosition() == MOBILE_NO_IMAGE_POSITION
                && NetWorkUtils.getInstance().getNetWorkState(mActivity) == NetWorkUtils.NETWORK_MOBILE)) {
            // Clearing rather than simply returning removes any picture a recycled view still
            // shows.
            loader.clear(mActivity, view);
            return;
        }
        loader.loadImage(mActivity, url, view);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Rows take their colours when bound, so rebinding them applies the theme.
     */
    @Override
    public void changeTheme() {
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView source;
        final TextView pubtime;
        final ImageView[] images;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            source = (TextView) view.findViewById(R.id.source);
            pubtime = (TextView) view.findViewById(R.id.pubtime);
            // An id absent from the inflated layout yields null here, and loadImage skips a null
            // view.
            images = new ImageView[]{(ImageView) view.findViewById(R.id.img1),
                    (ImageView) view.findViewById(R.id.img2), (ImageView) view.findViewById(R.id.img3)};
        }
    }
}
