// Plain stand-in for the splash SDK: the callbacks of a splash show.
package splashcallback;

public interface SplashAdCallback {
    void onStart();

    void onPreloadError(int code, Throwable error);

    void onLoadError(int code, Throwable error);

    void onEvent(String eventName, String requestId);

    void onEventError(String eventName, int code, String requestId, Throwable error);
}
