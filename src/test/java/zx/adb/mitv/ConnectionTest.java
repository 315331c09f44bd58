/*
 * Runs MainActivity under Robolectric against a TvStandIn on a free loopback port. It covers
 * creating a key pair on first start, the progress dialog, settings sent from the controls,
 * touches made before a session exists, a refused port and a dropped link. Each test gets its own
 * TvStandIn from startTv, and stopTv hands it to App.stop afterwards. Background work is awaited
 * with App.waitFor conditions.
 */
package zx.adb.mitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zx.adb.mitv.App.click;
import static zx.adb.mitv.App.connected;
import static zx.adb.mitv.App.dialog;
import static zx.adb.mitv.App.showing;
import static zx.adb.mitv.App.touch;
import static zx.adb.mitv.App.waitFor;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tv.TvStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    private TvStandIn tv;

    @Before
    public void startTv() throws Exception {
        // Port 0 binds any free port, so tests read the real one back through tv.port() rather
        // than sharing a fixed number.
        tv = new TvStandIn(0);
    }

    @After
    public void stopTv() throws Exception {
        App.stop(tv);
    }

    private static ProgressDialog progressDialog() {
        // Takes the first ProgressDialog Robolectric recorded as shown, even one dismissed since;
        // get() throws NoSuchElementException if none was ever shown.
        return (ProgressDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
    }

    @Test
    public void firstStartWritesAKeyPairAndItsDialogConnects() {
        App.pointAt(tv.port());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> dialog(R.string.new_key_pair) != null);
        // Both key files must already be non-empty while the new-key-pair dialog is up, and no
        // session may exist before that dialog is answered.
        assertTrue(new File(activity.getFilesDir(), "private.key").length() > 0);
        assertTrue(new File(activity.getFilesDir(), "public.key").length() > 0);
        assertNull(activity.session);

        click(dialog(R.string.new_key_pair), DialogInterface.BUTTON_NEUTRAL);
        waitFor(() -> connected(activity));
        // TvStandIn counts one key each time it answers an RSA public-key AUTH with CNXN, so
        // exactly one offer is expected.
        assertEquals(1, tv.keysOffered());
    }

    @Test
    public void connectingShowsProgressThenTheUpdatedStatus() throws Exception {
        MainActivity activity = App.startConnected(tv);
        ProgressDialog progress = progressDialog();
        // For a TvStandIn on port 41234 the message must read "localhost:41234"; once connected,
        // the dialog is hidden and pendingTask is cleared.
        assertEquals("localhost:" + tv.port(), String.valueOf(shadowOf(progress).getMessage()));
        assertFalse(progress.isShowing());
        assertNull(activity.pendingTask);
        assertEquals(1, tv.keysOffered());
    }

    @Test
    public void controlsChangedByTheUserReachTheTv() throws Exception {
        MainActivity activity = App.startConnected(tv);
        touch(activity.backlightBar, 0.5f);
        touch(activity.eq500Bar, 0.2f);
        activity.spdifButton.performClick();
        activity.hdrButton.performClick();
        // One setting name is expected per changed control; waiting on the map's size lets the
        // TV's connection thread store all four before any value is read.
        waitFor(() -> tv.settings().size() == 4);

        assertTrue(activity.backlightBar.getProgress() > 0);
        assertEquals(String.valueOf(activity.backlightBar.getProgress()), tv.settings().get("picture_backlight"));
        assertTrue(activity.eq500Bar.getProgress() < 10);
        // The TV value is the bar's progress minus 10, so a bar below 10 sends a negative number,
        // for example progress 2 as "-8".
        assertEquals(String.valueOf(activity.eq500Bar.getProgress() - 10), tv.settings().get("sound_equalizer_detail_500hz"));
        // Checked switches send fixed codes, "4" for spdif and "1" for HDR, and HDR's background
        // changes to hdr_on.
        assertEquals("4", tv.settings().get("sound_spdif_type"));
        assertEquals("1", tv.settings().get("picture_list_hdr"));
        assertEquals(R.drawable.hdr_on, shadowOf(activity.hdrButton.getBackground()).getCreatedFromResId());
        assertTrue(activity.savePresetButton.isEnabled());
    }

    @Test
    public void touchesBeforeAConnectionAreConsumed() {
        App.pointAt(tv.port());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        touch(activity.backlightBar, 0.5f);
        touch(activity.eq120Bar, 0.9f);
        // Touches made before any session leave both bars at 0; the last wait lets startup reach
        // the key-pair dialog before stopTv runs.
        assertEquals(0, activity.backlightBar.getProgress());
        assertEquals(0, activity.eq120Bar.getProgress());
        waitFor(() -> dialog(R.string.new_key_pair) != null);
    }

    @Test
    public void aClosedPortShowsConnectionFailedAndResets() throws Exception {
        int closedPort = App.closedPort();
        App.writeKeyPair();
        App.pointAt(closedPort);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> dialog(R.string.connection_failed) != null);
        assertFalse(progressDialog().isShowing());
        assertFalse(activity.busy.get());
        assertNull(activity.session);
    }

    @Test
    public void aDroppedConnectionShowsOneDialogWhoseOkConnectsAgain() throws Exception {
        MainActivity activity = App.startConnected(tv);
        tv.dropConnections();
        waitFor(() -> activity.session == null && dialog(R.string.disconnected) != null);
        // The sleep and a main-looper idle give a second disconnect report time to show, so a
        // count of 1 rules out stacked dialogs.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, showing(R.string.disconnected));
        assertEquals(activity.getString(R.string.disconnected), activity.statusText.getText().toString());

        click(dialog(R.string.disconnected), DialogInterface.BUTTON_NEUTRAL);
        waitFor(() -> connected(activity));
        // Reconnecting offers the key again, so the same TvStandIn now counts 2.
        assertEquals(2, tv.keysOffered());
    }
}
