package com.norvinix.miretec.huntfish;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norvinix.miretec.huntfish.domian.Bird;
import com.norvinix.miretec.huntfish.layers.GameLayer;
import com.norvinix.miretec.huntfish.scenes.MenuScene;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYPoint;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Shared by the play tests: a round from the menu's start button, its frames, taps and nodes. */
public abstract class PlayTest extends GameTest {
	protected HuntBirdActivity activity;
	protected GameLayer game;

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("game_prefs", Context.MODE_PRIVATE);
	}

	/** Starts the app, taps start on the menu and lets its spin end. */
	protected GameLayer play() throws InterruptedException {
		activity = start();
		waitFor(MenuScene.class);
		return again();
	}

	/** From the menu into the round again. */
	protected GameLayer again() {
		// 400,190 hits the start button; 1.1 s covers its spin before the round shows.
		tap(400, 190);
		run(1.1f);
		// The GameLayer is the scene's first child.
		game = (GameLayer) scene().getChildren().get(0);
		return game;
	}

	protected static Node scene() {
		return Director.getInstance().getRunningScene();
	}

	/** Game time in frames of 1/60 s. */
	protected static void run(float seconds) {
		// Whole frames only: 0.95 s rounds to 57 frames, and 1/60 s to one; fixed steps make runs
		// repeatable.
		for (int i = Math.round(seconds * 60); i > 0; i--) {
			Director.getInstance().tick(1 / 60f);
		}
	}

	/** A tap on the screen at a point of the 800x480 game world (y up). */
	protected void tap(float x, float y) {
		drag(x, y, x, y);
	}

	protected void drag(float x, float y, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A tap sends only down and up; a drag adds ten moves along the line.
		for (int i = 1; i <= 10 && (x != x2 || y != y2); i++) {
			touch(MotionEvent.ACTION_MOVE, x + (x2 - x) * i / 10, y + (y2 - y) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	private void touch(int action, float x, float y) {
		// Screen y is world y upside down, against the 480 height.
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 480 - y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps the middle of the visible button that calls the method. */
	protected void press(String method) {
		Node button = shown("-> " + method).get(0);
		// The middle is taken in world space, so buttons inside moved parents are hit too.
		WYPoint middle = button.toWorld(button.getWidth() / 2, button.getHeight() / 2);
		tap(middle.x, middle.y);
	}

	/** The visible nodes of the running scene that print with the text. */
	protected static List<Node> shown(String text) {
		List<Node> out = new ArrayList<>();
		shown(scene(), text, out);
		return out;
	}

	private static void shown(Node node, String text, List<Node> out) {
		if (node.isVisible()) {
			if (node.toString().contains(text)) {
				out.add(node);
			}
			for (Node child : node.getChildren()) {
				shown(child, text, out);
			}
		}
	}

	/** A bird flying on the screen above the bottom bar, once there is one (up to 30 s). */
	protected static Bird birdInSight() {
		// 150 tries 0.2 s apart make 30 s; the box keeps the bird on screen and above the bottom
		// bar.
		for (int i = 0; i < 150; i++, run(0.2f)) {
			for (Node node : shown("Bird at")) {
				Bird bird = (Bird) node;
				if (!bird.boolEnd && bird.getPositionX() > 100 && bird.getPositionX() < 700
						&& bird.getPositionY() > 150 && bird.getPositionY() < 420) {
					return bird;
				}
			}
		}
		throw new AssertionError("no bird in sight");
	}

	/**
	 * Taps where the bullet meets the nearest bird in sight: the bird's speed is read over a frame,
	 * the bullet flies from the gun at (400,25) over its path (screen half-diagonal plus 400) in 3 s.
	 */
	protected void shootAtABird() {
		Bird bird = birdInSight();
		float x = bird.getPositionX(), y = bird.getPositionY();
		run(1 / 60f);
		// One frame's move times 60 gives pixels per second.
		float vx = (bird.getPositionX() - x) * 60, vy = (bird.getPositionY() - y) * 60;
		float dx = bird.getPositionX() - 400, dy = bird.getPositionY() - 25;
		// sqrt(400^2 + 480^2) is about 624.8; plus 400 is about 1024.8 px in 3 s, about 341.6
		// px/s.
		double speed = (Math.sqrt(400 * 400 + 480 * 480) + 400) / 3;
		// Solves |d + v t| = speed * t, i.e. (v^2 - speed^2) t^2 + 2 (d.v) t + d^2 = 0.
		double a = vx * vx + vy * vy - speed * speed, b = 2 * (dx * vx + dy * vy), c = dx * dx + dy * dy;
		// With the bird slower than the bullet a is negative and c positive, so the roots differ
		// in sign and this one is the positive time.
		double t = (-b - Math.sqrt(b * b - 4 * a * c)) / (2 * a);
		double ax = dx + vx * t, ay = dy + vy * t, length = Math.sqrt(ax * ax + ay * ay);
		// The tap lies 200 px from the gun along the aim direction.
		tap((float) (400 + 200 * ax / length), (float) (25 + 200 * ay / length));
	}

	protected void assertMoney(int money) {
		assertEquals(money, game.currentMoney);
	}
}
