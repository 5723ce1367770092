/*
 * Loads one full-screen video ad through the ad SDK and shows it as soon as it arrives. Each stage
 * (request, result, show, click) is reported as a ShangBaoData event through the application's
 * event view model. loadAd builds a slot and a new listener bound to the given activity; the
 * listener stores the loaded ad and calls showAd, which attaches interaction callbacks and starts
 * playback. A failed load and a closed ad each post a reload 10 s later on MainThread.handler,
 * with this manager as the token, so destroy can cancel it. requestTime is shared by every report:
 * each one sends the gap since the previous report and then restamps it.
 */
package ad;

import android.util.Log;

import androidx.core.os.HandlerCompat;
import androidx.fragment.app.FragmentActivity;

import app.config.AdConfig;
import util.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cytavex.app.DemoApplicaion;
import com.cytavex.app.data.ShangBaoData;
import com.cytavex.app.utils.Util;


import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

/**
 * getInstance always returns the single object held by SingletonHolder, but the public constructor
 * still allows other, separate instances with their own state.
 */
public final class FullScreenAdManager {
    /**
     * Milliseconds of the last reported event. It starts at 0, so the first report from loadAd
     * passes 0 as the start time to Util.getTime.
     */
    public long requestTime;

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    public static final String TAG = "GGIvAd";

    /**
     * Replaced on every loadAd. Each listener captures the activity of its load, and the retry and
     * showAd reuse that activity.
     */
    @Nullable
    public TTAdNative.FullScreenVideoAdListener fullScreenVideoListener;

