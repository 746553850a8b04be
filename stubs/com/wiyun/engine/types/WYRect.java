// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.types;

public class WYRect {
	private final float x, y, width, height;

	private WYRect(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public static WYRect make(float x, float y, float width, float height) {
		return new WYRect(x, y, width, height);
	}

	public float minX() {
		return x;
	}

	public float maxX() {
		return x + width;
	}

	public float minY() {
		return y;
	}

	public float maxY() {
		return y + height;
	}

	public boolean containsPoint(WYPoint p) {
		return p.x >= minX() && p.x <= maxX() && p.y >= minY() && p.y <= maxY();
	}
}
