/*
 * Drives the hazards, focus and mine tabs of a set-up MainActivity. Each test switches tab by
 * clicking a bottom view and idling the main looper, then reads the fragment through
 * MainActivity's getter. Time is simulated: pass advances the paused main looper's clock, so the
 * 30-minute focus countdown runs without real waiting. setUp marks location permission as already
 * asked so no location prompt gets in the way. tearDown restores the ad switch and reward id,
 * because AdConfig.INSTANCE outlives the test.
 */
package com.cytavex.app.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavex.app.R;
import com.cytavex.app.ui.activity.MainActivity;
import com.cytavex.app.ui.activity.kefu.KefuActivity;
import com.cytavex.app.ui.activity.web.YinsiActivity;
import com.cytavex.app.ui.activity.xian.XianActivity;
import com.cytavex.app.ui.fragment.user.UserFragment;
import com.cytavex.app.ui.fragment.zhuan.ZhuanFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.time.Duration;

import ad.RewardVideoManager;
import app.config.AdConfig;
import app.screen.KvStore;
import testing.Taps;
import testing.TestBackend;

/** Jobs 7, 8 and 9: the hazards, focus and mine tabs of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestBackend.get();
        AdConfig.INSTANCE.setAdEnabled(false);
        KvStore.INSTANCE.put("hasAskedLocationPermission", true);
        KvStore.INSTANCE.put("userRefusedLocationPermission", false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs one second of queued main-looper work from startup before any tab is touched.
        pass(1_000);
    }

    @After
    public void tearDown() {
        AdConfig.INSTANCE.setAdEnabled(false);
        AdConfig.INSTANCE.setRewardId("");
    }

    @Test
    public void hazardsTabCardOpensHazardScreen() {
        main.mViewBind.task.performClick();
        idle();
        RecyclerView cards = main.getXianFragment().mViewBind.recyclerView;
        // The hazards tab lists six cards; the test opens the first (index 0) and the last (index
        // 5).
        assertEquals(6, cards.getAdapter().getItemCount());
        // Measuring and laying out with a tall height creates a view holder for every card.
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 6000);

        XianActivity first = open(cards, 0, "暴雨");
        assertTrue(first.mViewBind.jie.getText().toString().startsWith("暴雨是指每小时降雨量达16毫米以上"));
        assertTrue(first.mViewBind.zhuyi.getText().toString().startsWith("1. 减少外出"));
        assertEquals(R.mipmap.xian_d_baoyu, shadowOf(first.mViewBind.icon.getDrawable()).getCreatedFromResId());
        first.mViewBind.close.performClick();
        assertTrue(first.isFinishing());

        XianActivity last = open(cards, 5, "冰雹");
        assertEquals(R.mipmap.xian_d_bingbao, shadowOf(last.mViewBind.icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Checks the card's name, clicks it, and builds the hazard screen from the intent that main
     * started. Robolectric's getNextStartedActivity removes that intent from the queue, so each
     * open sees only its own card's intent.
     */
    private XianActivity open(RecyclerView cards, int position, String name) {
        View card = cards.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(name, ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        card.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        XianActivity hazard = Robolectric.buildActivity(XianActivity.class, next).setup().get();
        assertEquals(name, hazard.mViewBind.name.getText().toString());
        return hazard;
    }

    @Test
    public void focusTabCountsDownPausesResetsAndFinishes() throws Exception {
        ZhuanFragment focus = focusTab();
        // The countdown starts at 30:00, which is 1800 seconds.
        assertEquals("30:00", time(focus));
        taps.click(focus.mViewBind.start);
        assertEquals(View.GONE, focus.mViewBind.start.getVisibility());
        assertEquals(View.VISIBLE, focus.mViewBind.eeee.getVisibility());
        pass(60_000);
        // After 60 s of looper time, 1800 - 60 = 1740 = 29 * 60 seconds should be left.
        assertLeft(29 * 60, focus);

        taps.click(focus.mViewBind.zan);
        assertEquals("继续", focus.mViewBind.zan.getText().toString());
        // The paused value must not change during the following minute.
        int paused = left(focus);
        pass(60_000);
        assertEquals(paused, left(focus));
        taps.click(focus.mViewBind.zan);
        assertEquals("暂停", focus.mViewBind.zan.getText().toString());
        pass(30_000);
        // After resuming, 30 s more lowers the value by 30, for example 1740 to 1710.
        assertLeft(paused - 30, focus);

        taps.click(focus.mViewBind.chongzhi);
        assertEquals("30:00", time(focus));
        assertEquals(0, focus.mViewBind.progressBar.getProgress());
        assertEquals(View.VISIBLE, focus.mViewBind.start.getVisibility());
        // Five more seconds with the value still at 30:00 show that reset also stopped the
        // ticking.
        pass(5_000);
        assertEquals("30:00", time(focus));

        taps.click(focus.mViewBind.start);
        // One second beyond the full 30 minutes lets the final tick reach 00:00.
        pass(30 * 60_000 + 1_000);
        assertEquals("00:00", time(focus));
        assertEquals("任务结束，休息5分钟吧!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, focus.mViewBind.start.getVisibility());
        // When the countdown finishes, the progress bar is full.
        assertEquals(focus.mViewBind.progressBar.getMax(), focus.mViewBind.progressBar.getProgress());
        taps.click(focus.mViewBind.start); // a new full countdown
        pass(60_000);
        assertLeft(29 * 60, focus);
    }

    @Test
    public void focusCountdownStartsAgainOnARebuiltView() throws Exception {
        ZhuanFragment focus = focusTab();
        taps.click(focus.mViewBind.start);
        pass(60_000);
        // Detaching and reattaching rebuilds the fragment's view. The fragment object and its
        // countdown state stay the same.
        main.getSupportFragmentManager().beginTransaction().detach(focus).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(focus).commitNow();
        taps.click(focus.mViewBind.start);
        pass(60_000);
        // 28 * 60 left means the second minute counted on from 29:00 kept across the rebuild, not
        // from a fresh 30:00.
        assertLeft(28 * 60, focus);
    }

    @Test
    public void withAdsOnStartAndResetWaitForTheRewardAd() throws Exception {
        AdConfig.INSTANCE.setAdEnabled(true);
        AdConfig.INSTANCE.setRewardId("reward-slot");
        // With no loaded reward ad, the first start click only loads an ad.
        RewardVideoManager.companion.getInstance().rewardVideoAd = null;
        ZhuanFragment focus = focusTab();

        taps.click(focus.mViewBind.start); // no ad yet: it is loaded, the countdown does not start
        assertEquals(View.VISIBLE, focus.mViewBind.start.getVisibility());
        pass(5_000);
        assertEquals("30:00", time(focus));

        taps.click(focus.mViewBind.start); // the loaded ad plays through and closes: the countdown starts
        pass(10_000);
        // 1800 - 10 = 1790 = 29 * 60 + 50, so the whole 10 s counted after the ad closed.
        assertLeft(29 * 60 + 50, focus);

        // The reset goes through an ad and is still applied right away.
        taps.click(focus.mViewBind.chongzhi); // the next ad was loaded on close: reset goes through it
        assertEquals("30:00", time(focus));
        assertEquals(View.VISIBLE, focus.mViewBind.start.getVisibility());
    }

    @Test
    public void mineTabShowsVersionAndOpensPagesAndFeedback() {
        main.mViewBind.draw.performClick();
        idle();
        UserFragment mine = main.getUserFragment();
        // The mine tab shows version name 1.0.
        assertEquals("1.0", mine.mViewBind.version.getText().toString());

        mine.mViewBind.yinsiTwo.performClick();
        assertStarted(YinsiActivity.class, "https://app.example/protocol/privacy?id=177");
        mine.mViewBind.yonghuTwo.performClick();
        assertStarted(YinsiActivity.class, "https://app.example/protocol/licensing?id=177");
        mine.mViewBind.kefu.performClick();
        // The feedback screen gets no url extra, so the expected value is null.
        assertStarted(KefuActivity.class, null);
    }

    /**
     * getStringExtra returns null when the extra is absent, so a null url asserts that no url was
     * passed.
     */
    private void assertStarted(Class<?> screen, String url) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("url"));
    }

    private ZhuanFragment focusTab() {
        main.mViewBind.zhuan.performClick();
        idle();
        return main.getZhuanFragment();
    }

    private static String time(ZhuanFragment focus) {
        return focus.mViewBind.timeText.getText().toString();
    }

    private final Taps taps = new Taps();

    /** The seconds left on the countdown. */
    private static int left(ZhuanFragment focus) {
        // Parses "MM:SS"; for example "29:00" gives 29 * 60 + 0 = 1740.
        String[] mmss = time(focus).split(":");
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    /** After each tick the countdown shows the seconds left, rounded down. */
    private static void assertLeft(int seconds, ZhuanFragment focus) {
        int left = left(focus);
        // Also accepts one second less, for a tick that lands just as the passed time ends. The
        // shown time is the failure message.
        assertTrue(time(focus), left == seconds || left == seconds - 1);
    }

    private static void pass(long millis) {
        // Advances the main looper's clock and runs every task that falls due, without real
        // sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
