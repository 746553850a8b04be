package com.jallatix.android;

/**
 * Stand-in for the jallatix ad SDK's ad sizes (dp).
 */
public class JallaTixAdSize {
	public enum Poster {
		Size_300X250(300, 250);

		final int width;
		final int height;

		Poster(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}
}
