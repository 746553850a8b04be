/*
 * Activity that hosts the engine's GL surface with an ad view overlaid in the top-left corner, and
 * switches between the loading, menu and game scenes. onCreate builds the layout and registers the
 * activity as the Director's lifecycle listener. The first onSurfaceChanged starts the loading
 * scene. setMenuScene and setGameScene swap scenes and background music, while pause, resume and
 * destroy are passed on to the Director.
 */
package com.norvinix.miretec.huntfish;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.datouniao.AdPublisher.AdPublisherConnect;
import com.norvinix.miretec.huntfish.layers.GameLayer;
import com.norvinix.miretec.huntfish.scenes.GameScene;
import com.norvinix.miretec.huntfish.scenes.LoadingScene;
import com.norvinix.miretec.huntfish.scenes.MenuScene;
import com.ralnerix.av.RalnerixLayout;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYSize;

public class HuntBirdActivity extends Activity implements
		Director.IDirectorLifecycleListener {

	static {
		// The native libraries load in the static block, before onCreate touches any engine class.
		System.loadLibrary("wiskia");
		System.loadLibrary("xml2");
		System.loadLibrary("wiengine");
		System.loadLibrary("wisound");
	}

	/**
	 * Makes onSurfaceChanged run the loading scene on the first surface change only.
	 */
	private boolean boolStarted = false;

	private WYGLSurfaceView mGLSurfaceView;

	private Scene mScene;
	private GameScene gameScene;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// keep the screen on and hide the status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mGLSurfaceView = new WYGLSurfaceView(this);

		AdPublisherConnect
				.getAdAppConnectInstance(this.getApplicationContext());

		// The window size is read here only to size the ad view.
		WYSize windowSize = Director.getInstance().getWindowSize();

		RelativeLayout relativeLayout = new RelativeLayout(HuntBirdActivity.this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams glViewParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		// The ad box takes 13/35 of the width and 1/8 of the height: 800x480 gives 297x60.
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				(int) (windowSize.width * 13.0f / 35.0f), (int) (windowSize.height / 8.0f));
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		relativeLayout.setLayoutParams(layoutParams);
		relativeLayout.addView(mGLSurfaceView, glViewParams);

		RalnerixLayout adMogoLayout = new RalnerixLayout(HuntBirdActivity.this,
				"YOUR_ADMOGO_APP_ID", true);
		relativeLayout.addView(adMogoLayout, adParams);
		setContentView(relativeLayout);
		// Without this registration, the onSurface* callbacks below are not delivered.
		Director.getInstance().addLifecycleListener(this);

		Director.getInstance().setScaleMode(1);
		Director.getInstance().setBaseSize(800, 480);

	}

	public void setGameScene() {
		// A single game scene is reused; pushScene stacks it on top of the current scene.
		if (gameScene == null) {
			gameScene = new GameScene(this);
		}

		Director.getInstance().pushScene(gameScene);
		// The current music stops first, and game music starts again only if background sound is
		// enabled.
		AudioManager.stopBackgroundMusic();
		if (GameLayer.bg_sound_enable) {
			AudioManager.playBackgroundMusic(R.raw.game_bg, 3, -1);
		}

	}

	public void setMenuScene() {
		// A new menu scene is made on each call; replaceScene swaps it in instead of stacking it,
		// and no music is stopped first.
		mScene = new MenuScene(this);
		Director.getInstance().replaceScene(mScene);
		
		if (GameLayer.bg_sound_enable) {
			AudioManager.playBackgroundMusic(R.raw.menu_bg, 3, -1);
		}

	}

	/**
	 * Left empty, like the other callbacks below, because the listener interface requires them.
	 */
	public void onDirectorEnded() {

	}

	public void onDirectorPaused() {

	}

	public void onDirectorResumed() {

	}

	public void onDirectorScreenCaptured(String filePath) {

	}

	public void onSurfaceChanged(int width, int height) {
		if (!boolStarted) {
			boolStarted = true;

			Scene scene = new LoadingScene(HuntBirdActivity.this);
			// autoRelease passes the scene's release on to the engine.
			scene.autoRelease();
			Director.getInstance().runWithScene(scene);
		}
	}

	public void onSurfaceCreated() {

	}

	public void onSurfaceDestroyed() {

	}

	@Override
	protected void onDestroy() {
		// Both scenes are marked for release before the Director is ended.
		if (mScene != null) {
			mScene.autoRelease(true);
		}
		if (gameScene != null) {
			gameScene.autoRelease(true);
		}

		Director.getInstance().end();

		RalnerixLayout.clear();
		super.onDestroy();
		// The ad connection is finalized only after the activity's own teardown.
		AdPublisherConnect.getAdAppConnectInstance(this.getApplicationContext())
				.finalize();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The Director pauses and resumes along with the activity.
		Director.getInstance().pause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Director.getInstance().resume();
		if (gameScene != null) {
			// Called on each resume, but only once a game scene has been created.
			gameScene.getAmount();
		}

	}
}
