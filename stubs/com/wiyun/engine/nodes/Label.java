// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.nodes;

/** One line of text; its size is estimated from the font size (half a size per character). */
public class Label extends Node {
	private String text;
	private float fontSize = 20;

	public static Label make(String text) {
		Label label = new Label();
		label.setText(text);
		return label;
	}

	public void setText(String text) {
		this.text = text;
		setContentSize(text.length() * fontSize / 2, fontSize);
	}

	public String getText() {
		return text;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
		setText(text);
	}

	@Override
	public String toString() {
		return super.toString() + " \"" + text + "\"";
	}
}
