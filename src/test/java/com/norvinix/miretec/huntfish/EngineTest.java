package com.norvinix.miretec.huntfish;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.MoveByPath;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Speed;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** What the game's play rests on in the engine: frames drive timers and actions, touches reach buttons. */
public class EngineTest extends GameTest {
	private final Director director = Director.getInstance();
	private final List<String> heard = new ArrayList<>();
	private final Scene scene = new Scene();

	@Test
	public void sequenceAndSpeedMoveNodesAndCallBackOnTime() {
		director.runWithScene(scene);
		Sprite coin = spriteInScene();
		MoveTo fly = MoveTo.make(2, 0, 0, 100, 0);
		fly.setCallback(callback("coin"));
		coin.runAction(Sequence.make(DelayTime.make(1), fly));
		Sprite bird = spriteInScene();
		MoveByPath path = MoveByPath.make();
		path.addPoint(0, 0, 0);
		path.addPoint(200, 0, 20);
		Speed swim = Speed.make(Sequence.make(DelayTime.make(0.5f), path), 1);
		swim.setCallback(callback("bird"));
		bird.runAction(swim);

		frames(2);
		assertEquals(50, coin.getPositionX(), 2);
		assertEquals(15, bird.getPositionX(), 1);
		swim.setSpeed(6);
		frames(1);
		assertEquals(100, coin.getPositionX(), 1);
		assertEquals(75, bird.getPositionX(), 2);
		frames(2);
		assertEquals(Arrays.asList("coin"), heard);
		frames(0.2f);
		assertEquals(Arrays.asList("coin", "bird"), heard);
	}

	@Test
	public void animationsRerunAndPausedOrStoppedActionsWait() {
		director.runWithScene(scene);
		Sprite gun = spriteInScene();
		Animation animation = new Animation(0);
		animation.addFrame(0.1f, WYRect.make(0, 0, 20, 20), WYRect.make(0, 0, 30, 30), WYRect.make(0, 0, 40, 40));
		Animate shot = Animate.make(animation, false);
		shot.setCallback(callback("shot"));
		gun.runAction(shot);
		frames(0.15f);
		assertEquals(30, gun.getWidth(), 0);
		shot.stop();
		gun.runAction(shot);
		frames(0.05f);
		assertEquals(20, gun.getWidth(), 0);
		frames(0.3f);
		assertEquals(40, gun.getWidth(), 0);

		gun.runAction(MoveBy.make(1, 60, 0));
		frames(0.5f);
		gun.pauseAllActions();
		Animate death = Animate.make(animation);
		death.setCallback(callback("death"));
		gun.runAction(death);
		frames(0.5f);
		assertEquals(30, gun.getPositionX(), 1);

		DelayTime late = DelayTime.make(0.1f);
		late.setCallback(callback("late"));
		gun.runAction(late);
		gun.stopAllActions();
		frames(0.5f);
		assertEquals(Arrays.asList("shot", "death"), heard);
	}

	@Test
	public void timersRunWithTheirCurrentArgumentsWhileTheirSceneShows() {
		Ticker layer = new Ticker();
		scene.addChild(layer);
		director.runWithScene(scene);
		layer.selector = new TargetSelector(layer, "update(float,int)", new Object[] { 0f, 1 });
		Scheduler.getInstance().schedule(new Timer(layer.selector, 0));
		Scheduler.getInstance().schedule(new Timer(new TargetSelector(layer, "second(float,int)", new Object[] { 0f, 1 }), 1));

		frames(2.5f);
		assertEquals(150, layer.ticks.size());
		assertEquals(150, (int) layer.ticks.get(149));
		assertEquals(2, layer.seconds);
		director.pushScene(new Scene());
		frames(1);
		director.popScene();
		frames(1);
		assertEquals(210, layer.ticks.size());
		assertEquals(3, layer.seconds);
	}

	@Test
	public void touchesGoToTheFrontVisibleButtonThenToTouchLayers() {
		WYGLSurfaceView view = new WYGLSurfaceView(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 400, 240);
		director.setBaseSize(800, 480);
		Ticker pad = new Ticker();
		pad.setTouchEnabled(true);
		scene.addChild(pad);
		scene.addChild(button("back", 100, 100));
		scene.addChild(button("front", 110, 100));
		Node hidden = new Node();
		hidden.setVisible(false);
		hidden.addChild(button("hidden", 400, 240));
		scene.addChild(hidden);
		director.runWithScene(scene);

		touch(view, MotionEvent.ACTION_DOWN, 52, 190);
		touch(view, MotionEvent.ACTION_UP, 52, 190);
		touch(view, MotionEvent.ACTION_DOWN, 200, 120);
		touch(view, MotionEvent.ACTION_MOVE, 210, 120);
		touch(view, MotionEvent.ACTION_DOWN, 55, 190);
		touch(view, MotionEvent.ACTION_MOVE, 150, 190);
		touch(view, MotionEvent.ACTION_UP, 150, 190);
		assertEquals(Arrays.asList("front", "began", "moved"), heard);
	}

	public class Ticker extends Layer {
		final List<Integer> ticks = new ArrayList<>();
		int seconds;
		TargetSelector selector;

		public void update(float dt, int tick) {
			ticks.add(tick);
			selector.setArgument(1, tick + 1);
		}

		public void second(float dt, int tick) {
			seconds++;
		}

		@Override
		public boolean wyTouchesBegan(MotionEvent event) {
			heard.add("began");
			return true;
		}

		@Override
		public boolean wyTouchesMoved(MotionEvent event) {
			heard.add("moved");
			return true;
		}
	}

	public class Clickable {
		private final String name;

		Clickable(String name) {
			this.name = name;
		}

		public void onClick() {
			heard.add(name);
		}
	}

	/** A 40x40 button at x,y that adds its name to what was heard when clicked. */
	private Button button(String name, float x, float y) {
		Button button = Button.make(sprite(), null, null, null, new Clickable(name), "onClick");
		button.setPosition(x, y);
		return button;
	}

	private static Sprite sprite() {
		return Sprite.make(Texture2D.makePNG("menu/menu.png"), WYRect.make(0, 0, 40, 40));
	}

	private Sprite spriteInScene() {
		Sprite sprite = sprite();
		scene.addChild(sprite);
		return sprite;
	}

	private Action.Callback callback(final String name) {
		return new Action.Callback() {
			@Override
			public void onStart(int actionId) {
			}

			@Override
			public void onStop(int actionId) {
				heard.add(name);
			}

			@Override
			public void onUpdate(int actionId, float t) {
			}
		};
	}

	private void frames(float seconds) {
		for (int i = 0; i < Math.round(seconds * 60); i++) {
			director.tick(1 / 60f);
		}
	}

	private static void touch(WYGLSurfaceView view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
