// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A node of the scene tree. Its position is where its anchor point sits in the parent's space;
 * its children are placed in its own space, whose origin is its bottom-left corner. Children are
 * kept in z order: the last one is the front-most. The Director steps the actions of every node
 * of the running scene once a frame.
 */
public class Node extends BaseWYObject {
	private final List<Node> children = new ArrayList<>();
	private final List<Action> actions = new ArrayList<>();
	private final Set<Action> pausedActions = new HashSet<>();
	private Node parent;
	private int zOrder;
	private float x, y, width, height, rotation, scale = 1, anchorX = 0.5f, anchorY = 0.5f;
	private int alpha = 255;
	private boolean visible = true, touchEnabled, keyEnabled;
	private INodeVirtualMethods virtualMethods;

	@Override
	public Node autoRelease() {
		return this;
	}

	@Override
	public Node autoRelease(boolean release) {
		return this;
	}

	public void addChild(Node child) {
		addChild(child, 0);
	}

	public void addChild(Node child, int zOrder) {
		child.parent = this;
		child.zOrder = zOrder;
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > zOrder) {
			i--;
		}
		children.add(i, child);
		if (child.virtualMethods != null) {
			child.virtualMethods.jOnEnter();
		}
	}

	/** Takes a child out; with cleanup its actions (and those of its children) stop. */
	public void removeChild(Node child, boolean cleanup) {
		if (children.remove(child)) {
			child.parent = null;
			if (cleanup) {
				child.cleanup();
			}
			if (child.virtualMethods != null) {
				child.virtualMethods.jOnExit();
			}
		}
	}

	public void removeAllChildren(boolean cleanup) {
		for (Node child : new ArrayList<>(children)) {
			removeChild(child, cleanup);
		}
	}

	private void cleanup() {
		stopAllActions();
		for (Node child : children) {
			child.cleanup();
		}
	}

	public List<Node> getChildren() {
		return Collections.unmodifiableList(children);
	}

	public Node getParent() {
		return parent;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchorPercent(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public float getAnchorPercentX() {
		return anchorX;
	}

	public float getAnchorPercentY() {
		return anchorY;
	}

	public void setContentSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getRotation() {
		return rotation;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}

	/**
	 * In this stub the alpha is only kept and shown by toString; the engine draws the node with
	 * it.
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	/** Only what lies inside the rect is drawn; the stand-in draws nothing, so it is only kept. */
	public void setClipRect(WYRect rect, boolean worldCoordinates) {
	}

	public void setJavaVirtualMethods(INodeVirtualMethods methods) {
		virtualMethods = methods;
	}

	/** Starts the action on this node; an action that ran before starts again from its beginning. */
	public void runAction(Action action) {
		actions.remove(action);
		pausedActions.remove(action);
		actions.add(action);
		action.start(this);
	}

	/** Stops every action of this node; none of their callbacks is called any more. */
	public void stopAllActions() {
		for (Action action : new ArrayList<>(actions)) {
			action.stop();
		}
		actions.clear();
		pausedActions.clear();
	}

	/** Holds the actions running now; actions started later run. */
	public void pauseAllActions() {
		pausedActions.addAll(actions);
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	/** A touch went down on the screen; true keeps it from the nodes behind. */
	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		return false;
	}

	public void setKeyEnabled(boolean enabled) {
		keyEnabled = enabled;
	}

	public boolean isKeyEnabled() {
		return keyEnabled;
	}

	/** The back key, for a scene whose key events are on; true when it was handled. */
	protected boolean onBackButton() {
		return false;
	}

	/** One frame: this node's actions, then its own update, then its children. */
	void step(float dt) {
		for (Action action : new ArrayList<>(actions)) {
			if (action.isRunning() && !pausedActions.contains(action)) {
				action.tick(dt);
			}
		}
		for (int i = actions.size() - 1; i >= 0; i--) {
			if (!actions.get(i).isRunning()) {
				pausedActions.remove(actions.remove(i));
			}
		}
		update(dt);
		for (Node child : new ArrayList<>(children)) {
			if (child.parent == this) {
				child.step(dt);
			}
		}
	}

	/** Called once a frame while the node is in the running scene. */
	protected void update(float dt) {
	}

	/** Maps a point of this node's space to the scene's (world) space. Rotation is left out. */
	public WYPoint toWorld(float localX, float localY) {
		float px = x + (localX - anchorX * width) * scale;
		float py = y + (localY - anchorY * height) * scale;
		return parent == null ? new WYPoint(px, py) : parent.toWorld(px, py);
	}

	/** Whether a world point lies inside this node's box. */
	public boolean containsWorldPoint(WYPoint p) {
		WYPoint min = toWorld(0, 0), max = toWorld(width, height);
		return p.x >= Math.min(min.x, max.x) && p.x <= Math.max(min.x, max.x) && p.y >= Math.min(min.y, max.y)
				&& p.y <= Math.max(min.y, max.y);
	}

	/** Whether this node hangs in the tree of the given scene. */
	boolean isIn(Scene scene) {
		Node n = this;
		while (n.parent != null) {
			n = n.parent;
		}
		return n == scene;
	}

	/** Type, position and size, e.g. "Sprite at 400,240 size 64x32", then a turn or fade if any. */
	@Override
	public String toString() {
		String type = getClass().getName();
		String text = String.format(Locale.US, "%s at %.0f,%.0f size %.0fx%.0f",
				type.substring(type.lastIndexOf('.') + 1), x, y, width * scale, height * scale);
		if (rotation != 0) {
			text += String.format(Locale.US, " turned %.0f", rotation);
		}
		return alpha != 255 ? text + " alpha " + alpha : text;
	}
}
