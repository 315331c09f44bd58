/*
 * Shared binder that limits a preference dialog's edit box to one line without changing its input
 * type. The settings screen attaches it to the host-name preference.
 */
package adb.shell;

import android.widget.EditText;

import androidx.preference.EditTextPreference;

public final class SingleLineEditInitializer implements EditTextPreference.OnBindEditTextListener {
    public static final SingleLineEditInitializer INSTANCE = new SingleLineEditInitializer();

    public SingleLineEditInitializer() {
    }

    @Override
    public void onBindEditText(EditText editText) {
        editText.setSingleLine();
    }
}
