// Plain stand-in for the splash SDK: starts a splash show and tells its listener on the main thread.
package splashloader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import splashcallback.SplashAdCallback;
import splashconfig.SplashAdConfig;

public final class SplashAdLoader {
    public static final SplashAdLoader INSTANCE = new SplashAdLoader();

    private SplashAdLoader() {
    }

    /** Does nothing while the config is disabled; else the listener hears onStart(). */
    public void show(Context context, SplashAdConfig config, Activity activity) {
        if (!config.isEnabled()) {
            return;
        }
        SplashAdCallback listener = config.getListener();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onStart);
        }
    }
}
