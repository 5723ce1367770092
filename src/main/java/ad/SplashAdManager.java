/*
 * Starts the splash ad. It builds a SplashAdConfig in full-category mode with the no-op listener,
 * then calls SplashAdLoader.show on a new thread. OAID lookup starts on the calling thread without
 * waiting for the splash. A single instance is reached through Companion.getManager.
 */
package ad;

import com.cytavex.app.DemoApplicaion;
import com.cytavex.app.ui.activity.splash.SplashActivity;

import oaid.OaidHelper;
import splashconfig.SplashAdConfig;
import splashloader.SplashAdLoader;

import org.jetbrains.annotations.NotNull;

public final class SplashAdManager {
    @NotNull
    public static final String TAG = "GGIvAd";

    public static final String getTag() {
        return TAG;
    }

    /**
     * 加载开屏广告
     */
    public final void loadSplashAd(@NotNull final SplashActivity activity) {
        {
            final SplashAdConfig config = new SplashAdConfig();
            config.setEnabled(true);
            //ture 表示支持精简模式，false表示全品类模式
            config.setSimpleMode(false);

            //设置后摄像头聚焦
            config.setRearCameraFocus(true);
            //设置点睛 logo
            config.setClickEyeLogo(true);

            config.setListener(new SplashAdListener());

            // Because show runs on its own thread, loadSplashAd returns at once, and the OAID
            // setup below can start while the splash is still loading.
            Thread t = new Thread(() -> {
                //调用展示广告;
                SplashAdLoader.INSTANCE.show(DemoApplicaion.Companion.getApplicaion(), config, activity);
            });
            t.start();
        }

        // OaidCallback stores the OAID in the application and notifies the event view model once
        // lookup completes.
        OaidHelper.init(DemoApplicaion.Companion.getApplicaion(), new OaidCallback());
    }

    /**
     * 开屏广告管理类静态单例
     */
    @NotNull
    public static final Companion Companion = new Companion();

    public static final class ManagerHolder {

        @NotNull
        public static final ManagerHolder INSTANCE = new ManagerHolder();

        @NotNull
        public static final SplashAdManager manager = new SplashAdManager();

        @NotNull
        public final SplashAdManager getManagerInstance() {
            return manager;
        }
    }


    public static final class Companion {
        public Companion() {
        }

        @NotNull
        // Static, because Kotlin reads Companion here as this class, not as the field.
        public static SplashAdManager getManager() {
            return SplashAdManager.ManagerHolder.INSTANCE.getManagerInstance();
        }

        @NotNull
        public final String getTag() {
            return SplashAdManager.getTag();
        }
    }
}
