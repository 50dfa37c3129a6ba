/*
 * Stand-in for a Roku TV (a device that can't be had here): the parts of its External Control
 * Protocol that the Roku remote uses, over HTTP on 127.0.0.1:8060 (GET / device description,
 * POST /keypress/<key>, GET /query/apps, GET /query/icon/<id>, POST /launch/<id>), and an answer to
 * an SSDP search for roku:ecp on a UDP port of 127.0.0.1 (the app binds 1900 itself). It logs and
 * records each key and launch. Tests start it; `java -cp target/classes standin.RokuTv [ssdpPort]`
 * runs it on its own (README).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class RokuTv {
    public static final int ECP_PORT = 8060;

    /** An installed app: its id, name, kind and version. */
    public static final class App {
        public final String id, name, type, version;

        public App(String id, String name, String type, String version) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.version = version;
        }
    }

    public final String friendlyName;
    public final Map<String, App> apps = new LinkedHashMap<>();
    /** The keys pressed, decoded ("Home", "Lit_a", "Backspace"), in order. */
    public final List<String> keys = Collections.synchronizedList(new ArrayList<String>());
    /** The app ids launched, in order. */
    public final List<String> launched = Collections.synchronizedList(new ArrayList<String>());
    /** The app ids whose icon was fetched. */
    public final List<String> iconsServed = Collections.synchronizedList(new ArrayList<String>());

    private HttpServer http;
    private DatagramSocket ssdp;

    public RokuTv(String friendlyName) {
        this.friendlyName = friendlyName;
        addApp(new App("12", "Movie Hall", "appl", "4.2.1"));
        addApp(new App("837", "Tube Clips", "appl", "2.1.7"));
        addApp(new App("2285", "Radio Wave", "appl", "6.4.3"));
    }

    public void addApp(App app) {
        apps.put(app.id, app);
    }

    /** Starts the ECP server on 127.0.0.1:8060 and the SSDP answer on 127.0.0.1:ssdpPort (0: any free port). */
    public RokuTv start(int ssdpPort) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, ECP_PORT), 0);
        http.createContext("/", this::handle);
        http.start();
        ssdp = new DatagramSocket(new InetSocketAddress(loopback, ssdpPort));
        Thread answer = new Thread(this::answerSearches, "RokuTv-ssdp");
        answer.setDaemon(true);
        answer.start();
        log("ECP on http://127.0.0.1:" + ECP_PORT + "/, SSDP on 127.0.0.1:" + ssdp.getLocalPort());
        return this;
    }

    /** The value of the discovery setting (data.Discovery.SETTING) that points a search here. */
    public String discoverySetting() {
        return "127.0.0.1:" + ssdp.getLocalPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (ssdp != null) ssdp.close();
    }

    private static void log(String line) {
        System.out.println("RokuTv: " + line);
    }

    private void answerSearches() {
        byte[] buffer = new byte[2048];
        while (!ssdp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(packet);
                String search = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (!search.startsWith("M-SEARCH") || !answers(search)) continue;
                String reply = "HTTP/1.1 200 OK\r\nCache-Control: max-age=3600\r\nST: roku:ecp\r\n"
                        + "USN: uuid:roku:ecp:" + Integer.toHexString(friendlyName.hashCode()) + "\r\nExt: \r\n"
                        + "LOCATION: http://127.0.0.1:" + ECP_PORT + "/\r\n\r\n";
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                ssdp.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
                log("answered a search from " + packet.getSocketAddress());
            } catch (IOException e) {
                if (!ssdp.isClosed()) log("SSDP: " + e);
            }
        }
    }

    /** Whether a search's ST names this TV. */
    private static boolean answers(String search) {
        for (String line : search.split("\r\n")) {
            if (line.regionMatches(true, 0, "ST:", 0, 3)) {
                String target = line.substring(3).trim();
                return target.equals("roku:ecp") || target.equals("ssdp:all");
            }
        }
        return false;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        exchange.getRequestBody().readAllBytes();
        try {
            if (method.equals("GET") && path.equals("/")) {
                reply(exchange, 200, "text/xml", description());
            } else if (method.equals("POST") && path.startsWith("/keypress/")) {
                String key = path.substring("/keypress/".length());
                keys.add(key);
                log("keypress " + key);
                reply(exchange, 200, "text/plain", "");
            } else if (method.equals("GET") && path.equals("/query/apps")) {
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<apps>\n");
                for (App app : apps.values()) {
                    xml.append("<app id=\"").append(app.id).append("\" type=\"").append(app.type)
                            .append("\" version=\"").append(app.version).append("\">").append(app.name).append("</app>\n");
                }
                reply(exchange, 200, "text/xml", xml.append("</apps>\n").toString());
            } else if (method.equals("GET") && path.startsWith("/query/icon/") && apps.containsKey(path.substring(12))) {
                String id = path.substring(12);
                iconsServed.add(id);
                reply(exchange, 200, "image/png", icon(id));
            } else if (method.equals("POST") && path.startsWith("/launch/") && apps.containsKey(path.substring(8))) {
                String id = path.substring(8);
                launched.add(id);
                log("launch " + id + " (" + apps.get(id).name + ")");
                reply(exchange, 200, "text/plain", "");
            } else {
                reply(exchange, 404, "text/plain", "");
            }
        } finally {
            exchange.close();
        }
    }

    private String description() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n<device>\n"
                + "<deviceType>urn:roku-com:device:player:1-0</deviceType>\n"
                + "<friendlyName>" + friendlyName + "</friendlyName>\n<manufacturer>Roku</manufacturer>\n"
                + "<modelName>Stand-in TV</modelName>\n<modelNumber>8060X</modelNumber>\n"
                + "<UDN>uuid:" + Integer.toHexString(friendlyName.hashCode()) + "</UDN>\n</device>\n</root>\n";
    }

    /** A plain placeholder icon: one solid colour, told apart by the app id. */
    private static byte[] icon(String id) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        reply(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the TV until the process is stopped: the argument is the SSDP port (default 1901). */
    public static void main(String[] args) throws IOException {
        RokuTv tv = new RokuTv("Living Room Roku").start(args.length > 0 ? Integer.parseInt(args[0]) : 1901);
        log("point a run at it with -Ddiscovery=" + tv.discoverySetting());
    }
}
