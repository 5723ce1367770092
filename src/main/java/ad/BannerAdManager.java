/*
 * Loads one express banner from the ad SDK into a FrameLayout, reports each request, result, click
 * and show to the app's event view model, and keeps the banner rotating. loadBannerAd rebuilds
 * both listeners through setupListeners and then starts the request. On success, the load listener
 * stores the first ad in bannerAd, attaches the interaction listener and a dislike callback, swaps
 * the ad view into the container, and posts the next load on MainThread.handler under the activity
 * token. Every report shares lastRequestTime, records the time elapsed since it, and then resets
 * it. One instance is shared through Companion.getManager.
 */
package ad;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.os.HandlerCompat;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cytavex.app.DemoApplicaion;
import com.cytavex.app.data.ShangBaoData;
import com.cytavex.app.utils.Util;

import app.screen.ScreenUtils;
import util.MainThread;
import app.config.AdConfig;

import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import utils.ViewClickUtils;

public final class BannerAdManager {
    @NotNull
    public final String tag = "GGBannerAd";

    @NotNull
    public final String getTag() {
        return this.tag;
    }

    /**
     * Creates fresh listeners that capture this container and activity, so callbacks from the
     * coming request act on the current screen. The load listener reads interactionListener only
     * when a load succeeds, after this method has already assigned it.
     */
    public final void setupListeners(@NotNull final FrameLayout mBannerContainer, @NotNull final FragmentActivity activity) {
        //广告显示后会加入到 mBannerContainer 中
        this.loadListener = new TTAdNative.NativeExpressAdListener() {

            //加载失败
            @Override
            public void onError(int code, @NotNull String errMsg) {
                // The failure path leaves the container's current views alone and posts no reload,
                // so nothing here continues the rotation after a failed load.
                Log.d(BannerAdManager.this.getTag(), "banner load fail: errCode: " + code + ", errMsg: " + errMsg);

                // Every report starts from an empty record and then fills only the fields set
                // below.
                ShangBaoData item = new ShangBaoData();
                item.setAd_id(AdConfig.INSTANCE.getBannerAdId());
                item.setEvent_name("广告请求SDK");
                item.setEvent_id("ad_sdk_request");
                item.setAd_type("横幅");
                item.setPage_url(DemoApplicaion.Companion.getPageTitle());
                item.setResult("无广告 : errCode: " + code + ", errMsg: " + errMsg);
                // ext_field_8 carries the time from the previous report, or from the last request,
                // up to now. The reset that follows makes the next report measure from this one.
                String time = Util.getTime(BannerAdManager.this.getLastRequestTime(), System.currentTimeMillis());
                item.setExt_field_8(time);
                DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(item);
                BannerAdManager.this.setLastRequestTime(System.currentTimeMillis());
            }

            //加载成功
            @Override
            public void onNativeExpressAdLoad(@NotNull List<? extends TTNativeExpressAd> list) {
                //本示例一次只添加一个 banner
                if (!list.isEmpty()) {
                    Log.d(BannerAdManager.this.getTag(), "banner load success   " + list.size());

                    // Up to three ads can arrive because the slot asks for three, but only the
                    // first is kept and shown.
                    BannerAdManager.this.bannerAd = list.get(0);

                    TTNativeExpressAd ad = BannerAdManager.this.bannerAd;
                    ad.setExpressInteractionListener(BannerAdManager.this.interactionListener);

                    //设置用户操作反馈回调，建议在show广告前设置
                    // Closing the ad through the dislike dialog clears mBannerContainer through
                    // BannerDislikeCallback.
                    ad.setDislikeCallback(activity, new BannerDislikeCallback(mBannerContainer, BannerAdManager.this));

                    ShangBaoData item = new ShangBaoData();
                    item.setAd_id(AdConfig.INSTANCE.getBannerAdId());
                    item.setEvent_name("广告请求SDK");
                    item.setEvent_id("ad_sdk_request");
                    item.setAd_type("横幅");
                    item.setPage_url(DemoApplicaion.Companion.getPageTitle());
                    item.setResult("有广告");
                    String time = Util.getTime(BannerAdManager.this.getLastRequestTime(), System.currentTimeMillis());
                    item.setExt_field_8(time);
                    DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(item);
                    BannerAdManager.this.setLastRequestTime(System.currentTimeMillis());

                    // If the ad has no view, nothing is added and no reload is posted.
                    View expressAdView = ad.getExpressAdView();
                    if (expressAdView != null) {
                        FrameLayout container = mBannerContainer;
                        if (container != null) {
                            // Clearing the container first means it holds only the newest banner.
                            container.removeAllViews();
                            mBannerContainer.addView(expressAdView);

                            //循环展示广告
                            HandlerCompat.postDelayed(MainThread.handler, () -> {
                                // Each successful show schedules the next load, which replaces
                                // this banner after 31,000 ms. destroyBannerAd drops it by its
                                // activity token.
                                loadBannerAd(mBannerContainer, activity);
                            }, activity, 31000L);
                        }
                    }
                } else {
                    Log.d(BannerAdManager.this.getTag(), "banner load success, but list is null");
                }
            }
        };
        // Click and show callbacks for the kept ad. Both fill in the eCPM where the mediation
        // manager can supply it.
        this.interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(@NotNull View view, int type) {
                Log.d(BannerAdManager.this.getTag(), "banner clicked");
                ShangBaoData item = new ShangBaoData();
                item.setAd_id(AdConfig.INSTANCE.getBannerAdId());
                item.setEvent_name("广告点击SDK");
                item.setEvent_id("ad_sdk_click");
                item.setAd_type("横幅");
                item.setPage_url(DemoApplicaion.Companion.getPageTitle());
                // Any exception while reading the eCPM leaves ad_ecpm unset, and the click is
                // still reported.
                try {
                    TTNativeExpressAd ad = BannerAdManager.this.bannerAd;
                    String ecpm = ad.getMediationManager().getShowEcpm().getEcpm();
                    item.setAd_ecpm(ecpm);
                } catch (Exception e) {
                }

                item.setElement_name("点击素材");
                String time = Util.getTime(BannerAdManager.this.getLastRequestTime(), System.currentTimeMillis());
                item.setExt_field_8(time);
                DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(item);
                BannerAdManager.this.setLastRequestTime(System.currentTimeMillis());
            }

            @Override
            public void onAdShow(@NotNull View view, int type) {
                Log.d(BannerAdManager.this.getTag(), "banner showed");
                ShangBaoData item = new ShangBaoData();
                item.setEvent_name("广告展示SDK");
                item.setAd_id(AdConfig.INSTANCE.getBannerAdId());
                item.setEvent_id("ad_sdk_show");
                item.setAd_type("横幅");
                try {
                    TTNativeExpressAd ad = BannerAdManager.this.bannerAd;
                    String ecpm = ad.getMediationManager().getShowEcpm().getEcpm();
                    Double ecpmValue = StringsKt.toDoubleOrNull(ecpm);
                    if (ecpmValue != null) {
                        // page_url carries the eCPM divided by 100 and then by 1000, with six
                        // decimals. For example, "1500" gives 0.015, written as "0.015000".
                        item.setPage_url(String.format("%.6f", ecpmValue / 100 / 1000));
                    }

                    // If the eCPM text does not parse, ecpmValue is null and String.valueOf gives
                    // "null". For "1500" it gives "1500.0".
                    item.setAd_ecpm(String.valueOf(ecpmValue));
                } catch (Exception e) {
                }

                item.setResult("");
                String time = Util.getTime(BannerAdManager.this.getLastRequestTime(), System.currentTimeMillis());
                item.setExt_field_8(time);
                DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(item);
                BannerAdManager.this.setLastRequestTime(System.currentTimeMillis());
            }

            // Render results are ignored, so the show report comes only from onAdShow.
            @Override
            public void onRenderFail(@NotNull View view, @NotNull String s, int code) {
            }

            @Override
            public void onRenderSuccess(@NotNull View view, float width, float height) {
            }
        };
    }

    /**
     * The most recently loaded banner, or null until the first success. Click and show reports,
     * the dislike callback and destroyBannerAd all read it.
     */
    @Nullable
    public TTNativeExpressAd bannerAd;

    @Nullable
    public TTAdNative.NativeExpressAdListener loadListener;

    @Nullable
    public TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    /**
     * Millisecond timestamp that each report measures its elapsed time from and then updates.
     */
    public long lastRequestTime;

    public final long getLastRequestTime() {
        return this.lastRequestTime;
    }

    /**
     * 加载 banner 广告
     *
     * @param mBannerContainer banner 容器
     * @param activity         activity
     */
    public final void loadBannerAd(@NotNull FrameLayout mBannerContainer, @NotNull FragmentActivity activity) {
        // The request report below measures from this moment, so its elapsed time covers only the
        // setup of this request.
        lastRequestTime = System.currentTimeMillis();

        AdConfig config = AdConfig.INSTANCE;
        boolean isAdDisabled = config.isAdDisabled();

        // When ads are disabled, the container is hidden and the method sends no request, no
        // report and no reload, so any rotation stops here.
        if (isAdDisabled) {
            ViewClickUtils.gone(mBannerContainer);
            return;
        }
        ViewClickUtils.visible(mBannerContainer);

        String bannerAdId = config.getBannerAdId();

        //穿山甲参数设置
        AdSlot adSlot = (new AdSlot.Builder())
                //广告位id
                .setCodeId(bannerAdId)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(activity),
                        ScreenUtils.dp2px(activity, 55.0F))
                //请求广告数量为1到3条
                .setAdCount(3)
                .build();

        this.setupListeners(mBannerContainer, activity);

        // If no native loader is created, no request goes out, but the "request started" report
        // below is still sent.
        TTAdNative adNative = AdManagerHolder.instance.getAdManager().createAdNative(activity);
        if (adNative != null) {
            adNative.loadBannerExpressAd(adSlot, this.loadListener);
        }

        //广告请求事件上报
        ShangBaoData item = new ShangBaoData();
        item.setEvent_name("广告请求SDK");
        item.setAd_id(bannerAdId);
        item.setEvent_id("ad_sdk_request");
        item.setAd_type("横幅");
        item.setPage_url(DemoApplicaion.Companion.getPageTitle());
        item.setResult("发起请求");

        String time = Util.getTime(this.lastRequestTime, System.currentTimeMillis());
        item.setExt_field_8(time);
        DemoApplicaion.Companion.getAllEventViewModel().sendShangBao(item);
        lastRequestTime = System.currentTimeMillis();
        Log.d(tag, "banner load loadFeedAd");
    }

    /**
     * banner 广告销毁
     */
    public final void destroyBannerAd(@NotNull FragmentActivity activity) {
        // The activity's pending reload goes first, so nothing reloads into its container.
        MainThread.handler.removeCallbacksAndMessages(activity);
        // The ad is destroyed only after the first successful load, while bannerAd is set.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    public final void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    /**
     * 横幅广告管理类静态单例
     */
    @NotNull
    public static final BannerAdManager.Companion Companion = new BannerAdManager.Companion();

    /**
     * Holds the single eagerly created BannerAdManager.
     */
    public static final class ManagerHolder {
        @NotNull
        public static final BannerAdManager.ManagerHolder INSTANCE = new BannerAdManager.ManagerHolder();

        @NotNull
        public static final BannerAdManager manager = new BannerAdManager();

        @NotNull
        public final BannerAdManager getManagerInstance() {
            return manager;
        }
    }


    public static final class Companion {
        @NotNull
        // Static, because Kotlin reads Companion here as this class, not as the field.
        public static BannerAdManager getManager() {
            return BannerAdManager.ManagerHolder.INSTANCE.getManagerInstance();
        }

        public Companion() {
        }
    }
}
