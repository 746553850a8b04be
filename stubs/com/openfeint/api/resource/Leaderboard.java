// Stand-in for the leaderboard service com.openfeint.api: plain, no server (README, "The game").
package com.openfeint.api.resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A leaderboard by id, with the scores submitted to it while the app runs. */
public class Leaderboard {
	private static final Map<String, List<Score>> scores = new HashMap<>();
	private final String id;

	public Leaderboard(String id) {
		this.id = id;
	}

	public String resourceID() {
		return id;
	}

	public List<Score> getScores() {
		synchronized (scores) {
			if (!scores.containsKey(id)) {
				scores.put(id, new ArrayList<Score>());
			}
			return scores.get(id);
		}
	}
}
