/*
 * Shows a folder's entries from two parallel lists of titles and paths. Clicking a row either
 * opens the folder through BrowseGallery or casts the file to the TV. For a file, the click stops
 * the shared MediaServer and picks a MIME type from the extension. It then calls startAudio,
 * startVideo or showImage. Each of these starts a new MediaServer for that file, builds a URL from
 * the device's Wi-Fi address and port 8088, and asks WifiTv's media player to play or display it.
 * The success callbacks store the launch session and controls. The error callbacks clear the
 * session through resetSession.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import renlevia.universal.tv.remote.tvremote.control.pro.R;
import renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.BrowseGallery;
import renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.WifiTv;
import renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.server.MediaServer;
import renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.model.PlaybackStatus;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.PlaylistControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

public class FileBrowserAdapter extends BaseAdapter {

	/**
	 * This field is static, so all adapter instances share it. Every server binds port 8088, so
	 * the click handler stops the old server before starting a new one.
	 */
	public static MediaServer currentServer = null;

	/**
	 * This is static and set by each constructor, so all instances use the inflater of the most
	 * recently built adapter.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Index i of titles and paths describes the same row. getCount uses the size of titles, so
	 * paths must be at least as long.
	 */
	ArrayList<String> titles = null;
	ArrayList<String> paths = null;
	int iconResId;
	int folderIconResId;
	/**
	 * These flags become true in the success callbacks and are never reset here.
	 */
	boolean mediaLaunched = false;
	boolean imageLaunched = false;

	public LaunchSession launchSession;
	private MediaControl mediaControl;
	private PlaylistControl playlistControl;
	private Context context;
	private Timer timer;
	public PlaybackStatus status;

	/**
	 * If the server fails to start, the IOException is only printed and playback is still
	 * requested.
	 */
	private void startAudio(File file, String type) {

		String title = file.getName();
		String url = file.getAbsolutePath();
		currentServer = new MediaServer(type, url);
		try {
			currentServer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}

		url = "http://" + getLocalIpAddress() + ":" + "8088" + Uri.encode(file.getAbsolutePath(), "/");
		Log.d("urlmedia", url);
		Log.d("urlmedia", type);

		MediaInfo mediaInfo = new MediaInfo.Builder(url, type)
                .setTitle(title)
                .build();

		WifiTv.getMediaPlayer().playMedia(mediaInfo, true, new MediaPlayer.LaunchListener() {

			@Override
			public void onSuccess(MediaPlayer.MediaLaunchObject object) {
				Log.d("LG", "Started playing audio");
				launchSession = object.launchSession;
				status = new PlaybackStatus(true, 200, "AudioLaunched");
				mediaControl = object.mediaControl;
				playlistControl = object.playlistControl;
				// Cancelling here and in resetSession keeps the timer field null once a launch has
				// finished, whether it succeeded or failed.
				cancelTimer();
				mediaLaunched = true;
			}

			@Override
			public void onError(ServiceCommandError error) {
				Log.d("LG", "Error playing audio", error);
				resetSession();
			}

		});
	}

	/**
	 * This follows the same steps as startAudio and differs only in the status label and in what
	 * it logs.
	 */
	private void startVideo(File file, String mimeType) {
		
		String title = file.getName();
		
		String url = file.getAbsolutePath();
		currentServer = new MediaServer(mimeType, url); 
		try {
			currentServer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		url = "http://" + getLocalIpAddress() + ":" + "8088" + Uri.encode(file.getAbsolutePath(), "/");
		
		Log.d("Httpd", file.getAbsolutePath());

		MediaInfo mediaInfo = new MediaInfo.Builder(url, mimeType)
				.setTitle(title)				
				.build();

		WifiTv.getMediaPlayer().playMedia(mediaInfo, true, new MediaPlayer.LaunchListener() {
			
			@Override
			public void onSuccess(MediaPlayer.MediaLaunchObject object) {
				launchSession = object.launchSession;
				status = new PlaybackStatus(true, 200, "VideoLaunched");
				mediaControl = object.mediaControl;
				playlistControl = object.playlistControl;
				cancelTimer();
				mediaLaunched = true;
			}

			@Override
			public void onError(ServiceCommandError error) {
				Log.e("Error", "Error playing video", error);
				resetSession();
			}
			
		});
			
	}

	


	/**
	 * displayImage returns no media or playlist control, so only the session and status are stored
	 * here.
	 */
	private void showImage(File file, String mimeType) {


		String title = file.getName();

		String url = file.getAbsolutePath();
        currentServer = new MediaServer(mimeType, url);
		try {
            currentServer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}

        url = "http://" + getLocalIpAddress() + ":" + "8088" + Uri.encode(file.getAbsolutePath(), "/");

        MediaInfo mediaInfo = new MediaInfo.Builder(url, mimeType)
                .setTitle(title)
                .build();

        WifiTv.getMediaPlayer().displayImage(mediaInfo, new MediaPlayer.LaunchListener() {

			@Override
			public void onSuccess(MediaPlayer.MediaLaunchObject object) {
				launchSession = object.launchSession;
				status = new PlaybackStatus(true, 200, "ImageLaunched");
				cancelTimer();
				imageLaunched = true;
			}

			@Override
			public void onError(ServiceCommandError error) {
				Log.e("Error", "Error displaying Image", error);
				resetSession();
			}
		});

	}


	/**
	 * The context must be a BrowseGallery, because the click handler casts it back to call
	 * loadFolder.
	 */
	public FileBrowserAdapter(BrowseGallery browseGallery, ArrayList<String> titles,
			ArrayList<String> paths, int folderIconRes) {
		super();
		this.titles = titles;
		this.paths = paths;
		context = browseGallery;
		folderIconResId = folderIconRes;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public class ViewHolder {
		TextView titleView;
		ImageView iconView;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the row index itself, not the title or the path.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh dirlist row is inflated on every call, and the holder is never attached to the
		// view.
		ViewHolder holder = new ViewHolder();
		final File file = new File(paths.get(position));
		convertView = inflater.inflate(R.layout.dirlist, null);
		holder.titleView = (TextView) convertView.findViewById(R.id.textView1);
		holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
		holder.titleView.setHorizontallyScrolling(false);
		holder.titleView.setSingleLine();
		holder.iconView = (ImageView) convertView
				.findViewById(R.id.imageView1);
		holder.titleView.setText(titles.get(position));

		if (file.isDirectory()) {
			holder.iconView.setImageResource(folderIconResId);
		} else {
			if(file.getName().endsWith(".mp4")){
				ImageLoader.getInstance().
						displayImage("file:///" + paths.get(position), holder.iconView);

			} else if (file.getName().endsWith(".mp3")){
				holder.iconView.setImageResource(R.drawable.choco_music);
				iconResId = R.drawable.choco_music;
			}else{
				ImageLoader.getInstance().
						displayImage("file:///"+paths.get(position), holder.iconView);
			}
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The path is read again at click time through the captured final position.
				File dir = new File(paths.get(position));
				if (dir.isDirectory()) {
					if (dir.canRead()) {
						((BrowseGallery) context).loadFolder(paths.get(position));
					} else {
						// An unreadable folder only shows this dialog, and its OK button just
						// dismisses it.
						new AlertDialog.Builder(context)
								.setIcon(R.mipmap.ic_launcher)
								.setTitle("[" + dir.getName() + "] folder can't be read!")
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
											}
										}).show();
					}
				} else if (dir.isFile()) {
					// The old server is stopped even when the extension matches no branch, so an
					// unsupported file leaves nothing being served.
					if (currentServer != null) {
						currentServer.stop();
						currentServer = null;
					}
					// The extension checks ignore case, so .MP3 matches as .mp3 does. The
					// extensions exclude each other, so at most one branch runs. .m4a is sent with
					// the same audio/mpeg type as .mp3.
					String lowerPath = dir.getAbsolutePath().toLowerCase(Locale.US);
					if (lowerPath.endsWith(".mp3")) {
						startAudio(dir, "audio/mpeg");
					}
					if (lowerPath.endsWith(".m4a")) {
						startAudio(dir, "audio/mpeg");
					}
					if (lowerPath.endsWith(".mp4")) {
						startVideo(dir, "video/mp4");
					}
					if (lowerPath.endsWith(".ogv")) {
						startVideo(dir, "video/ogg");
					}
					if (lowerPath.endsWith(".flv")) {
						startVideo(dir, "video/x-flv");
					}
					if (lowerPath.endsWith(".mov")) {
						startVideo(dir, "video/quicktime");
					}
					if (lowerPath.endsWith(".jpeg")
							|| lowerPath.endsWith(".jpg")) {
						showImage(dir, "image/jpeg");
					}
					if (lowerPath.endsWith(".png")) {
						showImage(dir, "image/png");
					}
					if (lowerPath.endsWith(".gif")) {
						showImage(dir, "image/gif");
					}
				}
			}
		});

		return convertView;
	}

	// The Wi-Fi address comes as an int with the first octet in the lowest byte.
	public String getLocalIpAddress() {
	    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);    
	    int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
	    // The octets are read from the lowest byte up. For example, 0x0501A8C0 gives C0 = 192, A8
	    // = 168, 01 = 1 and 05 = 5, which is 192.168.1.5.
	    final String formattedIpAddress = String.format("%d.%d.%d.%d",
	            (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));

	    return formattedIpAddress;
	}

    /**
     * The timer is cancelled only when a session existed. status, the controls and the launch
     * flags are left as they are.
     */
    private void resetSession() {
        if (launchSession != null) {
            launchSession = null;
            cancelTimer();
        }
    }

    private void cancelTimer() {
        // This returns at once when no timer is held, so a second call after a cancel does
        // nothing.
        if (timer == null)
            return;

        timer.cancel();
        timer = null;
    }

}
