// Stand-in for the leaderboard service com.openfeint.api: plain, no server (README, "The game").
package com.openfeint.api.resource;

import java.util.List;

/** A score with an optional text to show for it. */
public class Score {
	public final long score;
	public final String displayText;

	public interface SubmitToCB {
		void onSuccess(boolean newHighScore);

		void onFailure(String exceptionMessage);
	}

	public Score(long score, String displayText) {
		this.score = score;
		this.displayText = displayText;
	}

	/** Adds the score to the board and answers whether it beats every score there before. */
	public void submitTo(Leaderboard board, SubmitToCB cb) {
		List<Score> scores = board.getScores();
		boolean newHighScore = true;
		for (Score s : scores) {
			newHighScore &= score > s.score;
		}
		scores.add(this);
		cb.onSuccess(newHighScore);
	}
}
