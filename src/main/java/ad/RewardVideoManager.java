/*
 * Loads one rewarded video through TTAdSdk, keeps it in rewardVideoAd and shows it, reporting each
 * step as a ShangBaoData event through DemoApplicaion's event view model. loadAd stamps
 * requestTime, builds an AdSlot and installs a fresh RewardVideoAdListener whose load and cache
 * callbacks store the ad. isAdReady and showAd use that ad when its mediation manager says it is
 * ready, and otherwise request another load. showAd attaches a RewardInteractionListener that
 * forwards close and video-error to the caller and reports clicks and rewards. requestTime is
 * shared by every report: each one measures elapsed time from it with Util.getTime and then resets
 * it to now.
 */
package ad;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.cytavex.app.DemoApplicaion;
import com.cytavex.app.data.ShangBaoData;
import com.cytavex.app.utils.Util;

import app.config.AdConfig;

import android.os.Bundle;


import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class RewardVideoManager {
    public static final String TAG = "RewardVideoActivity";

    public static String getTag() {
        return TAG;
    }
    /**
     * Start of the current timing window. loadAd sets it, and each report reads it and then moves
     * it to the moment of that report.
     */
    public long requestTime;
    /**
     * Last ad handed over by a load or cache callback. It is overwritten by newer callbacks, is
     * not cleared by onError, and still holds its reference after destroy.
     */
    public TTRewardVideoAd rewardVideoAd;

    /**
     * Replaced on every loadAd through createListener, so each request gets its own listener
     * object.
     */
    public TTAdNative.RewardVideoAdListener rewardListener;


    public final long getRequestTime() {
        return requestTime;
    }

    /**
     * Both result callbacks report the ad_sdk_request event and differ in page_url and result.
     * onError uses the current page title from DemoApplicaion with the error code and message,
     * while onRewardVideoAdLoad uses the fixed "专注" with "有广告".
     */
    public final void createListener() {
        rewardListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.i(TAG, "onError code = " + code + " msg = " + msg);

                ShangBaoData data = new ShangBaoData();
                data.setAd_id(AdConfig.INSTANCE.getRewardVideoCodeId());
                data.setEvent_name("广告请求SDK");
                data.setEvent_id("ad_sdk_request");
                data.setAd_type("视频");
                data.setPage_url(DemoApplicaion.Companion.getPageTitle());
                data.setResult("无广告 : errCode: " + code + ", errMsg: " + msg);
                // Measures the time from the loadAd report (or the last report) to this callback,
                // then resets the window so the next report starts from here.
                String time = Util.getTime(getRequestTime(), System.currentTimeMillis());
                data.setExt_field_8(time);
                DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(data);
                setRequestTime(System.currentTimeMillis());
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i(TAG, "onRewardVideoAdLoad");
                rewardVideoAd = ad;
                ShangBaoData data = new ShangBaoData();
                data.setEvent_name("广告请求SDK");
                data.setAd_id(AdConfig.INSTANCE.getRewardVideoCodeId());
                data.setEvent_id("ad_sdk_request");
                data.setAd_type("视频");
                data.setPage_url("专注");
                data.setResult("有广告");
                String time = Util.getTime(getRequestTime(), System.currentTimeMillis());
                data.setExt_field_8(time);
                DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(data);
                setRequestTime(System.currentTimeMillis());
            }

            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.i(TAG, "onRewardVideoCached");
                rewardVideoAd = ad;
            }
        };
    }


    /**
     * Returns true only when an ad is held and its mediation manager reports ready. Each false
     * result also starts a new load, so callers can poll this method, and each such poll sends
     * another request.
     */
    public final boolean isAdReady(@NotNull FragmentActivity context) {
        /**
         * 判断广告是否加载成功
         */
        boolean ready = false;
        if (rewardVideoAd == null) {
            loadAd(context);
        } else {
            if (rewardVideoAd.getMediationManager().isReady()) {
                ready = true;
            } else {
                Log.i(TAG, "video is not ready");
                loadAd(context);
            }
        }
        return ready;
    }

    public final void loadAd(@NotNull FragmentActivity context) {
        // Set before the disabled check, so even a call that returns early moves the timing
        // window.
        requestTime = System.currentTimeMillis();
        if (AdConfig.INSTANCE.isAdDisabled()) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.INSTANCE.getRewardVideoCodeId())
                .setOrientation(1)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        createListener();
        // When createAdNative returns null no request goes out, but the "发起请求" report below is
        // still sent.
        if (adNative != null) {
            adNative.loadRewardVideoAd(adSlot, rewardListener);
        }
        ShangBaoData data = new ShangBaoData();

        data.setAd_id(AdConfig.INSTANCE.getRewardVideoCodeId());
        data.setEvent_name("广告请求SDK");
        data.setEvent_id("ad_sdk_request");
        data.setAd_type("视频");
        data.setPage_url("专注");
        data.setResult("发起请求");
        // requestTime was set at the start of this method, so this elapsed value covers only
        // building the slot and starting the request. It is reset after the report so the load or
        // error callback measures from here.
        String time = Util.getTime(requestTime, System.currentTimeMillis());
        data.setExt_field_8(time);
        DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(data);
        requestTime = System.currentTimeMillis();
    }


    /**
     * Releases the held ad's mediation manager when both the ad and the manager exist, and does
     * nothing when no ad has been loaded.
     */
    public final void destroy() {
        /**
         * 释放资源
         */
        TTRewardVideoAd ttRewardVideoAd = rewardVideoAd;
        if (ttRewardVideoAd != null) {
            MediationRewardManager mediationManager = ttRewardVideoAd.getMediationManager();
            if (mediationManager != null) {
                mediationManager.destroy();
            }
        }
    }

    public final void setRequestTime(long time) {
        requestTime = time;
    }

    /**
     * Created anew for each showAd call and bound to that call's page name, caller listener and
     * activity. The manager reference lets it read the current ad and share the timing window.
     */
    public static final class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
        public final String pageName;
        public final RewardVideoManager manager;
        public final RewardAdListener listener;
        public final FragmentActivity activity;


        public RewardInteractionListener(String pageName, RewardVideoManager manager, RewardAdListener listener, FragmentActivity activity) {
            this.pageName = pageName;
            this.manager = manager;
            this.listener = listener;
            this.activity = activity;
        }

        @Override
        public void onAdClose() {
            Log.i(TAG, "reward close");
            listener.onAdClose();
            // Starts loading the next ad right after the close, so a later show has one ready.
            manager.isAdReady(activity);
        }

        @Override
        public void onAdShow() {
            Log.i(TAG, "reward show");
        }

        @Override
        public void onAdVideoBarClick() {
            Log.i(TAG, "reward click");
            ShangBaoData data = new ShangBaoData();
            data.setAd_id(AdConfig.INSTANCE.getRewardVideoCodeId());
            data.setEvent_name("广告点击SDK");
            data.setEvent_id("ad_sdk_click");
            data.setAd_type("视频");
            data.setPage_url("专注");

            data.setPage_name(pageName);
            // Any exception while reading the ecpm, for example when no ad or ecpm is available,
            // is swallowed, so the click report is still sent without ad_ecpm.
            try {
                TTRewardVideoAd mTTRewardVideoAd = manager.rewardVideoAd;
                String ecpm = mTTRewardVideoAd.getMediationManager().getShowEcpm().getEcpm();
                data.setAd_ecpm(ecpm);
            } catch (Exception unused) {
            }
            data.setElement_name("点击");
            String time = Util.getTime(manager.getRequestTime(), System.currentTimeMillis());
            data.setExt_field_8(time);
            DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(data);
            manager.setRequestTime(System.currentTimeMillis());
        }

        @Override
        public void onVideoComplete() {
            Log.i(TAG, "reward onVideoComplete");
        }

        @Override
        public void onVideoError() {
            listener.onVideoError();
            Log.i(TAG, "reward onVideoError");
            ShangBaoData data = new ShangBaoData();

            data.setEvent_name("广告展示SDK");
            data.setAd_id(AdConfig.INSTANCE.getRewardVideoCodeId());
            data.setEvent_id("ad_sdk_show");

            data.setPage_name(pageName);
            data.setAd_type("视频");
            try {
                TTRewardVideoAd mTTRewardVideoAd = manager.rewardVideoAd;
                String ecpm = mTTRewardVideoAd.getMediationManager().getShowEcpm().getEcpm();
                Double ecpmValue = StringsKt.toDoubleOrNull(ecpm);
                if (ecpmValue != null) {
                    // Divides the parsed ecpm by 100 and then by 1000 and writes it with six
                    // decimals into page_url. For example, "2500" becomes 0.025, written as
                    // "0.025000". A non-numeric ecpm leaves page_url unset and makes ad_ecpm the
                    // string "null".
                    double doubleValue = ecpmValue / 100 / 1000;
                    String format = String.format("%.6f", doubleValue);
                    data.setPage_url(format);
                }
                data.setAd_ecpm(String.valueOf(ecpmValue));
            } catch (Exception unused) {
            }
            data.setResult("播放未完成");
            String time = Util.getTime(manager.getRequestTime(), System.currentTimeMillis());
            data.setExt_field_8(time);
            DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(data);
            manager.setRequestTime(System.currentTimeMillis());
            // After the error report, the same readiness check triggers a reload so a replacement
            // ad is fetched.
            manager.isAdReady(activity);
        }

        @Override
        public void onRewardArrived(boolean z, int i, @NotNull Bundle bundle) {
            Log.i(TAG, "reward onRewardArrived");

            ShangBaoData data = new ShangBaoData();
            data.setAd_id(AdConfig.INSTANCE.getRewardVideoCodeId());
            data.setEvent_name("广告展示SDK");
            data.setEvent_id("ad_sdk_show");
            data.setPage_name(pageName);
            data.setAd_type("视频");
            try {
                TTRewardVideoAd mTTRewardVideoAd = manager.rewardVideoAd;
                String ecpm = mTTRewardVideoAd.getMediationManager().getShowEcpm().getEcpm();
                Double ecpmValue = StringsKt.toDoubleOrNull(ecpm);
                if (ecpmValue != null) {
                    double doubleValue = ecpmValue / 100 / 1000;
                    String format = String.format("%.6f", doubleValue);
                    data.setPage_url(format);
                }
                data.setAd_ecpm(String.valueOf(ecpmValue));
            } catch (Exception unused) {
            }
            data.setResult("播放完成");

            String time = Util.getTime(manager.getRequestTime(), System.currentTimeMillis());
            data.setExt_field_8(time);
            DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(data);
            manager.setRequestTime(System.currentTimeMillis());
        }

        @Override
        public void onSkippedVideo() {
            Log.i(TAG, "reward onSkippedVideo");
        }

        @Override
        public void onRewardVerify(boolean z, int i, @NotNull String str, int i2, @NotNull String str2) {
            Log.i(TAG, "reward onRewardVerify");
        }
    }

    /**
     * With ads disabled, the caller gets onAdClose at once so its flow continues. Otherwise the ad
     * is shown only if one is already held and ready. If none is held, a load is requested and the
     * field is read again, so nothing is shown unless a callback has already stored an ad. A held
     * ad that is not ready also triggers a load, and in both not-shown cases the caller's listener
     * gets no callback.
     */
    public final void showAd(@NotNull FragmentActivity context, @NotNull RewardAdListener listener, @NotNull String pageName) {
        if (AdConfig.INSTANCE.isAdDisabled()) {
            listener.onAdClose();
            return;
        }
        if (rewardVideoAd == null) {
            loadAd(context);
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
        }
        TTRewardVideoAd ttRewardVideoAd = rewardVideoAd;
        if (ttRewardVideoAd != null) {
            if (ttRewardVideoAd.getMediationManager().isReady()) {
                ttRewardVideoAd.setRewardAdInteractionListener(new RewardInteractionListener(pageName, this, listener, context));
                Log.i(TAG, "reward showRewardVideoAd");
                ttRewardVideoAd.showRewardVideoAd(context);
                return;
            }
            Log.i(TAG, "video is not ready");
            loadAd(context);
        }
    }


    @NotNull
    public static final Companion companion = new Companion();

    /**
     * Holds one eagerly created manager shared through Companion.getInstance. The public
     * constructor still lets other code create separate managers with their own ad and timing
     * state.
     */
    public static final class Singleton {
        public static final Singleton INSTANCE = new Singleton();

        public static final RewardVideoManager manager = new RewardVideoManager();

        public final RewardVideoManager getInstance() {
            return manager;
        }
    }


    /**
     * Static accessor object that returns the Singleton's shared manager and the class log tag.
     */
    public final static class Companion {

        public Companion() {
        }

        @NotNull
        public final RewardVideoManager getInstance() {
            return Singleton.INSTANCE.getInstance();
        }

        @NotNull
        public final String getTag() {
            return TAG;
        }
    }
}
