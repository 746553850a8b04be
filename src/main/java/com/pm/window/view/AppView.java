/*
 * A RelativeLayout panel that inflates its own layout plus separate loading and error views, then
 * fetches wall and banner lists from the server as JSON. init puts up the loading view and starts
 * a WallLoader thread. loadWallList and loadBannerList post requests built from
 * BigViewActivity.pinfo and the stored uid, and keep the returned arrays in wallList and
 * bannerList. While the view is attached, a daemon Timer runs a PollTask at a period read from
 * Rms, and loadBannerList writes that period. Helper objects for clicks, refresh and loading each
 * receive this view and share its fields.
 */
package com.pm.window.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pm.window.listener.OnEndListener;
import com.pm.window.main.BigViewActivity;
import com.pm.window.tool.Diary;
import com.pm.window.tool.LoadDateService;
import com.pm.window.tool.Rms;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppView extends RelativeLayout {

	LoaderHelper worker;
	boolean isWall;
	/**
	 * Created as a daemon Timer (the true argument), so its thread does not keep the process
	 * alive.
	 */
	private Timer timer;
	private TimerTask refreshTimerTask;
	/**
	 * Starts true, so the view counts as focused until the first focus callback arrives.
	 */
	boolean hasFocus = true;
	LoadDateService dateService;
	/**
	 * Field initializers run right after super() and before the constructor body, so these helpers
	 * receive this view before context, rootLayout and the other fields are set.
	 */
	OnEndListener endListener = new EndCallback(this);
	JSONArray wallList,bannerList;
	View[] views;
	
	Runnable refreshTask = new BannerRefreshTask(this);
	Context context;
	RelativeLayout rootLayout;
	int position = 0;
	ImageView imageView;
	
	Bitmap bitmap;
	
	GridView[] gridViews;
	TextView[] textViews;
	LinearLayout linearLayout;
	
	AdapterView.OnItemClickListener itemClickListener = new AppItemClickHandler(this);
	OnClickListener clickListener = new BannerClickHandler(this);
	
	Handler handler;
	View loadingView;
	View errorView;
	
	Rms rms;
	
	public AppView(Context context) {
		super(context);
		rms = new Rms(context);
		handler = new Handler();
		this.context = context;
		// Passing this as the root attaches the inflated layout to this view, and inflate then
		// returns that root, so rootLayout is this view itself.
		rootLayout = (RelativeLayout)LayoutInflater.from(context).inflate(BigViewActivity.res.getLayoutId("juzipm_view_app"), this);
		// Inflated without a parent so that init can add it to rootLayout and remove it again.
		loadingView = LayoutInflater.from(context).inflate(BigViewActivity.res.getLayoutId("juzipm_loadview"), null);
		errorView = LayoutInflater.from(context).inflate(BigViewActivity.res.getLayoutId("juzipm_errorview"), null);
		dateService = new LoadDateService();
		worker = new LoaderHelper(this);
		refreshTimerTask = new PollTask(this);
		timer = new Timer(true);
	}

	// Requests the wall list from the server and stores it in wallList
	void loadWallList() {
		JSONObject request = new JSONObject();
		try {
			request.put("imei", BigViewActivity.pinfo.getImei());
			request.put("imsi", BigViewActivity.pinfo.getImsi());
			request.put("appid", BigViewActivity.pinfo.getAppk());
			request.put("mkt", BigViewActivity.pinfo.getMkt());
			request.put("vsdk", BigViewActivity.pinfo.getVersionSDK());
			request.put("pt", 1);
			request.put("stropt", BigViewActivity.pinfo.getStrOpt());
			// Sends uid 0 when no user id has been saved yet.
			if(rms.loadUser("uid") == null){
				request.put("uid", 0);
			}else{
				request.put("uid", rms.loadUser("uid"));
			}
			// The type field follows the flag given to init: 1 when isWall is true, otherwise 2.
			if(isWall){
				request.put("type", 1);
			}else{
				request.put("type", 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// postData returns its answer directly, so this method waits for it. A null result leaves
		// wallList unchanged.
		String result = dateService.postData("GetWallList", request.toString());
		if(result != null){
			try {
				JSONObject response = new JSONObject(result);
				// Only code "0000" updates wallList and the shared BigViewActivity.JUZI. Any other
				// code or a parse error leaves both as they were.
				if("0000".equals(response.getString("code"))){
					wallList = response.getJSONArray("wall");
					BigViewActivity.JUZI = response.getInt("juzi");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// Requests the banner list from the server, stores it in bannerList and saves the refresh interval
	void loadBannerList() {
		JSONObject request = new JSONObject();
		try {
			request.put("imei", BigViewActivity.pinfo.getImei());
			request.put("imsi", BigViewActivity.pinfo.getImsi());
			request.put("appid", BigViewActivity.pinfo.getAppk());
			request.put("mkt", BigViewActivity.pinfo.getMkt());
			request.put("vsdk", BigViewActivity.pinfo.getVersionSDK());
			request.put("pt", 1);
			request.put("stropt", BigViewActivity.pinfo.getStrOpt());
			if(rms.loadUser("uid") == null){
				request.put("uid", 0);
			}else{
				request.put("uid", rms.loadUser("uid"));
			}
			if(isWall){
				request.put("type", 1);
			}else{
				request.put("type", 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String result = dateService.postData("GetBannerList", request.toString());
		if(result != null){
			try {
				JSONObject response = new JSONObject(result);
				if("0000".equals(response.getString("code"))){
					bannerList = response.getJSONArray("banner");
					// The server gives the interval in seconds; for example, timer 30 is saved as
					// 30000 ms. The new value is used at the next attach, because a running
					// schedule keeps its period.
					rms.saveTimer(response.getInt("timer") * 1000);
					BigViewActivity.JUZI = response.getInt("juzi");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean init(boolean isWall) {
		this.isWall = isWall;
		// Removing both views first keeps a repeated init from adding loadingView twice, which
		// fails because a view can have only one parent. removeView ignores views that are not
		// children.
		rootLayout.removeView(errorView);
		rootLayout.removeView(loadingView);
		rootLayout.addView(loadingView);
		// The network work runs on a new thread, and init returns true at once, before any data
		// arrives.
		new Thread(new WallLoader(this)).start();
		return true;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The first run comes after 1000 ms, then every rms.loadTimer() ms. Timer requires this
		// period to be positive.
		timer.schedule(refreshTimerTask, 1000, rms.loadTimer());
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// cancel() ends this Timer for good; it accepts no further schedule calls, so the next
		// attach gets a new Timer and a new task.
		timer.cancel();
		timer = new Timer(true);
		refreshTimerTask = new PollTask(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Diary.out("===onWindowFocusChanged===");
		// Keeps the latest focus state; it replaces the initial true on the first callback.
		this.hasFocus = hasFocus;
	}
}
