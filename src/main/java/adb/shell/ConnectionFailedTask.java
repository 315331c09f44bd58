/*
 * Runnable for a failed connection. It shows an error dialog with the connection-failed title, the
 * IP-check message, false and ConnectionFailedCallback, then calls the activity's
 * onConnectionFailed.
 */
package adb.shell;

import zx.adb.mitv.MainActivity;
import zx.adb.mitv.R;

public final class ConnectionFailedTask implements Runnable {

    public final MainActivity activity;

    public ConnectionFailedTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ErrorDialog.show(activity, activity.getString(R.string.connection_failed), activity.getString(R.string.chek_ip), false, ConnectionFailedCallback.INSTANCE);
        activity.onConnectionFailed();
    }
}
