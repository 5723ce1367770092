/*
 * A splash callback whose every method is empty, so start, load errors, preload errors and events
 * are all dropped. SplashAdManager passes it into the splash config.
 */
package ad;

import splashcallback.SplashAdCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 用于需要处理广告回调时自行实现接口
 */
public final class SplashAdListener implements SplashAdCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onPreloadError(int code, @Nullable Throwable error) {
    }

    @Override
    public void onLoadError(int code, @Nullable Throwable error) {
    }

    @Override
    public void onEvent(@NotNull String eventName, @NotNull String requestId) {
    }

    @Override
    public void onEventError(@NotNull String eventName, int code, @NotNull String requestId, @Nullable Throwable error) {
    }
}
