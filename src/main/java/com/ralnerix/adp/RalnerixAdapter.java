/*
 * Abstract base for ad network adapters. It holds integer codes for ad networks and ad kinds. Each
 * instance adds itself to the static `mogoAdapterList`, stays there until `clearCache`, and keeps
 * weak references to the config, core, interstitial core and splash core that are handed to it.
 * The timeout fields are static, so a nonzero `ration.timeOut` on one adapter changes the timeout
 * used by later adapters. Subclasses implement `handle`, `click` and `finish`, and override the
 * empty hooks (`requestTimeOut`, the video and close callbacks) that they need.
 */
package com.ralnerix.adp;

import com.ralnerix.controller.RalnerixCore;
import com.ralnerix.controller.count.AdsCount;
import com.ralnerix.controller.listener.RalnerixCoreListener;
import com.ralnerix.itl.RalnerixConfigInterface;
import com.ralnerix.itl.RalnerixInterstitialCloseedListener;
import com.ralnerix.itl.RalnerixInterstitialCore;
import com.ralnerix.itl.RalnerixReadyCoreListener;
import com.ralnerix.model.obj.Ration;
import com.ralnerix.splash.RalnerixSplashCore;
import com.ralnerix.splash.RalnerixSplashListener;
import com.ralnerix.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;

public abstract class RalnerixAdapter {
    /**
     * Custom ad kind codes (1, 2, 3, 6, 7). `MOGO_TYPE_BANNER` and `CUSTOM_TYPE_BANNER` share the
     * value 1, so an int alone does not say which family it belongs to.
     */
    public static final int CUSTOM_TYPE_BANNER = 1;
    public static final int CUSTOM_TYPE_ICON = 2;
    public static final int CUSTOM_TYPE_FULL = 3;
    public static final int CUSTOM_TYPE_HTML = 6;
    public static final int CUSTOM_TYPE_GIF = 7;
    public static final int MOGO_TYPE_BANNER = 1;
    public static final int MOGO_TYPE_ICON = 2;
    /**
     * This S2S code sits far outside the 1–115 range used by the other network codes.
     */
    public static final int NETWORK_TYPE_S2S = 20000;

    /**
     * Network codes are neither contiguous nor ordered by name, so match them by value rather than
     * using them as array indexes.
     */
    public static final int NETWORK_TYPE_QUATTRO = 8;
    public static final int NETWORK_TYPE_LIVERAIL = 5;
    public static final int NETWORK_TYPE_MILLENNIAL = 6;
    public static final int NETWORK_TYPE_MEDIALETS = 4;
    public static final int NETWORK_TYPE_GENERIC = 16;
    public static final int NETWORK_TYPE_EVENT = 17;
    public static final int NETWORK_TYPE_INMOBI = 18;
    public static final int NETWORK_TYPE_MOBWIN = 53;
    public static final int NETWORK_TYPE_FRACTAL = 50;
    public static final int NETWORK_TYPE_LMMOB = 46;
    public static final int NETWORK_TYPE_VIDEOEGG = 3;

    public static final int NETWORK_TYPE_ADMOB = 1;

    public static final int NETWORK_TYPE_WIYUN = 22;
    public static final int NETWORK_TYPE_ZHIDIAN = 47; // 指点速达
    public static final int NETWORK_TYPE_DOUBLECLICK = 15;
    public static final int NETWORK_TYPE_GREYSTRIP = 7;
    public static final int NETWORK_TYPE_ZESTADZ = 20;

