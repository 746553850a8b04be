/*
 * Provides the common base for interstitial network adapters and a static dispatcher that drives
 * them. loadAD looks up the adapter class registered for ration.type, creates it by reflection,
 * and calls setParameters and then initAdapter. It stores the new adapter in a single static slot
 * and calls its load(). ShowAd and DestroyAd forward to whatever adapter is in that slot, so they
 * act on the most recent loadAD. Subclasses report back through onSuccessed, which resets the
 * manager's interstitial rollover, and onFailed, which asks the InterstitialAd to load again.
 */
package com.miretec.admanager.interstitial.adapters;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.InterstitialAd;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class InterstitialAdAdapter {

	protected Ration ration;
	/**
	 * Held weakly, so the adapter does not keep the InterstitialAd alive; subclasses must
	 * null-check every get().
	 */
	protected WeakReference<InterstitialAd> interstitialAdReference;
	/**
	 * One adapter for the whole process: each loadAD overwrites it without calling destroy() on
	 * the previous one.
	 */
	static InterstitialAdAdapter adapter;
	
	
	public abstract void load();
	
	public abstract boolean show();
	
	public abstract void destroy();

	/**
	 * Static and overwritten by each subclass's initAdapter, so it reflects the most recently
	 * initialized network.
	 */
	public static String umengEventInterstitialAdRequestString;
	
	public InterstitialAdAdapter() {
	
	}
	
	/**
	 * The reflection path uses the no-argument constructor and calls setParameters separately.
	 */
	public InterstitialAdAdapter(InterstitialAd interstitialAd, Ration ration) {
		setParameters(interstitialAd, ration);
	}
	
	public void setParameters(InterstitialAd interstitialAd, Ration ration) {
		this.interstitialAdReference = new WeakReference<InterstitialAd>(interstitialAd);
		this.ration = ration;
	}
	
	private static InterstitialAdAdapter getAdapter(InterstitialAd interstitialAd,
			Ration ration) {
		// A null class means no adapter was registered for this type, for example because its SDK
		// class was missing.
		Class<? extends InterstitialAdAdapter> adapterClass = AdRegistry.
				getInstance().interstitialAdapterClassForAdType(ration.type);

		if (adapterClass != null) {
			// Instantiate the adapter
			return getNetworkAdapter(adapterClass, interstitialAd, ration);
		} else { // Invalid ad type
			return unknownAdNetwork(ration);
		}
	}
	
	/**
	 * Needs a public no-arg constructor. Reflection failures leave adapter null. Exceptions thrown
	 * by setParameters or initAdapter are not caught here.
	 */
	private static InterstitialAdAdapter getNetworkAdapter(
			Class<? extends InterstitialAdAdapter> adapterClass,
			InterstitialAd interstitialAd, Ration ration) {
		InterstitialAdAdapter adapter = null;

		try {
			// Grab the no-argument constructor
			Constructor<? extends InterstitialAdAdapter> constructor = adapterClass
					.getConstructor();

			// Instantiate our new adapter, pass it the target
			// parameters and return it
			adapter = constructor.newInstance();
			// setParameters must run before load(), because subclass load() and show() read
			// interstitialAdReference and ration.
			adapter.setParameters(interstitialAd, ration);
			
			adapter.initAdapter(interstitialAd, ration);
			
			return adapter;

		}
		// If anything goes wrong, return null
		catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		}

		return adapter;
	}
	
	private static InterstitialAdAdapter unknownAdNetwork(Ration ration) {
		DebugLog.w("-----Unsupported ration type: " + ration.type);
		return null;
	}
	
	public static void loadAD(InterstitialAd interstitialAd, Ration ration) {
		adapter = getAdapter(interstitialAd, ration);
    	// A null adapter covers both an unknown type and a reflection failure in
    	// getNetworkAdapter.
    	if (adapter != null) {
			DebugLog.d("-----Valid adapter, calling load()");
			adapter.load();
		} else {
			// Delete this ration as a potential ad fill candidate
			interstitialAd.adManager.deleteInvalidInterstitialRation(ration);
			// The ration is removed before reloading, so the same unusable ration is not picked
			// again.
			interstitialAd.loadThreadedNow();
		}
	}
	
	/**
	 * With no adapter yet loaded this returns false, the same as an adapter whose ad is not ready.
	 */
	public static boolean ShowAd() {
		boolean result = false;
		if (adapter != null) {
			DebugLog.d("-----Valid adapter, calling show()");
			result = adapter.show();
		} 
		return result;
	}
	
	public static void DestroyAd() {
		if (adapter != null) {
			DebugLog.d("-----calling destroy()");
			adapter.destroy();
		}
	}

	public abstract void initAdapter(InterstitialAd interstitialAd, Ration ration);

	public void onSuccessed(InterstitialAd interstitialAd, Ration ration) {
		// Called by subclasses when an ad is handed off for display.
		interstitialAd.adManager.resetInterstitialRollover();
	}

	public void onFailed(InterstitialAd interstitialAd, Ration ration) {
		// Called by subclasses on any SDK failure; they skip it when the owning InterstitialAd has
		// been collected.
		interstitialAd.loadThreadedPri(0);
	}
	
}
