/*
 * Handles the dislike dialog for one banner. When the user picks a reason, it empties the
 * container and reports the dislike through the manager's current bannerAd. Cancel and show do
 * nothing.
 */
package ad;

import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;

import org.jetbrains.annotations.NotNull;

public final class BannerDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final FrameLayout layout;

    public final BannerAdManager manager;

    //点击或选择关闭广告，移除广告视图
    @Override
    public void onSelected(int position, @NotNull String s, boolean checked) {
        // Emptying the container does not remove the reload the manager has already posted, so a
        // new banner can still arrive later.
        if (layout != null) {
            layout.removeAllViews();
        }
        // The dislike is reported only here, once the user has chosen it.
        if (manager.bannerAd != null) {
            manager.bannerAd.uploadDislikeEvent("mediation_dislike_event");
        }

        Log.d(manager.getTag(), "banner closed");
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShow() {
    }

    public BannerDislikeCallback(FrameLayout layout, BannerAdManager manager) {
        this.layout = layout;
        this.manager = manager;
    }
}
