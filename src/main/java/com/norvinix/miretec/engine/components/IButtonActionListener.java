package com.norvinix.miretec.engine.components;

/**
 * 按钮事件监听器
 */
public interface IButtonActionListener {
	/**
	 * 按钮事件
	 */
	public void performAction(RButton rbutton);
}
