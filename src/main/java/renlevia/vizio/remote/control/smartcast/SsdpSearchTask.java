/*
 * Discovers devices with one SSDP M-SEARCH multicast on an AsyncTask thread. It listens for
 * replies for about five seconds and builds a DiscoveredDevice from each reply, which starts its
 * own description fetch. The socket is static so MainActivity_Vizio can close it in onDestroy.
 */
package renlevia.vizio.remote.control.smartcast;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The host Activity must be a MainActivity_Vizio, or the constructor's cast throws
 * ClassCastException.
 */
public class SsdpSearchTask extends AsyncTask<Activity, Void, Void>{
	public static DatagramSocket ssdpSocket;
	private MainActivity_Vizio activity;
	private Context appContext;

	public SsdpSearchTask(Activity activity){
		super();
		this.activity = (MainActivity_Vizio)activity;
		this.appContext = activity.getApplicationContext();
	}

	public static void startSearch(Activity activity){
		SsdpSearchTask search_task = new SsdpSearchTask(activity);
		search_task.execute();
	}

	@Override
	protected Void doInBackground(Activity... params){
		WifiManager manager;
		manager = (WifiManager)appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		if(manager != null){
			// Without the multicast lock, Wi-Fi may drop the multicast traffic this search depends
			// on.
			WifiManager.MulticastLock lock = manager.createMulticastLock( "The Lock" );
			lock.acquire();

			try{
				InetAddress ia = InetAddress.getByName("239.255.255.250");
				// Binds the standard SSDP port 1900, and replies are read on this same socket.
				ssdpSocket = new DatagramSocket(1900);
				ssdpSocket.setReuseAddress(true);

				// MX 5 lets devices delay replies up to five seconds, matching the listening
				// window below, and ssdp:all asks every kind of device to answer.
				String request = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 5\r\nST: ssdp:all\r\n\r\n";
				byte[] buf = request.getBytes();
				int length = buf.length;

				DatagramPacket dp = new DatagramPacket(buf, length, data.Discovery.ssdpTarget());
				ssdpSocket.send(dp);

				// without a timeout receive() would block past the 5 second window
				ssdpSocket.setSoTimeout(5000);

				long start_time = System.currentTimeMillis();
				long end_time = 0;

				// end_time starts at 0, so the first receive always runs. After that, the loop
				// stops once a reply arrives past five seconds from start, or when a receive waits
				// five seconds with nothing and throws a SocketTimeoutException, caught below as
				// an IOException.
				while((end_time - start_time) < 5000){
					buf = new byte[1024];
					dp = new DatagramPacket(buf, buf.length);
					ssdpSocket.receive(dp);
					String r = new String(dp.getData(),0,dp.getLength());
					String dip = dp.getAddress().getHostAddress();
					int port = dp.getPort();
					// Every reply, including repeats from the same device, starts a separate
					// fetch; filtering happens later on the UI thread.
					DiscoveredDevice device = new DiscoveredDevice(dip, port, r, activity);
					end_time = System.currentTimeMillis();
				}
			}
			catch(UnknownHostException e){
				e.printStackTrace();
			}
			catch(IOException e){
				e.printStackTrace();
			}
			finally{
				if(ssdpSocket != null){
					ssdpSocket.close();
				}
			}

			lock.release();
		}
		return null;
	}

}
