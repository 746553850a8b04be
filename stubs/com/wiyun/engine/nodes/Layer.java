// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYSize;

/** A node as big as the window, placed by its bottom-left corner. */
public class Layer extends Node {

	public Layer() {
		WYSize size = Director.getInstance().getWindowSize();
		setContentSize(size.width, size.height);
		setAnchorPercent(0, 0);
	}

	public static Layer make() {
		return new Layer();
	}
}
