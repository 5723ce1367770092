/*
 * Runs MainActivity against the backend from TestBackend and checks the page events it posts and
 * its back-button flow. Each test sets a fresh random ANDROID_ID, so only this run's events match
 * in the backend's logs, and ads are switched off before and after each test so the setting does
 * not carry over. pageEvents and waitForEvent parse the logged JSON bodies and keep only this
 * device's events; waitUntil polls them with real sleeps, advancing the main looper's clock as it
 * goes. The back test traps System.exit with a SecurityManager so the exit code can be read
 * without ending the JVM.
 */
package com.cytavex.app.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.cytavex.app.DemoApplicaion;
import com.cytavex.app.R;
import com.cytavex.app.ui.activity.web.YinsiActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import ad.RewardVideoManager;
import app.config.AdConfig;
import backend.BackendStub;
import testing.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendStub backend;
    private Application app;
    private String androidId;

    @Before
    public void setUp() {
        backend = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
        androidId = "t1-main-" + UUID.randomUUID();
        // The app takes its device id from this setting, and every event it posts carries it as
        // device_id, which the filters below match.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        AdConfig.INSTANCE.setAdEnabled(false);
    }

    @After
    public void tearDown() {
        AdConfig.INSTANCE.setAdEnabled(false);
    }

    /** Job 11: each tab shows its page and sends page_show with its referer; a page element sends page_click. */
    @Test
    public void tabSwitching_sendsPageShowWithReferer_andPageClick() throws Exception {
        MainActivity main = launchMain();
        // The weather tab is the one shown at launch.
        assertTrue(main.getHomeFragment().isVisible());

        main.findViewById(R.id.task).performClick();
        idle();
        assertTrue(main.getXianFragment().isVisible());
        assertFalse(main.getHomeFragment().isVisible());

        main.findViewById(R.id.zhuan).performClick();
        idle();
        assertTrue(main.getZhuanFragment().isVisible());
        main.findViewById(R.id.draw).performClick();
        idle();
        assertTrue(main.getUserFragment().isVisible());
        // A click on the privacy entry in the user tab is what produces the page_click event
        // expected below.
        main.getUserFragment().requireView().findViewById(R.id.yinsiTwo).performClick();
        idle();

        Object home = main.getHomeFragment();
        main.findViewById(R.id.homeTwo).performClick();
        idle();
        // Returning to the first tab reuses the same fragment instance instead of creating a new
        // one.
        assertSame(home, main.getHomeFragment());
        assertTrue(main.getHomeFragment().isVisible());
        assertEquals("首页", DemoApplicaion.Companion.getPageTitle());

        // Entries read event_id|page_url|referer|element_name: the launch show has referer 开屏,
        // later shows 其他页面, and the click has no referer but names its element. containsAll lets
        // other events sit alongside.
        List<String> expected = Arrays.asList(
                "page_show|天气|开屏|", "page_show|险情|其他页面|", "page_show|专注|其他页面|",
                "page_show|我的|其他页面|", "page_click|我的||隐私政策", "page_show|天气|其他页面|");
        for (String endpoint : new String[] {BackendStub.EVENTS_LOG, BackendStub.EVENTS_REPORT}) {
            // Both endpoints must hold the full set, since each event is posted to each.
            waitUntil(() -> pageEvents(endpoint).containsAll(expected), "page events at " + endpoint);
        }

        // A new main screen, as after a relaunch, adds and shows its own weather tab.
        assertTrue(launchMain().getHomeFragment().isVisible());
    }

    /**
     * Job 12: with ads on, the first back shows the reward ad; after it closes, the second back
     * finishes every activity and exits.
     */
    @Test
    public void back_showsRewardAd_thenSecondBackFinishesEveryActivityAndExits() throws Exception {
        // Configures the channel before launch, so the activity starts with the ad setup for that
        // channel.
        DemoApplicaion.Companion.getAllEventViewModel().handleConfig("tt2_hap");
        MainActivity main = launchMain();
        Activity web = Robolectric.buildActivity(YinsiActivity.class,
                new Intent(app, YinsiActivity.class).putExtra("url", "https://api.example/protocol/privacy?id=177"))
                .setup().get();
        // The splash screen preloads the reward ad.
        RewardVideoManager.companion.getInstance().loadAd(main);
        idle();

        main.onBackPressed();
        idle();
        // The first back shows the ad and leaves the activity open.
        assertFalse(main.isFinishing());
        waitForEvent(e -> "ad_sdk_show".equals(text(e, "event_id")) && "页面返回".equals(text(e, "page_name"))
                && "播放完成".equals(text(e, "result")), "the reward ad shown on back");

        // MIN_VALUE marks that no exit has been attempted; the loop below waits until checkExit
        // overwrites it.
        AtomicInteger exitStatus = new AtomicInteger(Integer.MIN_VALUE);
        SecurityManager previous = System.getSecurityManager();
        // Both checkPermission overrides allow everything, so installing this manager blocks
        // nothing but exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus.set(status);
                // Throwing here stops System.exit, so the JVM keeps running after the status is
                // recorded.
                throw new SecurityException("System.exit(" + status + ") trapped by the test");
            }
        });
        try {
            main.onBackPressed();
            long end = System.currentTimeMillis() + 10_000;
            while (exitStatus.get() == Integer.MIN_VALUE && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                try {
                    idle();
                } catch (SecurityException trapped) {
                    // the app's System.exit, stopped by the manager above
                }
            }
        } finally {
            // Restored in finally so a failure does not leave later tests under this manager.
            System.setSecurityManager(previous);
        }
        assertEquals(0, exitStatus.get());
        assertTrue(main.isFinishing());
        // The other open activity is finished too, so the exit path closes every activity, not
        // only the main one.
        assertTrue(web.isFinishing());
    }

    private MainActivity launchMain() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("ad_style", "")).setup().get();
    }

    /** This device's page events at the endpoint as event_id|page_url|referer|element_name. */
    private Set<String> pageEvents(String endpoint) {
        Set<String> events = new HashSet<>();
        for (String body : backend.events(endpoint)) {
            JsonObject e = new Gson().fromJson(body, JsonObject.class);
            // text returns "" for absent fields, so startsWith is safe on events without event_id.
            if (androidId.equals(text(e, "device_id")) && text(e, "event_id").startsWith("page_")) {
                events.add(text(e, "event_id") + "|" + text(e, "page_url") + "|" + text(e, "referer") + "|"
                        + text(e, "element_name"));
            }
        }
        return events;
    }

    private void waitForEvent(Predicate<JsonObject> match, String what) throws InterruptedException {
        // Searches only EVENTS_LOG, where the reward-ad event is checked.
        waitUntil(() -> backend.events(BackendStub.EVENTS_LOG).stream()
                .map(body -> new Gson().fromJson(body, JsonObject.class))
                .anyMatch(e -> androidId.equals(text(e, "device_id")) && match.test(e)), what);
    }

    private static String text(JsonObject event, String name) {
        // A missing field and a JSON null both come back as "", so callers never see null.
        return event.has(name) && !event.get(name).isJsonNull() ? event.get(name).getAsString() : "";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(BooleanSupplier condition, String what) throws InterruptedException {
        // The deadline is checked only after a failed check, so a condition that becomes true on
        // the last poll still passes.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(20);
            // Besides draining, this moves the looper clock 20 ms, so delayed main-thread tasks
            // come due while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
