/*
 * Hosts one banner ad slot. The constructor turns the size string into a pixel box scaled by
 * screen density, builds a BannerRequest bound to this view, and registers connectivity and
 * download-complete receivers that cancelRegister later removes. Each View passed to setAdView
 * replaces the previous ad with the chosen transition, makes the slot visible and posts the
 * refresh task for refreshTime seconds later. Window focus changes also post or remove that task.
 */
package cn.evvatec.ns.android.view;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RelativeLayout;

import cn.evvatec.ns.android.request.BannerRequest;
import cn.evvatec.ns.android.util.DebugLog2;
import cn.evvatec.ns.android.util.DisplayUtil;
import cn.evvatec.ns.android.util.ViewAnimator;

/**
 * Banner广告View, 负责根据传入的参数向服务器发送请求， 当有广告时生成广告条(banner)View放入此类
 * 
 */
public class BannerAdView extends RelativeLayout {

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

	/** 广告尺寸320x50 */
	public static final String INLINE_SIZE_320X50 = "320x50";

	/** 广告尺寸640x100 */
	public static final String INLINE_SIZE_640X100 = "640x100";

	/** 广告尺寸1280x200 */
	public static final String INLINE_SIZE_1280X200 = "1280x200";

	/** 广告条尺寸480x75 */
	public static final String INLINE_SIZE_480X75 = "480x75";
	/** 广告条尺寸360x56 */
	public static final String INLINE_SIZE_360X56 = "360x56";
	/** 广告条尺寸240x38 */
	public static final String INLINE_SIZE_240x38 = "240x38";

	/**
	 * Holds one of the three animation constants; setAnimationType stores NO_ANIMATION for
	 * anything else.
	 */
	private int animationType = NO_ANIMATION;
	private ViewAnimator viewAnimator = new ViewAnimator();
	/**
	 * The transition length and start delay are passed unchanged to every ViewAnimator call in
	 * setAdView, and no setter changes them.
	 */
	private long animationDuration = 2000;
	private long animationDelay = 0;
	/**
	 * Counted in seconds. scheduleRefresh multiplies it by 1000 for postDelayed, and
	 * setRefreshTime keeps it between 15 and 60.
	 */
	private int refreshTime = 15;

	private BroadcastReceiver connectivityReceiver = new BannerConnectivityReceiver(
			this);
	private DownloadCompleteReceiver downloadReceiver = new DownloadCompleteReceiver();

	BannerRequest adRequest;
	AdRequestListenHandler adReqListener = null;
	Runnable refreshTask = new BannerRefreshTask(this);
	/**
	 * An inner box sized to the ad. After each setAdView call, child 0 is the current ad.
	 */
	private RelativeLayout adContainer;

	private int baseWidth;
	private int baseHeight;

	private int adWidth;
	private int adHeight;

