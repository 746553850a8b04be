/*
 * Shows a city picker for weather in two screens: a grid of hot cities and a searchable city list.
 * Each screen is built by swapping the activity's content view. Each setup helper opens WeatherSQ,
 * runs one query and closes it before handing the JSON result to an adapter. Both screens share
 * one click listener and one item listener. Screen changes are requested through postMessage,
 * which queues an id on WeatherHandler; onCreate posts id 1.
 */
package com.pm.window.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pm.window.adapter.WeatherAdapter;
import com.pm.window.adapter.WeatherHotAdapter;
import com.pm.window.tool.Rms;
import com.pm.window.tool.WeatherSQ;

import org.json.JSONArray;

public class WeatherActivity extends Activity {
	
	// 上下文
	Context context;

	// 本地缓存
	Rms rms;
	
	/**
	 * Opened with openSq before each query and closed with closeDB right after, inside the screen
	 * setups.
	 */
	WeatherSQ weatherSQ;

	// 界面布局
	View weatherView, hotView;

	// 数据
	JSONArray hotData, cityData;
	WeatherAdapter weatherAdapter;
	ListView cityList;
	GridView hotGrid;
	EditText searchEdit;
	
	/**
	 * Filter passed to getCityList each time the city list screen is built.
	 */
	String cityName;

	// 返回按钮
	ImageView backButton, hotBackButton;

	/**
	 * 监听器
	 */
	View.OnClickListener clickListener = new WeatherClickListener(this);

	/**
	 * 处理跳转页面
	 */
	private WeatherHandler messageHandler = new WeatherHandler(this);

	/**
	 * 列表项监听器
	 */
	AdapterView.OnItemClickListener itemClickListener = new CityItemClickListener(this);

	/**
	 * 消息转发
	 */
	final void postMessage(int messageId) {
		Message msg = new Message();
		msg.what = messageId;
		messageHandler.sendMessage(msg);
	}

	/**
	 * 初始化热门城市界面
	 */
	static void showHotView(WeatherActivity activity) {
		activity.hotView = LayoutInflater.from(activity.context)
				.inflate(BigViewActivity.res.getLayoutId("juzipm_view_weather_hot"), null);
		activity.setContentView(activity.hotView);
		activity.hotBackButton = (ImageView) activity.hotView.findViewById(BigViewActivity.res.getId("imageView1"));
		activity.hotBackButton.setOnClickListener(activity.clickListener);
		activity.hotGrid = (GridView) activity.hotView.findViewById(BigViewActivity.res.getId("gridView1"));
		// closeDB runs even when getData throws, because only the query sits inside try; hotData
		// then keeps its earlier value, which may be null.
		activity.weatherSQ.openSq();
		try {
			activity.hotData = activity.weatherSQ.getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.weatherSQ.closeDB();
		activity.hotGrid.setAdapter(new WeatherHotAdapter(activity.context, activity.hotData));
		activity.hotGrid.setOnItemClickListener(activity.itemClickListener);
	}

	/**
	 * 初始化城市列表界面
	 */
	static void showCityView(WeatherActivity activity) {
		activity.weatherView = LayoutInflater.from(activity.context)
				.inflate(BigViewActivity.res.getLayoutId("juzipm_view_weather"), null);
		activity.setContentView(activity.weatherView);
		activity.backButton = (ImageView) activity.weatherView.findViewById(BigViewActivity.res.getId("imageView1"));
		activity.backButton.setOnClickListener(activity.clickListener);
		activity.cityList = (ListView) activity.weatherView.findViewById(BigViewActivity.res.getId("listView1"));
		activity.weatherSQ.openSq();
		try {
			// Queries with the current cityName; an exception leaves cityData at its earlier
			// value.
			activity.cityData = activity.weatherSQ.getCityList(activity.cityName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.weatherSQ.closeDB();
		// A new adapter is created on every call, so the list shows this query's rows.
		activity.weatherAdapter = new WeatherAdapter(activity.context, activity.cityData);
		activity.cityList.setAdapter(activity.weatherAdapter);
		activity.cityList.setOnItemClickListener(activity.itemClickListener);
		activity.searchEdit = (EditText) activity.weatherView.findViewById(BigViewActivity.res.getId("editText1"));
		activity.searchEdit.setOnEditorActionListener(new SearchActionListener(activity));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// weatherSQ and rms are created before message 1 is queued, because the screen setups use
		// weatherSQ.
		weatherSQ = new WeatherSQ(context);
		rms = new Rms(context);
		postMessage(1);
	}

}
