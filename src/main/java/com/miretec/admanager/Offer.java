/*
 * Keeps one shared offer-wall controller that picks an offer ad source (a Ration) from AdManager
 * and forwards show, destroy, point queries and point spending to OfferAdapter. Loading runs on
 * AdManager's handler and falls back to the rollover source when the network is down or the
 * adapter fails; the single-thread scheduler handles delayed and off-thread loads. saveWall
 * records in SharedPreferences which source paid gold, and the next loadAd prefers that source.
 * init must run first, since it sets both the activity reference and the preferences that loadAd
 * and saveWall read.
 */
package com.miretec.admanager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.offer.adapters.OfferAdapter;
import com.miretec.admanager.util.DebugLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Offer {
    /**
     * Preferences file that keeps the saved offer type between runs.
     */
    public static final String PREFS_NAME = "com.miretec.admanager";

    /**
     * Key under which saveWall stores the ration type; loadAd reads it back with 0 as the default.
     */
    public static final String SAVED_OFFER_TYPE_TAG = "offer_type";
    
    private static Offer sOffer = null;
    public WeakReference<Activity> activityReference;

    private Ration ration;

    /**
     * One thread for delayed retries and off-thread loads.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    public AdManager adManager;
    public Handler handler;
    /**
     * Opened by init and null until then.
     */
    private SharedPreferences gamePrefs;

    private Offer() {
        adManager = AdManager.getInstance();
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

        // Load the pref's file
        gamePrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Offer getInstance() {
        if (sOffer == null) {
            sOffer = new Offer();
        }
        return sOffer;
    }

    /**
     * Destroys the current offer ad.
     */
    public static void destroy() {
        if (sOffer != null) {
            // Destroy runs on the handler after any work already queued there.
            sOffer.handler.post(new DestroyRunnable(sOffer));
        }
    }

    /**
     * Show the current offer ad.
     */
    public void show(Activity context) {
        if (handler != null) {
            // The stored activity is replaced only when a different one is passed, then the show
            // is posted to the handler.
            Activity oldActivity = sOffer.activityReference.get();
            if (context != oldActivity) {
                sOffer.activityReference.clear();
                sOffer.activityReference = null;
                sOffer.activityReference = new WeakReference<Activity>(context);
            }
            handler.post(new ShowAdRunnable(this));
        }
    }

    public void getPoints(OfferNotifier notifier) {
        if (handler != null) {
            // The notifier is passed to OfferAdapter.GetPoints on the handler thread.
            handler.post(new GetPointsRunnable(this, notifier));
        }
    }

    public void spendPoints(int points, OfferNotifier notifier) {
        if (handler != null) {
            // The amount and notifier travel in the task and reach OfferAdapter.SpendPoints on the
            // handler.
            handler.post(new SpendPointsRunnable(this, points, notifier));
        }
    }

    public void saveWall() {
        getPoints(new OfferNotifier() {
            
            @Override
            public void onSpendGold() {
            }
            
            @Override
            public void onReceivedGold(int gold) {
                // Nothing is saved before a ration has been loaded.
                if (ration != null) {
                    int type = 0;
                    // A source that paid gold is remembered by its type, and zero or negative gold
                    // stores 0: 20 gold with ration type 3 saves 3, 0 gold saves 0.
                    if (gold > 0) {
                        type = ration.type;
                    }
                    DebugLog.i("#####saveWall, gold: " + gold + "--type: " + type);
                    SharedPreferences.Editor editor = gamePrefs.edit();
                    editor.putInt(SAVED_OFFER_TYPE_TAG, type);
                    // commit writes synchronously, so the type is stored before the callback
                    // returns.
                    editor.commit();
                }
            }
        });
    }

    /**
     * Call the load ad method in manager to get a new ad
     */
    public void loadAd() {
        DebugLog.i("#####Loading offer Ad");
        // Cleared first so a failed lookup falls through to the default source instead of keeping
        // the old one.
        ration = null;
        Activity activity = activityReference.get();
        // The saved type is used only while the activity is still alive; otherwise the default
        // source is used.
        if (activity != null) {
            int type = gamePrefs.getInt(SAVED_OFFER_TYPE_TAG, 0);
            DebugLog.i("#####saved Offer type: " + type);
            // With the default 0 this asks for a type-0 source; a null result leads to
            // getOfferRation below.
            ration = adManager.getOfferRationByType(type);
        }
        
        if (ration == null) {
            ration = adManager.getOfferRation();
        }

        // Posted even if ration is still null; handleAdLoading then logs and stops.
        handler.post(new HandleAdRunnable(this));
    }

    private void loadPriAd() {
        DebugLog.i("#####Loading high priority offer Ad");
        // Takes the next rollover source as returned, with no check against the type just tried.
        ration = adManager.getOfferRollover();
        handler.post(new HandleAdRunnable(this));
    }

    /**
     * Schedules loading of a new ad on the scheduler thread.
     */
    public void loadThreadedNow() {
        // Runs loadAd on the scheduler thread as soon as it is free.
        scheduler.schedule(new LoadAdRunnable(this), 0, TimeUnit.SECONDS);
    }

    /**
     * Handles calling the proper ration type's fetchAd method.
     */
    private void handleAdLoading() {
        if (ration == null) {
            DebugLog.e("#####Offer ration is null!");
            return;
        }
        // With no connection a rollover load is retried every 5 seconds until the network returns.
        if (!AdManager.isConnectInternet(activityReference.get())) {
            scheduler.schedule(new LoadPriAdRunnable(this), 5, TimeUnit.SECONDS);
            return;
        }
        String rationInfo = String.format("#####Loading offer ad: %s", ration.name);
        DebugLog.d(rationInfo);
        // Any Throwable from the adapter switches to the rollover source at once.
        try {
            OfferAdapter.loadAD(this, ration);
        } catch (Throwable e) {
            DebugLog.w("#####Caught an exception in adapter:", e);
            loadPriAd();
        }
    }

    /**
     * Asks the adapter to show the offer ad.
     */
    private void handleAdShowing() {
        try {
            // Failures while showing are only logged; no reload follows.
            OfferAdapter.ShowAd();
        } catch (Throwable e) {
            DebugLog.w("#####Caught an exception in adapter:", e);
        }
    }

    /**
     * Handles calling the proper ration type's detroyAD method.
     */
    private void handleDestroy() {
        try {
            OfferAdapter.DestroyAd();
        } catch (Throwable e) {
            DebugLog.w("#####Caught an exception in adapter:", e);
        }
    }

    private void handleGetPoints(OfferNotifier notifier) {
        try {
            // Errors are swallowed, so if GetPoints throws the notifier may get no call at all.
            OfferAdapter.GetPoints(notifier);
        } catch (Throwable e) {
            DebugLog.w("#####Caught an exception in adapter:", e);
        }
    }

    private void handleSpendPoints(int points, OfferNotifier notifier) {
        try {
            OfferAdapter.SpendPoints(points, notifier);
        } catch (Throwable e) {
            DebugLog.w("#####Caught an exception in adapter:", e);
        }
    }

    /**
     * This and the tasks below hold the Offer weakly and skip their work if it has been collected.
     */
    private static class LoadAdRunnable implements Runnable {
        private WeakReference<Offer> offerReference;

        public LoadAdRunnable(Offer offer) {
            offerReference = new WeakReference<Offer>(offer);
        }

        @Override
        public void run() {
            Offer offer = offerReference.get();
            if (offer != null) {
                offer.loadAd();
            }
        }
    }

    private static class DestroyRunnable implements Runnable {
        private WeakReference<Offer> offerReference;

        public DestroyRunnable(Offer offer) {
            offerReference = new WeakReference<Offer>(offer);
        }

        @Override
        public void run() {
            Offer offer = offerReference.get();
            if (offer != null) {
                offer.handleDestroy();
            }
        }
    }

    private static class HandleAdRunnable implements Runnable {
        private WeakReference<Offer> offerReference;

        public HandleAdRunnable(Offer offer) {
            offerReference = new WeakReference<Offer>(offer);
        }

        @Override
        public void run() {
            Offer offer = offerReference.get();
            if (offer != null) {
                offer.handleAdLoading();
            }
        }
    }

    private static class ShowAdRunnable implements Runnable {
        private WeakReference<Offer> offerReference;

        public ShowAdRunnable(Offer offer) {
            offerReference = new WeakReference<Offer>(offer);
        }

        @Override
        public void run() {
            Offer offer = offerReference.get();
            if (offer != null) {
                offer.handleAdShowing();
            }
        }
    }

    /**
     * Scheduled 5 seconds ahead when the network is down, and run after adapter failures through
     * loadPriAd.
     */
    private static class LoadPriAdRunnable implements Runnable {
        private WeakReference<Offer> offerReference;

        public LoadPriAdRunnable(Offer offer) {
            offerReference = new WeakReference<Offer>(offer);
        }

        @Override
        public void run() {
            Offer offer = offerReference.get();
            if (offer != null) {
                offer.loadPriAd();
            }
        }
    }

    private static class GetPointsRunnable implements Runnable {
        private WeakReference<Offer> offerReference;
        /**
         * Held strongly until the task runs, so the callback survives even if the caller drops it.
         */
        private OfferNotifier notifier;

        public GetPointsRunnable(Offer offer, OfferNotifier notifier) {
            offerReference = new WeakReference<Offer>(offer);
            this.notifier = notifier;
        }

        @Override
        public void run() {
            Offer offer = offerReference.get();
            if (offer != null) {
                offer.handleGetPoints(notifier);
            }
        }
    }

    private static class SpendPointsRunnable implements Runnable {
        private WeakReference<Offer> offerReference;
        /**
         * Captured when the task is posted, so later calls cannot change the amount spent.
         */
        private int points;
        private OfferNotifier notifier;

        public SpendPointsRunnable(Offer offer, int points, OfferNotifier notifier) {
            offerReference = new WeakReference<Offer>(offer);
            this.points = points;
            this.notifier = notifier;
        }

        @Override
        public void run() {
            Offer offer = offerReference.get();
            if (offer != null) {
                offer.handleSpendPoints(points, notifier);
            }
        }
    }
}
