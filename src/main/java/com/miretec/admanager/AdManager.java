package com.miretec.admanager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.miretec.admanager.obj.Extra;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the configuration that Banner, InterstitialAd and Offer share: the rations of each kind
 * in priority order, read from the file CONFIG beside this class. The first ration of a kind is
 * the choice; after it the rollover walks down the list, and a reset starts it at the top again.
 * Its handler runs on the main thread.
 */
public class AdManager {
	/**
	 * getResourceAsStream resolves this name against this class's package, so the file sits under
	 * com/miretec/admanager.
	 */
	public static final String CONFIG = "rations.txt";

	private static AdManager instance;

	/**
	 * Main looper: what Banner posts here, rotations and view changes, runs on the UI thread.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());

	/** The app's key on the ad server. */
	public String keyAdView;
	/** 1 in AdTargeting.RunMode.TEST, else 0. */
	public int mSimulator;
	public Extra extra = new Extra();
	public static String appVersion;
	/** The device's key (its Android id). */
	public static String keyDev;

	private Rations banner, interstitial, offer;
	private boolean sy4399Init = false;
	private boolean qumiInit = false;

	private AdManager() {
		load();
	}

	/**
	 * Synchronized so two threads cannot make two instances; the first call reads the file.
	 */
	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	/**
	 * Called by the first Banner and every later one: reads the configuration again in
	 * UpdateMode.EVERYTIME, takes the run mode and the app's version and device key, and starts
	 * the interstitial and the offer wall with this activity the first time.
	 */
	void start(Activity activity) {
		// In DEFAULT the rations stay as first read, with their deletions and rollover place.
		if (AdTargeting.getUpdateMode() == AdTargeting.UpdateMode.EVERYTIME) {
			load();
		}
		mSimulator = AdTargeting.getRunMode() == AdTargeting.RunMode.TEST ? 1 : 0;
		try {
			appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.w("No package info", e);
		}
		keyDev = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Skipped once activityReference is set, so each is started only once.
		if (InterstitialAd.getInstance().activityReference == null) {
			InterstitialAd.getInstance().init(activity);
			InterstitialAd.getInstance().loadAd();
		}
		if (Offer.getInstance().activityReference == null) {
			Offer.getInstance().init(activity);
			Offer.getInstance().loadAd();
		}
	}

	/**
	 * Lines of the file: "key <app key>", "cycle <seconds>", and "<kind> <type> <name> <key>
	 * <key2> <key3> <nid>" with kind banner, interstitial or offer ("-" is an empty key).
	 */
	private void load() {
		// Filled in locals and assigned only at the end, so the old rations stay in use while the
		// file is parsed. After an IOException, what was read before it still replaces them.
		Rations banner = new Rations(), interstitial = new Rations(), offer = new Rations();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					AdManager.class.getResourceAsStream(CONFIG), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				// A "key" or "cycle" line must carry a value after the word.
				String[] f = line.trim().split("\\s+");
				if (f[0].equals("key")) {
					keyAdView = f[1];
				} else if (f[0].equals("cycle")) {
					// Seconds, e.g. "cycle 45" rotates the banner every 45 s. It must be an
					// integer.
					extra.cycleTime = Integer.parseInt(f[1]);
				} else if (f.length == 7 && !f[0].startsWith("#")) {
					Ration ration = new Ration();
					ration.type = Integer.parseInt(f[1]);
					ration.name = f[2];
					// "-" keeps the place of an empty key, since splitting on whitespace yields no
					// empty field in the middle.
					ration.key = f[3].equals("-") ? "" : f[3];
					ration.key2 = f[4].equals("-") ? "" : f[4];
					ration.key3 = f[5].equals("-") ? "" : f[5];
					ration.nid = f[6];
					(f[0].equals("banner") ? banner : f[0].equals("interstitial") ? interstitial : offer).list.add(ration);
				}
			}
			in.close();
		} catch (IOException e) {
			DebugLog.e("Cannot read " + CONFIG, e);
		}
		this.banner = banner;
		this.interstitial = interstitial;
		this.offer = offer;
	}

	public static boolean isConnectInternet(Context context) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public List<Ration> getBannerRationList() {
		return banner.list;
	}

	public Ration getBannerRation() {
		return banner.first();
	}

	public Ration getBannerRollover() {
		return banner.next();
	}

	/**
	 * The next rollover starts at index 0, the top choice again.
	 */
	public void resetBannerRollover() {
		banner.rollover = 0;
	}

	public void deleteInvalidBannerRation(Ration ration) {
		banner.delete(ration);
	}

	public List<Ration> getInterstitialRationList() {
		return interstitial.list;
	}

	public Ration getInterstitialRation() {
		return interstitial.first();
	}

	public Ration getInterstitialRollover() {
		return interstitial.next();
	}

	public void resetInterstitialRollover() {
		interstitial.rollover = 0;
	}

	public void deleteInvalidInterstitialRation(Ration ration) {
		interstitial.delete(ration);
	}

	public List<Ration> getOfferRationList() {
		return offer.list;
	}

	public Ration getOfferRation() {
		return offer.first();
	}

	/**
	 * The first offer ration of that type in list order, or null.
	 */
	public Ration getOfferRationByType(int type) {
		for (Ration ration : offer.list) {
			if (ration.type == type) {
				return ration;
			}
		}
		return null;
	}

	public Ration getOfferRollover() {
		return offer.next();
	}

	public void deleteInvalidOfferRation(Ration ration) {
		offer.delete(ration);
	}

	public boolean get4399Init() {
		return sy4399Init;
	}

	/**
	 * Only a flag; nothing here initialises a network.
	 */
	public void set4399Init(boolean init) {
		sy4399Init = init;
	}

	public boolean getQumiInit() {
		return qumiInit;
	}

	public void setQumiInit(boolean init) {
		qumiInit = init;
	}

	/**
	 * One kind's rations in priority order, and the place of the next rollover: the one after the
	 * choice, or the top after a reset.
	 */
	private static class Rations {
		final List<Ration> list = new ArrayList<Ration>();
		int rollover = 0;

		synchronized Ration first() {
			// The next rollover takes the one after the choice, even when the list is empty.
			rollover = 1;
			return list.isEmpty() ? null : list.get(0);
		}

		synchronized Ration next() {
			// Null once past the end. With three rations, first() then next() gives indexes 1, 2,
			// then null.
			return rollover < list.size() ? list.get(rollover++) : null;
		}

		synchronized void delete(Ration ration) {
			int i = list.indexOf(ration);
			if (i >= 0) {
				list.remove(i);
				// Removing an item before the rollover shifts the rest down, so it moves back to
				// point at the same ration. With rollover 2, deleting index 0 moves that ration to
				// 1. Deleting at the rollover itself brings the next one into its place.
				if (i < rollover) {
					rollover--;
				}
			}
		}
	}
}
