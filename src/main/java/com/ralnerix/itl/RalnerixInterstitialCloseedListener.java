package com.ralnerix.itl;

/**
 * Two close callbacks: one for automatic closing and one for a plain close.
 */
public abstract interface RalnerixInterstitialCloseedListener {

	abstract void onInterstitialAutomaticClosingCloseed();
	abstract void onInterstitialCloseed(); 
}
