// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A method of a target named by its signature, e.g. "update(float,int)", with the arguments it is
 * called with; setArgument changes them for the next call.
 */
public class TargetSelector {
	private final Object target;
	private final Method method;
	private final Object[] args;

	public TargetSelector(Object target, String signature, Object[] args) {
		this.target = target;
		this.args = args;
		String name = signature.substring(0, signature.indexOf('(')).trim();
		String list = signature.substring(signature.indexOf('(') + 1, signature.indexOf(')')).trim();
		String[] types = list.isEmpty() ? new String[0] : list.split(",");
		Class<?>[] classes = new Class<?>[types.length];
		try {
			for (int i = 0; i < types.length; i++) {
				classes[i] = type(types[i].trim());
			}
			method = target.getClass().getMethod(name, classes);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no method " + signature + " in " + target.getClass(), e);
		}
	}

	private static Class<?> type(String name) throws ClassNotFoundException {
		switch (name) {
		case "float":
			return float.class;
		case "int":
			return int.class;
		case "long":
			return long.class;
		case "double":
			return double.class;
		case "boolean":
			return boolean.class;
		default:
			return Class.forName(name);
		}
	}

	public Object getTarget() {
		return target;
	}

	public void setArgument(int index, Object value) {
		args[index] = value;
	}

	/** Calls the method with the current arguments. */
	public void invoke() {
		try {
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
					: new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
