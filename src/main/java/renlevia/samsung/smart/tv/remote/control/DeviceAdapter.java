/*
 * Fills the discovery list from DeviceItem entries, inflating a row only when the list has no
 * recycled row to hand over.
 */
package renlevia.samsung.smart.tv.remote.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Each row shows a device's description and address.
 */
public class DeviceAdapter extends ArrayAdapter<DeviceItem> {

    int layoutResId;

    public DeviceAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), layoutResId, null);
        }
        // getItem reads the adapter's own list, so the position must lie below getCount. Both
        // texts are set on every call, so a recycled row never shows an earlier device.
        DeviceItem device = getItem(position);
        TextView nameText = convertView.findViewById(R.id.samsung_device_name);
        TextView addressText = convertView.findViewById(R.id.samsung_device_address);
        nameText.setText(device.getDescription());
        addressText.setText(device.getAddress());
        return convertView;
    }
}
