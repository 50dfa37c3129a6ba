/*
 * Lists the TV's apps and launches the tapped one, with each network call running on a new
 * background thread. onCreate sets up the shared image loader, binds an AppAdapter to the list,
 * and then calls requestApps. That thread parses the XML answer and hands each parsed app to the
 * UI thread to be added. A tap reads the AppItem back from the list and passes its id to
 * launchApp. Both calls build their URL from MainActivity_Roku.rokuAddress when they run, so they
 * use whatever address is held at that moment.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The TV's apps (GET /query/apps on the address MainActivity_Roku holds), each with its icon from
 * /query/icon/<id>; a tap launches the app with POST /launch/<id>.
 */
public class AppsListRoku extends Activity {

    public AppAdapter adapter;
    public ListView listView;

    private String baseUrl() {
        return "http://" + MainActivity_Roku.rokuAddress + ":8060/";
    }

    private void requestApps() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the response stream whether parsing succeeds or
                // throws.
                try (InputStream in = new URL(baseUrl() + "query/apps").openStream()) {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try {
                        // Turning on disallow-doctype-decl makes the parser reject any DOCTYPE in
                        // the answer, so no DTD or external entity is read.
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException unsupported) {
                        // This parser factory does not offer the feature; parse with its defaults.
                    }
                    Document document = factory.newDocumentBuilder().parse(in);
                    NodeList apps = document.getElementsByTagName("app");
                    for (int i = 0; i < apps.getLength(); i++) {
                        Element app = (Element) apps.item(i);
                        String id = app.getAttribute("id");
                        // The element's text is the app's name, and the details join type and
                        // version with one space, so type "appl" with version "1.0" gives "appl
                        // 1.0".
                        final AppItem item = new AppItem(id, app.getTextContent(),
                                app.getAttribute("type") + " " + app.getAttribute("version"),
                                baseUrl() + "query/icon/" + id);
                        // The adapter is a UI object, so each item is posted to the UI thread;
                        // apps appear one at a time as the loop posts them.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.add(item);
                            }
                        });
                    }
                } catch (Exception e) {
                    // A network or parse failure ends the listing where it stopped; apps already
                    // posted stay in the list.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void launchApp(final String appId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The app id is the last path segment, as in launch/<id>.
                    HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + "launch/" + appId).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // A fixed length of zero sends the POST with an empty body, and closing the
                    // untouched output stream completes that body.
                    connection.setFixedLengthStreamingMode(0);
                    connection.getOutputStream().close();
                    // Asking for the response code sends the request and waits for the TV's
                    // answer; the code itself is not checked.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apps_list_roku);
        // ImageLoader is a process-wide singleton, so it is initialised only if no earlier screen
        // has done it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }

        adapter = new AppAdapter(this, R.layout.app_row_roku);
        listView = findViewById(R.id.app_list_roku);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position maps back to the AppItem the adapter holds there.
                AppItem item = (AppItem) parent.getItemAtPosition(position);
                launchApp(item.getId());
            }
        });

        // Called last, once the adapter exists, because the background thread posts its adds to
        // that adapter.
        requestApps();
    }
}
