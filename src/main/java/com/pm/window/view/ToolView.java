/*
 * A LinearLayout with a ToolAdapter-backed grid and a weather panel showing date, weekday,
 * conditions and PM2.5. The constructor wires listeners, fills in the date and weekday, parses the
 * pm25 and weather JSON last saved in Rms, and starts a ToolLoadThread. getPm25 and getWeather
 * skip fetching while their saved hour or day key still matches. Otherwise they fetch fresh JSON,
 * save it to Rms and post refreshRunnable on the handler made on the constructing thread.
 * pickByHour and getWeatherIcon pick a forecast slot and an icon by clock time, and two reflection
 * helpers call ConnectivityManager methods by name.
 */
package com.pm.window.view;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pm.window.adapter.ToolAdapter;
import com.pm.window.main.BigViewActivity;
import com.pm.window.tool.Diary;
import com.pm.window.tool.LoadDateService;
import com.pm.window.tool.Rms;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolView extends LinearLayout{

	Context context;
	private View root;
	private GridView gridView;
	View clickableLayout;
	private ToolAdapter adapter;
	ConnectivityManager connectivityManager;
	WifiManager wifiManager;
	AudioManager audioManager;
	BluetoothAdapter bluetoothAdapter;
	
	/**
	 * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so entries 1 to
	 * 7 are Sunday through Saturday and index 0 is never read.
	 */
	public static String[] WEEK =new String[]{"","周天","周一","周二","周三","周四","周五","周六"};
	private TextView dateText;
	private TextView weekText;
	ImageView weatherIcon;
	TextView weatherText;
	TextView temperatureText;
	TextView windText;
	TextView tempRangeText;
	TextView humidityText;
	/**
	 * Six drawable ids filled in the constructor; getWeatherIcon returns one of them by index.
	 */
	int[] weatherIcons;
	/**
	 * Both hold the parsed JSON from the Rms cache or the last fetch, and stay null until one
	 * succeeds.
	 */
	JSONObject pm25Data;
	JSONObject weatherData;

	Rms rms;
	private Handler handler;
	private LoadDateService dateService;
	
	public ToolView(Context context) {
		super(context);
		new ToolInitTask(this);
		// Assigned here because clickListener has no initializer. refreshRunnable and
		// itemClickListener get their values from field initializers that run right after super(),
		// so both exist before the grid listener and the weather refresh below use them.
		clickListener = new ToolClickHandler(this);
		this.context = context;
		rms = new Rms(context);
		dateService = new LoadDateService();
		root = LayoutInflater.from(context).inflate(BigViewActivity.res.getLayoutId("juzipm_view_tool"),this);
		gridView =(GridView)root.findViewById(BigViewActivity.res.getId("gridView1"));
		adapter = new ToolAdapter(context);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		// Stays hidden until updata shows it with the layout animation.
		gridView.setVisibility(INVISIBLE);
		clickableLayout = findViewById(BigViewActivity.res.getId("relativeLayout1"));
		clickableLayout.setOnClickListener(clickListener);

		connectivityManager = (ConnectivityManager)(context.getSystemService(Context.CONNECTIVITY_SERVICE));
		wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		// Created on the constructing thread, so runnables posted by getPm25 and getWeather run on
		// that thread's looper even when those methods are called from another thread.
		handler = new Handler();
		
		//weather
		setOnClickListener(null);
		weatherIcon =(ImageView)findViewById(BigViewActivity.res.getId("imageView1"));
		weatherText=(TextView)findViewById(BigViewActivity.res.getId("textView1"));
		temperatureText=(TextView)findViewById(BigViewActivity.res.getId("textView3"));
		windText=(TextView)findViewById(BigViewActivity.res.getId("textView6"));
		humidityText=(TextView)findViewById(BigViewActivity.res.getId("textView4"));
		tempRangeText=(TextView)findViewById(BigViewActivity.res.getId("textView7"));
		dateText=(TextView)findViewById(BigViewActivity.res.getId("textView9"));
		// Date here is java.sql.Date, a subclass of java.util.Date, so the formatter prints today
		// in yyyy-MM-dd form.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
		Date date = new Date(System.currentTimeMillis());
		dateText.setText(formatter.format(date));
		weekText=(TextView)findViewById(BigViewActivity.res.getId("textView8"));
		weekText.setText(WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)]);;
		weatherIcons = new int[6];
		weatherIcons[0] = BigViewActivity.res.getDrawableId("juzipm_icon_bigrain");
		weatherIcons[1] = BigViewActivity.res.getDrawableId("juzipm_icon_bigsnow");
		weatherIcons[2] = BigViewActivity.res.getDrawableId("juzipm_icon_cloud");
		weatherIcons[3] = BigViewActivity.res.getDrawableId("juzipm_icon_moon");
		weatherIcons[4] = BigViewActivity.res.getDrawableId("juzipm_icon_sun");
		weatherIcons[5] = BigViewActivity.res.getDrawableId("juzipm_icon_evencloud2");
		
		// The cache lets the panel show the last known data before any network call. A malformed
		// entry is logged and leaves the field null.
		if(rms.loadUser("pm25") != null){
			try {
				pm25Data = new JSONObject(rms.loadUser("pm25"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(rms.loadUser("weather") != null){
			try {
				weatherData = new JSONObject(rms.loadUser("weather"));
				// The refresh is posted only when cached weather parses; cached pm25 alone does
				// not trigger it.
				handler.postDelayed(refreshRunnable, 150);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		new Thread(new ToolLoadThread(this)).start();
	}

	// Maps a weather description to an icon; clear and cloudy skies use night icons after 19:00
	int getWeatherIcon(String weather){
		// Checks run in order, so text containing both 晴 and 雨 gets the clear-sky icon. hour > 19
		// switches at 20: at 19:45 a clear sky gives weatherIcons[4], and at 20:00 it gives
		// weatherIcons[3].
		if(weather != null){
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			if(weather.contains("晴")){
				return hour > 19 ? weatherIcons[3] : weatherIcons[4];
			}
			if(weather.contains("雪")){
				return weatherIcons[1];
			}
			if(weather.contains("阴") || weather.contains("多云")){
				return hour > 19 ? weatherIcons[5] : weatherIcons[2];
			}
			if(weather.contains("雨")){
				return weatherIcons[0];
			}
		}
		// Null or unmatched text falls back to the sun icon at any hour.
		return weatherIcons[4];
	}
	
	public void getPm25(){
		// The key joins hour of day and day of year, for example 14_123, so a fetch happens
		// whenever either part differs from the saved key.
		String hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)+"_"+Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		Diary.out("hour = "+hour);
		if(rms.loadUser("hour") == null 
				|| !hour.equals(rms.loadUser("hour"))){
			// When a city is saved, it is URL-encoded and appended as a path segment; otherwise
			// the base address is used.
			String url = "";
			if(rms.loadUser("city") != null){
				url = "http://weather.example/weather/getpm2d5/"+URLEncoder.encode(rms.loadUser("city"));
			}else{
				url = "http://weather.example/weather/getpm2d5";
			}
			try {
				String result = dateService.getPortWeather(url);
				if(result != null){
					try {
						String json;
						// A leading U+FEFF byte-order mark is dropped before parsing.
						if(result.startsWith("\uFEFF")){
							json = result.substring(1);
						}else{
							json = result;
						}
						pm25Data = new JSONObject(json);
						rms.saveUser("pm25", pm25Data.toString());
						// The hour key is saved only after a successful parse, so a failed fetch
						// is tried again on the next call.
						rms.saveUser("hour", hour);
						handler.postDelayed(refreshRunnable, 150);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void getWeather(){
		// The key is the day of the month, for example 5. pickByHour writes the same key.
		String day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+"";
		if(rms.loadUser("day") == null || !day.equals(rms.loadUser("day"))){
			String url = "";
			if(rms.loadUser("city") != null){
				url = "http://weather.example/weather/getweather/"+URLEncoder.encode(rms.loadUser("city"));
			}else{
				url = "http://weather.example/weather/getweather";
			}
			String result = dateService.getPortWeather(url);
			if(result != null){
				try {
					// When '{' is at index 2 or later, one leading character is removed. For
					// example, x followed by U+FEFF and then '{' becomes U+FEFF then '{', and the
					// check below then strips the mark.
					if(result.indexOf("{")>1){
						result= result.substring(1);
					}
					String json;
					if(result.startsWith("\uFEFF")){
						json = result.substring(1);
					}else{
						json = result;
					}
					weatherData = new JSONObject(json);
					rms.saveUser("weather", weatherData.toString());
					rms.saveUser("day", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+"");
					// Posted with no delay, unlike the 150 ms used for cached data and PM2.5.
					handler.postDelayed(refreshRunnable, 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 
		}
	}
	
	// Picks the forecast entry for the current time of day
	JSONObject pickByHour(JSONArray array){
		// Slots: hours 8 to 14 give index 0, 15 to 20 give 1, 21 to 23 and 0 to 2 give 2, and 3 to
		// 7 give 3, which covers every hour. It returns null when the array lacks that index. It
		// also saves today's day of month under the key getWeather checks, so getWeather then
		// skips fetching for the rest of that day.
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		rms.saveUser("day", calendar.get(Calendar.DAY_OF_MONTH)+"");
		Diary.out("hour = "+hour);
		try {
			if(hour >= 8 && hour <= 14){
				return array.getJSONObject(0);
			}else if(hour > 14 && hour <= 20){
				return array.getJSONObject(1);
			}else if(hour > 20 || hour <= 2){
				return array.getJSONObject(2);
			}else if(hour > 2 && hour < 8){
				return array.getJSONObject(3);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void updata() {
		gridView.setVisibility(VISIBLE);
		gridView.setLayoutAnimation(getAnimationController());
	}

	// Calls a ConnectivityManager method with a single boolean argument by reflection
	void invokeBooleanSetter(String name, boolean enabled) {
		// getMethod finds only public methods, declared or inherited. If no method by that name
		// takes one boolean, or the call throws, the error is logged and nothing else happens.
		Class<? extends ConnectivityManager> conClass = connectivityManager.getClass();
		Class[] argClasses = {boolean.class};
		try {
			Method method = conClass.getMethod(name, argClasses);
			method.invoke(connectivityManager, enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Calls a no-argument ConnectivityManager method returning a boolean by reflection
	boolean invokeBooleanGetter(String name) {  
        // Returns false when the method is missing or the call throws.
        Class<? extends ConnectivityManager> conClass = connectivityManager.getClass();  
        Boolean result = false;  
        try {  
            Method method = conClass.getMethod(name, null);  
            result = (Boolean) method.invoke(connectivityManager, null);  
        } catch (Exception e) {  
            e.printStackTrace();
        }  
        return result;  
    }  
	
	
	protected LayoutAnimationController getAnimationController() {
		// Each grid child fades in and slides down from one own height above its place, both over
		// 400 ms. The 0.5 delay starts each next child half a duration later, which is 200 ms, in
		// adapter order.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(400);
		set.addAnimation(animation);
		animation = new TranslateAnimation(
		        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
		        0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
		        Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(400);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(
		        set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}
	
	private Runnable refreshRunnable = new WeatherRefresh(this);
	private AdapterView.OnItemClickListener itemClickListener = new ToolItemClick(this);
	private OnClickListener clickListener;

	public void updateToggles(){
		Diary.out("===update===");
		if(adapter != null){
			// Makes the grid rebind its items from the adapter.
			adapter.notifyDataSetChanged();
		}
	}
	
	public void updateweather(){
		// Returns at once, and the work runs on a new ToolUpdateThread.
		new Thread(new ToolUpdateThread(this)).start();
	}
	
}
