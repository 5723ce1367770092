// Plain stand-in for the OAID service: one id made once per install, kept in SharedPreferences.
package oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class OaidHelper {
    private static final String PREFS = "oaid";
    private static final String KEY = "oaid";

    private OaidHelper() {
    }

    /** Answers on the main thread with the install's id and no error. */
    public static void init(Context context, OaidListener listener) {
        String oaid = getOAID(context);
        new Handler(Looper.getMainLooper()).post(() -> listener.onOaidResult(oaid, null));
    }

    public static synchronized String getOAID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String oaid = prefs.getString(KEY, null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, oaid).apply();
        }
        return oaid;
    }
}
