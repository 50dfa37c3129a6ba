/*
 * Stand-in for a Samsung smart TV on the network (a device that can't be had here), the parts the
 * Samsung Wi-Fi remote talks to, all on 127.0.0.1:
 * - SSDP: answers an M-SEARCH for its device type (or ssdp:all) at the UDP port the discovery
 *   setting names, with the address of its device description;
 * - HTTP: serves that device description (friendly name, manufacturer, model);
 * - secure WebSocket on port 8002 (self-signed certificate with subject alternative name IP
 *   127.0.0.1, made at start by SelfSignedTls): answers each connection to the remote control
 *   channel with ms.channel.connect and its token (or ms.channel.unauthorized when set to refuse),
 *   logs each ms.remote.control key, answers ed.installedApp.get with its apps and logs
 *   ed.apps.launch.
 * Runs as a program too: standin.SamsungTv [ssdpPort, 1901 when not given] [refuse] (the README says how).
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public class SamsungTv {
    public static final int REMOTE_PORT = 8002;
    static final String DEVICE_TYPE = "urn:samsung.com:device:RemoteControlReceiver:1";
    static final String CHANNEL = "/api/v2/channels/samsung.remote.control";
    private static SSLContext tls;

    /** One app installed on the TV. */
    public static final class App {
        public final String appId;
        public final int appType;
        public final String name;

        App(String appId, int appType, String name) {
            this.appId = appId;
            this.appType = appType;
            this.name = name;
        }
    }

    public final List<App> apps = List.of(
            new App("3201000000011", 2, "Movies"),
            new App("3201000000012", 2, "Music"),
            new App("org.standin.browser", 4, "Browser"));
    /** The keys received, in the order they came. */
    public final List<String> keys = Collections.synchronizedList(new ArrayList<>());
    /** Each launch received, as "appId action_type". */
    public final List<String> launches = Collections.synchronizedList(new ArrayList<>());
    public final String token = String.format(Locale.ROOT, "%08d", new SecureRandom().nextInt(100_000_000));
    public final String friendlyName = "[TV] Stand-in Living Room";
    private final String udn = "uuid:" + UUID.randomUUID();
    private volatile boolean refuse;

    private DatagramSocket ssdp;
    private HttpServer http;
    private RemoteServer remote;

    /** Starts all three services; ssdpPort 0 takes a free port (see {@link #ssdpPort()}). */
    public SamsungTv start(int ssdpPort) throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/dmr", exchange -> {
            byte[] body = description().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();

        remote = new RemoteServer(new InetSocketAddress(loopback, REMOTE_PORT));
        remote.setReuseAddr(true);
        remote.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(sslContext()));
        remote.start();
        remote.awaitStart();

        ssdp = new DatagramSocket(new InetSocketAddress(loopback, ssdpPort));
        Thread listener = new Thread(this::answerSearches, "SamsungTv-ssdp");
        listener.setDaemon(true);
        listener.start();
        log("SSDP on 127.0.0.1:" + ssdp.getLocalPort() + ", description on http://127.0.0.1:"
                + http.getAddress().getPort() + "/dmr, remote on wss://127.0.0.1:" + REMOTE_PORT);
        return this;
    }

    public int ssdpPort() {
        return ssdp.getLocalPort();
    }

    /** When set, the TV turns each new connection away, as when its user denies access. */
    public void setRefuse(boolean refuse) {
        this.refuse = refuse;
    }

    public void stop() throws InterruptedException {
        if (ssdp != null) ssdp.close();
        if (http != null) http.stop(0);
        if (remote != null) remote.stop(2000);
    }

    private void answerSearches() {
        byte[] buffer = new byte[2048];
        while (!ssdp.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                ssdp.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                String target = header(request, "ST");
                if (!request.startsWith("M-SEARCH") || !(target.equals(DEVICE_TYPE) || target.equals("ssdp:all"))) {
                    continue;
                }
                String reply = "HTTP/1.1 200 OK\r\n"
                        + "CACHE-CONTROL: max-age=1800\r\n"
                        + "EXT:\r\n"
                        + "LOCATION: http://127.0.0.1:" + http.getAddress().getPort() + "/dmr\r\n"
                        + "SERVER: standin/1.0 UPnP/1.0\r\n"
                        + "ST: " + DEVICE_TYPE + "\r\n"
                        + "USN: " + udn + "::" + DEVICE_TYPE + "\r\n\r\n";
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                // The reply goes out at once, with no random wait up to the request's MX seconds
                // as the UPnP device architecture asks of devices, and a single reply also serves
                // ssdp:all, where a device sends one reply for each type it holds.
                ssdp.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
                log("answered M-SEARCH from " + packet.getSocketAddress());
            } catch (IOException e) {
                if (!ssdp.isClosed()) log("SSDP: " + e);
            }
        }
    }

    private static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return "";
    }

    private String description() {
        return "<?xml version=\"1.0\"?>\n"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
                + "  <specVersion><major>1</major><minor>0</minor></specVersion>\n"
                + "  <device>\n"
                + "    <deviceType>" + DEVICE_TYPE + "</deviceType>\n"
                + "    <friendlyName>" + friendlyName + "</friendlyName>\n"
                + "    <manufacturer>Samsung Electronics</manufacturer>\n"
                + "    <modelName>Stand-in TV</modelName>\n"
                + "    <UDN>" + udn + "</UDN>\n"
                + "  </device>\n"
                + "</root>\n";
    }

    /** The TV's certificate (for IP 127.0.0.1), made once a process. */
    private static synchronized SSLContext sslContext() throws Exception {
        if (tls == null) tls = SelfSignedTls.serverContext("127.0.0.1");
        return tls;
    }

    private static void log(String line) {
        System.out.println("SamsungTv: " + line);
    }

    /** The TV's WebSocket server: one connection a client session, authorized or not. */
    private final class RemoteServer extends WebSocketServer {
        private final CountDownLatch started = new CountDownLatch(1);
        private volatile Exception failure;

        RemoteServer(InetSocketAddress address) {
            super(address);
        }

        void awaitStart() throws Exception {
            if (!started.await(10, TimeUnit.SECONDS)) throw new IOException("the remote server did not start");
            if (failure != null) throw failure;
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String resource = handshake.getResourceDescriptor();
            if (!resource.startsWith(CHANNEL)) {
                conn.close(1008, "unknown channel");
                return;
            }
            String client = clientName(resource);
            try {
                answerConnection(conn, client);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private void answerConnection(WebSocket conn, String client) throws JSONException {
            if (refuse) {
                log("refused " + client);
                conn.send(new JSONObject().put("event", "ms.channel.unauthorized").toString());
                conn.close();
                return;
            }
            conn.setAttachment(client);
            String id = UUID.randomUUID().toString();
            JSONObject attributes = new JSONObject().put("name", client);
            JSONObject self = new JSONObject().put("id", id).put("attributes", attributes).put("isHost", false);
            JSONObject data = new JSONObject().put("id", id).put("clients", new JSONArray().put(self)).put("token", token);
            conn.send(new JSONObject().put("event", "ms.channel.connect").put("data", data).toString());
            log("connected " + client + ", token " + token);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            if (conn.getAttachment() == null) return;
            try {
                JSONObject request = new JSONObject(message);
                JSONObject params = request.getJSONObject("params");
                String method = request.getString("method");
                if (method.equals("ms.remote.control")) {
                    String key = params.getString("DataOfCmd");
                    keys.add(key);
                    log("key " + params.optString("Cmd") + " " + key);
                } else if (method.equals("ms.channel.emit") && params.getString("event").equals("ed.installedApp.get")) {
                    JSONArray list = new JSONArray();
                    for (App app : apps) {
                        list.put(new JSONObject().put("appId", app.appId).put("app_type", app.appType)
                                .put("icon", "/apps/" + app.appId + "/icon.png").put("name", app.name));
                    }
                    conn.send(new JSONObject().put("event", "ed.installedApp.get").put("from", "host")
                            .put("data", new JSONObject().put("data", list)).toString());
                    log("listed " + apps.size() + " apps");
                } else if (method.equals("ms.channel.emit") && params.getString("event").equals("ed.apps.launch")) {
                    JSONObject data = params.getJSONObject("data");
                    String appId = data.getString("appId");
                    boolean known = apps.stream().anyMatch(app -> app.appId.equals(appId));
                    if (known) launches.add(appId + " " + data.getString("action_type"));
                    conn.send(new JSONObject().put("event", "ed.apps.launch").put("from", "host")
                            .put("data", known ? 200 : 404).toString());
                    log("launch " + appId + " (" + data.getString("action_type") + ")" + (known ? "" : ": no such app"));
                } else {
                    log("ignored " + message);
                }
            } catch (JSONException e) {
                log("unreadable message " + message);
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                failure = ex;
                started.countDown();
            }
            log("remote: " + ex);
        }
    }

    /** The client's name: the query's name parameter, which the client sends in Base64. */
    private static String clientName(String resource) {
        int query = resource.indexOf('?');
        if (query < 0) return "?";
        for (String pair : resource.substring(query + 1).split("&")) {
            if (pair.startsWith("name=")) {
                String value = pair.substring(5);
                try {
                    return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    return value;
                }
            }
        }
        return "?";
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1901;
        SamsungTv tv = new SamsungTv();
        tv.setRefuse(args.length > 1 && args[1].equals("refuse"));
        tv.start(port);
        log("start a run with -Ddiscovery=127.0.0.1:" + tv.ssdpPort() + "; stop with Ctrl-C");
        Thread.currentThread().join();
    }
}
