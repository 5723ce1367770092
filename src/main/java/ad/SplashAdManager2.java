/*
 * Runs a splash-ad request of one or two slots through the CSJ SDK and reports every step.
 * requestSplashAd resets state, builds the four listeners and loads the first slot; for slots 1
 * and 3 it loads a partner slot 500 ms later. The load listeners write loaded flags and rendered
 * ads into this object. showFallbackAd waits for both flags and then either ends the flow or plays
 * the partner when the first slot has no ad, while the first ad's close plays the partner after
 * it. reportEvent builds one ShangBaoData record per event from slot code id, timing, style and
 * ECPM. SingletonHolder and Factory give either a shared listener-less instance or a new one with
 * a listener.
 */
package ad;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;
import com.cytavex.app.DemoApplicaion;
import com.cytavex.app.data.ShangBaoData;
import com.cytavex.app.utils.Util;

import app.config.AdConfig;
import app.screen.ScreenUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import utils.ViewClickUtils;
import kotlin.text.StringsKt;

/**
 * 开屏广告管理类 - 负责加载和展示穿山甲开屏广告
 * 支持多种广告位策略和降级机制
 */
public final class SplashAdManager2 {
    
    // 事件常量
    @NotNull
    public static final String EVENT_REQUEST = "ad_sdk_request";
    @NotNull
    public static final String EVENT_SHOW = "ad_sdk_show";
    @NotNull
    public static final String EVENT_CLICK = "ad_sdk_click";
    @NotNull
    public static final String EVENT_CLOSE = "ad_sdk_close";
    
    // 结果常量
    @NotNull
    public static final String RESULT_REQUEST_SENT = "发起请求";
    @NotNull
    public static final String RESULT_HAS_AD = "有广告";
    @NotNull
    public static final String RESULT_NO_AD = "无广告";
    
    // 广告相关常量
    @NotNull
    public static final String AD_TYPE_SPLASH = "开屏";
    @NotNull
    public static final String REQUEST_SDK_NAME = "广告请求SDK";
    @NotNull
    public static final String SHOW_SDK_NAME = "广告展示SDK";
    @NotNull
    public static final String CLICK_SDK_NAME = "广告点击SDK";
    @NotNull
    public static final String CLOSE_SDK_NAME = "广告关闭SDK";
    
    /**
     * Evaluated once when the class is initialised, so a later change to the ad-disabled setting
     * does not change this default.
     */
    @NotNull
    public static final String DEFAULT_PAGE_URL = AdConfig.INSTANCE.isAdDisabled() ? "启动页" : "启动页2";

    /**
     * Null for the shared singleton, and every finish path checks it before calling.
     */
    @Nullable
    public final SplashResultListener listener;
    /**
     * Set at request start and after each successful report; reportEvent measures ext_field_8 from
     * it for slots other than 1 and 2.
     */
    public long startTime = 0;

    @NotNull
    public static final String LOG_TAG = "GGOpenAd";

    /**
     * 广告请求超时时间（毫秒）
     */
    public static final int TIMEOUT_MS = 3000;
    
    /**
     * 第一个广告加载监听器
     */
    @Nullable
    public TTAdNative.CSJSplashAdListener firstLoadListener;
    
    /**
     * 第二个广告加载监听器
     */
    @Nullable
    public TTAdNative.CSJSplashAdListener secondLoadListener;
    
    /**
     * 第一个广告位展示
     */
    @Nullable
    public CSJSplashAd firstAd;
    
    /**
     * 第二个广告位展示
     */
    @Nullable
    public CSJSplashAd secondAd;
    
    /**
     * 第一个广告位展示监听器
     */
    @Nullable
    public CSJSplashAd.SplashAdListener firstAdListener;
    
    /**
     * 第二个广告位展示监听器
     */
    @Nullable
    public CSJSplashAd.SplashAdListener secondAdListener;
    
    /**
     * 是否已经开始展示广告
     */
    public boolean showStarted = false;
    
    /**
     * 第一个广告是否加载完成
     */
    public boolean firstLoaded = false;
    
    /**
     * 第二个广告是否加载完成
     */
    public boolean secondLoaded = false;
    
    /**
     * 当前广告位置代码
     */
    public int adPosition = 0;
    
    /**
     * 当前广告位置
     */
    public int currentPosition = 0;

    /**
     * ECPM 换算除数
     */
    public static final int ECPM_DIVISOR = 100000;
    
    /**
     * 广告样式（展示时记录的交互类型）
     */
    @NotNull
    public String adStyle = "";

