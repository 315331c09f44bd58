package tv;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the TV: an ADB device on 127.0.0.1 whose user allows every computer. It answers
 * CNXN with an AUTH token, a new token for a signature it does not know, and CNXN for an RSA
 * public key; it opens shell: streams and runs each complete line: "settings put global NAME
 * VALUE" stores the value, "settings get global NAME" writes it back ("null" when none), anything
 * else writes "NAME: not found".
 */
public final class TvStandIn implements Closeable {
    private static final int CNXN = 0x4e584e43, AUTH = 0x48545541, OPEN = 0x4e45504f, OKAY = 0x59414b4f,
            CLSE = 0x45534c43, WRTE = 0x45545257;
    private static final int AUTH_SIGNATURE = 2, AUTH_RSAPUBLICKEY = 3, MAX_DATA = 4096;

    private final ServerSocket server;
    private final Map<String, String> settings = new ConcurrentHashMap<>();
    private final List<Socket> connections = new CopyOnWriteArrayList<>();
    private final AtomicInteger keysOffered = new AtomicInteger();
    private final AtomicInteger nextStreamId = new AtomicInteger(1);
    private final SecureRandom random = new SecureRandom();

    /** Listens on 127.0.0.1 at port, or at a free one for 0. */
    public TvStandIn(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "tv-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The settings it holds, by name. */
    public Map<String, String> settings() {
        return settings;
    }

    /** How many RSA public keys clients have offered. */
    public int keysOffered() {
        return keysOffered.get();
    }

    /** Drops every open connection, as a TV that is switched off. */
    public void dropConnections() {
        for (Socket socket : connections) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        connections.clear();
    }

    @Override
    public void close() throws IOException {
        server.close();
        dropConnections();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                connections.add(socket);
                Thread thread = new Thread(() -> serve(socket), "tv-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Map<Integer, StringBuilder> lines = new HashMap<>();
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] header = new byte[24];
            while (true) {
                in.readFully(header);
                ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                // The checksum and magic words are read but never checked, unlike adbd, which
                // drops a message whose magic is not its command inverted.
                int command = h.getInt(), arg0 = h.getInt(), arg1 = h.getInt(), length = h.getInt();
                byte[] data = new byte[length];
                in.readFully(data);
                if (command == CNXN || command == AUTH && arg0 == AUTH_SIGNATURE) {
                    byte[] token = new byte[20];
                    random.nextBytes(token);
                    send(out, AUTH, 1, 0, token);
                } else if (command == AUTH && arg0 == AUTH_RSAPUBLICKEY) {
                    keysOffered.incrementAndGet();
                    // Protocol version 0x01000000 and a 4096-byte maximum payload. A current adbd
                    // offers 0x01000001 and a far larger maximum.
                    send(out, CNXN, 0x01000000, MAX_DATA, "device::\0".getBytes(StandardCharsets.UTF_8));
                } else if (command == OPEN && new String(data, StandardCharsets.UTF_8).startsWith("shell:")) {
                    int id = nextStreamId.getAndIncrement();
                    lines.put(id, new StringBuilder());
                    // A TV answers across a network; the client waits for this answer only after
                    // sending OPEN, and an instant one can come before it waits.
                    Thread.sleep(100);
                    send(out, OKAY, id, arg0, new byte[0]);
                } else if (command == OPEN) {
                    send(out, CLSE, 0, arg0, new byte[0]);
                } else if (command == WRTE && lines.containsKey(arg1)) {
                    send(out, OKAY, arg1, arg0, new byte[0]);
                    StringBuilder pending = lines.get(arg1).append(new String(data, StandardCharsets.UTF_8));
                    for (int end; (end = pending.indexOf("\n")) >= 0; pending.delete(0, end + 1)) {
                        String output = run(pending.substring(0, end).trim());
                        if (!output.isEmpty()) {
                            send(out, WRTE, arg1, arg0, output.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                } else if (command == CLSE && lines.remove(arg1) != null) {
                    send(out, CLSE, arg1, arg0, new byte[0]);
                }
            }
        } catch (IOException | InterruptedException e) {
            connections.remove(socket);
        }
    }

    /** Runs one shell line and returns what it writes. */
    private String run(String line) {
        String[] words = line.split("\\s+");
        if (words.length == 5 && line.startsWith("settings put global ")) {
            settings.put(words[3], words[4]);
            return "";
        }
        if (words.length == 4 && line.startsWith("settings get global ")) {
            return settings.getOrDefault(words[3], "null") + "\n";
        }
        return words[0].isEmpty() ? "" : words[0] + ": not found\n";
    }

    private static void send(OutputStream out, int command, int arg0, int arg1, byte[] data) throws IOException {
        int checksum = 0;
        for (byte b : data) {
            checksum += b & 0xff;
        }
        ByteBuffer message = ByteBuffer.allocate(24 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        message.putInt(command).putInt(arg0).putInt(arg1).putInt(data.length).putInt(checksum).putInt(~command).put(data);
        out.write(message.array());
        out.flush();
    }
}
