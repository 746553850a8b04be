// Stand-in for the offer-wall service com.datouniao.AdPublisher: plain, no server (README, "The game").
package com.datouniao.AdPublisher;

/** Answers AdPublisherConnect.SpendAmount: the amount spent, or why nothing was. */
public interface SpendNotifier {
	void GetSpendResponse(String message, float num);

	void GetSpendResponseFailed(String message);
}
