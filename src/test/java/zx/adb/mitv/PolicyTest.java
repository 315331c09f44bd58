/*
 * Checks the policy dialog MainActivity shows on start. Accepting it sets policyAccepted and
 * stores true under the pol key in the default SharedPreferences, so a second activity shows no
 * dialog. Declining finishes the activity.
 */
package zx.adb.mitv;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PolicyTest {
    /** The policy dialog on screen, or null; the key pair's dialog may show beside it. */
    private static AlertDialog policyDialog(MainActivity activity) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing match, so one dismissed earlier in the test is skipped;
            // matching on the message text tells the policy dialog apart when several AlertDialogs
            // are up.
            if (dialog.isShowing() && activity.getString(R.string.policy).equals(
                    String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void acceptingThePolicyIsStoredSoTheNextStartShowsNone() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        policyDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click queued, so it finishes before the flag
        // and the preference are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.policyAccepted);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(R.string.pol), false));

        // Robolectric keeps the default preferences for the whole test, so this second activity
        // reads the stored acceptance.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(second.policyAccepted);
        assertNull(policyDialog(second));
    }

    @Test
    public void decliningThePolicyClosesTheApp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        policyDialog(controller.get()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertFalse(controller.get().policyAccepted);
    }
}
