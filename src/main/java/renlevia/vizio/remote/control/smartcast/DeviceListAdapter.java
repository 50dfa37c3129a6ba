/*
 * Shows each discovered device in a list row, filling in its name and host. ArrayAdapter supplies
 * the items, and this class only binds them to the row views.
 */
package renlevia.vizio.remote.control.smartcast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

public class DeviceListAdapter extends ArrayAdapter<DiscoveredDevice>{
	int layoutResId;

	public DeviceListAdapter(Context context, int layoutResourceId){
		super(context, layoutResourceId);
		layoutResId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused, so the layout is inflated only for new rows. The item
		// layout must contain the name and host TextViews looked up below.
		if(convertView == null){
			convertView = View.inflate(getContext(), layoutResId, null);
		}

		DiscoveredDevice device = getItem(position);
		TextView device_name_tv =  convertView.findViewById(R.id.vizio_device_name);
		TextView device_host_tv =  convertView.findViewById(R.id.vizio_device_host);

		// A null item leaves the recycled row's old text in place rather than clearing it.
		if(device != null){
			device_name_tv.setText(device.getDeviceName());
		}
		if(device != null){
			device_host_tv.setText(device.getHost());
		}
		return convertView;
	}

}
