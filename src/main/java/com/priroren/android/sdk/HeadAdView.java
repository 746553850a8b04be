/*
 * Shows an ad whose details are held in the public adData field. Every constructor calls init,
 * which reads the screen size and then either posts an offline message to the handler or starts
 * AdLoaderThread. loadImage returns a cached copy from the image folder when one exists; otherwise
 * it downloads the image and writes a copy there. showAd hides the view and, based on the ad's
 * type string, opens a web, phone, map or coupon popup or starts an app download. The flags
 * loading, hasCache and downloading are changed by these methods and by the threads they start.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class HeadAdView extends RelativeLayout {

	/** 广告事件监听器 **/
	protected AdEventListener adListener = null;
	/**
	 * Set through SetHeadadtimeListener; no method in this class calls it.
	 */
	protected HeadadtimeListener timeListener = null;
	
	RelativeLayout container = null;

	/**
	 * Default values that init replaces with the display's real pixel size.
	 */
	int screenWidth = 600;
	int screenHeight = 800;

	Context context = null;

	/** 标识是否正在加载广告 **/
	boolean loading = true;

	/** 标识是否有缓存 **/
	boolean hasCache = false;

	/**
	 * Cleared in showAd just before DownloadThread starts for a type "2" ad.
	 */
	boolean downloading = false;

	/** 占位符 **/
	Drawable placeholder = null;

	/** 广告展开状态 **/
	int state = 0;

	/** 记录广告信息 **/
	public AdData adData = null;

	/** 渐入效果 **/
	Animation inAnimation = null;

	/** 渐出效果 **/
	Animation outAnimation = null;

	/** 初始化标题起始位置 **/
	private int gravity = Gravity.RIGHT;

	/** 广告标题 **/
	TextView titleView = null;

	/** 广告图片 **/
	ImageView imageView = null;

	/** 广告类型 **/
	String adType = null;

	/** 下载地址 **/
	String downloadUrl = null;

	/** 软件包名 **/
	String packageName = null;

	/** 软件icon **/
	String iconUrl = null;

	/** 目标地址 **/
	String targetUrl = null;

	/**
	 * Passed to each AdPopup that showAd opens; only the String constructor sets it, so the other
	 * constructors leave it null.
	 */
	String adKey = null;
	
	/** 下载保存路径 **/
	String downloadDir = "/sdcard/adarrivedownload/";
	
	/** 图片保存路径 **/
	String imageDir = downloadDir + "image/";
	
	/**
	 * Field initializers run before the constructor body, so this handler already exists when init
	 * posts message 4 from the constructor.
	 */
	Handler handler = new HeadAdHandler(this);

	/**
	 * Used when the view is inflated from XML; gravity stays Gravity.RIGHT and adKey stays null.
	 */
	public HeadAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		setVisibility(View.VISIBLE);
	}

	public HeadAdView(Context context, int gravity) {
		super(context);
		this.context = context;
		// A value is kept only if it equals one of these single constants; a combined value such
		// as LEFT|TOP matches none of them, so gravity stays Gravity.RIGHT.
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
		init();
		setVisibility(View.VISIBLE);
	}

	public HeadAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
		setVisibility(View.VISIBLE);
	}

	public HeadAdView(Context context, String adId) {
		super(context);
		this.context = context;
		// adKey is assigned before init, so it is already set when AdLoaderThread starts.
		adKey = adId;
		init();
		setVisibility(View.VISIBLE);
	}

	private void init() {
		
		// 获取屏幕分辨率
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		// A network type of -1 is treated as offline: loading is cleared at once and message 4 is
		// posted instead of starting the loader thread, so isLoadingAD returns false right after
		// construction.
		if (AdUtils.getNetworkType(context) == -1) {
			this.loading = false;
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
		} else {
			new AdLoaderThread(this).start();
		}
	}

	/**
	 * 广告事件监听器
	 */
	public void SetAdeventListener(AdEventListener adlistener) {
		adListener = adlistener;
	}
	public void SetHeadadtimeListener(HeadadtimeListener headadtimeListener) {
		timeListener = headadtimeListener;
	}

	/**
	 * 网络装载图片
	 */
	public Drawable loadImage(final String url, final String adId,
			final String adid) {
		// 如果url为空装载背景
		if (url == null || url.equals("")) {
			
			// A null or empty URL starts DefaultAdLoader and at once returns a rounded placeholder
			// sized AppConfig.adWidth by AppConfig.adHeight, without touching the cache.
			new DefaultAdLoader(this).start();
			
			return new BitmapDrawable(AdView.createRoundedBitmap(AppConfig.adWidth, AppConfig.adHeight,
					9));
		}
		Drawable d = null;
		String imagePath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (url.split("\\.").length > 0) {
				imagePath = imageDir + adId + "_"
						+ adid + "." + url.split("\\.")[url.split("\\.").length - 1];
				File file = new File(imagePath);
				// A cached file is used only if it exists and its canonical path lies under
				// imageDir; hasCache is set here, and also in the failure handler below when a
				// drawable was decoded.
				if (file.exists() && isInsideDir(imageDir, file)) {
				
					d = Drawable.createFromPath(imagePath);
					hasCache = true;
					return d;
				}
			}
		}
		try {
			InputStream is = new URL(url).openStream();
			d = Drawable.createFromStream(is, "image.png");
			is.close();
			// createFromStream yields null for data it cannot decode; throwing here sends that
			// case to the handler, which clears loading and returns null.
			if (d == null) {
				throw new IOException("not an image: " + url);
			}
			// The bitmap is re-encoded below because the downloaded bytes were already consumed by
			// decoding and the stream is closed.
			Bitmap bm = ((BitmapDrawable) d).getBitmap();
			File mFile = null;
			BufferedOutputStream bos;
			if(url.split("\\.").length>0){
				mFile = new File(imageDir + adId
						+ "_" + adid + "." + url.split("\\.")[url.split("\\.").length-1]);
				// A name that resolves outside imageDir, for example an adId containing "../",
				// skips saving and returns the downloaded drawable.
				if (!isInsideDir(imageDir, mFile)) {
					return d;
				}
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					new ImageSaverThread(this).start();
					// mkdir creates only one level, so the parent download folder is made before
					// the image folder.
					if(!(new File(downloadDir)).exists()){
						(new File(downloadDir)).mkdir();
					}
					if(!(new File(imageDir)).exists()){
						(new File(imageDir)).mkdir();
					}
					if (!mFile.exists()) {
						mFile.createNewFile();
					}
				}
				// 读出 Bitmap 到 File
				bos = new BufferedOutputStream(new FileOutputStream(mFile));
				// The extensions "png" and "PNG" are saved as PNG at quality 100; any other
				// extension, such as "jpg" or "Png", takes the JPEG branch.
				if(url.split("\\.")[url.split("\\.").length-1].equals("png")){
					bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
				}else if(!url.split("\\.")[url.split("\\.").length-1].equals("PNG")){
					bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				}else{
					bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
				}
				bos.flush();
				bos.close();
			}
			
		} catch (IOException e) {
			// Any failure clears loading; d is returned as it stands, null when decoding failed,
			// otherwise the downloaded image even though caching failed.
			loading = false;
			if (d != null) {
				hasCache = true;
			}
		}
		return d;
	}

	/**
	 * 显示广告
	 */
	public void showAd() {

		// 正在展开，将展开状态的广告按钮隐藏
		state = 4;
		// State 4 and INVISIBLE are set first, so the view is hidden even when adData is null or
		// its type matches no branch.
		setVisibility(View.INVISIBLE);

		if (adData != null) {

			// adType must not be null, because equals is called on it; these copies overwrite the
			// values left by any earlier call.
			adType = adData.getAdType();
			downloadUrl = adData.getDownloadUrl();
			packageName = adData.getPackageName();
			iconUrl = adData.getIconUrl();
			targetUrl = adData.getTargetUrl();
			
			// 1：目标广告 点击打开
			if (adType.equals("1")) {

				AdPopup adPopup = new AdPopup(context, "web",
						downloadUrl, packageName, iconUrl,adKey,adData.getAdId());
				adPopup.setAdEventListener(adListener);
				adPopup.setCanceledOnTouchOutside(false);
				adPopup.show();

			} else if (adType.equals("2")) {// 2：目标广告 点击直接下载

				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// An existing DownloadTask for the same package and URL takes priority: a
					// toast reports installed, finished (progress 99 or more) or still running,
					// the downloading dialog opens, and no new download starts.
					for (int i = 0; i < AdManager.listeners.size(); i++) {
						DownloadTask task = (DownloadTask) AdManager.listeners.get(i);
						if (task.packageName.equals(adData.getPackageName())
								&& task.downloadUrl.equals(adData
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
							downloadingDialog.setAdEventListener(adListener);
							downloadingDialog.show();
							return;
						}
					}

					// The first four billingSwitch characters gate cpa, cpc, cpm and cps in that
					// order, and a '2' at the matching position opens CpaDialog instead of
					// downloading. With "1201" and billing type "cpc", position 1 holds '2', so
					// the dialog opens. The string needs four characters unless an earlier clause
					// has already matched.
					if (adData.getAdId() != null
							&& ((AppConfig.billingSwitch.charAt(0) == '2' && adData.getBillingType()
									.equals("cpa")) || (AppConfig.billingSwitch.charAt(1) == '2' && adData
									.getBillingType().equals("cpc"))
									|| (AppConfig.billingSwitch.charAt(2) == '2' && adData
											.getBillingType().equals("cpm"))
									|| (AppConfig.billingSwitch.charAt(3) == '2' && adData
											.getBillingType().equals("cps")))) {
						CpaDialog cpaDialog = new CpaDialog(context,
								"web", targetUrl,
								adData.getAdName(), downloadUrl,
								packageName, iconUrl,adData.getAdId());
						cpaDialog.setCanceledOnTouchOutside(true);
						cpaDialog.setAdEventListener(adListener);
						cpaDialog.show();

						return;
					}
					
					// Reached only when no matching task exists and the billing test fails.
					downloading = false;
					// 开始下载
					Toast.makeText(context, "已开始下载，请稍等", 1000).show();
					new DownloadThread(this).start();

				} else {
					Toast.makeText(context, "SD卡未找到，无法下载",
							1000).show();
				}
			} else if (adType.equals("3")) {
				// 3：点击拨打电话
				
				AdPopup adPopup = new AdPopup(context,
						"phone", downloadUrl, packageName,
						iconUrl,adKey,adData.getAdId());
				adPopup.setCanceledOnTouchOutside(false);
				adPopup.setAdEventListener(adListener);
				adPopup.show();
			} else if (adType.equals("4")) {
				

				AdPopup adPopup = new AdPopup(context,"map", downloadUrl,
						packageName, iconUrl,adKey,adData.getAdId());
				adPopup.setCanceledOnTouchOutside(false);
				adPopup.setAdEventListener(adListener);
				adPopup.show();
			} else if (adType.equals("5")) {
				// 5 点击打开优惠券
				
			
				AdPopup adPopup = new AdPopup(context,
						"coupons", downloadUrl, packageName,
						iconUrl,adKey,adData.getAdId());
				adPopup.setAdEventListener(adListener);
				adPopup.show();
			}
		}
	}

	/**
	 * 判断广告是否还在加载过程中
	 */
	public boolean isLoadingAD() {
		// Starts true and turns false once init finds no network or loadImage catches an
		// IOException; no shown code sets it back to true.
		return loading;
	}

	/**
	 * Compares canonical paths, which have "." and ".." resolved. The added separator rejects the
	 * folder itself and look-alike siblings such as "image2"; an IOException while resolving
	 * counts as outside.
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
