/*
 * Shows a dialog about the new key pair that leaves the activity open and calls
 * onKeyPairAcknowledged when OK is pressed.
 */
package adb.shell;

import zx.adb.mitv.MainActivity;
import zx.adb.mitv.R;

public final class ShowKeyPairRunnable implements Runnable {
    public final MainActivity activity;

    public ShowKeyPairRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ErrorDialog.show(activity, activity.getString(R.string.new_key_pair),
                activity.getString(R.string.need_only_first), false,
                () -> activity.onKeyPairAcknowledged());
    }
}
