/*
 * Turns SsdpDevice entries into list rows that show each device's display name and its address.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class DeviceAdapter extends ArrayAdapter<SsdpDevice> {

    int layoutResId;

    public DeviceAdapter(Context context, int res) {
        super(context, res);
        layoutResId = res;
    }

    /**
     * Inflates a row only when none is recycled; the layout given at construction must hold both
     * ids looked up below.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = View.inflate(getContext(), layoutResId, null);

        SsdpDevice device = getItem(position);

        TextView nameText = convertView.findViewById(R.id.device_name_roku);
        TextView addressText = convertView.findViewById(R.id.device_address_roku);

        // Shows whatever display name the entry carries, which stays "Device" unless one was set.
        nameText.setText(device.getDisplayName());
        addressText.setText(device.getAddress());

        notifyDataSetChanged();
        return convertView;
    }
}
