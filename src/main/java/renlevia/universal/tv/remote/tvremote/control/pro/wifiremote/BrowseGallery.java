/*
 * Lets the user walk external storage in a grid that shows only media files and the folders
 * containing them. onCreate records the storage root in the static rootPath and loads it.
 * loadFolder rebuilds the static fileNames and filePaths lists for one directory and hands them,
 * with folderIcon, to a new FileBrowserAdapter on the static gridView. Folders are filtered by
 * hasMediaFiles, which walks the tree recursively, so a folder is listed only if a file with one
 * of the media extensions exists somewhere beneath it. Because this state is static, it is shared
 * by every caller of loadFolder and by anything else that reads these fields.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.wifiremote;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import renlevia.universal.tv.remote.tvremote.control.pro.R;
import renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.adapter.FileBrowserAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class BrowseGallery extends Activity {
    /**
     * Parallel lists: entry i of fileNames is the label shown for the path at index i of
     * filePaths; loadFolder replaces both on every call.
     */
    public static ArrayList<String> filePaths;
    public static ArrayList<String> fileNames;
    public static GridView gridView;
    public static TextView pathText;
    /**
     * Icon passed into every FileBrowserAdapter that loadFolder creates.
     */
    public static int folderIcon = R.drawable.choco_folder;
    /**
     * Storage root captured in onCreate; loadFolder compares each path against it to decide
     * whether to add the navigation entries.
     */
    public static String rootPath;

    /**
     * Recursively searches a directory for any entry whose path ends in a media extension; returns
     * false when listFiles gives null, which happens when the path is not a directory or cannot be
     * read.
     */
    private boolean hasMediaFiles(String path) {
        boolean has = false;
        String p = path;
        File[] content = new File(p).listFiles();
        if (content == null) {
            return false;
        }
        File[] entries;
        int count = (entries = content).length;

        for(int i = 0; i < count; ++i) {
            File file = entries[i];
            // The extension test runs on the whole path lowercased with the default locale, so
            // "Photo.JPG" matches; isFile is not checked, so a directory whose name ends in one of
            // these extensions also counts.
            if (file.getPath().toLowerCase(Locale.getDefault()).endsWith(".mp3") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".mp4") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".mpeg") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".flv") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".swf") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".m4a") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".wmv") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".mov") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".amr") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".avi") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".wav") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".jpg") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".jpeg") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".png") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".gif") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".tif") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".bmp")) {
                has = true;
            } else if (file.isDirectory()) {
                // Only entries that did not already match by extension are descended into, and the
                // loop continues after a match, so every remaining subfolder is still scanned.
                if (this.hasMediaFiles(file.getPath())) {
                    has = true;
                }
            }
        }

        return has;
    }

    /**
     * Lists one directory. Any folder other than the root gets two leading entries, a jump to
     * rootPath and "../" for the parent. The qualifying children follow in whatever order
     * listFiles returns them, with no sorting.
     */
    public void loadFolder(final String path) {
        pathText.setText("Location: " + path);
        fileNames = new ArrayList();
        filePaths = new ArrayList();
        final ArrayList folderNames = new ArrayList();
        final File fileRoot = new File(path);
        File[] files = fileRoot.listFiles();
        // Example: at rootPath + "/DCIM" the list starts with rootPath, then "../", whose path is
        // rootPath again because that is the folder's parent; at rootPath itself, neither entry is
        // added.
        if (!path.equals(rootPath)) {
            fileNames.add(rootPath);
            filePaths.add(rootPath);
            fileNames.add("../");
            filePaths.add(fileRoot.getParent());
        }

        File[] entries;
        int count = (entries = files).length;

        for(int i = 0; i < count; ++i) {
            File file = entries[i];
            // A directory is listed only if hasMediaFiles finds media under it, and a plain file
            // only if it matches the same extension list used there.
            if (file.isDirectory() && this.hasMediaFiles(file.getPath()) || file.isFile() && (file.getPath().toLowerCase(Locale.getDefault()).endsWith(".mp3") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".mp4") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".mpeg") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".flv") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".swf") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".m4a") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".wmv") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".mov") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".amr") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".avi") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".wav") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".jpg") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".jpeg") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".png") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".gif") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".tif") || file.getPath().toLowerCase(Locale.getDefault()).endsWith(".bmp"))) {
                filePaths.add(file.getPath());
                fileNames.add(file.getName());
            }
        }

        // A fresh adapter is set on each call, so the grid always shows the lists that were just
        // built.
        gridView.setAdapter(new FileBrowserAdapter(this, fileNames, filePaths, folderIcon));
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The theme mapping matches the other screens, with BlackTheme as the fallback.
        final SharedPreferences pref = this.getSharedPreferences("SelectThemePrefsFile", MODE_PRIVATE);
        int t = !pref.getString("selected_theme", "themeBlack").equals("themeChoco") ? !pref.getString("selected_theme", "themeBlack").equals("themeGray") ? !pref.getString("selected_theme", "themeBlack").equals("themePink") ? renlevia.universal.tv.remote.tvremote.control.pro.R.style.BlackTheme : renlevia.universal.tv.remote.tvremote.control.pro.R.style.PinkTheme : renlevia.universal.tv.remote.tvremote.control.pro.R.style.GrayTheme : renlevia.universal.tv.remote.tvremote.control.pro.R.style.ChocoTheme;
        // The theme is set before super.onCreate so that the layout inflates with it.
        this.setTheme(t);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_gallery);
        gridView = findViewById(R.id.gridView1);
        pathText = findViewById(R.id.path);
        new ArrayList();
        // Browsing starts at the external storage directory, and the navigation entries added by
        // loadFolder always lead back to it.
        rootPath = Environment.getExternalStorageDirectory().toString();
        this.loadFolder(rootPath);
    }
}
