// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYSize;

import java.util.List;

/**
 * A row of pages as wide as the window, the first one in view. A drag of a quarter of the width
 * turns to the next or the previous page and tells the callback.
 */
public class PageControl extends Node {
	private float spacing, downX;
	private int current;
	private boolean turned;
	private IPageControlCallback callback;

	public interface IPageControlCallback {
		void onPageChanged(int index, int count);

		/**
		 * This stub never calls onPageClicked; WiEngine reports a tap on a page through it.
		 */
		void onPageClicked(int index, int count);
	}

	public static PageControl make() {
		PageControl control = new PageControl();
		WYSize size = Director.getInstance().getWindowSize();
		control.setContentSize(size.width, size.height);
		control.setAnchorPercent(0, 0);
		control.setTouchEnabled(true);
		return control;
	}

	public void setPageSpacing(float spacing) {
		this.spacing = spacing;
	}

	/** Places the page right of the ones before it, one window width plus the spacing apart. */
	public void addPage(Sprite page) {
		addChild(page);
		place();
	}

	public void setCallback(IPageControlCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		downX = Director.getInstance().convertToGL(event.getX(), event.getY()).x;
		turned = false;
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		float dx = Director.getInstance().convertToGL(event.getX(), event.getY()).x - downX;
		int count = getChildren().size();
		int page = Math.max(0, Math.min(count - 1, current + (dx < 0 ? 1 : -1)));
		if (!turned && Math.abs(dx) > getWidth() / 4 && page != current) {
			turned = true;
			current = page;
			place();
			if (callback != null) {
				callback.onPageChanged(current, count);
			}
		}
		return true;
	}

	/** The page in view in the middle, the others beside it one window width plus the spacing apart. */
	private void place() {
		List<Node> pages = getChildren();
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).setPosition(getWidth() / 2 + (i - current) * (getWidth() + spacing), getHeight() / 2);
		}
	}
}
