// Plain stand-in for the ad SDK: a banner express ad showing one placeholder box.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final MediationBaseManager mediationManager = new MediationBaseManager();
    private final View view;
    private ExpressAdInteractionListener listener;

    /**
     * There is no render step here, so the listener never gets onRenderSuccess or onRenderFail,
     * unlike the SDK's express ad, which reports its render; only show and click reach it.
     */
    TTNativeExpressAd(Context context, AdSlot slot) {
        view = Placeholder.box(context, slot, () -> {
            mediationManager.setReady(false);
            if (listener != null) {
                listener.onAdShow(getExpressAdView(), Placeholder.INTERACTION_NONE);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClicked(getExpressAdView(), Placeholder.INTERACTION_NONE);
            }
        }, null);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The placeholder has no dislike control, so the callback is never asked. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /** Nothing to send: the placeholder has no dislike control. */
    public void uploadDislikeEvent(String event) {
    }

    public View getExpressAdView() {
        return view;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void destroy() {
        listener = null;
        mediationManager.destroy();
    }
}
