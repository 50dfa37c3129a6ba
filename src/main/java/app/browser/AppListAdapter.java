/*
 * Binds parallel lists of app titles, icon URIs and launch URIs to list rows, and sends the tapped
 * row's launch URI to the TV. getView fills each row's title and icon by position. It also
 * attaches a click listener that calls launchApp, which posts a setActiveApp JSON-RPC request on a
 * new thread. The three lists are shared by index, and titles alone sets the row count.
 */
package app.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import renlevia.wifi.sony.remote.activities.RemoteActivity_Sony;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

	int layoutRes;

	LayoutInflater inflater;
	/**
	 * The three lists are read at the same position, so uris and icons need at least as many
	 * entries as titles, or binding or tapping a row throws IndexOutOfBoundsException.
	 */
	ArrayList<String> titles = new ArrayList<String>();
	ArrayList<String> uris = new ArrayList<String>();
	ArrayList<String> icons = new ArrayList<String>();

	/**
	 * Keeps references to the caller's lists rather than copies, so later edits to them show once
	 * the list is redrawn.
	 */
	public AppListAdapter(Context context, int layoutId, ArrayList<String> titlesVar, ArrayList<String> uriVar, ArrayList<String> iconsVar) {
		super();
		this.layoutRes = layoutId;
		titles = titlesVar;
		icons = iconsVar;
		uris = uriVar;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void launchApp(final String uri) {
		// The request runs on its own thread because Android forbids network I/O on the main
		// thread. launchApp returns at once and reports no outcome to its caller.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Host and cookie come from the remote activity's static deviceHost and
					// sessionCookie, read when the thread runs rather than when launchApp is
					// called.
					String address = String.format("http://%s%s", RemoteActivity_Sony.deviceHost, "/sony/appControl");
					// For uri "x" the body is
					// {"method":"setActiveApp","params":[{"uri":"x"}],"id":10, "version":"1.0"},
					// with the uri inserted exactly as given.
					String body = "{\"method\":\"setActiveApp\",\"params\":[{\"uri\":\"" + uri + "\"}],\"id\":10, \"version\":\"1.0\"}";

					URL url = new URL(address);
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setRequestMethod("POST");
					urlConnection.setReadTimeout(7000);
					urlConnection.setDoOutput(true);
					urlConnection.addRequestProperty("Content-Type", "application/json");
					urlConnection.setRequestProperty("Cookie", RemoteActivity_Sony.sessionCookie);
					urlConnection.addRequestProperty("Connection", "Close");
					// Content-Length counts the bytes in the platform default charset, the same
					// bytes written to the stream below.
					byte[] bodyBytes = body.getBytes();
					urlConnection.addRequestProperty("Content-Length", String.valueOf(bodyBytes.length));

					urlConnection.getOutputStream().write(bodyBytes);
					urlConnection.getOutputStream().flush();

					// A reply other than 200 is dropped without any error.
					if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
						StringBuilder result = new StringBuilder();
						String line = null;
						while ((line = bufferedReader.readLine()) != null) {
							result.append(line);
						}
					}
				} catch (IOException e) {
					// Connection failures and the 7000 ms read timeout (a SocketTimeoutException,
					// which is an IOException) are only logged.
					e.printStackTrace();
				}
			}
		}).start();

	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the row's data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// Reuses a recycled row when one is given. The listener is replaced each time because it
		// captures this row's position.
		View vi = v;
		if (v == null)
			vi = inflater.inflate(layoutRes, null);
		TextView tv = (TextView) vi.findViewById(R.id.itemTitle);
		ImageView img = (ImageView) vi.findViewById(R.id.itemIcon);
		tv.setText(titles.get(position));

		// The icon URI loads asynchronously through the shared ImageLoader instance into this
		// row's ImageView.
		ImageLoader.getInstance().displayImage(icons.get(position), img);
		vi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchApp(uris.get(position));
			}
		});
		return vi;
	}
}
