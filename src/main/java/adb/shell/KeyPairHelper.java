package adb.shell;

import android.util.Base64;

import com.tananaev.adblib.AdbBase64;

/**
 * Base64 encoder that the ADB client uses for the public key it sends to the TV.
 */
public class KeyPairHelper implements AdbBase64 {
    @Override
    public String encodeToString(byte[] data) {
        // NO_WRAP keeps the encoded key on one line, with no inserted newlines.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
