/*
 * Dialog click listener that finishes the held MainActivity on any button click, checking neither
 * the dialog nor the button index.
 */
package adb.shell;

import android.content.DialogInterface;

import zx.adb.mitv.MainActivity;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public FinishOnClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
