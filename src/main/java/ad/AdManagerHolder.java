/*
 * Builds the ad SDK configuration and runs its startup in two separate calls, each skipped while
 * AdConfig.INSTANCE.isAdDisabled() is true. initIfEnabled calls initSdk, which passes
 * createConfig's TTAdConfig to TTAdSdk.init. That config carries a new AdCustomController from
 * createCustomController. startSdk then calls TTAdSdk.start with an InitCallback that only logs
 * the outcome. The controller answers the SDK's device-data questions from the same disabled flag,
 * and getAdManager returns TTAdSdk's manager for callers that load ads.
 */
package ad;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTLocation;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

import java.util.HashMap;
import java.util.Map;

import app.config.AdConfig;

import me.two.base.R;

import org.jetbrains.annotations.NotNull;

public final class AdManagerHolder {
    /**
     * Shared log tag for initSdk and for both InitCallback results.
     */
    public static final String TAG = "TTAdManagerHolder";

    @NotNull
    public static final AdManagerHolder instance = new AdManagerHolder();

    /**
     * Reads the app name from the string resources of the given context and builds a new custom
     * controller on each call, so repeated calls never share a controller instance.
     */
    public final TTAdConfig createConfig(Context context) {
        // 使用 Builder 构建 TTAdConfig 对象，并返回构建好的 TTAdConfig
        return new TTAdConfig.Builder()
                // 设置应用 ID
                .appId("YOUR_APP_ID")
                // 设置应用名称
                .appName(context.getResources().getString(R.string.app_name))
                // 设置是否是测试模式
                .debug(false)
                // 设置是否使用中介功能
                .useMediation(true)
                // 设置是否支持多进程
                .supportMultiProcess(false)
                // 设置自定义控制器
                .customController(createCustomController())
                // 构建 TTAdConfig 对象
                .build();
    }

    /**
     * Does not check the disabled flag itself; only initIfEnabled adds that check before calling
     * here.
     */
    public final void initSdk(Context context) {
        //穿山甲SDK初始化
        TTAdSdk.init(context, createConfig(context));

        Log.d(TAG, "doInit: init}");
    }

    @NotNull
    public final TTAdManager getAdManager() {
        // 返回 TTAdManager 对象
        return TTAdSdk.getAdManager();
    }


    /**
     * Passed only to TTAdSdk.start in startSdk. fail logs the SDK's code and message, and success
     * logs TTAdSdk.isSdkReady() as it stands when the callback runs.
     */
    public static final class InitCallback implements TTAdSdk.Callback {
        @Override
        public void fail(int i, @NotNull String str) {
            Log.i(TAG, "fail:  code = " + i + " msg = " + str);
        }

        @Override
        public void success() {
            Log.i(TAG, "success: " + TTAdSdk.isSdkReady());
        }
    }

    /**
     * Every boolean permission answer is the negation of isAdDisabled(), read fresh on each query,
     * so changing the flag changes later answers. The location, IMEI and OAID getters return null,
     * so the app supplies none of those values itself.
     */
    public static final class AdCustomController extends TTCustomController {

        @Override
        public boolean alist() {
            return !AdConfig.INSTANCE.isAdDisabled();
        }

        @Override
        public boolean isCanUseLocation() {
            return !AdConfig.INSTANCE.isAdDisabled();
        }

        @Override
        public TTLocation getTTLocation() {
            return null;
        }

        @Override
        public boolean isCanUsePhoneState() {
            return !AdConfig.INSTANCE.isAdDisabled();
        }

        @Override
        public String getDevImei() {
            return null;
        }
        @Override
        public String getDevOaid() {
            return null;
        }

        @Override
        public boolean isCanUseAndroidId() {
            return !AdConfig.INSTANCE.isAdDisabled();
        }

        @Override
        public boolean isCanUseWifiState() {
            return !AdConfig.INSTANCE.isAdDisabled();
        }

        @Override
        public boolean isCanUseWriteExternal() {
            return !AdConfig.INSTANCE.isAdDisabled();
        }

        @Override
        public boolean isCanUsePermissionRecordAudio() {
            return !AdConfig.INSTANCE.isAdDisabled();
        }


    }

    public final TTCustomController createCustomController() {
        // 设置自定义控制器 TTCustomController 类型的对象 AdCustomController
        return new AdCustomController();
    }

    /**
     * Returns a new record with fixed literal values and a new two-entry custom map on each call.
     * No method shown here passes it to the SDK.
     */
    public final MediationConfigUserInfoForSegment createUserInfo() {
        MediationConfigUserInfoForSegment mediationConfigUserInfo = new MediationConfigUserInfoForSegment();
        //Fill in the information( 填入信息 )
        mediationConfigUserInfo.setUserId("msdk-demo");
        mediationConfigUserInfo.setGender("male");
        mediationConfigUserInfo.setChannel("msdk-channel");
        mediationConfigUserInfo.setSubChannel("msdk-sub-channel");
        mediationConfigUserInfo.setAge(999);
        mediationConfigUserInfo.setUserValueGroup("msdk-demo-user-value-group");
        Map<String, String> map = new HashMap<>();
        map.put("aaaa", "test111");
        map.put("bbbb", "test222");
        mediationConfigUserInfo.setCustomInfos(map);

        return mediationConfigUserInfo;
    }

    /**
     * Returns without touching the SDK when ads are disabled, so TTAdSdk.init is never reached in
     * that state.
     */
    public final void initIfEnabled(@NotNull Context context) {
        // 检查 AdConfig 中的 isAdDisabled() 方法返回的值是否为 true
        if (AdConfig.INSTANCE.isAdDisabled()) {
            return;
        }
        initSdk(context);
    }

    /**
     * Uses the same gate as initIfEnabled, so with ads disabled neither init nor start runs.
     */
    public final void startSdk() {
        // 检查 AdConfig 中的 isAdDisabled() 方法返回的值是否为 true
        if (AdConfig.INSTANCE.isAdDisabled()) {
            return;
        }

        TTAdSdk.start(new InitCallback());
    }


}
