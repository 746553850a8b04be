/*
 * Fetches an ad as JSON from an HTTP API, shows it in a web view and reports both the request
 * result and clicks. handle checks that the config, activity, scheduler and config center are all
 * present, computes the banner size and queues an ApiRequestTask. parseAdJson fills apiAd and
 * reports failure on empty or malformed JSON. loadBanner builds bannerWebView from HTML. Clicks go
 * through openLink and reportClick, which count every click with the core but send the click event
 * to the server only once per adapter. All failure paths end in notifyRequestResult, which reaches
 * the core listener at most once.
 */
package com.ralnerix.adp.a2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralnerix.adp.RalnerixAdapter;
import com.ralnerix.av.RalnerixWebView;
import com.ralnerix.controller.RalnerixCore;
import com.ralnerix.controller.AdapterRegistry;
import com.ralnerix.controller.adsmogoconfigsource.RalnerixConfigCenter;
import com.ralnerix.itl.RalnerixConfigInterface;
import com.ralnerix.model.obj.APIAD;
import com.ralnerix.model.obj.Ration;
import com.ralnerix.util.L;
import com.ralnerix.util.RalnerixScreenCalc;
import com.ralnerix.util.Scheduler;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class APIAdapter extends RalnerixAdapter
{
	static String adUrlTemplate = "https://api.adkit.example/ad.mh?appid=%s&width=%s&height=%s&imei=%s&mac=%s&v=%s&imsi=%s&net=%s&mno=%s&manu=%s&device=%s&os=%s&screen_w=%s&screen_h=%s&la=%s&ua=%s&cell=%s&lac=%s&sd=%s&desity=%s&pkg=%s&pn=%s&androidid=%s";
	static String eventUrlTemplate = "https://api.adkit.example/Event.mh?type=%s&appid=%s&sessionid=%s";
	private static WebView probeWebView;
	/**
	 * A single thread shared by every adapter, so event reports from all instances run one at a
	 * time in the order they are queued.
	 */
	public static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

	/**
	 * Static, so the value read by the most recent handle call is shared across instances.
	 */
	static String userAgent = "";
	RalnerixConfigCenter configCenter;
	WebView bannerWebView;
	Activity activity;
	APIAD apiAd;
	RalnerixConfigInterface configInterface;
	String version = "1.0.1";
	private double density;
	private double bannerHeightPx;
	private double bannerWidthPx;
	String sessionId;
	/**
	 * Guards the server click event, which is sent once per adapter instance however many clicks
	 * are counted.
	 */
	private boolean clickSent = false;
	public APIAdapter(RalnerixConfigInterface config, Ration ration)
	{
		super(config, ration);
	}

	private static String getJsonString(JSONObject jObj, String key)
	{
		// A missing key yields an empty string and a non-string value is logged, so callers never
		// receive null.
		String value = "";
		try
		{
			if (jObj.has(key))
			{
				value = jObj.getString(key);
			}
		}
		catch (JSONException jsonEx)
		{
			jsonEx.printStackTrace();
		}
		return value;
	}

	// Opens the ad link in the in-app web view, falling back to the system browser
	static void openLink(APIAdapter adapter, Context context, String link)
	{
		AdapterRegistry.load();
		String key = adapter.toString();
		// The adapter is registered under its toString key, and that key is passed to the web view
		// activity as an extra so the activity can look the adapter up and report the click later.
		try
		{
			AdapterRegistry.getAdapters().put(key, adapter);
			Intent intent = new Intent(context, RalnerixWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", link);
			bundle.putString("sendClickSingleton", key);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
		catch (Exception ex)
		{
			// The registry entry is dropped because no web view activity will read it. The click
			// is reported here because the system browser cannot report it.
			AdapterRegistry.getAdapters().remove(key);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(link));
			context.startActivity(intent);
			adapter.reportClick();
		}
	}

	static void parseAdJson(APIAdapter adapter, String json)
	{
		if (TextUtils.isEmpty(json))
		{
			L.w("AdKit SDK", "API request Fail at json is null");
			adapter.notifyRequestResult(false, null);
		}
		else
		{
			try
			{
				JSONObject jObj = new JSONObject(json);
				// Each call replaces any earlier ad, and fields absent from the JSON default to an
				// empty string or 0.
				adapter.apiAd = new APIAD();
				adapter.apiAd.setSid(getJsonString(jObj, "sid"));
				adapter.apiAd.setAdText(getJsonString(jObj, "ad_text"));
				adapter.apiAd.setAdImg(getJsonString(jObj, "ad_img"));
				adapter.apiAd.setLinkUrl(getJsonString(jObj, "link_url"));
				adapter.apiAd.setApk(getJsonString(jObj, "apk"));
				adapter.apiAd.setAdType(getJsonInt(jObj, "ad_type"));
				adapter.apiAd.setLinkType(getJsonInt(jObj, "link_type"));
			}
			catch (JSONException jsonEx)
			{
				L.w("AdKit SDK", "API analysis json Fail :" + jsonEx);
				adapter.notifyRequestResult(false, null);
			}
		}
	}

	private void notifyRequestResult(boolean isSuccess, ViewGroup adView)
	{
		shoutdownTimer();
		// Relies on the activity cached by handle; if handle returned before setting it, nothing
		// is reported.
		if ((activity == null) || (activity.isFinishing()))
			return;
		if (adsMogoCoreListener == null)
			return;
		if (!isSuccess)
			adsMogoCoreListener.requestAdFail(adView);
		else
			adsMogoCoreListener.requestAdSuccess(adView, NETWORK_TYPE_API, (int)bannerWidthPx, (int)bannerHeightPx);
		adsMogoCoreListener = null;
	}

	static int getJsonInt(JSONObject jObj, String key)
	{
		int value = 0;
		try
		{
			if (jObj.has(key))
			{
				value = jObj.getInt(key);
			}
		}
		catch (JSONException jsonEx)
		{
			jsonEx.printStackTrace();
		}
		return value;
	}

	// Builds the banner web view from the received HTML
	static void loadBanner(APIAdapter adapter, String html)
	{
		// With no cached activity, no web view is created and bannerWebView keeps its previous
		// value.
		if (adapter.activity != null)
		{
			L.d("AdKit SDK", "Serving API type: banner");
			adapter.bannerWebView = new WebView(adapter.activity);
			adapter.bannerWebView.getSettings().setJavaScriptEnabled(true);
			adapter.bannerWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			adapter.bannerWebView.setHorizontalScrollBarEnabled(false);
			adapter.bannerWebView.setVerticalScrollBarEnabled(false);
			adapter.bannerWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			adapter.bannerWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			adapter.bannerWebView.setWebViewClient(new BannerWebViewClient(adapter, (byte) 0));
		}
	}

	public void finish()
	{
		L.d("AdKit SDK", "API Finished");
		// Clearing the listener makes any later request result a no-op.
		adsMogoCoreListener = null;
	}

	public void handle()
	{
		configInterface = (RalnerixConfigInterface)adsMogoConfigInterfaceReference.get();
		if (configInterface == null)
			return;
		WeakReference activityRef = configInterface.getActivityReference();
		if (activityRef == null)
			return;
		activity = (Activity)activityRef.get();
		if (activity == null)
			return;
		Scheduler scheduler = configInterface.getScheduler();
		if (scheduler == null)
			return;
		configCenter = configInterface.getRalnerixConfigCenter();
		if (configCenter == null)
			return;
		// Only ad type 2 is served here; any other type is reported as a failed request at once.
		if (configCenter.getAdType() != 2)
		{
			L.e("AdKit SDK", "nonsupport type");
			notifyRequestResult(false, null);
			return;
		}
		// This adapter allows 8000 ms (8 seconds) more than the standard timeout.
		startTimer(TIMEOUT_TIME + 8000);
		this.density = RalnerixScreenCalc.getDensity(activity);
		// The banner is 320 by 50 logical units, scaled to pixels by the screen density.
		this.bannerHeightPx = RalnerixScreenCalc.convertToScreenPixels(50, this.density);
		this.bannerWidthPx = RalnerixScreenCalc.convertToScreenPixels(320, this.density);
		configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
		probeWebView = new WebView(activity);
		userAgent = activity == null ? "" : probeWebView.getSettings().getUserAgentString();
		probeWebView = null;
		// If the scheduler rejects the task, the request fails immediately instead of waiting for
		// the timeout.
		if (!scheduler.schedule(new ApiRequestTask(this, this, getRation()), 0L, TimeUnit.SECONDS))
			notifyRequestResult(false, null);
	}

	public void clearCache()
	{
		if (this.bannerWebView != null)
		{
			this.bannerWebView.clearView();
			this.bannerWebView = null;
		}
	}

	public void onPageComplete()
	{
		// Finishing the page in the in-app web view counts as the click for a link opened there.
		reportClick();
	}

	public final void reportClick()
	{
		RalnerixCore core = (RalnerixCore)this.adsMogoCoreReference.get();
		// The core counts every call, while the server event below is sent only on the first call.
		if (core != null)
			core.countClick(getRation());
		if (clickSent)
			return;
		this.clickSent = true;

		// Event type "2" goes out on the shared executor with no delay, carrying the session id
		// and the current ad's sid.
		executor.schedule(new EventReportTask(this, "2", sessionId, apiAd.sid), 0L, TimeUnit.MILLISECONDS);
	}

	public Ration click()
	{
		return null;
	}

	public void requestTimeOut()
	{
		L.e("AdKit SDK", "API time out");
		// The banner view, which may be null, is handed back with the failure.
		notifyRequestResult(false, this.bannerWebView);
	}


}
