// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.nodes;

import java.lang.reflect.InvocationTargetException;

/**
 * A button as big as its normal node (the node shown while it is pressed is drawing only). A touch
 * that goes down on it and comes up inside it calls the target's public no-argument method of the
 * given name.
 */
public class Button extends Node {
	private final Node normal;
	private final Object target;
	private final String methodName;
	private boolean pressed;

	private Button(Node normal, Node selected, Object target, String methodName) {
		this.normal = normal;
		this.target = target;
		this.methodName = methodName;
		setContentSize(normal.getWidth() * normal.getScale(), normal.getHeight() * normal.getScale());
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, Object target,
			String methodName) {
		return new Button(normal, selected, target, methodName);
	}

	public static Button make(int normalDrawableId, int selectedDrawableId, Object target, String methodName) {
		return new Button(Sprite.make(normalDrawableId), Sprite.make(selectedDrawableId), target, methodName);
	}

	void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	void click() {
		try {
			target.getClass().getMethod(methodName).invoke(target);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
					: new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no public method " + methodName + "() in " + target.getClass(), e);
		}
	}

	@Override
	public String toString() {
		return super.toString() + " -> " + methodName + (pressed ? " (pressed)" : "");
	}
}
