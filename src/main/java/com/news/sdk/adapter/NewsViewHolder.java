/*
 * Binds one news or ad row to its views, serving all four row layouts from a single holder class.
 * initHolder looks up only the views that the given view type's layout has. bindHolder later
 * derives the same kind of type from the item itself to choose how to fill them: text and one or
 * three images for news, or ad text, an image and an action label for ads. Night mode is checked
 * in several places to pick colours and image alpha, but isNightModOn returns false, so day
 * colours and full opacity apply. Images are loaded through the shared ImageLoaderConfig instance.
 */
package com.news.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.news.sdk.BaseApplication;
import com.news.sdk.R;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.dialog.INightModeView;
import com.news.sdk.dialog.SettingUtil;
import com.news.sdk.utils.ImageLoaderConfig;
import com.news.sdk.utils.Log;
import com.news.sdk.utils.TimeHelper;
import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.contentad.ContentData;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.List;

public class NewsViewHolder extends BaseViewHolder implements INightModeView {

    /**
     * Image alpha used in night mode, against the full opacity used during the day.
     */
    private final float ALPHA_TRANSLUCENCE_FLOAT = 0.5f;
    private final float ALPHA_OPACITY_FLOAT = 1.0f;
    private final static String TAG = "NewsOnePicViewHolder";
    private TextView mTitle;//標題(tí)
    private TextView mSource;//來源
    private TextView mPubtime;//发表時(shí)間


    private ImageView mImg1;//圖片(pià n)1
    private ImageView mImg2;//圖片(pià n)2
    private ImageView mImg3;//圖片(pià n)3
    private ImageView mOneImage;//大圖
    /**
     * The item being bound. The bind methods set it before bindData reads it back as ContentData.
     */
    private ContentAdData mBean;//请求的數(shù)據(jù)
    /**
     * Looked up only by initAd, so it stays null in news rows, and bindAdData checks it before
     * use.
     */
    private TextView mAdDescription;

    public NewsViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 初始(shǐ)化holder
     */
    @Override
    public BaseViewHolder initHolder(Context context, View mView, int viewType) {
        this.mContext = context;
        this.mView = mView;
        // Each case looks up only the views its layout contains. An unknown view type looks up
        // none, leaving every view field null.
        switch (viewType) {
            case NewsItem.NEWS_TYPE_PIC_ONE_BIG:
            case NewsItem.NEWS_TYPE_PIC_ONE_SMALL:
                initOnePicView();
                break;
            case NewsItem.NEWS_TYPE_PIC_THREE:
                initThreePicView();
                break;
            case NewsItem.NEWS_TYPE_AD_BIG_PIC:
                initAd();
                break;
        }
        return this;
    }

    ////////////////////////// init View ///////////////////////////

    private void initNoPicView() {
        // Every known view type's init path ends here, so title, source and time are looked up for
        // all four types.
        mTitle = (TextView) mView.findViewById(R.id.title);
        mSource = (TextView) mView.findViewById(R.id.source);
        mPubtime = (TextView) mView.findViewById(R.id.pubtime);
    }

    private void initOnePicView() {
        mOneImage = (ImageView) mView.findViewById(R.id.img1);
        initNoPicView();
    }

    private void initTwoPicView() {
        mImg1 = (ImageView) mView.findViewById(R.id.img1);
        mImg2 = (ImageView) mView.findViewById(R.id.img2);
        initNoPicView();
    }

    private void initThreePicView() {
        mImg1 = (ImageView) mView.findViewById(R.id.img1);
        mImg2 = (ImageView) mView.findViewById(R.id.img2);
        mImg3 = (ImageView) mView.findViewById(R.id.img3);
        initNoPicView();
    }

    private void initAd() {
        // Ads use the big one-picture layout, so the one-picture lookups apply; the ad-only title
        // and description views are then forced visible.
        initOnePicView();
        TextView mTitleTv = (TextView) mView.findViewById(R.id.ad_title);
        mAdDescription = (TextView) mView.findViewById(R.id.ad_description);
        mTitleTv.setVisibility(View.VISIBLE);
        mAdDescription.setVisibility(View.VISIBLE);
    }

