/*
 * Shared DialogCallback whose call is empty, so the dialog that uses it triggers nothing
 * afterwards.
 */
package adb.shell;

import zx.adb.mitv.MainActivity;

public final class IdleCallbackN implements MainActivity.DialogCallback {

    public static final IdleCallbackN INSTANCE = new IdleCallbackN();

    public IdleCallbackN() {
    }

    @Override
    public void call() {

    }
}
