// Plain stand-in for the ad SDK: a splash ad showing one placeholder box with a 跳过 control.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    /** Close type of a tap on 跳过. */
    static final int CLOSE_SKIP = 1;

    private final MediationSplashManager mediationManager = new MediationSplashManager();
    private final View view;
    private SplashAdListener listener;

    CSJSplashAd(Context context, AdSlot slot) {
        view = Placeholder.box(context, slot, () -> {
            mediationManager.setReady(false);
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
        }, () -> {
            if (listener != null) {
                listener.onSplashAdClick(this);
            }
        }, () -> {
            // Only a tap on 跳过 closes this ad. No countdown runs, whereas the SDK's splash also
            // closes itself when its timer ends.
            if (listener != null) {
                listener.onSplashAdClose(this, CLOSE_SKIP);
            }
        });
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return Placeholder.INTERACTION_NONE;
    }

    public MediationSplashManager getMediationManager() {
        return mediationManager;
    }
}
