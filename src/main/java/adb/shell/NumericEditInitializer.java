/*
 * Shared binder that prepares the edit box of a preference dialog each time it is bound. It limits
 * the box to one line with a numeric keyboard, and the settings screen uses it for the port
 * preference.
 */
package adb.shell;

import android.text.InputType;
import android.widget.EditText;

import androidx.preference.EditTextPreference;

public final class NumericEditInitializer implements EditTextPreference.OnBindEditTextListener {
    public static final NumericEditInitializer INSTANCE = new NumericEditInitializer();

    public NumericEditInitializer() {
    }

    @Override
    public void onBindEditText(EditText editText) {
        editText.setSingleLine();
        // Digits only, with no sign or decimal point.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
