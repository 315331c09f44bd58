/*
 * Handles acceptance of the policy dialog. It sets the activity's policyAccepted flag for the
 * running session and also stores true as a persistent boolean under the key taken from the pol
 * string resource.
 */
package adb.shell;

import android.content.DialogInterface;

import mitv.util.Utils;
import zx.adb.mitv.MainActivity;
import zx.adb.mitv.R;

public final class PolicyAcceptListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public PolicyAcceptListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.policyAccepted = true;
        Utils.putBoolean(activity.getApplicationContext(), activity.getString(R.string.pol), true);
    }
}
