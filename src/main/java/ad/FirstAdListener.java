/*
 * Handles display-time callbacks for the first-slot splash ad. Each click, show and close is
 * reported through the shared manager, and the show callback stores the ad's interaction type as
 * the style used by later reports. On close, it either hands the container to a second-slot ad
 * that has already rendered, or hides the container and tells the manager's result listener that
 * the flow is over. It reads and writes manager fields (secondAd, showStarted, currentPosition)
 * that the load listeners and showFallbackAd also use.
 */
package ad;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import org.jetbrains.annotations.NotNull;

import app.screen.ScreenUtils;
import utils.ViewClickUtils;

/**
 * 第一广告位事件监听器
 * 
 * 处理广告的点击、关闭、展示事件，并管理广告流程控制
 */
final class FirstAdListener implements CSJSplashAd.SplashAdListener {
    
    /**
     * Slot number used in log lines and passed as adId to reportEvent, which maps 1, 2 and 3 to
     * configured code ids and anything else to the default id.
     */
    private final int position;
    @NotNull
    private final SplashAdManager2 manager;
    /**
     * Partner slot number that becomes the manager's currentPosition on hand-off; setupListeners
     * passes 2 for slot 1, 4 for slot 3, otherwise adId + 1.
     */
    private final int nextPosition;
    @NotNull
    private final FrameLayout container;
    
    public FirstAdListener(
        int position,
        @NotNull SplashAdManager2 manager,
        int nextPosition,
        @NotNull FrameLayout container
    ) {
        this.position = position;
        this.manager = manager;
        this.nextPosition = nextPosition;
        this.container = container;
    }
    
    @Override
    public void onSplashAdClick(@NotNull CSJSplashAd csjSplashAd) {
        Log.d("GGOpenAd", "Ad " + position + " click");
        
        // The click is reported with an empty result, and the style is whatever the last show
        // callback stored.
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
        
        // Any second-slot ad that has rendered is played next. For single-slot requests secondAd
        // is null, so the flow ends on this close.
        if (manager.secondAd != null) {
            Log.d("GGOpenAd", "Ad " + position + " closed, now playing ad " + nextPosition);
            // Setting showStarted makes a later showFallbackAd call skip re-adding the same
            // view.
            manager.showStarted = true;
            // Records the partner slot as the one now playing; showFallbackAd sets the same field
            // when it plays the second ad directly.
            manager.currentPosition = nextPosition;
            
            // 切换到第二个广告
            CSJSplashAd currentAd = manager.secondAd;
            // Attaching secondAdListener means the second ad's own close runs SecondAdListener,
            // which ends the flow instead of looking for a further ad.
            if (currentAd != null) {
                currentAd.setSplashAdListener(manager.secondAdListener);
            }

            CSJSplashAd secondAd = manager.secondAd;
            if (secondAd != null) {
                View secondSplashAdView = secondAd.getSplashView();
                if (secondSplashAdView != null) {
                    // Android refuses to add a view that still has a parent, so it is detached
                    // first; removeAllViews then drops the first ad's view from the container.
                    ScreenUtils.removeFromParent(secondSplashAdView);
                    container.removeAllViews();
                    container.addView(secondSplashAdView);
                    ViewClickUtils.visible(container);
                }
            }
        } else {
            Log.d("GGOpenAd", "Ad " + position + " closed, no ad " + nextPosition + " available");
            // No partner ad rendered, so this close ends the flow: the container is hidden and the
            // listener gets the current style.
            ViewClickUtils.gone(container);
            final SplashAdManager2.SplashResultListener local = manager.listener;
            if (local != null) {
                local.onAdFinished(manager.getAdStyle());
            }
        }

        String closeEventResultName;
        String closeEventResultDetail;
        // Maps the SDK close type to a report label: 1 is a skip, 2 is the countdown ending, and
        // any other value, such as 3, falls to a generic close. Only the name is sent.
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
        
        // The close event is sent after the hand-off or finish notice, so the next ad is already
        // on screen when this report is built.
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
        // The integer interaction type becomes the style string, for example 4 becomes "4", and is
        // used by every later report and by onAdFinished.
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
