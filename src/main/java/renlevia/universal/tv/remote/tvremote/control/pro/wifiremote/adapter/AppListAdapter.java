/*
 * Holds the TV's AppInfo list for a list view and sorts it by name on request. It inflates one row
 * per app with its name, and marks the row whose id matches the id last given to setRunningAppId.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import com.connectsdk.core.AppInfo;

import java.util.Comparator;

/** The TV's apps by name; the row of the app the TV runs is marked (activated). */
public class AppListAdapter extends ArrayAdapter<AppInfo> {
    private int itemLayoutRes;
    private String runningAppId;

    public AppListAdapter(Context context, int layoutResource) {
        super(context, layoutResource);
        itemLayoutRes = layoutResource;
    }

    public void setRunningAppId(String id) {
        runningAppId = id;
    }

    public void sortApps() {
        sort(new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo lhs, AppInfo rhs) {
                // Case is ignored, so "apps" and "Browser" sort with a before b.
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = View.inflate(getContext(), itemLayoutRes, null);

        AppInfo appInfo = getItem(position);

        TextView titleField = (TextView) convertView.findViewById(R.id.itemTitle);
        titleField.setText(appInfo.getName());
        // A null running id matches no row, and a new id shows only on rows drawn after it is set.
        convertView.setActivated(appInfo.getId().equals(runningAppId));

        return convertView;
    }
}
