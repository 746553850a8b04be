/*
 * Keeps one process-wide registry that maps integer ad-type codes to adapter classes, in three
 * separate tables for banner, interstitial and offer adapters. On first access the singleton is
 * built with empty tables, and then each known adapter class's static load is called with the
 * registry. The register methods fill the tables, and the three lookup methods read them. An
 * adapter whose class cannot be linked is skipped, so the tables hold only the adapters present at
 * runtime.
 */
package com.miretec.admanager;

import android.util.SparseArray;

import com.miretec.admanager.banner.adapters.AdBaiduAdapter;
import com.miretec.admanager.banner.adapters.BannerAdapter;
import com.miretec.admanager.banner.adapters.EasouAdapter;
import com.miretec.admanager.banner.adapters.EvvatecAdapter;
import com.miretec.admanager.banner.adapters.MogoAdapter;
import com.miretec.admanager.banner.adapters.QQAdapter;
import com.miretec.admanager.banner.adapters.Sy4399Adapter;
import com.miretec.admanager.interstitial.adapters.BaiduAdapter;
import com.miretec.admanager.interstitial.adapters.InterstitialAdAdapter;
import com.miretec.admanager.interstitial.adapters.MixAdapter;
import com.miretec.admanager.interstitial.adapters.QumiAdapter;
import com.miretec.admanager.interstitial.adapters.ZhixunAdapter;
import com.miretec.admanager.offer.adapters.OfferAdapter;

public class AdRegistry {

    /**
     * Assigned only inside getInstance.
     */
    private static AdRegistry mInstance = null;

    /**
     * Banner adapter classes keyed by ad-type code; the interstitial and offer tables below follow
     * the same scheme.
     */
    private SparseArray<Class<? extends BannerAdapter>> mBannerAdapterSparseArray = null;

    private SparseArray<Class<? extends InterstitialAdAdapter>> mInterstitialAdapterSparseArray = null;

    private SparseArray<Class<? extends OfferAdapter>> mOfferAdapterSparseArray = null;

    private AdRegistry() {
        mBannerAdapterSparseArray = new SparseArray<>();
        mInterstitialAdapterSparseArray = new SparseArray<>();
        mOfferAdapterSparseArray = new SparseArray<>();
    }

    /**
     * The constructor creates the three tables before loadAdapters runs, so any register call made
     * during loading has a table to write into. mInstance is assigned before loading starts, so a
     * getInstance call made from inside an adapter's load returns this partly filled registry
     * instead of building a second one.
     */
    public static AdRegistry getInstance() {
        if (mInstance == null) {
            mInstance = new AdRegistry();
            mInstance.loadAdapters();
        }
        return mInstance;
    }

    /**
     * Each kind is loaded in turn, and a failure in one adapter's block does not stop the adapters
     * after it.
     */
    private void loadAdapters() {
        loadBannerAdapters();
        loadInterstitialAdapters();
        loadOfferAdapters();
    }

    private void loadBannerAdapters() {
        // Error is caught rather than Exception because a missing adapter class or SDK shows up as
        // a linkage Error such as NoClassDefFoundError. Catching it lets the remaining adapters
        // still register. An Exception thrown by a load call is not caught and leaves getInstance.
        try {
            AdBaiduAdapter.load(this);
        } catch (Error e) {
            // AdBaiduAdapter not available
        }
        try {
            EasouAdapter.load(this);
        } catch (Error e) {
            // EasouAdapter not available
        }
        try {
            EvvatecAdapter.load(this);
        } catch (Error e) {
            // EvvatecAdapter not available
        }
        try {
            MogoAdapter.load(this);
        } catch (Error e) {
            // MogoAdapter not available
        }
        try {
            QQAdapter.load(this);
        } catch (Error e) {
            // QQAdapter not available
        }
        try {
            Sy4399Adapter.load(this);
        } catch (Error e) {
            // Sy4399Adapter not available
        }
    }

    private void loadInterstitialAdapters() {
        try {
            BaiduAdapter.load(this);
        } catch (Error e) {
            // BaiduAdapter not available
        }
        try {
            // This is fully qualified because the simple names EasouAdapter, EvvatecAdapter,
            // MogoAdapter and Sy4399Adapter already refer to the imported banner
            // classes.
            com.miretec.admanager.interstitial.adapters.EasouAdapter.load(this);
        } catch (Error e) {
            // com.miretec.admanager.interstitial.adapters.EasouAdapter not available
        }
        try {
            com.miretec.admanager.interstitial.adapters.EvvatecAdapter.load(this);
        } catch (Error e) {
            // com.miretec.admanager.interstitial.adapters.EvvatecAdapter not available
        }
        try {
            MixAdapter.load(this);
        } catch (Error e) {
            // MixAdapter not available
        }
        try {
            // This adapter is not imported, so only its fully qualified name refers to it.
            com.miretec.admanager.interstitial.adapters.JallaTixAdapter.load(this);
        } catch (Error e) {
            // com.miretec.admanager.interstitial.adapters.JallaTixAdapter not available
        }
        try {
            com.miretec.admanager.interstitial.adapters.MogoAdapter.load(this);
        } catch (Error e) {
            // com.miretec.admanager.interstitial.adapters.MogoAdapter not available
        }
        try {
            QumiAdapter.load(this);
        } catch (Error e) {
            // QumiAdapter not available
        }
        try {
            com.miretec.admanager.interstitial.adapters.Sy4399Adapter.load(this);
        } catch (Error e) {
            // com.miretec.admanager.interstitial.adapters.Sy4399Adapter not available
        }
        try {
            ZhixunAdapter.load(this);
        } catch (Error e) {
            // ZhixunAdapter not available
        }
    }

    /**
     * These are fully qualified because the simple names QumiAdapter and Sy4399Adapter already
     * refer to the imported interstitial and banner classes.
     */
    private void loadOfferAdapters() {
        try {
            com.miretec.admanager.offer.adapters.QumiAdapter.load(this);
        } catch (Error e) {
            // Offer.QumiAdapter not available
        }
        try {
            com.miretec.admanager.offer.adapters.Sy4399Adapter.load(this);
        } catch (Error e) {
            // Offer.Sy4399Adapter not available
        }
    }

    /**
     * SparseArray.put replaces any class already stored under the same code, so the adapter
     * registered last for a code wins. A null adType throws NullPointerException when it is
     * unboxed.
     */
    public void registerClass(Integer adType, Class<? extends BannerAdapter> adapterClass) {
        mBannerAdapterSparseArray.put(adType, adapterClass);
    }

    public void registerInterstitialClass(Integer adType, Class<? extends InterstitialAdAdapter> adapterClass) {
        mInterstitialAdapterSparseArray.put(adType, adapterClass);
    }

    public void registerOfferClass(Integer adType, Class<? extends OfferAdapter> adapterClass) {
        mOfferAdapterSparseArray.put(adType, adapterClass);
    }

    /**
     * Returns null for any code with no registered class, for example when that adapter's load
     * failed. Callers must check for null before instantiating the class.
     */
    public Class<? extends BannerAdapter> bannerAdapterClassForAdType(Integer adType) {
        return mBannerAdapterSparseArray.get(adType);
    }

    public Class<? extends InterstitialAdAdapter> interstitialAdapterClassForAdType(Integer adType) {
        return mInterstitialAdapterSparseArray.get(adType);
    }

    public Class<? extends OfferAdapter> offerAdapterClassForAdType(Integer adType) {
        return mOfferAdapterSparseArray.get(adType);
    }

}
