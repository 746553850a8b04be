/*
 * Shows an ad landing page in one of two modes, chosen by the boolean "isItl" intent extra. In
 * interstitial mode the activity goes fullscreen and landscape and plays the video described by a
 * serialized S2sEntity, either streamed or read from a file cached under /sdcard/MOGO_VIDEO. In
 * web mode it lays out a WebView above a bottom bar of five image buttons and loads the "link"
 * extra, after handleSpecialUrl has had the chance to pass tel, market and http .mp3/.mp4 links to
 * other apps. Completion is passed once to the RalnerixAdapter registered under the
 * "sendClickSingleton" key, guarded by the completed flag. Helper listener and client classes are
 * constructed with this activity, so its package-private fields and static helpers are shared with
 * them.
 */
package com.ralnerix.av;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnerix.adp.RalnerixAdapter;
import com.ralnerix.controller.AdapterRegistry;
import com.ralnerix.itl.InterstitialCache;
import com.ralnerix.model.obj.S2sEntity;
import com.ralnerix.splash.RalnerixSplash;
import com.ralnerix.util.L;
import com.ralnerix.util.RalnerixScreenCalc;
import com.ralnerix.util.RalnerixUtilTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RalnerixWebView extends Activity
{
  /**
   * Key taken from the "adsMogoInterstitialSendCount" extra. Interstitial mode only proceeds when
   * it is non-empty, and onDestroy removes this key from the InterstitialCache map.
   */
  String interstitialSendCount;
  WebView webView;
  /**
   * Drawn on top of the page content at full width, with a height of 10 scaled by screen density.
   * It starts hidden.
   */
  PageProgressBar progressBar;
  /**
   * This field and the next three are read from the durl, iurl, rurl and pkg extras only when the
   * page is not a splash. In splash mode they stay null.
   */
  String downloadUrl;
  String impressionUrl;
  String redirectUrl;
  String packageName;
  /**
   * Key into AdapterRegistry's adapter map. When it is empty, no page-complete timer is scheduled
   * and no adapter is notified.
   */
  private String clickSingletonKey;
  /**
   * The "link" extra. It is both the page loaded in the WebView and the text that shareLink sends.
   */
  String linkUrl;
  ImageView backButton;
  ImageView nextButton;
  /**
   * Switches between id 6 with the pause icon (showStopButton) and id 3 with the refresh icon
   * (updateNavigationButtons). The id and the icon always change together.
   */
  ImageView controlButton;
  BitmapDrawable barBackground;
  BitmapDrawable barPressedBackground;
  /**
   * Holds at most one pending page-complete task. Both cancelTimer and onCreate cancel the old
   * timer before replacing or dropping it.
   */
  private Timer timer;
  private S2sEntity s2sEntity;
  /**
   * Set to true by showStopButton and to false by updateNavigationButtons, so it tracks which icon
   * the control button shows.
   */
  boolean paused = false;

  /**
   * Makes notifyPageComplete act only on its first call, whether that call comes from the timer
   * task or directly.
   */
  private boolean completed = false;

  boolean isSplash = false;
  VideoPlayer videoView = null;
  TextView tipView = null;
  ImageView videoCloseButton = null;

  /**
   * Guards startPlayback so that the playback thread and videoView.start run only once per
   * activity.
   */
  boolean started = false;
  // -2: no playback position saved yet
  private int seekPosition = -2;
  boolean focusLost = false;

  /**
   * Matches a single character in the range U+4E00 to U+9FA5. No groups are used.
   */
  private String chineseCharRegex = "[\\u4e00-\\u9fa5]";
  boolean loading = true;
  /**
   * Stays empty when no cache file applies, meaning there is no extension or the path leaves the
   * cache folder. Otherwise it is /sdcard/MOGO_VIDEO/<md5 of encoded url>.<ext>.
   */
  public String cachedVideoPath = "";
  /**
   * Bound to the thread that constructs the activity, which is the main thread.
   */
  Handler handler = new Handler();
  private boolean isInterstitial = false;

  final int handleSpecialUrl(String url)
  {
    int result = 0;
    // A tel: url opens the dialer, not a call. A failure to start the activity is swallowed and
    // the method still returns 0.
    if (url.startsWith("tel:"))
      try
      {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
      }
      catch (Exception e)
      {
        L.w("Ralnerix SDK", "open tel err:" + e);
      }
    else if (url.contains("market://"))
    {
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      if (getPackageManager().queryIntentActivities(intent, 0).size() > 0)
        startActivity(intent);
      else
        Toast.makeText(this, "无可用市场", 200).show();
    }
    else
    {
      // By De Morgan's law this is true unless the url starts with "http:" and ends, ignoring
      // case, in ".mp3" or ".mp4". So every other url, including https ones, falls through to the
      // WebView with -1.
      if((!url.startsWith("http:") || !url.toLowerCase().endsWith(".mp3")) && (!url.startsWith("http:") || !url.toLowerCase().endsWith(".mp4"))) {
        result = -1;
      }
      else if(url.toLowerCase().endsWith(".mp3")) {
        try {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          intent.setDataAndType(Uri.parse(url), "audio/*");
          startActivity(intent);
        } catch (Exception e) {
          L.e("Ralnerix SDK", "splash startActivity err(mp3):" + e);
        }
      }
      else if(url.toLowerCase().endsWith(".mp4")) {
        try {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          intent.setDataAndType(Uri.parse(url), "video/*");
          startActivity(intent);
        } catch (Exception e) {
          L.e("Ralnerix SDK", "splash startActivity err(mp4):" + e);
        }
      }
    }
    return result;
  }

  /**
   * Each image is looked up first as a classpath resource and, when that returns null, as an app
   * asset through RalnerixUtilTool.openAsset. Views are added to the bar only at the end, so any
   * exception (for example a null stream when neither source exists) leaves the bar empty. Back,
   * next and control get no touch listener here; updateNavigationButtons and showStopButton attach
   * them.
   */
  private void addControlButtons(LinearLayout bar, LinearLayout.LayoutParams buttonParams)
  {
    try
    {
      InputStream inputStream = getClass().getResourceAsStream("/com/ralnerix/assets/webview_bar_bgimg.png");
      if (inputStream == null)
      {
        inputStream = RalnerixUtilTool.openAsset(this, "webview_bar_bgimg.png");
      }
      // The drawable decodes the whole stream when constructed, which is why the stream can be
      // closed immediately afterward.
      barBackground = new BitmapDrawable(inputStream);
      inputStream.close();
      inputStream = getClass().getResourceAsStream("/com/ralnerix/assets/webview_bar_bgimg_prs.png");
      if (inputStream == null)
      {
        inputStream = RalnerixUtilTool.openAsset(this, "webview_bar_bgimg_prs.png");
      }
      barPressedBackground = new BitmapDrawable(inputStream);
      inputStream.close();
      inputStream = getClass().getResourceAsStream("/com/ralnerix/assets/webview_bar_back_grey.png");
      if (inputStream == null)
      {
        inputStream = RalnerixUtilTool.openAsset(this, "webview_bar_back_grey.png");
      }

      BitmapDrawable backDrawable = new BitmapDrawable(inputStream);
      inputStream.close();

      inputStream = getClass().getResourceAsStream("/com/ralnerix/assets/webview_bar_next_grey.png");
      if (inputStream == null)
      {
        inputStream = RalnerixUtilTool.openAsset(this, "webview_bar_next_grey.png");
      }
      BitmapDrawable nextDrawable = new BitmapDrawable(inputStream);
      inputStream.close();

      inputStream = getClass().getResourceAsStream("/com/ralnerix/assets/webview_bar_pause.png");
      if (inputStream == null)
      {
        inputStream = RalnerixUtilTool.openAsset(this, "webview_bar_pause.png");
      }

      BitmapDrawable pauseDrawable = new BitmapDrawable(inputStream);
      inputStream.close();

      inputStream = getClass().getResourceAsStream("/com/ralnerix/assets/webview_bar_share.png");
      if (inputStream == null)
      {
        inputStream = RalnerixUtilTool.openAsset(this, "webview_bar_share.png");
      }
      BitmapDrawable shareDrawable = new BitmapDrawable(inputStream);
      inputStream.close();

      inputStream = getClass().getResourceAsStream("/com/ralnerix/assets/webview_bar_close.png");
      if (inputStream == null)
      {
        inputStream = RalnerixUtilTool.openAsset(this, "webview_bar_close.png");
      }
      BitmapDrawable closeDrawable = new BitmapDrawable(inputStream);
      inputStream.close();

      backButton = new ImageView(this);
      // Buttons get ids 1 to 6 (back 1, next 2, control 6, share 4, close 5). The control button
      // later switches to 3.
      backButton.setId(1);
      backButton.setImageDrawable(backDrawable);
      backButton.setBackgroundDrawable(barBackground);
      backButton.setPadding(0, 12, 0, 12);

      nextButton = new ImageView(this);
      nextButton.setId(2);
      nextButton.setBackgroundDrawable(barBackground);
      nextButton.setImageDrawable(nextDrawable);
      nextButton.setPadding(0, 12, 0, 12);

      controlButton = new ImageView(this);
      controlButton.setId(6);
      controlButton.setImageDrawable(pauseDrawable);
      controlButton.setBackgroundDrawable(barBackground);
      controlButton.setPadding(0, 12, 0, 12);

      ImageView shareButton = new ImageView(this);
      shareButton.setId(4);
      shareButton.setImageDrawable(shareDrawable);
      shareButton.setBackgroundDrawable(barBackground);
      shareButton.setOnTouchListener(new ButtonTouchListener(this));
      shareButton.setPadding(0, 12, 0, 12);
      ImageView closeButton = new ImageView(this);
      closeButton.setId(5);
      closeButton.setImageDrawable(closeDrawable);
      closeButton.setBackgroundDrawable(barBackground);
      closeButton.setOnTouchListener(new ButtonTouchListener(this));
      closeButton.setPadding(0, 12, 0, 12);


      // All five buttons share one set of params with weight 1 and WRAP_CONTENT width, so they
      // split the bar width evenly from left to right.
      bar.addView(backButton, buttonParams);
      bar.addView(nextButton, buttonParams);
      bar.addView(controlButton, buttonParams);
      bar.addView(shareButton, buttonParams);
      bar.addView(closeButton, buttonParams);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Copies the response body of url to path in 1 KB chunks, with 30 s connect and read timeouts.
   * Returns true once the stream ends and false on any IOException, including a malformed URL.
   * Bytes written before an error stay in the file.
   */
  public static boolean downloadFile(String url, String path)
  {
    int count;
    try
    {
      byte[] buffer = new byte[1024];
      HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
      connection.setConnectTimeout(30000);
      connection.setReadTimeout(30000);
      connection.setDoInput(true);
      connection.connect();
      try (InputStream in = connection.getInputStream();
          FileOutputStream out = new FileOutputStream(path))
      {
        // read returns -1 at end of stream, and the `> 0` test also ends the loop on that value.
        while ((count = in.read(buffer)) > 0)
          out.write(buffer, 0, count);
      }
      return true;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Clearing the field makes a repeated call a no-op.
   */
  private void cancelTimer()
  {
    if (timer != null)
    {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * Cancels the timer first so that a pending 2 s task cannot fire after a direct call. The
   * adapter is removed from the registry before onPageComplete, so it receives the callback once,
   * and onDestroy finds nothing left to remove.
   */
  final void notifyPageComplete()
  {
    cancelTimer();
    if (!completed)
    {
      completed = true;
      if (!TextUtils.isEmpty(clickSingletonKey))
      {
        AdapterRegistry.load();
        if (AdapterRegistry.getAdapters().containsKey(clickSingletonKey))
        {
          RalnerixAdapter adapter = (RalnerixAdapter)AdapterRegistry.getAdapters().remove(clickSingletonKey);
          adapter.onPageComplete();
        }
      }
    }
  }

  /**
   * Sends linkUrl as plain text with an empty subject through a system chooser. NEW_TASK is set on
   * the inner intent, not on the chooser.
   */
  static void shareLink(RalnerixWebView view)
  {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, "");
    intent.putExtra(Intent.EXTRA_TEXT, view.linkUrl);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    view.startActivity(Intent.createChooser(intent, "选择分享方式"));
  }

  private void setupVideoPlayer()
  {
    String url = s2sEntity.getVideoUrl();
    // percent-encode Chinese characters in the video URL
    Pattern pattern = Pattern.compile(chineseCharRegex);
    for (Matcher matcher = pattern.matcher(url); matcher.find(); )
    {
      // The pattern has no groups, so only group 0 (the single matched character) is encoded.
      // replaceAll swaps every occurrence at once, e.g. "中" becomes "%E4%B8%AD" everywhere in url.
      // Later matches of the same character then find nothing left to replace.
      for (int i = 0; i <= matcher.groupCount(); i++)
        try
        {
          // replaceAll treats the matched character as a regex pattern, which works because
          // characters in this range have no special meaning in regex.
          url = url.replaceAll(matcher.group(i), URLEncoder.encode(matcher.group(i), "utf-8"));
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
    }
    // The Uri and the md5 cache name are both built from the encoded url, so the same source
    // always maps to the same file.
    Uri uri = Uri.parse(url);
    tipView = new TextView(this);
    // The tip and close button stay hidden until playback starts.
    tipView.setVisibility(View.GONE);
    tipView.setBackgroundColor(Color.argb(100, 128, 155, 173));
    tipView.setTextColor(Color.WHITE);
    // The close button exists only when getVideoClosable returns 1. Otherwise videoCloseButton
    // stays null, and every later use checks for that.
    if (s2sEntity.getVideoClosable() == 1)
    {
      videoCloseButton = new ImageView(this);
      videoCloseButton.setVisibility(View.GONE);
      try
      {
        InputStream inputStream = getClass().getResourceAsStream("/com/ralnerix/assets/adsmogo_fullad_close.png");
        if (inputStream == null)
        {
          inputStream = RalnerixUtilTool.openAsset(this, "adsmogo_fullad_close.png");
        }
        BitmapDrawable closeDrawable = new BitmapDrawable(inputStream);
        inputStream.close();
        videoCloseButton.setBackgroundDrawable(closeDrawable);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }

      videoCloseButton.setOnClickListener(new VideoCloseListener(this));
    }
    videoView = new VideoPlayer(this);
    RelativeLayout layout = new RelativeLayout(this);
    MediaController mediaController = new MediaController(this);
    mediaController.hide();
    if (!TextUtils.isEmpty(s2sEntity.getVideoExt()))
    {
      File videoFile = new File("/sdcard/MOGO_VIDEO");
      if (!videoFile.exists())
      {
        videoFile.mkdir();
      }
      cachedVideoPath = "/sdcard/MOGO_VIDEO/" + RalnerixUtilTool.md5(url) + '.' + s2sEntity.getVideoExt();
      // An extension such as "../x" would put the canonical path outside the folder. Then no cache
      // is used and the video streams from the network.
      if (!isInFolder(videoFile, new File(cachedVideoPath)))
      {
        cachedVideoPath = "";
        videoView.setVideoURI(uri);
      }
      else if (!new File(cachedVideoPath).exists())
      {
        videoView.setVideoURI(uri);
        new Thread(new VideoDownloadTask(this, url, cachedVideoPath)).start();
      }
      else
      {
        videoView.setVideoPath(cachedVideoPath);
      }
    }
    else
    {
      videoView.setVideoURI(uri);
    }
    videoView.setOnErrorListener(new VideoErrorListener(this));
    videoView.setOnPreparedListener(new VideoPreparedListener(this));
    videoView.setOnCompletionListener(new VideoCompletionListener(this));
    videoView.setOnTouchListener(new VideoTouchListener(this));
    RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    tipParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    tipParams.setMargins(0, 2, 2, 0);

    RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    closeParams.setMargins(0, 0, 0, 0);

    // The video is added first so that the close button and the tip, added after it, are drawn on
    // top.
    layout.addView(videoView);

    if (videoCloseButton != null)
    {
      layout.addView(videoCloseButton, closeParams);
    }
    layout.addView(tipView, tipParams);
    // Replaces the window content with the video layout. The window feature was already requested
    // in onCreate, before this call.
    setContentView(layout);
  }

  /**
   * Canonical paths resolve ".." and symlinks before the comparison. On an IOException the file is
   * treated as outside the folder.
   */
  private static boolean isInFolder(File folder, File file)
  {
    try
    {
      // The trailing separator stops sibling folders from matching. Without it,
      // "/sdcard/MOGO_VIDEO" would accept "/sdcard/MOGO_VIDEO2/x".
      String base = folder.getCanonicalPath() + File.separator;
      return file.getCanonicalPath().startsWith(base);
    }
    catch (IOException e)
    {
      return false;
    }
  }

  /**
   * Makes back and next match webView's history: a colored icon with a touch listener when
   * navigation is possible, and a grey icon with no listener when it is not. The control button
   * becomes refresh with id 3. Requires webView and the bar buttons to exist. An exception part
   * way through leaves the buttons that are already updated as they are.
   */
  static void updateNavigationButtons(RalnerixWebView view)
  {
    try
    {
      view.paused = false;
      if (view.webView.canGoBack())
      {
        InputStream inputStream = view.getClass().getResourceAsStream("/com/ralnerix/assets/webview_bar_back.png");
        if (inputStream == null)
        {
          inputStream = RalnerixUtilTool.openAsset(view, "webview_bar_back.png");
        }
        view.backButton.setImageDrawable(new BitmapDrawable(inputStream));
        inputStream.close();
        view.backButton.setOnTouchListener(new ButtonTouchListener(view));
      }
      else
      {
        InputStream inputStream = view.getClass().getResourceAsStream("/com/ralnerix/assets/webview_bar_back_grey.png");
        if (inputStream == null)
        {
          inputStream = RalnerixUtilTool.openAsset(view, "webview_bar_back_grey.png");
        }
        view.backButton.setImageDrawable(new BitmapDrawable(inputStream));
        inputStream.close();
        view.backButton.setOnTouchListener(null);
      }
      if (view.webView.canGoForward())
      {
        InputStream inputStream = view.getClass().getResourceAsStream("/com/ralnerix/assets/webview_bar_next.png");
        if (inputStream == null)
        {
          inputStream = RalnerixUtilTool.openAsset(view, "webview_bar_next.png");
        }
        view.nextButton.setImageDrawable(new BitmapDrawable(inputStream));
        inputStream.close();
        view.nextButton.setOnTouchListener(new ButtonTouchListener(view));
      }
      else
      {
        InputStream inputStream = view.getClass().getResourceAsStream("/com/ralnerix/assets/webview_bar_next_grey.png");
        if (inputStream == null)
        {
          inputStream = RalnerixUtilTool.openAsset(view, "webview_bar_next_grey.png");
        }
        view.nextButton.setImageDrawable(new BitmapDrawable(inputStream));
        inputStream.close();
        view.nextButton.setOnTouchListener(null);
      }
      InputStream inputStream = view.getClass().getResourceAsStream("/com/ralnerix/assets/webview_bar_refresh.png");
      if (inputStream == null)
      {
        inputStream = RalnerixUtilTool.openAsset(view, "webview_bar_refresh.png");
      }
      view.controlButton.setImageDrawable(new BitmapDrawable(inputStream));
      inputStream.close();
      view.controlButton.setId(3);
      view.controlButton.setOnTouchListener(new ButtonTouchListener(view));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Shows the pause icon on the control button with id 6 and marks the page as paused. It loads
   * images the same way as addControlButtons.
   */
  static void showStopButton(RalnerixWebView view)
  {
    try
    {
      view.paused = true;
      InputStream inputStream = view.getClass().getResourceAsStream("/com/ralnerix/assets/webview_bar_pause.png");
      if (inputStream == null)
      {
        inputStream = RalnerixUtilTool.openAsset(view, "webview_bar_pause.png");
      }
      view.controlButton.setImageDrawable(new BitmapDrawable(inputStream));
      inputStream.close();
      view.controlButton.setId(6);
      view.controlButton.setOnTouchListener(new ButtonTouchListener(view));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Does nothing in web mode, because only setupVideoPlayer creates videoView and tipView. It also
   * does nothing on a second call. The overlays become visible only once playback has started.
   */
  public final void startPlayback()
  {
    if ((videoView != null) && (tipView != null) && (!started))
    {
      started = true;
      new PlaybackThread(this).start();
      videoView.start();
      tipView.setVisibility(View.VISIBLE);
      if (videoCloseButton != null)
        videoCloseButton.setVisibility(View.VISIBLE);
    }
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
  }

  /**
   * The "isItl" extra picks the mode for the whole lifetime of the activity, and onKeyDown and
   * onDestroy branch on the same flag.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    isInterstitial = intent.getBooleanExtra("isItl", false);
    if (isInterstitial)
    {
      L.d("Ralnerix SDK", "feijasldwebview :　s2s video ");
      // The window feature must be requested before any content view is set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      try
      {
        // A bad or missing serializable extra finishes the activity and returns before any UI is
        // built.
        this.s2sEntity = ((S2sEntity)intent.getSerializableExtra("s2s"));
      }
      catch(Exception e)
      {
        L.e("Ralnerix SDK", "RalnerixInterstitialActivity getS2s err:" + e);
        finish();
        return;
      }
      this.interstitialSendCount = getIntent().getStringExtra("adsMogoInterstitialSendCount");
      // Calling finish here does not stop the rest of the method, but the else branch keeps
      // setupVideoPlayer from running.
      if ((this.s2sEntity == null) || (TextUtils.isEmpty(this.interstitialSendCount)))
      {
        finish();
        L.e("Ralnerix SDK", "RalnerixInterstitialActivity s2s:" + this.s2sEntity + " and ralnerixInterstitialSendCount:" + this.interstitialSendCount);
      }
      else
      {
        setupVideoPlayer();
      }
    }
    else
    {
      // The bar height is 43 and the progress bar height is 10, both scaled by screen density
      // through RalnerixScreenCalc and truncated to int pixels.
      double density = RalnerixScreenCalc.getDensity(this);
      double buttonHeight = RalnerixScreenCalc.convertToScreenPixels(43, density);
      double barHeight = RalnerixScreenCalc.convertToScreenPixels(10, density);
      FrameLayout frameLayout = new FrameLayout(this);
      FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)barHeight);
      progressBar = new PageProgressBar(this);
      progressBar.setVisibility(View.GONE);
      RelativeLayout contentLayout = new RelativeLayout(this);
      RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      // The WebView sits above the bar with id 51, which is pinned to the bottom.
      webParams.addRule(RelativeLayout.ABOVE, 51);
      RelativeLayout.LayoutParams controlBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)buttonHeight);
      controlBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      webView = new WebView(this);
      webView.setVerticalScrollBarEnabled(false);
      LinearLayout controlBar = new LinearLayout(this);
      controlBar.setId(51);
      controlBar.setOrientation(LinearLayout.HORIZONTAL);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)buttonHeight, 1.0F);
      layoutParams.gravity = Gravity.CENTER_VERTICAL;
      addControlButtons(controlBar, layoutParams);
      contentLayout.addView(controlBar, controlBarParams);
      contentLayout.addView(webView, webParams);
      frameLayout.addView(contentLayout, frameParams);
      frameLayout.addView(progressBar, progressParams);
      // addContentView puts the frame over the whole window. The progress bar is added after the
      // content, so it overlays the top of the page.
      addContentView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      webView.setWebViewClient(new RalnerixWebClient(this));
      Bundle extras = getIntent().getExtras();
      linkUrl = extras.getString("link");
      clickSingletonKey = extras.getString("sendClickSingleton");
      isSplash = extras.getBoolean("isSplash", false);
      if (!isSplash)
      {
        L.d("Ralnerix SDK", "feijasldwebview :　ralnerix public webview ");
        downloadUrl = extras.getString("durl");
        redirectUrl = extras.getString("rurl");
        impressionUrl = extras.getString("iurl");
        packageName = extras.getString("pkg");
      }
      else
      {
        L.d("Ralnerix SDK", "feijasldwebview :　ralnerix splash webview ");
      }
      // The 2 s page-complete task is scheduled only for clicks that carry an adapter key. It is
      // cancelled when the page completes or the activity is destroyed.
      if (!TextUtils.isEmpty(clickSingletonKey))
      {
        if (timer != null)
        {
          timer.cancel();
          timer = null;
        }
        timer = new Timer();
        timer.schedule(new PageCompleteTimerTask(this), 2000L);
      }
      // "tel:123" returns 0, so the click counts as complete at once and the activity finishes,
      // unless it is a splash, which stays open with an empty page. Any other result means the
      // WebView loads the link.
      int result = handleSpecialUrl(linkUrl);
      if (result != -1)
      {
        notifyPageComplete();
        if (!isSplash)
        {
          finish();
        }
      }
      else
      {
        webView.setDownloadListener(new RalnerixDownloadListener(this));
        webView.setWebChromeClient(new RalnerixChromeClient(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        // PluginState exists from Froyo. Older releases only offer the boolean setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
          webSettings.setPluginState(WebSettings.PluginState.ON);
        }
        else
        {
          webSettings.setPluginsEnabled(true);
        }
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        RalnerixUtilTool.disableZoomControls(webSettings, webView);
        // 25 sets the starting zoom to 25 percent, so together with the wide viewport a wide page
        // initially fits the screen.
        webView.setInitialScale(25);
        webView.loadUrl(linkUrl);
      }
    }
  }

  /**
   * In interstitial mode the cache is cleared, and then the send-count key is removed if it is
   * still present. In web mode the timer is cancelled so the task cannot fire after destruction,
   * the WebView is stopped and destroyed, and any adapter still registered is dropped without
   * onPageComplete being called.
   */
  protected void onDestroy()
  {
    if (isInterstitial)
    {
      InterstitialCache.clear();
      HashMap cache = InterstitialCache.getCache();
      if(cache!=null&&cache.containsKey(interstitialSendCount))
        cache.remove(interstitialSendCount);
    }
    else
    {
      cancelTimer();
      if (webView != null)
      {
        webView.stopLoading();
        webView.destroy();
        webView = null;
      }
      if (!TextUtils.isEmpty(clickSingletonKey))
      {
        AdapterRegistry.load();
        if (AdapterRegistry.getAdapters().containsKey(clickSingletonKey))
          AdapterRegistry.getAdapters().remove(clickSingletonKey);
      }
    }
    super.onDestroy();
  }

  /**
   * The superclass runs first. In web mode the back key then notifies the splash listener, but
   * only for splash pages, and finishes the activity. The method returns false for every key in
   * both modes.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    super.onKeyDown(keyCode, event);
    if (!isInterstitial)
    {
      if(keyCode == KeyEvent.KEYCODE_BACK)
      {
        if(RalnerixSplash.listener!=null&&isSplash)
        {
          RalnerixSplash.listener.onSplashClose();
        }
        finish();
      }
    }
    return false;
  }

  protected void onPause()
  {
    super.onPause();
  }

  /**
   * Losing focus records the position, hides the overlays and pauses playback. Regaining focus
   * resumes only after a loss has been recorded, since -2 means none, so startup focus does not
   * start the video. For example, a loss at 12000 ms stores 12000; the next gain seeks there and
   * sets -1; later gains just restart without seeking.
   */
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus)
    {
      if ((videoView != null) && (seekPosition != -2))
      {
        if (seekPosition >= 0)
        {
          videoView.seekTo(seekPosition);
          seekPosition = -1;
        }
        // tipView is safe to use here because setupVideoPlayer creates it alongside videoView.
        tipView.setVisibility(View.VISIBLE);
        if (videoCloseButton != null)
          videoCloseButton.setVisibility(View.VISIBLE);
        videoView.start();
        focusLost = false;
      }
    }
    else if (videoView != null)
    {
      tipView.setVisibility(View.GONE);
      if (videoCloseButton != null)
        videoCloseButton.setVisibility(View.GONE);
      seekPosition = videoView.getCurrentPosition();
      videoView.pause();
    }
  }

}
