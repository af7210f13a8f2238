/*
 * Turns a weather service response into a WeatherBean through a single shared instance. parse logs
 * the raw text, extractData unwraps the "data" payload and decrypts it when "encrypt" is 1, and
 * convert passes that string to parseWeatherJson. parseWeatherJson fills the city, today's item
 * with its air-quality text, and the forecast list, cutting the degree sign off every temperature.
 * A parse that reaches the end also stores the current time as the weather timestamp.
 */
package com.xp.browser.netinterface.api;

import android.text.TextUtils;

import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.model.WeatherBean;
import com.xp.browser.utils.AesBase64Codec;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherParser {

    /**
     * Suffix that trimTemperature cuts off temperature strings.
     */
    public static final String DEGREE_SIGN = "℃";
    private static final String TAG = "WeatherParse";
    /**
     * Created eagerly when the class loads; getInstance hands out this one object.
     */
    private static WeatherParser INSTANCE = new WeatherParser();

    public static WeatherParser getInstance() {
        return INSTANCE;
    }

    /**
     * Malformed outer JSON, or "success" true with no "data" key, throws JSONException from
     * extractData. Failures after that point are caught inside parseWeatherJson and only leave
     * fields of the returned bean unset.
     */
    public WeatherBean parse(String content) throws JSONException {
        LogUtils.info(TAG, "Weather content:" + content);
        String dataJsonString = extractData(content);
        return convert(dataJsonString);
    }

    /**
     * Returns null for empty content, and when "success" is false or absent, because optBoolean
     * defaults to false. getString throws when "data" is missing.
     */
    protected String extractData(String content) throws JSONException {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        JSONObject jo = new JSONObject(content);

        if (!jo.optBoolean("success")) {
            return null;
        }

        String dataJsonString = jo.getString("data");

        // optInt gives 0 when "encrypt" is absent, so only an explicit 1 triggers decryption; any
        // other value passes the payload through unchanged.
        int cryptValue = jo.optInt("encrypt");
        if (1 == cryptValue) {
            // data 已加密，需要解密
            dataJsonString = AesBase64Codec.decrypt(dataJsonString);
        }
        LogUtils.debug(TAG, "dataJsonString = " + dataJsonString);
        return dataJsonString;
    }

    /**
     * Subclass hook between extraction and bean building; by default it just delegates to
     * parseWeatherJson.
     */
    protected WeatherBean convert(String json) throws JSONException {
        return parseWeatherJson(json);
    }

    /**
     * 解析天气的json 信息
     */
    public WeatherBean parseWeatherJson(String json) throws JSONException {
        // Both objects are created before the try, so a failure part-way still returns a bean
        // holding whatever was filled in.
        WeatherBean weatherBean = new WeatherBean();
        WeatherBean.Suggestion suggestion = weatherBean.new Suggestion();
        // Any exception in this block, such as a missing "today", "suggestion" or "forecast", is
        // printed and stops the filling. The fields already set stay, and the update time is not
        // recorded.
        try {
            JSONObject jsonObject = new JSONObject(json);
            weatherBean.setCity(jsonObject.optString("city"));
            weatherBean.setmCityId(jsonObject.optString("cityid"));

            WeatherBean.WeatherItem todayWeatherItem = weatherBean.new WeatherItem();
            // getJSONObject throws when the key is absent, unlike optString, which returns "" for
            // a missing key.
            JSONObject todayJsonObject = jsonObject.getJSONObject("today");
            todayWeatherItem.setDate(todayJsonObject.optString("date"));
            todayWeatherItem.setWeek(todayJsonObject.optString("week"));
            todayWeatherItem.setCurTemp(trimTemperature(todayJsonObject.optString("curTemp")));
            String aqi = todayJsonObject.optString("aqi");
            todayWeatherItem.setAqi(aqi);
            // Both the raw index and its localized band are stored; a non-numeric index gives null
            // text.
            todayWeatherItem.setAqiText(getAqiText(aqi));
            todayWeatherItem.setFengXiang(todayJsonObject.optString("fengxiang"));
            todayWeatherItem.setFengLi(todayJsonObject.optString("fengli"));
            todayWeatherItem.setHighTemp(trimTemperature(todayJsonObject.optString("hightemp")));
            todayWeatherItem.setLowtemp(trimTemperature(todayJsonObject.optString("lowtemp")));
            todayWeatherItem.setType(todayJsonObject.optString("type"));
            todayWeatherItem.setDayIconUrl(todayJsonObject.optString("day_iconurl"));
            todayWeatherItem.setNightIconUrl(todayJsonObject.optString("night_iconurl"));

            // Today's item is attached before the suggestion and forecast are read, so it is kept
            // even if those later parts are missing.
            weatherBean.setTodayWeatherItem(todayWeatherItem);
            JSONObject suggestionObject = todayJsonObject.getJSONObject("suggestion");

            suggestion.setCode(suggestionObject.optString("code"));
            suggestion.setDetails(suggestionObject.optString("details"));
            suggestion.setIndex(suggestionObject.optString("index"));
            suggestion.setName(suggestionObject.optString("name"));
            suggestion.setOtherName(suggestionObject.optString("otherName"));
            JSONArray forecastArray = jsonObject.getJSONArray("forecast");
            parseForecast(weatherBean, forecastArray);


            // Only reached when every required object parsed, so the stored timestamp marks the
            // last complete parse.
            recordUpdateTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return weatherBean;
    }

    private void recordUpdateTime() {
        BrowserSettings2.setWeatherTimestamp(System.currentTimeMillis());
    }

    /**
     * Picks one of six string resources by upper bound: 50, 100, 150, 200, 300, then anything
     * higher. For example "120" fails the first two tests and gives weather_aqi_3. Text that is
     * not an integer, such as "", makes Integer.valueOf throw, and null is returned. The string is
     * resolved through MainController's context.
     */
    private String getAqiText(String value) {
        int strID = 0;
        try {
            int aqi = Integer.valueOf(value);
            if (aqi <= 50) {
                strID = R.string.weather_aqi_1;
            } else if (aqi <= 100) {
                strID = R.string.weather_aqi_2;
            } else if (aqi <= 150) {
                strID = R.string.weather_aqi_3;
            } else if (aqi <= 200) {
                strID = R.string.weather_aqi_4;
            } else if (aqi <= 300) {
                strID = R.string.weather_aqi_5;
            } else {
                strID = R.string.weather_aqi_6;
            }

        } catch (Exception e) {
            return null;
        }

        return MainController.getInstance().getContext2().getResources().getString(strID);
    }

    /**
     * Keeps the text before the first degree sign, so "25℃" becomes "25". A string without the
     * sign comes back unchanged.
     */
    private String trimTemperature(String src) {
        if (src == null) {
            return null;
        }

        return src.split(DEGREE_SIGN)[0];
    }

    /**
     * A null or empty array leaves the forecast list unset. Otherwise each element becomes a
     * WeatherItem in array order. Forecast items get no current temperature or AQI. A non-object
     * element makes getJSONObject throw, and the whole forecast list is dropped.
     */
    private void parseForecast(WeatherBean weatherBean, JSONArray jsonArray) throws JSONException {
        if (jsonArray != null && jsonArray.length() > 0) {
            List<WeatherBean.WeatherItem> weatherItems = new ArrayList<WeatherBean.WeatherItem>();
            int len = jsonArray.length();

            for (int i = 0; i < len; i++) {
                WeatherBean.WeatherItem weatherItem = weatherBean.new WeatherItem();
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                weatherItem.setDate(jsonObject.optString("date"));
                weatherItem.setWeek(jsonObject.optString("week"));
                weatherItem.setFengXiang(jsonObject.optString("fengxiang"));
                weatherItem.setFengLi(jsonObject.optString("fengli"));
                weatherItem.setHighTemp(trimTemperature(jsonObject.optString("hightemp")));
                weatherItem.setLowtemp(trimTemperature(jsonObject.optString("lowtemp")));
                weatherItem.setType(jsonObject.optString("type"));
                weatherItem.setDayIconUrl(jsonObject.optString("day_iconurl"));
                weatherItem.setNightIconUrl(jsonObject.optString("night_iconurl"));

                weatherItems.add(weatherItem);

            }

            weatherBean.setmForecastWeathers(weatherItems);
        }
    }

}
