package com.flyqumi.w;

/**
 * Stand-in for the Qumi SDK's points callbacks.
 */
public interface MiApiNotifier {
	void getUpdatePoints(int currentPoints);

	void getUpdatePoints(int currentPoints, int pointsEarned);

	void getUpdatePointsFailed(String errorMessage);
}
