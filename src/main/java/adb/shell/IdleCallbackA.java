/*
 * Shared DialogCallback whose call does nothing, for dialogs that need no follow-up action.
 */
package adb.shell;

import zx.adb.mitv.MainActivity;

public final class IdleCallbackA implements MainActivity.DialogCallback {
    public static final IdleCallbackA INSTANCE = new IdleCallbackA();

    public IdleCallbackA() {
    }

    @Override
    public void call() {
    }
}
