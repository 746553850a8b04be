package com.ralnerix.model.obj;

/**
 * The configuration's display settings for one app id.
 */
public class Extra {
	/** Seconds between two banner rotations. */
	public int cycleTime;
	/** Transition between two ads: 0 none, 1-7, 9 and 10 an animation, 8 one of them at random. */
	public int transition;
	/** Direction of a transition: 0 or 1, 2 for 1, 3 for either at random. */
	public int transitionResult;
	/** 1 shows the banner's close button. */
	public int closeAdOn;
}
