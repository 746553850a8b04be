/*
 * Hosts an interstitial ad centred in this layout, sized from the 300x250 or 600x500 size string
 * times screen density. The constructor builds an InterstitialRequest bound to this view and
 * registers connectivity and download-complete receivers, which cancelRegister later removes.
 * setAdView swaps in each new ad together with a close icon loaded from the app assets, animates
 * the old pair out and the new pair in, then shows the view and posts the refresh task. Window
 * focus gains and losses also post or remove that task.
 */
package cn.evvatec.ns.android.view;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import cn.evvatec.ns.android.request.InterstitialRequest;
import cn.evvatec.ns.android.util.DebugLog2;
import cn.evvatec.ns.android.util.DisplayUtil;
import cn.evvatec.ns.android.util.ViewAnimator;

/**
 * 插屏广告View类, 负责根据传入的参数向服务器发送请求， 当有广告时生成插屏广告View放入此View
 * 
 */
public class InterstitialAdView extends RelativeLayout {

	/** 指定Inline Ad为FADE_ANIMATION动画 */
	public static final int FADE_ANIMATION = 0;

	/** 指定Inline Ad为SLIDE_ANIMATION动画 */
	public static final int SLIDE_ANIMATION = 1;

	/** 指定Inline Ad为NO_ANIMATION动画 */
	public static final int NO_ANIMATION = 2;

	/** 指定在模拟器(Emulator)中运行 */
	public static final String DEBUG_IN_EMULATOR = "emulator";

	/** 指定在移动设备中运行 */
	public static final String DEBUG_IN_MOBILEPHONE = "mobilephone";

	/** 广告尺寸300x250 */
	public static final String INLINE_SIZE_300X250 = "300x250";

	/** 广告尺寸600x500 */
	public static final String INLINE_SIZE_600X500 = "600x500";

	/**
	 * setAnimationType stores any value outside 0 to 2 as NO_ANIMATION.
	 */
	private int animationType = NO_ANIMATION;
	// 播放广告渐显的动画
	private ViewAnimator viewAnimator = new ViewAnimator();
	private long animationDuration = 2000;
	private long animationDelay = 0;
	/**
	 * Counted in seconds. setRefreshTime limits it to 15 to 60, and scheduleRefresh converts it to
	 * milliseconds for postDelayed.
	 */
	private int refreshTime = 15;

	private BroadcastReceiver connectivityReceiver = new InterstitialConnectivityReceiver(
			this);

	private DownloadCompleteReceiver downloadReceiver = new DownloadCompleteReceiver();

	InterstitialRequest adRequest;
	AdRequestListenHandler adReqListener = null;
	Runnable refreshTask = new InterstitialRefreshTask(this);

	/**
	 * Holds the ad at child index 0 and its close icon at index 1. setAdView relies on that order
	 * to find the pair it replaces.
	 */
	RelativeLayout adContainer;
	private int baseWidth;
	private int baseHeight;
	private int adWidth;
	private int adHeight;

	/** 插屏广告View构造函数 */
	public InterstitialAdView(Context context, String appkey, String secretKey,
			String adSpaceId, String version, String netType, String adSize,
			String adTestImage) {
		super(context);

		this.setVisibility(View.GONE);

		adContainer = new RelativeLayout(getContext());
		adContainer.setPadding(0, 0, 0, 0);

		// 得到初始的广告宽
		if (adSize.equals(INLINE_SIZE_300X250)) {
			baseWidth = 300;
			baseHeight = 250;
		} else if (adSize.equals(INLINE_SIZE_600X500)) {
			baseWidth = 600;
			baseHeight = 500;
		} else {
			// Any other size string yields a 0x0 box, so the interstitial occupies no space.
			baseWidth = 0;
			baseHeight = 0;
		}
		// For example, a density factor of 2 turns 300x250 into 600x500 pixels. The cast requires
		// the context to be an Activity.
		adWidth = (int) (DisplayUtil.getDensity((Activity) this
				.getContext()) * baseWidth);
		adHeight = (int) (DisplayUtil.getDensity((Activity) this
				.getContext()) * baseHeight);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				adWidth, adHeight);
		// Centring on both axes places the box in the middle of this layout.
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		this.addView(adContainer, lp);

		// 设置要向服务器请求广告的有关信息对象
		adRequest = new InterstitialRequest(this, appkey, secretKey, adSpaceId,
				version, netType, adTestImage);

		// 登记注册广播接收者
		IntentFilter connectivityFilter = new IntentFilter();
		// Both receivers stay registered until cancelRegister runs.
		connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getContext().registerReceiver(connectivityReceiver, connectivityFilter);		
		getContext().registerReceiver(downloadReceiver,
				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

	}

	/** 调度刷新广告 */
	private void scheduleRefresh() {
		// Clearing the pending task first keeps a single scheduled refresh.
		this.removeCallbacks(refreshTask);
		this.postDelayed(refreshTask, refreshTime * 1000);
	}

	/** 取消刷新广告 */
	final void cancelRefresh() {
		this.removeCallbacks(refreshTask);
	}

