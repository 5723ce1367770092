package com.cytavex.app.ui.activity.splash;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cytavex.app.DemoApplicaion;
import com.cytavex.app.R;
import com.cytavex.app.ui.activity.MainActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.config.AdConfig;
import app.screen.KvStore;
import backend.BackendStub;
import testing.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private BackendStub backend;
    private Application app;
    private String androidId;
    private final List<SplashActivity> launched = new ArrayList<>();

    @Before
    public void setUp() {
        backend = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
        androidId = "t1-splash-" + UUID.randomUUID();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        AdConfig.INSTANCE.setAdEnabled(false);
    }

    @After
    public void tearDown() {
        // The splash Timer is a real thread that only onDestroy cancels, and most splashes here live on.
        for (SplashActivity splash : launched) splash.getTimer().cancel();
        AdConfig.INSTANCE.setAdEnabled(false);
    }

    /** Job 1: the launcher starts the splash, the count stops at the privacy dialog, its links and 同意. */
    @Test
    public void firstLaunch_privacyDialogLinksOpenWebPage_agreeGoesOnAndIsRemembered() throws Exception {
        assertTrue(app instanceof DemoApplicaion);
        KvStore.INSTANCE.put("isfast", false);
        SplashActivity splash = launch();
        Dialog dialog = waitForPrivacyDialog();
        assertEquals(1, splash.getProgress());
        assertEquals("1%", ((TextView) splash.findViewById(R.id.tv_progress)).getText().toString());

        TextView text = dialog.findViewById(R.id.textw);
        Spanned message = (Spanned) text.getText();
        ClickableSpan[] links = message.getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        Map<String, String> urlByLink = new HashMap<>();
        for (ClickableSpan link : links) {
            link.onClick(text);
            Intent web = shadowOf(app).getNextStartedActivity();
            assertEquals(YinsiActivity.class.getName(), web.getComponent().getClassName());
            urlByLink.put(message.subSequence(message.getSpanStart(link), message.getSpanEnd(link)).toString(),
                    web.getStringExtra("url"));
        }
        assertTrue(urlByLink.get("《隐私政策》").contains("/protocol/privacy"));
        assertTrue(urlByLink.get("《用户协议》").contains("/protocol/licensing"));

        dialog.findViewById(R.id.okTwo).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(KvStore.INSTANCE.getBoolean("isfast"));
        waitUntil(() -> splash.getProgress() >= 3, "the count to go on after 同意");

        // The next launch passes progress 1 without asking again.
        SplashActivity again = launch();
        waitUntil(() -> again.getProgress() >= 3, "the second launch to count past 1");
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /** Rule (job 1): cancel closes the splash, opens nothing and remembers nothing. */
    @Test
    public void privacyDialogCancel_closesSplash() throws Exception {
        KvStore.INSTANCE.put("isfast", false);
        SplashActivity splash = launch();
        Dialog dialog = waitForPrivacyDialog();

        dialog.findViewById(R.id.cancelTwo).performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertFalse(KvStore.INSTANCE.getBoolean("isfast"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Job 2 (with job 3's splash part): the launch chain switches ads on, then the IP result sets up
     * the ad SDK and the two-slot splash ad, and when the splash ads finish MainActivity opens on the
     * weather tab with ad_style carried over.
     */
    @Test
    public void splashAdsFinish_opensMainOnWeatherTabWithAdStyle() throws Exception {
        KvStore.INSTANCE.put("isfast", true);
        backend.registerChannel(androidId, "tt2_hap");
        resetAdSdk();
        SplashActivity splash = launch();
        FrameLayout ads = splash.findViewById(R.id.fl_content);

        // Progress 2 starts the chain (OAID, IP lookup, device link); from there only the ads may end
        // the splash, not the count reaching 15.
        waitUntil(() -> splash.getProgress() >= 3, "the count to pass 2");
        splash.getTimer().cancel();
        waitUntil(() -> findText(ads, "跳过") != null && ads.getVisibility() == View.VISIBLE, "the splash ad");
        assertTrue(AdConfig.INSTANCE.isAdEnabled());
        assertNotNull("the ad SDK was not initialised", adSdkField("config").get(null));
        assertTrue("the ad SDK was not started", TTAdSdk.isSdkReady());
        assertEquals(R.mipmap.splash_bg, shownSplashImage(splash));
        idleFor(1_000); // the second slot loads 500 ms after the first

        Intent next = null;
        for (int skips = 0; next == null && skips < 3; skips++) {
            View skip = findText(ads, "跳过");
            assertNotNull("no skip control on screen", skip);
            skip.performClick();
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash ads never finished", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash ad's interaction type (0 from the stand-in ad) is the ad style.
        assertEquals("0", next.getStringExtra("ad_style"));
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getHomeFragment().isVisible());
        waitUntil(() -> backend.events(BackendStub.EVENTS_LOG).stream().map(SplashActivityTest::json)
                .anyMatch(e -> androidId.equals(text(e, "device_id")) && "page_show".equals(text(e, "event_id"))
                        && "天气".equals(text(e, "page_url")) && "0".equals(text(e, "result"))),
                "the weather page event with the ad style");
    }

    /**
     * Rule (jobs 2 and 3): with no channel linked, ads stay off and no ad SDK is set up; the count
     * opens MainActivity at 15 with ads on, and only at 100 with ads off.
     */
    @Test
    public void countOpensMainAt15WithAdsOnAndAt100WithAdsOff() throws Exception {
        KvStore.INSTANCE.put("isfast", true);
        resetAdSdk();
        SplashActivity adsOff = launch();
        // No channel is linked to this device: once the chain has switched ads off, the IP result
        // sets up no ad SDK and the splash shows its ads-off image.
        waitUntil(() -> DemoApplicaion.Companion.getAllEventViewModel().getIpBean().getValue() != null,
                "the IP result");
        assertNull(adSdkField("config").get(null));
        assertFalse(TTAdSdk.isSdkReady());
        assertEquals(R.mipmap.splash_bg2, shownSplashImage(adsOff));
        adsOff.setSplashProgress(15);
        waitUntil(() -> adsOff.getProgress() == 16, "the tick at 15");
        assertNull(shadowOf(app).getNextStartedActivity());
        adsOff.setSplashProgress(100);
        Intent next = waitForStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("ad_style"));
        assertTrue(adsOff.isFinishing());

        AdConfig.INSTANCE.setAdEnabled(true);
        SplashActivity adsOn = launch();
        adsOn.setSplashProgress(15);
        next = waitForStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(adsOn.isFinishing());
    }

    /** Rule (job 2): a splash that is destroyed while it counts starts nothing. */
    @Test
    public void destroyedSplash_startsNothing() throws Exception {
        KvStore.INSTANCE.put("isfast", true);
        ActivityController<SplashActivity> controller = launchController();
        controller.get().setSplashProgress(99);
        controller.pause().stop().destroy();
        idleFor(1_000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private SplashActivity launch() {
        return launchController().get();
    }

    private ActivityController<SplashActivity> launchController() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        launched.add(controller.get());
        return controller;
    }

    /** The ad SDK stand-in keeps its state in statics for the whole run: back to never initialised. */
    private static void resetAdSdk() throws ReflectiveOperationException {
        adSdkField("config").set(null, null);
        adSdkField("ready").setBoolean(null, false);
    }

    private static Field adSdkField(String name) throws NoSuchFieldException {
        Field field = TTAdSdk.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static int shownSplashImage(SplashActivity splash) {
        return shadowOf(((ImageView) splash.findViewById(R.id.iv_splash)).getDrawable()).getCreatedFromResId();
    }

    private Dialog waitForPrivacyDialog() throws InterruptedException {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(),
                "the privacy dialog");
        return ShadowDialog.getLatestDialog();
    }

    private Intent waitForStartedActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, "a started activity");
        return next[0];
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static JsonObject json(String body) {
        return new Gson().fromJson(body, JsonObject.class);
    }

    private static String text(JsonObject event, String name) {
        return event.has(name) && !event.get(name).isJsonNull() ? event.get(name).getAsString() : null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets real time (the splash Timer, network threads) and main-looper time pass together. */
    private static void idleFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void waitUntil(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            idleFor(20);
        }
    }
}
