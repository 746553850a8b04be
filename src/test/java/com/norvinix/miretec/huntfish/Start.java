package com.norvinix.miretec.huntfish;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.WYGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not a test: runs an activity in Robolectric the way Android would,
 * advances the main looper in real-time steps, delivers taps and back keys at given times and
 * prints what is on screen (for the game: the running scene and its visible nodes; a showing
 * dialog's texts). Settings (-D...):
 * start.activity (class name, default HuntBirdActivity), start.extras (key=value,...; a value
 * written int:5 or bool:true is typed), start.seconds (default 8), start.step (ms, default 50),
 * start.taps (t:x,y;... in seconds and screen pixels), start.drags (t:x1,y1,x2,y2;...),
 * start.back (t,...), start.shot (PNG path, default target/start/screen.png), start.server (class
 * name of a stand-in server in stubs/ to start first; the HTTP proxy settings point at it),
 * start.speed (N: each step advances the looper N times its real time, default 1).
 * An activity that the running one starts is started in turn; one that finishes gives the
 * screen back to the one below it. As a device does with its sticky network broadcast, each
 * receiver newly registered for CONNECTIVITY_CHANGE gets it once (the network is up), on the step
 * after its registration returned.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Controllers of the running activities; the last is the one on screen.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Receivers are compared by identity, not by equals.
	 */
	private final Set<BroadcastReceiver> connected = Collections.newSetFromMap(new IdentityHashMap<>());

	@Test
	public void start() throws Exception {
		String name = System.getProperty("start.activity", "com.norvinix.miretec.huntfish.HuntBirdActivity");
		Intent intent = new Intent().setClassName("com.norvinix.miretec.huntfish", name);
		String extras = System.getProperty("start.extras", "");
		// Pairs are split at commas and the key at the first '=', so a value may hold '=' but no
		// comma; a pair without '=' is skipped.
		for (String pair : extras.split(",")) {
			if (pair.contains("=")) {
				String key = pair.substring(0, pair.indexOf('='));
				String value = pair.substring(pair.indexOf('=') + 1);
				if (value.startsWith("int:")) {
					intent.putExtra(key, Integer.parseInt(value.substring(4)));
				} else if (value.startsWith("bool:")) {
					intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
				} else {
					intent.putExtra(key, value);
				}
			}
		}
		String server = System.getProperty("start.server", "");
		if (!server.isEmpty()) {
			// a stand-in server in stubs/: its static start() serves on 127.0.0.1 and gives the port
			String port = String.valueOf(Class.forName(server).getMethod("start").invoke(null));
			// Set before the activity opens, so its first HTTP calls already go through the proxy.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", port);
			System.out.println("server " + server + " on 127.0.0.1:" + port);
		}
		open(intent);

		long stepMs = Long.getLong("start.step", 50);
		long speed = Long.getLong("start.speed", 1);
		// Seconds may be fractional: 2.5 gives 2500 ms.
		long endMs = (long) (Double.parseDouble(System.getProperty("start.seconds", "8")) * 1000);
		List<double[]> events = events();
		long start = System.currentTimeMillis();
		// Stops early when no activity is left.
		for (long t = 0; t < endMs && !stack.isEmpty(); t += stepMs) {
			for (double[] e : events) {
				// An event goes out in the step whose window [t, t + step) holds its time: with 50
				// ms steps, 1.23 s goes at t=1200; events at or past the end never go.
				if (e[0] * 1000 >= t && e[0] * 1000 < t + stepMs) {
					deliver(e);
				}
			}
			// Keeps each step on the wall clock; after a slow step the next ones run without
			// sleeping until they catch up.
			long wait = start + t + stepMs - System.currentTimeMillis();
			if (wait > 0) {
				Thread.sleep(wait);
			}
			// With speed 4 and 50 ms steps the looper runs 200 ms per 50 ms of real time.
			shadowOf(Looper.getMainLooper()).idleFor(stepMs * speed, TimeUnit.MILLISECONDS);
			follow();
			connect();
		}
		print();
	}

	/**
	 * Each event is {seconds, kind, coordinates}: kind 0 tap, 1 back, 2 drag. Entries without ':'
	 * are skipped.
	 */
	private List<double[]> events() {
		List<double[]> events = new ArrayList<>();
		for (String tap : System.getProperty("start.taps", "").split(";")) {
			if (tap.contains(":")) {
				String[] xy = tap.substring(tap.indexOf(':') + 1).split(",");
				events.add(new double[] { Double.parseDouble(tap.substring(0, tap.indexOf(':'))), 0,
						Double.parseDouble(xy[0]), Double.parseDouble(xy[1]) });
			}
		}
		for (String drag : System.getProperty("start.drags", "").split(";")) {
			if (drag.contains(":")) {
				String[] p = drag.substring(drag.indexOf(':') + 1).split(",");
				events.add(new double[] { Double.parseDouble(drag.substring(0, drag.indexOf(':'))), 2,
						Double.parseDouble(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]),
						Double.parseDouble(p[3]) });
			}
		}
		for (String back : System.getProperty("start.back", "").split(",")) {
			if (!back.trim().isEmpty()) {
				events.add(new double[] { Double.parseDouble(back.trim()), 1 });
			}
		}
		return events;
	}

	private void deliver(double[] e) {
		Activity activity = top();
		if (e[1] == 1) {
			System.out.println(String.format("t=%.2f back key", e[0]));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return;
		}
		float x = (float) e[2], y = (float) e[3];
		// A tap ends where it started.
		float x2 = e[1] == 2 ? (float) e[4] : x, y2 = e[1] == 2 ? (float) e[5] : y;
		System.out.println(String.format("t=%.2f %s %.0f,%.0f", e[0], e[1] == 2 ? "drag from" : "tap", x, y)
				+ (e[1] == 2 ? String.format(" to %.0f,%.0f", x2, y2) : ""));
		// One down time for the whole gesture; coordinates stay in screen pixels, unflipped.
		long down = SystemClock.uptimeMillis();
		touch(activity, down, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; e[1] == 2 && i <= 10; i++) {
			touch(activity, down, MotionEvent.ACTION_MOVE, x + (x2 - x) * i / 10, y + (y2 - y) * i / 10);
		}
		touch(activity, down, MotionEvent.ACTION_UP, x2, y2);
	}

	private static void touch(Activity activity, long down, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	private void open(Intent intent) {
		System.out.println("start " + intent.getComponent().getClassName() + " " + intent.getExtras());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent);
		stack.add(controller);
		controller.setup();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Starts what the top activity started, and drops the activities that finished. */
	private void follow() {
		Activity activity = top();
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			ComponentName component = next.getComponent();
			// Only activities of the same package are run; an intent without a component counts as
			// outside and is only printed.
			if (component != null && component.getPackageName().equals(activity.getPackageName())) {
				open(next);
			} else {
				System.out.println("started outside the app: " + next + " " + next.getExtras());
			}
		}
		// Each finished top is torn down and the one below is restarted and resumed, as a device
		// does on return.
		while (!stack.isEmpty() && top().isFinishing()) {
			System.out.println("finished " + top().getClass().getName());
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			done.pause().stop().destroy();
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).restart().resume();
			}
		}
	}

	/** Hands the network-up broadcast once to each receiver newly registered for it. */
	private void connect() {
		Set<BroadcastReceiver> registered = Collections.newSetFromMap(new IdentityHashMap<>());
		// A copy, since onReceive may register or unregister receivers while this loops.
		for (ShadowApplication.Wrapper wrapper : new ArrayList<>(
				shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())) {
			BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
			if (wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
				registered.add(receiver);
				if (connected.add(receiver)) {
					System.out.println("network up: " + receiver.getClass().getName());
					receiver.onReceive(wrapper.getContext(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
				}
			}
		}
		// Forgets receivers no longer registered, so one registered again gets the broadcast
		// again.
		connected.retainAll(registered);
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	private void print() throws Exception {
		if (stack.isEmpty()) {
			System.out.println("no activity left on screen");
			return;
		}
		Activity activity = top();
		System.out.println("on screen: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		texts(root, "  ");
		if (holdsGLView(root)) {
			System.out.println("  running scene:");
			nodes(Director.getInstance().getRunningScene(), "    ");
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  dialog:");
			texts(dialog.getWindow().getDecorView(), "    ");
		}
		File shot = new File(System.getProperty("start.shot", "target/start/screen.png")).getAbsoluteFile();
		shot.getParentFile().mkdirs();
		// createBitmap rejects zero sizes, which a view never laid out has.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(shot)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + shot);
	}

	private static boolean holdsGLView(View view) {
		if (view instanceof WYGLSurfaceView) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (holdsGLView(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** A node and its visible children: type, position, size (and a label's text, a button's method). */
	private static void nodes(Node node, String indent) {
		// The running scene may be null.
		if (node != null && node.isVisible()) {
			System.out.println(indent + node);
			for (Node child : node.getChildren()) {
				nodes(child, indent + "  ");
			}
		}
	}

	private static void texts(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are not printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), indent);
			}
		}
	}
}