	/** 取消广播接收者 */
	public void cancelRegister() {
		if (connectivityReceiver != null) {
			getContext().unregisterReceiver(connectivityReceiver);
		}
		if (downloadReceiver != null) {
			getContext().unregisterReceiver(downloadReceiver);
		}
	}

	/** 更换广告，仅在调试模式下生效 */
	public void changeAD() {
		if (DebugLog2.isDebug) {
			adRequest.requestAd("identifying_debugRequestAd", adReqListener);
		}
	}

	/** 返回广告的高，按设备的分辨率的计算出来的结果 */
	public int getAdHeight() {
		return adHeight;
	}

	/** 返回广告的宽，按设备的分辨率的计算出来的结果 */
	public int getAdWidth() {
		return adWidth;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Gaining focus posts the refresh task, and losing focus removes any pending one.
		if (hasWindowFocus) {
			scheduleRefresh();
		} else {
			cancelRefresh();
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	/** 设置广告监听者 */
	public void setAdReqListener(AdRequestListenHandler adReqListener) {
		this.adReqListener = adReqListener;
	}

	/** 设置插屏广告View */
	public void setAdView(View view) {
		// The previous ad and close icon are captured by position before the container is cleared.
		View oldView = adContainer.getChildAt(0);
		View oldCloseIcon = adContainer.getChildAt(1);
		adContainer.removeAllViews();

		view.setId(1);

		// The new ad gets the computed pixel size, which matches the container box.
		LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				adWidth, adHeight);
		adContainer.addView(view, lp);

		// 生成广告关闭图标
		Bitmap closeBitmap;
		try {
			// If the asset cannot be opened, the IOException skips the whole icon block. The ad is
			// then left without a close control, and child index 1 stays empty.
			InputStream closeStream = getResources().getAssets().open("icon_close.png");
			closeBitmap = BitmapFactory.decodeStream(closeStream);
			closeStream.close();
			ImageView closeImage = new ImageView(getContext());
			closeImage.setImageBitmap(closeBitmap);
			closeImage.setId(2);
			// The icon is a square of 30 times the density factor (45 pixels at 1.5) in the
			// container's top-right corner. Tapping it runs InterstitialCloseClickListener.
			RelativeLayout.LayoutParams closeLayout = new RelativeLayout.LayoutParams(
					(int) (DisplayUtil.getDensity((Activity) this.getContext()) * 30),
					(int) (DisplayUtil.getDensity((Activity) this.getContext()) * 30));
			closeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			closeLayout
					.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			closeImage.setOnClickListener(new InterstitialCloseClickListener(this));
			adContainer.addView(closeImage, closeLayout);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This is null when the icon failed to load, which also skips the transition below, so the
		// old pair is simply dropped.
		View newCloseIcon = adContainer.getChildAt(1);

		if (oldView != null && oldCloseIcon != null && newCloseIcon != null) {
			// The old views are re-added after the new ones, so they sit above them while
			// animating away. They remain children until the next setAdView clears the container.
			adContainer.addView(oldView, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			adContainer.addView(oldCloseIcon);

			switch (animationType) {
			case FADE_ANIMATION:
				viewAnimator.fadeOut(oldView, animationDuration,
						animationDelay);
				viewAnimator.fadeOut(oldCloseIcon, animationDuration,
						animationDelay);
				viewAnimator.fadeIn(view,
						animationDuration, animationDelay);
				viewAnimator.fadeIn(newCloseIcon,
						animationDuration, animationDelay);
				break;
			case SLIDE_ANIMATION:
				viewAnimator.slideOut(oldView, animationDuration,
						animationDelay);
				viewAnimator.slideOut(oldCloseIcon, animationDuration,
						animationDelay);
				viewAnimator.slideIn(view,
						animationDuration, animationDelay);
				viewAnimator.slideIn(newCloseIcon,
						animationDuration, animationDelay);
				break;
			case NO_ANIMATION:
				viewAnimator.setVisibility(oldView, View.GONE);
				viewAnimator.setVisibility(oldCloseIcon, View.GONE);
				viewAnimator.setVisibility(view, View.VISIBLE);
				viewAnimator.setVisibility(newCloseIcon, View.VISIBLE);
				break;
			default:
				viewAnimator.setVisibility(oldView, View.GONE);
				viewAnimator.setVisibility(oldCloseIcon, View.GONE);
				viewAnimator.setVisibility(view, View.VISIBLE);
				viewAnimator.setVisibility(newCloseIcon, View.VISIBLE);
				break;
			}
		}

		this.setVisibility(View.VISIBLE);
		// Each shown ad restarts the refresh countdown from refreshTime seconds.
		scheduleRefresh();
	}

	/** 设置广告渐隐的动画类型 */
	public void setAnimationType(int type) {
		if (type >= FADE_ANIMATION && type <= NO_ANIMATION) {
			this.animationType = type;
		} else {
			this.animationType = NO_ANIMATION;
		}
	}

	/** 设置广告自动刷新时间，单位为秒 */
	public void setRefreshTime(int refreshTime) {
		// Out-of-range values reset to 15 instead of clamping: 5 or 120 gives 15, while 45 stays
		// 45.
		if (refreshTime < 15 || refreshTime > 60) {
			this.refreshTime = 15;
		} else {
			this.refreshTime = refreshTime;
		}
	}
}
