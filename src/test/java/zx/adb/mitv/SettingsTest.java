/*
 * Covers the settings flow. The options menu starts SettingsActivity for a result, host and port
 * are typed into its preference dialogs and stored in the default SharedPreferences, and the up
 * arrow finishes the screen. Returning to MainActivity then reconnects to whatever App.pointAt
 * set. edit and openSettings drive the UI as a user would and check details along the way. The
 * last test makes sure a recreated settings screen does not gain a second fragment.
 */
package zx.adb.mitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zx.adb.mitv.App.click;
import static zx.adb.mitv.App.connected;
import static zx.adb.mitv.App.dialog;
import static zx.adb.mitv.App.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import tv.TvStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** Opens a preference's edit dialog, checks its field, types the value and presses OK. */
    private static EditText edit(SettingsActivity.SettingsFragment fragment, String key, String value) {
        fragment.findPreference(key).performClick();
        // The click opens the dialog through a fragment transaction posted to the main looper, so
        // the looper must idle before the dialog fragment exists.
        shadowOf(Looper.getMainLooper()).idle();
        // This is the tag androidx PreferenceFragmentCompat gives its dialog fragment; the lookup
        // finds nothing under any other tag.
        Dialog dialog = ((DialogFragment) fragment.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")).getDialog();
        EditText field = dialog.findViewById(android.R.id.edit);
        // The host and port fields must each take a single line.
        assertEquals(1, field.getMaxLines());
        field.setText(value);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return field;
    }

    /** The menu's entry, as the action bar calls it; returns the intent it started for a result. */
    private static Intent openSettings(MainActivity main) {
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertEquals(main.getString(R.string.settings), menu.getItem(0).getTitle().toString());
        main.onOptionsItemSelected(menu.getItem(0));
        // receiveResult later matches this intent to its request code, so the screen must be
        // started for a result and not with startActivity.
        ShadowActivity.IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MainActivity.requestCode, started.requestCode);
        return started.intent;
    }

    @Test
    public void theMenuOpensTheSettingsWhereHostAndPortAreTypedAndUpReturns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, openSettings(main)).setup().get();
        ActionBar bar = settings.getSupportActionBar();
        // DISPLAY_HOME_AS_UP must be set for the up arrow to show.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        SettingsActivity.SettingsFragment fragment =
                (SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        assertNotNull(fragment.findPreference(settings.getString(R.string.key_hardware_buttons)));
        assertEquals(settings.getString(R.string.host), fragment.hostPreference.getTitle().toString());

        edit(fragment, settings.getString(R.string.host_name), "tv.local");
        EditText port = edit(fragment, settings.getString(R.string.port_number), "5556");
        // The port field accepts plain numbers only: its type is exactly TYPE_CLASS_NUMBER, with
        // no signed or decimal flag.
        assertEquals(InputType.TYPE_CLASS_NUMBER, port.getInputType());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings);
        assertEquals("tv.local", preferences.getString(settings.getString(R.string.host_name), null));
        assertEquals("5556", preferences.getString(settings.getString(R.string.port_number), null));

        // android.R.id.home is the up arrow's item; handling it returns true and finishes the
        // screen.
        assertTrue(settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void returningFromTheSettingsConnectsWithTheNewValues() throws Exception {
        int closedPort = App.closedPort();
        try (TvStandIn first = new TvStandIn(0); TvStandIn second = new TvStandIn(0)) {
            // Starting against a closed port puts main in the connection_failed state before any
            // setting changes.
            App.writeKeyPair();
            App.pointAt(closedPort);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> dialog(R.string.connection_failed) != null);

            App.pointAt(first.port());
            // A canceled result with no data still makes main connect again, this time to the
            // first TvStandIn.
            shadowOf(main).receiveResult(openSettings(main), Activity.RESULT_CANCELED, null);
            waitFor(() -> connected(main));
            assertEquals(1, first.keysOffered());

            App.pointAt(second.port());
            shadowOf(main).receiveResult(openSettings(main), Activity.RESULT_CANCELED, null);
            // Returning while connected to the first TvStandIn ends in the disconnected dialog;
            // its OK connects to the second, which counts its own single key.
            waitFor(() -> dialog(R.string.disconnected) != null);
            click(dialog(R.string.disconnected), DialogInterface.BUTTON_NEUTRAL);
            waitFor(() -> connected(main));
            assertEquals(1, second.keysOffered());
            App.stop(first);
            App.stop(second);
        }
    }

    @Test
    public void aRecreatedSettingsScreenHoldsOneFragment() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // recreate rebuilds the activity from saved state, and the fragment manager restores the
        // old SettingsFragment; adding another in onCreate regardless would make the count 2.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SettingsActivity.SettingsFragment).count());
    }
}
