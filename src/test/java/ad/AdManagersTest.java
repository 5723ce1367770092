/*
 * Checks the ad managers by the events they log to the backend, with the config for channel
 * tt2_hap applied. setUp returns the process to the foreground, applies that config and records in
 * from how many log events already exist, so matching sees only events from the current test.
 * Tests drive the main looper by hand with idle and idleFor, and await idles and sleeps until
 * enough matching events appear. Each test checks both what is on screen and the fields of the
 * logged events.
 */
package ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.*;
import app.config.AdConfig;
import backend.BackendStub;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.cytavex.app.*;
import com.cytavex.app.ui.activity.MainActivity;
import com.google.gson.*;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import testing.TestBackend;

/** Job 13: the ad managers with channel tt2_hap on the stand-in SDK; each step reported to the backend. */
@RunWith(RobolectricTestRunner.class)
public class AdManagersTest {
    /**
     * Result text of request events when a slot has no ad; splash requests log the same error as
     * SPLASH_NO_AD, with different punctuation.
     */
    private static final String NO_AD = "无广告 : errCode: 40001, errMsg: no ad slot";
    private static final String SPLASH_NO_AD = "无广告 errCode:40001 errMsg:no ad slot";
    private BackendStub backend;
    /**
     * Size of the log event list at setUp; matching ignores entries before this index.
     */
    private int from;

    @Before
    public void setUp() {
        backend = TestBackend.get();
        toForeground();
        events().handleConfig("tt2_hap");
        from = backend.events(BackendStub.EVENTS_LOG).size();
    }

    @After
    public void tearDown() {
        events().handleConfig("tt2_hap"); // the channel's ids back
        events().handleConfig("");
        toForeground();
    }

    @Test
    public void mainScreenShowsReportsAndReloadsBannerFeedAndFullScreenAds() {
        MainActivity main = launchMain().get();
        FrameLayout banner = main.findViewById(R.id.adFrameLayout);
        // After launch, the banner container is visible with one ad view; bannerAd is kept to
        // check later that it gets replaced.
        assertEquals(View.VISIBLE, banner.getVisibility());
        View bannerAd = banner.getChildAt(0);
        assertEquals(1, ((FrameLayout) main.findViewById(R.id.adFrameLayout1)).getChildCount());

        // A banner request logs a 发起请求 event with its slot id and then a result event; the show
        // event carries ad_ecpm "0.0".
        await(1, "ad_sdk_request", "ad_type", "横幅", "ad_id", "103696043", "result", "发起请求");
        await(1, "ad_sdk_request", "ad_type", "横幅", "result", "有广告");
        assertEquals("0.0", await(1, "ad_sdk_show", "ad_type", "横幅").get("ad_ecpm").getAsString());
        await(1, "ad_sdk_show", "ad_type", "原生", "ad_id", "103694451");
        await(1, "ad_sdk_show", "ad_type", "插屏", "ad_id", "103785920");
        bannerAd.performClick();
        // The click event carries ad_ecpm "0", unlike the "0.0" of the show event.
        await(1, "ad_sdk_click", "ad_type", "横幅", "element_name", "点击素材", "ad_ecpm", "0");

        // the full-screen video played through and closed: a new one is loaded and shown 10 s later
        FullScreenAdManager fullScreen = FullScreenAdManager.Companion.getInstance();
        Object video = fullScreen.fullScreenVideoAd;
        // Split into 9,900 + 100 ms to pin the reload to the 10 s mark: still the old video at 9.9
        // s, a new one by 10 s.
        idleFor(9_900); // the launch itself takes some milliseconds of the clock
        assertSame(video, fullScreen.fullScreenVideoAd);
        idleFor(100);
        assertNotSame(video, fullScreen.fullScreenVideoAd);
        await(2, "ad_sdk_show", "ad_type", "插屏");
        // the banner is replaced 31 s after it was shown
        idleFor(20_900);
        // The clock stands at 10,000 + 20,900 = 30,900 ms, so the old banner is still in place;
        // the next 100 ms reaches 31 s and swaps it.
        assertSame(bannerAd, banner.getChildAt(0));
        idleFor(100);
        assertEquals(1, banner.getChildCount());
        assertNotSame(bannerAd, banner.getChildAt(0));
        // The replacement shows up as a second banner request.
        await(2, "ad_sdk_request", "ad_type", "横幅", "result", "发起请求");
    }

