/*
 * Lists cities for the weather screen: after binding views it opens CityDb and runs CityLoadTask,
 * which reads every city and the distinct index letters in the background, then on the main thread
 * sorts them, builds the adapter and adds a header row with the located city. The side bar jumps
 * the list to a letter, and the search box swaps the adapter's data for database matches. Tapping
 * the header row returns RESULT_CITY_CHANGED to WeatherActivity; the title bar only closes the
 * screen.
 */
package com.xp.browser.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.LocationCache;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.db.CityDb;
import com.xp.browser.model.CityBean;
import com.xp.browser.utils.SortKeyComparator;
import com.xp.browser.view.CitySearchEditTextWithDel;
import com.xp.browser.view.CitySideBar;
import com.xp.browser.view.adapter.CityListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeatherChooseActivity extends LYActivity {

    private ListView cityListView;
    /**
     * Full city list; filled in the background, sorted and handed to the adapter in
     * onCitiesLoaded, and shown again as-is when the search text is cleared.
     */
    private List<CityBean> cityList = new ArrayList<CityBean>();
    /**
     * Null until loading finishes; the letter and search handlers return early until then.
     */
    private CityListAdapter cityAdapter;
    private CitySearchEditTextWithDel searchEditText;

    /*---------------索引条相关定义---------------*/
    private CitySideBar sideBar;
    private TextView sideBarDialog;

    /**
     * Distinct letters in the order first met in the database results, passed to the side bar
     * without sorting.
     */
    private ArrayList<String> indexLetters = new ArrayList<String>();//保存所有的索引字母
    /**
     * City name from LocationCache at creation, shown in the list header only when not empty.
     */
    private String currentCity;

    private View statusBarView;
    private View titleParentView;//title地方的返回键部分
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().applyTheme(this,R.style.Theme_Browser_Dark_NoTitle);
        LocationCache.load(this);
        // Read before the views are built because createHeaderView uses it once loading ends.
        currentCity = LocationCache.cityName;
        initStatusBarHeight();
    }

    private void initStatusBarHeight() {
        statusBarView = findViewById(R.id.status_bar_view_layout);
        ViewGroup.LayoutParams layout = statusBarView.getLayoutParams();
        layout.height = statusBarHeight;
        statusBarView.setLayoutParams(layout);

        titleParentView = findViewById(R.id.app_bar_title_parent);
        titleParentView.setOnClickListener(clickListener);
        titleText = (TextView) findViewById(R.id.app_bar_title);
        titleText.setText(R.string.choose_appbar_title);

        cityListView = (ListView) findViewById(R.id.country_lvcountry);
        sideBar = (CitySideBar)findViewById(R.id.sidrbar);
        sideBarDialog = (TextView)findViewById(R.id.dialog);
        sideBar.setTextView(sideBarDialog);

        searchEditText = (CitySearchEditTextWithDel)findViewById(R.id.choose_search_city);
        bindListeners();
        /*-------------读取城市表所有的信息-----------*/
        CityDb.openDatabase(this);
        loadCities();
    }

    private void bindListeners() {
        /*--------------IndexBar的滑动事件，滑动到对应的tab栏里面-----------*/
        sideBar.setOnTouchingLetterChangedListener(new CitySideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                if (cityAdapter == null) {
                    return;
                }
                // Uses the first character of the touched letter; -1 means no city has it, and the
                // list is left where it is.
                int position = cityAdapter.getPositionForSection(s.charAt(0));
                if(position!=-1){
                    // The +1 skips the header view, which occupies list position 0.
                    cityListView.setSelection(position + 1);
                }
            }
        });
        /*---------------搜索事件处理------------------*/
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final CharSequence text = s;
                // Filters again on every text change.
                filterCities(text.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void filterCities(String filter) {
        if (cityAdapter == null) {
            return;
        }
        List<CityBean> strings = new ArrayList<>();
        // Empty text restores the full list; any other text shows CityDb.searchSubCitys results,
        // sorted with the same comparator as the full list.
        if(TextUtils.isEmpty(filter)){
            strings = cityList;
        }else{
            strings.clear();
            strings.addAll(CityDb.searchSubCitys(filter));
        }
        Collections.sort(strings, new SortKeyComparator());
        cityAdapter.updateData(strings);
    }


    /*-----------------城市加载事件处理-------------------*/
    private class CityLoadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread and writes cityList and indexLetters, which the UI reads
            // only after onPostExecute.
            return loadCitiesInBackground(params);
        }

        protected String loadCitiesInBackground(String... args) {
            try{
                // Errors are only logged, so a failure part-way leaves whatever was added and
                // onCitiesLoaded still runs with it.
                cityList.clear();
                List<CityBean> tlist = CityDb.getCitys();
                cityList.addAll(tlist);

                for (CityBean cityBean : cityList) {
                    String cityKey = cityBean.getIndexLetter();
                    if (!indexLetters.contains(cityKey)) {
                        indexLetters.add(cityKey);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        //注意onProgressUpdate是在主线程里更新界面的
        @Override
        protected void onProgressUpdate(Integer... values) {
            onCityProgress(values);
        }

        protected void onCityProgress(Integer... values) {
        }


        @Override
        protected void onPostExecute(String s) {
            onCitiesLoaded(s);
        }

        //表格里的数据加载完毕
        protected void onCitiesLoaded(String result) {
            //设置索引条
            sideBar.setIndexText(indexLetters);
            Collections.sort(cityList, new SortKeyComparator()); //数组排序
            cityAdapter = new CityListAdapter(WeatherChooseActivity.this, cityList);
            //设置头部view
            cityListView.addHeaderView(createHeaderView());
            cityListView.setAdapter(cityAdapter);
        }

        private View createHeaderView() {
            View headerView = getLayoutInflater().inflate(R.layout.weather_choose_city_listview_head_view,null);
            View cityLayout = headerView.findViewById(R.id.weather_choose_city_location_root);
            TextView cityNameView = (TextView) headerView.findViewById(R.id.btn_city_name);
            // Shares the activity click listener, whose case for this root view returns
            // RESULT_CITY_CHANGED.
            cityLayout.setOnClickListener(clickListener);
            if(!TextUtils.isEmpty(currentCity)) {
                cityNameView.setText(currentCity);
            }
            return headerView;
        }

        @Override
        protected void onCancelled() {
        }
    }

    private void loadCities() {
        CityLoadTask cityLoadTask = new CityLoadTask();
        cityLoadTask.execute();
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.weather_choose_city_location_root:
                    // WeatherActivity answers this code by fetching weather for the cached
                    // location rather than a chosen city id.
                    setResult(WeatherActivity.RESULT_CITY_CHANGED);
                    finish();
                    break;
                case R.id.app_bar_title_parent:
                    // Closes without setting a result, so the caller gets the default
                    // RESULT_CANCELED and fetches nothing.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.weather_choose_layout;
    }
}
