/*
 * Fills each list row from a BrandItem; the same class serves the brand list and, with favourites
 * set, the favourites panel.
 */
package data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import renlevia.universal.tv.remote.tvremote.control.pro.R;

import java.util.List;

/** Brand rows: the hidden id in txt_modal_id, the name in product_name (with its remote's kind in the favourites panel). */
public class DeviceListAdapter extends ArrayAdapter<BrandItem> {
    private final boolean favourites;

    public DeviceListAdapter(Context context, List<BrandItem> items, boolean favourites) {
        super(context, R.layout.brand_row, items);
        this.favourites = favourites;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused without inflating; both text views are set every time, so no
        // text from an earlier item remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.brand_row, parent, false);
        BrandItem item = getItem(position);
        ((TextView) row.findViewById(R.id.txt_modal_id)).setText(item.getId());
        String name = item.getModalName();
        if (favourites) {
            // Only the IR flag is checked: a device with both flags "true" shows as IR, every
            // other one as Wi-Fi. Example: "Abc" becomes "Abc  (IR)".
            name += "true".equals(item.getIsIrFavourite()) ? "  (IR)" : "  (Wi-Fi)";
        }
        ((TextView) row.findViewById(R.id.product_name)).setText(name);
        return row;
    }
}
