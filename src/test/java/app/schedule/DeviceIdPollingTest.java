/*
 * Drives the device-id poll that DemoApplicaion.onCreate posts to the main looper, with
 * Robolectric's paused looper advanced by hand. Each check reads the application's link data. If
 * its did is a real id, the check stores it in KvStore under "device_id" and stops. Otherwise it
 * runs again 15 seconds later. The test swaps the link through the companion setter between steps
 * and reads the stored value after each one.
 */
package app.schedule;

import android.os.Looper;

import com.cytavex.app.DemoApplicaion;
import com.cytavex.app.data.GetLinkResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.screen.KvStore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: the device-id polling the application starts in onCreate (ScheduleTaskManager, DeviceIdTask). */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdPollingTest {

    /**
     * Builds a link whose nested data carries only the given did; getData() is used directly, so a
     * new instance must already hold a data object.
     */
    private static GetLinkResultData link(String did) {
        GetLinkResultData link = new GetLinkResultData();
        link.getData().setDid(did);
        return link;
    }

    @Test
    public void pollsEvery15SecondsUntilTheLinkGivesARealIdThenStoresItAndStops() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Start from no link and no stored id, so the first check finds nothing to store.
        DemoApplicaion.Companion.setLinkData(null);
        KvStore.INSTANCE.remove("device_id");

        looper.idle(); // the first check, posted by DemoApplicaion.onCreate
        assertEquals("", KvStore.INSTANCE.getString("device_id"));

        DemoApplicaion.Companion.setLinkData(link("0")); // "0" is no id yet
        // Exactly 15 seconds reaches the next check, which sees "0" and stores nothing.
        looper.idleFor(Duration.ofSeconds(15));
        assertEquals("", KvStore.INSTANCE.getString("device_id"));

        DemoApplicaion.Companion.setLinkData(link("t4-did"));
        // 14 seconds after the last check is one second short of the next one, so the real id is
        // not yet stored.
        looper.idleFor(Duration.ofSeconds(14));
        assertEquals("", KvStore.INSTANCE.getString("device_id"));
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals("t4-did", KvStore.INSTANCE.getString("device_id"));

        // Stored once: no more checks.
        DemoApplicaion.Companion.setLinkData(link("t4-other"));
        // 60 seconds would cover four more checks if polling went on; the unchanged value shows it
        // stopped after storing.
        looper.idleFor(Duration.ofSeconds(60));
        assertEquals("t4-did", KvStore.INSTANCE.getString("device_id"));
        // Clears the companion's link so this value does not remain for later tests.
        DemoApplicaion.Companion.setLinkData(null);
    }
}
