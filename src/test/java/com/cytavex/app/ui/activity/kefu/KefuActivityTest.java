/*
 * Drives the feedback screen through Robolectric. setUp starts the shared test backend, switches
 * ads off and builds a fully set-up KefuActivity, and each test then taps its views through Taps
 * and reads the latest toast. The first test walks the three type tabs, submits twice, checks that
 * the toast names the selected type and closes the screen. The second checks that whitespace-only
 * content or phone is refused, each with its own toast.
 */
package com.cytavex.app.ui.activity.kefu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckedTextView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import app.config.AdConfig;
import testing.Taps;
import testing.TestBackend;

/** Job 10: the feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class KefuActivityTest {
    private KefuActivity kefu;

    @Before
    public void setUp() {
        TestBackend.get();
        // AdConfig.INSTANCE is a singleton that outlives each test, so ads are switched off before
        // the activity is built.
        AdConfig.INSTANCE.setAdEnabled(false);
        kefu = Robolectric.buildActivity(KefuActivity.class).setup().get();
    }

    @Test
    public void typeTabsSubmitAndClose() throws Exception {
        // A freshly built screen has the first tab checked.
        assertChecked(kefu.mViewBind.itemName1Two);
        taps.click(kefu.mViewBind.gameTwo);
        assertChecked(kefu.mViewBind.itemName2Two);
        taps.click(kefu.mViewBind.meTwo);
        assertChecked(kefu.mViewBind.itemName4Two);

        kefu.mViewBind.frgrr.setText("定位不准");
        kefu.mViewBind.phone.setText("13800000000");
        taps.click(kefu.mViewBind.queren);
        // The success toast begins with the label of the checked tab.
        assertEquals("我要吐槽  反馈成功", ShadowToast.getTextOfLatestToast());

        taps.click(kefu.mViewBind.homeTwo);
        assertChecked(kefu.mViewBind.itemName1Two);
        // Content and phone still hold the earlier text, so this submit also succeeds, now with
        // the first tab's label.
        taps.click(kefu.mViewBind.queren);
        assertEquals("产品建议  反馈成功", ShadowToast.getTextOfLatestToast());

        taps.click(kefu.mViewBind.close);
        assertTrue(kefu.isFinishing());
    }

    @Test
    public void blankContentOrPhoneIsRefused() throws Exception {
        kefu.mViewBind.phone.setText("13800000000");
        kefu.mViewBind.frgrr.setText("   ");
        taps.click(kefu.mViewBind.queren);
        assertEquals("请输入您的反馈内容", ShadowToast.getTextOfLatestToast());

        kefu.mViewBind.frgrr.setText("闪退");
        kefu.mViewBind.phone.setText(" ");
        taps.click(kefu.mViewBind.queren);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A count of two shows that each refused submit showed exactly one toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /**
     * Checks all three tabs: the given one must be checked and the other two unchecked, so two
     * tabs checked at once also fails.
     */
    private void assertChecked(CheckedTextView selected) {
        for (CheckedTextView tab : new CheckedTextView[]{
                kefu.mViewBind.itemName1Two, kefu.mViewBind.itemName2Two, kefu.mViewBind.itemName4Two}) {
            assertEquals(tab == selected, tab.isChecked());
        }
    }

    /**
     * JUnit builds a new test instance per test, so this initialiser has run before setUp and the
     * tests use it.
     */
    private final Taps taps = new Taps();
}
