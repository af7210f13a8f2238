/*
 * Shows today's weather and a four-day forecast for one city, starting from the WeatherBean in
 * WeatherCache and refreshing through WeatherRequestManager. Every response goes to
 * responseListener, which stores and draws the bean through setWeather and updateViews, passes it
 * to BrowserController and clears the refresh state; errorListener only clears that state and
 * shows a toast. A manual refresh is throttled: refreshWeather marks refreshing, waits
 * REQUEST_DELAY_MS on the handler, then either posts MSG_REFRESH_DONE when the last request stored
 * in PreferenceUtil is under five minutes old, or sends a new request. Picking a city goes through
 * WeatherChooseActivity, and onActivityResult asks for weather by city id or by CityLocation's
 * province, city and district.
 */
package com.lorlenix.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlenix.browser.R;
import com.lorlenix.browser.controller.BrowserController;
import com.lorlenix.browser.controller.CityLocation;
import com.lorlenix.browser.controller.ThemeManager;
import com.lorlenix.browser.model.WeatherBean;
import com.lorlenix.browser.model.WeatherBean.WeatherItem;
import com.lorlenix.browser.netinterface.WeatherRequestManager;
import com.lorlenix.browser.utils.EventTracker;
import com.lorlenix.browser.utils.PreferenceUtil;
import com.lorlenix.browser.utils.WeatherCache;
import com.lorlenix.browser.utils.ae;
import com.lorlenix.browser.view.LYWeatherChartView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 天气Activity
 *
 */
public class WeatherActivity extends LYActivity {
	/**
	 * 跳转到选择城市界面
	 */
	public static final int REQUEST_CHOOSE_CITY = 2016;
	/**
	 * 请求延迟时间
	 */
	public static final int REQUEST_DELAY_MS = 1000;
	/**
	 * 在5分钟内只能请求一次天气数据
	 */
	public static final int CACHE_VALID_MS = 5 * 60 * 1000;
	/**
	 * 请求完成的ID
	 */
	public static final int MSG_REFRESH_DONE = 222;
	/**
	 * 跳转到城市选择界面带回来的标识符
	 */
	public static final int RESULT_CITY_CHANGED = 232;

	/**
	 * 关闭按钮
	 */
	private ImageView closeButton;
	
	private TextView cityText, typeText, aqiText, refreshTimeView;
	private TextView temperatureText, temperatureRangeText;
	private View cityIconView;
	/**
	 * Receives two five-slot arrays of whole degrees, with today in slot 0 and the next four days
	 * after it.
	 */
	private LYWeatherChartView weatherChart;
	
	/**
	 * The four texts take forecast items 0 to 3; the five icons take today and then forecast items
	 * 0 to 3.
	 */
	private TextView nextDayText, nextTwoDayText, nextThreeDayText, nextFourDayText;
	private ImageView todayForecastIcon, nextDayIcon, nextTwoDayIcon, nextThreeDayIcon, nextFourDayIcon;
	private View forecastImageLayout;
	private View forecastTextLayout;
	
	/**
	 * 天气刷新布局
	 */
	private View refreshLayout;
	/**
	 * 刷新图标
	 */
	private ProgressBar refreshIcon;
	
