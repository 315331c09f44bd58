/*
 * OK callback that, when pressed, reads the activity from its holder and calls onDialogConfirmed
 * on it.
 */
package adb.shell;

import zx.adb.mitv.MainActivity;

public final class ConnectedListener implements MainActivity.OkListener {
    public final MainActivity.ActivityCallback holder;

    public ConnectedListener(MainActivity.ActivityCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void onOk() {
        MainActivity activity = this.holder.activity;
        activity.onDialogConfirmed();
    }
}
