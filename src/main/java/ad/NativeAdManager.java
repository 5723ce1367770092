/*
 * Loads one native feed ad into a FrameLayout supplied by the caller, and reports each stage as a
 * ShangBaoData event tagged with the current page title. loadAd builds a slot sized to the screen
 * width by 340 dp, installs a listener bound to the container and activity, and asks for one ad;
 * the listener keeps the first ad of the result and calls showAd. showAd handles only express ads:
 * it attaches dislike and render callbacks and then renders, and the render callback moves the ad
 * view into the container. requestTime is shared by all reports; each sends the gap since the
 * previous one and restamps it. A failed load is reported but not retried.
 */
package ad;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.config.AdConfig;
import app.screen.ScreenUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.cytavex.app.DemoApplicaion;
import com.cytavex.app.data.ShangBaoData;
import com.cytavex.app.utils.Util;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

public final class NativeAdManager {

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Replaced on each loadAd and set to null by destroy. It holds the container and activity of
     * that load.
     */
    @Nullable
    public TTAdNative.FeedAdListener feedAdListener;

    /**
     * The first ad of the last non-empty load. showAd, the click and show reports and the dislike
     * callback all read this field.
     */
    @Nullable
    public TTFeedAd feedAd;

    @NotNull
    public final String tag = "GGNativeAd";
    /**
     * Milliseconds of the last reported event, which each report's elapsed time is measured from.
     */
    public long requestTime;

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        // Static, because Kotlin reads Companion here as this class, not as the field.
        public static NativeAdManager getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }
    }

    /**
     * The JVM creates instance when this holder class is first initialized, on the first
     * getInstance call, and class initialization is thread-safe.
     */
    public static final class SingletonHolder {

        @NotNull
        public static final SingletonHolder INSTANCE = new SingletonHolder();

        @NotNull
        public static final NativeAdManager instance = new NativeAdManager();

        @NotNull
        public final NativeAdManager getInstance() {
            return instance;
        }
    }

    public NativeAdManager() {
    }

    @NotNull
    public final String getTag() {
        return this.tag;
    }

    public final long getRequestTime() {
        return this.requestTime;
    }

    /**
     * Builds the listener once per load. frameLayout and activity are captured, so a successful
     * load shows into the same container.
     */
    public final void initListener(final FrameLayout frameLayout, final FragmentActivity activity) {
        this.feedAdListener = new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, @NotNull String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                Log.d(NativeAdManager.this.getTag(), "feed load fail, errCode: " + code + ", errMsg: " + message);
                ShangBaoData shangBaoData = new ShangBaoData();
                shangBaoData.setAd_id(AdConfig.INSTANCE.getNativeAdId());
                shangBaoData.setEvent_name("广告请求SDK");
                shangBaoData.setEvent_id("ad_sdk_request");
                shangBaoData.setAd_type("原生");
                DemoApplicaion.Companion companion = DemoApplicaion.Companion;
                shangBaoData.setPage_url(companion.getPageTitle());
                shangBaoData.setResult("无广告 : errCode: " + code + ", errMsg: " + message);
                String time = Util.getTime(NativeAdManager.this.getRequestTime(), System.currentTimeMillis());
                shangBaoData.setExt_field_8(time);
                companion.getAllEventViewModel().sendShangBao(shangBaoData);
                // A failed load is not retried here, and the container keeps whatever it already
                // held.
                NativeAdManager.this.setRequestTime(System.currentTimeMillis());
            }

            @Override
            public void onFeedAdLoad(@NotNull List<? extends TTFeedAd> list) {
                Intrinsics.checkNotNullParameter(list, "list");
                // An empty list is only logged. No report is sent, requestTime is not restamped
                // and any earlier feedAd stays stored.
                if (!list.isEmpty()) {
                    Log.d(NativeAdManager.this.getTag(), "feed load success");
                    // Only the first ad is used; loadAd asks for one.
                    NativeAdManager.this.feedAd = list.get(0);
                    ShangBaoData shangBaoData = new ShangBaoData();
                    shangBaoData.setAd_id(AdConfig.INSTANCE.getNativeAdId());
                    shangBaoData.setEvent_name("广告请求SDK");
                    shangBaoData.setEvent_id("ad_sdk_request");
                    shangBaoData.setAd_type("原生");
                    DemoApplicaion.Companion companion = DemoApplicaion.Companion;
                    shangBaoData.setPage_url(companion.getPageTitle());
                    shangBaoData.setResult("有广告");
                    String time = Util.getTime(NativeAdManager.this.getRequestTime(), System.currentTimeMillis());
                    shangBaoData.setExt_field_8(time);
                    companion.getAllEventViewModel().sendShangBao(shangBaoData);
                    NativeAdManager.this.setRequestTime(System.currentTimeMillis());
                    NativeAdManager.this.showAd(frameLayout, activity);
                    return;
                }
                Log.d(NativeAdManager.this.getTag(), "feed load success, but list is null");
            }
        };
    }

    public final void loadAd(@NotNull FrameLayout mFeedContainer, @NotNull final FragmentActivity context) {
        Intrinsics.checkNotNullParameter(mFeedContainer, "mFeedContainer");
        Intrinsics.checkNotNullParameter(context, "context");
        // Stamped before the disabled check, so the request report below sends a near-zero gap.
        // With ads disabled, the stamp still changes but nothing is sent.
        this.requestTime = System.currentTimeMillis();
        AdConfig adConfig = AdConfig.INSTANCE;
        if (adConfig.isAdDisabled()) {
            return;
        }
        // Accepted image size is the full screen width in pixels by 340 dp converted to pixels,
        // with a single ad requested.
        final AdSlot adSlot = new AdSlot.Builder().setCodeId(adConfig.getNativeAdId()).setImageAcceptedSize(ScreenUtils.getScreenWidth(context), ScreenUtils.dp2px(context, 340.0f)).setAdCount(1).build();
        // The native factory comes from AdManagerHolder here, not from TTAdSdk as in the
        // full-screen manager.
        final TTAdNative adNative = AdManagerHolder.instance.getAdManager().createAdNative(context);
        // Set before loadFeedAd so the SDK gets this load's listener, not null or the previous
        // one.
        initListener(mFeedContainer, context);
        // When no adNative is returned, nothing loads, yet the request event below is still
        // reported.
        if (adNative != null) {
            adNative.loadFeedAd(adSlot, this.feedAdListener);
        }
        ShangBaoData shangBaoData = new ShangBaoData();
        shangBaoData.setAd_id(adConfig.getNativeAdId());
        shangBaoData.setEvent_name("广告请求SDK");
        shangBaoData.setEvent_id("ad_sdk_request");
        shangBaoData.setAd_type("原生");
        DemoApplicaion.Companion companion = DemoApplicaion.Companion;
        shangBaoData.setPage_url(companion.getPageTitle());
        shangBaoData.setResult("发起请求");
        String time = Util.getTime(this.requestTime, System.currentTimeMillis());
        shangBaoData.setExt_field_8(time);
        companion.getAllEventViewModel().sendShangBao(shangBaoData);
        this.requestTime = System.currentTimeMillis();
    }

    /**
     * Destroys the stored ad and drops it and the listener, so neither keeps the activity.
     */
    public final void destroy() {
        this.feedAdListener = null;
        TTFeedAd ad = this.feedAd;
        if (ad == null) {
            return;
        }
        ad.destroy();
        this.feedAd = null;
    }

    public final void setRequestTime(long time) {
        this.requestTime = time;
    }

    /**
     * No-op when ads are disabled or nothing has loaded. Only express ads go on to render; for
     * other ads the method returns and adds nothing to the container.
     */
    public final void showAd(@NotNull final FrameLayout mFeedContainer, @NotNull final FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(mFeedContainer, "mFeedContainer");
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (AdConfig.INSTANCE.isAdDisabled()) {
            return;
        }
        if (this.feedAd == null) {
            Log.i(this.tag, "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // Local copy that the callbacks below capture, so they keep this ad even if the field is
        // later replaced or cleared.
        TTFeedAd ad = this.feedAd;
        if (ad == null || !ad.getMediationManager().isExpress()) {
            return;
        }
        // Dislike callback bound to activity. The chosen option is only logged, apart from the
        // removal and upload in onSelected.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
                Log.i(NativeAdManager.this.getTag(), "onCancel   i ");
            }

            @Override
            public void onSelected(int i, @NotNull String s, boolean z) {
                Intrinsics.checkNotNullParameter(s, "s");
                Log.i(NativeAdManager.this.getTag(), "onSelected   i " + i + "  s " + s + "  b " + z);
                // Reads the field, so after destroy has cleared it the container is left
                // untouched.
                if (NativeAdManager.this.feedAd != null) {
                    mFeedContainer.removeAllViews();
                }
                // The dislike is reported only here, once the user has chosen it.
                ad.uploadDislikeEvent("mediation_dislike_event");
            }

            @Override
            public void onShow() {
                Log.i(NativeAdManager.this.getTag(), "onShow   i ");
            }
        });
        // Both listeners are set before render() so that the render callbacks reach them.
        ad.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onAdClick() {
                Log.i(NativeAdManager.this.getTag(), "onAdClick");
                ShangBaoData shangBaoData = new ShangBaoData();
                shangBaoData.setAd_id(AdConfig.INSTANCE.getNativeAdId());
                shangBaoData.setEvent_id("ad_sdk_click");
                shangBaoData.setEvent_name("广告点击SDK");
                shangBaoData.setAd_type("原生");
                shangBaoData.setPage_url(DemoApplicaion.Companion.getPageTitle());
                try {
                    // Reads the field, not the captured ad. After a newer load the eCPM is that
                    // ad's; after destroy the null check throws, the eCPM is skipped and the click
                    // is still reported.
                    TTNativeAd feedAd = NativeAdManager.this.feedAd;
                    Intrinsics.checkNotNull(feedAd);
                    String ecpm = feedAd.getMediationManager().getShowEcpm().getEcpm();
                    Intrinsics.checkNotNullExpressionValue(ecpm, "mTTFeedAd!!.mediationManager.showEcpm.ecpm");
                    shangBaoData.setAd_ecpm(ecpm);
                } catch (Exception ignored) {
                }
                shangBaoData.setElement_name("点击素材");
                String time = Util.getTime(NativeAdManager.this.getRequestTime(), System.currentTimeMillis());
                shangBaoData.setExt_field_8(time);
                DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(shangBaoData);
                NativeAdManager.this.setRequestTime(System.currentTimeMillis());
            }

            @Override
            public void onAdShow() {
                Log.i(NativeAdManager.this.getTag(), "onAdShow");
                ShangBaoData shangBaoData = new ShangBaoData();
                shangBaoData.setAd_id(AdConfig.INSTANCE.getNativeAdId());
                shangBaoData.setEvent_name("广告展示SDK");
                shangBaoData.setEvent_id("ad_sdk_show");
                shangBaoData.setAd_type("原生");
                try {
                    TTNativeAd feedAd = NativeAdManager.this.feedAd;
                    Intrinsics.checkNotNull(feedAd);
                    String ecpm = feedAd.getMediationManager().getShowEcpm().getEcpm();
                    Intrinsics.checkNotNullExpressionValue(ecpm, "mTTFeedAd!!.mediationManager.showEcpm.ecpm");
                    // Example: eCPM "2400" parses to 2400.0; 2400 / 100 / 1000 = 0.024, which goes
                    // into page_url as "0.024000" in place of nothing, and ad_ecpm gets "2400.0".
                    // Text that does not parse leaves page_url unset and makes ad_ecpm "null".
                    Double ecpmValue = StringsKt.toDoubleOrNull(ecpm);
                    if (ecpmValue != null) {
                        String format = String.format("%.6f", ecpmValue / 100 / 1000);
                        shangBaoData.setPage_url(format);
                    }
                    shangBaoData.setAd_ecpm(String.valueOf(ecpmValue));
                } catch (Exception ignored) {
                }
                shangBaoData.setResult("");
                String time = Util.getTime(NativeAdManager.this.getRequestTime(), System.currentTimeMillis());
                shangBaoData.setExt_field_8(time);
                DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(shangBaoData);
                NativeAdManager.this.setRequestTime(System.currentTimeMillis());
            }

            @Override
            public void onRenderFail(@Nullable View view, @Nullable String str, int i) {
                // A failed render is only logged. Nothing is reported and the container is
                // unchanged.
                Log.i(NativeAdManager.this.getTag(), "onRenderFail");
            }

            @Override
            public void onRenderSuccess(@Nullable View view, float f, float f2, boolean z) {
                Log.i(NativeAdManager.this.getTag(), "onRenderSuccess");
                // The view of the ad that rendered, even if loadAd has stored a newer one since.
                // With no view, nothing is added.
                View adView = ad.getAdView();
                if (adView != null) {
                    FrameLayout container = mFeedContainer;
                    // An Android view can have only one parent, and addView throws if the view is
                    // still attached elsewhere, so it is detached first. The container is not
                    // cleared, so the view is appended after any existing children.
                    ScreenUtils.removeFromParent(adView);
                    container.addView(adView);
                }
            }
        });
        // Starts rendering. The outcome arrives through onRenderSuccess, which adds the view, or
        // onRenderFail, which only logs.
        ad.render();
    }
}
