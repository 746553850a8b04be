/*
 * Runs the update service against a local HTTP server that returns a known 50,000-byte body for
 * one APK path. The service is created and started by hand. The test then alternates real sleeps
 * with main-looper time until an install activity starts, and checks the saved file, the install
 * intent and the notification title.
 */
package com.ralnerix.controller.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	@Test
	public void downloadsTheLinkWithItsTitleThenOpensItForInstalling() throws Exception {
		final byte[] apk = new byte[50000];
		for (int i = 0; i < apk.length; i++) {
			// (byte) i repeats every 256 bytes, so a dropped or reordered chunk changes the
			// content that is compared.
			apk[i] = (byte) i;
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/game.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk);
			}
		});
		server.start();
		try {
			Intent intent = new Intent()
					.putExtra("mogo_link", "http://127.0.0.1:" + server.getAddress().getPort() + "/files/game.apk")
					.putExtra("mogo_title", "Game");
			UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().get();
			service.onStartCommand(intent, 0, 1);
			Intent install = null;
			// Runs up to 250 rounds of 20 ms real time and 20 ms looper time. If nothing starts,
			// install stays null and the later getData call throws.
			for (int i = 0; i < 250 && install == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				install = shadowOf(service).getNextStartedActivity();
			}
			// The file is named after the URL's last segment, not the "Game" title, which appears
			// only in the notification.
			File file = new File(Environment.getExternalStorageDirectory(), "download/game.apk");
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
			assertEquals(Uri.fromFile(file), install.getData());
			assertEquals("application/vnd.android.package-archive", install.getType());
			Notification notification = shadowOf((NotificationManager) service
					.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
			assertEquals("Game", notification.extras.getString(Notification.EXTRA_TITLE));
		} finally {
			server.stop(0);
		}
	}
}
