// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

/** Shows a rect of a texture; its size is the rect's. */
public class Sprite extends Node {
	private WYRect textureRect;

	/** The whole texture. */
	public Sprite(Texture2D texture) {
		this(texture, WYRect.make(0, 0, texture.getWidth(), texture.getHeight()));
	}

	public Sprite(Texture2D texture, WYRect rect) {
		setTextureRect(rect);
	}

	public static Sprite make(Texture2D texture) {
		return new Sprite(texture);
	}

	public static Sprite make(Texture2D texture, WYRect rect) {
		return new Sprite(texture, rect);
	}

	/** The whole image of a drawable resource. */
	public static Sprite make(int drawableId) {
		return new Sprite(Texture2D.makePNG(drawableId));
	}

	public WYRect getTextureRect() {
		return textureRect;
	}

	public void setTextureRect(WYRect rect) {
		textureRect = rect;
		setContentSize(rect.maxX() - rect.minX(), rect.maxY() - rect.minY());
	}
}