    public static final int NETWORK_TYPE_CUSTOM = 9;
    /**
     * Three consecutive codes, 81 to 83, for custom event platforms.
     */
    public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1 = 81;
    public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_2 = 82;
    public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_3 = 83;
    public static final int NETWORK_TYPE_ADCHINA = 21;
    public static final int NETWORK_TYPE_ADMOGO = 10;
    public static final int NETWORK_TYPE_APPMEDIA = 36;
    public static final int NETWORK_TYPE_PREMIUMAD = 48;
    public static final int NETWORK_TYPE_ADWO = 33;
    public static final int NETWORK_TYPE_BAIDU = 44; // 百度
    public static final int NETWORK_TYPE_EXCHANGE = 45;
    public static final int NETWORK_TYPE_AIRAD = 32;
    public static final int NETWORK_TYPE_IZP = 40;
    public static final int NETWORK_TYPE_SMAATO = 35;
    public static final int NETWORK_TYPE_ADTOUCH = 28; // 触控
    public static final int NETWORK_TYPE_DOMOB = 29;
    public static final int NETWORK_TYPE_VPON = 30; // 威朋
    public static final int NETWORK_TYPE_JALLATIX = 31;
    public static final int NETWORK_TYPE_ADMORE = 39;
    public static final int NETWORK_TYPE_MOBCLIX = 11;
    public static final int NETWORK_TYPE_LSENSE = 34;
    public static final int NETWORK_TYPE_4THSCREEN = 13; // 第四网
    public static final int NETWORK_TYPE_MDOTM = 12;
    public static final int NETWORK_TYPE_ADWALKER = 114;// 行者
    public static final int NETWORK_TYPE_ADSENSE = 14;
    public static final int NETWORK_TYPE_Midi = 63;
    public static final int NETWORK_TYPE_MOMARK = 69;
    public static final int NETWORK_TYPE_JUDIAN = 67;
    public static final int NETWORK_TYPE_ADFONIC = 70;
    public static final int NETWORK_TYPE_IISENSE = 106;
    public static final int NETWORK_TYPE_OWBO = 23;
    public static final int NETWORK_TYPE_SMART = 26;
    public static final int NETWORK_TYPE_GUOMENG = 75; // 国盟
    public static final int NETWORK_TYPE_MOGO = 27;
    public static final int NETWORK_TYPE_CHARBOOST = 74;
    public static final int NETWORK_TYPE_YOUMI = 24; // 有米
    public static final int NETWORK_TYPE_ADER = 57;
    public static final int NETWORK_TYPE_PRIROREN = 99;
    public static final int NETWORK_TYPE_MIX = 88; // mix
    public static final int NETWORK_TYPE_ADUU = 60; // 优友
    public static final int NETWORK_TYPE_ADSAME = 108;
    public static final int NETWORK_TYPE_ALIMAMA = 55; // 阿里妈妈
    public static final int NETWORK_TYPE_ALLYES = 59;
    public static final int NETWORK_TYPE_OTOMOD = 104;
    public static final int NETWORK_TYPE_API = 66; // API外部接口对接
    public static final int NETWORK_TYPE_PINGCOO = 80;
    public static final int NETWORK_TYPE_PUNCHBOX = 79;
    public static final int NETWORK_TYPE_HAOBAI = 95;
    public static final int NETWORK_TYPE_LEADBOLT = 89;
    public static final int NETWORK_TYPE_WWWUMENG = 62; // 友盟
    public static final int NETWORK_TYPE_YJF = 77;
    public static final int NETWORK_TYPE_GUANGDIANTONG = 107; // 广点通
    public static final int NETWORK_TYPE_BEIJINGMOBILE = 115; // 北京移动
    public static final int NETWORK_TYPE_RECOMMENDAD = 54; // 推荐应用
    public static final int NETWORK_TYPE_MOJIVA = 91;
    public static final int NETWORK_TYPE_VUNGLE = 92;
    public static final int NETWORK_TYPE_WINSMEDIA = 52;
    public static final int NETWORK_TYPE_MOBFOX = 90;

    /**
     * Public and static: the constructor overwrites it with any nonzero `ration.timeOut`, so the
     * most recently built adapter sets it for all. For example, an adapter with timeOut 5000
     * leaves 5000 here even for adapters whose timeOut is 0.
     */
    public static int TIMEOUT_TIME = 15 * 1000;
    /**
     * Static: `startFullTimer` replaces it with a nonzero `ration.timeOut`, and that value then
     * persists for adapters whose ration has no timeout.
     */
    private static int fullTimeout = 15*1000;
    /**
     * 请求超时时间
     */
    private static int defaultTimeout = 8*1000;
    /**
     * 闪屏超时时间
     */
    private static int splashTimeout = 3*1000;
    /**
     * 正在使用的adapter列表
     */
    public static ArrayList mogoAdapterList = new ArrayList();
    /**
     * Weak so the adapter does not keep the config alive; `get()` can return null, which callers
     * must check.
     */
    public final WeakReference adsMogoConfigInterfaceReference;
    public RalnerixCoreListener adsMogoCoreListener;
    public WeakReference adsMogoCoreReference;
    public WeakReference adsmogosplashCoreReference;
    /**
     * At most one pending timer per adapter: `startTimer` cancels the old one before scheduling a
     * new one.
     */
    private Timer timer;
    private Ration ration = null;
    /**
     * Cleared by `startVideo` and `showInterstitialAd`; only `setReadyed` sets it back to true.
     */
    private boolean readyed = false;
    private boolean s2s = false;
    private boolean supportLoad = true;
    protected AdsCount RIBAdcount;
    protected RalnerixCoreListener adsMogoCorePlayEndListener;
    public RalnerixReadyCoreListener adsMogoReadyCoreListener;
    protected WeakReference adsMogoInterstitialCoreReference;
    protected RalnerixSplashListener adsMogoSplashListener;
    protected RalnerixInterstitialCloseedListener adsMogoInterstitialCloseedListener;

