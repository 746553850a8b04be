/*
 * Demo activity that exercises the ad manager: six buttons create a banner, open list screens for
 * banners, interstitials and offers, show an interstitial and open the offer wall. onCreate wires
 * the buttons and sets AdTargeting to update every time and to run in test mode. The activity also
 * serves as the banner's listener and as the offer notifier, so close requests and gold results
 * come back to it. mainLayout and adViewLayout are static, so the close dialog acts on the latest
 * banner.
 */
package com.miretec.admanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miretec.admanager.util.DebugLog;

public class Invoker extends Activity implements BannerInterface, OfferNotifier, View.OnClickListener {

    /**
     * Container for the banner; cleared before each new banner is added so only one is shown.
     */
    public static LinearLayout mainLayout;

    /**
     * Latest banner made by either banner button; the close dialog acts on this one.
     */
    public static Banner adViewLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am_test_main);
        
        mainLayout = (LinearLayout) findViewById(R.id.layout_main);
        Button refreshBanner = (Button) findViewById(R.id.refresh_banner_btn);
        Button bannerList = (Button) findViewById(R.id.banner_list_btn);
        Button showInterstitial = (Button) findViewById(R.id.show_intersitial_btn);
        Button interstitialList = (Button) findViewById(R.id.interstitial_list_btn);
        Button openOffer = (Button) findViewById(R.id.open_offer_btn);
        Button offerList = (Button) findViewById(R.id.offer_list_btn);

        refreshBanner.setOnClickListener(this);
        bannerList.setOnClickListener(this);
        showInterstitial.setOnClickListener(this);
        interstitialList.setOnClickListener(this);
        openOffer.setOnClickListener(this);
        offerList.setOnClickListener(this);

        // Both modes are static AdTargeting settings made before any ad is requested from this
        // screen.
        AdTargeting.setUpdateMode(AdTargeting.UpdateMode.EVERYTIME);

        // 测试完毕后注释掉，使用真实联网获取广告
        
        AdTargeting.setRunMode(AdTargeting.RunMode.TEST);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.refresh_banner_btn) {
            if (mainLayout != null) {
                // Set before the Banner is built; the list button sets it to true instead.
                Banner.isTest = false;
                adViewLayout = new Banner(this);

                // Close, display and click events of this banner are reported to this activity.
                adViewLayout.setAdViewInterface(this);
                mainLayout.removeAllViews();

                // 得到默认的显示设备
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The banner is 320 by 50 density-independent units turned into pixels, e.g.
                // density 2.0 gives 640 by 100 and 1.5 gives 480 by 75.
                int adWidth = (int) (320 * dm.density);
                int adHeight = (int) (50 * dm.density);
                // 对将要显示的AdView设置响应的布局参数，宽和高
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(adWidth, adHeight);

                mainLayout.addView(adViewLayout, p);
                mainLayout.invalidate(); // 加上刷新
            }
        } else if (id == R.id.banner_list_btn) {
            // Unlike the refresh branch, mainLayout is used here without a null check.
            Banner.isTest = true;
            adViewLayout = new Banner(this);
            Intent intent = new Intent();
            // Each list button passes a different type to TestModeActivity: 1 from the banner
            // button, 2 from the interstitial button, 3 from the offer button.
            intent.putExtra("type", 1);
            intent.setClass(this, TestModeActivity.class);
            startActivity(intent);

            // startActivity returns at once, so the banner is still set up and added to this
            // screen.
            adViewLayout.setAdViewInterface(this);
            mainLayout.removeAllViews();

            // 得到默认的显示设备
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int adWidth = (int) (320 * dm.density);
            int adHeight = (int) (50 * dm.density);
            // 对将要显示的AdView设置响应的布局参数，宽和高
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(adWidth, adHeight);

            mainLayout.addView(adViewLayout, p);
            mainLayout.invalidate(); // 加上刷新
        } else if (id == R.id.show_intersitial_btn) {
            // Does nothing unless InterstitialAd was initialised with an activity beforehand.
            InterstitialAd.show(this);
        } else if (id == R.id.interstitial_list_btn) {
            Intent intent = new Intent();
            intent.putExtra("type", 2);
            intent.setClass(this, TestModeActivity.class);
            startActivity(intent);
        } else if (id == R.id.open_offer_btn) {
            // Opens the offer wall through the shared Offer instance.
            Offer.getInstance().show(this);
        } else if (id == R.id.offer_list_btn) {
            Intent intent = new Intent();
            intent.putExtra("type", 3);
            intent.setClass(this, TestModeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points are queried on every return to this screen; the result arrives in onReceivedGold.
        Offer.getInstance().getPoints(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.i("onDestroy", "onDestroy");
    }

    /**
     * 弹出对话框，确认是否关闭banner
     */
    public void onClosedAd() {
        // Touching outside the dialog does not close it; the back key cancels it and leaves the
        // banner open, as the cancel button does.
        new AlertDialog.Builder(this).setTitle("确定要关闭广告？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        adViewLayout.setClosed(false);
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Confirming passes true to the latest banner, held in the static
                        // adViewLayout.
                        adViewLayout.setClosed(true);
                    }
                }).show().setCanceledOnTouchOutside(false);
    }

    public void onDisplayAd() {
    }

    public void onClickAd() {
    }

    /**
     * 接收已得到金币的回调接口
     * 
     * @param gold
     *            已得到金币的数量
     */
    public void onReceivedGold(int gold) {
        // Only logs the amount; this demo keeps no balance.
        DebugLog.i("#####onReceivedGold:" + gold);
    }

    public void onSpendGold() {
    }

}
