/*
 * Stand-in for a Roku TV (a device that can't be had here): the parts of its External Control
 * Protocol that the Roku remote and the TV-control library (com.connectsdk) use, over HTTP on
 * 127.0.0.1:8060 (GET / device description, POST /keypress/<key>, GET /query/apps,
 * GET /query/icon/<id>, POST /launch/<id>, GET /query/active-app, GET /query/tv-channels,
 * GET /query/tv-active-channel, POST /launch/tvinput.dtv?ch=<number> to tune,
 * POST /input/15985?t=a|v|p&u=<url> to play or show media, which it fetches), and an answer to an
 * SSDP search for roku:ecp on a UDP port of 127.0.0.1 (the app binds 1900 itself). It logs and
 * records each key, launch, channel and media. Tests start it; `java -cp target/classes
 * standin.RokuTv [ssdpPort]` runs it on its own (README).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class RokuTv {
    public static final int ECP_PORT = 8060;
    /** The tuner input, which takes the channel to tune to as ch. */
    public static final String TUNER = "tvinput.dtv";
    /** The player of media by URL. */
    public static final String MEDIA_PLAYER = "15985";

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

    /** A media file the TV was asked to play or show: t (a, v, p), its URL, and what it fetched. */
    public static final class Media {
        public final String kind, url, contentType;
        public final long size;

        Media(String kind, String url, String contentType, long size) {
            this.kind = kind;
            this.url = url;
            this.contentType = contentType;
            this.size = size;
        }
    }

    public final String friendlyName;
    public final Map<String, App> apps = new LinkedHashMap<>();
    /** The channels by number, in the tuner's own (unsorted) order, and their names. */
    public final Map<String, String> channels = new LinkedHashMap<>();
    /** The channel the tuner is on. */
    public volatile String currentChannel = "2.1";
    /** The app shown: null on the home screen. */
    public volatile String activeApp;
    /** The media played or shown, in order. */
    public final List<Media> media = Collections.synchronizedList(new ArrayList<Media>());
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
        channels.put("7.1", "Channel Seven");
        channels.put("2.1", "Two Public");
        channels.put("10.1", "Ten News");
        channels.put("7.2", "Seven Weather");
        channels.put("2.2", "Two Kids");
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
        http = null;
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
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        exchange.getRequestBody().readAllBytes();
        try {
            if (method.equals("GET") && path.equals("/")) {
                reply(exchange, 200, "text/xml", description());
            } else if (method.equals("POST") && path.startsWith("/keypress/")) {
                String key = path.substring("/keypress/".length());
                keys.add(key);
                if (key.equals("Home")) activeApp = null;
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
                activeApp = id;
                log("launch " + id + " (" + apps.get(id).name + ")");
                reply(exchange, 200, "text/plain", "");
            } else if (method.equals("POST") && path.equals("/launch/" + TUNER) && channels.containsKey(query.get("ch"))) {
                currentChannel = query.get("ch");
                activeApp = TUNER;
                log("channel " + currentChannel + " (" + channels.get(currentChannel) + ")");
                reply(exchange, 200, "text/plain", "");
            } else if (method.equals("GET") && path.equals("/query/active-app")) {
                reply(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<active-app>" + activeAppXml() + "</active-app>\n");
            } else if (method.equals("GET") && path.equals("/query/tv-channels")) {
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<tv-channels>\n");
                for (String number : channels.keySet()) xml.append(channelXml(number)).append('\n');
                reply(exchange, 200, "text/xml", xml.append("</tv-channels>\n").toString());
            } else if (method.equals("GET") && path.equals("/query/tv-active-channel")) {
                reply(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<tv-channel>" + channelXml(currentChannel) + "</tv-channel>\n");
            } else if (method.equals("POST") && path.equals("/input/" + MEDIA_PLAYER) && query.containsKey("u")) {
                Media played;
                try {
                    played = fetchMedia(query.getOrDefault("t", "v"), query.get("u"));
                } catch (IOException e) {
                    log("could not fetch " + query.get("u") + ": " + e);
                    reply(exchange, 502, "text/plain", "");
                    return;
                }
                media.add(played);
                activeApp = MEDIA_PLAYER;
                log((played.kind.equals("p") ? "show " : "play ") + played.contentType + ", " + played.size + " bytes, from " + played.url);
                reply(exchange, 200, "text/plain", "");
            } else {
                reply(exchange, 404, "text/plain", "");
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return query;
    }

    private String activeAppXml() {
        String id = activeApp;
        if (id == null) return "<app>Roku</app>";
        App app = apps.get(id);
        String name = app != null ? app.name : id.equals(TUNER) ? "Antenna TV" : "Media Player";
        return "<app id=\"" + id + "\" type=\"appl\" version=\"1.0.0\">" + name + "</app>";
    }

    private String channelXml(String number) {
        return "<channel><number>" + number + "</number><name>" + channels.get(number)
                + "</name><type>air-digital</type><user-hidden>false</user-hidden></channel>";
    }

    /** Fetches the media from the phone as a TV does, and tells what came. */
    private static Media fetchMedia(String kind, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            long size = 0;
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) size += n;
            }
            return new Media(kind, url, connection.getContentType(), size);
        } finally {
            connection.disconnect();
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
