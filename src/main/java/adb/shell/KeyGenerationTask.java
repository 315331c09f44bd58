/*
 * Ensures an RSA key pair for ADB authentication exists in the activity's files directory. If none
 * loads, it generates a 2048-bit pair and wraps it with AdbCrypto through KeyPairHelper. It then
 * stores the private key as PKCS#8 bytes in private.key and the public key as X.509 bytes in
 * public.key. Finally it posts KeyPairFailedTask or ShowKeyPairRunnable to the UI thread,
 * depending on the outcome.
 */
package adb.shell;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import com.tananaev.adblib.AdbCrypto;

import mitv.util.Utils;

import zx.adb.mitv.MainActivity;

public final class KeyGenerationTask implements Runnable {
    public final MainActivity activity;

    public KeyGenerationTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        // Stays non-null only if generation, wrapping and both file writes succeed, because the
        // catch resets it to null.
        AdbCrypto keyPair;
        // Keys are generated only when loadKeyPair returns null for the files directory; otherwise no UI
        // task is posted.
        if (Utils.loadKeyPair(activity.getFilesDir()) == null) {
            File filesDir = activity.getFilesDir();
            File publicKeyFile = new File(filesDir, "public.key");
            File privateKeyFile = new File(filesDir, "private.key");
            try {
                KeyPairHelper helper = new KeyPairHelper();
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                KeyPair pair = generator.genKeyPair();
                keyPair = AdbCrypto.loadAdbKeyPair(helper, pair);
                // Both streams close automatically. A write failure after wrapping still reaches
                // the catch, so a partly written pair is reported as a failure.
                try (FileOutputStream privateStream = new FileOutputStream(privateKeyFile);
                     FileOutputStream publicStream = new FileOutputStream(publicKeyFile)) {
                    privateStream.write(pair.getPrivate().getEncoded());
                    publicStream.write(pair.getPublic().getEncoded());
                }
            } catch (Exception ignored) {
                keyPair = null;
            }
            // A null keyPair posts the failure dialog task, and a non-null one posts
            // ShowKeyPairRunnable.
            activity.runOnUiThread(keyPair == null ? new KeyPairFailedTask(activity) : new ShowKeyPairRunnable(activity));
        }
    }
}
