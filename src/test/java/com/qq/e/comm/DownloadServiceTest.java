/*
 * Runs the download service against a local HTTP server that serves the built APK bytes for any
 * path ending in ".apk" and answers 404 for all others. Each test starts the service with a URL,
 * polls the download record until its state leaves 3, then checks the state, the saved file, the
 * notification text and any install intent. A fresh server starts before each test and stops after
 * it. One test stops it early to show that a second request for an already-downloaded URL needs no
 * network.
 */
package com.qq.e.comm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	/** A real APK: the one aapt builds from this project's resources. */
	private final byte[] apk;
	private HttpServer server;
	private String base;

	/**
	 * The bytes are read once per test instance, so the build must already have produced
	 * target/resources.ap_.
	 */
	public DownloadServiceTest() throws Exception {
		apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
	}

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, and base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				boolean found = exchange.getRequestURI().getPath().endsWith(".apk");
				// A length of -1 tells HttpServer that no body follows, so the 404 goes out empty.
				exchange.sendResponseHeaders(found ? 200 : 404, found ? apk.length : -1);
				OutputStream out = exchange.getResponseBody();
				if (found) {
					out.write(apk);
				}
				out.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private DownloadInfo download(String url) throws Exception {
		Intent intent = new Intent().putExtra("url", url).putExtra("title", "Game").putExtra("pkgname", "com.example.game");
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		DownloadInfo info = Downloads.get(url);
		// Polls while the state stays 3, at most 500 times 10 ms, idling the main looper each
		// round so posted work runs. The record is returned whatever its state, and Downloads.get
		// must already hold it right after startCommand or this loop throws.
		for (int n = 0; n < 500 && info.getState() == 3; n++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return info;
	}

	private static CharSequence text(DownloadInfo info) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications are looked up by the record's own notification id, so each download reads
		// its own text.
		Notification notification = shadowOf(manager).getNotification(info.getNotificationId());
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	@Test
	public void downloadsTheUrlThenInstallsAndAnExistingApkGoesStraightToInstall() throws Exception {
		DownloadInfo info = download(base + "game.apk");

		assertEquals(2, info.getState());
		assertArrayEquals(apk, Files.readAllBytes(Paths.get(info.getPath())));
		assertEquals("点击安装", text(info).toString());
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(info.getPath(), install.getData().getPath());

		// With the server stopped no new fetch can succeed. So state 2 and the same path in the
		// next install intent show that the existing file was reused.
		server.stop(0);
		assertEquals(2, download(base + "game.apk").getState());
		assertEquals(info.getPath(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getPath());
	}

	@Test
	public void aFailedDownloadOffersRetryAndInstallsNothing() throws Exception {
		// "missing" does not end in ".apk", so the server answers 404.
		DownloadInfo info = download(base + "missing");

		assertEquals(4, info.getState());
		assertEquals("下载失败,点击重试", text(info).toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void progressIsShownInStepsOfFivePercent() throws Exception {
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		DownloadInfo info = Downloads.create(base + "progress.apk", "Game");
		service.notifyStarted(info);
		info.total = 1000;
		StringBuilder shown = new StringBuilder();
		for (long done : new long[] { 40, 60, 100, 110 }) {
			info.done = done;
			service.notifyProgress(info);
			shown.append(text(info)).append(' ');
		}
		// The expected text encodes a five-point step from the last shown value. 40 of 1000 is 4%,
		// too small, so the start text stays. 60 gives 6%, which is shown. 100 gives 10%, only 4
		// above 6, so 6% stays. 110 gives 11%, 5 above, which is shown.
		assertEquals("开始下载... 6% 6% 11% ", shown.toString());
	}
}
