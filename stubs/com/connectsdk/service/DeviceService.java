/*
 * Stand-in for the TV-control library's DeviceService (the library is not served): the one TV
 * service here. It speaks Roku's External Control Protocol over HTTP, as the stand-in TV
 * standin.RokuTv does: the apps, the running app and launching one; the channels, the current
 * channel and setting one; media by URL, which the TV fetches and plays or shows. Each request runs
 * on the service's background thread, in order, and its answer reaches the listener on the main
 * thread.
 */
package com.connectsdk.service;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import com.connectsdk.core.AppInfo;
import com.connectsdk.core.ChannelInfo;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;
import com.connectsdk.service.sessions.LaunchSession;

public class DeviceService implements Launcher, TVControl, MediaPlayer {

    /** How a service asks the user to pair; this protocol never asks. */
    public enum PairingType {
        NONE, FIRST_SCREEN, PIN_CODE
    }

    /** The TV's app that plays media by URL (t: a audio, v video, p picture; u: the URL). */
    static final String MEDIA_APP = "15985";
    /** The TV's tuner input, which takes the channel to tune to as ch. */
    static final String TUNER_APP = "tvinput.dtv";
    private static final long POLL_MS = 1000;
    private static final List<String> CAPABILITIES = Collections.unmodifiableList(Arrays.asList(
            Launcher.Launch, Launcher.App_List, Launcher.RunningApp_Subscribe,
            TVControl.Channel_List, TVControl.Channel_Set, TVControl.Channel_Subscribe,
            MediaPlayer.Play_Audio, MediaPlayer.Play_Video, MediaPlayer.Display_Image));

    private interface Parser<T> {
        T parse(String body) throws Exception;
    }

