/*
 * Base for offer-wall adapters plus the static entry points that drive them. loadAD looks up the
 * adapter class registered for the ration's type, builds it by reflection, stores it in the shared
 * static slot and calls load; the other static methods forward to whatever sits in that slot. A
 * ration whose type yields no adapter is deleted from the manager and loading is restarted.
 */
package com.miretec.admanager.offer.adapters;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.Offer;
import com.miretec.admanager.OfferNotifier;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class OfferAdapter {

	protected WeakReference<Offer> offerReference;
	protected Ration ration;
	/**
	 * Single static slot. Each loadAD replaces it, so ShowAd, GetPoints, SpendPoints and DestroyAd
	 * act only on the most recently loaded adapter.
	 */
	static OfferAdapter adapter;

	public OfferAdapter(Offer offer, Ration ration) {
		setParameters(offer, ration);
	}
	
	public OfferAdapter() {
	}
	
	/**
	 * Holds the offer only weakly, so subclasses must null-check offerReference.get() before use.
	 */
	public void setParameters(Offer offer, Ration ration){
		offerReference = new WeakReference<Offer>(offer);
		this.ration = ration;
	}

	private static OfferAdapter getAdapter(Offer offer, Ration ration) {
		Class<? extends OfferAdapter> adapterClass = AdRegistry.getInstance()
				.offerAdapterClassForAdType(ration.type);

		return (adapterClass != null) ? getNetworkAdapter(adapterClass,
				offer, ration) : unknownAdNetwork(ration);
	}

	private static OfferAdapter getNetworkAdapter(
			Class<? extends OfferAdapter> adapterClass,
			Offer offer, Ration ration) {
		OfferAdapter baseAdapter = null;
		try {
			// Needs a public no-argument constructor; any listed reflection failure is swallowed
			// and yields null, which loadAD treats like an unknown type.
			Constructor<? extends OfferAdapter> constructor = adapterClass.getConstructor();
			baseAdapter = constructor.newInstance();
			// Parameters are set before initAdapter, so subclasses can read offerReference and
			// ration during init.
			baseAdapter.setParameters(offer, ration);
			baseAdapter.initAdapter(offer, ration);
		} catch (SecurityException e) {} catch (NoSuchMethodException e) {} catch (InvocationTargetException e) {} catch (IllegalAccessException e) {} catch (InstantiationException e) {}
		
		return baseAdapter;
	}

	private static OfferAdapter unknownAdNetwork(Ration ration) {
		DebugLog.w("#####Unsupported ration type: " + ration.type);
		return null;
	}

	public static void loadAD(Offer offer, Ration ration) {
		// A failed lookup also stores null here, so later ShowAd, GetPoints, SpendPoints and
		// DestroyAd calls do nothing until a load succeeds.
		adapter = getAdapter(offer, ration);
		if (adapter != null) {
			DebugLog.d("#####Valid offer adapter, calling load()");
			adapter.load();
		} else {
			// Example: a ration of an unregistered type is logged by unknownAdNetwork, removed
			// through deleteInvalidOfferRation, and loadThreadedNow starts loading again.
			offer.adManager.deleteInvalidOfferRation(ration);
			offer.loadThreadedNow();
		}
	}

	public static void ShowAd() {
		if (adapter != null) {
			DebugLog.d("#####calling show() for offer");
			adapter.show();
		}
	}

	public static void GetPoints(OfferNotifier notifier) {
		if (adapter != null) {
			DebugLog.d("#####calling getPoints()");
			adapter.getPoints(notifier);
		}
	}

	public static void SpendPoints(int points, OfferNotifier notifier) {
		if (adapter != null) {
			DebugLog.d("#####calling spendPoints()");
			adapter.spendPoints(points, notifier);
		}
	}
	
	public static void DestroyAd(){
		if(adapter != null){
			DebugLog.d("#####calling destroy()");
			adapter.destroy();
		}
	}

	public abstract void initAdapter(Offer offer, Ration ration);
	public abstract void load();
	public abstract void show();
	public abstract void getPoints(final OfferNotifier notifier);
	public abstract void spendPoints(int points, final OfferNotifier notifier);
	public abstract void destroy();
}
