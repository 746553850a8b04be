// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.nodes;

/** The root of a screen's node tree; the Director shows the scene on top of its stack. */
public class Scene extends Layer {
}