    /**
     * `ration` must be non-null because `ration.timeOut` is read here. Registering in the static
     * list keeps a strong reference to this adapter until `clearCache` removes it.
     */
    public RalnerixAdapter(RalnerixConfigInterface configInterface, Ration ration) {
        this.adsMogoConfigInterfaceReference = new WeakReference(configInterface);
        this.ration = ration;
        // The list is public, static and non-final, so it can be replaced with null; registration
        // is then skipped.
        if (mogoAdapterList != null) {
            mogoAdapterList.add(this);
        }
        if (ration.timeOut != 0) {
            TIMEOUT_TIME = ration.timeOut;
        }
    }

    /**
     * A null core is ignored, so any earlier reference is kept rather than cleared.
     */
    public void setRalnerixCore(RalnerixCore core) {
        if (core != null) this.adsMogoCoreReference = new WeakReference(core);
    }

    public WeakReference getRalnerixCore() {
        return this.adsMogoCoreReference;
    }

    public void setRalnerixCoreListener(RalnerixCoreListener mogoCoreListener) {
        this.adsMogoCoreListener = mogoCoreListener;
    }

    public RalnerixCoreListener getRalnerixCoreListener() {
        return this.adsMogoCoreListener;
    }

    public void setRalnerixReadyCoreListener(RalnerixReadyCoreListener mogoReadyCoreListener) {
        this.adsMogoReadyCoreListener = mogoReadyCoreListener;
    }

    public RalnerixReadyCoreListener getRalnerixReadyCoreListener() {
        return this.adsMogoReadyCoreListener;
    }

    /**
     * Same rule as `setRalnerixCore`: null leaves the previous reference in place.
     */
    public void setRalnerixInterstitialCore(RalnerixInterstitialCore ralnerixInterstitialCore) {
        if (ralnerixInterstitialCore != null)
            this.adsMogoInterstitialCoreReference = new WeakReference(ralnerixInterstitialCore);
    }

    public void setRalnerixInterstitialCloseedListener(RalnerixInterstitialCloseedListener ralnerixInterstitialCloseedListener) {
        this.adsMogoInterstitialCloseedListener = ralnerixInterstitialCloseedListener;
    }

    public RalnerixInterstitialCloseedListener getRalnerixInterstitialCloseedListener() {
        return this.adsMogoInterstitialCloseedListener;
    }

    public WeakReference getRalnerixInterstitialCore() {
        return this.adsMogoInterstitialCoreReference;
    }

    /**
     * A nonzero ration timeout overwrites the static `defaultTimeout` and then stays. For example,
     * adapter A with timeOut 5000 sets 5000, and a later adapter B with timeOut 0 also waits 5000
     * rather than 8000.
     */
    public void startTimer() {
        if(getRation().timeOut != 0){
            defaultTimeout = getRation().timeOut;
        }
        startTimer(defaultTimeout);
    }

    /**
     * Same sticky rule as `startTimer()`, but it uses the 15 s full timeout.
     */
    public void startFullTimer() {
        if(getRation().timeOut != 0){
            fullTimeout = getRation().timeOut;
        }
        startTimer(fullTimeout);
    }

    /**
     * The splash timeout is always the fixed 3 s; the ration's timeOut does not affect it.
     */
    public void startSplashTimer() {
        startTimer(splashTimeout);
    }

