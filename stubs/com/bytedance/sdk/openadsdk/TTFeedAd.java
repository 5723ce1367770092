// Plain stand-in for the ad SDK: a feed ad showing one placeholder box once rendered.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

public class TTFeedAd extends TTNativeAd {
    private final AdSlot slot;
    private final View view;
    private MediationExpressRenderListener renderListener;

    TTFeedAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = Placeholder.box(context, slot, () -> {
            mediationManager.setReady(false);
            if (renderListener != null) {
                renderListener.onAdShow();
            }
        }, () -> {
            if (renderListener != null) {
                renderListener.onAdClick();
            }
        }, null);
    }

    /** The placeholder has no dislike control, so the callback is never asked. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /** Nothing to send: the placeholder has no dislike control. */
    public void uploadDislikeEvent(String event) {
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    /** The placeholder is drawn at once: render success with the slot's size. */
    public void render() {
        if (renderListener != null) {
            renderListener.onRenderSuccess(view, slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight(), true);
        }
    }

    public View getAdView() {
        return view;
    }

    public void destroy() {
        renderListener = null;
        mediationManager.destroy();
    }
}
