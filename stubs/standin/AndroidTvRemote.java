/*
 * Stand-in for the Android TV remote service of a Sony TV (a device that can't be had here), as the
 * Sony remote's touchpad, keyboard and voice session (ClientListenerService) talks to it. It
 * listens on 127.0.0.1 only: plain TCP (the remote connects so while the setting
 * tvremote.androidtv.port names this port), or TLS with a self-signed certificate that keytool makes
 * at start (the remote connects so, without the setting, to port 6466 of the picked TV).
 * Frames are [0x01][type][2-byte length][payload]. It answers a handshake from a remote it paired
 * before with "accepted" (0x15), and asks an unknown one for a pairing code (0x05 [int 1]): a new
 * code is "shown on the TV", printed and held in shownCode; the right code (0x03) pairs the remote
 * (by the name its handshake gives) and opens the session, a wrong one shows a new code. It answers
 * keep-alives with an ack, answers voice start/stop with the voice state (0x09), logs key, IME,
 * voice and interactive packets, and can push show-keyboard (0x06), hide-keyboard (0x07) and a
 * voice level (0x08) to the open sessions. Each thing it logs is also kept in events.
 * Run on its own: java -cp target/classes standin.AndroidTvRemote [port] [tls]
 * then type "show <hint>", "hide", "level <0-100>" or "drop" on its input.
 */
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AndroidTvRemote {
    private static final char[] STORE_PASSWORD = "standin".toCharArray();

    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public volatile String shownCode;
    public final int port;

    private final ServerSocket server;
    private final Set<String> paired = Collections.synchronizedSet(new HashSet<String>());
    private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();
    private final Random random = new Random();

    private AndroidTvRemote(ServerSocket server) {
        this.server = server;
        this.port = server.getLocalPort();
    }

    /** Starts the TV's remote service on 127.0.0.1 at the port (0: a free one), over TLS or plain TCP. */
    public static AndroidTvRemote start(int port, boolean tls) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        ServerSocket server = tls ? tlsServer(port, loopback) : new ServerSocket(port, 50, loopback);
        final AndroidTvRemote tv = new AndroidTvRemote(server);
        Thread accepting = new Thread(tv::accept, "AndroidTvRemote " + tv.port);
        accepting.setDaemon(true);
        accepting.start();
        return tv;
    }

    public static void main(String[] args) throws IOException {
        boolean tls = args.length > 1 && args[1].equals("tls");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 6466;
        AndroidTvRemote tv = start(port, tls);
        System.out.println("AndroidTvRemote on 127.0.0.1:" + tv.port + (tls ? " (TLS)" : " (plain TCP)")
                + "; type show <hint>, hide, level <0-100> or drop");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 2);
            if (words[0].equals("show")) {
                tv.showKeyboard(words.length > 1 ? words[1] : "", "");
            } else if (words[0].equals("hide")) {
                tv.hideKeyboard();
            } else if (words[0].equals("level") && words.length > 1) {
                tv.voiceLevel(Integer.parseInt(words[1].trim()));
            } else if (words[0].equals("drop")) {
                tv.dropClients();
            }
        }
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        dropClients();
    }

    /** The TV's text field gets focus: its keyboard goes to the remotes, with the field's hint and text. */
    public void showKeyboard(String hint, String text) {
        Frame payload = new Frame()
                .putInt(1)   // InputType.TYPE_CLASS_TEXT
                .putInt(3)   // EditorInfo.IME_ACTION_SEARCH
                .putString(hint)
                .put(0)      // not a full editor
                .put(0)      // not forced
                .put(0)      // the field's text follows
                .putString(text)
                .putInt(0).putInt(-1).putInt(-1)
                .putInt(text.length()).putInt(text.length())
                .putInt(0);
        push(0x06, payload, "show keyboard \"" + hint + "\"");
    }

    public void hideKeyboard() {
        push(0x07, new Frame(), "hide keyboard");
    }

    /** The level (0 to 100) of what the TV's voice search hears. */
    public void voiceLevel(int level) {
        push(0x08, new Frame().put(level), "voice level " + level);
    }

    /** Ends every session, as a TV that left the network. */
    public void dropClients() {
        for (Connection connection : connections) {
            connection.close();
        }
    }

    private void push(int type, Frame payload, String event) {
        log(event);
        for (Connection connection : connections) {
            if (connection.open) {
                connection.send(type, payload);
            }
        }
    }

    private void log(String event) {
        events.add(event);
        System.out.println("AndroidTvRemote " + event);
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Connection connection = new Connection(server.accept());
                connections.add(connection);
                Thread reading = new Thread(connection, "AndroidTvRemote client");
                reading.setDaemon(true);
                reading.start();
            } catch (IOException e) {
                // Closed by stop(), or a TLS client gave up.
            }
        }
    }

    private String newCode() {
        shownCode = String.format("%04d", random.nextInt(10000));
        return shownCode;
    }

    /** One remote's connection: reads its frames and answers them. */
    private class Connection implements Runnable {
        private final Socket socket;
        private final OutputStream out;
        private String name = "?";
        /** The session is open: the remote was accepted. */
        volatile boolean open;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int version = in.read();
                    if (version < 0) break;
                    int type = in.readUnsignedByte();
                    byte[] payload = new byte[in.readUnsignedShort()];
                    in.readFully(payload);
                    if (version != 1) {
                        log("bad frame (version " + version + ") from " + name);
                        break;
                    }
                    try {
                        handle(type, ByteBuffer.wrap(payload));
                    } catch (BufferUnderflowException e) {
                        log("bad frame (type " + type + ", too short) from " + name);
                        break;
                    }
                }
            } catch (EOFException e) {
                log("short frame from " + name);
            } catch (IOException e) {
                // Closed.
            }
            close();
            connections.remove(this);
            log("closed " + name);
        }

        private void handle(int type, ByteBuffer in) {
            if (type == 0x00) {
                int major = in.getInt();
                int minor = in.getInt();
                in.position(in.position() + 4);   // roles and two spare bytes
                name = string(in);
                log("handshake " + name + " " + major + "." + minor);
                if (paired.contains(name)) {
                    accept();
                } else {
                    askForCode();
                }
            } else if (type == 0x03) {
                String code = string(in);
                if (code.equals(shownCode)) {
                    paired.add(name);
                    shownCode = null;
                    log("paired " + name);
                    accept();
                } else {
                    log("wrong code " + code + " from " + name);
                    askForCode();
                }
            } else if (type == 0x0B) {
                send(0x0C, new Frame());
            } else if (type == 0x0C) {
                // The remote's ack of a keep-alive.
            } else if (!open) {
                log("packet " + type + " before the session is open, from " + name);
            } else if (type == 0x01) {
                int keyCode = in.getInt();
                log("key " + keyCode + (in.getInt() == 0 ? " down" : " up"));
            } else if (type == 0x02) {
                in.getLong();
                log("ime delete " + in.getInt() + " " + in.getInt());
            } else if (type == 0x04) {
                boolean start = in.get() != 0;
                log("voice " + (start ? "start" : "stop"));
                send(0x09, new Frame().put(start ? 1 : 0));
            } else if (type == 0x0A) {
                log("interactive " + (in.get() != 0));
            } else if (type == 0x12) {
                ime(in.get(), in);
            } else {
                log("packet " + type + " (" + in.remaining() + " bytes)");
            }
        }

        private void ime(int command, ByteBuffer in) {
            switch (command) {
                case 2:
                    log("ime composing \"" + string(in) + "\"");
                    break;
                case 3:
                    log("ime commit \"" + string(in) + "\"");
                    break;
                case 4:
                    log("ime composing region " + in.getInt() + " " + in.getInt());
                    break;
                case 7:
                    log("ime finish composing");
                    break;
                case 8:
                    log("ime begin batch");
                    break;
                case 10:
                    log("ime selection " + in.getInt() + " " + in.getInt());
                    break;
                case 16:
                    in.getLong();
                    log("ime action " + in.getInt());
                    break;
                case 17:
                    log("ime end batch");
                    break;
                default:
                    log("ime " + command + " (" + in.remaining() + " bytes)");
            }
        }

        private void accept() {
            open = true;
            log("accepted " + name);
            send(0x15, new Frame());
        }

        private void askForCode() {
            log("the TV shows pairing code " + newCode() + " for " + name);
            send(0x05, new Frame().putInt(1));
        }

        synchronized void send(int type, Frame payload) {
            try {
                byte[] bytes = payload.toByteArray();
                DataOutputStream frame = new DataOutputStream(out);
                frame.write(1);
                frame.write(type);
                frame.writeShort(bytes.length);
                frame.write(bytes);
                frame.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            open = false;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** [byte 0][int length][UTF-8 bytes], or [byte 1] for none. */
    private static String string(ByteBuffer in) {
        if (in.get() != 0) return null;
        byte[] bytes = new byte[in.getInt()];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** A payload being written. */
    private static class Frame {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream out = new DataOutputStream(bytes);

        Frame put(int b) {
            return write(() -> out.writeByte(b));
        }

        Frame putInt(int i) {
            return write(() -> out.writeInt(i));
        }

        Frame putString(String s) {
            byte[] utf8 = s.getBytes(StandardCharsets.UTF_8);
            return write(() -> {
                out.writeByte(0);
                out.writeInt(utf8.length);
                out.write(utf8);
            });
        }

        byte[] toByteArray() {
            return bytes.toByteArray();
        }

        private Frame write(Write write) {
            try {
                write.run();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        private interface Write {
            void run() throws IOException;
        }
    }

    /** A TLS server socket with a self-signed certificate that keytool makes for this run. */
    private static ServerSocket tlsServer(int port, InetAddress loopback) throws IOException {
        File store = File.createTempFile("androidtv-standin", ".p12");
        store.delete();
        store.deleteOnExit();
        String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "tv", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "30", "-dname", "CN=Android TV stand-in",
                "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(STORE_PASSWORD), "-keypass", new String(STORE_PASSWORD))
                .redirectErrorStream(true).start();
        try (InputStream output = process.getInputStream()) {
            output.readAllBytes();
            if (process.waitFor() != 0) throw new IOException("keytool failed");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(store)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, STORE_PASSWORD);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context.getServerSocketFactory().createServerSocket(port, 50, loopback);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
