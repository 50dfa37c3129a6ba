/*
 * Describes one SSDP responder found on the network. A search reply gives its host and description
 * LOCATION. A background thread fetches and parses the XML description at that location to build a
 * display name. Devices whose name mentions Vizio are then added, on the UI thread, to the shared
 * adapter and views held statically by MainActivity_Vizio. The name is also saved to preferences,
 * where the activity's next onCreate reads it.
 */
package renlevia.vizio.remote.control.smartcast;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DiscoveredDevice{
	/**
	 * deviceName stays "Device" until the description fetch, or the two-argument constructor, sets
	 * it.
	 */
	private String host, location, deviceName = "Device";
	String modelName = "";

	/**
	 * Starts a network thread at once, so building one of these for every search reply can trigger
	 * one description fetch per reply.
	 */
	public DiscoveredDevice(String host, int port, String responseString, final Activity activity){
		this.host = host;
		setHost(host);
		location = extractHeader(responseString, "LOCATION:");
		setLocation(location);
		fetchDescription(activity);
	}

	/**
	 * Lightweight copy with no header parsing and no fetch; this form is what gets put into the
	 * list adapter.
	 */
	public DiscoveredDevice(String host, String device_name){
		this.host = host;
		setHost(host);
		setDeviceName(device_name);
	}

	/**
	 * Returns the text after the header name up to the next CRLF, including any leading space. For
	 * "LOCATION: abc\r\n" it returns " abc". It returns "" when the header is missing.
	 */
	private String extractHeader(String header_data, String header_name){
		String l = "";
		int start = 0;
		int end = 0;
		start = header_data.indexOf(header_name);
		if(start != -1){
			end = start + header_name.length();
			String x = header_data.substring(end);
			end = x.indexOf("\r\n");
			l = x.substring(0, end);
		}
		return l;
	}

	/**
	 * Runs the download and parsing off the UI thread because it does blocking network I/O. Only
	 * the list and view updates are posted back with runOnUiThread.
	 */
	private void fetchDescription(final Activity activity){
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run(){
				try{
					URL desc_url = new URL(getLocation());
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					try{
						// refuse DTDs so a device description cannot pull in external entities
						factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					}
					catch(ParserConfigurationException ignored){
						// the platform parser does not support this feature
					}
					DocumentBuilder db = factory.newDocumentBuilder();
					Document doc = db.parse(new InputSource(desc_url.openStream()));
					doc.getDocumentElement().normalize();

					// Reads only the first device element; nested device entries are ignored.
					Element deviceElement = (Element)doc.getElementsByTagName("device").item(0);
					String friendlyName = textOf(deviceElement, "friendlyName");
					String mft = textOf(deviceElement, "manufacturer");

					modelName = textOf(deviceElement, "modelName");

					// Only the model name gets a fallback. A missing friendlyName or manufacturer
					// is concatenated as the text "null".
					if (modelName == null) {
						modelName = "...";
					}

					// For example, friendlyName "Den", manufacturer "VIZIO" and model "M55" give
					// "Den ( VIZIO+M55 )".
					setDeviceName(friendlyName+" ( "+mft+"+"+modelName+" )");

					final DiscoveredDevice d = new DiscoveredDevice(host, getDeviceName());
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run(){

							// The match is case-sensitive on exactly these two spellings, so other
							// casings are never listed.
							if (getDeviceName().contains("Vizio") || getDeviceName().contains("VIZIO")) {
								Log.d("Count", String.valueOf(MainActivity_Vizio.deviceAdapter.getCount()));
								// A duplicate is detected only against the last list entry, so the
								// same host is skipped only when it was the most recent one added.
								if (MainActivity_Vizio.deviceAdapter.getCount() > 0) {
									int lastPosition = MainActivity_Vizio.deviceAdapter.getCount() - 1;
									String lastDeviceHost = MainActivity_Vizio.deviceAdapter.getItem(lastPosition).getHost();

									// setAdapter is called on every add because onCreate never
									// attaches the adapter to the list itself.
									if (!getHost().equals(lastDeviceHost)) {
										MainActivity_Vizio.deviceAdapter.add(d);
										MainActivity_Vizio.deviceList.setAdapter(MainActivity_Vizio.deviceAdapter);
										MainActivity_Vizio.deviceAdapter.notifyDataSetChanged();
									}
								} else {
									// With an empty list, a host equal to the saved one (which is
									// stored as a host address, not a URL) is not added, because
									// the saved-device row already shows it.
									if (getHost().equals(MainActivity_Vizio.savedDeviceUrl)) {
										if (getHost().equals(MainActivity_Vizio.savedDeviceUrl)) {
											MainActivity_Vizio.statusText.setVisibility(View.INVISIBLE);
											MainActivity_Vizio.deviceAdapter.notifyDataSetChanged();
										}
									} else {
										MainActivity_Vizio.deviceAdapter.add(d);
										MainActivity_Vizio.deviceList.setAdapter(MainActivity_Vizio.deviceAdapter);
										MainActivity_Vizio.deviceAdapter.notifyDataSetChanged();
									}
								}

								// Any matching reply ends the searching state, even one that was
								// not added to the list.
								MainActivity_Vizio.searchLabel.setVisibility(View.GONE);
								MainActivity_Vizio.progressBar.setVisibility(View.GONE);
								MainActivity_Vizio.statusText.setText(StringResources.stringResId);

								// Store the name of the found device
								SharedPreferences savedDevicePref = activity.getSharedPreferences("vizio_saved_device", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = savedDevicePref.edit();
								// Overwrites the saved name on every matching reply, so the last
								// matching device to answer is the one remembered.
								editor.putString("vizio_device", String.valueOf(getDeviceName()));
								editor.apply();
							}

							MainActivity_Vizio.deviceAdapter.notifyDataSetChanged();
						}
					});
				}
				catch(MalformedURLException e){
					// Failures are only printed, so a device whose description cannot be fetched
					// never appears in the list.
					e.printStackTrace();
				}
				catch(ParserConfigurationException e){
					e.printStackTrace();
				}
				catch(IOException e){
					e.printStackTrace();
				}
				catch(SAXException e){
					e.printStackTrace();
				}
			}
		});

		thread.start();
	}

	/**
	 * Returns the text of the first descendant with this tag, or null when the tag is absent or
	 * has no child node.
	 */
	private static String textOf(Element parent, String tag){
		Node n = parent.getElementsByTagName(tag).item(0);
		if(n == null || n.getFirstChild() == null){
			return null;
		}
		return n.getFirstChild().getNodeValue();
	}

	public String getHost(){
		return host;
	}

	public String getLocation(){
		return location;
	}

	public String getDeviceName(){
		return deviceName;
	}

	public void setHost(String host){
		this.host = host;
	}

	public void setLocation(String location){
		this.location = location;
	}

	public void setDeviceName(String device_name){
		this.deviceName = device_name;
	}

	@Override
	public String toString(){
		return host;
	}

}
