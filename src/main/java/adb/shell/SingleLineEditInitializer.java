package adb.shell;

import android.widget.EditText;

import androidx.preference.EditTextPreference;

/**
 * Keeps the host field to a single line, so Enter cannot insert a newline.
 */
public final class SingleLineEditInitializer implements EditTextPreference.a {
    public static final SingleLineEditInitializer INSTANCE = new SingleLineEditInitializer();

    public SingleLineEditInitializer() {
    }

    @Override
    public void a(EditText editText) {
        editText.setSingleLine();
    }
}
