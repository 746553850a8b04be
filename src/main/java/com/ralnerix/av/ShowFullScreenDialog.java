/*
 * Shows an ad inside a full-screen translucent dialog. The ad is either a WebView filled with HTML
 * built from a custom ad or a view the caller passes in. showMogoFullAdDialog builds the HTML and
 * posts loadHtml to the config interface's handler; fitAdToScreen then works out the size and
 * offsets and calls the six-argument showFullAdDialog. That method nests the layouts and adds an
 * optional countdown label, border and close button. When a customAdapter is set, the dialog is
 * only prepared there and is shown later by showInterstitalAd; otherwise it is shown at once.
 * closeDialog cancels the dialog and posts a ClearWebViewRunnable to the main-looper handler.
 */
package com.ralnerix.av;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerix.adp.RalnerixAdapter;
import com.ralnerix.adp.a2.PublicCustomAdapter;
import com.ralnerix.itl.RalnerixConfigInterface;
import com.ralnerix.model.obj.PublicCustom;
import com.ralnerix.util.AdsLogger;
import com.ralnerix.util.RalnerixScreenCalc;
import com.ralnerix.util.RalnerixUtilTool;

import java.io.InputStream;

public class ShowFullScreenDialog {
	
	private Dialog dialog = null;
	
	/**
	 * Set only through setFullAdIsLoadFinish; while it is true, showInterstitalAd does nothing.
	 */
	private boolean fullAdLoaded = false;
	
	/**
	 * Cleared by closeDialog the first time it runs with a dialog present.
	 */
	boolean firstShow = true;
	
	int loadCount = 0;
	
	/**
	 * adView, showCloseButton, adWidth, adHeight and fixedSize are stored by the five-argument
	 * showFullAdDialog before it calls fitAdToScreen.
	 */
	View adView = null;
	
	boolean showCloseButton = false;
	
	int adWidth, adHeight;
	
	boolean fixedSize = false;
	
	private RelativeLayout contentLayout = null;
	
	private RelativeLayout innerLayout = null;
	
	private BitmapDrawable closeIcon;
	
	WebView webView;
	
	/**
	 * Read again from RalnerixScreenCalc on each five-argument showFullAdDialog and
	 * showMogoFullAdDialog call; in fitAdToScreen it swaps width with height and X offset with Y
	 * offset.
	 */
	boolean isHorizontal;
	
	int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	
	OrientationEventListener orientationListener;
	
	/**
	 * A value of 1 adds an AdBorderView, but only when fillScreen is false.
	 */
	private int borderStyle;
	
	Activity activity;
	
	private boolean fillScreen;
	
	/**
	 * Bound to the activity's main looper, so runnables posted to it run on the UI thread.
	 */
	Handler handler;
	
	RalnerixAdapter ralnerixAdapter;
	
	PublicCustom customAd;
	
	PublicCustomAdapter customAdapter;
	
	/**
	 * Any nonzero value adds the countdown label and lets showInterstitalAd start a
	 * CountdownThread.
	 */
	int closeDelayMillis;
	
	TextView countdownText;
	
	int countdownValue;
	
	/**
	 * Leaves closeDelayMillis and borderStyle at 0 and customAd and customAdapter null, so
	 * loadHtml does nothing for dialogs built this way.
	 */
	public ShowFullScreenDialog(Activity activity) {
		this.activity = activity;
		this.fillScreen = true;
		handler = new Handler(activity.getMainLooper());
	}
	
	public ShowFullScreenDialog(Activity activity, PublicCustomAdapter customAdapter, PublicCustom customAd, boolean fillScreen, int closeDelayMillis, int borderStyle) {
		this.activity = activity;
		this.fillScreen = fillScreen;
		this.customAd = customAd;
		this.customAdapter = customAdapter;
		this.closeDelayMillis = closeDelayMillis;
		this.borderStyle = borderStyle;
		handler = new Handler(activity.getMainLooper());
	}
	
	public ShowFullScreenDialog(Activity activity, boolean fillScreen, int closeDelayMillis, int borderStyle) {
		this.activity = activity;
		this.fillScreen = fillScreen;
		this.closeDelayMillis = closeDelayMillis;
		this.borderStyle = borderStyle;
		handler = new Handler(activity.getMainLooper());
	}
	
