package com.ralnerix.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerix.adp.RalnerixAdapter;
import com.ralnerix.adp.RalnerixBannerCustomEventPlatformAdapter;
import com.ralnerix.av.RalnerixLayout;
import com.ralnerix.av.RalnerixWebView;
import com.ralnerix.controller.service.CountService;
import com.ralnerix.controller.listener.RalnerixCoreListener;
import com.ralnerix.controller.listener.RalnerixListener;
import com.ralnerix.model.obj.Ration;
import com.ralnerix.util.RalnerixScreenCalc;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the SDK's banner core, which picks each rotation's network from the configuration
 * and runs that network's adapter. This one takes the configuration's rations in turn, each with
 * a plain ad (PlainAd: a solid view of the banner's size naming its network, whose tap opens its
 * link in RalnerixWebView), and rotates them on the layout's scheduler every cycleTime seconds.
 */
public class RalnerixCore implements RalnerixCoreListener {

	private static final int[] COLORS = { 0xFF1565C0, 0xFF2E7D32 };

	public boolean stopped = true;
	private final RalnerixLayout layout;
	private RalnerixListener listener;
	private PlainAd requested;
	private PlainAd shown;
	private int next = 0;
	/** Only the request of the last schedule() runs. */
	private int generation = 0;

	public RalnerixCore(RalnerixLayout layout) {
		this.layout = layout;
	}

	public RalnerixListener getListener() {
		return listener;
	}

	public void setListener(RalnerixListener listener) {
		this.listener = listener;
	}

	/** Requests the first ad at once, or the next one after a cycle. */
	public void start() {
		stopped = false;
		schedule(shown == null ? 0 : cycleTime());
	}

	public void pause() {
		stopped = true;
		generation++;
	}

	/** A touch on the banner: the next rotation waits a whole cycle from now. */
	public void resume() {
		schedule(cycleTime());
	}

	public void release() {
		pause();
		listener = null;
	}

	private int cycleTime() {
		return layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime;
	}

	private void schedule(long seconds) {
		final int mine = ++generation;
		layout.getScheduler().schedule(new Runnable() {
			public void run() {
				layout.getHandler().post(new Runnable() {
					public void run() {
						if (mine == generation && !stopped) {
							requestAd();
						}
					}
				});
			}
		}, seconds, TimeUnit.SECONDS);
	}

	void requestAd() {
		if (System.currentTimeMillis() - layout.configCenter.loadedAt > 30 * 60 * 1000L) {
			layout.thirtyMinutesRefresh();
		}
		ArrayList rations = layout.configCenter.adsMogoConfigDataList.getCurConfigData()
				.getRationList();
		if (rations.isEmpty()) {
			requestAdFail(null);
			return;
		}
		int index = next++ % rations.size();
		Ration ration = (Ration) rations.get(index);
		if (listener != null) {
			listener.onRequestAd(ration.name);
		}
		requested = new PlainAd(layout, ration, COLORS[index % COLORS.length]);
		requested.setRalnerixCore(this);
		requested.setRalnerixCoreListener(this);
		requested.handle();
	}

	public void requestAdSuccess(ViewGroup adView, int type) {
		PlainAd old = shown;
		shown = requested;
		layout.pushSubView(old == null ? null : old.view, adView, adView.getMinimumWidth(),
				adView.getMinimumHeight());
		if (old != null) {
			old.clearCache();
		}
		if (listener != null) {
			listener.onReceiveAd(adView, shown.getRation().name);
		}
		schedule(cycleTime());
	}

	public void requestAdFail(ViewGroup adView) {
		if (listener != null) {
			listener.onFailedReceiveAd();
		}
		schedule(cycleTime());
	}

	/** Called off the main thread when an ad is in the layout. */
	public void countImpression(ViewGroup adView) {
		PlainAd ad = shown;
		if (ad != null && ad.view == adView) {
			CountService.count(layout.getContext(), "show", ad.getRation().name);
		}
	}

	public void countClick(Ration ration) {
		CountService.count(layout.getContext(), "click", ration.name);
	}

	/** The page a plain ad's tap opens. */
	public static String linkOf(Ration ration) {
		return "http://www.adnet.example/ad?appid=" + Uri.encode(ration.key) + "&network="
				+ Uri.encode(ration.name);
	}

	/**
	 * Opens the link in RalnerixWebView, which tells the adapter when the page has loaded.
	 */
	public static void openLink(Context context, RalnerixAdapter adapter, String link) {
		AdapterRegistry.load();
		String key = adapter.toString();
		AdapterRegistry.getAdapters().put(key, adapter);
		context.startActivity(new Intent(context, RalnerixWebView.class).putExtra("link", link)
				.putExtra("sendClickSingleton", key));
	}

	/**
	 * The plain ad of one ration: a solid view naming its network.
	 */
	static class PlainAd extends RalnerixBannerCustomEventPlatformAdapter implements
			View.OnClickListener {
		private final int color;
		ViewGroup view;

		PlainAd(RalnerixLayout layout, Ration ration, int color) {
			super(layout, ration);
			this.color = color;
		}

		@Override
		public void startRequestBannerAd() {
			Activity activity = getRalnerixActivity();
			if (activity == null) {
				return;
			}
			// the layout's size, 320x50 dp before it is laid out
			RalnerixLayout layout = (RalnerixLayout) adsMogoConfigInterfaceReference.get();
			double density = RalnerixScreenCalc.getDensity(activity);
			RelativeLayout adView = new RelativeLayout(activity);
			adView.setMinimumWidth(layout.getWidth() > 0 ? layout.getWidth()
					: (int) RalnerixScreenCalc.convertToScreenPixels(320, density));
			adView.setMinimumHeight(layout.getHeight() > 0 ? layout.getHeight()
					: (int) RalnerixScreenCalc.convertToScreenPixels(50, density));
			adView.setBackgroundColor(color);
			TextView name = new TextView(activity);
			name.setText(getRation().name);
			name.setTextColor(Color.WHITE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			adView.addView(name, params);
			adView.setOnClickListener(this);
			view = adView;
			addAdView(adView);
			notifyAdsmogoAdRequestAdSuccess();
		}

		public void onClick(View v) {
			RalnerixCore core = (RalnerixCore) getRalnerixCore().get();
			Activity activity = getRalnerixActivity();
			if (core == null || activity == null) {
				return;
			}
			if (core.listener != null) {
				core.listener.onClickAd(getRation().name);
			}
			openLink(activity, this, linkOf(getRation()));
		}

		@Override
		public void onPageComplete() {
			RalnerixCore core = (RalnerixCore) getRalnerixCore().get();
			if (core != null) {
				core.countClick(getRation());
				if (core.listener != null) {
					core.listener.onRealClickAd();
				}
			}
		}

		@Override
		public void onFinishClearCache() {
		}
	}
}
