// Stand-in for the offer-wall service com.datouniao.AdPublisher: plain, no server (README, "The game").
package com.datouniao.AdPublisher;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's connection to the offer wall: a balance of points the user earned there. It starts
 * at 0 and only credit (a test's own call) adds to it; GetAmount answers it and SpendAmount takes
 * points off.
 */
public class AdPublisherConnect {
	private static AdPublisherConnect instance;
	private float balance;

	public static synchronized AdPublisherConnect getAdAppConnectInstance(Context context) {
		if (instance == null) {
			instance = new AdPublisherConnect();
		}
		return instance;
	}

	public void GetAmount(GetAmountNotifier notifier) {
		notifier.GetAmountResponse("points", balance);
	}

	/** Takes the amount off the balance and answers it; a short balance answers failed. */
	public void SpendAmount(float amount, SpendNotifier notifier) {
		if (amount > balance) {
			notifier.GetSpendResponseFailed("balance " + balance + " is less than " + amount);
		} else {
			balance -= amount;
			notifier.GetSpendResponse("points", amount);
		}
	}

	/** The offer wall: the stand-in has no offers to show. */
	public void ShowAdsOffers(Context context) {
		new AlertDialog.Builder(context).setTitle("Offers").setMessage("No offers (offer-wall stand-in)")
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/** Points the user earned on the offer wall; for tests. */
	public void credit(float amount) {
		balance += amount;
	}

	/** Closes the connection; the next getAdAppConnectInstance opens a new one. */
	@Override
	public void finalize() {
		synchronized (AdPublisherConnect.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
