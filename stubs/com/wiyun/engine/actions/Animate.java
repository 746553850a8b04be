// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;

/**
 * Plays an Animation's frames on a sprite; it lasts the sum of the frame durations. If asked, the
 * sprite gets its own frame back at the end.
 */
public class Animate extends IntervalAction {
	private final Animation animation;
	private final boolean restoreOriginalFrame;
	private WYRect originalFrame;

	private Animate(Animation animation, boolean restoreOriginalFrame) {
		super(animation.getDuration());
		this.animation = animation;
		this.restoreOriginalFrame = restoreOriginalFrame;
	}

	public static Animate make(Animation animation) {
		return new Animate(animation, false);
	}

	public static Animate make(Animation animation, boolean restoreOriginalFrame) {
		return new Animate(animation, restoreOriginalFrame);
	}

	@Override
	protected void begin() {
		super.begin();
		originalFrame = ((Sprite) getTarget()).getTextureRect();
	}

	@Override
	protected void apply(float t) {
		WYRect frame = t >= 1 && restoreOriginalFrame ? originalFrame : animation.getFrameAt(t * getDuration());
		if (frame != null) {
			((Sprite) getTarget()).setTextureRect(frame);
		}
	}
}
