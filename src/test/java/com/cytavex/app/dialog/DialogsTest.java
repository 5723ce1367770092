/*
 * Checks that LoadingDialog keeps its last non-empty message, sizes its window to 0.38 of the
 * display width, centred, and turns its LoadingDrawable only while shown. It then checks that
 * BaseDialog and BaseDialogFragment size their windows by ratio and leave any ratio above one at
 * WRAP_CONTENT. The drawable is read through throwaway Canvas subclasses: angle keeps the last
 * rotate call, and originAfterDraw replays save, restore and translate to see where the origin
 * ends. Sheet and SheetFragment are the smallest subclasses the abstract bases accept, inflating
 * the loading layout.
 */
package com.cytavex.app.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.FragmentActivity;
import com.cytavex.app.R;
import com.cytavex.app.databinding.DialogLoadingBinding;
import com.cytavex.app.view.LoadingDrawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.util.ArrayDeque;
import java.util.Deque;

/** Job 17: LoadingDialog and its LoadingDrawable; window sizing of BaseDialog and BaseDialogFragment. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void loadingDialogSpinsItsDrawableOnlyWhileShown() throws Exception {
        // setupActivity takes the activity to resumed, so the dialog has a window to attach to
        // when shown.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage("正在定位");
        // The empty message must not replace the earlier one: the text view read after show still
        // holds the first message.
        dialog.setMessage(""); // kept
        dialog.show();
        // Draining the main looper applies the work posted by show before the window attributes
        // are read.
        idle();
        assertEquals("正在定位", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        // The width is the display width times 0.38, truncated: a 320 px display gives (int) 121.6
        // = 121.
        assertEquals((int) (display(activity).x * 0.38f), attrs.width);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, attrs.height);
        assertEquals(Gravity.CENTER, attrs.gravity);

        LoadingDrawable drawable = dialog.getDrawable();
        assertSame(drawable, ((ImageView) dialog.findViewById(R.id.iv_loading)).getDrawable());
        assertTrue(drawable.isRunning());
        // About 300 ms of real time in 20 ms steps, so the drawable gets several chances to
        // advance.
        runFor(300);
        float turned = angle(drawable);
        // The angle has moved, stays within one turn and is a multiple of 4, so each step the test
        // sees is a whole 4-degree increment.
        assertTrue(turned > 0 && turned <= 360 && turned % 4 == 0);

        dialog.dismiss();
        assertFalse(drawable.isRunning());
        // The angle at dismissal is the baseline: after 200 ms more of stepping it must be
        // unchanged.
        float stopped = angle(drawable);
        runFor(200);
        assertEquals(stopped, angle(drawable), 0f);
        dialog.show(); // spins again
        assertTrue(drawable.isRunning());
        runFor(300);
        // A changed angle after the second show proves the animation restarted rather than staying
        // at the stopped value.
        assertNotEquals(stopped, angle(drawable), 0f);
        dialog.dismiss();

        // With 100 px bounds the radius is 40, so the sun spans -40..40 around the origin and the
        // cloud runs from (-40, 0) to (60, 60).
        drawable.setBounds(0, 0, 100, 100); // radius: 2/5 of the width
        assertEquals(new Rect(-40, -40, 40, 40), drawable.getSun().getBounds());
        assertEquals(new Rect(-40, 0, 60, 60), drawable.getCloud().getBounds());
        drawable.setProgress(0.25f);
        // Progress is a fraction of a full turn: 0.25 × 360 = 90 degrees.
        assertEquals(90f, angle(drawable), 0f);
        // Every translate the drawable makes must sit inside a save/restore pair, or the host
        // would draw shifted afterwards.
        assertArrayEquals(new float[] {0f, 0f}, originAfterDraw(drawable), 0f); // the host's canvas comes back unshifted
    }

    @Test
    public void baseDialogsSizeTheirWindowByRatioIgnoringRatiosAboveOne() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Point size = display(activity);
        // A width ratio of 1.5 is above one, so the width stays WRAP_CONTENT while the height
        // becomes half the display height.
        Sheet sheet = new Sheet(activity, Gravity.BOTTOM, 1.5f, 0.5f);
        sheet.show();
        idle();
        WindowManager.LayoutParams attrs = sheet.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, attrs.width);
        assertEquals((int) (size.y * 0.5f), attrs.height);
        assertEquals(Gravity.BOTTOM, attrs.gravity);
        sheet.dismiss();

        // The mirror case: width 0.8 of the display, and a height ratio of 2 that is ignored.
        SheetFragment fragment = new SheetFragment(Gravity.TOP, 0.8f, 2f);
        fragment.show(activity.getSupportFragmentManager(), "sheet");
        // Commits the show transaction now, so requireDialog finds a dialog instead of throwing.
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        attrs = fragment.requireDialog().getWindow().getAttributes();
        assertEquals((int) (size.x * 0.8f), attrs.width);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, attrs.height);
        assertEquals(Gravity.TOP, attrs.gravity);
        assertSame(fragment.binding.getRoot(), fragment.getView());
    }

    /** The smallest concrete BaseDialog and BaseDialogFragment, on the app's loading layout. */
    public static class Sheet extends BaseDialog<DialogLoadingBinding> {
        Sheet(Context context, int gravity, float widthRatio, float heightRatio) {
            super(context, gravity, widthRatio, heightRatio);
        }

        @Override public DialogLoadingBinding createBinding() { return DialogLoadingBinding.inflate(getLayoutInflater()); }
        @Override public void initView() { }
        @Override public void initData() { }
    }

    public static class SheetFragment extends BaseDialogFragment<DialogLoadingBinding> {
        /**
         * The public no-argument constructor lets the fragment manager re-create the fragment; it
         * passes no gravity or ratios.
         */
        public SheetFragment() { }

        SheetFragment(int gravity, float widthRatio, float heightRatio) {
            super(gravity, widthRatio, heightRatio);
        }

        @Override public DialogLoadingBinding createBinding() { return DialogLoadingBinding.inflate(getLayoutInflater()); }
        @Override public void initView() { }
        @Override public void initData() { }
    }

    private static Point display(FragmentActivity activity) {
        Point size = new Point();
        // The display size here is the base that the dialogs' ratios are applied to.
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /** Where the canvas origin stands once the drawable has drawn, as its saves and restores leave it. */
    private static float[] originAfterDraw(LoadingDrawable drawable) {
        // Each save pushes a copy of the origin and each restore pops it, so a translate inside a
        // matched pair is undone and only unmatched translates remain.
        Deque<float[]> saved = new ArrayDeque<>();
        float[] origin = {0f, 0f};
        drawable.draw(new Canvas() {
            @Override public int save() {
                saved.push(origin.clone());
                // Returns the stack depth, in the manner of Canvas.save's count.
                return saved.size();
            }

            @Override public void restore() {
                float[] back = saved.pop();
                origin[0] = back[0];
                origin[1] = back[1];
            }

            @Override public void translate(float dx, float dy) {
                origin[0] += dx;
                origin[1] += dy;
            }
        });
        return origin;
    }

    /** The angle the sun is drawn at. */
    private static float angle(LoadingDrawable drawable) {
        // Only rotate is recorded; if the drawable rotates more than once, the last angle wins,
        // and 0 means it did not rotate.
        float[] rotated = {0f};
        drawable.draw(new Canvas() {
            @Override public void rotate(float degrees) {
                rotated[0] = degrees;
            }
        });
        return rotated[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawable waits on a background dispatcher, then steps on the main thread. */
    private static void runFor(long millis) throws InterruptedException {
        // Runs ceil(millis / 20) rounds: 300 ms gives 15 rounds of a 20 ms sleep followed by a
        // drain of the main looper.
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            idle();
        }
    }
}
