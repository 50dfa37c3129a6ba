/*
 * Fetches the list of apps installed on the device at RemoteActivity_Sony.deviceHost and shows it
 * in a ListView. onCreate binds the list view and then calls loadAppList. On a background thread,
 * loadAppList posts a getApplicationList request with the session cookie and parses the reply into
 * three parallel lists. It then hands a new adapter to the UI thread. Host and cookie are static
 * state owned by RemoteActivity_Sony and must be set before this screen opens.
 */
package renlevia.wifi.sony.remote.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.google.ads.consent.ConsentInformation;

import app.browser.AppListAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsListSony extends Activity

{
	public ConsentInformation consentInformation;
	public ListView appListView;
	public AppListAdapter adapter;
	/**
	 * Parallel lists: index i of titles, icons and uris describes the same app, in response order.
	 * loadAppList only appends to them and nothing in this class clears them.
	 */
	ArrayList<String> titles = new ArrayList<String>();
	ArrayList<String> icons = new ArrayList<String>();
	ArrayList<String> uris = new ArrayList<String>();

	
    /**
     * The request runs on its own thread because Android rejects network calls on the main thread.
     * Only the final adapter hand-off goes back to the UI thread.
     */
    public void loadAppList()
    {
        new Thread(new Runnable() 
 	{ 
 	     public void run() 
 	     { 
 			try
 			{
 				 // deviceHost is inserted verbatim, so any port must already be part of that
 				 // string.
 				 String URLAddress = String.format("http://%s%s",RemoteActivity_Sony.deviceHost,"/sony/appControl");
                 URL url = new URL(URLAddress);
                 HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
                 httpConn.setRequestMethod("POST");
                 httpConn.setReadTimeout(7000);
                 httpConn.setDoOutput(true);
                 httpConn.addRequestProperty("Content-Type", "application/json");

                 httpConn.setRequestProperty("Cookie", RemoteActivity_Sony.sessionCookie);
                 httpConn.addRequestProperty("Connection", "Close");
                 String json = "{\"id\":3,\"method\":\"getApplicationList\",\"version\":\"1.0\",\"params\":[\"1.0\"]}";

                 // Content-Length must count bytes rather than characters, so it is taken from the
                 // encoded array that is actually written.
                 byte[] outputInBytes = json.getBytes();
                 httpConn.addRequestProperty("Content-Length", String.valueOf(outputInBytes.length));
                 httpConn.getOutputStream().write( outputInBytes);
                 httpConn.getOutputStream().flush();
                 
                 
                
                 // getResponseCode sends the request and waits for the reply, with reads limited
                 // by the 7000 ms timeout above. A status other than 200 leaves the lists and the
                 // view untouched.
                 if (httpConn.getResponseCode() == 200) {

                 	BufferedReader in = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                 	String inputLine;
                 	StringBuilder response = new StringBuilder();
                 	while ((inputLine = in.readLine()) != null) {
     					response.append(inputLine);
     				}
                 	
                 	// The expected shape is {"result":[[{"title","icon","uri"},...]]}. A missing
                 	// key or a wrong type throws JSONException, which the catch below only prints.
                 	JSONObject jsonObject = new JSONObject(response.toString());
                 	JSONArray jArray = jsonObject.getJSONArray("result");
                 	System.out.println("*****JARRAY*****"+jArray.length());
                 	// the application entries are in the first element of "result"
                 	JSONArray apps = jArray.getJSONArray(0);
                 	
                 	for (int i=0;i<apps.length();i++)
          			{
       					JSONObject app = apps.getJSONObject(i);
       					titles.add(app.getString("title"));
       					icons.add(app.getString("icon"));
       					uris.add(app.getString("uri"));
          			}
                	// The adapter is built here, but the view is only touched inside
                	// runOnUiThread, because Android views may only be changed from the UI thread.
                	adapter = new AppListAdapter(getApplicationContext(), R.layout.sony_app_list_item, titles, uris, icons);


                	runOnUiThread(new Runnable()
                    {
                        public void run() 
                        {
               		      appListView.setAdapter(adapter);
                          adapter.notifyDataSetChanged();
                        }
                    });
                 	

                 	
                 }
                 
 			} 
 			catch (IOException | JSONException e)
 			{
 				// Network failures, timeouts and malformed JSON all end here; the list simply
 				// stays empty.
 				e.printStackTrace();
 			}
 	        } 
 	}).start(); 
} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sony_apps_list);

		
		consentInformation = ConsentInformation.getInstance(this);
		consentInformation.h();
		 // appListView has to be assigned before loadAppList starts, because the UI-thread
		 // runnable dereferences it.
		 appListView = (ListView)findViewById(R.id.apps_list_view);
		  
		loadAppList();
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	public void onPause() 
	{
		super.onPause();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		
	}
}
