// Stand-in for the base library's status bar helper (me.two.base.util.a).
package me.two.base.util;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

public final class a {
    private a() {
    }

    /** Light status bar (dark icons) when flag is true, else the default light icons. */
    public static void g(Activity activity, boolean flag) {
        Window window = activity.getWindow();
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(flag);
    }
}
