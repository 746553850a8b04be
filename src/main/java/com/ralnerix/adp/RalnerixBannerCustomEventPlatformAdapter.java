/*
 * Banner adapter for custom event platforms. `handle` starts the full timeout and calls the
 * abstract `startRequestBannerAd`. The concrete subclass puts its view in the container with
 * `addAdView` and then calls `notifyAdsmogoAdRequestAdSuccess` or `notifyAdsmogoAdRequestAdFail`.
 * Every outcome, timeout included, goes through `dispatchRequestResult`, which stops the timer and
 * reports at most once to the core listener. Platform IDs come from the JSON held in `ration.key`.
 */
package com.ralnerix.adp;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnerix.itl.RalnerixConfigInterface;
import com.ralnerix.model.obj.Ration;
import com.ralnerix.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class RalnerixBannerCustomEventPlatformAdapter extends RalnerixAdapter {

    /**
     * Set only by `addAdView`; success is reported only once this is non-null.
     */
    private ViewGroup adView = null;

    public RalnerixBannerCustomEventPlatformAdapter(RalnerixConfigInterface configInterface, Ration ration) {
        super(configInterface, ration);
        L.d("AdsMOGO SDK", "RalnerixBannerCustomEventPlatform start,name:" + ration.name);
    }

    /**
     * Parses `ration.key` as JSON on each call. Any failure (null key, invalid JSON, missing
     * entry) is logged and yields "". For example, key {"APPID-1":"x"} gives "x" for `getAPPID_1`
     * and "" for `getAPPID_2`.
     */
    private String getJsonValue(String jsonKey) {
        L.d("AdsMOGO SDK", "RalnerixBannerCustomEventPlatform getAPPID");
        String result = "";
        try {
            JSONObject json = new JSONObject(getRation().key);
            result = json.getString(jsonKey);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "CustomEventPlatform getAPPID error:" + e.getMessage());
        }
        return result;
    }

    public String getAPPID_1() {
        L.d("AdsMOGO SDK", "RalnerixBannerCustomEventPlatform getAPPID_1");
        return getJsonValue("APPID-1");
    }

    public String getAPPID_2() {
        L.d("AdsMOGO SDK", "RalnerixBannerCustomEventPlatform getAPPID_2");
        return getJsonValue("APPID-2");
    }

    /**
     * Returns "" when there is no ration; used in the timeout log.
     */
    protected String getAdsPlatformName() {
        String result = "";
        if (getRation() != null) {
            result = getRation().name;
        }
        L.d("AdsMOGO SDK", "RalnerixBannerCustomEventPlatform getAdsPlatformName:" + result);
        return result;
    }

    @Override
    public void handle() {
        // The timer starts before the request, so if `startRequestBannerAd` reports synchronously,
        // dispatch cancels a timer that is already running instead of leaving a new one to fire
        // later.
        startFullTimer();
        L.d("AdsMOGO SDK", "RalnerixBannerCustomEventPlatform startRequestBannerAd");
        startRequestBannerAd();
    }

    protected void notifyAdsmogoAdRequestAdFail() {
        L.d("AdsMOGO SDK", "RalnerixBannerCustomEventPlatform notifyAdsmogoAdRequestAdFail");
        dispatchRequestResult(false);
    }

    /**
     * Order matters: call `addAdView` before this, or the success is silently dropped and the
     * timer keeps running.
     */
    protected void notifyAdsmogoAdRequestAdSuccess() {
        L.d("AdsMOGO SDK", "RalnerixBannerCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
        if (adView != null) {
            dispatchRequestResult(true);
        }
    }

    /**
     * Returns null when the config, its activity reference or the activity is missing. In those
     * cases the dispatch call only stops the timer, because the same missing activity makes it
     * return before notifying, so callers must check for null themselves.
     */
    protected Activity getRalnerixActivity() {
        L.d("AdsMOGO SDK", "RalnerixBannerCustomEventPlatform getRalnerixActivity");
        Activity activity = null;
        RalnerixConfigInterface configInterface = (RalnerixConfigInterface) this.adsMogoConfigInterfaceReference.get();
        if (configInterface == null) {
            dispatchRequestResult(false);
        } else {
            WeakReference activityReference = configInterface.getActivityReference();
            if (activityReference == null) {
                dispatchRequestResult(false);
            } else {
                activity = (Activity) activityReference.get();
                if (activity == null) {
                    dispatchRequestResult(false);
                }
            }
        }
        return activity;
    }

    @Override
    public void clearCache() {
        L.d("AdsMOGO SDK", "RalnerixBannerCustomEventPlatform onFinishClearCache");
        // Deregisters first, then runs the subclass's own cleanup.
        super.clearCache();
        onFinishClearCache();
    }

    public abstract void startRequestBannerAd();

    public abstract void onFinishClearCache();

    /**
     * Stops the timer before anything else, so even an unreported result ends the timeout. A gone
     * or finishing activity, or a null listener, means nothing is reported.
     */
    private void dispatchRequestResult(boolean isSuccess) {
        shoutdownTimer();
        // Looked up directly: getRalnerixActivity() reports failures through this method
        RalnerixConfigInterface configInterface = (RalnerixConfigInterface) adsMogoConfigInterfaceReference.get();
        WeakReference activityReference = configInterface == null ? null : configInterface.getActivityReference();
        Activity activity = activityReference == null ? null : (Activity) activityReference.get();
        if (activity == null || activity.isFinishing() || adsMogoCoreListener == null) {
            return;
        }
        if (!isSuccess) {
            // The view may still be null if the platform failed before `addAdView`.
            adsMogoCoreListener.requestAdFail(adView);
        } else {
            adsMogoCoreListener.requestAdSuccess(adView, getRation().type);
        }
        // Clearing the listener makes the first result win. For example, a timeout followed by a
        // late success reports only the failure.
        adsMogoCoreListener = null;
    }

    /**
     * Stores the view before adding it so a following success notification can report it. The view
     * is centred and wrap-content; if the config is gone, the request fails instead.
     */
    public void addAdView(ViewGroup adView) {
        L.d("AdsMOGO SDK", "RalnerixBannerCustomEventPlatform adView:" + adView);
        this.adView = adView;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        RalnerixConfigInterface configInterface = (RalnerixConfigInterface) adsMogoConfigInterfaceReference.get();
        if (configInterface == null) {
            dispatchRequestResult(false);
        } else {
            configInterface.addMogoView(adView, layoutParams);
        }
    }

    /**
     * A timeout is reported as a failed request through the same single-report path.
     */
    @Override
    public void requestTimeOut() {
        super.requestTimeOut();
        L.e("AdsMOGO SDK", "ad : " + getAdsPlatformName() + " time out");
        dispatchRequestResult(false);
    }

    @Override
    public Ration click() {
        return getRation();
    }

    /**
     * No cleanup here; subclasses release resources in `onFinishClearCache`.
     */
    @Override
    public void finish() {
    }
}
