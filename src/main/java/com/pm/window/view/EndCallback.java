/*
 * Runs when WallLoader finishes. onConnectionEndListener is called on the loader's thread, so it
 * posts run to view.handler. There the loading view is replaced by the error view when there is no
 * app list, or else by the app grid, and the first banner is then shown through refreshTask.
 */
package com.pm.window.view;

import android.widget.GridView;
import android.widget.ImageView;

import com.pm.window.adapter.AppAdapter;
import com.pm.window.listener.OnEndListener;
import com.pm.window.main.BigViewActivity;

/** When the lists are loaded: shows the app grid and the banner, or the error view. */
class EndCallback implements OnEndListener, Runnable {

	private AppView view;

	EndCallback(AppView view) {
		this.view = view;
	}

	public void onConnectionEndListener() {
		view.handler.post(this);
	}

	public void run() {
		view.rootLayout.removeView(view.loadingView);
		if (view.wallList == null) {
			view.rootLayout.addView(view.errorView);
			view.errorView.setOnClickListener(view.clickListener);
			return;
		}
		GridView grid = (GridView) view.findViewById(BigViewActivity.res.getId("gridView1"));
		AppAdapter adapter = new AppAdapter(view.context);
		adapter.update(view.wallList);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(view.itemClickListener);
		view.imageView = (ImageView) view.findViewById(BigViewActivity.res.getId("imageView1"));
		view.imageView.setOnClickListener(view.clickListener);
		// Starts the banner rotation from the first banner; PollTask moves it on from here.
		view.position = 0;
		view.handler.post(view.refreshTask);
	}
}
