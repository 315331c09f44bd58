package adb.shell;

import android.content.DialogInterface;

import java.util.Objects;

/**
 * Does nothing beyond requiring an owner; the dialog closes by itself.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final PresetNameDialog owner;

    public CancelClickListener(PresetNameDialog abstractEditTextDialog) {
        this.owner = abstractEditTextDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PresetNameDialog abstractEditTextDialog = this.owner;
        Objects.requireNonNull(abstractEditTextDialog);
    }
}
