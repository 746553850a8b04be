package com.miretec.admanager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miretec.admanager.banner.adapters.BannerAdapter;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.AdViewReqManager;
import com.miretec.admanager.util.AdViewUtil;
import com.miretec.admanager.util.DebugLog;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The banner view: shows one network's ad at a time through its BannerAdapter. It takes the
 * banner rations by priority and again every extra.cycleTime seconds, rolls over to the next
 * network when one fails, and stops once closed or taken off the screen. Its close button asks
 * the BannerInterface, which answers with setClosed.
 */
public class Banner extends RelativeLayout {
	/** Read when a Banner is made: a test banner waits for TestModeActivity to pick its network. */
	public static boolean isTest = false;

	public AdManager adManager;
	public Ration nextRation;
	/**
	 * Weak, so the banner does not keep the activity alive.
	 */
	public WeakReference<Activity> activityReference;
	public Handler handler;

	/**
	 * Copied from isTest at construction; later changes to isTest do not reach this banner.
	 */
	private final boolean test;
	private boolean closed = false;
	private BannerInterface adViewInterface;
	private final TextView closeButton;
	/**
	 * Two runnables, so schedule can cancel a pending rotation of either kind.
	 */
	private final Runnable rotateRunnable = new RotateRunnable(this, false);
	private final Runnable rolloverRunnable = new RotateRunnable(this, true);

	public Banner(Activity activity) {
		super(activity);
		activityReference = new WeakReference<Activity>(activity);
		adManager = AdManager.getInstance();
		handler = adManager.handler;
		test = isTest;

		closeButton = new TextView(activity);
		closeButton.setText("X");
		closeButton.setTextColor(Color.WHITE);
		closeButton.setBackgroundColor(Color.DKGRAY);
		closeButton.setGravity(Gravity.CENTER);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adViewInterface != null) {
					adViewInterface.onClosedAd();
				}
			}
		});
		// A 20 dp square: at density 1.5 that is 30 pixels. The cast drops the fraction.
		int size = (int) (20 * activity.getResources().getDisplayMetrics().density);
		LayoutParams params = new LayoutParams(size, size);
		params.addRule(ALIGN_PARENT_TOP);
		params.addRule(ALIGN_PARENT_RIGHT);
		addView(closeButton, params);

		// Runs before the first rotation, so the configuration and keys are in place when it runs.
		adManager.start(activity);
		if (!test) {
			handler.post(rotateRunnable);
		}
	}

	public void setAdViewInterface(BannerInterface adViewInterface) {
		this.adViewInterface = adViewInterface;
	}

	/** A closed banner is hidden and rotates no more. */
	public void setClosed(boolean closed) {
		this.closed = closed;
		// GONE also takes it out of the layout.
		setVisibility(closed ? GONE : VISIBLE);
	}

	/** The next rotation by priority, after extra.cycleTime seconds. */
	public void rotateThreadedDelayed() {
		schedule(rotateRunnable, adManager.extra.cycleTime);
	}

	/** The next network in rollover order, after the given seconds. */
	public void rotateThreadedPri(int seconds) {
		schedule(rolloverRunnable, seconds);
	}

	private void schedule(Runnable rotation, int seconds) {
		// At most one rotation is pending; a new one replaces either kind.
		handler.removeCallbacks(rotateRunnable);
		handler.removeCallbacks(rolloverRunnable);
		// Seconds to milliseconds as a long, e.g. 30 gives 30000.
		handler.postDelayed(rotation, seconds * 1000L);
	}

	private void rotate(boolean rollover) {
		// A closed or detached banner schedules nothing more, so the chain ends here.
		if (closed || getParent() == null) {
			return;
		}
		if (rollover) {
			nextRation = adManager.getBannerRollover();
		} else if (!test) {
			nextRation = adManager.getBannerRation();
		}
		// Every ration has been tried: the rollover goes back to the top, and the next try waits
		// one cycle.
		if (nextRation == null) {
			DebugLog.w("@@@@@No banner ration left, starting again in a cycle");
			adManager.resetBannerRollover();
			rotateThreadedDelayed();
			return;
		}
		BannerAdapter.handle(this, nextRation);
	}

	/** Reports the shown ad of nextRation to the ad server and to the BannerInterface. */
	public void reportImpression() {
		if (adViewInterface != null) {
			adViewInterface.onDisplayAd();
		}
		// nextRation must be set. Client is 0, message "hello", and 207 is sent as sdkver.
		final String url = String.format(AdViewUtil.urlImpression, adManager.keyAdView, nextRation.nid,
				nextRation.type, 0, "hello", AdManager.appVersion, adManager.mSimulator, AdManager.keyDev,
				AdViewUtil.currentSecond(), 207, AdViewUtil.configVer);
		// Network I/O stays off the main thread; each report has its own client.
		new Thread() {
			@Override
			public void run() {
				HttpClient httpClient = new DefaultHttpClient();
				try {
					httpClient.execute(new HttpGet(url));
				} catch (IOException e) {
					DebugLog.e("Caught IOException in Banner reportImpression", e);
				}
				// Also reached after an IOException, so the connections are released.
				httpClient.getConnectionManager().shutdown();
			}
		}.start();
	}

	/** Keeps the click of nextRation (AdViewReqManager) and tells the BannerInterface. */
	public void reportClick() {
		// Counted under this banner's app key and nextRation's type.
		AdViewReqManager.getInstance(getContext()).storeInfo(this, nextRation.type, "click");
		if (adViewInterface != null) {
			adViewInterface.onClickAd();
		}
	}

	/** Shows the view in place of the current ad, once the handler runs. */
	public void AddSubView(View view) {
		// Posted, so adapters may call it from any thread while the view changes on the main
		// thread.
		handler.post(new ViewAdRunnable(this, view));
	}

	/** Shows the view in place of the current ad now, under the close button. */
	public void pushSubView(View view) {
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Added last so it is drawn above the ad. It keeps the layout params it was given in the
		// constructor.
		addView(closeButton);
	}

	public static class ViewAdRunnable implements Runnable {
		/**
		 * Weak, so a pending post does not keep a removed banner alive.
		 */
		private final WeakReference<Banner> bannerReference;
		private final View view;

		public ViewAdRunnable(Banner banner, View view) {
			bannerReference = new WeakReference<Banner>(banner);
			this.view = view;
		}

		@Override
		public void run() {
			Banner banner = bannerReference.get();
			if (banner != null) {
				banner.pushSubView(view);
			}
		}
	}

	private static class RotateRunnable implements Runnable {
		/**
		 * Weak, so a pending rotation does not keep a removed banner alive.
		 */
		private final WeakReference<Banner> bannerReference;
		private final boolean rollover;

		RotateRunnable(Banner banner, boolean rollover) {
			bannerReference = new WeakReference<Banner>(banner);
			this.rollover = rollover;
		}

		@Override
		public void run() {
			Banner banner = bannerReference.get();
			if (banner != null) {
				banner.rotate(rollover);
			}
		}
	}
}
