/*
 * Posted by PrizeFetchTask to the view's handler once loading ends. It removes the loading view,
 * then shows either the error view when prizeWall is null, or the points text, the prize grid and
 * the user button.
 */
package com.pm.window.view;

import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.pm.window.adapter.UserAdapter;
import com.pm.window.main.BigViewActivity;

/** Shows the points and the prize grid, or the error view. */
class PrizeRefreshTask implements Runnable {

	private UserView view;

	PrizeRefreshTask(UserView view) {
		this.view = view;
	}

	public void run() {
		view.rootView.removeView(view.loadingView);
		if (view.prizeWall == null) {
			view.rootView.addView(view.errorView);
			view.errorView.setOnClickListener(view.clickListener);
			return;
		}
		view.juziText = (TextView) view.findViewById(BigViewActivity.res.getId("textView2"));
		view.onReturn();
		view.gridView = (GridView) view.findViewById(BigViewActivity.res.getId("gridView1"));
		UserAdapter adapter = new UserAdapter(view.context);
		adapter.update(view.prizeWall);
		view.gridView.setAdapter(adapter);
		view.gridView.setOnItemClickListener(view.itemClickListener);
		view.button = (Button) view.findViewById(BigViewActivity.res.getId("button1"));
		// The same listener serves the error view; ButtonClickHandler tells the two apart by the
		// view clicked.
		view.button.setOnClickListener(view.clickListener);
	}
}
