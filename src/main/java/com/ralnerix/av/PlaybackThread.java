package com.ralnerix.av;

/**
 * Once a second, while the video plays, the tip shows the seconds left.
 */
class PlaybackThread extends Thread {
	private final RalnerixWebView view;

	PlaybackThread(RalnerixWebView view) {
		this.view = view;
	}

	public void run() {
		// Ends when the video is cleared, when the activity finishes, or on interrupt.
		while (view.videoView != null && !view.isFinishing()) {
			view.handler.post(new Runnable() {
				public void run() {
					VideoPlayer video = view.videoView;
					if (video != null) {
						// Milliseconds become whole seconds, rounded down: 4999 ms left shows 4.
						// Math.max turns negative values into 0.
						int left = (video.getDuration() - video.getCurrentPosition()) / 1000;
						view.tipView.setText("广告剩余 " + Math.max(left, 0) + " 秒");
					}
				}
			});
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