    private final String baseUrl;
    /** The requests go to the TV one at a time, in the order they were made. */
    private final ExecutorService requests = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DeviceService");
        thread.setDaemon(true);
        return thread;
    });

    /** baseUrl: where the TV's protocol answers, such as http://192.168.1.20:8060/ */
    public DeviceService(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public List<String> getCapabilities() {
        return CAPABILITIES;
    }

    /** Checks that the TV answers, by fetching its device description. */
    public void connect(ResponseListener<Object> listener) {
        request("GET", "", listener, body -> body);
    }

    /** The protocol has no pairing: the TV never asks for a key, so there is nothing to send. */
    public void sendPairingKey(String key) {
    }

    @Override
    public void getAppList(AppListListener listener) {
        request("GET", "query/apps", listener, body -> {
            List<AppInfo> apps = new ArrayList<>();
            NodeList nodes = xml(body).getElementsByTagName("app");
            for (int i = 0; i < nodes.getLength(); i++) apps.add(app((Element) nodes.item(i)));
            return apps;
        });
    }

    /** Launches the app; the protocol's launch takes no params from these callers, so params is not sent. */
    @Override
    public void launchAppWithInfo(final AppInfo appInfo, Object params, AppLaunchListener listener) {
        request("POST", "launch/" + Uri.encode(appInfo.getId()), listener, body -> new LaunchSession(this, appInfo.getId()));
    }

    /** The TV's running app (id "" on its home screen), polled; each change is reported. */
    @Override
    public ServiceSubscription<AppInfoListener> subscribeRunningApp(AppInfoListener listener) {
        return poll("query/active-app", listener, body -> app((Element) xml(body).getElementsByTagName("app").item(0)));
    }

    @Override
    public void getChannelList(ChannelListListener listener) {
        request("GET", "query/tv-channels", listener, body -> {
            List<ChannelInfo> channels = new ArrayList<>();
            NodeList nodes = xml(body).getElementsByTagName("channel");
            for (int i = 0; i < nodes.getLength(); i++) channels.add(channel((Element) nodes.item(i)));
            return channels;
        });
    }

    @Override
    public void setChannel(ChannelInfo channel, ResponseListener<Object> listener) {
        request("POST", "launch/" + TUNER_APP + "?ch=" + Uri.encode(channel.getNumber()), listener, body -> body);
    }

    /** The channel the TV shows, polled; each change is reported. */
    @Override
    public ServiceSubscription<ChannelListener> subscribeCurrentChannel(ChannelListener listener) {
        return poll("query/tv-active-channel", listener, body -> channel((Element) xml(body).getElementsByTagName("channel").item(0)));
    }

    /** Audio or video by URL; the protocol has no looping, so shouldLoop is not sent. */
    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        playByUrl(mediaInfo.getMimeType().startsWith("audio/") ? "a" : "v", mediaInfo, listener);
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        playByUrl("p", mediaInfo, listener);
    }

    private void playByUrl(String type, MediaInfo mediaInfo, LaunchListener listener) {
        String path = "input/" + MEDIA_APP + "?t=" + type + "&u=" + Uri.encode(mediaInfo.getUrl())
                + "&videoName=" + Uri.encode(mediaInfo.getTitle()) + "&videoFormat=" + Uri.encode(mediaInfo.getMimeType());
        request("POST", path, listener, body -> new MediaLaunchObject(new LaunchSession(this, MEDIA_APP), null, null));
    }

    /** Ends a launched app by going to the TV's home screen; the listener may be null. */
    public void closeLaunch(LaunchSession session, ResponseListener<Object> listener) {
        request("POST", "keypress/Home", listener, body -> body);
    }

    private static AppInfo app(Element app) {
        return new AppInfo(app.getAttribute("id"), app.getTextContent().trim());
    }

    private static ChannelInfo channel(Element channel) {
        String number = text(channel, "number");
        return new ChannelInfo(number, number, text(channel, "name"));
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private static Document xml(String body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // The parser does not support this feature
        }
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(body)));
    }

    private String fetch(String method, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(0);
                connection.getOutputStream().close();
            }
            int status = connection.getResponseCode();
            if (status >= 400) throw new IOException(method + " " + path + ": HTTP " + status);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    private <T> void request(final String method, final String path, final ResponseListener<? super T> listener, final Parser<T> parser) {
        requests.execute(() -> {
            try {
                T result = parser.parse(fetch(method, path));
                onMain(() -> {
                    if (listener != null) listener.onSuccess(result);
                });
            } catch (Exception e) {
                ServiceCommandError error = new ServiceCommandError(method + " " + baseUrl + path + " failed", e);
                onMain(() -> {
                    if (listener != null) listener.onError(error);
                });
            }
        });
    }

    private <T, L extends ResponseListener<T>> ServiceSubscription<L> poll(final String path, final L listener, final Parser<T> parser) {
        Poll<T, L> poll = new Poll<>(path, listener, parser);
        poll.start();
        return poll;
    }

    /** Asks the TV for one value every POLL_MS until unsubscribed, and reports each change (and the first failure). */
    private class Poll<T, L extends ResponseListener<T>> extends Thread implements ServiceSubscription<L> {
        private final String path;
        private final L listener;
        private final Parser<T> parser;
        private volatile boolean stopped;

        Poll(String path, L listener, Parser<T> parser) {
            super("DeviceService-" + path);
            setDaemon(true);
            this.path = path;
            this.listener = listener;
            this.parser = parser;
        }

        @Override
        public void unsubscribe() {
            stopped = true;
            interrupt();
        }

        @Override
        public void run() {
            T last = null;
            boolean failing = false;
            while (!stopped) {
                try {
                    final T value = parser.parse(fetch("GET", path));
                    failing = false;
                    if (!value.equals(last)) {
                        last = value;
                        onMain(() -> {
                            if (!stopped) listener.onSuccess(value);
                        });
                    }
                } catch (Exception e) {
                    if (!failing && !stopped) {
                        ServiceCommandError error = new ServiceCommandError("GET " + baseUrl + path + " failed", e);
                        onMain(() -> {
                            if (!stopped) listener.onError(error);
                        });
                    }
                    failing = true;
                    last = null;
                }
                try {
                    Thread.sleep(POLL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
