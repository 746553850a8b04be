// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYSize;

/**
 * A row of pages as wide as the window, the first one in view. The stand-in does not scroll
 * them, so the callback is never called.
 */
public class PageControl extends Node {
	private float spacing;

	public interface IPageControlCallback {
		void onPageChanged(int index, int count);

		void onPageClicked(int index, int count);
	}

	public static PageControl make() {
		PageControl control = new PageControl();
		WYSize size = Director.getInstance().getWindowSize();
		control.setContentSize(size.width, size.height);
		control.setAnchorPercent(0, 0);
		return control;
	}

	public void setPageSpacing(float spacing) {
		this.spacing = spacing;
	}

	/** Places the page right of the ones before it, one window width plus the spacing apart. */
	public void addPage(Sprite page) {
		int index = getChildren().size();
		page.setPosition(getWidth() / 2 + index * (getWidth() + spacing), getHeight() / 2);
		addChild(page);
	}

	public void setCallback(IPageControlCallback callback) {
	}
}
