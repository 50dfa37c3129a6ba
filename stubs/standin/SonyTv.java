/*
 * Stand-in for a Sony smart TV on the local network (a device that can't be had here), as the Sony
 * Wi-Fi remote talks to it. It listens on 127.0.0.1 only, with one port number for both:
 * - UDP: answers an SSDP M-SEARCH for its web API service, and logs Wake-on-LAN magic packets (a run
 *   points both at it through the setting tvremote.discovery = "127.0.0.1:<port>");
 * - HTTP (TCP, same port): the TV's web API. /sony/system tells its MAC address;
 *   /sony/accessControl registers the remote: 401 for an unknown client without the right PIN (a new
 *   PIN is then "shown on the TV": printed, and held in shownPin), 200 with Set-Cookie auth=...; Path=/
 *   for the right PIN or a client registered before; /sony/ircc logs each IRCC key (403 without the
 *   cookie); /sony/appControl lists its apps and logs setActiveApp (403 without the cookie);
 *   /icons/<n>.png serves the apps' icons.
 * Each thing it logs is also kept in events. Run on its own: java -cp target/classes standin.SonyTv [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class SonyTv {
    public static final String SERVICE = "urn:schemas-sony-com:service:ScalarWebAPI:1";

    /** The TV's apps: title, uri, icon colour. */
    private static final String[][] APPS = {
            {"TV Guide", "com.sony.dtv.tvguide", "1E88E5"},
            {"Media Player", "com.sony.dtv.mediaplayer", "43A047"},
            {"Photo Viewer", "com.sony.dtv.photoviewer", "FDD835"},
    };

    public final String mac = "02:53:4f:4e:59:01";
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public volatile String shownPin;
    public final int port;

    private final Set<String> clients = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> cookies = Collections.synchronizedSet(new HashSet<String>());
    private final Random random = new Random();
    private final DatagramSocket udp;
    private final HttpServer http;
    private final ExecutorService workers = Executors.newCachedThreadPool();

    private SonyTv(DatagramSocket udp, HttpServer http) {
        this.udp = udp;
        this.http = http;
        this.port = udp.getLocalPort();
    }

    /** Starts the TV on 127.0.0.1 at the port (0: a free one, UDP and TCP alike). */
    public static SonyTv start(int port) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        for (int attempt = 0; ; attempt++) {
            DatagramSocket udp = new DatagramSocket(new InetSocketAddress(loopback, port));
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(loopback, udp.getLocalPort()), 0);
                SonyTv tv = new SonyTv(udp, http);
                tv.run();
                return tv;
            } catch (IOException taken) {
                udp.close();
                if (port != 0 || attempt == 10) throw taken;
            }
        }
    }

    public static void main(String[] args) throws IOException {
        SonyTv tv = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Sony stand-in TV on 127.0.0.1:" + tv.port + " (UDP and HTTP); point a run at it with -Ddiscovery=127.0.0.1:" + tv.port);
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
        udp.close();
    }

    private void run() {
        http.createContext("/", this::serve);
        http.setExecutor(workers);
        http.start();
        Thread listener = new Thread(this::listen, "SonyTv-udp");
        listener.setDaemon(true);
        listener.start();
    }

    private void log(String event) {
        events.add(event);
        System.out.println("SonyTv " + event);
    }

    // ---- UDP: SSDP and Wake-on-LAN ----

    private void listen() {
        byte[] buffer = new byte[2048];
        while (!udp.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                udp.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1);
                if (text.startsWith("M-SEARCH") && (text.contains(SERVICE) || text.contains("ssdp:all"))) {
                    log("M-SEARCH from " + packet.getPort());
                    byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
                            + "LOCATION: http://127.0.0.1:" + port + "/sony/webapi/ssdp/dd.xml\r\n"
                            + "SERVER: Linux/4.9 UPnP/1.0 SonyTv-standin/1.0\r\nST: " + SERVICE + "\r\n"
                            + "USN: uuid:00000000-0000-1010-8000-" + mac.replace(":", "") + "::" + SERVICE + "\r\n\r\n")
                            .getBytes(StandardCharsets.ISO_8859_1);
                    // Answers at once, without the random wait up to the request's MX seconds that
                    // UPnP asks of devices.
                    udp.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                } else {
                    String target = magicPacketMac(packet.getData(), packet.getLength());
                    // A magic packet is only logged and wakes nothing, and only one sent to this
                    // port is seen at all.
                    if (target != null) log("WOL " + target);
                }
            } catch (SocketException closed) {
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** The MAC a Wake-on-LAN packet wakes: six 0xFF bytes, then one MAC sixteen times; else null. */
    static String magicPacketMac(byte[] data, int length) {
        if (length < 102) return null;
        for (int i = 0; i < 6; i++) if (data[i] != (byte) 0xff) return null;
        for (int i = 12; i < 102; i++) if (data[i] != data[6 + (i - 6) % 6]) return null;
        StringBuilder mac = new StringBuilder();
        for (int i = 6; i < 12; i++) mac.append(i > 6 ? ":" : "").append(String.format("%02x", data[i]));
        return mac.toString();
    }

    // ---- HTTP: the web API ----

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        try {
            if (path.startsWith("/icons/")) {
                int app = Integer.parseInt(path.substring(7, path.indexOf('.')));
                reply(exchange, 200, "image/png", png(APPS[app][2]));
            } else if (path.equals("/sony/system")) {
                if (!"getSystemSupportedFunction".equals(field(body, "method"))) {
                    json(exchange, 200, "{\"error\":[12,\"No Such Method\"],\"id\":" + id(body) + "}");
                } else {
                    json(exchange, 200, "{\"result\":[[{\"option\":\"WOL\",\"value\":\"" + mac + "\"}]],\"id\":" + id(body) + "}");
                }
            } else if (path.equals("/sony/accessControl")) {
                register(exchange, body);
            } else if (!authorized(exchange)) {
                log("403 " + path + " without the cookie");
                json(exchange, 403, "{\"error\":[403,\"Forbidden\"]}");
            } else if (path.equals("/sony/ircc")) {
                Matcher code = Pattern.compile("<IRCCCode>([^<]*)</IRCCCode>").matcher(body);
                log("IRCC " + (code.find() ? code.group(1) : "(none)"));
                reply(exchange, 200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                        + "<s:Body><u:X_SendIRCCResponse xmlns:u=\"urn:schemas-sony-com:service:IRCC:1\"/></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/sony/appControl")) {
                appControl(exchange, body);
            } else {
                reply(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void register(HttpExchange exchange, String body) throws IOException {
        String client = field(body, "clientid");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String pin = "";
        if (authorization != null && authorization.startsWith("Basic ")) {
            String userPin = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
            pin = userPin.substring(userPin.indexOf(':') + 1);
        }
        boolean rightPin = shownPin != null && shownPin.equals(pin);
        if (!rightPin && !clients.contains(client)) {
            shownPin = String.format("%04d", random.nextInt(10000));
            log("401 for " + client + ": the TV shows PIN " + shownPin);
            json(exchange, 401, "{\"error\":[401,\"Unauthorized\"],\"id\":" + id(body) + "}");
            return;
        }
        clients.add(client);
        shownPin = null;
        String cookie = "auth=" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        cookies.add(cookie);
        log("registered " + client + " (" + cookie + ")");
        exchange.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/");
        json(exchange, 200, "{\"result\":[],\"id\":" + id(body) + "}");
    }

    private void appControl(HttpExchange exchange, String body) throws IOException {
        String method = field(body, "method");
        if ("getApplicationList".equals(method)) {
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < APPS.length; i++) {
                list.append(i > 0 ? "," : "").append("{\"title\":\"").append(APPS[i][0]).append("\",\"uri\":\"").append(APPS[i][1])
                        .append("\",\"icon\":\"http://127.0.0.1:").append(port).append("/icons/").append(i).append(".png\"}");
            }
            json(exchange, 200, "{\"result\":[[" + list + "]],\"id\":" + id(body) + "}");
        } else if ("setActiveApp".equals(method)) {
            log("setActiveApp " + field(body, "uri"));
            json(exchange, 200, "{\"result\":[],\"id\":" + id(body) + "}");
        } else {
            json(exchange, 200, "{\"error\":[12,\"No Such Method\"],\"id\":" + id(body) + "}");
        }
    }

    private boolean authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header == null) return false;
        for (String cookie : header.split(";\\s*")) {
            if (cookies.contains(cookie.trim())) return true;
        }
        return false;
    }

    /** The first "name":"value" string of a JSON body, or null. */
    private static String field(String body, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static String id(String body) {
        Matcher m = Pattern.compile("\"id\"\\s*:\\s*(\\d+)").matcher(body);
        return m.find() ? m.group(1) : "0";
    }

    private static void json(HttpExchange exchange, int status, String text) throws IOException {
        reply(exchange, status, "application/json", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** A 48x48 PNG of one colour ("RRGGBB"). */
    static byte[] png(String rgb) {
        int size = 48;
        byte[] raw = new byte[size * (1 + 3 * size)];
        int colour = Integer.parseInt(rgb, 16);
        for (int row = 0, at = 0; row < size; row++) {
            raw[at++] = 0;
            for (int x = 0; x < size; x++) {
                raw[at++] = (byte) (colour >> 16);
                raw[at++] = (byte) (colour >> 8);
                raw[at++] = (byte) colour;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) compressed.write(buffer, 0, deflater.deflate(buffer));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
