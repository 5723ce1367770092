/*
 * Sends each message to the debug log under the DebugLogger tag.
 */
package logging;

import android.util.Log;

public final class DebugLogger {
    public static final String TAG = "DebugLogger";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
