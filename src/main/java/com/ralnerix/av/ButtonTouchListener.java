package com.ralnerix.av;

import android.view.MotionEvent;
import android.view.View;

import com.ralnerix.splash.RalnerixSplash;

/**
 * The buttons of RalnerixWebView's bar, by id: 1 back, 2 next, 3 refresh, 6 stop, 4 share,
 * 5 close. A button shows the pressed background while touched and acts when let go.
 */
class ButtonTouchListener implements View.OnTouchListener {
	private final RalnerixWebView view;

	ButtonTouchListener(RalnerixWebView view) {
		this.view = view;
	}

	/**
	 * Returns true for every event so the button receives the whole gesture up to ACTION_UP.
	 */
	public boolean onTouch(View button, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			button.setBackgroundDrawable(view.barPressedBackground);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancelled touch only restores the background. It never acts.
			button.setBackgroundDrawable(view.barBackground);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			button.setBackgroundDrawable(view.barBackground);
			switch (button.getId()) {
			case 1:
				view.webView.goBack();
				break;
			case 2:
				view.webView.goForward();
				break;
			case 3:
				view.webView.reload();
				break;
			case 6:
				view.webView.stopLoading();
				// The bar is switched back from stop at once after stopping.
				RalnerixWebView.updateNavigationButtons(view);
				break;
			case 4:
				RalnerixWebView.shareLink(view);
				break;
			case 5:
				// The splash listener hears the close only for a splash page, and before the
				// activity finishes.
				if (RalnerixSplash.listener != null && view.isSplash) {
					RalnerixSplash.listener.onSplashClose();
				}
				view.finish();
				break;
			}
		}
		return true;
	}
}
