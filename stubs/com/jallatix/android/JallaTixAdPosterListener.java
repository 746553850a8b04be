package com.jallatix.android;

/**
 * Stand-in for the jallatix ad SDK's poster callbacks.
 */
public interface JallaTixAdPosterListener {
	void onJallaTixPosterClick();

	void onJallaTixPosterClose();

	void onJallaTixPosterError();

	void onJallaTixPosterPreShow();
}
