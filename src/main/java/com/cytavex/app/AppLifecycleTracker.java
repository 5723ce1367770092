/*
 * Tracks whether the app is in the foreground or background from a lifecycle owner's start and
 * stop callbacks, through one lazily created shared tracker. onStop sets the background flag and
 * records the time. onStart does not clear the flag at once: it posts a runnable through
 * MainThread.handler that clears it 2000 ms later, and a stop within that window cancels it.
 * isBackgroundTimeout and getBackgroundDuration read the flag and timestamp, and release cancels
 * the pending runnable and drops the shared instance.
 */
package com.cytavex.app;

import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

import util.MainThread;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * description:监听APP的前后台切换
 */
public final class AppLifecycleTracker implements DefaultLifecycleObserver {
    @Nullable
    public static volatile AppLifecycleTracker instance = null;
    public boolean inBackground = false;
    public long backgroundTimestamp = 0;
    @Nullable
    public Runnable pendingRunnable;
    @NotNull
    public static final Companion companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final AppLifecycleTracker getInstance() {
            // Fast path without the lock; the second read under the lock keeps two racing threads
            // from each creating a tracker.
            AppLifecycleTracker tracker = AppLifecycleTracker.getInstanceOrNull();
            if (tracker == null) {
                // 双重检查加锁
                synchronized (this) {
                    AppLifecycleTracker current = AppLifecycleTracker.getInstanceOrNull();
                    if (current != null) {
                        tracker = current;
                    } else {
                        tracker = new AppLifecycleTracker();
                        AppLifecycleTracker.setInstance(tracker);
                    }
                }
            }
            return tracker;
        }
    }

    @NotNull
    public static AppLifecycleTracker getInstance() {
        return companion.getInstance();
    }

    @Nullable
    public static final AppLifecycleTracker getInstanceOrNull() {
        return instance;
    }

    public static final void setInstance(@Nullable AppLifecycleTracker tracker) {
        instance = tracker;
    }

    /**
     * Runs from the delayed post; if onStop removed it first, inBackground stays true.
     */
    public static final void onForegroundConfirmed(AppLifecycleTracker tracker) {
        Intrinsics.checkNotNullParameter(tracker, "this$0");
        tracker.inBackground = false;
        Log.d("AppState", "App确认处于前台状态");
    }

    @Override
    public void onStart(@NotNull LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Log.d("AppState", "App回到前台");

        // onStop and release cancel only the runnable stored here.
        pendingRunnable = () -> onForegroundConfirmed(this);
        MainThread.handler.postDelayed(pendingRunnable, 2000);
    }

    @Override
    public void onStop(@NotNull LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        inBackground = true;
        backgroundTimestamp = System.currentTimeMillis();
        Log.d("AppState", "App进入后台");

        if (pendingRunnable != null) {
            // A start followed by a stop within 2000 ms leaves inBackground true and restarts the
            // timestamp.
            MainThread.handler.removeCallbacks(pendingRunnable);
        }
    }

    public final boolean isBackgroundTimeout(int minutes) {
        if (!inBackground) return false;
        long duration = getBackgroundDuration();
        // For example, minutes = 5 gives 300000 ms, and only a strictly longer stay counts as a
        // timeout.
        long minutesInMillis = minutes * 60 * 1000L;
        return duration > minutesInMillis;
    }

    public final long getBackgroundDuration() {
        // The flag stays true for 2000 ms after onStart, so the duration keeps growing until the
        // confirmation runs.
        if (inBackground) {
            return System.currentTimeMillis() - backgroundTimestamp;
        } else {
            return 0;
        }
    }

    public final boolean isInBackground() {
        return inBackground;
    }

    public final void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public final void release() {
        if (pendingRunnable != null) {
            MainThread.handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
        instance = null;
    }

}
