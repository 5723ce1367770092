/*
 * Handles display callbacks for the partner-slot ad, which is the last ad of a flow. It runs
 * either after the first ad closes or when showFallbackAd plays it because the first slot had no
 * ad. Clicks and shows are reported, and shows also store the interaction type as the style. Close
 * always ends the flow: it hides the container, tells the result listener, clears fallbackPlaying
 * and reports the close.
 */
package ad;

import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import org.jetbrains.annotations.NotNull;

import utils.ViewClickUtils;

/**
 * 第二广告位事件监听器
 * 
 * 处理广告的点击、关闭、展示事件
 */
final class SecondAdListener implements CSJSplashAd.SplashAdListener {
    
    /**
     * Partner slot number from setupListeners, for example 2 when the request was for slot 1; it
     * is used for logs and as the report's adId.
     */
    private final int position;
    @NotNull
    private final SplashAdManager2 manager;
    @NotNull
    private final FrameLayout container;
    
    public SecondAdListener(
        int position,
        @NotNull SplashAdManager2 manager,
        @NotNull FrameLayout container
    ) {
        this.position = position;
        this.manager = manager;
        this.container = container;
    }
    
    @Override
    public void onSplashAdClick(@NotNull CSJSplashAd csjSplashAd) {
        Log.d("GGOpenAd", "Ad " + position + " click");
        
        // Same click report as the first slot, but under the partner slot number, so it uses that
        // slot's code id.
        manager.reportEvent(
            SplashAdManager2.CLICK_SDK_NAME,
            SplashAdManager2.EVENT_CLICK,
            "",
            position,
            "点击跳转",
            manager.getAdStyle(),
            null,
            csjSplashAd
        );
    }
    
    @Override
    public void onSplashAdClose(@NotNull CSJSplashAd csjSplashAd, int closeType) {
        // 清除监听器
        csjSplashAd.setSplashAdListener(null);
        
        Log.d("GGOpenAd", "Ad " + position + " closed, all ads played");
        
        // 移除广告视图
        container.removeAllViews();
        // Unlike the first ad's close, there is no further ad to look for here, so the container
        // is emptied and hidden unconditionally.
        ViewClickUtils.gone(container);
        
        // 通知所有广告播放完成
        final SplashAdManager2.SplashResultListener local = manager.listener;
        // The shared singleton manager has no listener, so for that instance the finish notice is
        // skipped.
        if (local != null) {
            local.onAdFinished(manager.getAdStyle());
        }
        // Cleared only here and in resetState; showFallbackAd sets it when the partner plays
        // because the first slot failed.
        manager.fallbackPlaying = false;

        String closeEventResultName;
        String closeEventResultDetail;
        // Same close-type mapping as the first slot: 1 is a skip, 2 is the countdown ending, and
        // any other value is a generic close.
        switch (closeType) {
            case 1:
                Log.d("TTAdManagerHolder", "Splash ad skipped");
                closeEventResultName = "点击跳过";
                closeEventResultDetail = "开屏广告点击跳过";
                break;

            case 2:
                Log.d("TTAdManagerHolder", "Splash ad countdown finished");
                closeEventResultName = "点击倒计时结束";
                closeEventResultDetail = "开屏广告点击倒计时结束";
                break;

            default:
                Log.d("TTAdManagerHolder", "Splash ad closed with unknown type: " + closeType);
                closeEventResultName = "广告关闭";
                closeEventResultDetail = "开屏广告关闭";
                break;
        }
        
        // Reported after the finish notice, so the listener runs before this last event of the
        // flow is sent.
        manager.reportEvent(
            SplashAdManager2.CLOSE_SDK_NAME,
            SplashAdManager2.EVENT_CLOSE,
            "",
            position,
            closeEventResultName,
            manager.getAdStyle(),
            null,
            csjSplashAd
        );
    }
    
    @Override
    public void onSplashAdShow(@NotNull CSJSplashAd csjSplashAd) {
        Log.d("GGOpenAd", "Ad " + position + " show");
        // Overwrites the style recorded by the first ad, so later reports and onAdFinished carry
        // the partner's interaction type.
        manager.setAdStyle(String.valueOf(csjSplashAd.getInteractionType()));
        manager.reportEvent(
            SplashAdManager2.SHOW_SDK_NAME,
            SplashAdManager2.EVENT_SHOW,
            "",
            position,
            "",
            manager.getAdStyle(),
            null,
            csjSplashAd
        );
    }
}