    /**
     * Set by both the load callback and the cached callback. onError and destroy leave it as it
     * is, so a direct showAd call after a failed load reaches the previous ad.
     */
    @Nullable
    public TTFullScreenVideoAd fullScreenVideoAd;

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        // Static, because Kotlin reads Companion here as this class, not as the field.
        public static FullScreenAdManager getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }

        @NotNull
        public final String getTag() {
            return TAG;
        }
    }

    /**
     * The JVM creates instance when SingletonHolder is first initialized, which happens on the
     * first getInstance call. Class initialization is thread-safe, so only one instance is built.
     */
    public static final class SingletonHolder {

        @NotNull
        public static final SingletonHolder INSTANCE = new SingletonHolder();

        @NotNull
        public static final FullScreenAdManager instance = new FullScreenAdManager();

        @NotNull
        public final FullScreenAdManager getInstance() {
            return instance;
        }
    }

    public FullScreenAdManager() {
    }

    public final long getRequestTime() {
        return this.requestTime;
    }

    public final void initListener(FragmentActivity activity) {
        // A new anonymous listener on each call. It holds activity so that the retry and showAd
        // run against the same screen.
        this.fullScreenVideoListener = new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, @Nullable String message) {
                Log.i(FullScreenAdManager.Companion.getTag(), "onError code = " + code + " msg = " + message);
                ShangBaoData shangBaoData = new ShangBaoData();
                shangBaoData.setAd_id(AdConfig.INSTANCE.getFullScreenAdId());
                shangBaoData.setEvent_name("广告请求SDK");
                shangBaoData.setEvent_id("ad_sdk_request");
                shangBaoData.setAd_type("插屏");
                shangBaoData.setPage_url("启动页");
                shangBaoData.setResult("无广告 : errCode: " + code + ", errMsg: " + message);
                // Time from the previous report to now. requestTime is restamped below, so the
                // next report measures from this one.
                String time = Util.getTime(FullScreenAdManager.this.getRequestTime(), System.currentTimeMillis());
                shangBaoData.setExt_field_8(time);
                DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(shangBaoData);
                FullScreenAdManager.this.setRequestTime(System.currentTimeMillis());
                // Retries the whole load after 10 000 ms (10 s) with the same activity. Each retry
                // calls initListener again, so every failure schedules exactly one further
                // attempt, until destroy drops it.
                HandlerCompat.postDelayed(MainThread.handler, () -> FullScreenAdManager.this.loadAd(activity), FullScreenAdManager.this, 10000L);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable TTFullScreenVideoAd ad) {
                // Stored before showAd is called, because showAd reads the field rather than this
                // parameter; a null ad makes showAd do nothing.
                FullScreenAdManager.this.fullScreenVideoAd = ad;
                ShangBaoData shangBaoData = new ShangBaoData();
                shangBaoData.setAd_id(AdConfig.INSTANCE.getFullScreenAdId());
                shangBaoData.setEvent_name("广告请求SDK");
                shangBaoData.setEvent_id("ad_sdk_request");
                shangBaoData.setAd_type("插屏");
                shangBaoData.setPage_url("启动页");
                shangBaoData.setResult("有广告");
                String time = Util.getTime(FullScreenAdManager.this.getRequestTime(), System.currentTimeMillis());
                shangBaoData.setExt_field_8(time);
                DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(shangBaoData);
                FullScreenAdManager.this.setRequestTime(System.currentTimeMillis());
                // Shows at once, using the activity captured by this listener.
                FullScreenAdManager.this.showAd(activity);
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.i(FullScreenAdManager.Companion.getTag(), "onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(@Nullable TTFullScreenVideoAd ad) {
                // Stores the ad again when its video has cached. Unlike the load callback, this
                // does not call showAd.
                FullScreenAdManager.this.fullScreenVideoAd = ad;
            }
        };
    }

    public final void loadAd(@NotNull FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AdConfig adConfig = AdConfig.INSTANCE;
        // With ads disabled, nothing is requested or reported and no retry is scheduled from here,
        // so a disabled flag ends the reload loop.
        if (adConfig.isAdDisabled()) {
            return;
        }
        // The slot id is read from AdConfig on each call, so a changed id takes effect on the next
        // reload. The load type is PRELOAD and deep links are allowed.
        final AdSlot adSlot = new AdSlot.Builder().setCodeId(adConfig.getFullScreenAdId()).setSupportDeepLink(true).setAdLoadType(TTAdLoadType.PRELOAD).build();
        final TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Must run before the load call, so the SDK receives this activity's listener rather than
        // null or the previous one.
        initListener(activity);
        // When no TTAdNative is created, no callback arrives and so no retry is scheduled, yet the
        // request event below is still reported.
        if (ttAdNative != null) {
            ttAdNative.loadFullScreenVideoAd(adSlot, this.fullScreenVideoListener);
        }
        ShangBaoData shangBaoData = new ShangBaoData();
        shangBaoData.setAd_id(adConfig.getFullScreenAdId());
        shangBaoData.setEvent_name("广告请求SDK");
        shangBaoData.setEvent_id("ad_sdk_request");
        shangBaoData.setAd_type("插屏");
        shangBaoData.setPage_url("启动页");
        shangBaoData.setResult("发起请求");
        String time = Util.getTime(this.requestTime, System.currentTimeMillis());
        shangBaoData.setExt_field_8(time);
        DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(shangBaoData);
        this.requestTime = System.currentTimeMillis();
    }

    /**
     * Drops the pending reload, then releases only the mediation manager of the stored ad; the ad
     * reference stays in the field. Returns quietly when there is no ad or no mediation manager.
     */
    public final void destroy() {
        // Uses the same token that both postDelayed calls pass, so only this manager's pending
        // reloads are removed.
        MainThread.handler.removeCallbacksAndMessages(this);
        if (this.fullScreenVideoAd == null) {
            return;
        }
        if (this.fullScreenVideoAd.getMediationManager() == null) {
            return;
        }
        this.fullScreenVideoAd.getMediationManager().destroy();
    }

    public final void setRequestTime(long time) {
        this.requestTime = time;
    }

    public final void showAd(@NotNull final FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (AdConfig.INSTANCE.isAdDisabled()) {
            return;
        }
        // Local copy of the field. With no loaded ad, nothing is shown and no reload gets
        // scheduled.
        TTFullScreenVideoAd videoAd = this.fullScreenVideoAd;
        if (videoAd != null) {
            // Attached before showFullScreenVideoAd so that the callbacks of this showing reach
            // it.
            videoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClose() {
                    Log.e(FullScreenAdManager.Companion.getTag(), "onAdClose");
                    // Schedules another load 10 s after close. A successful load shows at once, so
                    // close, reload and show repeat while ads stay enabled, until destroy.
                    HandlerCompat.postDelayed(MainThread.handler, () -> FullScreenAdManager.this.loadAd(activity), FullScreenAdManager.this, 10000L);
                }

                @Override
                public void onAdShow() {
                    Log.e(FullScreenAdManager.Companion.getTag(), "onAdShow");
                    ShangBaoData shangBaoData = new ShangBaoData();
                    shangBaoData.setEvent_name("广告展示SDK");
                    shangBaoData.setAd_id(AdConfig.INSTANCE.getFullScreenAdId());
                    shangBaoData.setEvent_id("ad_sdk_show");
                    shangBaoData.setAd_type("插屏");
                    // Any failure here (no stored ad, no mediation manager, no eCPM text) is
                    // swallowed, so the show event is still sent, only without eCPM fields.
                    try {
                        TTFullScreenVideoAd ad = FullScreenAdManager.this.fullScreenVideoAd;
                        Intrinsics.checkNotNull(ad);
                        String ecpm = ad.getMediationManager().getShowEcpm().getEcpm();
                        Intrinsics.checkNotNullExpressionValue(ecpm, "mTTFullScreenVideoAd!!.m\u2026tionManager.showEcpm.ecpm");
                        // Example: eCPM text "1500" parses to 1500.0; 1500 / 100 / 1000 = 0.015,
                        // which goes into page_url as "0.015000", and ad_ecpm gets "1500.0". Text
                        // that does not parse leaves page_url unset, and ad_ecpm becomes "null"
                        // through String.valueOf.
                        Double ecpmValue = StringsKt.toDoubleOrNull(ecpm);
                        if (ecpmValue != null) {
                            String format = String.format("%.6f", ecpmValue / 100 / 1000);
                            shangBaoData.setPage_url(format);
                        }
                        shangBaoData.setAd_ecpm(String.valueOf(ecpmValue));
                    } catch (Exception ignored) {
                    }
                    shangBaoData.setResult("");
                    String time = Util.getTime(FullScreenAdManager.this.getRequestTime(), System.currentTimeMillis());
                    shangBaoData.setExt_field_8(time);
                    DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(shangBaoData);
                    FullScreenAdManager.this.setRequestTime(System.currentTimeMillis());
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.e(FullScreenAdManager.Companion.getTag(), "onAdVideoBarClick");
                    ShangBaoData shangBaoData = new ShangBaoData();
                    shangBaoData.setAd_id(AdConfig.INSTANCE.getFullScreenAdId());
                    shangBaoData.setEvent_name("广告点击SDK");
                    shangBaoData.setEvent_id("ad_sdk_click");
                    shangBaoData.setAd_type("插屏");
                    shangBaoData.setPage_url("首页");
                    // The click report stores the raw eCPM string, while the show report stores
                    // the parsed value and a scaled copy.
                    try {
                        TTFullScreenVideoAd ad = FullScreenAdManager.this.fullScreenVideoAd;
                        Intrinsics.checkNotNull(ad);
                        String ecpm = ad.getMediationManager().getShowEcpm().getEcpm();
                        Intrinsics.checkNotNullExpressionValue(ecpm, "mTTFullScreenVideoAd!!.m\u2026tionManager.showEcpm.ecpm");
                        shangBaoData.setAd_ecpm(ecpm);
                    } catch (Exception ignored) {
                    }
                    shangBaoData.setElement_name("点击");
                    String time = Util.getTime(FullScreenAdManager.this.getRequestTime(), System.currentTimeMillis());
                    shangBaoData.setExt_field_8(time);
                    DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(shangBaoData);
                    FullScreenAdManager.this.setRequestTime(System.currentTimeMillis());
                }

                @Override
                public void onSkippedVideo() {
                    Log.e(FullScreenAdManager.Companion.getTag(), "onSkippedVideo");
                }

                @Override
                public void onVideoComplete() {
                    Log.e(FullScreenAdManager.Companion.getTag(), "onVideoComplete");
                }
            });
            videoAd.showFullScreenVideoAd(activity);
        }
    }
}
