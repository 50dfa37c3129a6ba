/*
 * Turns a list of ListItem objects into rows of the given layout, putting each item's name into
 * the row's deviceItem text view.
 */
package renlevia.samsung.smart.tv.remote.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ItemAdapter extends ArrayAdapter<ListItem> {

    int layoutResId;
    public ItemAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row already holds the inflated layout, so a new one is inflated only when no
        // view is passed in; the name is rebound either way.
        if (convertView == null) {
            convertView = View.inflate(getContext(), layoutResId, null);
        }
        ListItem item = getItem(position);
        TextView nameText = convertView.findViewById(R.id.deviceItem);
        nameText.setText(item.getName());

        return convertView;
    }
}