    private void initTextSize() {
        // Starts from the normal size, so a font-size setting that matches no case keeps the
        // normal title size. The size is applied in sp, so it also follows the system font scale.
        int textSize = SettingUtil.TITLE_SIZE_NORMAL;
        switch (SettingUtil.getFontSizePosition()) {
            case SettingUtil.SMALL:
                textSize = SettingUtil.TITLE_SIZE_SMALL;
                break;
            case SettingUtil.NORMAL:
                textSize = SettingUtil.TITLE_SIZE_NORMAL;
                break;
            case SettingUtil.BIG:
                textSize = SettingUtil.TITLE_SIZE_BIG;
                break;
            case SettingUtil.X_BIG:
                textSize = SettingUtil.TITLE_SIZE_X_BIG;
                break;
        }

        if (mTitle != null) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    ////////////////////////// bind data ///////////////////////////

    @Override
    public void bindHolder(ContentAdData newsItem) {
        //若設(shè)(shè)置中改(gǎi)變了字體大小，每次更新數(shù)據(jù)的時(shí)候(hòu)都需要重新設(shè)置
        initTextSize();

        // -1 matches no case below, so an item whose type is neither AD nor INFORMATION leaves the
        // row's views untouched.
        int type = -1;
        ContentAdType contentAdType = newsItem.getType();

        Log.v("bindHolder", "bindHolder nativeADDataRef AD" + contentAdType);
        if (contentAdType == ContentAdType.AD) {
            type = NewsItem.NEWS_TYPE_AD_BIG_PIC_POSITION;
        } else if (contentAdType == ContentAdType.INFORMATION) {
            // Same rule as NewsListAdapter.getItemViewType: big flag first, then exactly three
            // images, else one small image. Sharing the rule keeps the data chosen here in line
            // with the views initHolder found for this row.
            boolean isBigPic = ((ContentData) newsItem).isBigPic();
            int imgs = ((ContentData) newsItem).getImages().size();//目前接口有返回imgs數(shù)組，我們將限制數(shù)組的大小用來判斷顯示幾張圖片
            if (isBigPic) {
                type = NewsItem.NEWS_TYPE_PIC_ONE_BIG_POSITION;
            } else if (imgs == 3) {
                type = NewsItem.NEWS_TYPE_PIC_THREE_POSITION;
            } else {
                type = NewsItem.NEWS_TYPE_PIC_ONE_SMALL_POSITION;
            }
        }

        switch (type) {
            case NewsItem.NEWS_TYPE_PIC_THREE_POSITION:
                bindDataThreePicture(newsItem);
                break;
            case NewsItem.NEWS_TYPE_PIC_ONE_BIG_POSITION:
            case NewsItem.NEWS_TYPE_PIC_ONE_SMALL_POSITION:
                bindDataOnePicture(newsItem);
                break;
            case NewsItem.NEWS_TYPE_AD_BIG_PIC_POSITION:
                bindAdData(newsItem);
                break;
        }
    }

    private void bindData() {
        ContentData newsItem = (ContentData) mBean;
        String title = newsItem.getTitle();
        long pubtime = newsItem.getPostTime();
        String source = newsItem.getFrom();

        // Reports the exposure against the row's content container on every bind, including
        // rebinds of a recycled row.
        newsItem.onExpouse(mView.findViewById(R.id.contentContainer));

        if (isNightModOn()) {
            //标题
            mTitle.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_night));
            //新闻类型和时间
            mPubtime.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_night));
            //来源
            mSource.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_night));
        } else {
            //标题
            mTitle.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color));
            //新闻类型和时间
            mPubtime.setTextColor(mContext.getResources().getColor(R.color.news_item_time_color_normal));
            //来源
            mSource.setTextColor(mContext.getResources().getColor(R.color.news_item_time_color_normal));
        }

        mTitle.setText(title);
        mSource.setText(source);
        Log.v("bindData", "ptime" + newsItem.getElapseTime() + " getPostTime =" + newsItem.getPostTime());

        // A post time of zero or less hides the time with INVISIBLE, which keeps its space so the
        // row does not shift. Any positive time is formatted by TimeHelper.
        if (pubtime <= 0) {
            mPubtime.setVisibility(View.INVISIBLE);
        } else {
            mPubtime.setVisibility(View.VISIBLE);
            mPubtime.setText(TimeHelper.testPassedTime(mContext, pubtime));
        }
    }

    private void bindDataOnePicture(ContentAdData newsItem) {
        // mBean must be set before bindData, which reads the item from the field rather than from
        // an argument.
        mBean = newsItem;
        bindData();
        setOneImg(newsItem);
    }

    private void bindDataNoPicture(NewsItem newsItem){};

    private void bindDataThreePicture(ContentAdData newsItem) {
        mBean = newsItem;
        bindData();
        setThreeImgs(newsItem);
    }

    private void bindDataTwoPicture(ContentAdData newsItem){};

    private void bindAdData(ContentAdData newsItem) {
        mBean = newsItem;
        NativeMediaADData nativeMediaADData = (NativeMediaADData) newsItem;
        // Ad exposure is reported against the same content container as news rows.
        nativeMediaADData.onExposured(mView.findViewById(R.id.contentContainer));

        // Ad fields are placed into the news views: the image URL feeds the picture, the
        // description goes into the title view and the ad title into the time view. The source
        // view is taken out of the layout with GONE.
        String title = nativeMediaADData.getImgUrl();
        String description = nativeMediaADData.getDesc();
        String adTitle = nativeMediaADData.getTitle();
        mTitle.setText(description);
        mSource.setVisibility(View.GONE);
        mPubtime.setText(adTitle);
        setAdOneImg(title);
        // Only holders built by initAd have the description view; without it, the action label is
        // skipped.
        if (mAdDescription == null) {
            return;
        }
        String desText = getADButtonText(nativeMediaADData);
        mAdDescription.setText(desText);

    }

    /**
     * Gives the action label. A null ad gets a placeholder, a non-app ad gets the details label,
     * and an app ad gets a label chosen by its status code, with the details label for any
     * unlisted code. For status 4 the progress is appended as a percentage only when above zero:
     * progress 35 adds "35%", while progress 0 leaves the bare label.
     */
    private String getADButtonText(NativeMediaADData ad) {
        if (ad == null) {
            return "……";
        }
        if (!ad.isAPP()) {
            return "查看详情";
        }

        String text;
        switch (ad.getAPPStatus()) {
            case 0:
                text = "点击下载";
                break;
            case 1:
                text = "点击启动";
                break;
            case 2:
                text = "点击更新";
                break;
            case 4:
                int progress = ad.getProgress();
                text = "下载中" + (progress > 0 ? progress + "%" : "");
                break;
            case 8:
                text = "下载完成";
                break;
            case 16:
                text = "下载失败,点击重试";
                break;
            default:
                text = "查看详情";
                break;
        }
        return text;
    }

    /**
     * 設(shè)(shè)置type1
     */
    private void setOneImg(ContentAdData newsitem) {
        //有可能图片大小是null
        ContentData bean = (ContentData) newsitem;
        // Only the first image is used. If there is no image, the view is cleared; if there is no
        // view, nothing is loaded.
        String image1 = null;
        if (newsitem != null && bean.getImages() != null && bean.getImages().size() > 0) {
            image1 = bean.getImages().get(0);
        }
        if (!TextUtils.isEmpty(image1) && mOneImage != null) {
            setImageViewAlpha(mOneImage);
            ImageLoaderConfig.getInstance().load(BaseApplication.getInstance(), image1, mOneImage);
        } else if (mOneImage != null) {
            // Clearing through the loader also cancels a load still pending for the old item.
            if (BaseApplication.getImageLoaderWrapper() != null) {
                BaseApplication.getImageLoaderWrapper().clear(BaseApplication.getInstance(), mOneImage);
            }
            mOneImage.setImageDrawable(null);
        }

    }

    private void setAdOneImg(String imageurl) {
        // An empty URL or a missing view leaves the image view as it was.
        if (!TextUtils.isEmpty(imageurl) && mOneImage != null) {
            setImageViewAlpha(mOneImage);
            ImageLoaderConfig.getInstance().load(BaseApplication.getInstance(), imageurl, mOneImage);
        }
    }

    /**
     * 設(shè)(shè)置type2
     */
    private void setTwoImgs(NewsItem newsitem) {
        //有可能图片大小是null
        String image1 = null;
        // Reads from NewsItem.getImgs rather than ContentData. The first two URLs fill the two
        // views, and a missing or empty URL leaves its view untouched.
        if (newsitem != null && newsitem.getImgs() != null && newsitem.getImgs().size() > 0) {
            image1 = newsitem.getImgs().get(0);
        }

        String image2 = null;
        if (newsitem != null && newsitem.getImgs() != null && newsitem.getImgs().size() > 1) {
            image2 = newsitem.getImgs().get(1);
        }

        if (!TextUtils.isEmpty(image1) && mImg1 != null) {
            setImageViewAlpha(mImg1);
            ImageLoaderConfig.getInstance().load(BaseApplication.getInstance(), image1, mImg1);
        }
        if (!TextUtils.isEmpty(image2) && mImg2 != null) {
            setImageViewAlpha(mImg2);
            ImageLoaderConfig.getInstance().load(BaseApplication.getInstance(), image2, mImg2);
        }
    }

    //设置三(sān)张图片
    private void setThreeImgs(ContentAdData newsitem) {
        String image1 = null;
        String image2 = null;
        String image3 = null;
        ContentData bean = (ContentData) newsitem;
        List<String> images = bean.getImages();
        int size = images.size();
        // Each of the first three URLs goes to the view with the same index. A list of two fills
        // the first two views and leaves the third as it was.
        if (newsitem != null && images != null && size > 0) {
            image1 = images.get(0);
        }
        if (newsitem != null && images != null && size > 1) {
            image2 = images.get(1);
        }
        if (newsitem != null && images != null && size > 2) {
            image3 = images.get(2);
        }
        if (!TextUtils.isEmpty(image1) && mImg1 != null) {
            setImageViewAlpha(mImg1);
            ImageLoaderConfig.getInstance().load(BaseApplication.getInstance(), image1, mImg1);
        }
        if (!TextUtils.isEmpty(image2) && mImg2 != null) {
            setImageViewAlpha(mImg2);
            ImageLoaderConfig.getInstance().load(BaseApplication.getInstance(), image2, mImg2);
        }
        if (!TextUtils.isEmpty(image3) && mImg3 != null) {
            setImageViewAlpha(mImg3);
            ImageLoaderConfig.getInstance().load(BaseApplication.getInstance(), image3, mImg3);
        }
    }

    private void setImageViewAlpha(ImageView imageView){
        // Because isNightModOn returns false, images are set fully opaque here.
        if(isNightModOn()){
            imageView.setAlpha(ALPHA_TRANSLUCENCE_FLOAT);
        }else{
            imageView.setAlpha(ALPHA_OPACITY_FLOAT);
        }
    }

    @Override
    public void changeTheme() {
        // The try block lets a holder whose text views were never found, such as one built for an
        // unknown view type, skip recolouring instead of throwing.
        try {
            if (isNightModOn()) {

                //标题
                mTitle.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_night));
                //新闻类型和时间
                mPubtime.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_night));
                //来源
                mSource.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color_night));

            } else {

                //标题
                mTitle.setTextColor(mContext.getResources().getColor(R.color.news_item_title_color));
                //新闻类型和时间
                mPubtime.setTextColor(mContext.getResources().getColor(R.color.news_item_time_color_normal));
                //来源
                mSource.setTextColor(mContext.getResources().getColor(R.color.news_item_time_color_normal));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 若是是夜间模(mó)式
     */
    private boolean isNightModOn() {
        // Fixed at false, so every night-mode branch in this class is skipped.
        return false;
    }
}
