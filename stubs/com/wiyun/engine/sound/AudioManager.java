// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.sound;

import com.wiyun.engine.nodes.Director;

import java.io.IOException;

/** Music and sound effects from raw resources. Nothing is played; preloading checks the file. */
public class AudioManager {
	/** The background music that would be playing (its raw id), 0 for none. */
	private static int backgroundMusic;
	/** The effect played last (its raw id), 0 for none yet. */
	private static int lastEffect;

	/** Opens the sound, so that a missing one fails as it would on the device. */
	public static void preloadEffect(int rawId, int format) {
		try {
			Director.getInstance().getContext().getResources().openRawResource(rawId).close();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read sound " + rawId, e);
		}
	}

	public static void playEffect(int rawId) {
		lastEffect = rawId;
	}

	public static void playBackgroundMusic(int rawId, int format, int loops) {
		backgroundMusic = rawId;
	}

	public static void playBackgroundMusic(int rawId) {
		backgroundMusic = rawId;
	}

	public static void stopBackgroundMusic() {
		backgroundMusic = 0;
	}

	/** The raw id of the background music playing, 0 for none; for tests. */
	public static int getBackgroundMusic() {
		return backgroundMusic;
	}

	/** The raw id of the effect played last, 0 for none yet; for tests. */
	public static int getLastEffect() {
		return lastEffect;
	}
}
