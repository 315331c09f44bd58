/*
 * Sets the activity's status text to the update string, then calls onStatusUpdated so the activity
 * can react after the text has changed.
 */
package adb.shell;

import zx.adb.mitv.MainActivity;
import zx.adb.mitv.R;

public final class UpdateTextTask implements Runnable {

    public final MainActivity activity;

    public UpdateTextTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.statusText.setText(activity.getString(R.string.update));
        activity.onStatusUpdated();
    }
}
