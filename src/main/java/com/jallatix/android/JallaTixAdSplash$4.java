package com.jallatix.android;

final class JallaTixAdSplash$4 implements Runnable {
	
	private JallaTixAdSplash splash;

	JallaTixAdSplash$4(JallaTixAdSplash splash) {
		this.splash = splash;
	}

	/**
	 * Auto-close after 10 s; this does nothing unless the splash is still loaded.
	 */
	public final void run() {
		if((splash.splashState == 2)){//2:load
			 if (splash.mListener != null) {
				 splash.mListener.e(splash);
			 }
		}
	}
}
