/*
 * Tests the in-app browser activity. It covers the bar buttons found by ids 1 to 6, the progress
 * bar, how phone, media and store links leave the page, handing downloads to the update service,
 * and the video interstitial mode. open fills in the component and runs the activity through
 * setup. tap checks the pressed and normal backgrounds around each press, so every tapped button's
 * highlight is verified too.
 */
package com.ralnerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.ralnerix.controller.service.UpdateService;
import com.ralnerix.model.obj.S2sEntity;
import com.ralnerix.util.RalnerixUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class RalnerixWebViewTest {

	static final String PAGE = "http://www.adnet.example/page";

	static RalnerixWebView open(Intent intent) {
		// The component is set on the given intent itself, so callers can pass a plain Intent with
		// only extras.
		return Robolectric.buildActivity(RalnerixWebView.class,
				intent.setClassName("com.norvinix.miretec.huntfish", RalnerixWebView.class.getName()))
				.setup().get();
	}

	static void tap(RalnerixWebView view, int id) {
		View button = view.findViewById(id);
		// ACTION_DOWN must swap in the pressed background and ACTION_UP must restore the normal
		// one. Both are compared by identity with the activity's own drawables.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertSame(view.barPressedBackground, button.getBackground());
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertSame(view.barBackground, button.getBackground());
	}

	@Test
	public void theBarAndProgressViewFollowThePageAndTheButtonsAct() {
		RalnerixWebView view = open(new Intent().putExtra("link", PAGE));
		ShadowWebView web = shadowOf(view.webView);
		assertEquals(PAGE, web.getLastLoadedUrl());
		WebViewClient client = web.getWebViewClient();

		client.onPageStarted(view.webView, PAGE, null);
		// Once a page starts loading the control button carries id 6. Tapping it turns it into id
		// 3, and tapping id 3 reloads the page once.
		assertEquals(6, view.controlButton.getId());
		web.getWebChromeClient().onProgressChanged(view.webView, 40);
		// The progress bar shows while progress is below 100 and hides at 100.
		assertEquals(View.VISIBLE, view.progressBar.getVisibility());
		assertEquals(40, view.progressBar.getProgress());
		web.getWebChromeClient().onProgressChanged(view.webView, 100);
		assertEquals(View.GONE, view.progressBar.getVisibility());
		tap(view, 6);
		assertEquals(3, view.controlButton.getId());
		tap(view, 3);
		assertEquals(1, web.getReloadInvocations());

		// back and next answer only when the page can go that way
		web.setCanGoBack(true);
		client.onPageFinished(view.webView, PAGE);
		// Id 1 goes back once canGoBack is true and the finished page has refreshed the bar.
		tap(view, 1);
		assertEquals(1, web.getGoBackInvocations());
		// tap() is not used for id 2, because it asserts the pressed background, which a page that
		// cannot go forward does not show.
		View next = view.findViewById(2);
		next.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertSame(view.barBackground, next.getBackground());

		tap(view, 4);
		// Id 4 shares through a chooser whose wrapped intent carries the page URL as EXTRA_TEXT;
		// id 5 then finishes the activity.
		Intent share = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(PAGE, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT))
				.getStringExtra(Intent.EXTRA_TEXT));
		tap(view, 5);
		assertTrue(view.isFinishing());
	}

	@Test
	public void phoneMarketAndMediaLinksGoToOtherApps() {
		RalnerixWebView view = open(new Intent().putExtra("link", PAGE));
		WebViewClient client = shadowOf(view.webView).getWebViewClient();
		// A plain http link stays in the web view (false), while the other schemes and media
		// extensions are taken over (true) and start an outside activity.
		assertFalse(client.shouldOverrideUrlLoading(view.webView, PAGE + "/next"));
		assertTrue(client.shouldOverrideUrlLoading(view.webView, "tel:10086"));
		assertEquals(Intent.ACTION_DIAL, shadowOf(view).getNextStartedActivity().getAction());
		// The extension match ignores case, since ".MP4" still yields a video type.
		assertTrue(client.shouldOverrideUrlLoading(view.webView, "http://www.adnet.example/a.MP4"));
		assertEquals("video/*", shadowOf(view).getNextStartedActivity().getType());
		assertTrue(client.shouldOverrideUrlLoading(view.webView, "http://www.adnet.example/a.mp3"));
		assertEquals("audio/*", shadowOf(view).getNextStartedActivity().getType());
		assertTrue(client.shouldOverrideUrlLoading(view.webView, "market://details?id=x"));
		assertNull(shadowOf(view).getNextStartedActivity()); // no market app here

		// a page opened on such a link closes at once
		RalnerixWebView dial = open(new Intent().putExtra("link", "tel:10086"));
		// A page opened directly on a tel: link finishes during start and never loads anything
		// into its web view.
		assertTrue(dial.isFinishing());
		assertNull(dial.webView.getUrl());
	}

	@Test
	public void aDownloadGoesToUpdateService() {
		RalnerixUtil.cpaServiceState = "0";
		RalnerixWebView view = open(new Intent().putExtra("link", PAGE));
		shadowOf(view.webView).getDownloadListener().onDownloadStart(
				"http://www.adnet.example/files/game.apk", "", "", "application/vnd.android.package-archive", 10);
		Intent download = shadowOf(view).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://www.adnet.example/files/game.apk", download.getStringExtra("mogo_link"));
		assertEquals("game.apk", download.getStringExtra("mogo_title"));
	}

	@Test
	public void theVideoInterstitialPlaysWithItsTipAndCloses() {
		RalnerixWebView view = open(new Intent().putExtra("isItl", true)
				.putExtra("adsMogoInterstitialSendCount", "1")
				.putExtra("s2s", new S2sEntity("http://video.adnet.example/v.mp4", "", 1, PAGE)));
		// The tip stays hidden until the video is prepared; after onPrepared the video plays and
		// both the tip and the close button show.
		assertEquals(View.GONE, view.tipView.getVisibility());
		shadowOf(view.videoView).getOnPreparedListener().onPrepared(null);
		assertTrue(view.videoView.isPlaying());
		assertEquals(View.VISIBLE, view.tipView.getVisibility());
		assertEquals(View.VISIBLE, view.videoCloseButton.getVisibility());
		view.videoCloseButton.performClick();
		assertTrue(view.isFinishing());
	}
}
