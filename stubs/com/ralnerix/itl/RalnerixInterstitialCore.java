package com.ralnerix.itl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerix.adp.RalnerixInterstitialCustomEventPlatformAdapter;
import com.ralnerix.av.RalnerixWebView;
import com.ralnerix.controller.RalnerixCore;
import com.ralnerix.controller.listener.RalnerixCoreListener;
import com.ralnerix.controller.service.CountService;
import com.ralnerix.model.obj.Ration;
import com.ralnerix.model.obj.S2sEntity;

import java.util.ArrayList;

/**
 * Stand-in for the SDK's interstitial core, which picks a network from the configuration and
 * gets its ad ready. This one takes the first network, whose plain ad (PlainInterstitial) is ready
 * at once. It shows as a full-screen dialog, a solid view naming its network whose tap opens its
 * link in RalnerixWebView, with a close button; a video core (ad type 8) shows a plain video in
 * RalnerixWebView's video mode. After a close the next ad gets ready.
 */
public class RalnerixInterstitialCore implements RalnerixCoreListener,
		RalnerixReadyCoreListener, RalnerixInterstitialCloseedListener {

	public boolean requesting = false;
	private boolean started = false;
	private final RalnerixInterstitial interstitial;
	final RalnerixInterstitialListener listener;
	private PlainInterstitial ad;

	public RalnerixInterstitialCore(RalnerixInterstitial interstitial,
			RalnerixInterstitialListener listener) {
		this.interstitial = interstitial;
		this.listener = listener;
	}

	public RalnerixInterstitialCore(RalnerixInterstitial interstitial,
			RalnerixVideoListener listener) {
		this(interstitial, (RalnerixInterstitialListener) null);
	}

	/** True while an ad is ready to show. */
	public boolean isStarted() {
		return started;
	}

	public void startRotate() {
		ArrayList rations = interstitial.configCenter.adsMogoConfigDataList.getCurConfigData()
				.getRationList();
		if (rations.isEmpty()) {
			requestAdFail(null);
			return;
		}
		requesting = true;
		if (ad != null) {
			ad.clearCache();
		}
		Ration ration = (Ration) rations.get(0);
		if (listener != null) {
			listener.onInterstitialStartReady(ration.name);
		}
		ad = new PlainInterstitial(interstitial, ration);
		ad.setRalnerixInterstitialCore(this);
		ad.setRalnerixCoreListener(this);
		ad.setRalnerixReadyCoreListener(this);
		ad.setRalnerixInterstitialCloseedListener(this);
		ad.handle();
	}

	public void onReadyed(String adName) {
		requesting = false;
		started = true;
		if (listener != null) {
			listener.onInterstitialReadyed(adName);
		}
	}

	public void showInterstitial() {
		if (started) {
			started = false;
			ad.showInterstitialAd();
		}
	}

	/** Shows the ready video in RalnerixWebView's video mode. */
	public void showVideo() {
		Activity activity = (Activity) interstitial.activityReference.get();
		if (started && activity != null) {
			started = false;
			String sendCount = ad.toString();
			InterstitialCache.getCache().put(sendCount, ad);
			activity.startActivity(new Intent(activity, RalnerixWebView.class)
					.putExtra("isItl", true)
					.putExtra("adsMogoInterstitialSendCount", sendCount)
					.putExtra("s2s", new S2sEntity("http://video.adnet.example/plain.mp4", "", 1,
							RalnerixCore.linkOf(ad.getRation()))));
		}
	}

	/** The video pauses and resumes with its page. */
	public void pauseVideo() {
	}

	public void resumeVideo() {
	}

	public void close() {
		if (ad != null && ad.dialog != null && ad.dialog.isShowing()) {
			ad.closed();
		}
	}

	public void countClick(Ration ration) {
		Activity activity = (Activity) interstitial.activityReference.get();
		if (activity != null) {
			CountService.count(activity, "click", ration.name);
		}
		if (listener != null) {
			listener.onInterstitialClickAd(ration.name);
		}
	}

	public void requestAdSuccess(final ViewGroup adView, int type) {
		interstitial.handler.post(new Runnable() {
			public void run() {
				Activity activity = (Activity) interstitial.activityReference.get();
				if (activity != null) {
					CountService.count(activity, "show", ad.getRation().name);
				}
				if (listener != null) {
					listener.onInterstitialSucceed(ad.getRation().name);
				}
			}
		});
	}

	public void requestAdFail(ViewGroup adView) {
		interstitial.handler.post(new Runnable() {
			public void run() {
				requesting = false;
				started = false;
				if (listener != null) {
					listener.onInterstitialFailed();
				}
			}
		});
	}

	public void onInterstitialCloseed() {
		closed(false);
	}

	public void onInterstitialAutomaticClosingCloseed() {
		closed(true);
	}

	private void closed(final boolean automatic) {
		interstitial.handler.post(new Runnable() {
			public void run() {
				if (ad.dialog != null) {
					ad.dialog.dismiss();
				}
				if (listener != null) {
					listener.onInterstitialCloseAd(automatic);
				}
				startRotate();
			}
		});
	}

	/**
	 * The plain ad of one ration.
	 */
	static class PlainInterstitial extends RalnerixInterstitialCustomEventPlatformAdapter {
		Dialog dialog;

		PlainInterstitial(RalnerixInterstitial interstitial, Ration ration) {
			super(interstitial, ration);
		}

		@Override
		public void startRequestInterstitialAd() {
			notifyAdsmogoAdReadyed();
		}

		@Override
		public void startShowInterstitialAd() {
			final Activity activity = getRalnerixActivity();
			if (activity == null) {
				return;
			}
			RelativeLayout content = new RelativeLayout(activity);
			content.setBackgroundColor(0xFF6A1B9A);
			TextView name = new TextView(activity);
			name.setText(getRation().name);
			name.setTextColor(Color.WHITE);
			name.setTextSize(24);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			content.addView(name, params);
			content.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					notifyAdsmogoAdClicked();
					RalnerixCore.openLink(activity, PlainInterstitial.this,
							RalnerixCore.linkOf(getRation()));
				}
			});
			Button close = new Button(activity);
			close.setText("关闭");
			close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					RalnerixInterstitialCore core = (RalnerixInterstitialCore) getRalnerixInterstitialCore().get();
					if (core == null || core.listener == null
							|| !core.listener.onInterstitialClickCloseButtonAd()) {
						closed();
					}
				}
			});
			params = new RelativeLayout.LayoutParams(-2, -2);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			content.addView(close, params);
			dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
			dialog.setContentView(content);
			dialog.setCancelable(false);
			dialog.show();
			notifyAdsmogoAdRequestAdSuccess();
		}

		void closed() {
			notifyAdsmogoAdCloseed();
		}

		@Override
		public void onPageComplete() {
			RalnerixInterstitialCore core = (RalnerixInterstitialCore) getRalnerixInterstitialCore().get();
			if (core != null && core.listener != null) {
				core.listener.onInterstitialRealClickAd(getRation().name);
			}
		}

		@Override
		public void onInterstitialVideoSendClick() {
			notifyAdsmogoAdClicked();
		}

		@Override
		public void onInterstitialVideoEndSendResult() {
			notifyAdsmogoAdCloseed();
		}

		@Override
		public void onInterstitialVideoSendCloseed() {
			notifyAdsmogoAdCloseed();
		}

		@Override
		public void onFinishClearCache() {
		}
	}
}
