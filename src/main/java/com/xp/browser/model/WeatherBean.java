/*
 * Holds one city's weather in an outer bean and two inner Serializable types: WeatherItem for a
 * single day and Suggestion for one living-index entry. The outer bean keeps the city name and id,
 * one WeatherItem for today and a list of them for the forecast. No field of the bean holds a
 * Suggestion. Every value is a string or a list set and read through plain accessors, with no
 * parsing or checks.
 */
package com.xp.browser.model;

import java.io.Serializable;
import java.util.List;

/**
 * The weather for a city (ServerApi.WEATHER, WeatherParser): today's conditions and the coming
 * days. It is cached through SerializedPrefsUtil, so it and its parts are Serializable. The parts
 * are inner classes; the parser creates them through the bean (weatherBean.new WeatherItem()).
 */
public class WeatherBean implements Serializable {
    /**
     * Kept fixed so that cached copies still deserialise; changing it, or changing fields
     * incompatibly, makes older cached copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String city;
    private String mCityId;
    private WeatherItem todayWeatherItem;
    /**
     * Stored as given, not copied, and null until set. The List passed in must itself be
     * Serializable, or serialising the bean fails with NotSerializableException.
     */
    private List<WeatherItem> mForecastWeathers;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Accessor names keep the field's m prefix, as in getmCityId and getmForecastWeathers, so
     * callers must use those exact names.
     */
    public String getmCityId() {
        return mCityId;
    }

    public void setmCityId(String mCityId) {
        this.mCityId = mCityId;
    }

    public WeatherItem getTodayWeatherItem() {
        return todayWeatherItem;
    }

    public void setTodayWeatherItem(WeatherItem todayWeatherItem) {
        this.todayWeatherItem = todayWeatherItem;
    }

    public List<WeatherItem> getmForecastWeathers() {
        return mForecastWeathers;
    }

    public void setmForecastWeathers(List<WeatherItem> mForecastWeathers) {
        this.mForecastWeathers = mForecastWeathers;
    }

    /**
     * One day's weather. Temperatures are texts without the degree sign.
     */
    public class WeatherItem implements Serializable {
        /**
         * WeatherItem is an inner, non-static class, so each item holds a hidden reference to its
         * enclosing WeatherBean, and serialising an item also serialises that bean. This works
         * only because the outer class is Serializable too.
         */
        private static final long serialVersionUID = 1L;

        /**
         * date and week are display texts, kept as received; nothing here parses them into dates.
         */
        private String date;
        private String week;
        private String curTemp;
        /**
         * aqi is kept as text next to its label aqiText; neither is converted to a number, so
         * comparing values needs parsing first.
         */
        private String aqi;
        private String aqiText;
        private String fengXiang;
        private String fengLi;
        private String highTemp;
        /**
         * The lowercase t in lowtemp carries into getLowtemp and setLowtemp.
         */
        private String lowtemp;
        private String type;
        /**
         * Day and night each have their own icon URL; this class does not choose between them.
         */
        private String dayIconUrl;
        private String nightIconUrl;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getCurTemp() {
            return curTemp;
        }

        public void setCurTemp(String curTemp) {
            this.curTemp = curTemp;
        }

        public String getAqi() {
            return aqi;
        }

        public void setAqi(String aqi) {
            this.aqi = aqi;
        }

        public String getAqiText() {
            return aqiText;
        }

        public void setAqiText(String aqiText) {
            this.aqiText = aqiText;
        }

        public String getFengXiang() {
            return fengXiang;
        }

        public void setFengXiang(String fengXiang) {
            this.fengXiang = fengXiang;
        }

        public String getFengLi() {
            return fengLi;
        }

        public void setFengLi(String fengLi) {
            this.fengLi = fengLi;
        }

        public String getHighTemp() {
            return highTemp;
        }

        public void setHighTemp(String highTemp) {
            this.highTemp = highTemp;
        }

        public String getLowtemp() {
            return lowtemp;
        }

        public void setLowtemp(String lowtemp) {
            this.lowtemp = lowtemp;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDayIconUrl() {
            return dayIconUrl;
        }

        public void setDayIconUrl(String dayIconUrl) {
            this.dayIconUrl = dayIconUrl;
        }

        public String getNightIconUrl() {
            return nightIconUrl;
        }

        public void setNightIconUrl(String nightIconUrl) {
            this.nightIconUrl = nightIconUrl;
        }
    }

    /**
     * A living-index suggestion (e.g. what to wear) that comes with the weather.
     */
    public class Suggestion implements Serializable {
        /**
         * Suggestion is inner as well, so creating one needs an enclosing WeatherBean, and
         * serialising it takes that bean along.
         */
        private static final long serialVersionUID = 1L;

        private String code;
        private String details;
        private String index;
        private String name;
        private String otherName;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOtherName() {
            return otherName;
        }

        public void setOtherName(String otherName) {
            this.otherName = otherName;
        }
    }
}
