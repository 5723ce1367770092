// Plain stand-in for the ad SDK: init keeps the config, start answers success on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    public interface Callback {
        void fail(int code, String message);

        void success();
    }

    private static final TTAdManager adManager = new TTAdManager();
    private static volatile TTAdConfig config;
    private static volatile boolean ready;

    private TTAdSdk() {
    }

    /**
     * Only stores the config: the context is never used and nothing is set up here, so every ad
     * loader works whether or not init ran.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /**
     * Always reports success on a later main-loop turn and never calls fail, unlike the real SDK,
     * whose start can end in fail; isSdkReady turns true only once that posted task has run.
     */
    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            callback.success();
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
