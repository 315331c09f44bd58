package adb.shell;

import zx.adb.mitv.MainActivity;

/**
 * Dialog callback that does nothing when the dialog closes.
 */
public final class IdleCallbackW implements MainActivity.DialogCallback {
    public static final IdleCallbackW INSTANCE = new IdleCallbackW();

    public IdleCallbackW() {
    }

    @Override
    public void call() {

    }
}