    /**
     * A negative timeout returns early and leaves any timer already running. Zero schedules the
     * task at once. Each accepted call creates a new `Timer` with its own thread.
     */
    public void startTimer(int timeout) {
        L.i("AdsMOGO SDK", "startTimer time:" + timeout);
        if (timeout < 0) {
            L.e("AdsMOGO SDK", "startTimer time < 0");
            return;
        }
        // Cancelling first means only the latest deadline can fire; an earlier one would otherwise
        // run as well.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();
        // One-shot task; it receives this adapter so it can act on it when the delay ends.
        timer.schedule(new TimeoutTask(this), timeout);
    }

    /**
     * Cancels any pending timeout and nulls the field, so later calls do nothing.
     */
    public void shoutdownTimer() {
        L.i("AdsMOGO SDK", "shoutdownTimer");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Empty default; subclasses override it to report the timeout (the banner subclass reports a
     * failure).
     */
    public void requestTimeOut() {
    }

    public abstract void finish();

    /**
     * Returns the ration tied to the click; the banner subclass returns its own ration.
     */
    public abstract Ration click();

    @Override
    protected void finalize() {
        // Diagnostic log only. It reads `getRation()`, which runs during garbage collection.
        L.v("AdsMOGO SDK", "RalnerixAdapter finalize,type:" + getRation().type);
    }

    /**
     * Entry point that starts an ad request; subclasses decide how and whether to start a timer.
     */
    public abstract void handle();

    /**
     * Clears readiness so `isReadyed` reports false once playback starts, until a subclass sets it
     * again.
     */
    public void startVideo() {
        setReadyed(false);
    }

    public void PauseVideo() {
    }

    public void ResumeVideo() {
    }

    public boolean isReadyed() {
        return this.readyed;
    }

    public void setReadyed(boolean readyed) {
        this.readyed = readyed;
    }

    public Ration getRation() {
        return this.ration;
    }

    public void setRation(Ration ration) {
        this.ration = ration;
    }

    /**
     * Default false; subclasses return true when they handle the close button themselves.
     */
    public boolean onClickCloseButton() {
        return false;
    }

    public void closeInterstitialAD() {
    }

    /**
     * Showing consumes the ready ad, so readiness is cleared.
     */
    public void showInterstitialAd() {
        setReadyed(false);
    }

    /**
     * Drops the static list's strong reference to this adapter; subclass overrides must call super
     * to keep this.
     */
    public void clearCache() {
        if (mogoAdapterList != null) {
            mogoAdapterList.remove(this);
        }
    }

    public WeakReference getRalnerixSplashCore() {
        return this.adsmogosplashCoreReference;
    }

    public void setRalnerixSplashCore(RalnerixSplashCore splashCore) {
        if (splashCore != null)
            this.adsmogosplashCoreReference = new WeakReference(splashCore);
    }

    public RalnerixSplashListener getRalnerixSplashListener() {
        return this.adsMogoSplashListener;
    }

    public void setRalnerixSplashListener(RalnerixSplashListener adsMogoSplashListener) {
        this.adsMogoSplashListener = adsMogoSplashListener;
    }

    public RalnerixCoreListener getRalnerixCorePlayEndListener() {
        return this.adsMogoCorePlayEndListener;
    }

    public void setRalnerixCorePlayEndListener(RalnerixCoreListener mogoCorePlayEndListener) {
        this.adsMogoCorePlayEndListener = mogoCorePlayEndListener;
    }

    public void onPageComplete() {
    }

    public boolean isSupportLoad() {
        return supportLoad;
    }

    public void setSupportLoad(boolean supportLoad) {
        this.supportLoad = supportLoad;
    }

    public void setAdCount(AdsCount adsCount) {
        this.RIBAdcount = adsCount;
    }

    public boolean isS2s() {
        return s2s;
    }

    public void setS2s(boolean s2s) {
        this.s2s = s2s;
    }

    public void sendMogoCloseed() {
    }

    public void sendMogoAutomaticCloseed() {
    }

    public void onInterstitialVideoSendResult(boolean result) {
    }

    public void onInterstitialVideoEndSendResult() {
    }

    public void onInterstitialVideoSendClick() {
    }

    public void onInterstitialVideoSendCloseed() {
    }

    /**
     * Shallow `Object.clone`: the copy shares the ration, listeners, weak references and timer. It
     * is not added to `mogoAdapterList` because no constructor runs. Unless the runtime class
     * implements `Cloneable`, the exception is printed and null is returned.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

}
