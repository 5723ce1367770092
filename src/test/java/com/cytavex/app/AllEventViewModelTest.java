/*
 * End-to-end tests of the launch chain that AllEventViewModel runs once an OAID is ready, using
 * Robolectric and the test backend stub. The chain looks up the IP, links the device by its
 * ANDROID_ID, sets AdConfig's ad switch and ids from the linked channel, and posts the launch
 * event to two event endpoints. Each scenario gives the device a fresh random ANDROID_ID, and
 * events are matched by that id. The helper polls the stub's recorded events while pumping the
 * main looper. AdConfig is a shared singleton, so setUp and tearDown leave ads off.
 */
package com.cytavex.app;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import ad.OaidCallback;
import app.config.AdConfig;
import backend.BackendStub;
import oaid.OaidHelper;
import testing.TestBackend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllEventViewModelTest {

    private BackendStub backend;
    private Application app;
    private AllEventViewModel viewModel;

    @Before
    public void setUp() {
        backend = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
        // The view model held by the application companion, the same instance the chain reports
        // into.
        viewModel = DemoApplicaion.Companion.getAllEventViewModel();
        // Ads start off, so any test that sees them on must have had them switched on by the code
        // under test.
        AdConfig.INSTANCE.setAdEnabled(false);
    }

    @After
    public void tearDown() {
        AdConfig.INSTANCE.setAdEnabled(false);
    }

    /**
     * Job 3: the OAID answer starts the chain: IP lookup, device link, ads switched on by the
     * supported channel with its ad ids, the launch event with the same body at both endpoints.
     */
    @Test
    public void oaidStartsLaunchChain_supportedChannelSwitchesAdsOn_launchEventAtBothEndpoints() throws Exception {
        String androidId = newDevice();
        // This fresh device is linked to tt2_hap, and its ids are cleared so the ids asserted
        // below can only come from this chain.
        backend.registerChannel(androidId, "tt2_hap");
        clearAdIds();

        // Starting the OAID lookup with the app's callback is the only trigger; every later step
        // follows from it.
        OaidHelper.init(app, new OaidCallback());

        String log = waitForLaunchEvent(BackendStub.EVENTS_LOG, androidId);
        String report = waitForLaunchEvent(BackendStub.EVENTS_REPORT, androidId);
        // Both endpoints must have received the identical body text.
        assertEquals(log, report);
        JsonObject event = new Gson().fromJson(log, JsonObject.class);
        assertEquals("启动", event.get("event_name").getAsString());
        assertEquals("投放", event.get("ad_type").getAsString());
        assertEquals("tt2_hap", event.get("first_qid").getAsString());
        assertEquals(OaidHelper.getOAID(app), event.get("oaid").getAsString());
        assertEquals("127.0.0.1", event.get("ip").getAsString());
        // The stub's IP answer is both put in the event and kept in the view model's ipBean.
        assertEquals("127.0.0.1", viewModel.getIpBean().getValue().getIp());

        assertTrue(AdConfig.INSTANCE.isAdEnabled());
        assertEquals("103788238", AdConfig.INSTANCE.getSplashId());
        assertEquals("103725170", AdConfig.INSTANCE.getRewardVideoCodeId());
        // resultLiveData becomes TRUE after a supported channel.
        assertEquals(Boolean.TRUE, viewModel.getResultLiveData().getValue());
    }

    /**
     * Rule: only the ten channels, matched exactly, switch ads on; each hap/h5 pair sets the same
     * complete set of ids, and the five pairs differ.
     */
    @Test
    public void supportedChannelsMatchExactly_eachPairSetsItsOwnIds() {
        // Each family's hap and h5 channels must produce equal, fully non-empty id arrays; five
        // distinct splash ids show the families differ at least there.
        Set<String> splashIds = new HashSet<>();
        for (String family : new String[] {"tt2", "ksapi", "gdt", "bd", "xiaomi"}) {
            String[] hap = idsAfter(family + "_hap");
            String[] h5 = idsAfter(family + "_h5");
            assertArrayEquals(family, hap, h5);
            for (String id : hap) assertFalse(family + " leaves an id empty", id.isEmpty());
            splashIds.add(hap[0]);
        }
        assertEquals(5, splashIds.size());

        // Near-misses cover case, a trailing space, the family alone, an extra suffix, another
        // family and empty. Ads are switched on before each, so handleConfig must actively turn
        // them off.
        for (String near : new String[] {"TT2_HAP", "tt2_hap ", "tt2", "tt2_hap2", "oppo_hap", ""}) {
            AdConfig.INSTANCE.setAdEnabled(true);
            viewModel.handleConfig(near);
            assertFalse("ads on for '" + near + "'", AdConfig.INSTANCE.isAdEnabled());
        }
    }

    /**
     * Rule: a linked but unsupported channel, and no channel at all, switch ads off; the launch
     * event still goes out, marked 投放 and 桌面.
     */
    @Test
    public void unsupportedOrMissingChannelSwitchesAdsOff() throws Exception {
        String unsupported = newDevice();
        // "Tt2_hap" differs from a supported channel only in case; it is still reported as
        // first_qid.
        backend.registerChannel(unsupported, "Tt2_hap");
        AdConfig.INSTANCE.setAdEnabled(true);
        // Calls onOaidReady directly, skipping the OAID lookup that the first test goes through.
        viewModel.onOaidReady();
        JsonObject event = new Gson().fromJson(waitForLaunchEvent(BackendStub.EVENTS_LOG, unsupported), JsonObject.class);
        assertEquals("投放", event.get("ad_type").getAsString());
        assertEquals("Tt2_hap", event.get("first_qid").getAsString());
        assertFalse(AdConfig.INSTANCE.isAdEnabled());

        // No channel is registered for this device, so the event's ad_type becomes 桌面 instead of
        // 投放.
        String unlinked = newDevice();
        AdConfig.INSTANCE.setAdEnabled(true);
        viewModel.onOaidReady();
        event = new Gson().fromJson(waitForLaunchEvent(BackendStub.EVENTS_LOG, unlinked), JsonObject.class);
        assertEquals("桌面", event.get("ad_type").getAsString());
        assertFalse(AdConfig.INSTANCE.isAdEnabled());
    }

    /**
     * The random ANDROID_ID is what the chain sends as device_id, so events from other devices
     * cannot match.
     */
    private String newDevice() {
        String androidId = "t1-chain-" + UUID.randomUUID();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        return androidId;
    }

    /**
     * Clears the ids and switches ads off first, so both the flag and the returned ids come from
     * this handleConfig call; the splash id is element 0.
     */
    private String[] idsAfter(String channel) {
        clearAdIds();
        AdConfig.INSTANCE.setAdEnabled(false);
        viewModel.handleConfig(channel);
        assertTrue("ads off for " + channel, AdConfig.INSTANCE.isAdEnabled());
        AdConfig c = AdConfig.INSTANCE;
        return new String[] {c.getSplashId(), c.getInterstitialId(), c.getBannerId(), c.getRewardId(),
                c.getFeedId(), c.getNativeId(), c.getDrawId()};
    }

    private static void clearAdIds() {
        AdConfig c = AdConfig.INSTANCE;
        c.setSplashId("");
        c.setInterstitialId("");
        c.setBannerId("");
        c.setRewardId("");
        c.setFeedId("");
        c.setNativeId("");
        c.setDrawId("");
    }

    /** The launch event (event_id hap) this device sent to the endpoint. */
    private String waitForLaunchEvent(String endpoint, String androidId) throws InterruptedException {
        // The deadline is 10 seconds of wall-clock time, for work done on background threads.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            for (String body : backend.events(endpoint)) {
                JsonObject event = new Gson().fromJson(body, JsonObject.class);
                if ("hap".equals(event.get("event_id").getAsString())
                        && androidId.equals(event.get("device_id").getAsString())) {
                    return body;
                }
            }
            // The sleep gives background threads time, and idleFor runs main-looper callbacks due
            // within the next 20 ms so posted steps of the chain advance.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        fail("no launch event at " + endpoint + " for " + androidId);
        // Never reached, since fail throws.
        return null;
    }
}
