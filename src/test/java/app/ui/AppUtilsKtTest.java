/*
 * Tests AppUtilsKt's top-level helpers under Robolectric. The first group maps a weather type to
 * an icon resource, an animation asset and a low-visibility flag. The second covers text, MD5,
 * signed JSON bodies, JSON round trips and scale-down. The rest cover toasts, activity starts and
 * enlarging a view's touch area. Tests that need resources, a fragment or a window build their own
 * FragmentActivity, and results are read back through Robolectric shadows of toasts, the activity
 * and the main looper.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.*;
import com.cytavex.app.R;
import com.cytavex.app.ui.activity.web.LocalYinsiActivity;
import java.util.*;
import kotlin.Pair;
import okhttp3.RequestBody;
import okio.Buffer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** Job 16: the app-wide helpers of AppUtilsKt. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsKtTest {

    @Test
    public void weatherIconAnimationAndLowVisibilityByTypeWithTheLastMatchWinning() throws Exception {
        // Each row holds the weather text, the icon's resource entry name, the asset file and the
        // low-visibility flag as text. 雨夹雪 contains both the rain and snow characters yet expects
        // snow for both icon and animation. 冷雨 gets the cold icon but the rain animation. "" falls
        // to the 晴 row's values.
        String[][] cases = { // type, icon, animation, low visibility
                {"晴", "icon_qing", "qingtian.json", "false"}, {"多云", "icon_duoyun", "duoyun.json", "false"},
                {"小雨", "icon_yu", "yutian.json", "false"}, {"雨夹雪", "icon_xiaoxue", "xuetian.json", "false"},
                {"大风", "icon_feng", "qingtian.json", "false"}, {"大雾", "icon_wu", "elie.json", "true"},
                {"霾", "icon_wumai", "elie.json", "true"}, {"沙尘暴", "icon_shachen", "elie.json", "true"},
                {"冷雨", "icon_leng", "yutian.json", "false"}, {"热", "icon_re", "qingtian.json", "false"},
                {"", "icon_qing", "qingtian.json", "false"}};
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        for (String[] c : cases) {
            // The weather text is the message, so a failure names its row; the resource id is
            // turned back into its entry name so names are compared rather than generated ints.
            assertEquals(c[0], c[1], activity.getResources().getResourceEntryName(AppUtilsKt.weatherIconRes(c[0])));
            assertEquals(c[0], c[2], AppUtilsKt.weatherAnimationFile(c[0]));
            // open throws if the asset is missing, so every expected animation must exist in the
            // app's assets.
            activity.getAssets().open(c[2]).close(); // the app ships it
            assertEquals(c[0], Boolean.parseBoolean(c[3]), AppUtilsKt.isLowVisibility(c[0]));
        }
    }

    @Test
    public void textMd5SignedBodiesJsonAndScaleDown() throws Exception {
        // Here both the given text and the surrounding spaces are removed: " 低温 12℃ " becomes
        // "12℃".
        assertEquals("12℃", AppUtilsKt.removeChars(" 低温 12℃ ", "低温"));
        // Empty input gives an empty string, not the digest of empty input.
        assertEquals("", AppUtilsKt.md5("", ""));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", AppUtilsKt.md5("a", "a")); // leading 0 kept
        assertEquals("265f273cf1a7e9e3d0921d6b7f8462c4", AppUtilsKt.md5("天气", "天气")); // UTF-8

        JSONObject json = new JSONObject().put("city", "北京").put("days", 7);
        RequestBody signed = AppUtilsKt.toSignedRequestBody(json);
        // The content type is JSON, yet the body text checked next is a 32-character hex digest
        // rather than the JSON itself.
        assertEquals("json", signed.contentType().subtype());
        assertEquals("bca8b2ce7ffddf82bc2ac9e8963a0ff2", text(signed));
        // The pairs appear as city then days, with the salt pair appended last; an empty object
        // yields only the salt pair.
        assertEquals("city=北京&days=7&salt=your_salt_here", AppUtilsKt.buildSignedQuery(json));
        assertEquals("salt=your_salt_here", AppUtilsKt.buildSignedQuery(new JSONObject()));

        Map<String, Object> back = AppUtilsKt.fromJson(text(AppUtilsKt.toJsonRequestBody(AppUtilsKt.toJsonString(Map.of("n", 3)))));
        // The integer 3 comes back as the Double 3.0, so integer types do not survive the round
        // trip.
        assertEquals(3.0, back.get("n"));

        // divides by 100000, exactly
        assertEquals(1.5, AppUtilsKt.scaleDown(150000), 0);
        assertEquals(0.12345, AppUtilsKt.scaleDown(12345), 0);
        // A fractional input works too: 0.1 / 100000 is 0.000001.
        assertEquals(0.000001, AppUtilsKt.scaleDown(0.1), 0);
    }

    @Test
    public void toastsCustomToastAndStartActivity() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so it has its activity before the fragment
        // toasts below.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        AppUtilsKt.showContextToast(activity, "已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        AppUtilsKt.showFragmentToast(fragment, "定位失败");
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        AppUtilsKt.showAppToast("网络错误");
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        AppUtilsKt.showCustomToast(fragment, "专注完成");
        Toast custom = ShadowToast.getLatestToast();
        // The custom toast inflates a view with a toast_text TextView, is centred and uses the
        // long duration.
        assertEquals("专注完成", ((TextView) custom.getView().findViewById(R.id.toast_text)).getText().toString());
        assertEquals(Gravity.CENTER, custom.getGravity());
        assertEquals(Toast.LENGTH_LONG, custom.getDuration());

        AppUtilsKt.startActivity(activity, LocalYinsiActivity.class);
        // getNextStartedActivity removes the intent it returns, so the next call sees the second
        // start.
        Intent plain = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalYinsiActivity.class.getName(), plain.getComponent().getClassName());
        // The Pair becomes an int extra named "index"; -1 would show it missing.
        AppUtilsKt.startActivity(activity, LocalYinsiActivity.class, new Pair<>("index", 3));
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("index", -1));
    }

    @Test
    public void expandTouchAreaRoutesNearbyTouchesToTheView() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout parent = new FrameLayout(activity);
        View child = new View(activity);
        // The child is 100x100 at (200, 300); widened by 20 horizontally and 10 vertically, it
        // covers left 180, top 290, right 320 and bottom 410.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 100);
        lp.leftMargin = 200;
        lp.topMargin = 300;
        parent.addView(child, lp);
        activity.setContentView(parent);
        // Idling runs the layout pass, so the child has its bounds before the touch area is
        // computed from them.
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> touched = new ArrayList<>();
        child.setOnTouchListener((v, e) -> touched.add(e.getActionMasked()));

        AppUtilsKt.expandTouchArea(child, 20, 10);
        // Idling again lets any work expandTouchArea posted to the main looper run before the
        // touches.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(touch(parent, MotionEvent.ACTION_DOWN, 175, 350)); // outside [180,290,320,410]
        assertTrue(touched.isEmpty());
        // (185, 295) lies inside the enlarged area but outside the child, yet the child's listener
        // gets the event and the parent reports it consumed.
        assertTrue(touch(parent, MotionEvent.ACTION_DOWN, 185, 295)); // inside it, outside the view
        touch(parent, MotionEvent.ACTION_UP, 500, 600); // the gesture stays with the view
        assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), touched);
    }

    /**
     * Sends one event at (x, y) with zero times to the parent; returns whether any view consumed
     * it.
     */
    private static boolean touch(View parent, int action, float x, float y) {
        return parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Writes the body into an okio Buffer and reads it all back as UTF-8 text.
     */
    private static String text(RequestBody body) throws Exception {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }
}
