/*
 * Builds the home-screen header that pairs a search bar, showing one suggested "hot word" at a
 * time, with a weather summary. On construction it inflates the layout, looks up and wires the
 * views, shows any cached weather, shows hot words from the shared HotWordManager (or asks it to
 * request them), and applies the dark theme when night mode is on. One click listener routes every
 * tap: weather parts open the weather page, the refresh button restarts city location, the hot
 * word opens search input, scan starts the capture screen, and the search button loads the current
 * hot word's URL. hotWordPosition is the state shared by the manager callbacks and the search
 * button, and it wraps to 0 when it passes the list end.
 */
package com.lorlenix.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.zxing.activity.CaptureActivity;
import com.lorlenix.browser.R;
import com.lorlenix.browser.activity.WeatherActivity;
import com.lorlenix.browser.activity.WeatherChooseActivity;
import com.lorlenix.browser.controller.BrowserController;
import com.lorlenix.browser.controller.CityLocation;
import com.lorlenix.browser.controller.PopupManager;
import com.lorlenix.browser.model.WeatherBean;
import com.lorlenix.browser.model.data.HotWord;
import com.lorlenix.browser.model.data.WebSite;
import com.lorlenix.browser.utils.EventTracker;
import com.lorlenix.browser.utils.HotWordManager;
import com.lorlenix.browser.utils.ImageLoadHelper;
import com.lorlenix.browser.utils.UrlUtils;
import com.lorlenix.browser.utils.WeatherCache;

import java.util.List;

/***
 * Description: "搜索框"+"城市天气"集合容器布局。
 **/
