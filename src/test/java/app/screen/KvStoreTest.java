/*
 * Exercises the KvStore singleton over the MMKV store that the application sets up. The first test
 * round-trips each typed put and get, then checks that remove and clear bring back each getter's
 * empty or default value. The second test sets the store to null to see how writes and reads
 * behave without one. It restores the store in finally, because the singleton is shared by every
 * test.
 */
package app.screen;

import static org.junit.Assert.*;

import com.cytavex.app.data.ShangBaoData;
import com.tencent.mmkv.MMKV;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15: KvStore on the app's store (MMKV, initialised by DemoApplicaion). */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"unchecked", "rawtypes"})
public class KvStoreTest {
    // The one shared instance: every test here reads and writes the same underlying store.
    private static final KvStore kv = KvStore.INSTANCE;

    @Test
    public void putsAndGetsEveryTypeThenRemovesAndClears() {
        ShangBaoData event = new ShangBaoData();
        event.setEvent_id("page_show");
        // A non-ASCII value checks that strings keep their characters through storage.
        kv.put("s", "北京");
        kv.put("b", true);
        kv.put("i", 42);
        kv.put("l", 1L << 40);
        kv.put("f", 1.5f);
        kv.put("d", 2.25d);
        kv.put("bytes", new byte[] {1, 2});
        kv.putStringSet("set", Set.of("a", "b"));
        kv.putParcelable("p", event);
        assertEquals("北京", kv.getString("s"));
        assertTrue(kv.getBoolean("b"));
        assertEquals(42, kv.getInt("i"));
        assertEquals(42, kv.getIntWithDefault("i", 5));
        assertEquals(1L << 40, kv.getLong("l"));
        assertEquals(1.5f, kv.getFloat("f"), 0f);
        assertEquals(2.25d, kv.getDouble("d"), 0d);
        assertArrayEquals(new byte[] {1, 2}, kv.getBytes("bytes"));
        assertEquals(Set.of("a", "b"), kv.getStringSet("set"));
        // The raw Class cast is why the class suppresses unchecked and rawtypes warnings.
        assertEquals(event, kv.getParcelable("p", (Class) ShangBaoData.class));

        // A null value and a Set passed to put are both ignored, so "s" still holds "北京"
        // afterwards.
        kv.put("s", null); // null and types without a put of their own are dropped
        kv.put("s", Set.of("x"));
        assertEquals("北京", kv.getString("s"));
        kv.remove("s");
        assertEquals("", kv.getString("s"));
        // The supplied default is returned only once the key is gone.
        assertEquals("默认", kv.getStringWithDefault("s", "默认"));
        // remove affects only its own key, so "i" still reads 42.
        assertEquals(42, kv.getInt("i"));

        kv.clear();
        assertFalse(kv.getBoolean("b"));
        assertEquals(Boolean.TRUE, kv.getBooleanOrNull("b")); // a missing key reads as true here
        // After clear the supplied default 5 comes back instead of the stored 42.
        assertEquals(5, kv.getIntWithDefault("i", 5));
        assertEquals(0L, kv.getLong("l"));
        assertEquals(0f, kv.getFloat("f"), 0f);
        assertEquals(0d, kv.getDouble("d"), 0d);
        assertNull(kv.getBytes("bytes"));
        assertTrue(kv.getStringSet("set").isEmpty());
        assertNull(kv.getParcelable("p", (Class) ShangBaoData.class));
    }

    @Test
    public void withoutAStoreWritesAreDroppedAndReadsGiveDefaults() {
        MMKV store = kv.getMmkv();
        // With no store, each getter below shows its fallback: null for string, boolean-or-null,
        // float and bytes; false, 0 or the given default for the others.
        kv.setMmkv(null);
        try {
            kv.put("none", "x");
            assertNull(kv.getString("none"));
            assertFalse(kv.getBoolean("none"));
            assertNull(kv.getBooleanOrNull("none"));
            assertEquals(9, kv.getIntWithDefault("none", 9));
            assertEquals(0L, kv.getLong("none"));
            // This differs from the 0f returned for a missing key when a store is present.
            assertNull(kv.getFloat("none"));
            assertNull(kv.getBytes("none"));
            assertTrue(kv.getStringSet("none").isEmpty()); // not nullable: its default, empty
        } finally {
            kv.setMmkv(store);
        }
        // The put made without a store was dropped: with the store back, the key is missing and
        // reads as "", not "x".
        assertEquals("", kv.getString("none"));
    }
}
