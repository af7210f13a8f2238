/*
 * Shows the weather screen: on creation it binds views and renders any weather saved in
 * preferences, then refreshes on demand through NetworkApi with the Volley listeners below. Every
 * load path, cached or network, goes through loadCachedWeather or onWeatherLoaded into
 * refreshViews, which fills today's panel and, when at least four forecast days exist, the chart,
 * icons and weekday labels. The isRefreshing and requestingNewData flags are set by requestWeather
 * and cleared only by resetRefreshState, which runs on success, on error and when the five-minute
 * throttle falls back to the shown data. City changes come back through onActivityResult from
 * WeatherChooseActivity.
 */
package com.xp.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.xp.browser.R;
import com.xp.browser.controller.LocationCache;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.model.WeatherBean;
import com.xp.browser.netinterface.NetworkApi;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.ImageLoader2;
import com.xp.browser.utils.SerializedPrefsUtil;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.view.LYWeatherChartView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WeatherActivity extends LYActivity {

    /**
     * Minimum gap between network refreshes, 5 * 60 * 1000 = 300000 ms, compared against the saved
     * "last_weather_request_time" preference.
     */
    public static final int REFRESH_INTERVAL_MS = 1000 * 60 * 5;//5 minutes
    /**
     * Wait before the throttle check runs, so the animated refresh icon stays up for at least this
     * long even when no request is sent.
     */
    public static final int REFRESH_DELAY_MS = 1000;//delay a second

    /**
     * Sent when a refresh is throttled; the handler resets the refresh state and tells the user
     * the shown data is the last loaded.
     */
    public static final int MSG_SHOW_LAST_DATA = 222;

    /**
     * Request code for WeatherChooseActivity; only a RESULT_OK under this code triggers a fetch by
     * city id.
     */
    public static final int REQUEST_CHOOSE_CITY = 2016;
    /**
     * Result code WeatherChooseActivity sets when the user picks the located city;
     * onActivityResult handles it for any request code by fetching from the cached location.
     */
    public static final int RESULT_CITY_CHANGED = 232;

    /**
     * Data currently shown; null until the cache or a network response supplies one, and
     * requestWeather does nothing while it is null because it needs the city id.
     */
    private WeatherBean weatherBean;

    private TextView cityText;
    private View cityIconView;
    private TextView typeText;
    private TextView temperatureText;
    private TextView temperatureRangeText;
    private TextView aqiText;

    private LYWeatherChartView chartView;

    private View forecastImageLayout;
    private TextView nextDayText;
    private TextView nextTwoDayText;
    private TextView nextThreeDayText;
    private TextView nextFourDayText;

    private ImageView todayIconView;
    private ImageView nextDayIconView;
    private ImageView nextTwoDayIconView;
    private ImageView nextThreeDayIconView;
    private ImageView nextFourDayIconView;


    private View forecastTextLayout;
    private View refreshLayout;
    private ProgressBar refreshIconView;
    private TextView refreshTimeText;

    private ImageView closeButton;
    /**
     * True from the start of requestWeather until resetRefreshState; while set, a further tap only
     * shows a "refreshing" toast.
     */
    private boolean isRefreshing;
    /**
     * True only while a network fetch started by requestWeather is pending, so refreshViews shows
     * the "new data" toast for those results and not for the cache or the city chooser fetch.
     */
    private boolean requestingNewData;

    /**
     * Created during construction on the main thread, so the delayed throttle check and
     * MSG_SHOW_LAST_DATA both run on the UI thread where views may be changed.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_SHOW_LAST_DATA) {
                resetRefreshState();
                Toast.makeText(WeatherActivity.this,
                        getResources().getString(R.string.weather_last_data), Toast.LENGTH_SHORT).show();
            }
        }
    };


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.city_icon:
                case R.id.city:
                    openCityChooser();
                    Statistics2.onEvent(WeatherActivity.this, "weather_choose_city_page_enter");
                    break;
                case R.id.close://点击关闭按钮关闭当前activity
                    finish();
                    break;
                case R.id.weather_refresh_layout:
                    requestWeather();
                    break;
                default:
                    break;

            }
        }
    };

    private View statusBarView;

    /*===================================网络事件处理=====================================*/
    Response.Listener weatherListener = new Response.Listener() {
        @Override
        public void onResponse(Object o) {
            // Volley delivers the response on the main thread by default, so the views can be
            // updated directly from here.
            handleWeather((WeatherBean) o);
        }

        public void handleWeather(WeatherBean weatherBean) {
            // Order matters: onWeatherLoaded runs while requestingNewData is still true, so
            // refreshViews can show the "new data" toast; resetRefreshState afterwards clears the
            // flag and restores the static icon.
            onWeatherLoaded(weatherBean);
            MainController.getInstance().onWeatherUpdated(weatherBean);
            resetRefreshState();
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // A failed request must clear isRefreshing here, otherwise every later tap would only
            // show the "refreshing" toast.
            resetRefreshState();
            Toast.makeText(WeatherActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    };

    /*===================================网络事件处理=====================================*/



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().applyTheme(this,R.style.Theme_Browser_Dark_NoTitle);
        // Binds views and click listeners before loadCachedWeather, because refreshViews writes
        // into those views.
        initStatusBarHeight();
        loadCachedWeather();
    }

    private void initStatusBarHeight() {
        statusBarView = findViewById(R.id.status_bar_view_layout);
        ViewGroup.LayoutParams layout = statusBarView.getLayoutParams();
        // Sizes the spacer view to the statusBarHeight value inherited from the base activity.
        layout.height = statusBarHeight;
        statusBarView.setLayoutParams(layout);

        cityText = (TextView) findViewById(R.id.city);
        cityIconView = findViewById(R.id.city_icon);
        typeText = (TextView) findViewById(R.id.type);
        temperatureText = (TextView) findViewById(R.id.temperature);
        temperatureRangeText = (TextView) findViewById(R.id.temperature_top_and_low);
        aqiText = (TextView) findViewById(R.id.aqi);
        chartView = (LYWeatherChartView) findViewById(R.id.weather_chart);

        forecastImageLayout = findViewById(R.id.forecast_image);
        forecastTextLayout = findViewById(R.id.forecast_text);
        nextDayText = (TextView) findViewById(R.id.forecast_text_next_day);
        nextTwoDayText = (TextView) findViewById(R.id.forecast_text_next_two_day);
        nextThreeDayText = (TextView) findViewById(R.id.forecast_text_next_three_day);
        nextFourDayText = (TextView) findViewById(R.id.forecast_text_next_four_day);

        todayIconView = (ImageView) findViewById(R.id.forecast_image_today);
        nextDayIconView = (ImageView) findViewById(R.id.forecast_image_next_day);
        nextTwoDayIconView = (ImageView) findViewById(R.id.forecast_image_next_two_day);
        nextThreeDayIconView = (ImageView) findViewById(R.id.forecast_image_next_three_day);
        nextFourDayIconView = (ImageView) findViewById(R.id.forecast_image_next_four_day);

        refreshLayout = findViewById(R.id.weather_refresh_layout);
        refreshIconView = (ProgressBar) findViewById(R.id.weather_refresh_icon);
        // The static icon fills both drawable slots; requestWeather swaps both to the animated
        // drawable and resetRefreshState swaps them back.
        refreshIconView.setIndeterminateDrawable(getResources().getDrawable(R.drawable.weather_icon_normal));
        refreshIconView.setProgressDrawable(getResources().getDrawable(R.drawable.weather_icon_normal));
        refreshTimeText = (TextView) findViewById(R.id.refresh_time);

        closeButton = (ImageView)findViewById(R.id.close);

        //click listener
        closeButton.setOnClickListener(clickListener);
        cityText.setOnClickListener(clickListener);
        cityIconView.setOnClickListener(clickListener);
        refreshLayout.setOnClickListener(clickListener);

    }

    private void loadCachedWeather() {
        WeatherBean sz = SerializedPrefsUtil.loadWeather();
        // instanceof is false for null, so with nothing cached weatherBean stays null and
        // refreshViews leaves the layout's default content.
        if(sz instanceof WeatherBean) {
            this.weatherBean = sz;
        }
        refreshViews();
    }

    /**
     * Entry point for fetched data; a null bean keeps the current data on screen and only shows an
     * error toast.
     */
    public void onWeatherLoaded(WeatherBean bean) {
        if(bean != null) {
            this.weatherBean = bean;
            refreshViews();
        } else {
            Toast.makeText(this, R.string.weather_no_data_prompt_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void refreshViews() {

        // Nothing is drawn unless today's item exists, since every binding step below reads it.
        if(this.weatherBean != null && this.weatherBean.getTodayWeatherItem() != null) {
            bindTodayWeather();
            updateRefreshTime();
            List<WeatherBean.WeatherItem> items = weatherBean.getmForecastWeathers();//从第二天开始

            // The chart, icon and weekday updates each read items 0 to 3, so with fewer than four
            // forecast days all three forecast sections are hidden instead.
            if(items != null && items.size() >= 4) {
                updateChart(items);
                updateForecastIcons(items);
                updateForecastWeekdays(items);
            } else {
                chartView.setVisibility(View.GONE);
                forecastImageLayout.setVisibility(View.GONE);
                forecastTextLayout.setVisibility(View.GONE);
            }

            // Only true during a refresh started by requestWeather; weatherListener clears it
            // right after this call.
            if(requestingNewData)
                Toast.makeText(this, R.string.weather_new_data, Toast.LENGTH_SHORT).show();
        }
    }

    private void bindTodayWeather() {
        WeatherBean.WeatherItem item = weatherBean.getTodayWeatherItem();
        String city = this.weatherBean.getCity();
        String weather = this.weatherBean.getTodayWeatherItem().getType();
        String currentTemperature = item.getCurTemp();
        String highTemperature = item.getHighTemp();
        String lowTemperature = item.getLowtemp();
        String airQuality = item.getAqi();
        String airQualityText = item.getAqiText();


        // setTextIfNotEmpty leaves the previous text in place for null or empty values, so a
        // partial response does not blank fields.
        setTextIfNotEmpty(cityText, city);
        setTextIfNotEmpty(typeText, weather);
        setTextIfNotEmpty(temperatureText, currentTemperature);
        // For example, low "18" and high "26" give "18°-26°".
        setTextIfNotEmpty(temperatureRangeText, lowTemperature + "°" + "-" + highTemperature + "°");//日最低温度-日最高温度
        // A null label hides the AQI view but keeps its space (INVISIBLE, not GONE); otherwise
        // label and value are joined with no separator, e.g. "Good" and "45" give "Good45".
        if(airQualityText == null){
            aqiText.setVisibility(View.INVISIBLE);
        }else{
            aqiText.setVisibility(View.VISIBLE);
            setTextIfNotEmpty(aqiText, airQualityText + airQuality);
        }

    }

    /*==============================更新最近一次更新的时间===============================*/
    private void updateRefreshTime() {
        String timeString = "";
        try {
            // Formatted as HH:mm in the device's default time zone, e.g. 14:05; on any exception
            // timeString stays empty and only the label is shown.
            long millseconds = BrowserSettings2.getWeatherTimestamp();

            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            timeString = dateFormat.format(new Date(millseconds));
        } catch (Exception e) {
            e.printStackTrace();
        }

        refreshTimeText.setText(getString(R.string.weather_refresh_time) + " " + timeString);
    }

    /*==============================设置字符串===============================*/
    private void setTextIfNotEmpty(TextView tv, String string) {
        // TextUtils.isEmpty treats null and "" alike, so both leave the view unchanged.
        if(!TextUtils.isEmpty(string)) {
            tv.setText(string);
        }
    }

    /*==============================更新天气表格===============================*/
    private void updateChart(List<WeatherBean.WeatherItem> items) {
        // Index 0 holds today and indexes 1 to 4 hold forecast items 0 to 3; refreshViews only
        // calls this with at least four items, so items.get(i) stays in range.
        int[] highTemps = new int[5];
        int[] lowTemps = new int[5];
        for(int i = 0 ; i< highTemps.length - 1; i++) {
            // Temperatures arrive as strings and are parsed to ints, e.g. "26" becomes 26.
            highTemps[i+1] = Integer.valueOf(items.get(i).getHighTemp());
            lowTemps[i+1] = Integer.valueOf(items.get(i).getLowtemp());
        }
        String highTemp = weatherBean.getTodayWeatherItem().getHighTemp();
        String lowTemp = weatherBean.getTodayWeatherItem().getLowtemp();
        highTemps[0] = Integer.valueOf(highTemp);
        lowTemps[0] = Integer.valueOf(lowTemp);
        chartView.setTempDay(highTemps);
        chartView.setLowTempDay(lowTemps);
        // Asks the chart to redraw with the arrays just set.
        chartView.invalidate();
    }

    private void updateForecastIcons(List<WeatherBean.WeatherItem> items) {
        String[] urls = new String[5];
        // Chooses day or night icons; today uses this value, while each forecast day below reads
        // SerializedPrefsUtil.isDaytime again.
        boolean isDaytime = SerializedPrefsUtil.isDaytime();
        if(isDaytime){
            urls[0] = weatherBean.getTodayWeatherItem().getDayIconUrl();//获取当天白天天气状况图标
        }else{
            urls[0] = weatherBean.getTodayWeatherItem().getNightIconUrl();//获取当天晚上天气状况图标
        }

        for(int i = 0 ; i < urls.length - 1; i++) {
            if(SerializedPrefsUtil.isDaytime()){
                urls[i+1] = items.get(i).getDayIconUrl();
            }else{
                urls[i+1] = items.get(i).getNightIconUrl();
            }
        }
        // URLs and image views are paired by index: 0 is today, 1 to 4 are the next four days.
        ImageView[] imageViews = new ImageView[5];
        imageViews[0] = todayIconView;
        imageViews[1] = nextDayIconView;
        imageViews[2] = nextTwoDayIconView;
        imageViews[3] = nextThreeDayIconView;
        imageViews[4] = nextFourDayIconView;

        for(int i = 0; i < imageViews.length; i++) {
            ImageLoader2.getInstance().display(urls[i], imageViews[i]);
        }
    }

    private void updateForecastWeekdays(List<WeatherBean.WeatherItem> items) {
        // Only the four forecast days get weekday labels; forecast item i feeds text view i.
        TextView[] textViews = new TextView[4];
        textViews[0] = nextDayText;
        textViews[1] = nextTwoDayText;
        textViews[2] = nextThreeDayText;
        textViews[3] = nextFourDayText;
        for(int i = 0; i < textViews.length; i++) {
            setTextIfNotEmpty(textViews[i], items.get(i).getWeek());
        }
    }


    /**
     * 点击刷新天气
     * 每次请求都需要判断上次请求时间，五分钟以内只刷新一次
     */
    private void requestWeather() {
            if(isRefreshing) {
                Toast.makeText(this, getResources().getString(R.string.weather_refreshing), Toast.LENGTH_SHORT).show();
                return;
            }

            // Needs a bean for its city id; with none loaded, the tap does nothing and no state
            // changes.
            if(weatherBean != null) {
                //将动画转换成progress的indeterminated
                refreshIconView.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_weather_icon_animator));
                refreshIconView.setProgressDrawable(getResources().getDrawable(R.drawable.progress_weather_icon_animator));
                // Captured before the delay so the fetch uses the city shown at tap time, even if
                // weatherBean changes in the meantime.
                final String cityId = weatherBean.getmCityId();
                isRefreshing = true;
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Throttle check: with the last request at T and now T + 120000 ms, 120000
                        // < 300000, so the shown data is kept and MSG_SHOW_LAST_DATA resets the
                        // icon; at T + 300000 or later a real fetch starts.
                        long lastTimeStamp = BrowserSettings2.getLongPref("last_weather_request_time");
                        long now = System.currentTimeMillis();
                        if(now - lastTimeStamp < REFRESH_INTERVAL_MS) {
                            messageHandler.sendEmptyMessage(MSG_SHOW_LAST_DATA);
                        } else {
                            requestingNewData = true;
                            NetworkApi.getInstance().fetchWeather(weatherListener, errorListener,
                                    null, null, null, cityId);
                            // The timestamp is saved when the request is sent, not when it
                            // succeeds, so a failed fetch still starts a new five-minute window.
                            BrowserSettings2.saveLong("last_weather_request_time", System.currentTimeMillis());
                        }
                    }
                }, REFRESH_DELAY_MS);

            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CHOOSE_CITY && resultCode == RESULT_OK) {
            // The chosen city's id comes back in the "cityid" extra; an empty id ends here without
            // a request, and this fetch sets neither refresh flag.
            String cityId = data.getStringExtra("cityid");
            if(TextUtils.isEmpty(cityId))
                return;
            NetworkApi.getInstance().fetchWeather(weatherListener, errorListener, null, null, null, cityId);
        }
        else if(resultCode == RESULT_CITY_CHANGED) {
            // Reached for any request code with RESULT_CITY_CHANGED; latitude, city name and
            // district id must all be cached, checked in that order, or no request is made. The
            // cache is reloaded before each read.
            LocationCache.load(this);
            boolean locationMissing = LocationCache.latitude == null;
            if(!locationMissing) {
                LocationCache.load(this);
                locationMissing = LocationCache.cityName == null;
            }
            if(!locationMissing) {
                LocationCache.load(this);
                locationMissing = LocationCache.districtId == null;
            }
            if(locationMissing)
                return;
            NetworkApi networkApi = NetworkApi.getInstance();
            LocationCache.load(this);
            String latitude = LocationCache.latitude;
            LocationCache.load(this);
            String cityName = LocationCache.cityName;
            LocationCache.load(this);
            // The location path passes latitude, city name and district id as the third to fifth
            // arguments and null for the city id, the reverse of the chooser branch.
            networkApi.fetchWeather(weatherListener, errorListener, latitude, cityName, LocationCache.districtId,
                    null);
        }
    }

    /*=======================启动选择城市窗口=================================*/
    private void openCityChooser() {
        Intent chooseIntent = new Intent();
        chooseIntent.setClass(this, WeatherChooseActivity.class);
        // The result arrives in onActivityResult under REQUEST_CHOOSE_CITY.
        startActivityForResult(chooseIntent, REQUEST_CHOOSE_CITY);
    }

    /**
     * Common exit for every refresh outcome (success, error and the throttled path), restoring the
     * static icon and allowing the next request.
     */
    private void resetRefreshState() {
        requestingNewData = false;
        isRefreshing = false;
        refreshIconView.setIndeterminateDrawable(getResources().getDrawable(R.drawable.weather_icon_normal));
        refreshIconView.setProgressDrawable(getResources().getDrawable(R.drawable.weather_icon_normal));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.weather;
    }
}
