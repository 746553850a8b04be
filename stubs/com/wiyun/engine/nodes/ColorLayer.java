// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor4B;

/** A layer filled with one colour (drawing only). */
public class ColorLayer extends Layer {

	/**
	 * The colour is ignored in this stub, which draws nothing; the engine's ColorLayer fills its
	 * area with it.
	 */
	public ColorLayer(WYColor4B color) {
	}
}
