package com.cytavex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.lifecycle.*;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 14: the tracker DemoApplicaion puts on the process lifecycle, driven through that lifecycle's
 * registry (its activity counters are shared by every test in the JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTrackerTest {

    private static void process(Lifecycle.Event... events) {
        for (Lifecycle.Event e : events) ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(e);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @After
    public void backToForeground() {
        process(Lifecycle.Event.ON_START);
        idleFor(2_000);
    }

    @Test
    public void tracksBackgroundDurationTimeoutAndConfirmedReturn() {
        AppLifecycleTracker tracker = AppLifecycleTracker.getInstance();
        process(Lifecycle.Event.ON_START, Lifecycle.Event.ON_STOP);
        idleFor(3_000); // the stop cancelled the start's confirmation
        assertTrue(tracker.isInBackground());
        // duration and timeout run on the wall clock: date the stop back
        tracker.backgroundTimestamp = System.currentTimeMillis() - 299_000;
        assertFalse(tracker.isBackgroundTimeout(5));
        tracker.backgroundTimestamp = System.currentTimeMillis() - 301_000;
        long duration = tracker.getBackgroundDuration();
        assertTrue(duration >= 301_000 && duration < 311_000);
        assertTrue(tracker.isBackgroundTimeout(5));
        assertFalse(tracker.isBackgroundTimeout(6));

        process(Lifecycle.Event.ON_START); // back in front: confirmed after 2 s
        idleFor(1_999);
        assertTrue(tracker.isInBackground());
        idleFor(1);
        assertFalse(tracker.isInBackground());
        assertEquals(0L, tracker.getBackgroundDuration());
        assertFalse(tracker.isBackgroundTimeout(0));

        process(Lifecycle.Event.ON_STOP); // a return of under 2 s does not count
        idleFor(1_000);
        process(Lifecycle.Event.ON_START);
        idleFor(1_000);
        process(Lifecycle.Event.ON_STOP);
        idleFor(3_000);
        assertTrue(tracker.isInBackground());
    }

    @Test
    public void releaseDropsThePendingConfirmationAndTheInstance() {
        AppLifecycleTracker tracker = AppLifecycleTracker.getInstance();
        process(Lifecycle.Event.ON_START, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_START);
        tracker.release();
        idleFor(3_000);
        assertTrue(tracker.isInBackground());
        AppLifecycleTracker next = AppLifecycleTracker.getInstance();
        assertNotSame(tracker, next);
        assertFalse(next.isInBackground());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(next); // as the app has it, for later tests
    }
}
