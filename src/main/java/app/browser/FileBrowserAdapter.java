/*
 * Lists files and folders in a gallery browser and casts the tapped file to the TV. getView builds
 * a row with a name and thumbnail. A tap on a readable folder asks BrowseGallerySony to browse it.
 * A tap on a file stops the shared media server, picks a MIME type from the extension, and calls
 * playAudio, playVideo or displayImage. Each of these serves the file through a new MediaServer on
 * port 8088 and hands its URL to the gallery's MediaPlayer. Success callbacks store the launch
 * session, controls and status fields, while errors clear the session.
 */
package app.browser;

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

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.PlaylistControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;
import renlevia.wifi.sony.remote.activities.BrowseGallerySony;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.model.PlaybackStatus;
import renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.server.MediaServer;
// The one server on port 8088, tracked across all adapters (the Smart TV gallery's too): the click
// handler stops it before a new one is made.
import static renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.adapter.FileBrowserAdapter.currentServer;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

public class FileBrowserAdapter extends BaseAdapter {

	int folderIconRes;
	int iconRes;
	/**
	 * Only cancelTimer touches it here; the null check makes repeated cancels harmless.
	 */
	private Timer timer;

	public class ViewHolder {
		TextView label;
		ImageView thumbnail;
	}

	/**
	 * Static, so each new adapter replaces the inflater used by every instance.
	 */
	private static LayoutInflater inflater = null;
	ArrayList<String> names;
	ArrayList<String> paths;
	private MediaControl mediaControl;
	private PlaylistControl playlistControl;
	private Context context;

	/**
	 * Set by each successful launch callback and cleared by clearSession after an error.
	 */
	public LaunchSession launchSession;

