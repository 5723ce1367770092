package util;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    /**
     * Runs what is posted to it on the main thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