	/**
	 * In fill mode the 640x1136 design is scaled up until it covers the screen, and the overflow
	 * is split into offsets. For a 960x1136 portrait screen: scaleW=1.5 and scaleH=1.0, so
	 * scale=1.5, final size 960x1704, offsetH=568 and offsetY=284. The fill branch always shows
	 * webView and ignores the adView parameter. The other branches fit a box inside the screen by
	 * taking the smaller ratio, with 0.9 applied both in the ratio and in the result.
	 */
	final void fitAdToScreen(View adView, boolean fixedSize, boolean showCloseButton, int adWidth, int adHeight) {

		int screenWidthAndHeight[] = RalnerixScreenCalc.getWidthAndHeight(activity);
		if (screenWidthAndHeight != null && screenWidthAndHeight.length >= 2) {
			if (fillScreen) {
				double scaleW = ((float)screenWidthAndHeight[0] / 640.0f), scaleH = ((float)screenWidthAndHeight[1] / 1136.0f);
				double scale;
				int offsetX = 0, offsetY = 0;
				// Taking the larger ratio makes both scaled sides at least as large as the screen,
				// so neither overflow is negative.
				if (scaleW >= scaleH) {
					scale = scaleW;
				} else {
					scale = scaleH;
				}
				int finalW = (int) (640 * scale);
				int finalH = (int) (1136 * scale);
				int offsetW = finalW - screenWidthAndHeight[0];
				int offsetH = finalH - screenWidthAndHeight[1];
				// Landscape passes height as width and crosses the offsets, so the larger overflow
				// lands on the other axis.
				if (isHorizontal) {
					if (offsetW > offsetH) {
						offsetY = offsetW/2;
					} else if (offsetH > offsetW) {
						offsetX = offsetH/2;
					}
					// Type 6 ads use the exact screen size with no offsets, so nothing is cropped.
					if (customAd != null && customAd.type == 6) {
						showFullAdDialog(webView, true, screenWidthAndHeight[1], screenWidthAndHeight[0], 0, 0);
					} else {
						showFullAdDialog(webView, true, finalH, finalW, offsetX, offsetY);
					}
				} else {
					if (offsetW > offsetH) {
						offsetX = offsetW/2;
					} else if (offsetH > offsetW) {
						offsetY = offsetH/2;
					}
					if (customAd != null && customAd.type == 6) {
						showFullAdDialog(webView, true, screenWidthAndHeight[0], screenWidthAndHeight[1], 0, 0);
					} else {
						showFullAdDialog(webView, true, finalW, finalH, offsetX, offsetY);	
					}
				}
			} else {
				if (!fixedSize) {
					if (isHorizontal) {
						double scaleW = (float)screenWidthAndHeight[0] / 400.0f * 0.9f,
								scaleH = (float)screenWidthAndHeight[1] / 780.0f * 0.9f;
						double scale;
						if (scaleW <= scaleH) {
							scale = scaleW;
						} else {
							scale = scaleH;
						}
						// Landscape divides by 400 and 780 but outputs a 700-wide by 480-high box.
						showFullAdDialog(webView, true, (int) (700 * scale * 0.9f), (int) (480 * scale * 0.9f));
					} else {
						double scaleW = (float)screenWidthAndHeight[0] / 480.0f * 0.9f,
								scaleH = (float)screenWidthAndHeight[1] / 700.0f * 0.9f;
						double scale;
						if (scaleW <= scaleH) {
							scale = scaleW;
						} else {
							scale = scaleH;
						}
						// Example: on a 960x1400 screen both ratios are 1.8, which gives about
						// 777x1134.
						showFullAdDialog(webView, true, (int) (480 * scale * 0.9f), (int) (700 * scale * 0.9f));
					}
				} else {
					if (isHorizontal) {
						double scaleW = (float)screenWidthAndHeight[1] / (float)adHeight * 0.9f,
								scaleH = (float)screenWidthAndHeight[0] / (float)adWidth * 0.9f;
						double scale;
						if (scaleW <= scaleH) {
							scale = scaleW;
						} else {
							scale = scaleH;
						}
						showFullAdDialog(adView, showCloseButton, (int) (adHeight * scale * 0.9f), (int) (adWidth * scale * 0.9f));
						
					} else {
						double scaleW = (float)screenWidthAndHeight[0] / (float)adWidth * 0.9f,
								scaleH = (float)screenWidthAndHeight[1] / (float)adHeight * 0.9f;
						double scale;
						if (scaleW <= scaleH) {
							scale = scaleW;
						} else {
							scale = scaleH;
						}
						showFullAdDialog(adView, showCloseButton, (int) (adWidth * scale * 0.9f), (int) (adHeight * scale * 0.9f));
					}
				}
			}
		} else {
			// Reached when the screen size array is null or has fewer than two entries; no dialog
			// is built.
			if (customAdapter != null) {
				customAdapter.a(false, null);
			}
		}
	}
	
