// Stand-in for the 2D engine com.wiyun.engine: plain Java, no drawing (README, "The game").
package com.wiyun.engine.nodes;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the game: a stack of scenes, the top one shown; a frame clock on the main looper (about
 * 60 frames a second, stopped while paused) that runs the scheduled timers and the actions of the
 * running scene; the touches and the back key of the GL view. Once a base size is set, the game
 * sees a window of that size and view pixels are mapped onto it.
 */
public class Director {
	private static final long FRAME_MS = 16;
	private static Director instance;

	private final List<IDirectorLifecycleListener> listeners = new ArrayList<>();
	private final List<Scene> scenes = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			tick(dt);
			if (ticking) {
				handler.postDelayed(this, FRAME_MS);
			}
		}
	};
	private WYGLSurfaceView view;
	private int baseWidth, baseHeight;
	private boolean surfaceCreated, paused, ticking;
	private long lastFrame;
	private Button pressedButton;

	public interface IDirectorLifecycleListener {
		void onDirectorPaused();

		void onDirectorResumed();

		void onDirectorEnded();

		void onDirectorScreenCaptured(String path);

		void onSurfaceChanged(int width, int height);

		void onSurfaceCreated();

		void onSurfaceDestroyed();
	}

	public static synchronized Director getInstance() {
		if (instance == null) {
			instance = new Director();
		}
		return instance;
	}

	/** The GL view the game is shown in; WYGLSurfaceView attaches itself. */
	public void attachInView(WYGLSurfaceView view) {
		this.view = view;
	}

	public Context getContext() {
		return view == null ? null : view.getContext();
	}

	public void addLifecycleListener(IDirectorLifecycleListener listener) {
		listeners.add(listener);
	}

	/** The stand-in has one scale mode: once a base size is set, the view is mapped onto it. */
	public void setScaleMode(int mode) {
	}

	public void setBaseSize(int width, int height) {
		baseWidth = width;
		baseHeight = height;
	}

	/** The base size once set, else the GL view's size, else the display's. */
	public WYSize getWindowSize() {
		if (baseWidth > 0) {
			return new WYSize(baseWidth, baseHeight);
		}
		if (view != null && view.getWidth() > 0) {
			return new WYSize(view.getWidth(), view.getHeight());
		}
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return new WYSize(metrics.widthPixels, metrics.heightPixels);
	}

	/** View pixels (y down) to GL coordinates of the window (y up). */
	public WYPoint convertToGL(float x, float y) {
		WYSize window = getWindowSize();
		float viewWidth = view != null && view.getWidth() > 0 ? view.getWidth() : window.width;
		float viewHeight = view != null && view.getHeight() > 0 ? view.getHeight() : window.height;
		return new WYPoint(x * window.width / viewWidth, (viewHeight - y) * window.height / viewHeight);
	}

	/** The GL view has a size: tells the listeners, then the frames run. */
	public void surfaceChanged(int width, int height) {
		if (!surfaceCreated) {
			surfaceCreated = true;
			for (IDirectorLifecycleListener listener : new ArrayList<>(listeners)) {
				listener.onSurfaceCreated();
			}
		}
		for (IDirectorLifecycleListener listener : new ArrayList<>(listeners)) {
			listener.onSurfaceChanged(width, height);
		}
		startFrames();
	}

	public void runWithScene(Scene scene) {
		scenes.clear();
		scenes.add(scene);
	}

	/** Shows the scene in place of the running one. */
	public void replaceScene(Scene scene) {
		if (!scenes.isEmpty()) {
			scenes.remove(scenes.size() - 1);
		}
		scenes.add(scene);
	}

	/** Shows the scene over the running one, which waits below it (its timers and actions too). */
	public void pushScene(Scene scene) {
		scenes.add(scene);
	}

	/** Takes the running scene off; the one below shows again, as it was. */
	public void popScene() {
		if (!scenes.isEmpty()) {
			scenes.remove(scenes.size() - 1);
		}
	}

	public Scene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	public void pause() {
		paused = true;
		stopFrames();
		for (IDirectorLifecycleListener listener : new ArrayList<>(listeners)) {
			listener.onDirectorPaused();
		}
	}

	public void resume() {
		paused = false;
		if (surfaceCreated) {
			startFrames();
		}
		for (IDirectorLifecycleListener listener : new ArrayList<>(listeners)) {
			listener.onDirectorResumed();
		}
	}

	/** Stops the game for good: the scenes, timers and listeners go, the next getInstance is new. */
	public void end() {
		stopFrames();
		for (IDirectorLifecycleListener listener : new ArrayList<>(listeners)) {
			listener.onDirectorEnded();
		}
		listeners.clear();
		scenes.clear();
		Scheduler.getInstance().clear();
		synchronized (Director.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	/**
	 * Writes a PNG of the window at the path (a relative one under the external storage directory)
	 * and tells the listeners. The stand-in draws nothing, so the picture is blank.
	 */
	public void makeScreenshot(String path) {
		File file = new File(path);
		if (!file.isAbsolute()) {
			file = new File(Environment.getExternalStorageDirectory(), path);
		}
		file.getParentFile().mkdirs();
		WYSize size = getWindowSize();
		Bitmap bitmap = Bitmap.createBitmap((int) size.width, (int) size.height, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		for (IDirectorLifecycleListener listener : new ArrayList<>(listeners)) {
			listener.onDirectorScreenCaptured(path);
		}
	}

	private void startFrames() {
		if (!ticking && !paused) {
			ticking = true;
			lastFrame = SystemClock.uptimeMillis();
			handler.postDelayed(frame, FRAME_MS);
		}
	}

	private void stopFrames() {
		ticking = false;
		handler.removeCallbacks(frame);
	}

	/** One frame of dt seconds: the timers, then the actions of the running scene. */
	public void tick(float dt) {
		Scene scene = getRunningScene();
		if (scene != null) {
			Scheduler.getInstance().tick(scene, dt);
			scene.step(dt);
		}
	}

	/**
	 * A touch on the GL view. The front-most visible Button under it takes the gesture and is
	 * clicked when it comes up inside; otherwise the touch-enabled nodes get it, front-most first,
	 * until one returns true. Hidden nodes and their children get nothing.
	 */
	public boolean dispatchTouch(MotionEvent event) {
		Scene scene = getRunningScene();
		if (scene == null) {
			return false;
		}
		WYPoint p = convertToGL(event.getX(), event.getY());
		List<Node> nodes = new ArrayList<>();
		frontToBack(scene, nodes);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			pressedButton = null;
			for (Node node : nodes) {
				if (node instanceof Button && node.containsWorldPoint(p)) {
					pressedButton = (Button) node;
					pressedButton.setPressed(true);
					return true;
				}
			}
		} else if (pressedButton != null) {
			Button button = pressedButton;
			button.setPressed(action == MotionEvent.ACTION_MOVE && button.containsWorldPoint(p));
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				pressedButton = null;
				if (action == MotionEvent.ACTION_UP && button.containsWorldPoint(p)) {
					button.click();
				}
			}
			return true;
		}
		for (Node node : nodes) {
			if (node.isTouchEnabled()) {
				if (action == MotionEvent.ACTION_DOWN && node.wyTouchesBegan(event)
						|| action == MotionEvent.ACTION_MOVE && node.wyTouchesMoved(event)) {
					break;
				}
			}
		}
		return true;
	}

	/** The visible nodes of a tree, the front-most (drawn last) first. */
	private static void frontToBack(Node node, List<Node> out) {
		if (!node.isVisible()) {
			return;
		}
		List<Node> children = node.getChildren();
		for (int i = children.size() - 1; i >= 0; i--) {
			frontToBack(children.get(i), out);
		}
		out.add(node);
	}

	/** The back key: to the running scene when its key events are on; true when it handled it. */
	public boolean dispatchBackKey() {
		Scene scene = getRunningScene();
		return scene != null && scene.isKeyEnabled() && scene.onBackButton();
	}
}
