/*
 * Shows a full-screen panel that scales out of the small floating window's position, pages through
 * a tool page plus game, app and user pages, and reports device data to remote services. onCreate
 * builds the layout, the open and close animations and the four menu tabs, then starts InitTask on
 * a new thread; initPages adds the remaining pages and registers listeners for wifi, ringer,
 * airplane, data and Bluetooth changes plus a rotation-setting observer, all handed the tool page.
 * The static request builders fill JSON from the shared static pinfo and keep small flags in Rms
 * between requests. onDestroy releases what initPages registered, and onResume lazily initialises
 * whichever page is on screen.
 */
package com.pm.window.main;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.pm.window.listener.AirplaneListener;
import com.pm.window.listener.EvertListener;
import com.pm.window.listener.GprsiListener;
import com.pm.window.listener.LanyaListener;
import com.pm.window.listener.MediaListener;
import com.pm.window.listener.WifiListener;
import com.pm.window.tool.CellphoneInfo;
import com.pm.window.tool.Diary;
import com.pm.window.tool.JuZiRes;
import com.pm.window.tool.LoadDateService;
import com.pm.window.tool.Rms;
import com.pm.window.tool.YuMd5;
import com.pm.window.view.AppView;
import com.pm.window.view.MainScrollLayout;
import com.pm.window.view.ToolView;
import com.pm.window.view.UserView;
import com.pm.window.view.WindowSmallView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class BigViewActivity extends Activity {

	/**
	 * Set in onCreate and read by every static request builder, so those builders need onCreate to
	 * have run first.
	 */
	public static CellphoneInfo pinfo;
	/**
	 * Starts true; when onResume finds it false, it sets it back to true and refreshes the tool
	 * page's weather once.
	 */
	public static boolean complete_tool = true;
	/**
	 * This and the next two flags are reset to false in onCreate and hold the result of the
	 * matching page's init call.
	 */
	public static boolean complete_app;
	public static boolean complete_game;
	public static boolean complete_user;
	public static JuZiRes res;
	public static int JUZI;

	/**
	 * Character table from which encrypt assembles its key and IV.
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/* package */ImageView[] menuButtons;
	/* package */View rootView;
	/* package */View bigLayout;
	/**
	 * Holds the pages in order: the tool page at index 0 (added in onCreate), then game, app and
	 * user at 1 to 3 (added by initPages), matching the cases of onResume's switch on mCurScreen.
	 */
	public MainScrollLayout mainscroll;
	/* package */AppView appView;
	/* package */UserView userView;
	/* package */AppView gameView;
	public ToolView toolview;
	/* package */Context context;
	/* package */Handler handler;
	/* package */Timer timer;
	/* package */TimerTask tickTask;

	private Animation.AnimationListener closeAnimationListener;
	private Animation.AnimationListener openAnimationListener;
	private View.OnClickListener menuClickListener;
	/* package */Rms rms;
	/* package */LoadDateService loadDateService;
	GprsiListener gprsListener;
	ScaleAnimation closeAnimation;
	/* package */AirplaneListener airplaneListener;
	/* package */LanyaListener bluetoothListener;
	/* package */MediaListener mediaListener;
	/* package */EvertListener rotationObserver;
	/* package */WifiListener wifiListener;
	/* package */ViewBinder viewBinder;
	private View.OnClickListener bigLayoutClickListener;

	/**
	 * While true, HOME and BACK no longer restart the close animation.
	 */
	boolean closing = false;
	/**
	 * Filled from the AdUpdtTime reply by checkAdUpdateTime before AdUpdateTask is posted.
	 */
	String uptimeApp;
	String uptimeGame;

	private ScaleAnimation openAnimation;

	/**
	 * The listeners are built here with this activity passed in, so they exist before onCreate
	 * attaches them to views and animations.
	 */
	public BigViewActivity() {
		menuClickListener = new MenuClickListener(this);
		closeAnimationListener = new CloseAnimationListener(this);
		openAnimationListener = new OpenAnimationListener(this);
		bigLayoutClickListener = new BigLayoutClickListener(this);
	}

	// AES/CBC 加密，明文补零到块长度，结果 Base64 编码
	static String encrypt(String text) {
		String result;
		try {
			int i = 1;
			StringBuffer keyBuffer = new StringBuffer();
			// The key is 16 characters from HEX_DIGITS (eight, then one, then seven entries), so
			// key.getBytes() gives 16 bytes and AES runs with a 128-bit key.
			for (int index = 1; index < 9; index++) {
				keyBuffer.append(HEX_DIGITS[index]);
			}
			keyBuffer.append(HEX_DIGITS[11]);
			for (int index = 2; index < 9; index++) {
				keyBuffer.append(HEX_DIGITS[index]);
			}
			String key = new String(keyBuffer);

			StringBuffer ivBuffer = new StringBuffer();
			for (; i < 9; i++) {
				ivBuffer.append(HEX_DIGITS[i]);
			}
			// The IV is 8 table characters plus an 8-character literal, 16 bytes in all, which CBC
			// requires to equal the 16-byte AES block.
			String iv = new String(ivBuffer) + "12O45678";

			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			int blockSize = cipher.getBlockSize();
			byte[] plain = text.getBytes("UTF-8");
			int length = plain.length;
			// NoPadding needs a whole number of blocks, so the buffer is rounded up and its tail
			// stays zero: 20 UTF-8 bytes give 20 % 16 = 4, so 20 + 12 = 32 bytes, while 32 bytes
			// stay 32.
			byte[] padded = new byte[length % blockSize != 0 ? length
					+ (blockSize - length % blockSize) : length];
			System.arraycopy(plain, 0, padded, 0, plain.length);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(),
					"AES"), new IvParameterSpec(iv.getBytes()));
			byte[] encrypted = cipher.doFinal(padded);
			// Base64.DEFAULT wraps lines, so the returned text can contain newline characters.
			return new String(Base64.encode(encrypted, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	// 添加其余页面并注册各开关状态监听
	static void initPages(BigViewActivity activity) {
		// Depends on context, mainscroll, menuButtons and toolview already set by onCreate; these
		// pages are added after the tool page, so they take indices 1, 2 and 3.
		activity.gameView = new AppView(activity.context);
		activity.mainscroll.addView(activity.gameView);
		activity.appView = new AppView(activity.context);
		activity.mainscroll.addView(activity.appView);
		activity.userView = new UserView(activity.context);
		activity.mainscroll.addView(activity.userView);
		// All tabs are reset to the light colour and the first is marked, since the scroll starts
		// on the tool page at index 0.
		for (int i = 0; i < activity.menuButtons.length; i++) {
			activity.menuButtons[i].setBackgroundColor(0xFFEFEFEF);
		}
		activity.menuButtons[0].setBackgroundColor(0xFFCCCCCC);
		activity.mainscroll
				.SetOnViewChangeListener(new ViewChangeListener(activity));
		activity.toolview.updata();

		// Each listener gets the tool page and is kept in a field so onDestroy can unregister it.
		IntentFilter wifiFilter = new IntentFilter();
		wifiFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		activity.wifiListener = new WifiListener(activity.toolview);
		activity.registerReceiver(activity.wifiListener, wifiFilter);

		// The no-argument Handler binds to the calling thread's looper and throws if that thread
		// has none, so initPages must run on a looper thread such as the UI thread.
		activity.handler = new Handler();
		activity.rotationObserver = new EvertListener(activity.toolview,
				activity.handler);
		Uri rotationUri = Settings.System
				.getUriFor("accelerometer_rotation");
		// Passing true also reports changes to URIs below the rotation setting.
		activity.getContentResolver().registerContentObserver(rotationUri,
				true, activity.rotationObserver);

		activity.mediaListener = new MediaListener(activity.toolview);
		IntentFilter ringerFilter = new IntentFilter();
		ringerFilter.addAction("android.media.RINGER_MODE_CHANGED");
		activity.registerReceiver(activity.mediaListener, ringerFilter);

		IntentFilter airplaneFilter = new IntentFilter(
				"android.intent.action.AIRPLANE_MODE");
		activity.airplaneListener = new AirplaneListener(activity.toolview);
		activity.registerReceiver(activity.airplaneListener, airplaneFilter);

		IntentFilter dataFilter = new IntentFilter(
				"android.intent.action.ANY_DATA_STATE");
		activity.gprsListener = new GprsiListener(activity.toolview);
		activity.registerReceiver(activity.gprsListener, dataFilter);

		IntentFilter bluetoothFilter = new IntentFilter();
		// One receiver handles both the adapter state change and the A2DP connection change.
		bluetoothFilter
				.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		bluetoothFilter
				.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
		activity.bluetoothListener = new LanyaListener(activity.toolview);
		activity.registerReceiver(activity.bluetoothListener, bluetoothFilter);
	}

	static void sendUserConnect(BigViewActivity activity) {
		try {
			JSONObject json = new JSONObject();
			try {
				// Loads the native library that implements checkstring before it is called below.
				System.loadLibrary("jplugin-share");
				String time = String.valueOf(System.currentTimeMillis());
				// Takes the last five digits of the current millisecond time, e.g. a time ending
				// in 98765 gives "98765".
				String timeTail = time.substring(time.length() - 5,
						time.length());
				String imeiMd5 = YuMd5.stringToMD5(pinfo.getImei());
				// imei_k is checkstring applied to that tail, an ampersand and the first 10
				// characters of the IMEI's MD5, e.g. "98765&" followed by ten hex characters.
				json.put("imei_k", activity.checkstring(timeTail + "&"
						+ imeiMd5.subSequence(0, 10)));
				json.put("imei", pinfo.getImei());
				json.put("imsi", pinfo.getImsi());
				json.put("appid", pinfo.getAppk());
				json.put("mkt", pinfo.getMkt());
				json.put("vsdk", pinfo.getVersionSDK());
				json.put("pt", 1);
				json.put("stropt", pinfo.getStrOpt());
				// nc is 1 until an Init reply with code "0000" has stored "nc", then 0 for every
				// later request.
				if (activity.rms.loadUser("nc") == null) {
					json.put("nc", 1);
				} else {
					json.put("nc", 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String response = activity.loadDateService.postData_CHANGEAD(
					"UserPconnect", encrypt(json.toString()));
			if (response != null) {
				try {
					new JSONObject(response).getString("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same body as sendUserConnect but posts it as Init; of the request builders here,
	 * only this reply writes "nc" and "isConnect" to Rms.
	 */
	static void sendInit(BigViewActivity activity) {
		try {
			JSONObject json = new JSONObject();
			try {
				System.loadLibrary("jplugin-share");
				String time = String.valueOf(System.currentTimeMillis());
				String timeTail = time.substring(time.length() - 5,
						time.length());
				String imeiMd5 = YuMd5.stringToMD5(pinfo.getImei());
				json.put("imei_k", activity.checkstring(timeTail + "&"
						+ imeiMd5.subSequence(0, 10)));
				json.put("imei", pinfo.getImei());
				json.put("imsi", pinfo.getImsi());
				json.put("appid", pinfo.getAppk());
				json.put("mkt", pinfo.getMkt());
				json.put("vsdk", pinfo.getVersionSDK());
				json.put("pt", 1);
				json.put("stropt", pinfo.getStrOpt());
				if (activity.rms.loadUser("nc") == null) {
					json.put("nc", 1);
				} else {
					json.put("nc", 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String response = activity.loadDateService.postData_CHANGEAD(
					"Init", encrypt(json.toString()));
			if (response != null) {
				try {
					JSONObject result = new JSONObject(response);
					// Only a "0000" code counts: it stores "nc", so later requests send nc=0, and
					// it may lead to the connect prompt.
					if ("0000".equals(result.getString("code"))) {
						activity.rms.saveUser("nc", "ok");
						if (result.getInt("isConnect") == 1) {
							// 每天只提示一次
							Calendar calendar = Calendar.getInstance();
							// The day of month is stored as the last prompt day: a saved "5" on
							// the 5th skips the prompt, while on the 6th it shows again and "6" is
							// saved.
							String today = String.valueOf(calendar
									.get(Calendar.DAY_OF_MONTH));
							if (activity.rms.loadUser("isConnect") == null
									|| !activity.rms.loadUser("isConnect")
											.equals(today)) {
								// runOnUiThread puts the prompt on the UI thread whatever thread
								// runs this method; the day is saved right after posting, not
								// after the prompt appears.
								activity.runOnUiThread(new ConnectPromptTask(
										activity));
								activity.rms.saveUser("isConnect", today);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void checkAdUpdateTime(BigViewActivity activity) {
		JSONObject json = new JSONObject();
		try {
			json.put("imei", pinfo.getImei());
			json.put("imsi", pinfo.getImsi());
			json.put("appid", pinfo.getAppk());
			json.put("mkt", pinfo.getMkt());
			json.put("vsdk", pinfo.getVersionSDK());
			json.put("pt", 1);
			json.put("stropt", pinfo.getStrOpt());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unlike Init, this body is sent as plain JSON, not through encrypt.
		String response = activity.loadDateService.postData_CHANGEAD(
				"AdUpdtTime", json.toString());
		if (response != null) {
			try {
				JSONObject result = new JSONObject(response);
				if ("0000".equals(result.getString("code"))) {
					// Both timestamps are stored before AdUpdateTask is posted, so they are set
					// when it runs; a missing key throws and nothing is posted.
					activity.uptimeGame = result.getString("LastChangeGameAd");
					activity.uptimeApp = result.getString("LastChangeAppAd");
					Diary.out("uptime_game = " + activity.uptimeGame);
					activity.runOnUiThread(new AdUpdateTask(activity));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	static void sendBannerPv(BigViewActivity activity) {
		JSONObject json = new JSONObject();
		try {
			json.put("imei", pinfo.getImei());
			json.put("imsi", pinfo.getImsi());
			json.put("appid", pinfo.getAppk());
			json.put("mkt", pinfo.getMkt());
			json.put("vsdk", pinfo.getVersionSDK());
			json.put("pt", 1);
			json.put("stropt", pinfo.getStrOpt());
			// If no "adidpv" is stored, putting null removes the key, so the request goes out
			// without adid.
			json.put("adid", activity.rms.loadUser("adidpv"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Diary.out("json = " + json);
		String response = activity.loadDateService.postData_Statis(
				"Bannerpv", json.toString());
		if (response != null) {
			try {
				// On "0000" null is saved under "adidpv"; on any other reply the stored id stays
				// for a later call.
				if ("0000".equals(new JSONObject(response).getString("code"))) {
					activity.rms.saveUser("adidpv", null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same shape as sendBannerPv, but with the "adcpc" key and the Adcpc action.
	 */
	static void sendAdCpc(BigViewActivity activity) {
		JSONObject json = new JSONObject();
		try {
			json.put("imei", pinfo.getImei());
			json.put("imsi", pinfo.getImsi());
			json.put("appid", pinfo.getAppk());
			json.put("mkt", pinfo.getMkt());
			json.put("vsdk", pinfo.getVersionSDK());
			json.put("pt", 1);
			json.put("stropt", pinfo.getStrOpt());
			// As in sendBannerPv, a null id removes the adid key from the body.
			json.put("adid", activity.rms.loadUser("adcpc"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String response = activity.loadDateService.postData_Statis("Adcpc",
				json.toString());
		if (response != null) {
			try {
				if ("0000".equals(new JSONObject(response).getString("code"))) {
					activity.rms.saveUser("adcpc", null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Its library is loaded by sendUserConnect and sendInit just before they call it.
	 */
	public native String checkstring(String paramString);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// res resolves layout and view ids by name, so it is created before anything is inflated.
		res = new JuZiRes(this);

		rootView = LayoutInflater.from(this).inflate(
				res.getLayoutId("juzipm_float_window_big"), null);

		setContentView(rootView);
		try {
			getWindowManager().getDefaultDisplay().getWidth();
			getWindowManager().getDefaultDisplay().getHeight();

			pinfo = new CellphoneInfo(this, true);
			WindowSmallView.bigViewStarting = false;
			this.context = this;
			// Pages other than the tool page start uninitialised; onResume sets these flags as
			// each page is shown.
			this.complete_app = false;
			this.complete_game = false;
			this.complete_user = false;
			this.rms = new Rms(this);
			this.loadDateService = new LoadDateService();

			// The open animation scales from 0 to 1 around the point in WindowSmallView.mParams,
			// so the panel grows out of the small window's spot, or from the top-left corner (0,0)
			// with no params; setFillBefore applies the zero scale before the 500 ms run starts.
			if (WindowSmallView.mParams != null) {
				this.openAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
						Animation.ABSOLUTE, WindowSmallView.mParams.x,
						Animation.ABSOLUTE, WindowSmallView.mParams.y);
				this.openAnimation.setDuration(500L);
				this.openAnimation.setAnimationListener(openAnimationListener);
				this.openAnimation.setFillBefore(true);
				this.rootView.startAnimation(openAnimation);
			} else {
				this.openAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				this.openAnimation.setDuration(500L);
				this.openAnimation.setAnimationListener(openAnimationListener);
				this.openAnimation.setFillBefore(true);
				this.rootView.startAnimation(openAnimation);
			}

			// The close animation is the reverse scale around the same pivot; onKeyDown starts it
			// and its listener receives the end event.
			if (WindowSmallView.mParams != null) {
				this.closeAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f,
						0.0f, Animation.ABSOLUTE, WindowSmallView.mParams.x,
						Animation.ABSOLUTE, WindowSmallView.mParams.y);
				this.closeAnimation
						.setAnimationListener(closeAnimationListener);
				this.closeAnimation.setDuration(500L);
			} else {
				this.closeAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f,
						0.0f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				this.closeAnimation
						.setAnimationListener(closeAnimationListener);
				this.closeAnimation.setDuration(500L);
			}

			bigLayout = findViewById(res.getId("bigLayout"));
			bigLayout.setOnClickListener(bigLayoutClickListener);
			this.mainscroll = ((MainScrollLayout) findViewById(res
					.getId("ScrollLayout")));

			// Added first, so the tool page sits at index 0 of the scroll layout.
			toolview = new ToolView(this.context);
			this.mainscroll.addView(toolview);

			// Four tabs whose indices 0 to 3 line up with the scroll pages; tab 0 starts
			// highlighted to match the tool page.
			this.menuButtons = new ImageView[4];
			this.menuButtons[0] = ((ImageView) findViewById(res
					.getId("main_meun1")));
			this.menuButtons[0].setOnClickListener(menuClickListener);
			this.menuButtons[0].setBackgroundColor(0xFFCCCCCC);

			this.menuButtons[1] = ((ImageView) findViewById(res
					.getId("main_meun2")));
			this.menuButtons[1].setOnClickListener(menuClickListener);

			this.menuButtons[2] = ((ImageView) findViewById(res
					.getId("main_meun3")));
			this.menuButtons[2].setOnClickListener(menuClickListener);

			this.menuButtons[3] = ((ImageView) findViewById(res
					.getId("main_meun4")));
			this.menuButtons[3].setOnClickListener(menuClickListener);
			// Started only after every field above is assigned, since the task receives this
			// activity and runs on a separate thread.
			new Thread(new InitTask(this)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Diary.out("=== onResume ===");
		// 关闭关闭Wifi广播接收监听
		if (wifiListener != null) {
			unregisterReceiver(wifiListener);
			wifiListener = null;
		}
		if (rotationObserver != null) {
			getContentResolver().unregisterContentObserver(rotationObserver);
			rotationObserver = null;
		}
		if (mediaListener != null) {
			unregisterReceiver(mediaListener);
			mediaListener = null;
		}
		if (airplaneListener != null) {
			unregisterReceiver(airplaneListener);
			airplaneListener = null;
		}
		if (gprsListener != null) {
			unregisterReceiver(gprsListener);
			gprsListener = null;
		}
		if (bluetoothListener != null) {
			unregisterReceiver(bluetoothListener);
			bluetoothListener = null;
		}
		// CleanupTask runs on its own thread after the listeners are released.
		new Thread(new CleanupTask(this)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// HOME or BACK starts the close animation instead of closing at once; super.onKeyDown is
		// not reached for these keys.
		if (keyCode == KeyEvent.KEYCODE_HOME | keyCode == KeyEvent.KEYCODE_BACK) {
			if (!this.closing)
				this.rootView.startAnimation(this.closeAnimation);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the page on screen is initialised, and the tool page (screen 0) needs nothing; an
		// init that returns false leaves its flag false, so the next resume tries again.
		switch (this.mainscroll.mCurScreen) {
		case 1:
			if (!this.complete_game)
				this.complete_game = this.gameView.init(true);
			break;
		case 2:
			if (!this.complete_app)
				this.complete_app = this.appView.init(false);
			break;
		case 3:
			// The user page calls init until it succeeds, then onReturn on each later resume, but
			// not on the resume where init first succeeds.
			if (!this.complete_user) {
				this.complete_user = this.userView.init();
				break;
			}
			this.userView.onReturn();
			break;
		default:
			break;
		}
		if (!this.complete_tool) {
			this.complete_tool = true;
			this.toolview.updateweather();
		}
	}
}
