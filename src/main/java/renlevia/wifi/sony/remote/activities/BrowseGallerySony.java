/*
 * Lets the user browse audio, video and image files on external storage in a grid, and pick and
 * pair a network device through Connect SDK. browseDirectory fills the static fileNames/filePaths
 * lists for FileBrowserAdapter. It keeps files with a listed extension and folders that hold such
 * a file somewhere below them. onCreate starts discovery, builds the picker and pairing dialogs,
 * then shows the picker. Choosing a device connects it, and deviceListener routes pairing requests
 * to the matching dialog. Once the device is ready, its capabilities are stored in static fields,
 * which other screens such as ChannelList read through getMediaPlayer and getTVControl.
 */
package renlevia.wifi.sony.remote.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.device.DevicePicker;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.provider.CastDiscoveryProvider;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.capability.WebAppLauncher;
import com.connectsdk.service.command.ServiceCommandError;

import com.google.ads.consent.ConsentInformation;

import app.browser.FileBrowserAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BrowseGallerySony extends Activity
  {
	public ConsentInformation consentInfo;
	/**
	 * Top of the browsable tree, set in onCreate. browseDirectory compares its argument against it
	 * to decide whether to add navigation entries.
	 */
	public static String rootPath; 
	public static GridView gridView;
	/**
	 * fileNames and filePaths are parallel: entry i of each names and locates the same grid cell.
	 * browseDirectory replaces both on every call.
	 */
	public static ArrayList<String> fileNames;
	public static ArrayList<String> filePaths;
	public static int folderIcon = R.drawable.sony_folder;
	DevicePicker devicePicker;
	/**
	 * Being static, the chosen device outlives this activity instance. onCreate re-applies it, and
	 * showDevicePicker stays hidden while it is non-null.
	 */
	public static ConnectableDevice selectedDevice;
	private static TVControl tvControl;
	 private static Launcher launcher;
	 private static MediaPlayer mediaPlayer;
	 private static WebAppLauncher webAppLauncher;
	AlertDialog pickerDialog;
	AlertDialog pairingAlertDialog;
	AlertDialog pairingCodeDialog;
	
	/**
	 * Depth-first search that returns true when any entry directly under path has a listed
	 * extension, or is a directory for which the same test holds. The whole path is lowercased, so
	 * "Clip.MP4" matches. An unreadable folder, or a path that is not a directory, counts as empty
	 * and yields false.
	 */
	private boolean hasMediaFiles(String path)
	{
		boolean found = false;
		File f = new File(path);
		File[] files = f.listFiles();
		// listFiles returns null for a path that is not a directory or cannot be read, so an empty
		// array stands in to keep the loop simple.
		if (files == null) files = new File[0];
		for (File inFile : files)
		{
			if (inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".mp3") 
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".mp4")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".mpeg")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".flv") 
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".swf") 
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".m4a") 
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".wmv")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".mov")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".amr")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".avi")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".wav")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".jpg")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".jpeg")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".png")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".gif")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".tif")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".bmp")
					|| (inFile.isDirectory() && hasMediaFiles(inFile.getPath()))) 
			{
				found = true;
			}
		}
		return found;
	}

	public static MediaPlayer getMediaPlayer()
	{
		return mediaPlayer;
	}

	public static TVControl getTVControl()
	{
		return tvControl;
	}
	
	/**
	 * Rebuilds both lists and replaces the grid adapter. The parameter shadows the static
	 * rootPath, which is reached through the class name. Example: browsing rootPath + "/DCIM"
	 * yields [rootPath, "../" pointing to rootPath, then the media entries], while browsing
	 * rootPath itself yields only the media entries.
	 */
	public void browseDirectory(String rootPath)
	{
		fileNames = new ArrayList<String>();
		filePaths = new ArrayList<String>();
		ArrayList<String> files = new ArrayList<String>();
		File f = new File(rootPath);
		File[] innerFiles = f.listFiles();
		if (innerFiles == null) innerFiles = new File[0];
		// The check is an exact string comparison. A path naming the root in another form, such as
		// with a trailing slash, is treated as a subfolder.
		if (!rootPath.equals(BrowseGallerySony.rootPath))
		{
			fileNames.add(BrowseGallerySony.rootPath);
			filePaths.add(BrowseGallerySony.rootPath);
			fileNames.add("../");
			filePaths.add(f.getParent());
		}
		for (File inFile : innerFiles)
		{
			// Directories must contain media somewhere below them, while plain files need a listed
			// extension. Entries keep listFiles order, which the platform does not sort.
			if ((inFile.isDirectory() && hasMediaFiles(inFile.getPath())) || (inFile.isFile() && (inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".mp3") 
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".mp4")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".mpeg")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".flv") 
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".swf") 
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".m4a") 
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".wmv")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".mov")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".amr")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".avi")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".wav")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".jpg")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".jpeg")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".png")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".gif")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".tif")
					|| inFile.getPath().toLowerCase(Locale.getDefault()).endsWith(".bmp"))))
			{
				filePaths.add(inFile.getPath());
				fileNames.add(inFile.getName());
			}
		}
		// gridView must already be bound by onCreate. A new adapter is installed each time instead
		// of the old one being refreshed.
		gridView.setAdapter(new FileBrowserAdapter(this, fileNames, filePaths, folderIcon));
	}


	
	/**
	 * Shows the picker only while no device is selected and the activity is not finishing.
	 * pickerDialog must already exist, which createPairingDialogs ensures.
	 */
	public void showDevicePicker()
	{
		if (!isFinishing() && selectedDevice == null)
		{
			pickerDialog.show();
			List<ConnectableDevice> devices = listCapableDevices();
		}
	}
	 /**
	  * Connection callbacks for the device picked in the dialog. They act on the static
	  * selectedDevice rather than the device argument.
	  */
	 private ConnectableDeviceListener deviceListener = new ConnectableDeviceListener() {

	        @Override
	        public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType)
	        {
	            // FIRST_SCREEN asks the user to confirm on the TV, and PIN_CODE asks for a typed
	            // code. Any other pairing type shows nothing.
	            switch (pairingType)
	            {
	                case FIRST_SCREEN:
	                    pairingAlertDialog.show();
	                    break;
	                case PIN_CODE:
	                    pairingCodeDialog.show();
	                    break;
	                default:
	                    break;
	            }
	        }

	        @Override
	        public void onCapabilityUpdated(ConnectableDevice device, List<String> added, List<String> removed) {
	        }

	        @Override
	        public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
	            handleConnectionFailed(selectedDevice);
	        }

	        @Override
	        public void onDeviceDisconnected(ConnectableDevice device) {
	            clearDevice(selectedDevice);
	        }

	        @Override
	        public void onDeviceReady(ConnectableDevice device) {
	            handleDeviceReady(selectedDevice);
	            CastDiscoveryProvider castDiscoveryProvider = new CastDiscoveryProvider(getApplicationContext());
	        }
	    };

	    /**
	     * Detaches the listener so that later callbacks from that device no longer reach this
	     * activity. selectedDevice must be non-null here.
	     */
	    void clearDevice(ConnectableDevice device)
	    {
	            selectedDevice.removeListener(deviceListener);
	            selectedDevice = null;
	    }

	    /**
	     * The toast appears only when a device argument is given. The disconnect and reset run
	     * whenever a device is selected, which lets showDevicePicker offer the list again.
	     */
	    void handleConnectionFailed(ConnectableDevice device)
	    {
	        if (device != null)
	            Toast.makeText(this.getApplicationContext(), "Failed to Connected", Toast.LENGTH_SHORT).show();
	       
	        	if (selectedDevice != null)
	        	{
	                selectedDevice.removeListener(deviceListener);
	                selectedDevice.disconnect();
	                selectedDevice = null;
	        	}
	    }

	    void handleDeviceReady(ConnectableDevice device)
	    {
	        setSelectedDevice(device);
	    }
	    
	    /**
	     * Copies the discovery manager's compatible devices and keeps those reporting at least one
	     * MediaControl capability. The result is empty while discovery has found nothing.
	     */
	    public List<ConnectableDevice> listCapableDevices()
	    {
	        List<ConnectableDevice> capableDevices = new ArrayList<ConnectableDevice>(); 
	        List<ConnectableDevice> devices = new ArrayList<ConnectableDevice>(DiscoveryManager.getInstance().getCompatibleDevices().values());

	        for (ConnectableDevice device : devices)
	            if (device.hasAnyCapability(MediaControl.Capabilities))
	                capableDevices.add(device);

	        return capableDevices;
	    }
		/**
		 * With null, only mediaPlayer is cleared; tvControl, launcher and webAppLauncher keep
		 * their previous values. Otherwise every capability is read from the device once and
		 * cached in the statics.
		 */
		public void setSelectedDevice(ConnectableDevice device)
	    {
	        selectedDevice = device;

	        if (device == null)
	        {
	            mediaPlayer  = null;
	        }
	        else 
	        {
	            mediaPlayer = device.getCapability(MediaPlayer.class);
	            // A device without a capability leaves the matching field null, so callers such as
	            // ChannelList test getTVControl for null.
	            tvControl = selectedDevice.getCapability(TVControl.class);
	            webAppLauncher = selectedDevice.getCapability(WebAppLauncher.class);
	            launcher =  selectedDevice.getCapability(Launcher.class);
	        }

	    }
	    /**
	     * Must run before showDevicePicker and before any pairing callback, since both dereference
	     * these dialogs.
	     */
	    private void createPairingDialogs()
		    {
		        devicePicker = new DevicePicker(BrowseGallerySony.this);

		        pickerDialog = devicePicker.getPickerDialog("Smart Devices List", new AdapterView.OnItemClickListener() {
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		            {
		            	 selectedDevice = (ConnectableDevice) parent.getItemAtPosition(position);
		            	 // The listener is attached before connect so that pairing and ready
		            	 // callbacks raised during connection reach this activity.
		            	 selectedDevice.addListener(deviceListener);
		            	 selectedDevice.setPairingType(null);
		            	 selectedDevice.connect();
		            	 devicePicker.pickDevice(selectedDevice);
		            }
		        });
		        
		        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
		        .setTitle("Pair with TV")
		        .setMessage("Please confirm the code on your TV")
		        .setPositiveButton("Okay", null)
		        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which)
		            {
		                devicePicker.cancelPicker();
		                // showDevicePicker reopens the list only while selectedDevice is null.
		                showDevicePicker();
		            }
		        });

		        pairingAlertDialog = alertDialogBuilder.create();

		        final EditText editText = new EditText(this);
		        editText.setInputType(InputType.TYPE_CLASS_TEXT);

		        final InputMethodManager inputMethodManager = (InputMethodManager) BrowseGallerySony.this.getSystemService(Context.INPUT_METHOD_SERVICE);

		        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(this)
		        .setTitle("Enter Pairing Code on TV")
		        .setView(editText)
		        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
		        {
		            @Override
		            public void onClick(DialogInterface dialog, int which)
		            {
		                if (selectedDevice != null)
		                {
		                    // The typed code is trimmed before sending, so stray spaces do not
		                    // break the match. The keyboard is hidden afterwards.
		                    String value = editText.getText().toString().trim();
		                    selectedDevice.sendPairingKey(value);
		                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		                }

		            }
		        })
		        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which)
		            {
		                devicePicker.cancelPicker();
		                showDevicePicker();
		                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

		            }
		        });
		        pairingCodeDialog = mDialogBuilder.create();
		    }
	   

	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// DiscoveryManager.init has to come before the getInstance calls below.
		DiscoveryManager.init(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sony_browse_gallery);
		// Started by name or restored by the system, the gallery comes up without the remote that
		// sets the image loader up.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext())
					.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).build()).build());
		}
		gridView = (GridView) findViewById(R.id.gallery_grid);
		ArrayList<String> files = new ArrayList<String>();
		// External storage root serves as the top of browsing; rootPath must be set before
		// browseDirectory runs.
		rootPath = Environment.getExternalStorageDirectory().toString();
		browseDirectory(rootPath);
		consentInfo = ConsentInformation.getInstance(this);
		consentInfo.h();
		createPairingDialogs();
		// The pairing level is set before start so that discovery runs with pairing enabled from
		// the first device found.
		DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON);
		DiscoveryManager.getInstance().start();
		showDevicePicker();
		// Re-applies a device kept from an earlier instance so its capabilities are cached again.
		// On a first launch it is null and only clears mediaPlayer.
		setSelectedDevice(selectedDevice);
		
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();

		// Dismissing the picker stops a dialog that is still showing from outliving the activity
		// window.
		if(pickerDialog != null)
    	{
        pickerDialog.dismiss();
    	}
	}
   }