    @Test
    public void aDestroyedMainScreenReloadsNoBannerOrFullScreenAd() throws Exception {
        ActivityController<MainActivity> controller = launchMain();
        await(1, "ad_sdk_show", "ad_type", "横幅");
        await(1, "ad_sdk_show", "ad_type", "插屏"); // played through and closed: a reload is due in 10 s
        // Once the activity is destroyed, its pending reloads must not run: after 35 s, only the
        // first interstitial and banner requests exist.
        controller.pause().stop().destroy();
        idleFor(35_000);
        // matching counts at once without waiting, so a real sleep gives work on other threads
        // time to log before the check.
        Thread.sleep(300);
        assertEquals(1, matching("ad_sdk_request", "ad_type", "插屏", "result", "发起请求").size());
        assertEquals(1, matching("ad_sdk_request", "ad_type", "横幅", "result", "发起请求").size());
    }

    @Test
    public void emptySlotIdsReportNoAdAndOnlyTheFullScreenVideoRetries() throws Exception {
        // Empty ids for banner, native and interstitial make each request log NO_AD and leave both
        // containers empty.
        AdConfig.INSTANCE.setBannerId("");
        AdConfig.INSTANCE.setNativeId("");
        AdConfig.INSTANCE.setInterstitialId("");
        MainActivity main = launchMain().get();
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.adFrameLayout)).getChildCount());
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.adFrameLayout1)).getChildCount());
        for (String type : new String[] {"横幅", "原生", "插屏"}) await(1, "ad_sdk_request", "ad_type", type, "result", NO_AD);

        idleFor(35_000); // retries at 10, 20, 30 s; no banner reload after a failure
        // One first request plus three retries gives four interstitial requests, while the banner
        // stays at one.
        await(4, "ad_sdk_request", "ad_type", "插屏", "result", "发起请求");
        Thread.sleep(300);
        assertEquals(1, matching("ad_sdk_request", "ad_type", "横幅", "result", "发起请求").size());
    }

    @Test
    public void rewardVideoLoadsOnDemandPlaysThroughAndReloads() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        RewardVideoManager reward = RewardVideoManager.companion.getInstance();
        // Clears any ad left from an earlier test, so the first showAd finds nothing ready.
        reward.destroy();
        List<String> closed = new ArrayList<>();
        reward.showAd(activity, () -> closed.add("close"), "页面返回"); // nothing ready: loads, caller waits
        assertTrue(closed.isEmpty());
        idle();
        assertTrue(reward.isAdReady(activity));
        await(1, "ad_sdk_request", "ad_type", "视频", "ad_id", "103725170", "result", "有广告");

        // With an ad ready, showAd plays it through and calls the close callback exactly once.
        reward.showAd(activity, () -> closed.add("close"), "页面返回");
        assertEquals(1, closed.size());
        await(1, "ad_sdk_show", "ad_type", "视频", "result", "播放完成", "page_name", "页面返回");
        await(2, "ad_sdk_request", "ad_type", "视频", "result", "发起请求"); // used up: the next is asked
        idle();

        // With an empty reward id, the next load logs a NO_AD request.
        AdConfig.INSTANCE.setRewardId("");
        reward.loadAd(activity);
        idle();
        await(1, "ad_sdk_request", "ad_type", "视频", "result", NO_AD);
    }

    @Test
    public void splashFallsBackToTheSecondSlotAndEndsWhenBothFail() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        idle();
        List<String> finished = new ArrayList<>();
        // finished collects what the manager ends with: "0" after the second slot's ad was shown
        // and skipped, "" when no ad was shown.
        SplashAdManager2 splash = SplashAdManager2.factory.create(finished::add);
        // slot 1 with an empty code id (no ad), slot 2 with the channel's
        AdConfig.INSTANCE.setSplashId("");
        AdSlot first = splash.createAdSlot(activity, 1);
        events().handleConfig("tt2_hap");
        AdSlot second = splash.createFallbackAdSlot(activity, 1);
        // The manager is reset to position 1 and its listeners attached before both slots are
        // loaded directly, each with a 3000 ms timeout.
        splash.resetState();
        splash.adPosition = 1;
        splash.setupListeners(activity, 1, container);
        AdManagerHolder.instance.getAdManager().createAdNative(activity).loadSplashAd(first, splash.firstLoadListener, 3000);
        AdManagerHolder.instance.getAdManager().createAdNative(activity).loadSplashAd(second, splash.secondLoadListener, 3000);
        idle();

        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        // Slot 1's failure is logged at 开屏1, while the ad shown is logged at 开屏2.
        await(1, "ad_sdk_request", "ad_position", "开屏1", "result", SPLASH_NO_AD);
        await(1, "ad_sdk_show", "ad_position", "开屏2", "ad_id", "103788238", "ad_style", "0");
        container.getChildAt(0).performClick();
        await(1, "ad_sdk_click", "ad_position", "开屏2", "element_name", "点击跳转");
        // A click logs an event but does not end the splash; only the skip below does.
        assertTrue(finished.isEmpty());
        skip(container);
        assertEquals(List.of("0"), finished);
        assertEquals(View.GONE, container.getVisibility());
        await(1, "ad_sdk_close", "ad_position", "开屏2", "element_name", "点击跳过");

        AdConfig.INSTANCE.setSplashId(""); // both slots without an ad: ends with nothing shown
        List<String> ended = new ArrayList<>();
        FrameLayout other = new FrameLayout(activity);
        SplashAdManager2.factory.create(ended::add).requestSplashAd(activity, 1, other);
        // After 600 ms both slots have failed: ended holds one "", the container is gone, and this
        // is the second 开屏1 failure, since the first part logged one.
        idleFor(600);
        assertEquals(List.of(""), ended);
        assertEquals(View.GONE, other.getVisibility());
        await(1, "ad_sdk_request", "ad_position", "开屏2", "result", SPLASH_NO_AD);
        await(2, "ad_sdk_request", "ad_position", "开屏1", "result", SPLASH_NO_AD);
    }

    @Test
    public void splashFallbackTakesTheSecondAdOnlyOnceItHasRendered() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout container = new FrameLayout(activity);
        List<String> finished = new ArrayList<>();
        SplashAdManager2 splash = SplashAdManager2.factory.create(finished::add);
        // Code 40001 with "no ad slot" matches the error text inside NO_AD and SPLASH_NO_AD.
        CSJAdError noAd = new CSJAdError(40001, "no ad slot");
        CSJSplashAd[] loaded = new CSJSplashAd[1];
        // A real load of the fallback slot provides an ad object to feed to the listeners by hand.
        AdManagerHolder.instance.getAdManager().createAdNative(activity).loadSplashAd(
                splash.createFallbackAdSlot(activity, 1), new TTAdNative.CSJSplashAdListener() {
                    @Override public void onSplashLoadFail(CSJAdError error) { }
                    @Override public void onSplashLoadSuccess(CSJSplashAd ad) { loaded[0] = ad; }
                    @Override public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) { }
                    @Override public void onSplashRenderSuccess(CSJSplashAd ad) { }
                }, 3000);
        idle();
        CSJSplashAd second = loaded[0];

        splash.setupListeners(activity, 1, container); // slot 1 has no ad; slot 2 loads, then renders
        splash.firstLoadListener.onSplashLoadFail(noAd);
        splash.secondLoadListener.onSplashLoadSuccess(second);
        // Loading alone adds nothing; the container gets that ad's splash view only once the
        // render succeeds.
        assertEquals(0, container.getChildCount());
        splash.secondLoadListener.onSplashRenderSuccess(second);
        assertSame(second.getSplashView(), container.getChildAt(0));

        splash.resetState(); // slot 2 loads but fails to render, then slot 1 has no ad: nothing to show
        FrameLayout other = new FrameLayout(activity);
        splash.setupListeners(activity, 1, other);
        splash.secondLoadListener.onSplashLoadSuccess(second);
        splash.secondLoadListener.onSplashRenderFail(second, noAd);
        splash.firstLoadListener.onSplashLoadFail(noAd);
        assertEquals(0, other.getChildCount());
        assertEquals(View.GONE, other.getVisibility());
        assertEquals(List.of(""), finished);
    }

    @Test
    public void splashShowsAgainWhenTheMainScreenReturnsFromTheBackground() {
        ActivityController<MainActivity> controller = launchMain();
        FrameLayout splash = controller.get().findViewById(R.id.adFrameLayout2);
        assertEquals(View.GONE, splash.getVisibility());
        // Stopping the activity and, 1 s later, marking the process stopped put the app in the
        // background, so the next resume counts as a return.
        controller.pause().stop();
        idleFor(1_000);
        process().handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        controller.restart().resume();
        idle();

        // slot 3 shows, slot 4 (asked 500 ms later) follows when 3 is skipped, then the container goes
        assertEquals(View.VISIBLE, splash.getVisibility());
        View third = splash.getChildAt(0);
        await(1, "ad_sdk_show", "ad_position", "开屏3");
        // 600 ms covers the 500 ms delay before slot 4 is asked, so it is ready when slot 3 is
        // skipped.
        idleFor(600);
        skip(splash);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertNotSame(third, splash.getChildAt(0));
        await(1, "ad_sdk_close", "ad_position", "开屏3", "element_name", "点击跳过");
        await(1, "ad_sdk_show", "ad_position", "开屏4");
        skip(splash);
        assertEquals(View.GONE, splash.getVisibility());
        await(1, "ad_sdk_close", "ad_position", "开屏4");

        toForeground(); // a resume in the foreground shows none
        controller.pause().resume();
        idle();
        assertEquals(0, splash.getChildCount());
    }

    private static AllEventViewModel events() {
        return DemoApplicaion.Companion.getAllEventViewModel();
    }

    private static ActivityController<MainActivity> launchMain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("ad_style", "0");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs the work posted during setup before the test looks at any view.
        idle();
        return controller;
    }

    private static LifecycleRegistry process() {
        // The cast lets tests push process lifecycle events by hand.
        return (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
    }

    private static void toForeground() {
        process().handleLifecycleEvent(Lifecycle.Event.ON_START);
        // Idles 2 s after ON_START and sets the tracker flag directly, so each test starts in the
        // foreground whatever earlier tests left.
        idleFor(2_000);
        AppLifecycleTracker.getInstance().setInBackground(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void skip(View root) {
        ArrayList<View> found = new ArrayList<>();
        // Finds views whose text contains 跳过 and clicks the first; with none found, get(0) throws
        // IndexOutOfBoundsException.
        root.findViewsWithText(found, "跳过", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    private List<JsonObject> matching(String eventId, String... fields) {
        List<String> all = backend.events(BackendStub.EVENTS_LOG);
        // Each log entry is parsed as JSON, and only entries from index from on are checked.
        return all.subList(from, all.size()).stream().map(b -> new Gson().fromJson(b, JsonObject.class))
                .filter(e -> {
                    if (!eventId.equals(e.get("event_id").getAsString())) return false;
                    for (int i = 0; i < fields.length; i += 2) {
                        // fields come in key/value pairs, e.g. "ad_type","横幅" needs that key
                        // present with that string value; an odd count throws
                        // ArrayIndexOutOfBoundsException at the last key.
                        if (!e.has(fields[i]) || !fields[i + 1].equals(e.get(fields[i]).getAsString())) return false;
                    }
                    return true;
                }).collect(Collectors.toList());
    }

    /**
     * Polls up to 500 rounds, each an idle plus a 20 ms sleep, about 10 s in all. Once at least n
     * events match it returns the latest, e.g. the second of two for n 2; otherwise it fails
     * naming the event and fields.
     */
    private JsonObject await(int n, String eventId, String... fields) {
        for (int waited = 0; waited < 10_000; waited += 20) {
            List<JsonObject> found = matching(eventId, fields);
            if (found.size() >= n) return found.get(found.size() - 1);
            idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        throw new AssertionError(n + " x " + eventId + " " + String.join(",", fields) + " never arrived");
    }
}