public class SearchLayout
        extends LYFrameLayout
{
    private static final int REQUEST_CODE_DEFAULT = 1;

    /**
     * Shared manager instance; init registers hotWordListener on it, so lists it loads or updates
     * later are delivered back to this layout.
     */
    private HotWordManager hotWordManager;

    private View searchView;
    private TextView cityView;
    private TextView temperatureView;
    private TextView weatherTypeView;
    private TextView aqiNumView;
    private TextView aqiTextView;

    private ImageView searchButton;
    private ImageView scanButton;
    private TextView hotWordView;

    private ImageView weatherIconView;

    private TextView weatherPromptText;
    private ImageView weatherRefreshButton;

    private View weatherDataView;
    private View weatherNoDataView;

    private LinearLayout searchContainer;

    /**
     * Index into the manager's list of the word now shown. It is reset to 0 whenever a new list
     * arrives, moved on by one after each search-button search, and wrapped to 0 once it reaches
     * the list size.
     */
    private int hotWordPosition = 0;

    /**
     * Loaded and updated lists are handled the same way, each restarting from the first word;
     * errors are ignored, so the hot word view keeps whatever text it already had.
     */
    private HotWordManager.HotWordListener hotWordListener = new HotWordManager.HotWordListener()
    {
        @Override
        public void onHotWordsLoaded(List<HotWord> hotWordList)
        {
            updateHotWords(hotWordList);
        }

        @Override
        public void onHotWordsUpdated(List<HotWord> hotWordList)
        {
            updateHotWords(hotWordList);
        }

        @Override
        public void onError(VolleyError volleyError)
        {
        }

        private void updateHotWords(List<HotWord> hotWordList)
        {
            // A null or empty list is skipped, so the word currently on screen stays.
            if (hotWordList != null && hotWordList.size() > 0)
            {
                setPosition(0);
                showHotWords(hotWordList);
            }
        }
    };

    public SearchLayout(Context context)
    {
        super(context);
        init(context);
    }

    public SearchLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        // The listener is registered before setupViews, whose getHotWords call may trigger a
        // request; the result therefore reaches this layout.
        hotWordManager = HotWordManager.getInstance();
        hotWordManager.setHotWordListener(hotWordListener);

        setupViews(context);

        // Runs after setupViews because every apply step writes into views that setupViews looks
        // up.
        if (isNightMode())
        {
            applyTheme();
        }
    }

    private void setupViews(Context context)
    {
        // Inflated with no parent, so the XML root's layout params are not applied; explicit
        // params (full width, wrapped height) are supplied on addView instead.
        searchContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.search, null);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(searchContainer, params);

        searchButton = (ImageView) searchContainer.findViewById(R.id.search_btn);
        scanButton = (ImageView) searchContainer.findViewById(R.id.scan_btn);
        hotWordView = (TextView) searchContainer.findViewById(R.id.search_hotword);

        // Weather views must be looked up before loadCachedWeather, because showWeather writes
        // into them.
        setupWeatherViews();
        loadCachedWeather();

        searchButton.setOnClickListener(clickListener);
        scanButton.setOnClickListener(clickListener);

        hotWordView.setOnClickListener(clickListener);

        // Called last, once hotWordView exists, because showHotWords sets its text and tag.
        getHotWords();
    }

    private void setupWeatherViews()
    {
        weatherDataView = searchContainer.findViewById(R.id.weather_has_data);
        weatherNoDataView = searchContainer.findViewById(R.id.weather_no_data);
        weatherPromptText = (TextView) searchContainer.findViewById(R.id.weather_no_data_prompt_text);
        weatherRefreshButton = (ImageView) searchContainer.findViewById(R.id.weather_no_data_refresh);

        cityView = (TextView) searchContainer.findViewById(R.id.city);
        temperatureView = (TextView) searchContainer.findViewById(R.id.temperature);
        weatherTypeView = (TextView) searchContainer.findViewById(R.id.type);
        weatherIconView = (ImageView) searchContainer.findViewById(R.id.weather_icon);
        aqiNumView = (TextView) searchContainer.findViewById(R.id.aqi_num);
        aqiTextView = (TextView) searchContainer.findViewById(R.id.aqi_text);

        // Every part of the weather panel shares one listener, so a tap anywhere on it opens the
        // weather page.
        weatherDataView.setOnClickListener(clickListener);
        aqiNumView.setOnClickListener(clickListener);
        aqiTextView.setOnClickListener(clickListener);
        cityView.setOnClickListener(clickListener);
        temperatureView.setOnClickListener(clickListener);
        weatherTypeView.setOnClickListener(clickListener);
        weatherIconView.setOnClickListener(clickListener);
        weatherRefreshButton.setOnClickListener(clickListener);
    }

    private void loadCachedWeather()
    {
        WeatherBean bean = WeatherCache.getCachedWeather();

        // With no cached weather the panel keeps whatever the inflated layout shows until
        // showWeather or one of the prompt methods is called.
        if (bean != null)
        {
            showWeather(bean);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.weather_has_data:
                case R.id.temperature:
                case R.id.aqi_num:
                case R.id.aqi_text:
                case R.id.city:
                case R.id.type:
                case R.id.weather_icon:
                {
                    Intent i = new Intent();
                    // The screen is started from the controller's current activity rather than
                    // from this view's context.
                    i.setClass(mContext, WeatherActivity.class);
                    BrowserController.getInstance().getActivity().startActivity(i);
                    
                    EventTracker.onEvent(mContext, "weather_page_enter") ;
                }
                break;

                case R.id.weather_no_data_refresh:
                {
                    // After location restarts, the default prompt is shown with the refresh button
                    // hidden; only showWeatherError shows the button again.
                    CityLocation.getInstance(BrowserController.getInstance().getActivity()).startLocation();
                    showWeatherNoData();
                }
                break;

                case R.id.search_hotword:
                    BrowserController.getInstance().openSearchInput();
                    PopupManager.getInstance().dismissPopups();
                    EventTracker.onEvent(mContext, "search_bar_click", "0");
                    break;

                case R.id.scan_btn:
                    startScan();
                    break;

                case R.id.search_btn:
                    // The search uses the HotWord stored as the view's tag, not the displayed
                    // text.
                    onHotWordSearch(hotWordView);
                    EventTracker.onEvent(mContext, "hotword_search_click");
                    break;

            }
        }
    };

    /**
     * Both prompt states hide the data panel. They differ only in the prompt string and in whether
     * the refresh button is offered; here it is hidden.
     */
    public void showWeatherNoData()
    {
        weatherDataView.setVisibility(View.GONE);
        weatherNoDataView.setVisibility(View.VISIBLE);

        weatherPromptText.setText(R.string.weather_no_data_prompt_default);
        weatherRefreshButton.setVisibility(View.GONE);
    }

    /**
     * Error state: shows the error prompt and makes the refresh button visible so the user can
     * retry location.
     */
    public void showWeatherError()
    {
        weatherDataView.setVisibility(View.GONE);
        weatherNoDataView.setVisibility(View.VISIBLE);

        weatherPromptText.setText(R.string.weather_no_data_prompt_error);
        weatherRefreshButton.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing changes when today's data is null. Otherwise the panel is switched to visible at
     * once, while the text and icon updates are posted to cityView's queue and run later on the UI
     * thread. Empty fields leave the old text in place. A null aqiText hides both AQI views, but
     * an empty one still shows them.
     */
    public void showWeather(WeatherBean bean)
    {
        final String city = bean.getCity();

        if (bean.getToday() != null)
        {
            final String temperature = bean.getToday().getTemperature();
            final String weatherType = bean.getToday().getWeatherType();
            final String aqiNum = bean.getToday().getAqiNum();
            final String aqiText = bean.getToday().getAqiText();

            // The day or night icon is chosen by the cache's night flag, not by the app's
            // night-mode theme.
            final String iconUrl = WeatherCache.isNight() ? bean.getToday().getNightIconUrl() : bean.getToday().getDayIconUrl();

            cityView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!TextUtils.isEmpty(city))
                    {
                        cityView.setText(city);
                    }
                    if (!TextUtils.isEmpty(weatherType))
                    {
                        weatherTypeView.setText(weatherType);
                    }
                    if (!TextUtils.isEmpty(temperature))
                    {
                        // Appends a degree sign, e.g. "25" becomes "25°".
                        temperatureView.setText(temperature + "\u00b0");
                    }
                    if (!TextUtils.isEmpty(iconUrl))
                    {
                        ImageLoadHelper.getInstance(mContext).loadImage(iconUrl, weatherIconView);
                    }

                    if (aqiText == null)
                    {
                        aqiNumView.setVisibility(View.GONE);
                        aqiTextView.setVisibility(View.GONE);
                    }
                    else
                    {
                        aqiTextView.setText(aqiText);
                        aqiTextView.setVisibility(View.VISIBLE);

                        aqiNumView.setText(aqiNum);
                        aqiNumView.setVisibility(View.VISIBLE);
                    }
                }
            });

            weatherDataView.setVisibility(View.VISIBLE);
            weatherNoDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the city chooser for a result; the result is returned to the controller's activity's
     * onActivityResult, not to this view.
     */
    private void openWeatherChooser()
    {
        Intent i = new Intent();
        Activity activity = BrowserController.getInstance().getActivity();
        i.setClass(activity, WeatherChooseActivity.class);
        activity.startActivityForResult(i, 2016);
    }

    private void startScan()
    {
        Activity activity = BrowserController.getInstance().getActivity();

        Intent i = new Intent();
        i.setClass(activity, CaptureActivity.class);
        // The scan result also returns to that activity's onActivityResult, where the request code
        // identifies it.
        activity.startActivityForResult(i, 201);
        EventTracker.onEvent("scan_click", "0");
    }

    /**
     * A non-empty list already held by the manager is shown at once; otherwise a request is made
     * and its result arrives through hotWordListener.
     */
    private void getHotWords()
    {
        List<HotWord> hotWordList = hotWordManager.getHotWordList();

        if (hotWordList.size() > 0)
        {
            showHotWords(hotWordList);
        }
        else
        {
            hotWordManager.requestHotWords();
        }
    }

    private void showHotWords(List<HotWord> hotWordList)
    {
        if (!isHotWordListEmpty(hotWordList))
        {
            // Wrapping first keeps the get below in range even after hotWordPosition was moved
            // past the end.
            resetHotWordPosition(hotWordList);

            HotWord hotWord = hotWordList.get(hotWordPosition);

            hotWordView.setText(hotWord.getWord());
            // The tag carries the full HotWord so the search button can read its URL later.
            hotWordView.setTag(hotWord);
        }
    }

    private boolean isHotWordListEmpty(List<HotWord> hotWordList)
    {
        return hotWordList.size() < 1;
    }

    // Wraps back to the first hot word once the position runs past the list.
    private void resetHotWordPosition(List<HotWord> hotWordList)
    {
        int size = hotWordList.size();

        if (hotWordPosition >= size)
        {
            setPosition(0);
        }
    }

    private void setPosition(int position)
    {
        hotWordPosition = position;
    }

    public void onDataChanged(List<WebSite> webSites)
    {

    }

    /**
     * The target URL is the hot word's own URL, or a search URL built from the word when that is
     * empty. After loading, the position moves on and getHotWords shows the next word. Example:
     * with 2 words showing index 1, the position becomes 2 and showHotWords wraps it to 0. If no
     * word has been tagged yet, only the tracking event is sent.
     */
    private void onHotWordSearch(View view)
    {
        EventTracker.onEvent("hotword_click");

        HotWord hotWord = (HotWord) view.getTag();
        if (hotWord != null)
        {
            String word = hotWord.getWord();
            String url = hotWord.getUrl();

            if (TextUtils.isEmpty(url))
            {
                url = UrlUtils.getSearchUrl(word);
            }

            BrowserController.getInstance().loadUrl(url);

            setPosition(hotWordPosition + 1);
            getHotWords();
        }
    }

    /**
     * Each step chooses between day and night resources from isNightMode(), so calling it again
     * after a mode change switches the look both ways.
     */
    @Override
    public void applyTheme() {
        applyTextColors();
        applySearchBackground();
        applyHotWordColor();
        applyScanIcon();
        applySearchIcon();
    }

    /**
     * At night the temperature and AQI number take the content text color, while the other labels
     * take the app bar text color. By day all of them are white, and the weather icon is drawn at
     * half opacity only at night.
     */
    private void applyTextColors() {
        int colorId = getResColor(R.color.white);

        if (isNightMode()) {
            colorId = getResColor(R.color.content_text_color_dark);
        }

        temperatureView.setTextColor(colorId);
        aqiNumView.setTextColor(colorId);

        colorId = getResColor(R.color.white);
        if (isNightMode()) {
            colorId = getResColor(R.color.app_bar_text_color_dark);
        }

        aqiTextView.setTextColor(colorId);
        cityView.setTextColor(colorId);
        weatherTypeView.setTextColor(colorId);
        weatherPromptText.setTextColor(colorId);

        float alpha = 1.0F;

        if (isNightMode()) {
            alpha = 0.5F;
        }

        weatherIconView.setAlpha(alpha);
    }

    private void applySearchBackground() {
        int drawableId = R.drawable.search_input_bg;

        if (isNightMode()) {
            drawableId = R.drawable.search_input_bg_dark;
        }

        // The background view is looked up on each call rather than kept in a field.
        View v = searchContainer.findViewById(R.id.title_search_bg);
        v.setBackgroundResource(drawableId);
    }

    private void applyHotWordColor() {
        int colorId = getResColor(R.color.white);
        if (isNightMode()) {
            colorId = getResColor(R.color.content_text_color_dark);
        }
        hotWordView.setTextColor(colorId);
    }

    private void applyScanIcon() {
        int drawableId = R.drawable.search_scan_selector;

        if (isNightMode()) {
            drawableId = R.drawable.search_scan_selector_dark;
        }

        ImageView iconView = (ImageView) searchContainer.findViewById(R.id.scan_btn);
        iconView.setImageResource(drawableId);
    }

    private void applySearchIcon() {
        int drawableId = R.drawable.search_search_selector;

        if (isNightMode()) {
            drawableId = R.drawable.search_search_selector_dark;
        }

        ImageView iconView = (ImageView) searchContainer.findViewById(R.id.search_btn);
        iconView.setImageResource(drawableId);
    }
}
