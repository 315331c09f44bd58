/*
 * A shared DialogCallback whose call() does nothing, so an OK routed to it through the default
 * onOk() has no further effect.
 */
package adb.shell;

import zx.adb.mitv.MainActivity;

public final class ConnectionFailedCallback implements MainActivity.DialogCallback {
    public static final ConnectionFailedCallback INSTANCE = new ConnectionFailedCallback();

    public ConnectionFailedCallback() {
    }

    @Override
    public void call() {

    }
}
