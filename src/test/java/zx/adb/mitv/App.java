package zx.adb.mitv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import com.tananaev.adblib.AdbCrypto;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import adb.shell.KeyPairHelper;
import tv.TvStandIn;

/** Starts MainActivity as a user would, pointed at the TV stand-in through its settings. */
final class App {
    private App() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the stand-in's host and port in the settings. */
    static void pointAt(int port) {
        // commit() is synchronous, so the values are stored before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString(context().getString(R.string.host_name), "localhost")
                .putString(context().getString(R.string.port_number), String.valueOf(port)).commit();
    }

    /** A port on this machine that nothing listens on. */
    static int closedPort() throws Exception {
        // Port 0 asks the system for a free port; once the socket closes, nothing listens on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static void writeKeyPair() throws Exception {
        File dir = context().getFilesDir();
        // Saved under the file names Utils.loadKeyPair reads, so MainActivity connects at once
        // instead of generating keys.
        AdbCrypto.generateAdbKeyPair(new KeyPairHelper()).saveAdbKeyPair(new File(dir, "private.key"), new File(dir, "public.key"));
    }

    /** A key pair, the stand-in's address, then MainActivity once it shows it is connected. */
    static MainActivity startConnected(TvStandIn tv) throws Exception {
        pointAt(tv.port());
        writeKeyPair();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> connected(activity));
        return activity;
    }

    static boolean connected(MainActivity activity) {
        // Connected means the status shows the update text and busy has cleared.
        return activity.getString(R.string.update).equals(activity.statusText.getText().toString()) && !activity.busy.get();
    }

    /** Closes the stand-in and lets the app's threads report the drop within this test. */
    static void stop(TvStandIn tv) throws Exception {
        tv.close();
        // Gives the reader threads time to notice the closed socket before the looper runs what
        // they posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idle first, so work posted from worker threads runs before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Fails the test once 10 seconds have passed; otherwise it polls every 20 ms.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The showing AlertDialogs titled with this string. */
    static long showing(int title) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> isShowing(d, title)).count();
    }

    static AlertDialog dialog(int title) {
        return (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> isShowing(d, title)).findFirst().orElse(null);
    }

    private static boolean isShowing(Dialog dialog, int title) {
        return dialog.isShowing() && dialog instanceof AlertDialog
                && context().getString(title).equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down and lifted at this fraction of the view's width. */
    static void touch(View view, float fraction) {
        long now = SystemClock.uptimeMillis();
        // Vertical centre; e.g. fraction 0.25 of a 200-pixel width gives x = 50.
        float x = view.getWidth() * fraction, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up at the same spot 50 ms after down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
