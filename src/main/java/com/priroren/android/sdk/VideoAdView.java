/*
 * Shows a video ad. Each constructor creates the VideoHandler and then calls init, which reads the
 * screen metrics and starts VideoLoadThread. loadVideo maps a video URL to a file under videoDir,
 * returning true when that file already exists and otherwise starting VideoDownloadThread.
 * downloadVideo fetches the URL in adInfo into a given path. showAd hides the view, posts message
 * 3 and starts VideoAdThread, then opens a web, phone, map or coupon popup or starts a download
 * based on the ad type; the helper threads and the handler each receive this view.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

/**
 * 视频广告类
 */
public class VideoAdView extends RelativeLayout {

	/** 广告事件监听器 **/
	protected AdEventListener adListener = null;

	/** 视频布局 **/
	LinearLayout controlLayout = null;

	/** 进度布局 **/
	LinearLayout progressLayout = null;

	/** 按钮布局 **/
	LinearLayout buttonLayout = null;

	/** 关闭按钮布局 **/
	LinearLayout closeLayout = null;

	/** 屏幕宽度 **/
	int screenWidth = 600;

	/** 广告密度 **/
	float density = 1;

	/** 屏幕高度 **/
	int screenHeight = 800;

	/** 广告加载标识位 **/
	boolean loading = true;

	/** 广告状态 **/
	int state = 0;

	/** 监听事件 **/
	Handler handler = null;

	/** 环境对象 **/
	Context context = null;

	/** 视频保存路径 **/
	public String videoDir = "/sdcard/adarrivedownload/video/";

	/** 视频名称 **/
	public String videoName = "";

	/** 弹出框视频广告数据 **/
	VideoAdInfo adInfo = null;

	/** 视频显示控件 **/
	VideoView videoView = null;

	/** 动画效果 **/
	Animation inAnimation, outAnimation;

	/** 广告密钥 **/
	String adKey = null;

	/** 下载路径 **/
	String downloadDir = "/sdcard/adarrivedownload/";

	/** 重播按钮 **/
	Button replayButton = null;

	/** 关闭按钮 **/
	Button closeButton = null;

	/** 视频广告文字 **/
	TextView titleView = null;

	/** 视频广告图片 **/
	ImageView imageView = null;

	/** 已播放时间 **/
	TextView timeView = null;

	/** 已播放时间 **/
	int playedTime = 0;

	/** 视频时间 **/
	int totalTime = 0;

	/**
	 * Starts true and is cleared at the start of showAd.
	 */
	boolean ready = true;

