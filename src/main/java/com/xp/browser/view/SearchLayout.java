/*
 * Home-screen pull-down search header that shows a background "site" image with its title, a
 * rotating hot search word, the current search-engine icon and a scan button. The site arrives
 * either from the database (loaded on a worker thread in loadCurrentSite) or pushed through
 * DataCallbackDispatcher's onDataReceived; both go through setSite, which drives updateBackground
 * and the image-load callback that sets the title and reports statistics. Hot words come from the
 * HotWordsManager singleton through hotWordListener; showHotWords picks the word at
 * hotWordPosition and stores it as the tag of hotWordView, which the search button later reads.
 * The listener registered in init is removed only by onDestroy.
 */
package com.xp.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.zxing.activity.CaptureActivity;
import com.xp.browser.R;
import com.xp.browser.activity.WeatherChooseActivity;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.SearchManager;
import com.xp.browser.db.DaoManager;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.model.data.HomeSiteModel;
import com.xp.browser.model.data.HotWord;
import com.xp.browser.model.data.ItemModel;
import com.xp.browser.utils.AdStatReporter;
import com.xp.browser.utils.BrowserSettings3;
import com.xp.browser.utils.DataCallbackDispatcher;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.HotWordsManager;
import com.xp.browser.utils.ImageLoader2;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.ThreadUtils;
import com.xp.browser.utils.UrlUtils;

import java.net.URISyntaxException;
import java.util.List;

import novel.ui.book.BookDetialActivity;

/**
 * <p>
 * 下拉搜索根布局
 */
public class SearchLayout extends LYFrameLayout implements DataCallbackDispatcher.DataCallback {
    /**
     * Root of the inflated search layout; every other view field is looked up inside it.
     */
    private RelativeLayout searchRootLayout;

    private TextView hotWordView;
    private ImageView scanButton;

    private static final int REQUEST_NONE = 1;

    //最多展示热点词的数量
    private static final int MAX_VISIBLE_HOT_WORDS = 4;

    /**
     * Shared hot-word source; hotWordListener is added to it in init and removed in onDestroy.
     */
    private HotWordsManager hotWordManager;

    /**
     * Index of the displayed word in the current hot-word list; reset to 0 by new data or by
     * wrapHotWordPosition, or set directly by onIndexChanged.
     */
    private int hotWordPosition = 0;

    private ImageView searchButton;
    private TextView topTextView;
    private ImageView rootView;
    private ImageView searchIcon;
    private ViewGroup searchIconWrapper;
    /**
     * Message code that siteHandler reacts to by reapplying currentSite through setSite.
     */
    private final int SCAN_SITE_MESSAGE = 205;
    /**
     * Last non-null site given to setSite; stays null until one arrives, and the database load
     * applies its row only while it is still null.
     */
    private ItemModel currentSite;

