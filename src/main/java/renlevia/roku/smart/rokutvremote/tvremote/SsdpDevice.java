/*
 * Represents one device that answered an SSDP search. The first constructor keeps the sender's
 * address, pulls the LOCATION header out of the raw reply, and starts a background thread that
 * downloads and parses the XML description found there. That thread builds a display name, may
 * save it and report it, and then, on the UI thread, adds a copy to the device list held in
 * MainActivity_Roku's static fields. The second constructor makes that copy: an address and name
 * pair that starts no network work.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SsdpDevice {
    private String address;
    private String location;
    /**
     * Default label, kept until a description has been fetched or a name is passed to the
     * two-argument constructor.
     */
    private String displayName = "Device";
    /**
     * Filled from the description's modelName element; replaced by "..." when the element or its
     * text is missing.
     */
    String modelName = "";

    /**
     * Starts the description fetch at once, so the location must be parsed before fetchDeviceInfo
     * runs.
     */
    public SsdpDevice(String address, int port, String response, final Activity activity){
        this.address = address;
        setAddress(address);
        location = parseHeader(response, "LOCATION:");
        setLocation(location);
        fetchDeviceInfo(activity);
    }
    public SsdpDevice(String address, String displayName){
        this.address = address;

        setAddress(address);
        setDisplayName(displayName);
    }

    private String parseHeader(String response, String key){
        int keyIndex = response.indexOf(key);
        String value = "";
        if (keyIndex != -1){
            int valueIndex = keyIndex + key.length();
            value = response.substring(valueIndex, response.indexOf("\r\n", valueIndex));
        }
        return value;
    }

    /**
     * Runs on a new thread because opening the URL and parsing are network work, which Android
     * does not allow on the main thread; list changes are handed back through runOnUiThread.
     */
    private void fetchDeviceInfo(final Activity activity){
        Thread fetch = new Thread(new Runnable() {
            @Override
            public void run() {


                try {
                    URL url = new URL(getLocation());
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try {
                        // Reject DTDs so the device description cannot pull in external entities
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException e) {
                        // The parser does not support this feature
                    }
                    DocumentBuilder documentBuilder = factory.newDocumentBuilder();
                    InputSource source = new InputSource(url.openStream());
                    Document document = documentBuilder.parse(source);
                    document.getDocumentElement().normalize();
                    Element rootElement = (Element)document.getElementsByTagName("device").item(0);



                    // friendlyName and manufacturer are required: their first element and its
                    // first child are dereferenced without checks, unlike modelName below.
                    String name = ((Element)rootElement.getElementsByTagName("friendlyName").item(0)).getChildNodes().item(0).getNodeValue();
                    String manufacture = ((Element)rootElement.getElementsByTagName("manufacturer").item(0)).getChildNodes().item(0).getNodeValue();
                    Element modelNameElement = (Element)rootElement.getElementsByTagName("modelName").item(0);
                    NodeList modelNameNodes = modelNameElement != null ? modelNameElement.getChildNodes() : null;

                    if (modelNameNodes != null) {
                        Node firstNode = modelNameNodes.item(0);
                        if (firstNode != null && firstNode.getNodeValue() != null) {
                            modelName = firstNode.getNodeValue();
                        }
                    }

                    if(modelName.equals("")){
                        modelName = "...";
                    }

                    // For name "Den", manufacturer "Maker" and model "M1" this gives "Den ( Maker
                    // M1 )"; with no model it is "Den ( Maker ... )".
                    setDisplayName(name  + " ( " + manufacture + " " + modelName  +" )");

                    // The list receives this address-and-name copy rather than this object, so the
                    // listed entry carries no location.
                    final SsdpDevice device = new SsdpDevice(address, getDisplayName());


                        // Only names containing "Roku" or "ROKU" are reported and saved; each such
                        // name overwrites key roku_device in the roku_saved_device preferences.
                        if (getDisplayName().contains("Roku")||getDisplayName().contains("ROKU")) {
                            Bundle params = new Bundle();
                            params.putString("content_type","UTRC_RokuDeviceName");
                            MainActivity_Roku.analytics.setUserProperty("UTRC_Roku_Model", String.valueOf(getDisplayName()));
                            MainActivity_Roku.analytics.logEvent("select_content", params);

                            SharedPreferences settings = activity.getSharedPreferences("roku_saved_device", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("roku_device", String.valueOf(getDisplayName()));

                            // Apply the edits!
                            editor.apply();
                        }



                    // Views belong to the UI thread, so every list and label change below is
                    // posted there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("Count", String.valueOf(MainActivity_Roku.deviceAdapter.getCount()));
                            // With entries present, the copy is added only when its address
                            // differs from the last entry's; only that last entry is compared.
                            if (MainActivity_Roku.deviceAdapter.getCount() > 0) {

                                int lastItem = MainActivity_Roku.deviceAdapter.getCount() - 1;
                                SsdpDevice lastDevice = MainActivity_Roku.deviceAdapter.getItem(lastItem);
                                String lastDeviceAddress = lastDevice.getAddress();
                                if(!getAddress().equals(lastDeviceAddress)) {
                                    MainActivity_Roku.deviceAdapter.add(device);
                                    MainActivity_Roku.deviceList.setAdapter(MainActivity_Roku.deviceAdapter);
                                    MainActivity_Roku.deviceAdapter.notifyDataSetChanged();


                                }
                            } else {

                                // With an empty list, a device whose address equals the saved
                                // address is not added; the address label is hidden instead.
                                if (getAddress().equals(MainActivity_Roku.savedUrl)) {

                                    if (getAddress().equals(MainActivity_Roku.savedUrl)) {

                                        MainActivity_Roku.addressText.setVisibility(View.INVISIBLE);
                                        MainActivity_Roku.deviceAdapter.notifyDataSetChanged();
                                    }
                                } else{
                                    MainActivity_Roku.deviceAdapter.add(device);
                                    MainActivity_Roku.deviceList.setAdapter(MainActivity_Roku.deviceAdapter);
                                    MainActivity_Roku.deviceAdapter.notifyDataSetChanged();
                                }
                            }

                            // Runs after every successful fetch, whichever branch was taken:
                            // status text and progress bar are removed and the address label gets
                            // the string resource StatusStringIds.resourceId.
                            MainActivity_Roku.statusText.setVisibility(View.GONE);
                            MainActivity_Roku.progressBar.setVisibility(View.GONE);
                            MainActivity_Roku.addressText.setText(StatusStringIds.resourceId);
                            MainActivity_Roku.deviceAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (MalformedURLException e) {
                    // Checked failures are only printed; the thread then ends and this device
                    // never reaches the list.
                    e.printStackTrace();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                }

            }
        });
        fetch.start();
    }



    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String toString(){
        return address;
    }
}
