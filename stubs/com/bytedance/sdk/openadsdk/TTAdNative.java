// Plain stand-in for the ad SDK: the ad loader; every load answers on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<? extends TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<? extends TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadFail(CSJAdError error);

        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(() -> {
            if (Placeholder.hasNoSlot(slot)) {
                listener.onError(Placeholder.ERROR_NO_AD_SLOT, Placeholder.NO_AD_SLOT);
            } else {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
            }
        });
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        answer(() -> {
            if (Placeholder.hasNoSlot(slot)) {
                listener.onError(Placeholder.ERROR_NO_AD_SLOT, Placeholder.NO_AD_SLOT);
            } else {
                listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context, slot)));
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(() -> {
            if (Placeholder.hasNoSlot(slot)) {
                listener.onError(Placeholder.ERROR_NO_AD_SLOT, Placeholder.NO_AD_SLOT);
            } else {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                // Load and both cached callbacks come back to back in one main-thread task, so no
                // download happens between them; the real SDK reports cached only after the video
                // has been fetched.
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(() -> {
            if (Placeholder.hasNoSlot(slot)) {
                listener.onError(Placeholder.ERROR_NO_AD_SLOT, Placeholder.NO_AD_SLOT);
            } else {
                TTRewardVideoAd ad = new TTRewardVideoAd();
                // Load and both cached callbacks come back to back in one main-thread task, so no
                // download happens between them; the real SDK reports cached only after the video
                // has been fetched.
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    /** The placeholder is there at once, so the timeout never runs out. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        answer(() -> {
            if (Placeholder.hasNoSlot(slot)) {
                listener.onSplashLoadFail(new CSJAdError(Placeholder.ERROR_NO_AD_SLOT, Placeholder.NO_AD_SLOT));
            } else {
                CSJSplashAd ad = new CSJSplashAd(context, slot);
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }
        });
    }
}