	// Creates the web view once and loads the ad html into it
	void loadHtml(String html) {
		// The webView == null check means only the first call creates and loads a WebView. Later
		// calls, even with different HTML, are ignored.
		if (activity != null && customAd != null && customAdapter != null && webView == null) {
			webView = new WebView(activity);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setWebViewClient(new AdWebViewClient(this, (byte) 0));
			// The name must match the window.javaScriptInterface calls in the image HTML built by
			// showMogoFullAdDialog.
			webView.addJavascriptInterface(new JavaScriptInterface(), "javaScriptInterface");
			webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			if (customAd.type == 6) {
				webView.setOnTouchListener(new WebViewTouchListener(this));
			}
		}
	}
	
	void enableOrientationListener() {
		if (orientationListener == null) {
			// The listener is created once and reused; enable() runs on every call.
			orientationListener = new ScreenOrientationListener(this, activity);
		}
		orientationListener.enable();
	}
	
	/**
	 * Does nothing if no dialog has been built. A dialog that exists but is not showing is kept,
	 * so the next showFullAdDialog reuses it.
	 */
	public void closeDialog() {
		if (dialog != null) {
			if (firstShow) {
				firstShow = false;
			}
			if (getDialogIsOpened()) {
				dialog.cancel();
				dialog = null;
			}
			if (webView != null) {
				// Posted only when a WebView exists; the runnable goes to the main-looper handler.
				handler.post(new ClearWebViewRunnable(this));
			}
		}
	}
	
	public boolean getDialogIsOpened() {
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}

	public void setRalnerixAdapter(RalnerixAdapter adapter) {
		ralnerixAdapter = adapter;
	}
	
	public void setFullAdIsLoadFinish(boolean arg) {
		fullAdLoaded = arg;
	}
	
