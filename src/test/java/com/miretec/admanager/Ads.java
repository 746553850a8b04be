package com.miretec.admanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miretec.admanager.banner.adapters.BannerAdapter;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.AdViewUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the admanager tests. */
class Ads {
	/** Fresh singletons and modes: the library keeps them for the process, a test run for many tests. */
	static void reset() throws Exception {
		// Fields are reached by reflection because they are private static. The old interstitial's
		// scheduler is stopped now so its tasks cannot run into the next test.
		InterstitialAd interstitial = (InterstitialAd) field(InterstitialAd.class, "sInterstitial").get(null);
		if (interstitial != null) {
			interstitial.scheduler.shutdownNow();
		}
		field(InterstitialAd.class, "sInterstitial").set(null, null);
		field(Offer.class, "sOffer").set(null, null);
		field(AdManager.class, "instance").set(null, null);
		// Static modes are reset as well, because one test may switch them for the rest of the
		// run.
		BannerAdapter.adapter = null;
		Banner.isTest = false;
		AdTargeting.setUpdateMode(AdTargeting.UpdateMode.DEFAULT);
		AdTargeting.setRunMode(AdTargeting.RunMode.NORMAL);
	}

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** A ration whose three keys are key ("" makes the stand-ins answer no ad). */
	static Ration ration(int type, String name, String key) {
		Ration r = new Ration();
		r.type = type;
		r.name = name;
		r.key = r.key2 = r.key3 = key;
		// nid is "n" followed by the type, so a type 38 ration reports nid=n38.
		r.nid = "n" + type;
		return r;
	}

	static void set(List<Ration> list, Ration... rations) {
		list.clear();
		list.addAll(Arrays.asList(rations));
	}

	/** Runs the main looper and real time together, ms long. */
	static void idle(long ms) throws Exception {
		// A paused Robolectric looper does not follow the wall clock. Sleeping alongside it lets
		// background threads work while the looper runs what they post. The loop takes ms/20 + 1
		// steps, so idle(0) still runs one 20 ms step.
		for (long t = 0; t <= ms; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	static void waitFor(Callable<Boolean> condition, long ms) throws Exception {
		// Polls in 20 ms steps. The condition is checked once more after the loop, so a condition
		// met on the last step still passes.
		for (long t = 0; t < ms && !condition.call(); t += 20) {
			idle(0);
		}
		if (!condition.call()) {
			throw new AssertionError("not within " + ms + " ms");
		}
	}

	/** The texts of the latest dialog shown, or "" when none is. */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog counts as none.
		return dialog == null || !dialog.isShowing() ? "" : text(dialog.getWindow().getDecorView());
	}

	/**
	 * Depth-first concatenation with no separators, so an ad text and a following "X" read as
	 * "baidu adX".
	 */
	static String text(View view) {
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text += text(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}

	/** A local ad server: the report URLs point at it; returns the queries it receives. */
	static List<String> server() throws Exception {
		final List<String> queries = new CopyOnWriteArrayList<String>();
		// Port 0 lets the system pick a free port on loopback.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				queries.add(exchange.getRequestURI().getQuery());
				// 204 with length -1 sends an empty body.
				exchange.sendResponseHeaders(204, -1);
				exchange.close();
			}
		});
		server.start();
		// Only the scheme and host are replaced, and the path is kept. The change outlives the
		// test because reset leaves urlImpression alone.
		AdViewUtil.urlImpression = AdViewUtil.urlImpression.replaceFirst("http://[^/]+",
				"http://127.0.0.1:" + server.getAddress().getPort());
		// The list is a CopyOnWriteArrayList because the server thread adds queries while the test
		// thread reads them.
		return Collections.unmodifiableList(queries);
	}
}
