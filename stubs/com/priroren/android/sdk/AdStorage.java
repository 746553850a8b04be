package com.priroren.android.sdk;

import android.content.Context;

/**
 * Stand-in for the SDK's store of the ads fetched from the priroren ad server. There is no ad
 * server here, so it holds none.
 */
class AdStorage {
	AdStorage(Context context) {
	}
}