	public VideoAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 初始化
		handler = new VideoHandler(this);
		init();
		// 设置可见
		setVisibility(View.VISIBLE);
	}

	public VideoAdView(Context context, int gravity) {
		super(context);

		this.context = context;

		// gravity's initializer, though written after the constructors, runs before this body, so
		// a value not in this list leaves Gravity.RIGHT in place.
		if (gravity == Gravity.RIGHT || gravity == Gravity.LEFT
				|| gravity == Gravity.TOP || gravity == Gravity.BOTTOM
				|| gravity == Gravity.CENTER
				|| gravity == Gravity.CENTER_VERTICAL
				|| gravity == Gravity.CENTER_HORIZONTAL
				|| gravity == Gravity.FILL_HORIZONTAL
				|| gravity == Gravity.FILL_VERTICAL
				|| gravity == Gravity.FILL
				|| gravity == Gravity.CLIP_HORIZONTAL
				|| gravity == Gravity.CLIP_VERTICAL
				|| gravity == Gravity.CLIP_HORIZONTAL) {
			this.gravity = gravity;
		}

		// 初始化
		handler = new VideoHandler(this);
		init();
		// 设置可见
		setVisibility(View.VISIBLE);
	}

	public VideoAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// 初始化
		handler = new VideoHandler(this);
		init();
		// 设置可见
		setVisibility(View.VISIBLE);
	}

	public VideoAdView(Context context, String adid) {
		super(context);
		this.context = context;
		// Set before init starts VideoLoadThread, and later passed to every AdPopup that showAd
		// opens.
		this.adKey = adid;
		// 初始化
		handler = new VideoHandler(this);
		init();
		// 设置可见
		setVisibility(View.VISIBLE);

	}

	/** 初始化标题起始位置 **/
	private int gravity = Gravity.RIGHT;

	private void init() {

		// 获取屏幕分辨率
		DisplayMetrics dm = getResources().getDisplayMetrics();
		this.screenWidth = dm.widthPixels;
		density = dm.density;
		// 30 density-independent pixels are taken off the height: at density 2.0 and 1280 pixels
		// this gives 1280 - 60 = 1220.
		this.screenHeight = (int) (dm.heightPixels - 30 * density);

		new VideoLoadThread(this).start();
	}

	/**
	 * 广告事件监听器
	 */
	public void SetAdeventListener(AdEventListener adlistener) {
		adListener = adlistener;
	}

	/**
	 * 下载视频
	 */
	public int downloadVideo(final String videoPath) {
		// Returns 1 when the file at videoPath is already complete or has just been written, and
		// -1 on any exception or when the response has no content stream.
		HttpClient client, client2 = null;
		HttpGet httpGet = null;
		InputStream inputStream = null;
		RandomAccessFile fos = null;
		try {
			client = new DefaultHttpClient();
			client2 = new DefaultHttpClient();
			httpGet = new HttpGet(adInfo.getVideoUrl());

			// A separate request reads only the Content-Length, then its client is shut down;
			// getContentLength gives -1 when the length is unknown, and -1 never equals an
			// existing file's size.
			int totalSize = (int) client2.execute(new HttpGet(adInfo.getVideoUrl()))
					.getEntity().getContentLength();
			client2.getConnectionManager().shutdown();

			// Unless httpVersion is "1.0" or empty, a Range header asks for the file from byte 0;
			// for totalSize 2048 it reads "bytes=0-2048".
			if (!(AppConfig.httpVersion.equals("1.0") || AppConfig.httpVersion.equals(""))) {
				httpGet.addHeader(new BasicHeader("Range", "bytes="
						+ 0 + "-" + totalSize));
			}
			HttpResponse httpResponse = client.execute(httpGet);
			HttpEntity entity = httpResponse.getEntity();
			inputStream = entity.getContent();

			File videoFile = null;
			if (inputStream != null) {
				videoFile = new File(videoPath);
				// An existing non-empty file whose length equals the reported size is kept and the
				// second request is aborted; anything else, including a missing file (length 0),
				// is deleted and rewritten.
				if ((videoFile.length() == 0)
						|| (videoFile.length() != totalSize)) {
					videoFile.delete();
					videoFile = new File(videoPath);
					// Mode "rwd" writes each block's content to the storage device before write
					// returns; the loop copies up to 1 KB at a time until read stops returning
					// data.
					fos = new RandomAccessFile(videoFile, "rwd");
					fos.seek(0);
					// 保存视频文件
					byte[] buffer = new byte[1024];
					int count = 0;
					while ((count = (inputStream.read(buffer))) > 0) {
						fos.write(buffer, 0, count);
					}
					fos.close();
					inputStream.close();
					return 1;
				} else {
					httpGet.abort();
					return 1;
				}
			}

		} catch (Exception e) {
			// Streams opened so far are closed before returning -1; a failure while closing
			// returns -1 at once, without printing the trace.
			if (fos != null || inputStream != null) {
				try {
					if (fos != null) {
						fos.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e1) {
					return -1;
				}
			}
			e.printStackTrace();
			return -1;
		}
		return -1;
	}

	/**
	 * 显示广告
	 */
	void showAd() {

		// These steps come before the adInfo check, so they happen even when adInfo is null.
		ready = false;
		handler.sendEmptyMessage(3);
		setVisibility(View.INVISIBLE);
		new VideoAdThread(this).start();

		if (adInfo != null) {

			String adType = adInfo.getAdType();
			String downloadUrl = adInfo.getDownloadUrl();
			String packageName = adInfo.getPackageName();
			String iconUrl = adInfo.getIconUrl();
			String targetUrl = adInfo.getTargetUrl();

			// 1：目标广告 点击打开
			if (adType.equals("1")) {

				// Unlike HeadAdView.showAd, this method attaches no AdEventListener to the popups
				// or dialogs it opens.
				AdPopup adPopup = new AdPopup(context, "web",
						downloadUrl, packageName, iconUrl, adKey,adInfo.getAdId());
				adPopup.setCanceledOnTouchOutside(false);
				adPopup.show();

			} else if (adType.equals("2")) {// 2：目标广告 点击直接下载

				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// A DownloadTask already listed for this package and URL ends the method: a
					// toast reports its status and the downloading dialog opens.
					for (int i = 0; i < AdManager.listeners.size(); i++) {
						DownloadTask task = (DownloadTask) AdManager.listeners.get(i);
						if (task.packageName.equals(adInfo.getPackageName())
								&& task.downloadUrl.equals(adInfo
										.getDownloadUrl())) {
							if (task.progress >= 99) {
								if (task.installed) {
									Toast.makeText(context, "已安装", 1000).show();
								} else {
									Toast.makeText(context, "已完成下载",
											1000).show();
								}
							} else {
								Toast.makeText(context, "正在下载，请稍等", 1000).show();
							}
							DownloadingDialog downloadingDialog = new DownloadingDialog(context);
							downloadingDialog.setCanceledOnTouchOutside(true);
							downloadingDialog.show();
							return;
						}
					}

					// Same billingSwitch test as in HeadAdView: positions 0 to 3 gate cpa, cpc,
					// cpm and cps, and a '2' at the matching one shows CpaDialog and starts
					// CpaThread instead of downloading.
					if (adInfo.getAdId() != null
							&& ((AppConfig.billingSwitch.charAt(0) == '2' && adInfo.getBillingType()
									.equals("cpa")) || (AppConfig.billingSwitch.charAt(1) == '2' && adInfo
									.getBillingType().equals("cpc"))
									|| (AppConfig.billingSwitch.charAt(2) == '2' && adInfo
											.getBillingType().equals("cpm"))
									|| (AppConfig.billingSwitch.charAt(3) == '2' && adInfo
											.getBillingType().equals("cps")))) {
						CpaDialog cpaDialog = new CpaDialog(context,
								"web", targetUrl,
								adInfo.getAdName(), downloadUrl,
								packageName, iconUrl,adInfo.getAdId());
						cpaDialog.setCanceledOnTouchOutside(true);
						cpaDialog.show();
						new CpaThread(this).start();
						return;
					}

					// 开始下载
					Toast.makeText(context, "已开始下载，请稍等", 1000).show();
					new DownloadStartThread(this).start();
					AppConfig.setEnabled(false);

				} else {
					Toast.makeText(context, "SD卡未找到，无法下载",
							1000).show();
				}
			} else if (adType.equals("3")) {
				// 3：点击拨打电话
				AdPopup adPopup = new AdPopup(context,
						"phone", downloadUrl, packageName,
						iconUrl, adKey,adInfo.getAdId());
				adPopup.setCanceledOnTouchOutside(false);
				adPopup.show();
			} else if (adType.equals("4")) {
				// 4 点击打开地图

				AdPopup adPopup = new AdPopup(context, "map",
						downloadUrl, packageName, iconUrl, adKey,adInfo.getAdId());
				adPopup.setCanceledOnTouchOutside(false);
				adPopup.show();
			} else if (adType.equals("5")) {
				// 5 点击打开优惠券

				AdPopup adPopup = new AdPopup(context,
						"coupons", downloadUrl, packageName,
						iconUrl, adKey,adInfo.getAdId());
				adPopup.show();
			}
		}
	}

	/**
	 * 加载视频
	 * 
	 * @param videoPath
	 *            路径
	 * @param adId
	 *            广告id
	 * @param adid
	 *            密钥id
	 */
	public boolean loadVideo(final String videoPath, final String adId,
			final String adid) {

		// A null or empty path starts VideoErrorThread and returns false.
		if (videoPath == null || videoPath.equals("")
				|| videoPath.length() == 0) {
			new VideoErrorThread(this).start();
			return false;
		}
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (videoPath.split("\\.").length > 0) {
				File file = new File(videoDir + adId + "_"
						+ adid + "."
						+ videoPath.split("\\.")[videoPath.split("\\.").length - 1]);
				// A name that resolves outside videoDir, such as an adId with "../" segments, is
				// reported through VideoErrorThread.
				if (!isInsideDir(videoDir, file)) {
					new VideoErrorThread(this).start();
					return false;
				}
				videoName = adId + "_" + adid + "."
						+ videoPath.split("\\.")[videoPath.split("\\.").length - 1];

				// Existence alone decides a cache hit here; the file's size is compared only in
				// downloadVideo.
				if (file.exists()) {
					return true;
				}

			}
			// Returns false while VideoDownloadThread fetches the file; with storage unmounted it
			// returns false without starting anything.
			new VideoDownloadThread(this, videoPath, adId, adid).start();
		}
		return false;
	}

	/**
	 * Same canonical-prefix test as in HeadAdView: the trailing separator rejects the folder
	 * itself and look-alike siblings, and an IOException counts as outside.
	 */
	private static boolean isInsideDir(String dir, File file) {
		try {
			String base = new File(dir).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	
}
