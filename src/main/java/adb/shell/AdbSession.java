/*
 * Holds the state of one ADB shell connection, shared by the connect/writer thread, the
 * ShellReader thread and the UI. Callers queue commands as UTF-8 bytes ending in a newline, and
 * AdbConnectTask writes them to the stream in queue order. close() works once: it closes the
 * stream and connection and queues an empty array to release the writer.
 */
package adb.shell;

import android.util.Log;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.LinkedBlockingQueue;

import com.tananaev.adblib.AdbConnection;
import com.tananaev.adblib.AdbStream;

import mitv.util.Utils;

public class AdbSession implements Closeable {
    public String host;
    public int port;
    public AdbStream stream;
    public ActivityHost activity;
    public AdbConnection connection;
    /**
     * Unbounded, so add() never blocks the caller; only AdbConnectTask's loop takes entries.
     */
    public LinkedBlockingQueue<byte[]> outgoing = new LinkedBlockingQueue<>();
    public boolean closed;

    @Override
    public void close() {
        if (closed) return;
        closed = true;
        Utils.closeQuietly(stream);
        Utils.closeQuietly(connection);
        // wakes up the writer thread waiting on the queue
        outgoing.add(new byte[0]);
    }

    public AdbSession(ActivityHost activity, String host, int port) {
        this.host = host;
        this.port = port;
        this.activity = activity;
    }

    public boolean sendCommand(String command) {
        command = command + "\n";
        Log.d("mitvsetting", "command: " + command);
        try {
            outgoing.add(command.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        return true;
    }

    /**
     * Example: putGlobalSetting("picture_contrast", "50") queues "settings put global
     * picture_contrast 50\n"; unlike sendCommand it writes no log line.
     */
    public boolean putGlobalSetting(String setting, String value) {
        setting = "settings put global " + setting + " " + value;
        setting = setting + "\n";
        try {
            outgoing.add(setting.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        return true;
    }
}
