package testing;

import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Taps views the way a user does: a second tap on the same view waits out the app's single-click
 * interval (500 ms of real time), then the main looper runs what the tap posted.
 */
public final class Taps {
    private final Map<View, Long> tapped = new HashMap<>();

    public void click(View view) throws InterruptedException {
        long wait = tapped.getOrDefault(view, 0L) + 520 - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);
        tapped.put(view, System.currentTimeMillis());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
