package com.ralnerix.controller.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ralnerix.util.L;
import com.ralnerix.util.RalnerixUtil;

import java.util.HashMap;

/**
 * Stand-in for the SDK's service that reports an ad's shows and clicks to the ad server: this one
 * keeps the counts in memory, by the kind given as "count" ("show", "click") and the network as
 * "name".
 */
public class CountService extends Service {

	public static final HashMap counts = new HashMap();

	/** Sends a count to the service, when the app has it (RalnerixUtil.cpaServiceState "0"). */
	public static void count(Context context, String kind, String name) {
		if ("0".equals(RalnerixUtil.cpaServiceState)) {
			context.startService(new Intent(context, CountService.class).putExtra("count", kind)
					.putExtra("name", name));
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String key = intent.getStringExtra("count") + " " + intent.getStringExtra("name");
			synchronized (counts) {
				Integer count = (Integer) counts.get(key);
				counts.put(key, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
			}
			L.d("AdsMOGO SDK", "count " + key);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