	/** Banner广告View构造函数 */
	public BannerAdView(Context context, String appkey, String secretKey,
			String adSpaceId, String version, String netType, String adSize, String adTestImage) {

		super(context);
		// The view stays hidden until the first ad reaches setAdView.
		this.setVisibility(View.GONE);
		
		adContainer = new RelativeLayout(getContext());
		adContainer.setPadding(0, 0, 0, 0);

		// 得到初始的广告宽
		if (adSize.equals(INLINE_SIZE_320X50)) {
			baseWidth = 320;
			baseHeight = 50;
		} else if (adSize.equals(INLINE_SIZE_640X100)) {
			baseWidth = 640;
			baseHeight = 100;
		} else if (adSize.equals(INLINE_SIZE_1280X200)) {
			baseWidth = 1280;
			baseHeight = 200;
		} else if (adSize.equals(INLINE_SIZE_480X75)) {
			baseWidth = 480;
			baseHeight = 75;
		} else if (adSize.equals(INLINE_SIZE_360X56)) {
			baseWidth = 360;
			baseHeight = 56;
		} else if (adSize.equals(INLINE_SIZE_240x38)) {
			baseWidth = 240;
			baseHeight = 38;
		} else {
			// An unrecognised size string leaves the box at 0x0, so the slot takes no space even
			// after an ad is set.
			baseWidth = 0;
			baseHeight = 0;
		}

		// 按比例计算应该显示大小
		adWidth = (int) (DisplayUtil.getDensity((Activity) this.getContext()) * baseWidth);
		adHeight = (int) (DisplayUtil.getDensity((Activity) this
				.getContext()) * baseHeight);
		// Both sides are multiplied by DisplayUtil.getDensity and truncated. For example, a factor
		// of 1.5 turns 320x50 into 480x75 pixels. The box is pinned to the top centre of this
		// layout.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				adWidth, adHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		this.addView(adContainer, lp);

		// 设置要向服务器请求广告的有关信息对象
		adRequest = new BannerRequest(this, appkey, secretKey, adSpaceId, version,
				netType, adTestImage);

		// 注册广播接收者
		IntentFilter connectivityFilter = new IntentFilter();
		// Both receivers stay registered until cancelRegister runs.
		connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getContext().registerReceiver(connectivityReceiver,
				connectivityFilter);
		getContext().registerReceiver(downloadReceiver,
				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

	}

	/** 调度刷新广告 */
	private void scheduleRefresh() {
		// Removing the task first keeps at most one refresh pending, so repeated focus gains or
		// new ads do not stack tasks.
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
			// Passes the current listener, which is null until setAdReqListener is called.
			adRequest.requestAd("identifying_debugRequestAd", adReqListener);
		}
	}

	/** 返回广告条的高，按设备的分辨率的计算出来的结果 */
	public int getAdHeight() {
		return adHeight;
	}

	/** 返回广告条的宽，按设备的分辨率的计算出来的结果 */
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

	public void setAdView(View view) {
		// Index 0 holds the ad shown so far. It must be read before removeAllViews clears the
		// container.
		View oldView = adContainer.getChildAt(0);

		adContainer.removeAllViews();
		// The new view goes in first so it sits at index 0 for the next call. The old view is
		// re-added above it only to play its exit transition, and it stays a child until the next
		// replacement clears it.
		adContainer.addView(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		if (oldView != null) {
			adContainer.addView(oldView, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);

			switch (animationType) {
			case FADE_ANIMATION:
				viewAnimator.fadeOut(oldView, animationDuration,
						animationDelay);
				viewAnimator.fadeIn(view,
						animationDuration, animationDelay);
				break;
			case SLIDE_ANIMATION:
				viewAnimator.slideOut(oldView, animationDuration,
						animationDelay);
				viewAnimator.slideIn(view,
						animationDuration, animationDelay);
				break;
			case NO_ANIMATION:
				viewAnimator.setVisibility(oldView, View.GONE);
				viewAnimator.setVisibility(view, View.VISIBLE);
				break;
			default:
				viewAnimator.setVisibility(oldView, View.GONE);
				viewAnimator.setVisibility(view, View.VISIBLE);
				break;
			}
		}
		this.setVisibility(View.VISIBLE);
		// Every new ad restarts the countdown, so the next refresh comes refreshTime seconds after
		// the latest ad was shown.
		scheduleRefresh();
	}

	/**
	 * 设置广告渐隐的动画类型
	 */
	public void setAnimationType(int type) {
		if (type >= FADE_ANIMATION && type <= NO_ANIMATION) {
			this.animationType = type;
		} else {
			this.animationType = NO_ANIMATION;
		}
	}

	/** 设置广告自动刷新时间，单位为秒 */
	public void setRefreshTime(int refreshTime) {
		// Out-of-range values fall back to 15 rather than being clamped: 10 and 90 both give 15,
		// while 30 stays 30.
		if (refreshTime < 15 || refreshTime > 60) {
			this.refreshTime = 15;
		} else {
			this.refreshTime = refreshTime;
		}
	}

}
