/*
 * Shows an error dialog saying the RSA key pair could not be generated, with KeyPairFailedCallback
 * attached. The key-generation task posts it when any step fails.
 */
package adb.shell;

import zx.adb.mitv.MainActivity;
import zx.adb.mitv.R;

public final class KeyPairFailedTask implements Runnable {

    public final MainActivity activity;

    public KeyPairFailedTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ErrorDialog.show(activity, activity.getString(R.string.key_pair_failed), activity.getString(R.string.unable_gen_rsa_key), false, KeyPairFailedCallback.INSTANCE);
    }
}
