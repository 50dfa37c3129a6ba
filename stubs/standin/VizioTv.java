/*
 * Stand-in for a Vizio SmartCast TV (a device that can't be had here), on 127.0.0.1 only. It
 * answers SSDP searches sent to its UDP port with a LOCATION, serves its UPnP device description
 * (friendlyName, manufacturer VIZIO, modelName) over HTTP, and serves the SmartCast pairing and
 * key_command calls over HTTPS on port 7345 with a self-signed certificate made at start. Pairing
 * prints the PIN the TV would show, refuses a wrong PIN and gives a token for the right one; keys
 * are logged and kept, and a key without a valid AUTH token is refused.
 * Run alone: java -cp target/classes standin.VizioTv [ssdpPort]   (see the README)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VizioTv implements Closeable {
    public static final int SMARTCAST_PORT = 7345;
    private static final String DEVICE_TYPE = "urn:dial-multiscreen-org:device:dial:1";
    private static final Map<String, String> KEY_NAMES = new HashMap<>();

    static {
        KEY_NAMES.put("11/2", "POWER");
        KEY_NAMES.put("5/1", "VOLUME_UP");
        KEY_NAMES.put("5/0", "VOLUME_DOWN");
        KEY_NAMES.put("5/4", "MUTE");
        KEY_NAMES.put("8/1", "CHANNEL_UP");
        KEY_NAMES.put("8/0", "CHANNEL_DOWN");
        KEY_NAMES.put("7/1", "INPUT");
    }

    private final String friendlyName;
    private final String modelName;
    private final String udn = "uuid:" + UUID.randomUUID();
    private final SecureRandom random = new SecureRandom();
    private final DatagramSocket ssdp;
    private final HttpServer description;
    private final HttpsServer smartCast;
    private final Set<String> authTokens = new HashSet<>();
    /** Each accepted key as "CODESET/CODE ACTION", in order. */
    private final List<String> keys = Collections.synchronizedList(new ArrayList<String>());
    private String pin;
    private int pairingRequestToken;

    /** Starts the TV; ssdpPort 0 takes a free port (see ssdpPort()). */
    public VizioTv(int ssdpPort, String friendlyName, String modelName) throws IOException, GeneralSecurityException {
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        description = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        description.createContext("/desc.xml", this::serveDescription);
        description.start();
        smartCast = HttpsServer.create(new InetSocketAddress(loopback, SMARTCAST_PORT), 0);
        smartCast.setHttpsConfigurator(new HttpsConfigurator(SelfSignedTls.serverContext(friendlyName)));
        smartCast.createContext("/", this::serveSmartCast);
        smartCast.start();
        ssdp = new DatagramSocket(new InetSocketAddress(loopback, ssdpPort));
        Thread answering = new Thread(this::answerSearches, "VizioTv-ssdp");
        answering.setDaemon(true);
        answering.start();
    }

    public int ssdpPort() {
        return ssdp.getLocalPort();
    }

    /** The PIN the TV shows now; null when no pairing is going on. */
    public synchronized String pin() {
        return pin;
    }

    /** The keys accepted so far, as "CODESET/CODE ACTION". */
    public List<String> keys() {
        synchronized (keys) {
            return new ArrayList<>(keys);
        }
    }

    @Override
    public void close() {
        ssdp.close();
        description.stop(0);
        smartCast.stop(0);
    }

    private void answerSearches() {
        byte[] buffer = new byte[2048];
        while (!ssdp.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(request);
                String text = new String(request.getData(), 0, request.getLength(), StandardCharsets.US_ASCII);
                String st = header(text, "ST");
                if (!text.startsWith("M-SEARCH") || !(st.equals("ssdp:all") || st.equals(DEVICE_TYPE))) continue;
                String answer = "HTTP/1.1 200 OK\r\n"
                        + "CACHE-CONTROL: max-age=1800\r\n"
                        + "EXT:\r\n"
                        + "LOCATION: http://127.0.0.1:" + description.getAddress().getPort() + "/desc.xml\r\n"
                        + "SERVER: Linux/4.4 UPnP/1.0 SmartCast/1.0\r\n"
                        + "ST: " + DEVICE_TYPE + "\r\n"
                        + "USN: " + udn + "::" + DEVICE_TYPE + "\r\n\r\n";
                byte[] bytes = answer.getBytes(StandardCharsets.US_ASCII);
                // One reply goes out at once, even for ssdp:all, with no random wait up to MX
                // seconds.
                ssdp.send(new DatagramPacket(bytes, bytes.length, request.getSocketAddress()));
                System.out.println("VizioTv: answered M-SEARCH from " + request.getSocketAddress());
            } catch (IOException e) {
                if (!ssdp.isClosed()) e.printStackTrace();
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

    private void serveDescription(HttpExchange exchange) throws IOException {
        String xml = "<?xml version=\"1.0\"?>\n"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>"
                + "<device><deviceType>" + DEVICE_TYPE + "</deviceType>"
                + "<friendlyName>" + friendlyName + "</friendlyName>"
                + "<manufacturer>VIZIO</manufacturer>"
                + "<modelName>" + modelName + "</modelName>"
                + "<UDN>" + udn + "</UDN></device></root>";
        reply(exchange, 200, "text/xml", xml);
    }

    private void serveSmartCast(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!exchange.getRequestMethod().equals("PUT")) {
            answer(exchange, 405, "INVALID_METHOD", null);
        } else if (path.equals("/pairing/start")) {
            startPairing(exchange, body);
        } else if (path.equals("/pairing/pair")) {
            pair(exchange, body);
        } else if (path.equals("/key_command/")) {
            keyCommand(exchange, body);
        } else {
            answer(exchange, 404, "URI_NOT_FOUND", null);
        }
    }

    private void startPairing(HttpExchange exchange, String body) throws IOException {
        int requestToken;
        synchronized (this) {
            pin = String.format("%04d", random.nextInt(10000));
            pairingRequestToken = random.nextInt(1000000);
            requestToken = pairingRequestToken;
            System.out.println("VizioTv: pairing with " + field(body, "DEVICE_NAME") + ", the TV shows PIN " + pin);
        }
        answer(exchange, 200, "SUCCESS", "{\"PAIRING_REQ_TOKEN\":" + requestToken + ",\"CHALLENGE_TYPE\":1}");
    }

    private void pair(HttpExchange exchange, String body) throws IOException {
        String given = field(body, "RESPONSE_VALUE");
        String token = null;
        synchronized (this) {
            boolean right = pin != null && pin.equals(given)
                    && String.valueOf(pairingRequestToken).equals(field(body, "PAIRING_REQ_TOKEN"));
            // A wrong PIN ends this pairing; the phone has to start a new one.
            pin = null;
            if (right) {
                token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                authTokens.add(token);
            }
        }
        if (token == null) {
            System.out.println("VizioTv: wrong PIN " + given + " refused");
            answer(exchange, 400, "INVALID_PIN", null);
        } else {
            System.out.println("VizioTv: paired, AUTH token given");
            answer(exchange, 200, "SUCCESS", "{\"AUTH_TOKEN\":\"" + token + "\"}");
        }
    }

    private void keyCommand(HttpExchange exchange, String body) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("AUTH");
        boolean paired;
        synchronized (this) {
            paired = auth != null && authTokens.contains(auth);
        }
        if (!paired) {
            System.out.println("VizioTv: key refused, no valid AUTH token");
            answer(exchange, 401, "REQUIRES_PAIRING", null);
            return;
        }
        Matcher key = Pattern.compile("\\{[^{}]*\\}").matcher(body.substring(Math.max(0, body.indexOf('['))));
        while (key.find()) {
            String codeset = field(key.group(), "CODESET");
            String code = field(key.group(), "CODE");
            String action = field(key.group(), "ACTION");
            String name = KEY_NAMES.getOrDefault(codeset + "/" + code, "?");
            System.out.println("VizioTv: key CODESET " + codeset + " CODE " + code + " (" + name + ") " + action);
            keys.add(codeset + "/" + code + " " + action);
        }
        answer(exchange, 200, "SUCCESS", null);
    }

    /** A field's value in a flat JSON object, as text ("" when missing). */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"([^\"]*)\"|[-0-9]+)").matcher(json);
        if (!m.find()) return "";
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static void answer(HttpExchange exchange, int status, String result, String item) throws IOException {
        String json = "{\"STATUS\":{\"RESULT\":\"" + result + "\",\"DETAIL\":\"" + result + "\"}"
                + (item == null ? "" : ",\"ITEM\":" + item) + "}";
        reply(exchange, status, "application/json", json);
    }

    private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1901;
        VizioTv tv = new VizioTv(port, "Living Room TV", "V505-J09");
        System.out.println("VizioTv: SSDP on 127.0.0.1:" + tv.ssdpPort() + ", SmartCast on https://127.0.0.1:" + SMARTCAST_PORT
                + "; start the app with -Ddiscovery=127.0.0.1:" + tv.ssdpPort());
        Thread.currentThread().join();
    }
}