    /**
     * Makes showFallbackAd's decision run at most once per request, whichever of its callers
     * arrives last.
     */
    public boolean batchHandled = false;

    /**
     * True while the partner plays because the first slot failed; cleared when the partner closes
     * and by resetState.
     */
    public boolean fallbackPlaying = false;

    public SplashAdManager2(@Nullable SplashResultListener listener) {
        this.listener = listener;
    }
    
    /**
     * Used by the singleton, so its flows end without any listener being notified.
     */
    public SplashAdManager2() {
        this(null);
    }
    
    /**
     * 上传商报数据
     * 
     * @param eventName 事件名称
     * @param eventId 事件ID
     * @param result 结果
     * @param adId 广告位ID
     * @param elementName 元素名称
     * @param adStyle 广告样式
     * @param pageUrl 页面URL（为 null 时使用默认值）
     * @param csjSplashAd 穿山甲开屏广告对象
     */
    public final void reportEvent(
        @NotNull String eventName,
        @NotNull String eventId,
        @NotNull String result,
        int adId,
        @NotNull String elementName,
        @NotNull String adStyle,
        @Nullable String pageUrl,
        @Nullable CSJSplashAd csjSplashAd
    ) {
        // The whole report is inside one try, so a failure in config, timing or sending logs the
        // error and drops this event; the timestamps are then not advanced.
        try {
            ShangBaoData shangBaoData = new ShangBaoData();
            
            // 设置广告位ID
            String adIdStr;
            // Slot 1 reports the first code id, slot 2 the second, and 3, 4 or any other number
            // the default id.
            switch (adId) {
                case 1:
                    adIdStr = AdConfig.INSTANCE.getFirstSplashCodeId();
                    break;
                case 2:
                    adIdStr = AdConfig.INSTANCE.getSecondSplashCodeId();
                    break;
                case 3:
                    adIdStr = AdConfig.INSTANCE.getDefaultSplashCodeId();
                    break;
                default:
                    adIdStr = AdConfig.INSTANCE.getDefaultSplashCodeId();
                    break;
            }
            shangBaoData.setAd_id(adIdStr);
            shangBaoData.setEvent_name(eventName);
            shangBaoData.setEvent_id(eventId);
            shangBaoData.setAd_type(AD_TYPE_SPLASH);
            // Concatenates the splash label with the slot number, so slot 2 yields the label
            // followed by "2".
            shangBaoData.setAd_position(AD_TYPE_SPLASH + adId);
            // A null page URL falls back to the default, but an ad with a readable ECPM overwrites
            // it below.
            shangBaoData.setPage_url(pageUrl == null ? DEFAULT_PAGE_URL : pageUrl);
            shangBaoData.setResult(result);
            shangBaoData.setElement_name(elementName);
            
            // 设置时间相关字段
            String scene = "";
            // For slots 1 and 2, scene is the time from the app-wide last request time to now,
            // formatted by Util.getTime.
            if (adId == 1 || adId == 2) {
                scene = Util.getTime(
                    DemoApplicaion.Companion.getLastRequestTime(),
                    System.currentTimeMillis()
                );
            }
            shangBaoData.setScene(scene);
            
            String extField8 = "";
            // The other slots instead measure from this manager's startTime into ext_field_8, and
            // leave scene empty.
            if ((adId != 1) && (adId != 2)) {
                extField8 = Util.getTime(startTime, System.currentTimeMillis());
            }
            shangBaoData.setExt_field_8(extField8);
            
            shangBaoData.setAd_style(adStyle);
            
            // 设置ECPM数据
            if (csjSplashAd != null) {
                try {
                    // Reads the showing ECPM through the mediation manager. Any exception in this
                    // chain, such as a null step, is caught here so the rest of the report still
                    // goes out.
                    String ecpmValue = csjSplashAd.getMediationManager().getShowEcpm().getEcpm();
                    shangBaoData.setAd_ecpm(ecpmValue);
                    // 将换算后的 ECPM 写入 page_url
                    Double ecpmDouble = StringsKt.toDoubleOrNull(ecpmValue);
                    if (ecpmDouble != null) {
                        // Divides by ECPM_DIVISOR and keeps six decimals; for example "250000"
                        // becomes 2.5 and then "2.500000", which replaces page_url. A non-numeric
                        // ECPM leaves page_url unchanged.
                        String ecpmInCurrency = String.format("%.6f", ecpmDouble.doubleValue() / ECPM_DIVISOR);
                        shangBaoData.setPage_url(ecpmInCurrency);
                    }
                } catch (Exception e) {
                    Log.w(LOG_TAG, "Failed to get ECPM data", e);
                }
            }
            
            // 发送数据
            DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(shangBaoData);
            // Both clocks restart after each send, so the next report's scene or ext_field_8 is
            // the gap since this report.
            DemoApplicaion.Companion.setLastRequestTime(System.currentTimeMillis());
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Failed to send ShangBao data", e);
        }
    }
    
