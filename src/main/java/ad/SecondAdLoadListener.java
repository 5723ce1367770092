package ad;

import android.util.Log;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

import org.jetbrains.annotations.NotNull;

/**
 * 第二广告加载监听器
 * 
 * 处理备用广告位的加载和缓存
 */
final class SecondAdLoadListener implements TTAdNative.CSJSplashAdListener {
    
    private final int position;
    @NotNull
    private final SplashAdManager2 manager;
    @NotNull
    private final FragmentActivity activity;
    @NotNull
    private final FrameLayout container;
    
    public SecondAdLoadListener(
        int position,
        @NotNull SplashAdManager2 manager,
        @NotNull FragmentActivity activity,
        @NotNull FrameLayout container
    ) {
        this.position = position;
        this.manager = manager;
        this.activity = activity;
        this.container = container;
    }
    
    @Override
    public void onSplashLoadFail(@NotNull CSJAdError csjAdError) {
        Log.w("GGOpenAd", "Ad " + position + " load fail: errCode=" + csjAdError.getCode() + ", errMsg=" + csjAdError.getMsg());
        // This load failure counts as the second slot's result. Without it, showFallbackAd would
        // wait forever for a second result.
        manager.secondLoaded = true;
        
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
        // The slot's result comes with its render: the ad is stored, and the fallback checked,
        // only once it has rendered.
        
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
        // secondAd stays unset, so neither showFallbackAd nor the first ad's close can choose
        // this ad.
        manager.secondLoaded = true;
        
        // 触发降级显示
        manager.showFallbackAd(activity, container);
    }
    
    @Override
    public void onSplashRenderSuccess(@NotNull CSJSplashAd csjSplashAd) {
        Log.d("GGOpenAd", "Ad " + position + " render success");
        // secondLoaded is set before showFallbackAd is called. The ad is shown from showFallbackAd
        // or from the first ad's close.
        manager.secondLoaded = true;
        manager.secondAd = csjSplashAd;
        
        // 触发批量处理
        manager.showFallbackAd(activity, container);
    }
}
