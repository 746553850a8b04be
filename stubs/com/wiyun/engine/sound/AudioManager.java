// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.sound;

import com.wiyun.engine.nodes.Director;

import java.io.IOException;

/**
 * Music and sound effects from raw resources. Nothing is played; preloading checks the file, and
 * the music playing and the last effect are kept, so that what the game plays can be seen.
 */
public class AudioManager {
	private static int music, effect;

	/** Opens the sound, so that a missing one fails as it would on the device. */
	public static void preloadEffect(int rawId, int format) {
		try {
			Director.getInstance().getContext().getResources().openRawResource(rawId).close();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read sound " + rawId, e);
		}
	}

	public static void playEffect(int rawId) {
		effect = rawId;
	}

	public static void playBackgroundMusic(int rawId, int format, int loops) {
		music = rawId;
	}

	public static void playBackgroundMusic(int rawId) {
		music = rawId;
	}

	public static void stopBackgroundMusic() {
		music = 0;
	}

	/** The music playing now, 0 for none. */
	public static int getBackgroundMusic() {
		return music;
	}

	/** The effect played last, 0 for none yet. */
	public static int getLastEffect() {
		return effect;
	}
}
