/*
 * Checks that the ExecutorManager singleton runs a submitted task on a thread whose name starts
 * with "tt-main" and rejects a null task. Also checks how NodeConfig fills its two fields from a
 * mask and SdkConfig's static starting values. The SdkConfig assertions read static fields
 * directly, so they hold only while nothing in the same run has changed them.
 */
package app.config2;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.config2.SdkConfig.NodeConfig;
import app.executor.ExecutorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Job 21: ExecutorManager runs tasks on its pool; SdkConfig and NodeConfig values. */
public class SdkConfigTest {

    @Test
    public void executorManagerRunsATaskOnItsMainPoolAndRefusesNone() throws Exception {
        // The latch is awaited for at most 5 seconds, so a task that never runs fails the test
        // instead of hanging it.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        ExecutorManager.getInstance().execute(() -> {
            ranOn.set(Thread.currentThread());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The actual thread name is the assertion message, so a failure shows which thread ran the
        // task.
        assertTrue(ranOn.get().getName(), ranOn.get().getName().startsWith("tt-main"));
        assertThrows(IllegalArgumentException.class, () -> ExecutorManager.getInstance().execute(null));
    }

    private static void assertNode(boolean enabled, long timeout, NodeConfig node) {
        assertEquals(enabled, node.enabled);
        assertEquals(timeout, node.timeoutMillis);
    }

    @Test
    public void nodeConfigMaskBitsTakeTheDefaults() {
        // The third argument is a mask: value 1 replaces enabled with its default false, value 2
        // replaces the timeout with its default 200. So 3 gives (false, 200), 2 gives (true, 200),
        // 1 gives (false, 5) and 0 keeps (true, 5).
        assertNode(false, 200L, new NodeConfig(true, 5L, 3));
        assertNode(true, 200L, new NodeConfig(true, 5L, 2));
        assertNode(false, 5L, new NodeConfig(true, 5L, 1));
        assertNode(true, 5L, new NodeConfig(true, 5L, 0));
        assertNode(false, 200L, new NodeConfig());
    }

    @Test
    public void sdkConfigStartsFromTheDefaults() {
        assertNode(false, 200L, SdkConfig.nodeConfig);
        assertEquals(new NodeConfig(), SdkConfig.nodeConfig);
        assertEquals(new NodeConfig().hashCode(), SdkConfig.nodeConfig.hashCode());
        // 200 + 2^32 equals 200 in its low 32 bits, so this fails if equals compares only a
        // truncated int of the timeout rather than the whole long.
        assertNotEquals(new NodeConfig(false, 200L + (1L << 32)), SdkConfig.nodeConfig);
        assertSame(SdkConfig.defaultSettings, SdkConfig.currentSettings);
        assertFalse(SdkConfig.defaultSettings.getEnabled());
        // The default settings are disabled and fetch every 15 minutes, and currentSettings starts
        // as that same object.
        assertEquals(15, SdkConfig.defaultSettings.getFetchIntervalMinutes());
    }
}