	/**
	 * 最后一次接收天气消息
	 */
	private WeatherBean weather;
	/**
	 * 是否有新的数据
	 */
	private boolean hasNewData;
	/**
	 * 是否处于刷新
	 */	
	private boolean refreshing;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        setContentView(R.layout.weather);
        this.initViews();
        // Comes after initViews because updateViews writes into the bound views.
        this.loadCachedWeather();
    }
    
    /**
     * 初始化界面
     */
    private void initViews() {
		this.cityText = (TextView)findViewById(R.id.city);
		this.cityIconView = (View)findViewById(R.id.city_icon);     
		this.typeText = (TextView)findViewById(R.id.type);	
		this.temperatureText = (TextView)findViewById(R.id.temperature);
		this.temperatureRangeText = (TextView)findViewById(R.id.temperature_top_and_low);
		this.aqiText = (TextView)findViewById(R.id.aqi);
        this.weatherChart = (LYWeatherChartView)findViewById(R.id.weather_chart);

		this.forecastImageLayout = (View)findViewById(R.id.forecast_image);
		this.forecastTextLayout = (View)findViewById(R.id.forecast_text);
		
		this.nextDayText = (TextView)findViewById(R.id.forecast_text_next_day);
		this.nextTwoDayText = (TextView)findViewById(R.id.forecast_text_next_two_day);
		this.nextThreeDayText = (TextView)findViewById(R.id.forecast_text_next_three_day);
		this.nextFourDayText = (TextView)findViewById(R.id.forecast_text_next_four_day);	    
		
		this.todayForecastIcon = (ImageView)findViewById(R.id.forecast_image_today);
		this.nextDayIcon = (ImageView)findViewById(R.id.forecast_image_next_day);
	    this.nextTwoDayIcon = (ImageView)findViewById(R.id.forecast_image_next_two_day);
	    this.nextThreeDayIcon = (ImageView)findViewById(R.id.forecast_image_next_three_day);
	    this.nextFourDayIcon = (ImageView)findViewById(R.id.forecast_image_next_four_day);

        this.refreshLayout = (View)findViewById(R.id.weather_refresh_layout);
        this.refreshIcon = (ProgressBar)findViewById(R.id.weather_refresh_icon);
        // The static drawable stays in place until refreshWeather swaps in the animated one;
        // resetRefreshState puts the static one back.
        this.refreshIcon.setIndeterminateDrawable(getResources().getDrawable(R.drawable.weather_icon_normal));
        this.refreshIcon.setProgressDrawable(getResources().getDrawable(R.drawable.weather_icon_normal));
        this.refreshTimeView = (TextView)findViewById(R.id.refresh_time);
        
		this.closeButton = (ImageView)findViewById(R.id.close);
		
	    this.closeButton.setOnClickListener(this.clickListener);
	    this.cityText.setOnClickListener(this.clickListener);
	    this.cityIconView.setOnClickListener(this.clickListener);
	    refreshLayout.setOnClickListener(clickListener);
    }
    
    private void loadCachedWeather() {
    	WeatherBean weather = WeatherCache.getCachedWeather();
    	// instanceof is false for null, so with no cached bean the field stays null and
    	// updateViews returns without changing anything.
    	if(weather instanceof WeatherBean) {
    		this.weather = (WeatherBean)weather;
    	}
    	this.updateViews();
    }
    
    
    /**
     * 设置天气数据
     * @param weather 天气数据
     */
    public void setWeather(WeatherBean weather) {
        // A null bean keeps the previous data on screen and only shows the error toast.
        if (weather != null) {
        	this.weather = weather;
        	this.updateViews();
        } else {
        	Toast.makeText(this, R.string.weather_no_data_prompt_error, Toast.LENGTH_SHORT).show();
        }     
    }
    
    /**
     * 更新界面显示
     */
    private void updateViews() {
        // With no bean, or a bean without today's item, the screen stays as the layout left it.
        if (weather == null || weather.getToday() == null) {
        	return;
        }
        
    	this.updateHeader();
    	this.updateRefreshTime();
    
		List<WeatherItem> forecastWeathers = weather.getForecast();
        // The forecast texts read items 0 to 3, so fewer than four items hides the chart, icons
        // and texts together. For example, three items gives three hidden sections and no chart.
        if (forecastWeathers == null || forecastWeathers.size() < 4) {
        	this.weatherChart.setVisibility(View.GONE);
        	
        	this.forecastImageLayout.setVisibility(View.GONE);
    		this.forecastTextLayout.setVisibility(View.GONE);
        } else {
            this.updateTemperatureChart(forecastWeathers);

            this.updateIcons(forecastWeathers);
        
            this.updateForecastTexts(forecastWeathers);
        }
        
        // hasNewData is set only when refreshWeather actually sends a request, and
        // responseListener clears it only after this runs. The toast therefore appears for a fresh
        // refresh, but not for the cached load or a city change.
        if(this.hasNewData) {
            Toast.makeText(this, R.string.weather_new_data, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 更新抬头显示
     */
	private void updateHeader() {
        WeatherItem todayweatherItem = weather.getToday();

        String city = weather.getCityName();
        String weatherType = weather.getToday().getWeatherType();
        String temperature = todayweatherItem.getTemperature();
        String temperatureTop = todayweatherItem.getHighTemperature();
        String temperatureLow = todayweatherItem.getLowTemperature();
        String cityaircon = todayweatherItem.getAirQuality();
        String cityairconinfo = todayweatherItem.getAirQualityInfo();
  
        this.setTextIfNotEmpty(this.cityText, city);
        this.setTextIfNotEmpty(this.typeText, weatherType);
        this.setTextIfNotEmpty(this.temperatureText, temperature);
        // Built low first, for example "12°-20°". The concatenated string is never empty, so this
        // text is always replaced.
        this.setTextIfNotEmpty(this.temperatureRangeText, temperatureLow + "°-" + temperatureTop + "°");
		// Visibility depends only on the info string; the shown text is the info followed by the
		// air-quality value.
		if (cityairconinfo == null) {
			this.aqiText.setVisibility(View.INVISIBLE);
		} else {
			this.aqiText.setVisibility(View.VISIBLE);
	        this.setTextIfNotEmpty(this.aqiText, cityairconinfo+cityaircon);	        		
		}
    }
    
    private void updateRefreshTime() {
        String refreshTime = "";
    	try {
    		long time = PreferenceUtil.getWeatherRefreshTime();
    		// Formats as 24-hour time, for example "14:05". On an exception refreshTime stays
    		// empty, and the label shows only its prefix and a space.
    		refreshTime = new SimpleDateFormat("HH:mm").format(new Date(time));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        
        this.refreshTimeView.setText(this.getString(R.string.weather_refresh_time) + " " + refreshTime);
    }
    

    private void setTextIfNotEmpty(TextView textView, String text) {
    	// Null or empty text leaves whatever the view already shows, so a missing field keeps the
    	// earlier value.
    	if (!TextUtils.isEmpty(text)) {
    		textView.setText(text);
    	}
    }

    
    /**
     * Slot 0 holds today and slots 1 to 4 the next four days. Forecast items after the fourth
     * are ignored. Integer.valueOf throws NumberFormatException on non-numeric temperatures.
     */
    private void updateTemperatureChart(List<WeatherItem> forecastWeathers) {
    	//显示未来4天温度
        int[] tempDay = new int[5];
        int[] lowTempDay = new int[5];

        // Fills slots 1 to 4 from forecast items 0 to 3. The loop stops at four items even when
        // the list is longer.
        for (int i = 0; i < forecastWeathers.size() && i < tempDay.length - 1; i++) {
            String temperatureTop = forecastWeathers.get(i).getHighTemperature();
            String temperatureLow = forecastWeathers.get(i).getLowTemperature();
            tempDay[i + 1] = Integer.valueOf(temperatureTop);
            lowTempDay[i + 1] = Integer.valueOf(temperatureLow);
        }
        String temperatureTop = weather.getToday().getHighTemperature();
        String temperatureLow = weather.getToday().getLowTemperature();
        // Today goes in slot 0. For example, today's high of 20 and forecast highs of 21, 19, 18
        // and 22 give tempDay {20, 21, 19, 18, 22}.
        tempDay[0] = Integer.valueOf(temperatureTop);
        lowTempDay[0] = Integer.valueOf(temperatureLow);

        this.weatherChart.setTempDay(tempDay);
        this.weatherChart.setLowTempDay(lowTempDay);
        // The chart does not redraw from the setters alone, so invalidate requests a new draw with
        // the new arrays.
        this.weatherChart.invalidate();    
    }
    
    /**
     * 更新图标显示
     * @param forecastWeathers
     */
    private void updateIcons(List<WeatherItem> forecastWeathers) {
    	//显示未来4天天气
    	String[] iconUrls = new String[5];
  
	    // Each slot picks the day or night icon from the same isDaytime check, so all five icons
	    // match the current time of day.
	    if(WeatherCache.isDaytime()) {
            iconUrls[0] = weather.getToday().getDayIconUrl();
	    }else {
	    	iconUrls[0] = weather.getToday().getNightIconUrl();
	    }
        
        for (int i = 0; i < forecastWeathers.size() && i < iconUrls.length - 1; i++) {
            if(WeatherCache.isDaytime()) {
                iconUrls[i + 1] = forecastWeathers.get(i).getDayIconUrl(); 
            } else{
            	iconUrls[i + 1] = forecastWeathers.get(i).getNightIconUrl();
            }
            
        }
        
        ImageView[] icons = { this.todayForecastIcon, this.nextDayIcon, this.nextTwoDayIcon, this.nextThreeDayIcon, this.nextFourDayIcon };

        // updateIcons runs only when the list has at least four items, so all five URLs are set
        // before they are passed on.
        for (int i = 0; i < icons.length; i++) {
        	ae.getInstance(this).loadImage(iconUrls[i], icons[i]);
        }
    }
    
    private void updateForecastTexts(List<WeatherItem> forecastWeathers) {
        //显示未来4天预报数据
        TextView[] days = { this.nextDayText, this.nextTwoDayText, this.nextThreeDayText, this.nextFourDayText };

        // Forecast item i goes to text i, so item 0 is labelled as the next day.
        for (int i = 0; i < days.length; i++) {
        	this.setTextIfNotEmpty(days[i],  forecastWeathers.get(i).getForecastText());
        }
    }
    
    /**
     * 刷新天气
     */
    private void refreshWeather() {  
    	// A tap while a refresh is pending only shows a toast. With no bean there is no city id,
    	// so nothing happens.
    	if((this.refreshing)) {
        	Toast.makeText(this, this.getResources().getString(R.string.weather_refreshing), Toast.LENGTH_SHORT).show();  
        	return;
    	} else if(this.weather == null) {
    		return;
    	}
        
        // The animated drawable acts as the busy indicator until resetRefreshState restores the
        // static one.
        this.refreshIcon.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_weather_icon_animator));
        this.refreshIcon.setProgressDrawable(getResources().getDrawable(R.drawable.progress_weather_icon_animator));

        final String cityId = weather.getCityId();
        this.refreshing = true;

       	// The handler was created on the activity's thread, so the delayed check and the request
       	// start there after one second.
       	this.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				long time = PreferenceUtil.getLong("last_weather_request_time");
				
				// Throttle: within 300000 ms of the last request, MSG_REFRESH_DONE resets the
				// state and says the data is current. For example, a tap two minutes after a
				// request sends nothing.
				if((System.currentTimeMillis() - time) < CACHE_VALID_MS) {
					handler.sendEmptyMessage(MSG_REFRESH_DONE);
				} else {
		            // Set before the request, so the toast in updateViews fires when this response
		            // is drawn.
		            hasNewData = true;
	            
		        	WeatherRequestManager.getInstance().requestWeather(responseListener, errorListener, null, null, null, cityId);
		    		// The time is stored when the request is sent, not when it succeeds, so any
		    		// sent request starts the five-minute window.
		    		PreferenceUtil.put("last_weather_request_time", System.currentTimeMillis());
				}
			}
		}, REQUEST_DELAY_MS);

    }
    
    /**
     * 重置刷新状态
     */
    private void resetRefreshState() {
    	this.hasNewData = false;
    	this.refreshing = false;
    	this.refreshIcon.setIndeterminateDrawable(getResources().getDrawable(R.drawable.weather_icon_normal));
        this.refreshIcon.setProgressDrawable(getResources().getDrawable(R.drawable.weather_icon_normal));

    }
    
    /**
     * 重写结束带回的结果
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A city picked from the list returns RESULT_OK with a "cityid" extra. The
    	// RESULT_CITY_CHANGED branch below does not check the request code.
    	if(requestCode == REQUEST_CHOOSE_CITY && resultCode == RESULT_OK) {
    		String cityId = data.getStringExtra("cityid");
    		if(!TextUtils.isEmpty(cityId)) {
    			// This request does not set refreshing or hasNewData, but its response or error
    			// still runs resetRefreshState.
    			WeatherRequestManager.getInstance().requestWeather(this.responseListener, this.errorListener, null, null, null, cityId);
    		}
    	}else if(resultCode ==RESULT_CITY_CHANGED){
    		// getInstance is called before each read of CityLocation's static fields. The request
    		// is sent only when province, city and district are all non-null.
    		CityLocation.getInstance(this);
    		if(CityLocation.province==null) {
    			return;
    		}
    		CityLocation.getInstance(this);
    		if(CityLocation.city==null) {
    			return;
    		}
    		CityLocation.getInstance(this);
    		if(CityLocation.district==null) {
    			return;
    		}
    		WeatherRequestManager requestManager = WeatherRequestManager.getInstance();
    		CityLocation.getInstance(this);
    		String province = CityLocation.province;
    		CityLocation.getInstance(this);
    		String city = CityLocation.city;
    		CityLocation.getInstance(this);
    		requestManager.requestWeather(responseListener, errorListener, province, city, CityLocation.district, null);
    	}
    }
    
    /**
     * 点击事件监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
    						
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id) {
			    case R.id.city: 
			    case R.id.city_icon:
			    	// The city name and its icon both open the chooser and record the same event.
			    	openCityChooser();
			    	EventTracker.onEvent(WeatherActivity.this, "weather_choose_city_page_enter");
			    	break;
			    case R.id.weather_refresh_layout:
			    	refreshWeather();
			    	break;
			    case R.id.close:
			    	finish();
			    	break;
			}
		}
	};
	
	/**
	 * 打开城市选择界面
	 */
	private void openCityChooser() {
		Intent intent = new Intent();
		intent.setClass(this, WeatherChooseActivity.class);
		this.startActivityForResult(intent, REQUEST_CHOOSE_CITY);
	}
	
    /**
     * Raw listener: the response is cast to WeatherBean, so any other type would fail in the cast.
     */
    Response.Listener responseListener = new Response.Listener() {

        @Override
        public void onResponse(Object response) {
        	this.handleWeather((WeatherBean)response);
        }

		public void handleWeather(WeatherBean weather) {
	        // setWeather and its updateViews run while hasNewData is still set, and only then does
	        // resetRefreshState clear it.
	        setWeather(weather);
	        BrowserController.getInstance().updateWeather(weather);
	        //重置刷新状态
	    	resetRefreshState();
		}

    };
    
    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {        	
        	//重置刷新状态
        	resetRefreshState();
			Toast.makeText(WeatherActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
    };
    
	/**
	 * Built when the activity is constructed, so its messages and delayed runnables run on that
	 * thread's looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH_DONE:
				resetRefreshState();
	        	Toast.makeText(WeatherActivity.this, getResources().getString(R.string.weather_last_data), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
}
