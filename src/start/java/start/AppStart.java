/*
 * Runs the app from its launcher intent under Robolectric against a local backend. backend.url is
 * set before any activity starts, so every client BaseNetworkApi builds afterwards sends its
 * requests to that server. The flow is splash screen, then the privacy dialog if one is showing
 * (accepted via okTwo), then a wait until the splash starts the next activity, which is launched
 * by hand. After each stage, show prints the visible texts and saves a PNG. At the end it prints
 * how many log and report events the backend received.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric the way a phone's launcher would, with the backend
 * stand-in on loopback. Not a test: `mvn -q test -Pstart [-Dchannel=tt2_hap]` runs it. It prints
 * the texts on screen and saves a PNG of each screen under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Output folder, overridable with -Dstart.out.
     */
    private final File out = new File(System.getProperty("start.out", "target/start"));

    @Test
    public void start() throws Exception {
        BackendStub backend = BackendStub.start(0);
        String channel = System.getProperty("channel", "");
        if (!channel.isEmpty()) backend.registerChannel("com.cytavex.app", channel);
        // Must come before the first activity so no client is built toward the real hosts.
        System.setProperty("backend.url", backend.url());
        System.out.println("backend stand-in: " + backend.url() + (channel.isEmpty() ? "" : ", channel " + channel));

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        run(2_000);
        show("splash", splash);

        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Captured before okTwo is clicked, so the PNG shows the dialog open.
            show("privacy-dialog", dialog.getWindow().getDecorView());
            dialog.findViewById(com.cytavex.app.R.id.okTwo).performClick();
        }
        Intent next = null;
        // Polls in 500 ms steps, up to 120 rounds or 60 s, until the splash starts another
        // activity. Robolectric only records that intent, so start launches it by hand.
        for (int waited = 0; next == null && waited < 60_000; waited += 500) {
            run(500);
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) throw new IllegalStateException("the splash screen never went on");
        Activity main = start(next);
        run(3_000);
        show("main", main);
        System.out.println("events received: " + backend.events(BackendStub.EVENTS_LOG).size() + " and "
                + backend.events(BackendStub.EVENTS_REPORT).size());
        backend.stop();
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        // Loads the target class from the intent's component; asSubclass throws ClassCastException
        // when it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Lets real time pass (the app's Timer) while the main looper runs its messages. */
    private void run(long millis) throws InterruptedException {
        // Runs in 50 ms steps, each sleeping real time and then advancing the looper clock by the
        // same amount, so a 2000 ms call makes 40 rounds.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void show(String name, Activity activity) throws Exception {
        show(name, activity.getWindow().getDecorView());
    }

    private void show(String name, View root) throws Exception {
        System.out.println("== " + name);
        print(root);
        out.mkdirs();
        // A view not yet laid out has width or height 0, which createBitmap rejects, so the
        // minimum of 1 still yields a one-pixel image.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(out, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + png);
    }

    private void print(View view) {
        // An invisible or gone view is skipped with its whole subtree, so only text on screen is
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
