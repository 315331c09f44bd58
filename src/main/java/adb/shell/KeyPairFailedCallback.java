/*
 * A shared DialogCallback with an empty call(), so confirming a dialog that holds it runs no
 * further action.
 */
package adb.shell;

import zx.adb.mitv.MainActivity;

public final class KeyPairFailedCallback implements MainActivity.DialogCallback {

    public static final KeyPairFailedCallback INSTANCE = new KeyPairFailedCallback();

    public KeyPairFailedCallback() {
    }

    @Override
    public void call() {

    }
}
