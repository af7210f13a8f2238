/*
 * Fetches one WeatherBean parsed by WeatherParser at high priority, saves it with
 * SerializedPrefsUtil and then delivers it to the listener the caller gave. The caller also
 * supplies its own error listener in place of the shared logging one.
 */
package com.xp.browser.netinterface.request;

import com.android.volley.Response;
import com.xp.browser.model.WeatherBean;
import com.xp.browser.netinterface.RequestParams;
import com.xp.browser.netinterface.api.WeatherParser;
import com.xp.browser.utils.SerializedPrefsUtil;

import org.json.JSONException;

public class WeatherRequest extends BaseRequest<WeatherBean> {

	private Response.Listener<WeatherBean> listener;

	public WeatherRequest(RequestParams parameters, Response.Listener<WeatherBean> listener, Response.ErrorListener errorListener) {
		super(Method.GET, parameters.buildUrl(), errorListener);
		this.listener = listener;
	}

	@Override
	public Priority getPriority() {
		return Priority.HIGH;
	}

	@Override
	protected WeatherBean parseData(String body) {
		WeatherBean weather = null;
		try {
		    weather = WeatherParser.getInstance().parse(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return weather;
	}

	/**
	 * Calls the empty onWeatherPersisted hook. The actual save happens in onPersisted, the next
	 * step BaseRequest runs.
	 */
	@Override
	protected void persist(WeatherBean response) {
	    onWeatherPersisted(response);
	}

	@Override
	protected void onPersisted(WeatherBean response) {
	    saveWeather(response);
	}

	protected void onWeatherPersisted(WeatherBean response) {

    }

	protected void saveWeather(WeatherBean response) {
		SerializedPrefsUtil.saveWeather(response);
	}

	/**
	 * Empty, so this request stores no parser timestamp.
	 */
	@Override
	protected void clearParser() {
    }

	/**
	 * Returns the constructor's listener; if it is null, the bean is saved but delivered to no
	 * one.
	 */
	@Override
	protected Response.Listener<WeatherBean> getListener() {
		return listener;
	}

}
