/*
 * Lays its children out side by side, each as wide as the layout, and scrolls between them. A
 * horizontal move past the touch slop takes the gesture from the children. Moves drag the content
 * within the first and last page, and a release snaps to the nearest page with the Scroller, whose
 * steps computeScroll applies on each redraw. mCurScreen holds the page last snapped to.
 */
package com.pm.window.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * The big window's pages side by side (layout XML: id ScrollLayout). A horizontal drag scrolls
 * them and settles on the nearest page; snapToScreen switches by code.
 */
public class MainScrollLayout extends ViewGroup {

	/** Told the page the layout settles on. */
	public interface OnViewChangeListener {
		void OnViewChange(int view);
	}

	public int mCurScreen;
	private Scroller mScroller;
	private float mLastMotionX;
	private int mTouchSlop;
	private OnViewChangeListener mListener;

	public MainScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Keeps the current page in view after a re-measure with a new width.
		scrollTo(mCurScreen * getMeasuredWidth(), 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * (r - l), 0, (i + 1) * (r - l), child.getMeasuredHeight());
		}
	}

	/** Scrolls to page whichScreen (clamped to the pages there are) and reports it. */
	public void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration equals the distance in pixels, so a 300-pixel jump takes 300 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		mCurScreen = whichScreen;
		invalidate();
		if (mListener != null) {
			mListener.OnViewChange(whichScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastMotionX = ev.getX();
		}
		// Once a move passes the slop, onTouchEvent receives the rest of the gesture and continues
		// from the mLastMotionX stored here on the down event.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mLastMotionX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (mLastMotionX - event.getX());
			mLastMotionX = event.getX();
			// Clamps the step so the scroll stays between 0 and the left edge of the last page.
			scrollBy(Math.max(-getScrollX(), Math.min(dx, (getChildCount() - 1) * getWidth() - getScrollX())), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Adding half a width rounds to the nearest page: with width 480 and scroll 700, (700
			// + 240) / 480 = 1. Math.max avoids dividing by a zero width.
			snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			break;
		}
		return true;
	}
}
