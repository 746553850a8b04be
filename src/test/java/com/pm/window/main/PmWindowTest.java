/*
 * Robolectric tests that drive the floating ball window, the paged big window and the detail,
 * user, exchange and weather screens against a local AdHostServer, which each test creates and
 * tearDown stops. Network replies arrive off the main thread, so waitFor polls a condition while
 * idling the main looper. Assertions then read views, started intents, toasts and the request
 * bodies the server has recorded by action name. Static fields such as WindowSmallView.mParams and
 * BigViewActivity.JUZI live on across activities, so setUp sets the ones the tests depend on.
 */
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import adhost.AdHostServer;

/** What the floating-window points wall does, each against the stand-in ad and weather server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PmWindowTest {

	/**
	 * A new server per test, so the counts from reported(name), which are the request bodies seen
	 * for one action, start from zero in every test.
	 */
	AdHostServer server;
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = new AdHostServer();
		// These JVM-wide proxy properties send plain HTTP for any host to the local server, so the
		// app's own URLs work unchanged.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// These static fields outlive any one activity, so they are set before each test and no
		// test depends on another's leftovers.
		BigViewActivity.complete_tool = true;
		BigViewActivity.JUZI = 0;
	}

	@After
	public void tearDown() {
		// The tests take the last entry of windows() as the newest window, so a ball left by one
		// test must not reach the next.
		MyWindowManager.removeSmallWindow(app);
		server.stop();
	}

	/**
	 * The condition is checked before each sleep, so a condition that is already true returns at
	 * once. Idling after each sleep runs callbacks that background threads posted to the main
	 * looper. It fails after 200 misses at 25 ms, about five seconds: at i = 200 the assertion 200
	 * < 200 no longer holds.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; !done.call(); i++) {
			assertTrue("timed out", i < 200);
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * The id is looked up by name at run time, so the helpers need no generated R class.
	 */
	static View find(Activity activity, View root, String id) {
		return root.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	/**
	 * A missing view or one that is not a TextView makes this throw rather than return an empty
	 * string.
	 */
	static String text(Activity activity, View root, String id) {
		return ((TextView) find(activity, root, id)).getText().toString();
	}

	/**
	 * The views added through the WindowManager, as Robolectric's shadow recorded them.
	 */
	List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	BigViewActivity openBig() throws Exception {
		return open().get();
	}

	/**
	 * setup() runs create, start and resume, but gameView is only set after that, so the helper
	 * waits for it.
	 */
	ActivityController<BigViewActivity> open() throws Exception {
		ActivityController<BigViewActivity> controller = Robolectric.buildActivity(BigViewActivity.class).setup();
		waitFor(() -> controller.get().gameView != null);
		return controller;
	}

	/**
	 * A single idle runs the work that was posted during setup. It does not wait for network
	 * replies.
	 */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Item i of an answer's list, as the server sends it. */
	static JSONObject item(String answer, String list, int i) throws Exception {
		return new JSONObject(answer).getJSONArray(list).getJSONObject(i);
	}

	/**
	 * A one-element array lets the lambda hand back the intent. getNextStartedActivity takes the
	 * intent off the shadow's queue, so a second call waits for the next start.
	 */
	static Intent next(Activity activity) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	static void touch(View view, int action, float x, float y) {
		// With no offset, x and y are both the raw and the view-local coordinates.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A touch at x,y in the view that is at rawX,rawY on the screen, as when the view follows the finger. */
	static void touch(View view, int action, float x, float y, float rawX, float rawY) {
		// obtain sets the raw screen position, then setLocation moves only the view-local one. For
		// example, local 10,10 stays fixed while raw goes from 400,200 to 200,100.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, rawX, rawY, 0);
		event.setLocation(x, y);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void theButtonShowsTheBall() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clicking this view is expected to add the ball window.
		main.findViewById(com.norvinix.miretec.huntfish.R.id.horizontalScrollView1).performClick();
		assertTrue(windows().get(windows().size() - 1) instanceof WindowSmallView);
	}

	@Test
	public void theBallSnapsToAnEdgeFadesAndOpensTheBigWindow() {
		MyWindowManager.createSmallWindow(app);
		WindowSmallView ball = (WindowSmallView) windows().get(windows().size() - 1);
		ImageView image = (ImageView) ball.getChildAt(0).findViewById(app.getResources().getIdentifier("imageView1", "id", app.getPackageName()));
		// Raw and local coordinates are equal here, so the drag from 10,10 to 300,200 moves
		// mParams.x by 300 - 10 = 290.
		touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
		touch(ball, MotionEvent.ACTION_MOVE, 300, 200);
		assertEquals(290, WindowSmallView.mParams.x);
		// On release x goes from 290 to 0, the left edge, and the image is still fully opaque.
		touch(ball, MotionEvent.ACTION_UP, 300, 200);
		assertEquals(0, WindowSmallView.mParams.x);
		assertEquals(255, image.getImageAlpha());
		// Ten seconds of looper time lets the delayed fade run.
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertTrue(image.getImageAlpha() < 255);
		// A tap removes every window, sets bigViewStarting and starts BigViewActivity from the
		// application context.
		ball.performClick();
		assertTrue(windows().isEmpty());
		assertTrue(WindowSmallView.bigViewStarting);
		assertEquals(BigViewActivity.class.getName(), shadowOf((android.app.Application) app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aDragOfTheBallOpensNothingAndATapOpensTheBigWindow() {
		MyWindowManager.createSmallWindow(app);
		WindowSmallView ball = (WindowSmallView) windows().get(windows().size() - 1);
		// The local position stays 10,10 the whole time. Only the raw position moves, by 200,100,
		// so this gesture counts as a drag only if raw coordinates are used.
		touch(ball, MotionEvent.ACTION_DOWN, 10, 10, 400, 200);
		touch(ball, MotionEvent.ACTION_MOVE, 10, 10, 200, 100);
		touch(ball, MotionEvent.ACTION_UP, 10, 10, 200, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(windows().contains(ball));
		// Down and up at the same raw point make a tap, so the ball is removed.
		touch(ball, MotionEvent.ACTION_DOWN, 10, 10, 20, 100);
		touch(ball, MotionEvent.ACTION_UP, 10, 10, 20, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(windows().isEmpty());
	}

	@Test
	public void theBigWindowTalksToTheServerSwitchesPagesAndClosesToTheBall() throws Exception {
		ActivityController<BigViewActivity> controller = Robolectric.buildActivity(BigViewActivity.class).setup();
		final BigViewActivity big = controller.get();
		// Start-up is complete once gameView is set and AdUpdtTime has been reported. Init and
		// UserPconnect must each be sent exactly once.
		waitFor(() -> big.gameView != null && !server.reported("AdUpdtTime").isEmpty());
		assertEquals(1, server.reported("Init").size());
		assertEquals(1, server.reported("UserPconnect").size());
		assertEquals(4, big.mainscroll.getChildCount());
		// Menu button 3 jumps to page 3, which asks the server for GetPrizeList.
		big.menuButtons[3].performClick();
		assertEquals(3, big.mainscroll.mCurScreen);
		waitFor(() -> !server.reported("GetPrizeList").isEmpty());
		// A 500 px drag to the right goes back one page, from 3 to 2, and page 2 loads its wall
		// list exactly once.
		touch(big.mainscroll, MotionEvent.ACTION_DOWN, 100, 100);
		touch(big.mainscroll, MotionEvent.ACTION_MOVE, 300, 100);
		touch(big.mainscroll, MotionEvent.ACTION_MOVE, 600, 100);
		touch(big.mainscroll, MotionEvent.ACTION_UP, 600, 100);
		assertEquals(2, big.mainscroll.mCurScreen);
		waitFor(() -> server.reported("GetWallList").size() == 1);
		assertEquals(1, ShadowToast.shownToastCount());
		// A second init adds no new toast, so the count stays 1.
		BigViewActivity.sendInit(big);
		assertEquals(1, ShadowToast.shownToastCount());
		// The saved adcpc value 101 is what destroy later reports as adid in the Adcpc request.
		new Rms(big).saveUser("adcpc", "101");
		// Back finishes the big window and brings the ball back.
		big.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> big.isFinishing());
		assertTrue(windows().get(windows().size() - 1) instanceof WindowSmallView);
		controller.pause().stop().destroy();
		waitFor(() -> !server.reported("Adcpc").isEmpty() && !server.reported("Bannerpv").isEmpty());
		assertEquals("101", new JSONObject(server.reported("Adcpc").get(0)).getString("adid"));
	}

	@Test
	public void theTogglesSwitchAndRefreshAndTheWeatherShows() throws Exception {
		final BigViewActivity big = openBig();
		waitFor(() -> text(big, big.toolview, "textView2").length() > 0 && text(big, big.toolview, "textView5").length() > 0);
		assertEquals("北京", text(big, big.toolview, "textView2"));
		assertEquals("PM2.5 120 轻度污染", text(big, big.toolview, "textView5"));
		AdapterView<?> grid = (AdapterView<?>) find(big, big.toolview, "gridView1");
		// An AdapterView has no child views until it is laid out, so the grid is measured and laid
		// out at 800 by 400 before getChildAt.
		big.toolview.measure(800, 400);
		big.toolview.layout(0, 0, 800, 400);
		ImageView wifi = (ImageView) grid.getChildAt(0);
		WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		boolean on = wifiManager.isWifiEnabled();
		// Item 0 flips the Wi-Fi state, whichever way it was.
		grid.performItemClick(wifi, 0, 0);
		assertEquals(!on, wifiManager.isWifiEnabled());
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		ImageView sound = (ImageView) grid.getChildAt(3);
		Object before = sound.getDrawable().getConstantState();
		// The ringer change is broadcast the way the system sends it. The second layout rebinds
		// the grid, so item 3 shows a different drawable, which the test compares by
		// constant-state identity.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		app.sendBroadcast(new Intent("android.media.RINGER_MODE_CHANGED"));
		shadowOf(Looper.getMainLooper()).idle();
		big.toolview.layout(0, 0, 800, 400);
		assertTrue(before != ((ImageView) grid.getChildAt(3)).getDrawable().getConstantState());
		// Tapping the weather area opens WeatherActivity.
		find(big, big.toolview, "relativeLayout1").performClick();
		assertEquals(WeatherActivity.class.getName(), shadowOf(big).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theWallsShowTheirAppsAndBanners() throws Exception {
		final BigViewActivity big = openBig();
		// Menu button 1 loads the wall with type 1, and menu button 2 later loads type 2, seen as
		// the second GetWallList report.
		big.menuButtons[1].performClick();
		final AdapterView<?> grid = (AdapterView<?>) find(big, big.gameView, "gridView1");
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		assertEquals(1, new JSONObject(server.reported("GetWallList").get(0)).getInt("type"));
		View racer = grid.getAdapter().getView(1, null, grid), tower = grid.getAdapter().getView(2, null, grid);
		// Item 1 shows 50 in textView4 and hides textView2. Item 2 hides textView4, so each row
		// shows only the fields its data has.
		assertEquals("50", text(big, racer, "textView4"));
		assertEquals(View.GONE, find(big, racer, "textView2").getVisibility());
		assertEquals(View.GONE, find(big, tower, "textView4").getVisibility());
		// An item click opens the detail with state 1 and the item's JSON. The banner click opens
		// it with state 2 and the banner's JSON.
		grid.performItemClick(racer, 1, 0);
		Intent detail = next(big);
		assertEquals(1, detail.getIntExtra("state", 0));
		assertEquals("Road Racer", new JSONObject(detail.getStringExtra("data")).getString("name"));
		final ImageView banner = (ImageView) find(big, big.gameView, "imageView1");
		waitFor(() -> banner.getDrawable() != null);
		banner.performClick();
		Intent page = next(big);
		assertEquals(2, page.getIntExtra("state", 0));
		assertEquals(1, new JSONObject(page.getStringExtra("data")).getInt("type"));
		big.menuButtons[2].performClick();
		final AdapterView<?> apps = (AdapterView<?>) find(big, big.appView, "gridView1");
		waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() == 4);
		assertEquals(2, new JSONObject(server.reported("GetWallList").get(1)).getInt("type"));
	}

	@Test
	public void aWallViewDetachedAndAttachedAgainDoesNotCrash() throws Exception {
		final BigViewActivity big = openBig();
		// The view is put back at its old index, so detach and attach listeners run without the
		// page order changing.
		int at = big.mainscroll.indexOfChild(big.gameView);
		big.mainscroll.removeView(big.gameView);
		big.mainscroll.addView(big.gameView, at);
		assertTrue(big.gameView.isAttachedToWindow());
	}

	@Test
	public void aRecycledPrizeRowShowsNoOldIcon() throws Exception {
		BigViewActivity big = openBig();
		com.pm.window.adapter.UserAdapter adapter = new com.pm.window.adapter.UserAdapter(big);
		// The prizes are fetched on the test thread. Icon 0 is downloaded first so row 0 can show
		// it, while icon 1 points to an image the server does not have.
		JSONArray prizes = new JSONObject(new LoadDateService().postData_prize("GetPrizeList", "{}")).getJSONArray("wall");
		assertTrue(com.pm.window.tool.ToolUtil.downloadFile(prizes.getJSONObject(0).getString("icon")));
		prizes.getJSONObject(1).put("icon", "http://api.adhost.example/none.png");
		adapter.update(prizes);
		// Passing row 0 back as convertView for item 1 checks that the reused row drops the old
		// icon instead of keeping it.
		View row = adapter.getView(0, null, null);
		assertNotNull(((ImageView) find(big, row, "imageView1")).getDrawable());
		assertNull(((ImageView) find(big, adapter.getView(1, row, null), "imageView1")).getDrawable());
	}

	@Test
	public void theDetailPageDownloadsAndInstallsAndTheBannerPageListsItsApps() throws Exception {
		openBig();
		// Wall item 1, as sent, is passed to the detail screen in state 1.
		String app = item(new LoadDateService().postData("GetWallList", "{\"type\":1}"), "wall", 1).toString();
		final ContentActivity detail = start(ContentActivity.class,
				new Intent().putExtra("state", 1).putExtra("st", 1).putExtra("data", app));
		assertEquals("Road Racer", detail.nameText.getText().toString());
		// The fifth star image gets a drawable as soon as the screen starts, while the screenshot
		// loads later.
		assertNotNull(detail.starImages[4].getDrawable());
		waitFor(() -> detail.screenshot2View.getDrawable() != null);
		// A header click downloads the APK, shows progress 100 and starts an install intent with
		// the APK MIME type for the file 102.apk.
		detail.headerLayout.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = next(detail);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/apk/102.apk"));
		assertEquals(100, detail.progressBar.getProgress());
		waitFor(() -> detail.gridView.getAdapter() != null && detail.gridView.getAdapter().getCount() == 3);

		// State 2 with banner id 21 lists three apps. The click passes a null view, so the
		// listener must work from the position alone.
		final ContentActivity banner = start(ContentActivity.class,
				new Intent().putExtra("state", 2).putExtra("data", "{\"id\":21}"));
		waitFor(() -> banner.bannerGridView != null && banner.bannerGridView.getAdapter().getCount() == 3);
		banner.bannerGridView.performItemClick(null, 2, 0);
		assertEquals("Flash Light", new JSONObject(next(banner).getStringExtra("data")).getString("name"));
	}

	@Test
	public void thePointsShopListsPrizesAndOpensExchangeAndUser() throws Exception {
		final BigViewActivity big = openBig();
		big.menuButtons[3].performClick();
		final AdapterView<?> grid = (AdapterView<?>) find(big, big.userView, "gridView1");
		// The points page lists four prizes and shows 0 points.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		assertEquals("0", text(big, big.userView, "textView2"));
		// With no uid saved, a prize click shows a dialog. Once uid 1 is saved, the same click
		// opens ExchangeActivity with that prize's JSON.
		grid.performItemClick(null, 0, 0);
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		new Rms(big).saveUser("uid", "1");
		grid.performItemClick(null, 0, 0);
		Intent exchange = next(big);
		assertEquals(ExchangeActivity.class.getName(), exchange.getComponent().getClassName());
		assertEquals("Phone credit 10", new JSONObject(exchange.getStringExtra("data")).getString("name"));
		find(big, big.userView, "button1").performClick();
		assertEquals(UserActivity.class.getName(), next(big).getComponent().getClassName());
	}

	@Test
	public void usersRegisterLogInAndPageThroughTheirRecords() throws Exception {
		openBig();
		final UserActivity user = start(UserActivity.class, new Intent());
		user.toRegisterButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		user.registerUsernameEdit.setText("amy");
		user.registerPasswordEdit.setText("pw1");
		user.registerConfirmEdit.setText("pw1");
		// Registration stores uid 1, the first id the fresh server hands out.
		user.registerButton.performClick();
		waitFor(() -> user.recordView != null);
		assertEquals("1", user.rms.loadUser("uid"));
		// Seven downloads with adid cycling through 101, 102, 103, 104, 101, 102, 103.
		for (int i = 0; i < 7; i++) {
			new LoadDateService().postData("GetDownloadUrl", "{\"uid\":1,\"adid\":" + (101 + i % 4) + "}");
		}
		// With five records per page, as the paging test shows, the pages return 5, 2 and then 0
		// records. That makes three GetDownLoadList requests, 7 rows and the end-of-list hint.
		user.recordDownItem.performClick();
		waitFor(() -> user.downAdapter != null && user.endOfList);
		assertEquals(7, user.downAdapter.getCount());
		assertEquals(3, server.reported("GetDownLoadList").size());
		assertEquals("No more records", user.hintText.getText().toString());

		user.downBackButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping the record button here clears the saved uid, so the user must log in again.
		user.recordButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(user.rms.loadUser("uid"));
		user.loginUsernameEdit.setText("amy");
		user.loginPasswordEdit.setText("wrong");
		user.loginButton.performClick();
		// A wrong password is reported only by a toast, and the correct one stores uid 1 again.
		waitFor(() -> "wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
		user.loginPasswordEdit.setText("pw1");
		user.loginButton.performClick();
		waitFor(() -> "1".equals(user.rms.loadUser("uid")));
	}

	@Test
	public void aPrizeIsExchangedForPoints() throws Exception {
		openBig();
		LoadDateService service = new LoadDateService();
		// The server's reply gives the uid, which is saved as if the user had logged in.
		new Rms(app).saveUser("uid", new JSONObject(service.postData_user("UserReg", "{\"username\":\"bob\",\"password\":\"p\"}")).getString("uid"));
		String prize = item(service.postData_prize("GetPrizeList", "{}"), "wall", 2).toString();
		final ExchangeActivity exchange = start(ExchangeActivity.class, new Intent().putExtra("data", prize));
		assertEquals("请输入QQ号", exchange.accountInput.getHint().toString());
		exchange.accountInput.setText("12345");
		// The first submit fails because the account has no points. After 1000 are credited to uid
		// 1, the id of the fresh server's first registration, it succeeds and 500 remain, so the
		// prize costs 500.
		exchange.submitButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("兑换失败", ShadowToast.getTextOfLatestToast());
		server.credit("1", 1000);
		exchange.submitButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertEquals("500", exchange.juziText.getText().toString());
		// Index 1 is the second, successful Exchange request, which carries the entered account as
		// cond.
		assertTrue(server.reported("Exchange").get(1).contains("\"cond\":\"12345\""));
	}

	@Test
	public void theChosenCityIsSavedAndItsWeatherShown() throws Exception {
		final ActivityController<BigViewActivity> big = open();
		final WeatherActivity weather = start(WeatherActivity.class, new Intent());
		// Picking hot city 1 fills the list with two entries. Searching with IME_ACTION_SEARCH
		// narrows the list to one, and choosing it finishes the screen.
		assertEquals(3, weather.hotGrid.getAdapter().getCount());
		weather.hotGrid.performItemClick(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, weather.cityList.getAdapter().getCount());
		weather.searchEdit.setText("深");
		weather.searchEdit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		assertEquals(1, weather.cityList.getAdapter().getCount());
		weather.cityList.performItemClick(weather.cityList.getAdapter().getView(0, null, weather.cityList), 0, 0);
		assertTrue(weather.isFinishing());
		// The big window reads the saved city again on resume, so the tool page switches to the
		// chosen city.
		big.pause().resume();
		waitFor(() -> "深圳".equals(text(big.get(), big.get().toolview, "textView2")));
	}

	@Test
	public void recordPagesAdvanceOnlyWithDataAndEndOnCode0002() throws Exception {
		openBig();
		LoadDateService service = new LoadDateService();
		service.postData_user("UserReg", "{\"username\":\"cat\",\"password\":\"p\"}");
		// Six downloads with the same adid for uid 1.
		for (int i = 0; i < 6; i++) {
			service.postData("GetDownloadUrl", "{\"uid\":1,\"adid\":201}");
		}
		new Rms(app).saveUser("uid", "1");
		UserActivity user = start(UserActivity.class, new Intent());
		// resetPage puts pageIndex back to 1.
		UserActivity.resetPage(user, 7);
		assertEquals(1, user.pageIndex);
		// Each load that returns records moves pageIndex on by one. Page 1 gives 5 and page 2
		// gives 1, so pageIndex ends at 3.
		UserActivity.loadDownList(user);
		assertEquals(5, user.dataArray.length());
		UserActivity.loadDownList(user);
		assertEquals(1, user.dataArray.length());
		assertEquals(3, user.pageIndex);
		// A load with no records leaves dataArray null, sets endOfList and keeps pageIndex at 3.
		UserActivity.loadDownList(user);
		assertNull(user.dataArray);
		assertTrue(user.endOfList);
		assertEquals(3, user.pageIndex);
		UserActivity.resetPage(user, 1);
		// There are no exchanges yet, so the first page already ends the list.
		UserActivity.loadExchangeList(user);
		assertTrue(user.endOfList);
		assertEquals(1, user.pageIndex);
		// With the server gone, the load fails. A failure is not the end of the list, so endOfList
		// stays false and pageIndex stays 1.
		server.stop();
		UserActivity.loadDownList(user);
		assertNull(user.dataArray);
		assertTrue(!user.endOfList);
		assertEquals(1, user.pageIndex);
	}

	@Test
	public void failedRepliesLeaveTheDataAsItWas() throws Exception {
		openBig();
		// Banner id 99 makes the detail request once on start. Calling loadBannerDetail again
		// still leaves wallArray null.
		ContentActivity banner = start(ContentActivity.class, new Intent().putExtra("state", 2).putExtra("data", "{\"id\":99}"));
		waitFor(() -> server.reported("GetBannerDetail").size() == 1);
		ContentActivity.loadBannerDetail(banner);
		assertNull(banner.wallArray);
		UserActivity user = start(UserActivity.class, new Intent());
		// With the server stopped, postData returns null and a login stores no uid.
		server.stop();
		assertNull(new LoadDateService().postData("GetWallList", "{\"type\":1}"));
		UserActivity.login(user, "amy", "pw");
		assertNull(user.rms.loadUser("uid"));
	}

	@Test
	public void aReplyCutShortIsNoReply() throws Exception {
		// A raw socket answers exactly two connections, one for each request below.
		ServerSocket socket = new ServerSocket(0);
		new Thread(() -> {
			for (int i = 0; i < 2; i++) {
				try (Socket s = socket.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					int length = 0;
					// Headers are read up to the blank line, keeping the value after the 15
					// characters of "Content-Length:", and the body is skipped so the whole
					// request is read before replying.
					for (String line; !(line = in.readLine()).isEmpty(); ) {
						length = line.startsWith("Content-Length:") ? Integer.parseInt(line.substring(15).trim()) : length;
					}
					in.skip(length);
					// A chunked reply with one 5-byte chunk and no closing zero chunk. The socket
					// then closes, so the body is cut short.
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\n{\"a\":\r\n".getBytes());
				} catch (Exception e) {
				}
			}
		}).start();
		// Loopback addresses are in the default non-proxy host list, so these requests reach this
		// socket directly instead of going through the proxy.
		String url = "http://127.0.0.1:" + socket.getLocalPort() + "/";
		// A cut-short body must give null, not a partial string.
		assertNull(new LoadDateService().getPortWeather(url));
		assertNull(new LoadDateService().postD(url, "x"));
		socket.close();
	}
}
