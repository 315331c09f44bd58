/*
 * Opens an ADB shell to a session's host and port on a background thread, then acts as that
 * session's writer loop. It loads the key pair from the activity's files directory and connects a
 * socket with a five-second timeout. It then performs the ADB handshake and opens a "shell:"
 * stream, reporting failures to MainActivity.onConnectionError. On success it runs the activity's
 * pending progress task, refreshes the UI, starts a ShellReader thread, and writes each command
 * queued in AdbSession.outgoing to the stream. This loop and the reader both close the shared
 * session when they end.
 */
package adb.shell;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import com.tananaev.adblib.AdbConnection;
import com.tananaev.adblib.AdbCrypto;
import com.tananaev.adblib.AdbStream;

import mitv.util.Utils;
import zx.adb.mitv.MainActivity;

public final class AdbConnectTask implements Runnable {
    /**
     * Shared with the ShellReader this task starts; its connection and stream are filled in here.
     */
    public final AdbSession session;

    @Override
    public final void run() {
        AdbSession adbSession = this.session;

        // The session's activity must be a MainActivity; the cast fails for any other
        // ActivityHost.
        final MainActivity mainActivity = (MainActivity) adbSession.activity;

        final Socket socket = new Socket();
        final AdbCrypto keyPair = Utils.loadKeyPair(mainActivity.getFilesDir());

        // With no key pair the method returns without opening the socket or calling any error
        // callback.
        if (keyPair != null) {
            try {
                // The timeout is in milliseconds, so a host that does not answer within five
                // seconds is reported as an IOException.
                socket.connect(new InetSocketAddress(adbSession.host, adbSession.port), 5000);
            } catch (IOException e) {
                mainActivity.onConnectionError(adbSession, e);
                return;
            }

            // Stays false unless both the handshake and the shell open succeed, including when an
            // unexpected Throwable is swallowed below.
            boolean connected = false;
            try {
                try {
                    adbSession.connection = AdbConnection.create(socket, keyPair);
                    // connect() runs the ADB handshake; its IOException and InterruptedException
                    // both go to the activity's error handler.
                    adbSession.connection.connect();
                    adbSession.stream = adbSession.connection.open("shell:");
                    connected = true;
                } catch (IOException ex1) {
                    mainActivity.onConnectionError(adbSession, ex1);
                } catch (InterruptedException ex2) {
                    mainActivity.onConnectionError(adbSession, ex2);
                }
            } catch (Throwable ignored) {
                // any other failure is dropped; the cleanup below still runs
            }

            // Releases whatever opened before the failure; the socket is closed directly only when
            // closing the connection returns false.
            if (!connected) {
                Utils.closeQuietly(adbSession.stream);
                if (!Utils.closeQuietly(adbSession.connection)) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                    }
                }
                return;
            }

            // A dialog task queued while connecting runs on its own activity's UI thread, then the
            // slot is cleared so it cannot run twice.
            ProgressDialogTask pending = mainActivity.pendingTask;
            if (pending != null) {
                pending.activity.runOnUiThread(pending);
            }

            mainActivity.pendingTask = null;
            mainActivity.runOnUiThread(new UpdateTextTask(mainActivity));
            // close() returns early while closed is true, so this must be false before the reader
            // and writer start, or their final close() would release nothing.
            adbSession.closed = false;
            (new Thread(new ShellReader(adbSession))).start();

            // forward queued commands to the shell until the stream closes
            try {
                while (true) {
                    // Blocks until a command arrives; AdbSession.close() queues an empty array so
                    // this wakes after the stream closes and takes the isClosed branch.
                    final byte[] command = adbSession.outgoing.take();
                    AdbStream stream = adbSession.stream;
                    // A closed stream means the shell ended, so the activity drops its session and
                    // is told on its UI thread.
                    if (stream.isClosed()) {
                        mainActivity.session = null;
                        mainActivity.runOnUiThread(() -> mainActivity.onDisconnected());
                        return;
                    }

                    stream.write(command);
                }
            } catch (IOException e) {
                mainActivity.session = null;
                mainActivity.runOnUiThread(() -> mainActivity.onDisconnected());
            } catch (InterruptedException e) {
            } finally {
                // Runs on every exit, including interruption, which sends no disconnect notice; if
                // the reader already closed the session, the closed flag makes this call return at
                // once.
                Utils.closeQuietly(adbSession);
            }
        }
    }

    public AdbConnectTask(AdbSession session) {
        this.session = session;
    }

}
