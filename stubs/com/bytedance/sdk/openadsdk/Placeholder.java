// Plain stand-in for the ad SDK: the placeholder view every stand-in ad shows.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class Placeholder {
    /** Error code and message of a load whose slot has no code id. */
    static final int ERROR_NO_AD_SLOT = 40001;
    static final String NO_AD_SLOT = "no ad slot";
    /** The placeholder opens nothing when tapped: no interaction type. */
    static final int INTERACTION_NONE = 0;

    private Placeholder() {
    }

    static boolean hasNoSlot(AdSlot slot) {
        return slot.getCodeId() == null || slot.getCodeId().isEmpty();
    }

    /**
     * A solid box with the word 广告, sized as the slot asks (else it fills its parent). onShow runs
     * the first time it is attached to a window, onClick on each tap; a non-null onSkip adds 跳过.
     */
    static FrameLayout box(Context context, AdSlot slot, Runnable onShow, Runnable onClick, Runnable onSkip) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(Color.rgb(0xE3, 0xEC, 0xF7));
        box.setLayoutParams(new ViewGroup.LayoutParams(
                slot.getImgAcceptedWidth() > 0 ? slot.getImgAcceptedWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                slot.getImgAcceptedHeight() > 0 ? slot.getImgAcceptedHeight() : ViewGroup.LayoutParams.MATCH_PARENT));
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.DKGRAY);
        box.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (onSkip != null) {
            TextView skip = new TextView(context);
            skip.setText("跳过");
            skip.setTextColor(Color.DKGRAY);
            skip.setPadding(32, 32, 32, 32);
            skip.setOnClickListener(v -> onSkip.run());
            box.addView(skip, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        box.setOnClickListener(v -> onClick.run());
        box.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    onShow.run();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return box;
    }
}
