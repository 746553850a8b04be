// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;
import java.util.List;

/** Frames (texture rects) each shown for its own duration; Animate plays them on a sprite. */
public class Animation extends BaseWYObject {
	private final List<WYRect> frames = new ArrayList<>();
	private final List<Float> durations = new ArrayList<>();

	public Animation(int id) {
	}

	/** Adds each rect as a frame shown for the duration. */
	public void addFrame(float duration, WYRect... rects) {
		for (WYRect rect : rects) {
			frames.add(rect);
			durations.add(duration);
		}
	}

	/** The sum of the frame durations. */
	public float getDuration() {
		float sum = 0;
		for (float d : durations) {
			sum += d;
		}
		return sum;
	}

	/** The frame shown at the given time from the start. */
	public WYRect getFrameAt(float time) {
		for (int i = 0; i < frames.size(); i++) {
			time -= durations.get(i);
			if (time < 0) {
				return frames.get(i);
			}
		}
		return frames.isEmpty() ? null : frames.get(frames.size() - 1);
	}
}
