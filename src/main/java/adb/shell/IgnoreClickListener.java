/*
 * Shared dialog click listener with an empty body, so a button using it causes no action of its
 * own.
 */
package adb.shell;

import android.content.DialogInterface;

public final class IgnoreClickListener implements DialogInterface.OnClickListener {
    public static final IgnoreClickListener INSTANCE = new IgnoreClickListener();

    public IgnoreClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
