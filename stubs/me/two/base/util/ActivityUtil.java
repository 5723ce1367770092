// Stand-in for the base library's screen setup helper (me.two.base.util.ActivityUtil).
package me.two.base.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public final class ActivityUtil {
    private ActivityUtil() {
    }

    /** Keeps the activity's screen in portrait. */
    public static void setup(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
