/*
 * Hosts a full-screen splash ad. The constructor switches an Activity window to full screen, sizes
 * the container to the display's pixel width and height, creates a SplashRequest bound to this
 * view and registers connectivity and download-complete receivers that cancelRegister removes.
 * setAdView replaces whatever the container holds with the new ad plus a top-right close icon and
 * makes the view visible. No transition is played and no refresh task is ever posted.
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
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import cn.evvatec.ns.android.request.SplashRequest;
import cn.evvatec.ns.android.util.DebugLog2;
import cn.evvatec.ns.android.util.DisplayUtil;

public class SplashAdView extends RelativeLayout {

    /**
     * 指定在模拟器(Emulator)中运行
     */
    public static final String DEBUG_IN_EMULATOR = "emulator";

    /**
     * 指定在移动设备中运行
     */
    public static final String DEBUG_IN_MOBILEPHONE = "mobilephone";

    private int refreshTime = 15;

    private BroadcastReceiver connectivityReceiver = new SplashConnectivityReceiver(this);

    private DownloadCompleteReceiver downloadReceiver = new DownloadCompleteReceiver();
    AdRequestListenHandler adReqListener = null;

    RelativeLayout adContainer;
    private int screenWidth;
    private int screenHeight;
    SplashRequest splashRequest;
    /**
     * Set only when the constructor's context is an Activity; otherwise it stays null.
     */
    Activity activity;
    private Context context;

    /**
     * 开屏广告View构造函数
     *
     * @param context 广告获取者所在的Activity
     */
    public SplashAdView(Context context, String appId, String appKey,
                        String placementId, String debugMode, String channelNumber,
                        String positionId) {
        super(context);
        this.context = context;
        // The view stays hidden until setAdView shows an ad.
        this.setVisibility(View.GONE);

        // Only an Activity context gets the full-screen window flag.
        if (context instanceof Activity) {
            DebugLog2.log("SplashAdView", "context instanceof Activity-->" + (context instanceof Activity));
            activity = (Activity) context;
            //设置Activity为满屏显示
            ((Activity) context).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        adContainer = new RelativeLayout(getContext());
        adContainer.setPadding(0, 0, 0, 0);

        // 得到初始的广告宽
        screenWidth = getScreenWidth();

        // 得到初始的广告高
        screenHeight = getScreenHeight();

        // The container matches the default display's pixel size, so the ad box covers the whole
        // screen.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        this.addView(adContainer, lp);

        // 设置要向服务器请求广告的有关信息对象
        splashRequest = new SplashRequest(this, appId, appKey, placementId, debugMode, channelNumber, positionId);

        // 登记注册广播接收者
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Both receivers stay registered until cancelRegister runs.
        getContext().registerReceiver(connectivityReceiver, connectivityFilter);
        getContext().registerReceiver(downloadReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }


    /**
     * 取消广播接收者
     */
    public void cancelRegister() {
        if (connectivityReceiver != null) {
            getContext().unregisterReceiver(connectivityReceiver);
        }
        if (downloadReceiver != null) {
            getContext().unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * 返回广告页的高，按设备的分辨率的计算出来的结果
     */
    public int getAdHeight() {
        return screenHeight;
    }

    /**
     * 返回广告页的宽，按设备的分辨率的计算出来的结果
     */
    public int getAdWidth() {
        return screenWidth;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Only delegates to the base class; focus changes trigger no refresh here.
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * 设置广告监听者
     */
    public void setAdReqListener(AdRequestListenHandler adReqListener) {
        this.adReqListener = adReqListener;
    }

    /**
     * 设置开屏广告View
     */
    public void setAdView(View view) {
        // Any previous ad and close icon are dropped at once, with no exit animation.
        adContainer.removeAllViews();
        view.setId(1);

        LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                screenWidth, screenHeight);
        adContainer.addView(view, lp);

        // 生成广告关闭图标
        Bitmap closeBitmap;
        try {
            // If the icon asset cannot be opened, the IOException is printed and the ad is shown
            // without a close control.
            InputStream closeStream = getResources().getAssets().open("icon_close.png");
            closeBitmap = BitmapFactory.decodeStream(closeStream);
            closeStream.close();
            ImageView closeImage = new ImageView(getContext());
            closeImage.setImageBitmap(closeBitmap);
            closeImage.setId(2);
            // The icon is a square of 30 times the density factor (60 pixels at a factor of 2),
            // aligned to the top right. Tapping it runs SplashCloseClickListener.
            RelativeLayout.LayoutParams closeLayout = new RelativeLayout.LayoutParams(
                    (int) (DisplayUtil.getDensity((Activity) this.getContext()) * 30),
                    (int) (DisplayUtil.getDensity((Activity) this.getContext()) * 30));
            closeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                    RelativeLayout.TRUE);
            closeLayout
                    .addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            closeImage.setOnClickListener(new SplashCloseClickListener(this));
            adContainer.addView(closeImage, closeLayout);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The view becomes visible whether or not the close icon was added.
        this.setVisibility(View.VISIBLE);
    }

    /**
     * 获取屏幕宽
     */
    private int getScreenWidth() {
        // Reads the default display's metrics on each call. The cast requires the view's context
        // to be an Activity.
        final DisplayMetrics dm = new DisplayMetrics();
        ((Activity) this.getContext()).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高
     */
    private int getScreenHeight() {
        // Performs the same metrics read as getScreenWidth but returns the height in pixels.
        final DisplayMetrics dm = new DisplayMetrics();
        ((Activity) this.getContext()).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        return dm.heightPixels;
    }

}
