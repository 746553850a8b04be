// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

/** A texture tiled or stretched over the node's content size; the texture is drawing only. */
public class TiledSprite extends Node {

	public static TiledSprite make(Texture2D texture) {
		TiledSprite sprite = new TiledSprite();
		sprite.setContentSize(texture.getWidth(), texture.getHeight());
		return sprite;
	}

	public void setTexture(Texture2D texture) {
	}

	public void setTileDirection(boolean horizontal, boolean vertical) {
	}

	public void setStretch(boolean stretch) {
	}
}
