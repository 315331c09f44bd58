package adb.shell;

import zx.adb.mitv.MainActivity;

/**
 * Dialog callback that does nothing when the dialog closes.
 */
public final class IdleCallbackM implements MainActivity.DialogCallback {

    public static final IdleCallbackM INSTANCE = new IdleCallbackM();

    public IdleCallbackM() {
    }

    @Override
    public void call() {

    }
}
