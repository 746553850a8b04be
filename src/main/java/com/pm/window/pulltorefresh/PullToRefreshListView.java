package com.pm.window.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks for a refresh when it is pulled down from its top, and for more when it is
 * scrolled to its end; one request at a time, until onRefreshComplete.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	private OnRefreshListener listener;
	/**
	 * True from a request until onRefreshComplete; while set, neither refresh nor load-more is
	 * asked.
	 */
	private boolean busy;
	private float downY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Listens to its own scrolling so it can ask for more at the end.
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		busy = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0
				&& ev.getY() - downY > getHeight() / 4 && listener != null && !busy) {
			busy = true;
			listener.onRefresh();
		}
		// The touch still goes to ListView, so normal scrolling works.
		return super.onTouchEvent(ev);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// An empty list never asks for more; a list that fits on screen asks at once.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && listener != null && !busy) {
			busy = true;
			listener.onLoadMore();
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