    private HotWordsManager.HotWordsListener hotWordListener = new HotWordsManager.HotWordsListener() {
        @Override
        public void onHotWordsLoaded(List<HotWord> data) {
            applyHotWords(data);
        }

        @Override
        public void onHotWordsUpdated(List<HotWord> data) {
            applyHotWords(data);
        }

        @Override
        public void onCountChanged(int count) {
        }
        
        // An index change from the manager moves the position and redisplays through getHotWords,
        // which may still wrap it back to 0.
        @Override
        public void onIndexChanged(int index) {
            setPosition(index);
            getHotWords();
        }

        @Override
        public void onLoadError(VolleyError error) {
        }

        // Null or empty lists are ignored so the word already shown stays; otherwise the list
        // restarts from its first word.
        private void applyHotWords(List<HotWord> data) {
            if(data != null && data.size() > 0) {
                setPosition(0);
                showHotWords(data);
            }
        }
    };
    /**
     * Created during construction, so posted work runs on the thread that built the view; used to
     * move site updates off the worker thread.
     */
    private Handler siteHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == SCAN_SITE_MESSAGE) {
                setSite(currentSite);
            }
        };
    };

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public SearchLayout(Context context) {
        super(context);

        init(context);
    }

    /**
     * The theme is applied here only in night mode, so the day look must come from the inflated
     * layout itself; the stored site is loaded last, after the views it fills exist.
     */
    private void init(Context context) {
        hotWordManager = HotWordsManager.getInstance();
        hotWordManager.addListener(hotWordListener);

        DataCallbackDispatcher.getInstance().setListener(this);
        initViews(context);

        if (isNightMode()) {
            applyTheme();
        }
        loadCurrentSite();
    }

    private void initViews(Context context) {
        // Inflated with no parent, so the layout params are given explicitly: full width, height
        // wrapping the content.
        searchRootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.search, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(searchRootLayout, params);

        rootView = (ImageView) searchRootLayout.findViewById(R.id.search_root_view);
        topTextView = (TextView) searchRootLayout.findViewById(R.id.top_text);
        searchButton = (ImageView) searchRootLayout.findViewById(R.id.search_btn);
        scanButton = (ImageView) searchRootLayout.findViewById(R.id.scan_btn);

        hotWordView = (TextView) searchRootLayout.findViewById(R.id.search_hotword);

        searchIconWrapper = (ViewGroup) searchRootLayout.findViewById(R.id.search_icon_wrapper);
        searchIcon = (ImageView) searchRootLayout.findViewById(R.id.search_icon);

        searchIconWrapper.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        scanButton.setOnClickListener(clickListener);
        hotWordView.setOnClickListener(clickListener);
        rootView.setOnClickListener(clickListener);
        topTextView.setOnClickListener(clickListener);

        // First icon refresh and hot-word fetch are deferred by 200 ms; getHotWords either shows
        // cached words or starts a fetch whose result comes back through hotWordListener.
        searchButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshSearchIcon();
                getHotWords();
            }
        }, 200);

        // The scan button is hidden while the activity is in multi-window mode.
        setScanBtnVisible(!MainController.getInstance().isInMultiWindow(context));
    }

    /**
     * 加载当前背景图片信息
     */
    public void loadCurrentSite() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The database query runs on a worker thread; only the first row is used, and an
                // empty table leaves the view unchanged.
                List<ItemModel> currentSites = DaoManager.getInstance(mContext).getSceneryDao().queryAll();

                if (currentSites.size() <= 0)
                    return;
                final ItemModel storedSite = currentSites.get(0);
                siteHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // currentSite is checked again on the handler thread, so a site pushed
                        // through onDataReceived while the query ran is not overwritten by the
                        // stored one.
                        if (currentSite == null) setSite(storedSite);
                    }
                });
            }
        });
    }

    /**
     * 设置首页背景图片
     */
    public void setSite(ItemModel siteModel) {
        // A null site is ignored and the previous background stays.
        if (siteModel == null) return;

        currentSite = siteModel;

        updateBackground();
    }

    /**
     * With a non-empty image URL the image loads asynchronously and imageLoadCallback sets the
     * title; otherwise an in-memory bitmap is shown and the show event reported at once, without
     * setting the title; with neither, the whole layout is hidden.
     */
    private void updateBackground() {
        String url = currentSite.getImageUrl();
        int id = currentSite.getId();
        setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.getInstance().displayImage(url, rootView, imageLoadCallback);
        } else {
            Bitmap bm = currentSite.getBitmap();
            if (bm != null) {
                rootView.setImageBitmap(bm);
                Statistics2.onEvent(mContext, "background_site_show");
                AdStatReporter.report(String.valueOf(id), "1", "0");
            } else
                setVisibility(GONE);
        }
    }

    /**
     * The show event is reported only on completion, after the download-success report, so a
     * failed load counts a download attempt but no show and clears the title.
     */
    private ImageLoader2.ImageLoadCallback imageLoadCallback = new ImageLoader2.ImageLoadCallback() {
        @Override
        public void onLoadStarted(Drawable placeholderDrawable) {
            Statistics2.onEvent(mContext, "background_site_download");
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            clearSiteTitle();
        }

        @Override
        public void onLoadComplete(Bitmap loadedImage) {
            showSiteTitle();
            updateSiteTitleColor();
            Statistics2.onEvent(mContext, "background_site_download_success");
            int id = currentSite.getId();
            AdStatReporter.report(String.valueOf(id), "1", "3");
            Statistics2.onEvent(mContext, "background_site_show");
            AdStatReporter.report(String.valueOf(id), "1", "0");
        }
    };

    private void showSiteTitle() {
        topTextView.setText(currentSite.getTitle());
    }

    private void clearSiteTitle() {
        topTextView.setText("");
    }

    /**
     * The colour string goes through Color.parseColor, e.g. "#FF0000"; an unparseable value throws
     * IllegalArgumentException, which is caught, leaving the previous colour; an empty value
     * returns before anything is posted.
     */
    private void updateSiteTitleColor() {
        final String color = currentSite.getTitleColor();
        if (TextUtils.isEmpty(color)) return;

        siteHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    topTextView.setTextColor(Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The search button opens the word tagged on hotWordView, while tapping the hot-word text
     * opens the search page instead; the background and title open the site URL, and the icon
     * wrapper opens the search-engine chooser.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_btn:
                    onHotWordClick(hotWordView);
                    Statistics2.onEvent(mContext, "hotword_search_click");
                    break;
                case R.id.scan_btn:
                    openScanner();
                    break;
                case R.id.search_hotword:
                    MainController.getInstance().openSearchPage();
                    SearchManager.getInstance().onSearchBarClicked();
                    Statistics2.onEventWithLabel(mContext, "search_bar_click", "0");
                    break;
                case R.id.top_text:
                case R.id.search_root_view:
                    // Clicks do nothing when there is no site or the site has no URL.
                    if (currentSite == null || TextUtils.isEmpty(currentSite.getUrl())) {
                        break;
                    }
                    Statistics2.onEvent(mContext, "background_site_click");
                    AdStatReporter.report(String.valueOf(currentSite.getId()), "1", "1");
                    String url = currentSite.getUrl();
                    if (currentSite.getType() == 1) {
                        try {
                            Intent intent = Intent.parseUri(url, 0);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (mContext.getPackageManager().resolveActivity(intent, 0) != null) {
                                mContext.startActivity(intent);
                            }
                            if (intent.getData() != null && (intent.getData().toString()).contains("bsbrowser://novel/detail")) {
                                BookDetialActivity.start(mContext, intent.getData().toString().replace("bsbrowser://novel/detail?id=", ""));
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    } else MainController.getInstance().onUrlLoaded(currentSite.getUrl());

                    break;
                case R.id.search_icon_wrapper:
                    Statistics2.onEvent("changtab_search_engine_click");
                    DialogUtil2.showSearchEngineDialog(mContext, searchEngineListener);
                    break;
            }
        }
    };

    // 修改默认搜索引擎
    private ButtonCallback searchEngineListener = new ButtonCallback() {
        @Override
        public void onChoice(int which) {
            // which is the chosen index from the dialog; it is stored as the engine and the icon
            // is redrawn to match.
            Statistics2.onEventWithLabel(mContext, "settings_searchengine_change", String.valueOf(which));
            BrowserSettings3.setSearchEngine(which);
            refreshSearchIcon();
        }
    };

    /**
     * Does nothing until initViews has found the icon view.
     */
    public void refreshSearchIcon() {
        if (searchIcon != null) BrowserSettings3.showSearchEngineIcon(mContext, searchIcon);
    }

    private void updateViews() {
    }

    /**
     * Each step picks night or day resources from isNightMode, so calling it again after a theme
     * switch restores either look.
     */
    @Override
    public void applyTheme() {
        updateViews();
        updateTextColor();
        updateScanIcon();
        updateSearchIcon();
    }

    /**
     * A site pushed by DataCallbackDispatcher replaces the current one through the same path as
     * the database load.
     */
    @Override
    public void onDataReceived(ItemModel itemModel) {
        setSite(itemModel);
    }

    private void updateTextColor() {
        int color = getColorRes(R.color.search_tx_color);
        // Hot-word text uses the dark content colour at night and search_tx_color otherwise.
        int hotWordColor = isNightMode() ? getColorRes(R.color.content_text_color_dark) : color;
        hotWordView.setTextColor(hotWordColor);
    }

    private void updateScanIcon() {
        int resId = isNightMode() ? R.drawable.search_scan_selector_dark : R.drawable.search_scan_selector;
        scanButton.setImageResource(resId);
    }

    private void updateSearchIcon() {
        int resId = isNightMode() ? R.drawable.search_search_selector_dark : R.drawable.search_search_selector;
        ((ImageView) searchRootLayout.findViewById(R.id.search_btn)).setImageResource(resId);
    }

    public void setSites(List<HomeSiteModel> data) {
        // do nothing
    }

    /**
     * Enables or disables the two views whose clicks open the site URL.
     */
    public void setRootViewClickAble(boolean flag) {
        rootView.setEnabled(flag);
        topTextView.setEnabled(flag);
    }

    /*
     * 控制扫描按钮的可见性
     */
    public void setScanBtnVisible(boolean flag) {
        if (scanButton != null)
            scanButton.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Undoes the addListener call made in init.
     */
    public void onDestroy() {
        hotWordManager.removeListener(hotWordListener);
    }

    @SuppressWarnings("unused")
    private void openWeatherChooser() {
        Intent intent = new Intent();
        Activity mainActivity = MainController.getInstance().getActivity();
        intent.setClass(mainActivity, WeatherChooseActivity.class);
        mainActivity.startActivityForResult(intent, 2016);
    }

    /**
     * Started from the main activity with request code 201, so the scan result is delivered to
     * that activity, not to this view.
     */
    private void openScanner() {
        Activity mainActivity = MainController.getInstance().getActivity();
        Intent intent = new Intent();
        intent.setClass(mainActivity, CaptureActivity.class);
        mainActivity.startActivityForResult(intent, 201);

        // 添加统计
        Statistics2.onEventWithLabel("scan_click", "0");
    }

    private void getHotWords() {
        List<HotWord> words = hotWordManager.getHotWords();
        if (words.size() > 0) {
            //如果有，则显示
            showHotWords(words);
        } else {
            //否则重新请求
            hotWordManager.start();
        }
    }

    /**
     * Example: with 10 words and position 6, 6 + 4 >= 10 resets to 0; position 5 gives 9 < 10 and
     * shows word 5. With 4 or fewer words any position wraps, so word 0 is always shown.
     */
    private void showHotWords(List<HotWord> words) {
        if (isHotWordListEmpty(words))
            return;

        wrapHotWordPosition(words);

        HotWord hotWord = words.get(hotWordPosition);
        hotWordView.setText(hotWord.getWord());
        hotWordView.setTag(hotWord);

        // Reports the displayed index back to the manager.
        hotWordManager.notifyCountChanged(hotWordPosition);
    }

    private boolean isHotWordListEmpty(List<HotWord> words) {
        return words.size() < 1;
    }

    private void wrapHotWordPosition(List<HotWord> words) {
        int size = words.size();
        if ((hotWordPosition + MAX_VISIBLE_HOT_WORDS) >= size)
            setPosition(0);
    }

    private void setPosition(int position) {
        hotWordPosition = position;
    }

    /**
     * The tag is set only by showHotWords, so a click before any word is shown does nothing; the
     * word's own URL is used if present, otherwise a search URL built from the word.
     */
    private void onHotWordClick(View view) {
        Statistics2.onEvent("hotword_click");

        HotWord word = (HotWord) view.getTag();
        if (word == null) return;

        String hotWordValue = word.getWord();
        String hotWordUrl = word.getUrl();
        String url = TextUtils.isEmpty(hotWordUrl) ? UrlUtils.getSearchUrl(hotWordValue) : hotWordUrl;

        MainController.getInstance().onUrlLoaded(url);
    }
}
