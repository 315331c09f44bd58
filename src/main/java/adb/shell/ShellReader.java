/*
 * Reads shell output from a session's stream on its own thread and appends each chunk, decoded as
 * UTF-8, to the activity's shellOutput. When the stream reports closed or a read fails, it clears
 * the activity's session and posts onDisconnected to the UI thread. In each case it then closes
 * the session, which also wakes the writer loop in AdbConnectTask.
 */
package adb.shell;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import com.tananaev.adblib.AdbStream;

import mitv.util.Utils;
import zx.adb.mitv.MainActivity;

public final class ShellReader implements Runnable {
    public final AdbSession owner;

    @Override
    public final void run() {
        AdbSession adbSession = this.owner;

        // read shell output until the stream is closed
        try {
            while (true) {
                AdbStream stream = adbSession.stream;
                if (stream.isClosed()) {
                    break;
                }
                // Blocks until the shell sends data.
                byte[] data = stream.read();
                ActivityHost activity = adbSession.activity;
                String text;
                try {
                    text = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    text = null;
                }
                ((MainActivity) activity).shellOutput.append(text);
            }
            MainActivity mainActivity = (MainActivity) adbSession.activity;
            mainActivity.session = null;
            mainActivity.runOnUiThread(() -> mainActivity.onDisconnected());
            return;
        } catch (IOException e) {
            MainActivity mainActivity = (MainActivity) adbSession.activity;
            mainActivity.session = null;
            mainActivity.runOnUiThread(() -> mainActivity.onDisconnected());
        } catch (InterruptedException e) {
        } finally {
            // Interruption skips the disconnect notice, but the session is still closed here.
            Utils.closeQuietly(adbSession);
        }
    }

    public ShellReader(final AdbSession adbSession) {
        this.owner = adbSession;
    }
}
