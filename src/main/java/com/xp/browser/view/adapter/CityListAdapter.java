package com.xp.browser.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.activity.WeatherChooseActivity;
import com.xp.browser.model.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities of the city chooser, sorted by pinyin initial; the first city of each letter shows
 * the letter above it. Tapping a city ends the chooser with RESULT_OK and the city's number as
 * "cityid", which WeatherActivity fetches the weather for.
 */
public class CityListAdapter extends BaseAdapter {
    public static final String EXTRA_CITY_ID = "cityid";

    private final WeatherChooseActivity activity;
    private List<CityBean> cities;

    public CityListAdapter(WeatherChooseActivity activity, List<CityBean> cities) {
        this.activity = activity;
        this.cities = cities == null ? new ArrayList<CityBean>() : cities;
    }

    /** Shows another list (e.g. the search results). */
    public void updateData(List<CityBean> cities) {
        this.cities = cities == null ? new ArrayList<CityBean>() : cities;
        notifyDataSetChanged();
    }

    /**
     * The position of the first city under the letter, or -1 when none is.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < cities.size(); i++) {
            String key = cities.get(i).getSortKey();
            if (key != null && !key.isEmpty() && Character.toUpperCase(key.charAt(0)) == Character.toUpperCase(section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public CityBean getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.weather_city_list_item, parent, false);
        }
        final CityBean city = cities.get(position);
        TextView letter = view.findViewById(R.id.city_item_letter);
        TextView name = view.findViewById(R.id.city_item_name);
        boolean firstOfLetter = position == getPositionForSection(city.getSortKey().charAt(0));
        letter.setVisibility(firstOfLetter ? View.VISIBLE : View.GONE);
        letter.setText(city.getIndexLetter());
        name.setText(city.getName());
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra(EXTRA_CITY_ID, city.getCityNum());
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }
        });
        return view;
    }
}
