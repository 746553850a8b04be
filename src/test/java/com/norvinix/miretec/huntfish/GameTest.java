package com.norvinix.miretec.huntfish;

import android.os.Looper;
import android.view.KeyEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the game's tests: starts HuntBirdActivity as Robolectric does, on an 800x480 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTest {
	/**
	 * Null before start() and after destroy().
	 */
	protected ActivityController<HuntBirdActivity> controller;

	@After
	public void tearDown() {
		// A test that already called destroy() left this null, so the activity isn't torn down
		// twice.
		if (controller != null) {
			destroy();
		}
		// The Director is one instance shared by all tests; ending it keeps one test's scene out
		// of the next.
		Director.getInstance().end();
	}

	protected HuntBirdActivity start() {
		// setup() runs the activity through create, start and resume as a device would.
		controller = Robolectric.buildActivity(HuntBirdActivity.class).setup();
		return controller.get();
	}

	protected void destroy() {
		controller.pause().stop().destroy();
		controller = null;
	}

	/** Lets real time pass (the loading thread sleeps) while the main looper runs, up to 15 s. */
	protected static void waitFor(Class<?> sceneClass) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!sceneClass.isInstance(Director.getInstance().getRunningScene())) {
			assertTrue("no " + sceneClass.getSimpleName(), System.currentTimeMillis() < end);
			// The real sleep lets the loading thread go on; idle then runs the main looper's
			// posted work for the same 50 ms.
			Thread.sleep(50);
			idle(50);
		}
	}

	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	protected static void back(HuntBirdActivity activity) {
		// Both key down and key up are sent, so a handler on either one sees the press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(100);
	}

	/** The node and all below it, as Start prints them ("Button at x,y size wxh -> method"). */
	protected static List<String> tree(Node node) {
		List<String> out = new ArrayList<>();
		out.add(node.toString());
		for (Node child : node.getChildren()) {
			out.addAll(tree(child));
		}
		return out;
	}
}
