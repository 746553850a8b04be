// Stand-in for the leaderboard service com.openfeint.api: plain, no server (README, "The game").
package com.openfeint.api.ui;

/** The service's own screens; the stand-in keeps which leaderboard was opened last. */
public class Dashboard {
	private static String openedLeaderboard;

	public static void openLeaderboard(String leaderboardId) {
		openedLeaderboard = leaderboardId;
	}

	public static String getOpenedLeaderboard() {
		return openedLeaderboard;
	}
}