	public FileBrowserAdapter(BrowseGallerySony browseGallery,
			ArrayList<String> fileNames, ArrayList<String> filePaths,
			int folderIcon) {
		super();
		names = fileNames;
		paths = filePaths;
		this.context = browseGallery;
		folderIconRes = folderIcon;
		inflater = (LayoutInflater) browseGallery.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Starts a server for the file, builds its URL from the Wi-Fi address, then asks the player to
	 * play it. The player reports back asynchronously.
	 */
	private void playAudio(File file, String mimeType) {
		String fileName = file.getName();

		String path = file.getAbsolutePath();

		MediaServer mediaFileServer = new MediaServer(mimeType,
				path);
		currentServer = mediaFileServer;
		// A failed start is only logged; the URL is still sent to the player.
		try {
			mediaFileServer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String url = "http://" + getLocalIp() + ":" + "8088"
				+ Uri.encode(file.getAbsolutePath(), "/");

		Log.d("urlmedia", url);
		Log.d("urlmedia", mimeType);

		MediaInfo mediaInfo = new MediaInfo.Builder(url, mimeType).setTitle(
				fileName).build();

		// The listener runs after playMedia returns, so launchSession, result and the controls
		// stay unset until the TV replies.
		BrowseGallerySony.getMediaPlayer().playMedia(mediaInfo, true,
				new MediaPlayer.LaunchListener() {

					@Override
					public void onSuccess(MediaPlayer.MediaLaunchObject object) {
						Log.d("Sony", "Started playing audio");
						launchSession = object.launchSession;
						// onError leaves result unchanged and only clears the session.
						result = new PlaybackStatus(true, 200, "AudioLaunched");
						mediaControl = object.mediaControl;
						playlistControl = object.playlistControl;
						// The launch has succeeded, so any pending timer is no longer needed.
						cancelTimer();
						playbackStarted = true;
					}

					@Override
					public void onError(ServiceCommandError error) {
						Log.d("LG", "Error playing audio", error);
						clearSession();
					}
				});
	}

	/**
	 * Follows the same steps as playAudio, with a video MIME type and its own status text.
	 */
	private void playVideo(File file, String mimeType) {
		String fileName = file.getName();

		String path = file.getAbsolutePath();
		MediaServer mediaFileServer = new MediaServer(mimeType,
				path);
		currentServer = mediaFileServer;
		try {
			mediaFileServer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String url = "http://" + getLocalIp() + ":" + "8088"
				+ Uri.encode(file.getAbsolutePath(), "/");

		Log.d("Httpd", file.getAbsolutePath());

		MediaInfo mediaInfo = new MediaInfo.Builder(url, mimeType).setTitle(
				fileName).build();

		BrowseGallerySony.getMediaPlayer().playMedia(mediaInfo, true,
				new MediaPlayer.LaunchListener() {

					@Override
					public void onSuccess(MediaPlayer.MediaLaunchObject object) {
						launchSession = object.launchSession;

						result = new PlaybackStatus(true, 200, "VideoLaunched");

						mediaControl = object.mediaControl;
						playlistControl = object.playlistControl;
						cancelTimer();
						playbackStarted = true;
					}

					@Override
					public void onError(ServiceCommandError error) {
						Log.e("Error", "Error playing video", error);
						clearSession();
					}
				});
	}

	/**
	 * Uses the same serving steps, but calls displayImage, which takes no autoplay flag. On
	 * success it keeps no media or playlist controls and sets imageDisplayed instead of
	 * playbackStarted.
	 */
	private void displayImage(File file, String mimeType) {
		String fileName = file.getName();

		String path = file.getAbsolutePath();
		MediaServer mediaFileServer = new MediaServer(mimeType,
				path);
		currentServer = mediaFileServer;
		try {
			mediaFileServer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String url = "http://" + getLocalIp() + ":" + "8088"
				+ Uri.encode(file.getAbsolutePath(), "/");
		MediaInfo mediaInfo = new MediaInfo.Builder(url, mimeType).setTitle(
				fileName).build();

		BrowseGallerySony.getMediaPlayer().displayImage(mediaInfo,
				new MediaPlayer.LaunchListener() {

					@Override
					public void onSuccess(MediaPlayer.MediaLaunchObject object) {
						launchSession = object.launchSession;
						result = new PlaybackStatus(true, 200, "ImageLaunched");

						cancelTimer();
						imageDisplayed = true;
					}

					@Override
					public void onError(ServiceCommandError error) {
						Log.e("Error", "Error displaying Image", error);
						clearSession();
					}
				});
	}

	/**
	 * Cancels the timer only when a session exists; with no session it does nothing.
	 */
	private void clearSession() {
		if (launchSession != null) {
			launchSession = null;
			cancelTimer();
		}
	}

	private void cancelTimer() {
		if (timer == null)
			return;

		timer.cancel();
		timer = null;
	}

	/**
	 * These public fields are written from the launch callbacks. Once the flags turn true, this
	 * class does not reset them.
	 */
	public PlaybackStatus result;
	public boolean imageDisplayed;
	public boolean playbackStarted;

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View oldView, ViewGroup parent) {
		ViewHolder holder;
		// Every call makes a new row and holder; oldView is not reused.
		holder = new ViewHolder();
		File f = new File(paths.get(position));
		View newView = inflater.inflate(R.layout.dirlist, null);

		holder.label = (TextView) newView.findViewById(R.id.textView1);
		holder.label.setEllipsize(TextUtils.TruncateAt.END);
		holder.label.setHorizontallyScrolling(false);
		holder.label.setSingleLine();
		holder.thumbnail = (ImageView) newView.findViewById(R.id.imageView1);
		holder.label.setText(names.get(position));

		if (!f.isDirectory()) {
			if (f.getName().endsWith(".mp4")) {
				ImageLoader.getInstance().displayImage("file:///" + paths.get(position),
						holder.thumbnail);
			} else if (f.getName().endsWith(".mp3")) {
				iconRes = R.drawable.choco_music;
				holder.thumbnail.setImageResource(iconRes);
			} else {
				ImageLoader.getInstance().displayImage("file:///" + paths.get(position),
						holder.thumbnail);
			}
		} else {
			holder.thumbnail.setImageResource(folderIconRes);
		}

		newView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				File file = new File(paths.get(position));
				if (file.isDirectory()) {
					// An unreadable folder shows an alert instead of being browsed; the OK button
					// only closes it.
					if (file.canRead())
						((BrowseGallerySony) context)
								.browseDirectory(paths.get(position));
					else {
						new AlertDialog.Builder(context)
								.setIcon(R.mipmap.ic_launcher)
								.setTitle(
										"[" + file.getName()
												+ "] folder can't be read!")
								.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).show();
					}
				} else if (file.isFile()) {

					// Runs on every file tap, even when no extension below matches, so the last
					// stream stops whenever a file is tapped.
					if (currentServer != null) {
						currentServer.stop();
						currentServer = null;
					}

					// The checks are separate ifs and ignore case, so ".MP3" plays as ".mp3" does;
					// other extensions start nothing. .m4a is sent as audio/mpeg.
					String lowerPath = file.getAbsolutePath().toLowerCase(Locale.US);
					if (lowerPath.endsWith(".mp3")) {
						playAudio(file, "audio/mpeg");
					}
					if (lowerPath.endsWith(".m4a")) {
						playAudio(file, "audio/mpeg");
					}

					if (lowerPath.endsWith(".mp4")) {
						playVideo(file, "video/mp4");
					}
					if (lowerPath.endsWith(".ogv")) {
						playVideo(file, "video/ogg");
					}
					if (lowerPath.endsWith(".flv")) {
						playVideo(file, "video/x-flv");
					}
					if (lowerPath.endsWith(".mov")) {
						playVideo(file, "video/quicktime");
					}

					// Both JPEG spellings share one branch and one MIME type.
					if (lowerPath.endsWith(".jpeg")
							|| lowerPath.endsWith(".jpg")) {
						displayImage(file, "image/jpeg");
					}
					if (lowerPath.endsWith(".png")) {
						displayImage(file, "image/png");
					}
					if (lowerPath.endsWith(".gif")) {
						displayImage(file, "image/gif");
					}
				}
			}
		});
		return newView;
	}

	// WifiManager reports the IPv4 address as an int with the first octet in the low byte
	public String getLocalIp() {
		WifiManager wifiManager = (WifiManager) context
				.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		// An address of 0x0501A8C0 gives 192.168.1.5. With Wi-Fi disconnected the value is 0,
		// which gives 0.0.0.0.
		int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

		return String.format("%d.%d.%d.%d", (ipAddress & 0xff),
				(ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
				((ipAddress >> 24) & 0xff));
	}
}
