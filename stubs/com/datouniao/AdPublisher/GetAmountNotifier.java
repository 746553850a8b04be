// Stand-in for the offer-wall service com.datouniao.AdPublisher: plain, no server (README, "The game").
package com.datouniao.AdPublisher;

/** Answers AdPublisherConnect.GetAmount: the balance, or why it is not known. */
public interface GetAmountNotifier {
	void GetAmountResponse(String message, float num);

	void GetAmountResponseFailed(String message);
}
