// Plain stand-in for the ad SDK's thread pools: c() the main pool, a() a second pool, b() the scheduler.
package com.bytedance.xj.w.xj.hf;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class a {
    private static ThreadPoolExecutor mainPool;
    private static ThreadPoolExecutor secondPool;
    private static ScheduledExecutorService scheduler;

    private a() {
    }

    private static ThreadFactory threads(String name) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }

    private static ThreadPoolExecutor pool(String name, int size) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), threads(name));
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public static synchronized ThreadPoolExecutor c() {
        if (mainPool == null) {
            mainPool = pool("tt-main", Math.max(2, Runtime.getRuntime().availableProcessors()));
        }
        return mainPool;
    }

    public static synchronized ThreadPoolExecutor a() {
        if (secondPool == null) {
            secondPool = pool("tt-second", 2);
        }
        return secondPool;
    }

    public static synchronized ScheduledExecutorService b() {
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1, threads("tt-scheduler"));
        }
        return scheduler;
    }
}
