/*
 * Checks the weather screen under Robolectric, with a stub server held by a JUnit rule around each
 * test. The first test follows the city handoff by hand: the started intent builds the chooser, a
 * click on a city row finishes it, and its result code and intent go into the weather activity's
 * onActivityResult. The second builds a weather bean from the served answer for one city, extended
 * by a day, and hands it straight to onWeatherLoaded. The third checks the city comparator for
 * cities without an initial.
 */
package com.xp.browser.activity;

import static com.xp.browser.SettingsJobsSupport.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.SettingsJobsSupport;
import com.xp.browser.controller.MainController;
import com.xp.browser.model.CityBean;
import com.xp.browser.model.WeatherBean;
import com.xp.browser.netinterface.api.WeatherParser;
import com.xp.browser.utils.SortKeyComparator;
import com.xp.browser.view.adapter.CityListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The weather screen: choosing a city from the city list fetches and shows that city's weather.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobTest {
    /**
     * The rule starts and stops the stub server around each test, so no process field or setUp and
     * tearDown pair is needed.
     */
    @Rule
    public final TestRule server = SettingsJobsSupport.stubServer();

    @Test
    public void chosenCityGetsItsWeather() throws Exception {
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // the browser behind the weather screen (its texts are read through the main controller)
        MainController.getInstance().setActivity(weather);
        weather.findViewById(R.id.city).performClick();
        Intent choose = shadowOf(weather).getNextStartedActivityForResult().intent;
        WeatherChooseActivity chooser = Robolectric.buildActivity(WeatherChooseActivity.class, choose).setup().get();
        ListView list = chooser.findViewById(R.id.country_lvcountry);
        // The chooser fills its list without blocking, so the test polls until the adapter is set.
        assertTrue(eventually(() -> list.getAdapter() != null));

        // The list carries header views, so its adapter is a HeaderViewListAdapter that must be
        // unwrapped to reach the city adapter.
        CityListAdapter cities = (CityListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int shanghai = -1;
        // Keeps the last row named Shanghai; shanghai stays -1 if no row has that name.
        for (int i = 0; i < cities.getCount(); i++) {
            if ("上海".equals(cities.getItem(i).getName())) {
                shanghai = i;
            }
        }
        // Shanghai must be the row where section 'S' starts, so the index bar and the city list
        // agree.
        assertEquals(cities.getPositionForSection('S'), shanghai);
        cities.getView(shanghai, null, list).findViewById(R.id.city_item_name).performClick();
        assertTrue(chooser.isFinishing());

        // The result is handed over by calling onActivityResult with the chooser's recorded result
        // code and intent.
        weather.onActivityResult(WeatherActivity.REQUEST_CHOOSE_CITY, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        TextView city = weather.findViewById(R.id.city);
        assertTrue(eventually(() -> "上海".contentEquals(city.getText())));
    }

    @Test
    public void weatherWithFiveForecastDaysIsShown() throws Exception {
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        MainController.getInstance().setActivity(weather);
        // Shanghai's answer with a fifth forecast day; the chart shows today and the next four
        String served = new String(Files.readAllBytes(Paths.get("stubs/server/data/api/browser/weather/cityid=101020100.json")),
                StandardCharsets.UTF_8).replace("@@SERVER@@", System.getProperty("abp.api.base"));
        JSONObject answer = new JSONObject(served);
        // The data field holds JSON as a string, so it is parsed here and written back as a string
        // once changed.
        JSONObject data = new JSONObject(answer.getString("data"));
        JSONArray forecast = data.getJSONArray("forecast");
        // Copies the last forecast entry through its text and appends the copy with a new date,
        // taking the list from four entries to five.
        forecast.put(new JSONObject(forecast.getJSONObject(forecast.length() - 1).toString()).put("date", "2024-05-06"));
        answer.put("data", data.toString());
        WeatherBean bean = WeatherParser.getInstance().parse(answer.toString());
        assertEquals(5, bean.getmForecastWeathers().size());

        weather.onWeatherLoaded(bean);
        assertEquals("上海", ((TextView) weather.findViewById(R.id.city)).getText().toString());
    }

    @Test
    public void citiesWithoutAnInitialSortLastAndEqualToEachOther() {
        CityBean first = new CityBean(), second = new CityBean(), shanghai = new CityBean();
        shanghai.setInitial("S");
        SortKeyComparator order = new SortKeyComparator();
        // Two cities without an initial compare as 0, and one without an initial sorts after one
        // with "S".
        assertEquals(0, order.compare(first, second));
        assertTrue(order.compare(first, shanghai) > 0 && order.compare(shanghai, first) < 0);
    }
}
