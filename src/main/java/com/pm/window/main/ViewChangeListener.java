/*
 * Called with the page index after a switch; page 0 has no case here. Pages 1 to 3 load lazily,
 * and each complete flag stores whether init succeeded, so a failed load is retried on the next
 * visit.
 */
package com.pm.window.main;

import com.pm.window.view.MainScrollLayout;

/** Marks the menu button of the page shown and loads that page the first time. */
class ViewChangeListener implements MainScrollLayout.OnViewChangeListener {

	private BigViewActivity activity;

	ViewChangeListener(BigViewActivity activity) {
		this.activity = activity;
	}

	public void OnViewChange(int view) {
		for (int i = 0; i < activity.menuButtons.length; i++) {
			// The shown page's button gets the darker grey; all the others are reset to the
			// lighter one.
			activity.menuButtons[i].setBackgroundColor(i == view ? 0xFFCCCCCC : 0xFFEFEFEF);
		}
		switch (view) {
		case 1:
			if (!BigViewActivity.complete_game)
				BigViewActivity.complete_game = activity.gameView.init(true);
			break;
		case 2:
			if (!BigViewActivity.complete_app)
				BigViewActivity.complete_app = activity.appView.init(false);
			break;
		case 3:
			if (!BigViewActivity.complete_user) {
				BigViewActivity.complete_user = activity.userView.init();
			} else {
				// A user page that has already loaded is only told it was returned to.
				activity.userView.onReturn();
			}
			break;
		}
	}
}
