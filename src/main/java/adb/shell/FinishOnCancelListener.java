/*
 * Dialog cancel listener that finishes the held MainActivity whenever its dialog is cancelled,
 * ignoring which dialog fired.
 */
package adb.shell;

import android.content.DialogInterface;

import zx.adb.mitv.MainActivity;

public final class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    public final MainActivity activity;

    public FinishOnCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
