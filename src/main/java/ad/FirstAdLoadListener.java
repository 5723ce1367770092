/*
 * Receives load and render results for the first slot requested by requestSplashAd. Load success,
 * load failure and render failure each mark the first slot as reported. The two failure paths also
 * report and call showFallbackAd, which only acts once the partner slot has reported too. Render
 * success puts the ad on screen and stores it as firstAd, but only if no ad has started showing.
 * Because firstLoaded is set on load success, before rendering, a partner that renders first can
 * take the screen while this ad is still rendering.
 */
package ad;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

import app.screen.ScreenUtils;
import org.jetbrains.annotations.NotNull;
import utils.ViewClickUtils;

/**
 * 第一广告加载监听器
 * 
 * 处理主广告位的加载、渲染和展示逻辑
 */
final class FirstAdLoadListener implements TTAdNative.CSJSplashAdListener {
    
    private final int position;
    @NotNull
    private final SplashAdManager2 manager;
    @NotNull
    private final FrameLayout container;
    @NotNull
    private final FragmentActivity activity;
    
    public FirstAdLoadListener(
        int position,
        @NotNull SplashAdManager2 manager,
        @NotNull FrameLayout container,
        @NotNull FragmentActivity activity
    ) {
        this.position = position;
        this.manager = manager;
        this.container = container;
        this.activity = activity;
    }
    
    @Override
    public void onSplashLoadFail(@NotNull CSJAdError csjAdError) {
        Log.w("GGOpenAd", "Ad " + position + " load fail: errCode=" + csjAdError.getCode() + ", errMsg=" + csjAdError.getMsg());
        // With firstLoaded set and firstAd still null, showFallbackAd treats this slot as having
        // no ad once the partner reports.
        manager.firstLoaded = true;
        
        // The SDK error code and message become the report's result; no ad object is passed, so no
        // ECPM is added.
        String failureMessage = "无广告 errCode:" + csjAdError.getCode() + " errMsg:" + csjAdError.getMsg();
        manager.reportEvent(
            SplashAdManager2.REQUEST_SDK_NAME,
            SplashAdManager2.EVENT_REQUEST,
            failureMessage,
            position,
            "",
            manager.getAdStyle(),
            null,
            null
        );
        
        // 触发降级显示
        manager.showFallbackAd(activity, container);
    }
    
    @Override
    public void onSplashLoadSuccess(@NotNull CSJSplashAd csjSplashAd) {
        Log.d("GGOpenAd", "Ad " + position + " load success");
        // Set at load, not render. Example: if the partner renders while this ad is still
        // rendering, showFallbackAd sees firstAd null and plays the partner, sets showStarted, and
        // this ad's later render success is skipped.
        manager.firstLoaded = true;
        
        // 上报成功事件
        manager.reportEvent(
            SplashAdManager2.REQUEST_SDK_NAME,
            SplashAdManager2.EVENT_REQUEST,
            SplashAdManager2.RESULT_HAS_AD,
            position,
            "",
            manager.getAdStyle(),
            null,
            csjSplashAd
        );
    }
    
    @Override
    public void onSplashRenderFail(@NotNull CSJSplashAd csjSplashAd, @NotNull CSJAdError csjAdError) {
        Log.w("GGOpenAd", "Ad " + position + " render fail: errCode=" + csjAdError.getCode() + ", errMsg=" + csjAdError.getMsg());
        // firstLoaded is normally already true from load success; setting it again keeps the flag
        // right if render fails without a prior load callback.
        manager.firstLoaded = true;
        
        // 触发降级显示
        manager.showFallbackAd(activity, container);
    }
    
    @Override
    public void onSplashRenderSuccess(@NotNull CSJSplashAd csjSplashAd) {
        Log.d("GGOpenAd", "Ad " + position + " render success");
        
        // 检查是否已经开始播放其他广告
        if (!manager.showStarted) {
            manager.showStarted = true;
            manager.firstAd = csjSplashAd;
            // Attaching firstAdListener lets this ad's close hand the container over to the
            // partner ad.
            csjSplashAd.setSplashAdListener(manager.firstAdListener);
            
            // 显示广告视图
            View splashView = csjSplashAd.getSplashView();
            if (splashView != null) {
                // Detaches the view from any earlier parent so addView does not fail, and clears
                // any previous content from the container.
                ScreenUtils.removeFromParent(splashView);
                container.removeAllViews();
                container.addView(splashView);
                ViewClickUtils.visible(container);
            }
        }
    }
}