	public void showFullAdDialog(View adView, boolean showCloseButton) {
		// WRAP_CONTENT lets the ad view size itself, with no offsets.
		showFullAdDialog(adView, showCloseButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
	}
	
	public void showFullAdDialog(View adView, boolean showCloseButton, int adWidth, int adHeight) {
		showFullAdDialog(adView, showCloseButton, adWidth, adHeight, 0, 0);
	}
	
	/**
	 * Rebuilds the whole view tree on every call, but keeps the existing dialog object. With a
	 * customAdapter set it stops before show(); otherwise it shows the dialog unless the activity
	 * is finishing.
	 */
	public void showFullAdDialog(final View adView, boolean showCloseButton, int adWidth, int adHeight, int offsetX, int offsetY) {
		if (adView == null) {
			return;
		}
		if (dialog == null) {
			dialog = new FullScreenDialog(this, activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		}
		// A contentLayout that already has children is cleared and reused; an empty or missing one
		// is replaced.
		if (contentLayout == null || contentLayout.getChildCount() == 0) {
			contentLayout = new RelativeLayout(activity);
		} else {
			contentLayout.removeAllViews();
		}
		// Removing the views detaches adView from the old innerLayout. Android throws
		// IllegalStateException if a view that still has a parent is added again.
		if (innerLayout != null && innerLayout.getChildCount() != 0) {
			innerLayout.removeAllViews();
			innerLayout = null;
		}
		innerLayout = new RelativeLayout(activity);
		if(fillScreen) {
			// Negative padding equal to the offsets lets the oversized ad spread past the layout
			// edges by the same amount on each side.
			innerLayout.setPadding(-offsetX, -offsetY, -offsetX, -offsetY);
		}
		RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
		innerLayout.addView(adView, adLayoutParams);
		
		FrameLayout flayout = new FrameLayout(activity);
		FrameLayout adLayout = new FrameLayout(activity);
		if (!fillScreen) {
			// The 27 px padding makes room for the border, which is 12 px larger than the ad.
			adLayout.setPadding(27, 27, 27, 27);
		}
		adLayout.setBackgroundColor(0);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;

		adLayout.addView(innerLayout, params);
		flayout.addView(adLayout, params);
		if (!fillScreen && borderStyle == 1) {
			AdBorderView adBorderView = new AdBorderView(this, activity, adWidth, adHeight);
			FrameLayout.LayoutParams blackBorderParameter = new FrameLayout.LayoutParams(adWidth + 12, adHeight + 12);
			blackBorderParameter.gravity = Gravity.CENTER;
			adLayout.addView(adBorderView, blackBorderParameter);
		}
		if (closeDelayMillis != 0) {
			countdownText = new TextView(activity);
			countdownText.setBackgroundColor(Color.argb(100, 128, 155, 173));
			countdownText.setTextColor(Color.WHITE);
			// Integer division shows whole seconds, so 5500 ms appears as 5.
			countdownText.setText("\u5e7f\u544a\u5c06\u5728" + closeDelayMillis/1000 + "\u79d2\u4ee5\u540e\u5173\u95ed");
			FrameLayout.LayoutParams countdownParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			countdownParams.gravity = Gravity.LEFT | Gravity.TOP;
			if (!fillScreen) {
				countdownParams.setMargins(40, 38, 0, 0);
			} else {
				countdownParams.setMargins(15, 35, 0, 0);
			}
			flayout.addView(countdownText, countdownParams);
		}
		if (showCloseButton) {
			ImageButton closeButton = new ImageButton(activity);
			FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(60, 60);
			InputStream iStream;
				try {
					// The icon is decoded once and cached in closeIcon. instanceof is false for
					// null, so the asset copy is used when the classpath resource is missing. If
					// an exception is thrown, the gravity and background are not set.
					if (closeIcon == null) {
						iStream = getClass().getResourceAsStream(
								"/com/ralnerix/assets/adsmogo_fullad_close.png");
						if (iStream instanceof InputStream) {
							;
						} else {
							iStream = RalnerixUtilTool.openAsset(
									activity, "adsmogo_fullad_close.png");
						}
						closeIcon = new BitmapDrawable(iStream);
						iStream.close();
					}
					closeLp.gravity = Gravity.RIGHT | Gravity.TOP;
					closeButton.setBackgroundDrawable(closeIcon);
				} catch (Exception e) {
					e.printStackTrace();
				}
				closeButton.setOnClickListener(new CloseButtonClickListener(this));
				if (fillScreen) {
					// Only fill mode adds the 20 px inset from the top-right corner.
					closeLp.setMargins(0, 20, 20, 0);
				}
				flayout.addView(closeButton, closeLp);
		}
		
		RelativeLayout fReLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams fParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		fParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		fReLayout.addView(flayout, fParams);
		RelativeLayout.LayoutParams allParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		allParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.addView(fReLayout, allParams);
		// The listeners are attached after setContentView on each rebuild, so they replace any set
		// by an earlier call.
		dialog.setContentView(contentLayout);
		dialog.setOnKeyListener(new DialogKeyListener(this));
		// With a customAdapter, customAdapter.d() is called only when isReadyed() is false. The
		// method then returns without show(), and showInterstitalAd is what displays the dialog.
		if (customAdapter != null) {
			dialog.setOnCancelListener(new AdapterCancelListener(this));
			if (!customAdapter.isReadyed()) {
				customAdapter.d();
			}
			return;
		}
		if (ralnerixAdapter != null) {
			dialog.setOnCancelListener(new ConfigCancelListener(this));
		}
		// A finishing activity cannot host the dialog, so show() is skipped.
		if (activity != null && !activity.isFinishing()) {
			dialog.show();
		}
	}
	
	/**
	 * Stores the inputs, reads the current orientation, then lets fitAdToScreen compute the size.
	 */
	public void showFullAdDialog(View adView, boolean showCloseButton, int adWidth, int adHeight, boolean fixedSize) {
		this.adView = adView;
		this.showCloseButton = showCloseButton;
		this.adWidth = adWidth;
		this.adHeight = adHeight;
		this.fixedSize = fixedSize;
		isHorizontal = RalnerixScreenCalc.getScreenIsHorizontal(activity);
		fitAdToScreen(adView, fixedSize, showCloseButton, adWidth, adHeight);
	}
	
	public void showInterstitalAd() {
		if (activity != null && !activity.isFinishing()) {
			// Requires a dialog already built by showFullAdDialog and not yet showing. A dialog
			// shown again this way starts a new CountdownThread each time.
			if (!fullAdLoaded && dialog != null && !dialog.isShowing()) {
				dialog.show();
				if (closeDelayMillis != 0) {
					CountdownThread thread = new CountdownThread(this);
					thread.start();
				}
			}
		}
	}

	/**
	 * Type 6 uses adText directly. Types 1 and 7 wrap the landscape or portrait image link,
	 * HTML-encoded, in an img tag scaled to 100% that reports onload and onerror through the
	 * JavaScript interface. Other types leave htmlData null, and without a customAdapter nothing
	 * happens at all.
	 */
	public void showMogoFullAdDialog() {
		isHorizontal = RalnerixScreenCalc.getScreenIsHorizontal(activity);
		String htmlData = null;
		if (customAd != null) {
			switch (customAd.type) {
			case 6:
				htmlData = customAd.adText;
				break;
			case 1:
			case 7:
				String imageLink = isHorizontal ? customAd.imageLink1 : customAd.imageLink;
				htmlData = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"
						+ "<style type='text/css'>"
						+ "*{padding:0px;margin:0px;}"
						+ " a:link{text-decoration:none;}"
						+ "</style>"
						+ String.format(
								"<a href='http://www.ad-platform.example'><img onError=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img></a>",
								"100%",
								"100%",
								imageLink == null ? null : TextUtils.htmlEncode(imageLink));
				break;
			}
		}
		if (customAdapter != null) {
			if (TextUtils.isEmpty(htmlData)) {
				AdsLogger.e("AdPlatform SDK", "html is null");
				customAdapter.a(false, null);
			} else {
				try {
					if (customAdapter != null) {
						RalnerixConfigInterface f = customAdapter.adsMogoConfigInterfaceReference.get();
						if (f != null) {
							Handler handler = f.getHandler();
							if (handler != null) {
								// loadHtml runs on the config interface's handler thread.
								handler.post(new LoadHtmlRunnable(this, htmlData));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Unlike showInterstitalAd, this starts a CountdownThread without checking closeDelayMillis or
	 * whether the dialog is showing.
	 */
	public void startThread() {
		CountdownThread thread = new CountdownThread(this);
		thread.start();
	}
	
	public final class JavaScriptInterface {
		
		JavaScriptInterface() {
		}
		
		@JavascriptInterface
		@SuppressWarnings("unused")
		public final void adsmogoImageOnError() {
			AdsLogger.e("AdPlatform SDK", "image err");
			if (customAdapter != null) {
				// Called once for each image load error reported by the page.
				customAdapter.a(false, null);
			}
		}
		
		@JavascriptInterface
		@SuppressWarnings("unused")
		public final void adsmogoImageOnload() {
			AdsLogger.d("AdPlatform SDK", "custom FUll adsmogoImageOnload");
			if (customAdapter != null) {
				RalnerixConfigInterface f = customAdapter.adsMogoConfigInterfaceReference.get();
				if (f != null) {
					Handler handler = f.getHandler();
					if (handler != null) {
						// The runnable gets the outer instance and the value 2.
						ImageLoadedRunnable r = new ImageLoadedRunnable(ShowFullScreenDialog.this, 2);
						handler.post(r);
					}
				}
			}
		}
	}
	
}
