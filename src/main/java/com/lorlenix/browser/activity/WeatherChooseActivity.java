/*
 * Lets the user choose a weather city from an alphabetised list with search and a letter side bar.
 * onCreate reads CityLocation.city for the header row, binds the views and listeners, initialises
 * CityDatabase and starts CityLoadTask. That task loads every city and its distinct first letters
 * in the background, then sorts them, builds CityAdapter and adds the header on the main thread.
 * Until it finishes the adapter is null, so search and side-bar events are ignored. Tapping the
 * header's location row returns RESULT_CITY_CHANGED to WeatherActivity, and tapping the title bar
 * just closes the screen.
 */
package com.lorlenix.browser.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenix.browser.R;
import com.lorlenix.browser.controller.CityLocation;
import com.lorlenix.browser.controller.ThemeManager;
import com.lorlenix.browser.db.CityDatabase;
import com.lorlenix.browser.model.CityModel;
import com.lorlenix.browser.utils.PinyinComparator;
import com.lorlenix.browser.view.CitySearchEditTextWithDel;
import com.lorlenix.browser.view.CitySideBar;
import com.lorlenix.browser.view.adapter.CityAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 天气城市选择对话框
 */
public class WeatherChooseActivity extends LYActivity {
	
	/**
	 * 头布局顶部导航按钮
	 */
	private View titleBar;
	private TextView titleText;

	private ListView cityListView;

	/**
	 * 顶部提示显示控制
	 */
	private CitySideBar sideBar;
	/**
	 * Given to sideBar so that it can show the letter being touched.
	 */
	private TextView dialogText;
	/**
	 * 根据输入框输入值的改变来过滤搜索
	 */
	private CitySearchEditTextWithDel searchEditText;
	/**
	 * 城市列表适配器
	 */
	private CityAdapter cityAdapter;

	/**
	 * 存放所有的城市
	 */
	private List<CityModel> allCities = new ArrayList<CityModel>();
	/**
	 * 城市列表的首字母
	 */
	private ArrayList<String> indexLetters = new ArrayList<String>();
	/**
	 * 当前的城市名称
	 */
	private String cityName;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
		setContentView(R.layout.weather_choose_layout);
		// 获取位置信息
		CityLocation.getInstance(this);
		// Read once at creation, and used later only as the header's label.
		this.cityName = CityLocation.city;
		this.initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {

		this.titleBar = (View) findViewById(R.id.app_bar_title_parent);
		this.titleBar.setOnClickListener(this.clickListener);
		
		this.titleText = (TextView)findViewById(R.id.app_bar_title);
		this.titleText.setText(R.string.choose_appbar_title);

		// 添加listview
		cityListView = (ListView) findViewById(R.id.country_lvcountry);
		// 右方字母导航
		sideBar = (CitySideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);

		this.searchEditText = (CitySearchEditTextWithDel) findViewById(R.id.choose_search_city);

		this.setupListeners();

		// 初始化汉字列表数据
		CityDatabase.init(this);

		// Comes after CityDatabase.init, because the task reads from the database.
		this.loadCities();
	}

	private void setupListeners() {	
		this.sideBar
				.setOnTouchingLetterChangedListener(this.letterchangedListener);
		// 根据输入框输入值的改变来过滤搜索
		this.searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterCities(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 为listView填充数据
	 * @param filterStr 根据输入的字符过滤
	 */
	private void filterCities(String filterStr) {
		// Typing before CityLoadTask finishes is ignored, since there is no adapter to update yet.
		if (cityAdapter == null) {
			return;
		}
		List<CityModel> filterDateList = new ArrayList<CityModel>();	
				
		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter reuses allCities itself, so the sort below reorders that list in
			// place.
			filterDateList = this.allCities;
		} else {
			filterDateList.clear();
			// A non-empty filter builds a fresh list from the database query, leaving allCities
			// untouched.
			filterDateList.addAll(CityDatabase.queryCities(filterStr));
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, new PinyinComparator());
		cityAdapter.updateList(filterDateList);
	}
	
 	/**
	 * 数据加载
	 */
	private void loadCities() {
		CityLoadTask loadTask = new CityLoadTask();
		loadTask.execute();
	}
	
	/**
	 * 城市数据加载的异步任务
	 */
	private class CityLoadTask extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				// 获取城市列表并存放到数组中
				allCities.clear();
				// Letters keep the order of first appearance in the database order. contains drops
				// duplicates, so a letter shared by many cities appears once.
				allCities.addAll(CityDatabase.getAllCities());
	
				// 获取首字母，排重，组成List集合
				for (CityModel cityModel : allCities) {
					String firstName = cityModel.getFirstLetter();	
					// 添加数据到数组中，先判断是否含有这个首字母
					if (!indexLetters.contains(firstName)) {		
						indexLetters.add(firstName);
					}
				}
				
			} catch (Exception e) {
				// Failures are only printed, so onPostExecute still runs with whatever was loaded,
				// possibly nothing.
				e.printStackTrace();
			}

			// The result is not used by onPostExecute.
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}

		@Override
		protected void onPostExecute(String result) {
			// 设置索引数据
			sideBar.setIndexText(indexLetters);
			// 排序（实现了中英字符的排序）
			Collections.sort(allCities, new PinyinComparator());
			// 给ListView适配数据
			cityAdapter = new CityAdapter(WeatherChooseActivity.this,
					allCities);
			
			// The header is added before setAdapter and takes list row 0, which shifts each
			// adapter position down by one row.
			cityListView.addHeaderView(this.createHeaderView());
			cityListView.setAdapter(cityAdapter);		
		}
		
		private View createHeaderView() {
	        View headView =  getLayoutInflater().inflate(
	                R.layout.weather_choose_city_listview_head_view, null);
	        View root = headView.findViewById(R.id.weather_choose_city_location_root);
	        TextView cityTextView = (TextView) headView.findViewById(R.id.btn_city_name);
	        root.setOnClickListener(clickListener);
	        // An empty city name leaves the layout's own text on the button.
	        if (!TextUtils.isEmpty(cityName)) {
	            cityTextView.setText(cityName);
	        }
			return headView;
		}

		@Override
		protected void onCancelled() {
			
		}
		
	}

	/**
	 * 右侧字母监听
	 */
	private CitySideBar.OnTouchingLetterChangedListener letterchangedListener = new CitySideBar.OnTouchingLetterChangedListener() {

		@Override
		public void onTouchingLetterChanged(String s) {
			if (cityAdapter == null) {
				return;
			}

			// 该字母首次出现的位置
			int position = cityAdapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				// Adds one for the header row; for example, adapter position 10 is list row 11.
				cityListView.setSelection(position + 1);
			}
		}
	};
	
	/**
	 * 点击事件监听
	 */
	 private View.OnClickListener clickListener = new View.OnClickListener() {
	 
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id) {
				 case R.id.weather_choose_city_location_root:
					 // WeatherActivity answers this result by requesting weather for
					 // CityLocation's province, city and district.
					 setResult(WeatherActivity.RESULT_CITY_CHANGED);
					 finish();
					 break;
                 // The title bar only closes the screen, so WeatherActivity receives no result
                 // code from it.
                 case R.id.app_bar_title_parent:
                	 finish();
                	 break;
			}
		}
	};
	
}