    /**
     * The static initialiser creates one shared manager with no listener; INSTANCE.getInstance
     * returns that same object every time.
     */
    public static final class SingletonHolder {
        @NotNull
        public static final SplashAdManager2 instance = new SplashAdManager2();
        @NotNull
        public static final SingletonHolder INSTANCE = new SingletonHolder();
        
        private SingletonHolder() {
        }
        
        @NotNull
        public SplashAdManager2 getInstance() {
            return instance;
        }
    }
    
    /**
     * getInstance returns the shared manager, while create builds a new manager on each call so
     * that manager can notify the given listener.
     */
    public static final class Factory {
        public Factory() {
        }
        
        @NotNull
        public SplashAdManager2 getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }
        
        @NotNull
        public SplashAdManager2 create(@NotNull SplashResultListener listener) {
            return new SplashAdManager2(listener);
        }
    }
    
    @NotNull
    public static final Factory factory = new Factory();
    
    /**
     * Called when a flow ends: both slots without an ad, a loader that cannot be created, or the
     * last ad closing with no partner left to play.
     */
    public interface SplashResultListener {
        /**
         * 广告流程结束回调
         * @param adStyle 当前记录的广告样式
         */
        void onAdFinished(@NotNull String adStyle);
    }
    
    /**
     * 重置所有广告播放状态，准备新的广告请求
     */
    public final void resetState() {
        // Must run before new loads start. Otherwise flags and ads from an earlier request would
        // make showFallbackAd skip or replay them. The ad references are dropped without being
        // destroyed, and adPosition, currentPosition and adStyle are left as they were.
        showStarted = false;
        firstLoaded = false;
        secondLoaded = false;
        firstAd = null;
        secondAd = null;
        batchHandled = false;
        fallbackPlaying = false;
    }

    
    /**
     * 创建主广告位槽位
     *
     * @param activity Activity 上下文
     * @param adId 广告位ID
     * @return 配置好的 AdSlot
     */
    @NotNull
    public final AdSlot createAdSlot(@NotNull FragmentActivity activity, int adId) {
        // Slots 1 and 2 both map to the first code id here, while the partner slot uses the
        // second; every other number uses the default id.
        String codeId;
        switch (adId) {
            case 1:
            case 2:
                codeId = AdConfig.INSTANCE.getFirstSplashCodeId();
                break;
            case 3:
                codeId = AdConfig.INSTANCE.getDefaultSplashCodeId();
                break;
            default:
                codeId = AdConfig.INSTANCE.getDefaultSplashCodeId();
                break;
        }
        
        // Requests full screen width and screen height plus status bar height, so the ad can cover
        // the area under the status bar.
        return new AdSlot.Builder()
            .setCodeId(codeId)
            .setImageAcceptedSize(
                ScreenUtils.getScreenWidth(activity),
                ScreenUtils.getScreenHeight(activity) + ScreenUtils.getStatusBarHeight(activity)
            )
            .setAdLoadType(TTAdLoadType.LOAD)
            .build();
    }
    
    /**
     * 创建次广告位槽位（用于 1+2、3+4 的场景）
     *
     * @param activity Activity 上下文
     * @param adId 广告位ID
     * @return 配置好的 AdSlot
     */
    @NotNull
    public final AdSlot createFallbackAdSlot(@NotNull FragmentActivity activity, int adId) {
        // For adId 3, and any number other than 1 or 2, the partner slot gets the default code id,
        // the same one the first slot uses.
        String codeId;
        switch (adId) {
            case 1:
            case 2:
                codeId = AdConfig.INSTANCE.getSecondSplashCodeId();
                break;
            case 3:
                codeId = AdConfig.INSTANCE.getDefaultSplashCodeId();
                break;
            default:
                codeId = AdConfig.INSTANCE.getDefaultSplashCodeId();
                break;
        }
        
        return new AdSlot.Builder()
            .setCodeId(codeId)
            .setImageAcceptedSize(
                ScreenUtils.getScreenWidth(activity),
                ScreenUtils.getScreenHeight(activity) + ScreenUtils.getStatusBarHeight(activity)
            )
            .setAdLoadType(TTAdLoadType.LOAD)
            .build();
    }
    
    /**
     * 两个广告都有结果后处理：都失败则结束，第一个失败则直接播放第二个（降级策略）
     * 
     * @param activity Activity 上下文
     * @param frameLayout 广告容器
     */
    public final void showFallbackAd(@NotNull FragmentActivity activity, @NotNull FrameLayout frameLayout) {
        // Proceeds only after both slots have reported, and only once. Load-fail, render-fail and
        // second-render-success can all call this, in any order.
        if (!firstLoaded || !secondLoaded) return;
        // batchHandled is set before any work, so a second caller arriving during or after this
        // decision returns at once.
        if (batchHandled) return;
        batchHandled = true;

        // When firstAd is set, neither branch below runs; that ad is already showing and its close
        // decides whether the partner plays.
        CSJSplashAd a = firstAd;
        CSJSplashAd b = secondAd;

        // Both slots reported with no usable ad, so the flow ends here with the container hidden.
        if (a == null && b == null) {
            Log.d(LOG_TAG, "Both ads in batch failed to load");
            ViewClickUtils.gone(frameLayout);
            final SplashResultListener local = listener;
            if (local != null) {
                local.onAdFinished(adStyle);
            }
            return;
        }

        // The showStarted check stops the second ad from replacing a first ad that already holds
        // the screen.
        if (a == null && b != null && !showStarted) {
            Log.d(LOG_TAG, "Ad1 failed, playing Ad2 directly");
            showStarted = true;
            fallbackPlaying = true;
            // The partner is slot 2 when the request was for slot 1, otherwise 4; requests for 2,
            // 4 and others never reach here because their partner is not loaded.
            currentPosition = adPosition == 1 ? 2 : 4;
            // Without this listener the partner's close would not end the flow through
            // SecondAdListener.
            b.setSplashAdListener(secondAdListener);
            View secondSplashAdView = b.getSplashView();
            if (secondSplashAdView != null) {
                ScreenUtils.removeFromParent(secondSplashAdView);
                frameLayout.removeAllViews();
                frameLayout.addView(secondSplashAdView);
                ViewClickUtils.visible(frameLayout);
            }
        }
    }
    
    /**
     * 请求开屏广告
     * 
     * @param activity Activity 上下文
     * @param adId 广告位ID (1-4)
     * @param frameLayout 广告容器
     */
    public final void requestSplashAd(
            @NotNull FragmentActivity activity,
            int adId,
            @NotNull FrameLayout frameLayout) {
        // Set before the disabled check, so even a skipped request restarts the ext_field_8 clock.
        startTime = System.currentTimeMillis();
        // When ads are disabled the container is hidden and the method returns before resetting
        // state or notifying the listener.
        if (AdConfig.INSTANCE.isAdDisabled()) {
            ViewClickUtils.gone(frameLayout);
            return;
        }

        // Runs before listeners and loads are created, so callbacks from this request start with
        // clear flags.
        resetState();
        // adPosition is kept for showFallbackAd, which uses it to pick partner slot 2 or 4.
        adPosition = adId;
        currentPosition = adId;
        
        AdSlot firstAdSlot = createAdSlot(activity, adId);
        // One loader per slot; both must exist even for single-slot requests, which never use the
        // second.
        TTAdNative adNativeLoader = AdManagerHolder.instance.getAdManager().createAdNative(activity);
        TTAdNative adNativeLoader2 = AdManagerHolder.instance.getAdManager().createAdNative(activity);
        // If either loader cannot be created, the flow ends as when no slot has an ad: the
        // container is hidden and the listener is told.
        if (adNativeLoader == null || adNativeLoader2 == null) {
            ViewClickUtils.gone(frameLayout);
            final SplashResultListener local = listener;
            if (local != null) {
                local.onAdFinished(adStyle);
            }
            return;
        }

        // Must run before the loads, because loadSplashAd is given the listener fields; a null
        // field would receive no callbacks.
        setupListeners(activity, adId, frameLayout);
        
        switch (adId) {
            case 1: { // 1 ads: 请求1并且2补充
                // The first slot loads now and the partner 500 ms later on the main looper. The
                // lambda reads secondLoadListener when it runs, not when it is posted.
                adNativeLoader.loadSplashAd(firstAdSlot, firstLoadListener, TIMEOUT_MS);
                AdSlot fallbackAdSlot = createFallbackAdSlot(activity, adId);
                Handler batchInitiateHandler = new Handler(Looper.getMainLooper());
                batchInitiateHandler.postDelayed(() -> adNativeLoader2.loadSplashAd(fallbackAdSlot, secondLoadListener, TIMEOUT_MS), 500);
                // Both request events are reported immediately, before the delayed second load has
                // started.
                this.reportEvent(REQUEST_SDK_NAME, EVENT_REQUEST, RESULT_REQUEST_SENT, 1, "", adStyle, null, null);
                this.reportEvent(REQUEST_SDK_NAME, EVENT_REQUEST, RESULT_REQUEST_SENT, 2, "", adStyle, null, null);
                break;
            }
            
            // Same paired flow for slots 3 and 4. Slot 4's report falls to the default code id in
            // reportEvent.
            case 3: { // 3 ads: 请求3并且4补充
                adNativeLoader.loadSplashAd(firstAdSlot, firstLoadListener, TIMEOUT_MS);
                AdSlot fallbackAdSlot = createFallbackAdSlot(activity, adId);
                Handler batchInitiateHandler = new Handler(Looper.getMainLooper());
                batchInitiateHandler.postDelayed(() -> adNativeLoader2.loadSplashAd(fallbackAdSlot, secondLoadListener, TIMEOUT_MS), 500);
                this.reportEvent(REQUEST_SDK_NAME, EVENT_REQUEST, RESULT_REQUEST_SENT, 3, "", adStyle, null, null);
                this.reportEvent(REQUEST_SDK_NAME, EVENT_REQUEST, RESULT_REQUEST_SENT, 4, "", adStyle, null, null);
                break;
            }
            
            // Only one slot loads, so secondLoaded stays false and showFallbackAd never passes its
            // first check. The flow then ends through the first ad's close with secondAd null.
            default: { // 其他广告位：只请求当前广告位
                adNativeLoader.loadSplashAd(firstAdSlot, firstLoadListener, TIMEOUT_MS);
                this.reportEvent(REQUEST_SDK_NAME, EVENT_REQUEST, RESULT_REQUEST_SENT, adId, "", adStyle, null, null);
                break;
            }
        }
    }
    
    /**
     * 设置广告加载和播放监听器
     */
    public final void setupListeners(
        @NotNull FragmentActivity activity,
        int adId,
        @NotNull FrameLayout frameLayout
    ) {
        // Partner slot: 1 gives 2, 3 gives 4, and any other number n gives n + 1, for example 2
        // gives 3. That value is used in labels and reports even when no partner is loaded.
        int partnerPosition = 0;
        switch (adId) {
            case 1:
                partnerPosition = 2;
                break;
            case 3:
                partnerPosition = 4;
                break;
            default:
                partnerPosition = adId + 1;
                break;
        }
        
        // 第一个广告加载监听器
        firstLoadListener = new FirstAdLoadListener(adId, this, frameLayout, activity);
        
        // 第二个广告加载监听器
        secondLoadListener = new SecondAdLoadListener(partnerPosition, this, activity, frameLayout);
        
        // 第一个广告展示监听器
        firstAdListener = new FirstAdListener(adId, this, partnerPosition, frameLayout);
        
        // 第二个广告展示监听器
        secondAdListener = new SecondAdListener(partnerPosition, this, frameLayout);
    }
    
    /**
     * 预留方法，当前为空实现
     * 
     * @param activity Activity 上下文
     * @param adId 广告位ID
     * @param frameLayout 广告容器
     */
    public final void pauseSplash(
        @NotNull FragmentActivity activity,
        int adId,
        @NotNull FrameLayout frameLayout
    ) {
    }
    
    /**
     * 销毁开屏广告
     */
    public final void destroyAds() {
        // Destroys the mediation managers of both stored ads; any exception is logged. The
        // references stay set until resetState clears them.
        try {
            CSJSplashAd first = firstAd;
            if (first != null) {
                MediationSplashManager mediationManager = first.getMediationManager();
                if (mediationManager != null) {
                    mediationManager.destroy();
                }
            }
            CSJSplashAd second = secondAd;
            if (second != null) {
                MediationSplashManager mediationManager = second.getMediationManager();
                if (mediationManager != null) {
                    mediationManager.destroy();
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error destroying splash ad", e);
        }
    }

    /**
     * Called by both show listeners with the ad's interaction type.
     */
    public final void setAdStyle(@NotNull String value) {
        this.adStyle = value;
    }

    public final void setStartTime(long value) {
        this.startTime = value;
    }

    @NotNull
    public final String getAdStyle() {
        return this.adStyle;
    }

    public final long getStartTime() {
        return this.startTime;
    }

}
