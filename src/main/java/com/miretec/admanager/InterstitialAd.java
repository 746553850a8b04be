/*
 * Keeps one shared interstitial-ad controller that picks an ad source (a Ration) from AdManager,
 * asks InterstitialAdAdapter to load, show or destroy it, and reports impressions with a URL ping.
 * Loading starts from loadAd or loadPriAd, which set ration and post handleAdLoading to
 * AdManager's handler; a missing network or an adapter failure falls back to loadPriAd. The static
 * show methods post handleAdShowing, which retries on the single-thread scheduler until its delay
 * runs out. init must be called with an activity before show does anything, and each queued task
 * holds the controller only weakly, doing nothing if it is gone.
 */
package com.miretec.admanager;

import android.app.Activity;
import android.os.Handler;

import com.miretec.admanager.interstitial.adapters.InterstitialAdAdapter;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.AdViewUtil;
import com.miretec.admanager.util.DebugLog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class InterstitialAd {
    /**
     * Created lazily by getInstance and never reset, so all callers share one ration, activity and
     * timing state.
     */
    private static InterstitialAd sInterstitial = null;
    /**
     * Replaced by init, and by show when a different activity is passed; handleAdLoading reads it
     * for the network check, so init must come first.
     */
    public WeakReference<Activity> activityReference;

    /**
     * Ad source in use; set by loadAd or loadPriAd and read by loading and impression reporting.
     */
    private Ration ration;

    /**
     * Milliseconds spent retrying the current show, grown by SHOW_AD_INTERVAL per failed attempt
     * and reset to 0 on success or timeout.
     */
    private long mElapsedTime = 0;
    private static long SHOW_DELAY = 6000;
    /**
     * Retry budget for one show request in milliseconds; show(Activity) restores SHOW_DELAY and
     * show(Activity, long) sets the caller's value.
     */
    private long mDelay = SHOW_DELAY;
    /**
     * Counts show requests that ran out of time without the ad appearing; the second one triggers
     * a switch to another ad source.
     */
    private int mDelayedTimes = 0;

    private static long SHOW_AD_INTERVAL = 500;

    /**
     * One thread, so retries, delayed reloads and pings run one at a time in scheduling order.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    public AdManager adManager;
    public Handler handler;

    private InterstitialAd() {
        adManager = AdManager.getInstance();
        // Load, show-start and destroy tasks go to AdManager's handler, which is shared with the
        // other ad types.
        handler = adManager.handler;
    }

    /**
     * Sets up the activity reference which will be used to pass into adapters
     * and initializes components
     * 
     * @param context
     *            The activity parent
     */
    public void init(Activity context) {
        activityReference = new WeakReference<Activity>(context);
        // Counters are cleared so a new activity starts with a full retry budget and no earlier
        // timeouts.
        mDelayedTimes = 0;
        mElapsedTime = 0;
    }

    public static InterstitialAd getInstance() {
        if (sInterstitial == null) {
            sInterstitial = new InterstitialAd();
        }
        return sInterstitial;
    }

    /**
     * Destroys the current interstitial ad.
     */
    public static void destroy() {
        if (sInterstitial != null) {
            // Destruction runs on the handler, after any load or show tasks already queued there.
            sInterstitial.handler.post(new DestroyRunnable(sInterstitial));
        }
    }

    /**
     * Show the current interstitial ad.
     */
    public static void show(Activity context) {
        // 如果不加此判断，当尚未进行init方法就调用show方法会出错
        if (sInterstitial != null) {
            // 尚未调用init方法，直接return出去
            if (sInterstitial.activityReference != null && context != null) {
                // Each plain show call restores the default 6000 ms budget, undoing any delay set
                // through the two-argument overload.
                sInterstitial.mDelay = SHOW_DELAY;
                Activity oldActivity = sInterstitial.activityReference.get();
                // A different activity replaces the weak reference so the adapter gets the one now
                // showing; the same activity keeps the old reference.
                if (context != oldActivity) {
                    sInterstitial.activityReference.clear();
                    sInterstitial.activityReference = null;
                    sInterstitial.activityReference = new WeakReference<Activity>(context);
                }
                // The first show attempt runs on the handler; later retries run on the scheduler.
                sInterstitial.handler.post(new ShowAdRunnable(sInterstitial));
                
                // umeng统计
                MobclickAgent.onEvent(context, InterstitialAdAdapter.umengEventInterstitialAdRequestString);
            }
        }
    }

    /**
     * Show the current interstitial ad.
     */
    public static void show(Activity context, long delay) {
        if (sInterstitial != null) {
            if (sInterstitial.activityReference != null && context != null) {
                // Same flow as show(Activity), but with the given budget: 3000 ms, for example,
                // allows six retries 500 ms apart before the attempt that sees 3000 times out.
                sInterstitial.mDelay = delay;
                Activity oldActivity = sInterstitial.activityReference.get();
                if (context != oldActivity) {
                    sInterstitial.activityReference.clear();
                    sInterstitial.activityReference = null;
                    sInterstitial.activityReference = new WeakReference<Activity>(context);
                }
                sInterstitial.handler.post(new ShowAdRunnable(sInterstitial));
                
                // umeng统计
                MobclickAgent.onEvent(context, InterstitialAdAdapter.umengEventInterstitialAdRequestString);
            }
        }
    }

    /**
     * Call the load ad method in manager to get a new ad.
     */
    public void loadAd() {
        DebugLog.i("-----Loading interstitial Ad");
        // Takes the next normal ration; with none configured nothing is loaded and ration stays
        // null.
        ration = adManager.getInterstitialRation();
        if (ration == null) {
            DebugLog.i("-----You need to set at least one interstitial ad!");
            return;
        }

        // Loading itself runs on the handler, even when this method is called from the scheduler
        // thread.
        handler.post(new HandleAdRunnable(this));
    }

    /**
     * Call the load ad method in manager to get a new ad.
     */
    public void loadPriAd() {
        DebugLog.i("-----Loading high priority interstitial Ad");
        // Reads the current ration's type first; with no ration there is no failed network to skip.
        int oldType = ration == null ? -1 : ration.type;
        // If the rollover has the same type as the source just used, a second rollover is taken so
        // that network is not retried at once, e.g. type 5 was used and rollover returns type 5
        // again, so the next one is used.
        ration = adManager.getInterstitialRollover();
        if (ration != null) {
            if (oldType == ration.type) {
                ration = adManager.getInterstitialRollover();
            }
        }
        // Posted even when ration is null; handleAdLoading then logs and stops.
        handler.post(new HandleAdRunnable(this));
    }

    /**
     * Schedules loading of a new ad on the scheduler thread.
     */
    public void loadThreadedNow() {
        // Zero delay: the load runs as soon as the scheduler thread is free, off the caller's
        // thread.
        scheduler.schedule(new LoadAdRunnable(this), 0, TimeUnit.SECONDS);
    }

    /**
     * Schedules a rollover load after the given number of seconds; handleAdShowing uses 1 second
     * after repeated show timeouts.
     */
    public void loadThreadedPri(int seconds) {
        scheduler.schedule(new LoadPriAdRunnable(this), seconds, TimeUnit.SECONDS);
    }

    /**
     * Handles calling the proper ration type's fetchAd method.
     */
    private void handleAdLoading() {
        if (ration == null) {
            DebugLog.e("-----Interstitial ration is null!");
            return;
        }
        // With no connection a rollover load is retried every 5 seconds, and each retry comes back
        // here, until the network returns.
        if (!AdManager.isConnectInternet(activityReference.get())) {
            DebugLog.e("-----Network is unavailable");
            scheduler.schedule(new LoadPriAdRunnable(this), 5, TimeUnit.SECONDS);
            return;
        }
        String rationInfo = String.format("-----Loading interstitial ad: %s", ration.name);
        DebugLog.d(rationInfo);

        // Any Throwable from the adapter, errors included, moves to the rollover source at once
        // instead of stopping.
        try {
            InterstitialAdAdapter.loadAD(this, ration);
        } catch (Throwable e) {
            DebugLog.w("-----Caught an exception in adapter:", e);
            loadPriAd();
        }
    }

    /**
     * Asks the adapter to show the ad, retrying until the delay has elapsed.
     */
    private void handleAdShowing() {
        try {
            // ShowAd reports whether an ad appeared on this attempt.
            boolean showed = InterstitialAdAdapter.ShowAd();
            if (!showed) {
                // With the default 6000 ms budget, failed attempts at 0, 500, ..., 5500 ms each
                // add 500 and reschedule, so the attempt that sees 6000 is the timeout, after
                // twelve retries; no further retry is scheduled until show is called again.
                if (mElapsedTime >= mDelay) {
                    mDelayedTimes++;
                    // Only every second timeout switches source: the first just resets the timer,
                    // the second loads a rollover ad 1 second later and restarts the count.
                    if (mDelayedTimes >= 2) {
                        DebugLog.e("-----Change interstitial Ad!");
                        loadThreadedPri(1);
                        mDelayedTimes = 0;
                    }
                    mElapsedTime = 0;
                } else {
                    mElapsedTime += SHOW_AD_INTERVAL;
                    scheduler.schedule(new ShowAdRunnable(this), SHOW_AD_INTERVAL, TimeUnit.MILLISECONDS);
                }
            } else {
                // Success clears the timer but not mDelayedTimes, so an earlier timeout still
                // counts toward the next switch.
                mElapsedTime = 0;
            }
        } catch (Throwable e) {
            // Adapter failures while showing are only logged; no retry is scheduled.
            DebugLog.w("-----Caught an exception in adapter:", e);
        }
    }

    /**
     * Handles calling the proper ration type's detroyAD method.
     */
    private void handleDestroy() {
        try {
            // Errors are logged and swallowed so a destroy never throws onto the handler thread.
            InterstitialAdAdapter.DestroyAd();
        } catch (Throwable e) {
            DebugLog.w("-----Caught an exception in adapter:", e);
        }
    }

    /**
     * Public entry for recording that the interstitial was displayed.
     */
    public void reportImpression() {
        countImpression();
    }

    private void countImpression() {
        // Nothing is reported before a ration has been loaded.
        if (ration != null) {
            // Fills AdViewUtil's impression URL template with the app key, ration id and type, app
            // and device details and the current second; the argument order must match the
            // template's placeholders.
            String urlString = String.format(AdViewUtil.urlImpression, adManager.keyAdView, ration.nid, ration.type,
                    0, "hello", AdManager.appVersion, adManager.mSimulator, AdManager.keyDev,
                    AdViewUtil.currentSecond(), 207, AdViewUtil.configVer);
            // The HTTP request runs on the scheduler thread, not the handler.
            scheduler.schedule(new PingUrlRunnable(urlString), 0, TimeUnit.SECONDS);
        }
    }

    /**
     * Sends a GET request to the given URL.
     */
    private static class PingUrlRunnable implements Runnable {
        private String url;

        public PingUrlRunnable(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // A fresh client per ping; its connection manager is shut down after the request
            // whether or not it succeeded.
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);

            try {
                // The response is not read; only network errors are logged.
                httpClient.execute(httpGet);
            } catch (ClientProtocolException e) {
                DebugLog.e("Caught ClientProtocolException in InterstitialAd PingUrlRunnable", e);
            } catch (IOException e) {
                DebugLog.e("Caught IOException in InterstitialAd PingUrlRunnable", e);
            }

            // shut down the connection manager to ensure proper clean up
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Like the other task classes below, holds the controller through a WeakReference and does
     * nothing if it has been collected.
     */
    private static class LoadAdRunnable implements Runnable {
        private WeakReference<InterstitialAd> interstitialAdReference;

        public LoadAdRunnable(InterstitialAd interstitialAd) {
            interstitialAdReference = new WeakReference<InterstitialAd>(interstitialAd);
        }

        @Override
        public void run() {
            InterstitialAd interstitialAd = interstitialAdReference.get();
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
    }

    private static class DestroyRunnable implements Runnable {
        private WeakReference<InterstitialAd> interstitialAdReference;

        public DestroyRunnable(InterstitialAd interstitialAd) {
            interstitialAdReference = new WeakReference<InterstitialAd>(interstitialAd);
        }

        @Override
        public void run() {
            InterstitialAd interstitialAd = interstitialAdReference.get();
            if (interstitialAd != null) {
                interstitialAd.handleDestroy();
            }
        }
    }

    /**
     * Runs handleAdLoading; posted by loadAd and loadPriAd.
     */
    private static class HandleAdRunnable implements Runnable {
        private WeakReference<InterstitialAd> interstitialAdReference;

        public HandleAdRunnable(InterstitialAd interstitialAd) {
            interstitialAdReference = new WeakReference<InterstitialAd>(interstitialAd);
        }

        @Override
        public void run() {
            InterstitialAd interstitialAd = interstitialAdReference.get();
            if (interstitialAd != null) {
                interstitialAd.handleAdLoading();
            }
        }
    }

    /**
     * Posted first on the handler by show, then queued on the scheduler for each retry.
     */
    private static class ShowAdRunnable implements Runnable {
        private WeakReference<InterstitialAd> interstitialAdReference;

        public ShowAdRunnable(InterstitialAd interstitialAd) {
            interstitialAdReference = new WeakReference<InterstitialAd>(interstitialAd);
        }

        @Override
        public void run() {
            InterstitialAd interstitialAd = interstitialAdReference.get();
            if (interstitialAd != null) {
                interstitialAd.handleAdShowing();
            }
        }
    }

    /**
     * Used for network-down retries and for switching sources after show timeouts.
     */
    private static class LoadPriAdRunnable implements Runnable {
        private WeakReference<InterstitialAd> interstitialAdReference;

        public LoadPriAdRunnable(InterstitialAd interstitialAd) {
            interstitialAdReference = new WeakReference<InterstitialAd>(interstitialAd);
        }

        @Override
        public void run() {
            InterstitialAd interstitialAd = interstitialAdReference.get();
            if (interstitialAd != null) {
                interstitialAd.loadPriAd();
            }
        }
    }
}
