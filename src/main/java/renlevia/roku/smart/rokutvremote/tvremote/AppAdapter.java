/*
 * Turns AppItem entries into list rows, filling name and details labels and loading each item's
 * icon URL into an image view through the shared ImageLoader.
 */
package renlevia.roku.smart.rokutvremote.tvremote;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AppAdapter extends ArrayAdapter<AppItem>{

    int layoutResId;

    public AppAdapter(Context context, int res) {
        super(context, res);
        layoutResId = res;
    }

    /**
     * Inflates a row only when no recycled one is passed in, then overwrites every field, so the
     * layout must contain all three ids looked up below.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = View.inflate(getContext(), layoutResId, null);

        AppItem app = getItem(position);

        TextView nameText = convertView.findViewById(R.id.app_name_roku);
        TextView detailsText = convertView.findViewById(R.id.app_details_roku);
        ImageView logo = convertView.findViewById(R.id.app_icon_roku);
        nameText.setText(app.getName());
        detailsText.setText(app.getDetails());
        ImageLoader.getInstance().displayImage(app.getIconUrl(), logo);
        return convertView;
    }
}
