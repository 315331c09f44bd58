/*
 * Negative-button handler for PresetNameDialog; it keeps its owner but runs no code on click.
 */
package adb.shell;

import android.content.DialogInterface;

/**
 * Does nothing; the dialog closes by itself.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final PresetNameDialog owner;

    public CancelClickListener(PresetNameDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
