package com.pm.window.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.pm.window.tool.LoadDateService;
import com.pm.window.tool.Rms;
import com.pm.window.view.MyWindowManager;
import com.pm.window.view.WindowSmallView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import adhost.AdHostServer;

/** The floating-window points wall's jobs, each against the stand-in ad and weather server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PmWindowTest {

	AdHostServer server;
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = new AdHostServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		BigViewActivity.complete_tool = true;
		BigViewActivity.JUZI = 0;
	}

	@After
	public void tearDown() {
		MyWindowManager.removeSmallWindow(app);
		server.stop();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.call());
	}

	static View find(Activity activity, View root, String id) {
		return root.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	static String text(Activity activity, View root, String id) {
		return ((TextView) find(activity, root, id)).getText().toString();
	}

	List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	BigViewActivity openBig() throws Exception {
		final BigViewActivity big = Robolectric.buildActivity(BigViewActivity.class).setup().get();
		waitFor(() -> big.gameView != null);
		return big;
	}

	static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void job1_theButtonShowsTheBall() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(com.norvinix.miretec.huntfish.R.id.horizontalScrollView1).performClick();
		assertTrue(windows().get(windows().size() - 1) instanceof WindowSmallView);
	}

	@Test
	public void job2_theBallSnapsToAnEdgeFadesAndOpensTheBigWindow() {
		MyWindowManager.createSmallWindow(app);
		WindowSmallView ball = (WindowSmallView) windows().get(windows().size() - 1);
		ImageView image = (ImageView) ball.getChildAt(0).findViewById(app.getResources().getIdentifier("imageView1", "id", app.getPackageName()));
		touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
		touch(ball, MotionEvent.ACTION_MOVE, 300, 200);
		assertEquals(290, WindowSmallView.mParams.x);
		touch(ball, MotionEvent.ACTION_UP, 300, 200);
		assertEquals(0, WindowSmallView.mParams.x);
		assertEquals(255, image.getImageAlpha());
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertTrue(image.getImageAlpha() < 255);
		ball.performClick();
		assertTrue(windows().isEmpty());
		assertTrue(WindowSmallView.opone);
		assertEquals(BigViewActivity.class.getName(), shadowOf((android.app.Application) app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void job3_theBigWindowTalksToTheServerSwitchesPagesAndClosesToTheBall() throws Exception {
		ActivityController<BigViewActivity> controller = Robolectric.buildActivity(BigViewActivity.class).setup();
		final BigViewActivity big = controller.get();
		waitFor(() -> big.gameView != null && !server.reported("AdUpdtTime").isEmpty());
		assertEquals(1, server.reported("Init").size());
		assertEquals(1, server.reported("UserPconnect").size());
		assertEquals(4, big.mainscroll.getChildCount());
		big.menuButtons[3].performClick();
		assertEquals(3, big.mainscroll.mCurScreen);
		waitFor(() -> !server.reported("GetPrizeList").isEmpty());
		new Rms(big).saveUser("adcpc", "101");
		big.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> big.isFinishing());
		assertTrue(windows().get(windows().size() - 1) instanceof WindowSmallView);
		controller.pause().stop().destroy();
		waitFor(() -> !server.reported("Adcpc").isEmpty() && !server.reported("Bannerpv").isEmpty());
		assertEquals("101", new JSONObject(server.reported("Adcpc").get(0)).getString("adid"));
	}

	@Test
	public void job4_theTogglesSwitchAndRefreshAndTheWeatherShows() throws Exception {
		final BigViewActivity big = openBig();
		waitFor(() -> text(big, big.toolview, "textView2").length() > 0 && text(big, big.toolview, "textView5").length() > 0);
		assertEquals("北京", text(big, big.toolview, "textView2"));
		assertEquals("PM2.5 120 轻度污染", text(big, big.toolview, "textView5"));
		AdapterView<?> grid = (AdapterView<?>) find(big, big.toolview, "gridView1");
		big.toolview.measure(800, 400);
		big.toolview.layout(0, 0, 800, 400);
		ImageView wifi = (ImageView) grid.getChildAt(0);
		WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		boolean on = wifiManager.isWifiEnabled();
		grid.performItemClick(wifi, 0, 0);
		assertEquals(!on, wifiManager.isWifiEnabled());
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		ImageView sound = (ImageView) grid.getChildAt(3);
		Object before = sound.getDrawable().getConstantState();
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		app.sendBroadcast(new Intent("android.media.RINGER_MODE_CHANGED"));
		shadowOf(Looper.getMainLooper()).idle();
		big.toolview.layout(0, 0, 800, 400);
		assertTrue(before != ((ImageView) grid.getChildAt(3)).getDrawable().getConstantState());
		find(big, big.toolview, "relativeLayout1").performClick();
		assertEquals(WeatherActivity.class.getName(), shadowOf(big).getNextStartedActivity().getComponent().getClassName());
	}
}
